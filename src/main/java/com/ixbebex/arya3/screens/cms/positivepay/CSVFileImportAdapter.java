/*
 * Binds each parsed CSV row to a card that shows fixed check and account titles, the check number,
 * the masked account number and the row's transaction indicator. The indicator's text sets the
 * card's background color. The adapter keeps the caller's list as given, so the item count and
 * each position follow that list directly. The context is used only to read strings and colors
 * when a row is bound.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.PositivePayIssueCSV;
import com.ixbebex.arya3.utils.CommonUtil;

import java.util.List;

/**
 * Lists the rows parsed from an imported CSV file: check number, masked account number and the
 * status computed for the row.
 */
public class CSVFileImportAdapter extends RecyclerView.Adapter<CSVFileImportAdapter.MyViewHolder> {

    /**
     * Used only to look up the title strings and status colors during binding.
     */
    private Context mcontext;
    private List<PositivePayIssueCSV> positivePayIssueCSVList;

    /**
     * The list is stored, not copied, so a change made by the caller shows on screen only after
     * the caller notifies the adapter.
     */
    public CSVFileImportAdapter(Context context, List<PositivePayIssueCSV> positivePayIssueCSVList) {
        this.mcontext = context;
        this.positivePayIssueCSVList = positivePayIssueCSVList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewCheckNumberTitleIssueInput;
        final TextView textViewCheckNumberIssueInput;
        final TextView textViewTransactionTypeIssueInput;
        final TextView textViewAccountNumberTitleIssueInput;
        final TextView textViewAccountNumberIssueInput;

        public MyViewHolder(View view) {
            super(view);
            textViewCheckNumberTitleIssueInput = view.findViewById(R.id.textViewCheckNumberTitleIssueInput);
            textViewCheckNumberIssueInput = view.findViewById(R.id.textViewCheckNumberIssueInput);
            textViewTransactionTypeIssueInput = view.findViewById(R.id.textViewTransactionTypeIssueInput);
            textViewAccountNumberTitleIssueInput = view.findViewById(R.id.textViewAccountNumberTitleIssueInput);
            textViewAccountNumberIssueInput = view.findViewById(R.id.textViewAccountNumberIssueInput);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_issueinputlist_positivepay, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // The position indexes the caller's list directly, so it must be below getItemCount().
        PositivePayIssueCSV single = positivePayIssueCSVList.get(position);
        // Both titles are set again on every bind, even though they are the same for every row.
        myViewHolder.textViewCheckNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.check_csvfileimportitem));
        myViewHolder.textViewAccountNumberTitleIssueInput.setText(mcontext.getResources().getString(R.string.account_csvfileimportitem));
        myViewHolder.textViewCheckNumberIssueInput.setText(single.getCheckNo());
        // Only the account number is masked; the check number is shown as parsed.
        myViewHolder.textViewAccountNumberIssueInput.setText(CommonUtil.maskAccNo(single.getAccountNo()));
        // The same string is both the visible status text and the key that picks the color below.
        String status = single.getTransaction_Indicator();
        myViewHolder.textViewTransactionTypeIssueInput.setText(status);
        // Duplicate, Invalid Date and Account Not Mapped to Customer rows show in red.
        int statusColor = R.color.red;
        // Matching ignores case, so "PENDING" and "Pending" both get the pending color. Only exact
        // words match: "Deleted" is not equal to "delete", so a row with that text stays red.
        if (status.equalsIgnoreCase("pending")) {
            statusColor = R.color.positivepay_status_pending;
        } else if (status.equalsIgnoreCase("void")) {
            statusColor = R.color.positivepay_status_void;
        } else if (status.equalsIgnoreCase("delete")) {
            statusColor = R.color.positivepay_status_deleted;
        }
        // The choice is a color resource id, so ContextCompat resolves it to the actual color
        // before it is set as the background.
        myViewHolder.textViewTransactionTypeIssueInput.setBackgroundColor(ContextCompat.getColor(mcontext, statusColor));
    }

    @Override
    public int getItemCount() {
        // Each element is one card, and an empty list shows no cards.
        return positivePayIssueCSVList.size();
    }
}

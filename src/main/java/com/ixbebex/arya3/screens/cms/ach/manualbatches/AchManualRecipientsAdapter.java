/*
 * Shows ACH manual recipient records as rows holding the account number as received, the amount
 * with two decimals and the recipient name. Tapping a row starts AchManualRecipientDetailsActivity
 * for a result, passing the row's index and a from value of 2. setAchManualRecipientsList replaces
 * the backing list, and the context must be an Activity because the click handler casts it.
 */
package com.ixbebex.arya3.screens.cms.ach.manualbatches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.cms.wire.WireActivitiesAdapter;
import com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse.AchManualRecipientsResponseData;

import java.util.List;

public class AchManualRecipientsAdapter extends RecyclerView.Adapter<AchManualRecipientsAdapter.MyViewHolder> {
    public static final String TAG = WireActivitiesAdapter.class.getSimpleName();


    /**
     * Must be non-null, because both getItemCount and binding read it directly.
     */
    private List<AchManualRecipientsResponseData> achManualRecipientsList;

    private final Context context;

    /**
     * Looks up the row's views once per inflated layout so that later bindings reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewAccountAchManualRecipItem, textViewAmountAchManualRecipItem, textViewNameAchManualRecipItem;
        final RelativeLayout relativeLayoutAchManualRecipItem;
        final LinearLayout linearLayoutAccountAchManualRecipItem, linearLayoutAmountAchManualRecipItem;

        public MyViewHolder(View view) {
            super(view);

            relativeLayoutAchManualRecipItem = view.findViewById(R.id.relativeLayoutAchManualRecipItem);

            textViewAccountAchManualRecipItem = view.findViewById(R.id.textViewAccountAchManualRecipItem);
            textViewAmountAchManualRecipItem = view.findViewById(R.id.textViewAmountAchManualRecipItem);
            textViewNameAchManualRecipItem = view.findViewById(R.id.textViewNameAchManualRecipItem);

            linearLayoutAccountAchManualRecipItem = view.findViewById(R.id.linearLayoutAccountAchManualRecipItem);
            linearLayoutAmountAchManualRecipItem = view.findViewById(R.id.linearLayoutAmountAchManualRecipItem);



        }
    }


    public AchManualRecipientsAdapter(Context context, List<AchManualRecipientsResponseData> achManualRecipientsList) {
        this.context = context;
        this.achManualRecipientsList = achManualRecipientsList;
    }

    @Override
    public AchManualRecipientsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_achmanual_recipients_item, parent, false);

        return new AchManualRecipientsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AchManualRecipientsAdapter.MyViewHolder holder, int position) {

        // Unlike the link-recipient rows, the account number is shown as received, without a
        // nickname or masking.
        holder.textViewAccountAchManualRecipItem.setText(achManualRecipientsList.get(position).getAccountNo());

        // A non-numeric amount string makes parseDouble throw while binding. Otherwise it is shown
        // with two decimals, e.g. "7" becomes "7.00".
        double amt = Double.parseDouble(achManualRecipientsList.get(position).getAmount());
        holder.textViewAmountAchManualRecipItem.setText(String.format("%.2f", amt));

        holder.textViewNameAchManualRecipItem.setText(achManualRecipientsList.get(position).getRecipientName());

        // Only the whole row is clickable, and request code 1 identifies this result in the host's
        // onActivityResult.
        holder.relativeLayoutAchManualRecipItem.setOnClickListener(view -> {
            Intent intent = new Intent(context, AchManualRecipientDetailsActivity.class);
            // The details screen gets the list index and from = 2 to locate this recipient.
            intent.putExtra("position", position);
            intent.putExtra("from", 2);
            ((Activity) context).startActivityForResult(intent, 1);
        });
    }

    @Override
    public int getItemCount() {
        return achManualRecipientsList.size();
    }

    /**
     * Replaces only the reference and calls no notify method, so the new data shows only after the
     * adapter is notified.
     */
    public void setAchManualRecipientsList(List<AchManualRecipientsResponseData> achManualRecipientsList) {
        this.achManualRecipientsList = achManualRecipientsList;
    }
}

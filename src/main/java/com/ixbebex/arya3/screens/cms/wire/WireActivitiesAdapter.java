/*
 * Binds a list of wire activity records to RecyclerView rows. Each row shows the initiator, the
 * amount to two decimals, the beneficiary, the scheduled date and the status, and the status text
 * gets a background colour chosen by its value. Tapping a row opens WireActivitiesDetailsActivity
 * for a result, passing the row position and a "from" tag taken from the constructor's mode. The
 * adapter keeps the caller's list by reference, so the owner's later changes appear once it
 * notifies the adapter.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wiresactivitiesresponse.WireActivitiesResponseData;

import java.util.List;

public class WireActivitiesAdapter extends RecyclerView.Adapter<WireActivitiesAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied. It must be non-null, because getItemCount and every bind read
     * it without a check.
     */
    private List<WireActivitiesResponseData> wireActivitiesList;
    /**
     * Must be an Activity, because the row click handler casts it to one to start the details
     * screen for a result.
     */
    private Context context;
    private static final String TAG = WireActivitiesAdapter.class.getSimpleName();
    /**
     * Any value other than 0, not only 1, makes a row tap send "SEARCH".
     */
    private int mFrom=0;    // from 0 or 1, 0 = DETAILS, 1 = SEARCH

    public WireActivitiesAdapter(Context context, List<WireActivitiesResponseData> wireActivitiesList, int from) {
        this.context = context;
        this.wireActivitiesList = wireActivitiesList;
        this.mFrom = from;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_activitieswire, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        holder.textViewinitiatorActivitiesItem.setText(wireActivitiesList.get(i).getUserName());

        // The amount arrives as a string, and a null or non-numeric value makes parseDouble throw,
        // so the bind fails. Formatting uses the default locale, so "1234.5" shows as 1234.50 with
        // that locale's decimal separator.
        double amount = Double.parseDouble(wireActivitiesList.get(i).getAmount());
        holder.textViewAmountActivitiesItem.setText(String.format("%.2f", amount));

        // Every item must have non-null beneficiary and scheduled-info objects, because their
        // getters are chained without checks.
        holder.textViewRecipientActivitiesItem.setText(wireActivitiesList.get(i).getBeneficiary().getBeneficiaryName());
        holder.textViewTransactionDateActivitiesItem.setText(wireActivitiesList.get(i).getScheduledInfo().getScheduledDate());
        holder.textViewPendingApprovalActivitiesItem.setText(wireActivitiesList.get(i).getStatus());

        // To display background based on status
        String status = holder.textViewPendingApprovalActivitiesItem.getText().toString().trim();

        // The status is matched on the trimmed text, ignoring case. Statuses other than these
        // three restore the view's original background.
        if (status.equalsIgnoreCase("pending")) {
            holder.textViewPendingApprovalActivitiesItem.setBackgroundResource(R.drawable.wire_activities_status_pending_bg);
        } else if (status.equalsIgnoreCase("Initiator Action Required")) {
            holder.textViewPendingApprovalActivitiesItem.setBackgroundResource(R.drawable.wire_activities_status_action_req_bg);
        } else if (status.equalsIgnoreCase("scheduled")) {
            holder.textViewPendingApprovalActivitiesItem.setBackgroundResource(R.drawable.wire_activities_status_scheduled_bg);
        } else {
            // Rows are recycled, so this branch is needed. Without it, a holder that last showed a
            // "pending" row would keep the pending colour when it is reused for a status outside
            // the three.
            holder.textViewPendingApprovalActivitiesItem.setBackground(holder.defaultStatusBackground);
        }


        // The lambda captures the position as it was at bind time, and the "position" extra
        // carries that index. Request code 3000 lets the launching activity recognise the result.
        holder.relativeLayoutActivitiesItem.setOnClickListener(v -> {
            Intent in= new Intent(context, WireActivitiesDetailsActivity.class);
            in.putExtra("position", i);
            if(mFrom==0){
                in.putExtra("from", "DETAILS");
            }
            else{
                in.putExtra("from", "SEARCH");
            }
            ((Activity)context).startActivityForResult(in, 3000);
        });

    }

    @Override
    public int getItemCount() {
        return wireActivitiesList.size();
    }

    /**
     * Looks up each row's views once. defaultStatusBackground stores the status view's layout
     * background before any bind changes it, so onBindViewHolder can put it back.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewinitiatorActivitiesItem, textViewAmountActivitiesItem, textViewRecipientActivitiesItem, textViewTransactionDateActivitiesItem, textViewPendingApprovalActivitiesItem;
        LinearLayout linearLayoutHorizontalActivitiesItem;
        RelativeLayout relativeLayoutActivitiesItem;
        Drawable defaultStatusBackground;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            relativeLayoutActivitiesItem = itemView.findViewById(R.id.relativeLayoutActivitiesItem);
            linearLayoutHorizontalActivitiesItem = itemView.findViewById(R.id.linearLayoutHorizontalActivitiesItem);
            textViewinitiatorActivitiesItem = itemView.findViewById(R.id.textViewinitiatorActivitiesItem);
            textViewAmountActivitiesItem = itemView.findViewById(R.id.textViewAmountActivitiesItem);
            textViewRecipientActivitiesItem = itemView.findViewById(R.id.textViewRecipientActivitiesItem);
            textViewTransactionDateActivitiesItem = itemView.findViewById(R.id.textViewTransactionDateActivitiesItem);
            textViewPendingApprovalActivitiesItem = itemView.findViewById(R.id.textViewPendingApprovalActivitiesItem);
            defaultStatusBackground = textViewPendingApprovalActivitiesItem.getBackground();
        }
    }

    /**
     * Only swaps the list reference. The caller must then call notifyDataSetChanged, or the
     * RecyclerView keeps using the counts and items of the old list.
     */
    public void setWireActivitiesList(List<WireActivitiesResponseData> wireActivitiesList) {
        this.wireActivitiesList = wireActivitiesList;
    }
}

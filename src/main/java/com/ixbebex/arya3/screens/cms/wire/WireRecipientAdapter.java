/*
 * Binds each wire recipient to a two-text row and starts the details screen on a tap. The tap
 * handler looks up the recipient's index in WireRecipentsFragment's static recipient list by
 * beneficiary id, so a row from a filtered copy still opens with its index in the full list. The
 * list is held by reference and replaced only through setRecipientsAccList.
 */
package com.ixbebex.arya3.screens.cms.wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.wirerecipientlistresponse.WireRecipientResponseData;

import java.util.List;

/**
 * One row per wire recipient: the name, and the country or "Domestic" when it has none. Tapping a
 * row opens its details with request 1500, through the activity that shows the list.
 */
public class WireRecipientAdapter extends RecyclerView.Adapter<WireRecipientAdapter.MyViewHolder> {

    /**
     * Must be an Activity: the row click casts it to start the details screen for a result, so the
     * result returns to the screen showing the list.
     */
    private Context context;
    private List<WireRecipientResponseData> recipientsAccList;

    public WireRecipientAdapter(Context context, List<WireRecipientResponseData> recipientsAccList) {
        this.context = context;
        this.recipientsAccList = recipientsAccList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_wire_recipient, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // The click listener captures this object, so a tap opens whatever was bound at this
        // position.
        WireRecipientResponseData recipient = recipientsAccList.get(i);
        holder.textViewRecipientNameWireItem.setText(recipient.getBeneficiaryName());
        // Null and empty country both count as domestic, the same test the details screen uses.
        if (recipient.getCountry() == null || recipient.getCountry().isEmpty()) {
            holder.textViewRecipientCountryWireItem.setText("Domestic");
        } else {
            holder.textViewRecipientCountryWireItem.setText(recipient.getCountry());
        }
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WireRecipientDetailsActivity.class);
            intent.putExtra("wireRecipient", recipient);
            // The position in the RECIPIENTS tab's list, also for a row of the search screen's copy.
            WireRecipientResponseData[] listed = WireRecipentsFragment.wireRecipientListResponse.getResponseData();
            // There is no break, so with duplicate ids the last match wins; with no match no
            // position extra is sent and the details screen falls back to 0.
            for (int p = 0; p < listed.length; p++) {
                if (listed[p].getBeneficiaryId().equals(recipient.getBeneficiaryId())) {
                    intent.putExtra("selcted_position", p);
                }
            }
            ((Activity) context).startActivityForResult(intent, 1500);
        });
    }

    @Override
    public int getItemCount() {
        return recipientsAccList.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setRecipientsAccList(List<WireRecipientResponseData> recipientsAccList) {
        this.recipientsAccList = recipientsAccList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewRecipientNameWireItem, textViewRecipientCountryWireItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewRecipientNameWireItem = itemView.findViewById(R.id.textViewRecipientNameWireItem);
            textViewRecipientCountryWireItem = itemView.findViewById(R.id.textViewRecipientCountryWireItem);
        }
    }
}

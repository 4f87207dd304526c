/*
 * Shows one card per sub-user in a RecyclerView, each labelled with the user's name. Tapping a
 * card stores its position in SubUserUtil.selectedSubUser and opens EditSubUserActivity for a
 * result with request code 200. Both binding and the item count read only the array given to the
 * constructor, or the one that later replaces it through setTransactionsAccList.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;

import java.util.List;

public class SubUsersRecyclerViewAdapter extends RecyclerView.Adapter<SubUsersRecyclerViewAdapter.SubUsersViewHolder> {
    private static final String TAG = SubUsersRecyclerViewAdapter.class.getSimpleName();
    private SubUserListResponse.SubUserListResponseData[] subUsersList;
    /**
     * Kept as an Activity rather than a plain Context because startActivityForResult exists only
     * on Activity; the result is delivered to that activity.
     */
    private Activity mContext;

    public SubUsersRecyclerViewAdapter(Activity mContext, SubUserListResponse.SubUserListResponseData[] subUsersList){
        this.mContext = mContext;
        this.subUsersList = subUsersList;
    }

    @Override
    public SubUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recyclerviewcard_subusers, parent, false);
        return new SubUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubUsersViewHolder holder, final int position) {
        // The position indexes straight into the array, so it must stay within 0 to length-1, the
        // range that getItemCount reports.
        holder.textViewSubUsersCard.setText(subUsersList[position].getUserName());

        holder.subUsersListRecyclerviewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener keeps the position it had when the card was bound. The selection
                // goes to the edit screen through this shared static field, not through an intent
                // extra.
                SubUserUtil.selectedSubUser = position;
                Intent intent = new Intent(mContext, EditSubUserActivity.class);
                mContext.startActivityForResult(intent, 200);
            }
        });

    }

    public void setTransactionsAccList(List<SubUserListResponse.SubUserListResponseData> subUsersListTemp) {
        // Copies the list into a new array of the same size. This call does not notify the
        // RecyclerView, so the caller must call notifyDataSetChanged or a similar method before
        // the new rows appear.
        this.subUsersList = subUsersListTemp.toArray(new SubUserListResponse.SubUserListResponseData[subUsersListTemp.size()]);
    }

    public class SubUsersViewHolder extends RecyclerView.ViewHolder{
        final TextView textViewSubUsersCard;
        final RelativeLayout subUsersListRecyclerviewCard;

        public SubUsersViewHolder(View itemView) {
            super(itemView);
            textViewSubUsersCard = (TextView) itemView.findViewById(R.id.textViewSubUsersCard);
            subUsersListRecyclerviewCard = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutSubUsersListRecyclerviewCard);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the length of the current array, so the constructor and setTransactionsAccList
        // must never leave it null.
        return subUsersList.length;
    }
}

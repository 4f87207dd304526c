package com.ixbebex.arya3.screens.mail;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.MailInboxData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inbox messages: sender, subject, message and date, unread ones in bold. Each row has a box
 * to select it; the selected positions are kept here. While MailUtil.VIEW_UNREAD_OR_ALL is 1, read
 * messages are hidden but keep their positions, so positions always index the list passed in.
 */
public class MailInBoxAdapter extends RecyclerView.Adapter<MailInBoxAdapter.MyViewHolder> {

    private Context context;
    private List<MailInboxData> mailList;
    private CheckListener checkListener;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * onChecked runs after every change of a row's box, so the caller can recount the selection;
     * onUnChecked runs as well when a box is cleared.
     */
    public interface CheckListener {
        void onChecked(View view, int position);

        void onUnChecked(View view, int position);
    }

    public MailInBoxAdapter(Context context, List<MailInboxData> mailList, CheckListener checkListener) {
        this.context = context;
        this.mailList = mailList;
        this.checkListener = checkListener;
    }

    public MailInBoxAdapter(Context context, List<MailInboxData> mailList) {
        this(context, mailList, null);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final CheckBox chBoxMailItem;
        final TextView txtMailFrom, txtMailSubject, txtMailMessage, txtMailDate;

        public MyViewHolder(View view) {
            super(view);
            chBoxMailItem = view.findViewById(R.id.chBoxMailItem);
            txtMailFrom = view.findViewById(R.id.txtMailFrom);
            txtMailSubject = view.findViewById(R.id.txtMailSubject);
            txtMailMessage = view.findViewById(R.id.txtMailMessage);
            txtMailDate = view.findViewById(R.id.txtMailDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MailInboxData mail = mailList.get(position);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (MailUtil.VIEW_UNREAD_OR_ALL == 1 && mail.isRead()) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(params);

        holder.txtMailFrom.setText(mail.getFrom());
        holder.txtMailSubject.setText(mail.getInboxHint());
        holder.txtMailMessage.setText(mail.getMsg());
        holder.txtMailDate.setText(mail.getRecieveOn());
        int style = mail.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        holder.txtMailFrom.setTypeface(null, style);
        holder.txtMailSubject.setTypeface(null, style);

        holder.chBoxMailItem.setOnCheckedChangeListener(null);
        holder.chBoxMailItem.setChecked(mail.isSelected());
        holder.chBoxMailItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            mailList.get(adapterPosition).setSelected(isChecked);
            if (isChecked) {
                selectedItems.put(adapterPosition, true);
            } else {
                selectedItems.delete(adapterPosition);
            }
            if (checkListener != null) {
                if (!isChecked) {
                    checkListener.onUnChecked(buttonView, adapterPosition);
                }
                checkListener.onChecked(buttonView, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mailList.size();
    }

    /**
     * The selected positions in ascending order, as a new list.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Rebuilds the selection from the messages' own selected flags.
     */
    public void setSelected() {
        selectedItems.clear();
        for (int i = 0; i < mailList.size(); i++) {
            if (mailList.get(i).isSelected()) {
                selectedItems.put(i, true);
            }
        }
    }

    public void resetSelected() {
        selectedItems.clear();
    }

    /**
     * Removes the message at position from the list. Positions are removed from the highest down,
     * so the selection of lower positions stays valid.
     */
    public void removeData(int position) {
        mailList.remove(position);
        selectedItems.delete(position);
    }

    public void clearData() {
        mailList.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }
}

/*
 * Drag support comes from an ItemTouchHelper built when the adapter is attached to a RecyclerView.
 * Its callback asks sectionOf which section each row is in: headers get no movement flags, and a
 * row may be dropped only over another row of its own section. Each accepted move is applied to
 * mData first and then reported with notifyItemMoved, so the list and the view stay in step. The
 * section sizes are fixed at construction, so the list's layout must keep matching them for the
 * adapter's whole life.
 */
package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;
import com.ixbebex.arya3.utils.ItemTouchHelperAdapter;

import java.util.List;

/**
 * Shows the accounts list (headers and accounts) and lets the user long-press an account and drag
 * it to a new place within its own section. The sections follow the list's layout: each non-empty
 * section (favorites, deposit, loan, in that order) is a header followed by its accounts. The list
 * is changed in place, so the screen that handed it over sees the new order.
 */
public class AccountsReorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private final List<AccountsReorderData> mData;
    private final int[] sectionSizes;

    public AccountsReorderAdapter(Context context, List<AccountsReorderData> data, int favListSize, int depListSize, int loanListSize) {
        this.mData = data;
        // Account counts per section in the order favorites, deposit, loan, not counting header
        // rows. sectionOf depends on this order.
        this.sectionSizes = new int[]{favListSize, depListSize, loanListSize};
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The helper is created and attached here, so drag works only once the adapter is set on a
        // RecyclerView.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Headers and rows outside every section return -1 and get no flags, so they
                // cannot be dragged. A holder with no position reports -1, which lands here too.
                if (sectionOf(viewHolder.getAdapterPosition()) < 0) {
                    return 0;
                }
                // Drag is allowed up and down, and swipe directions are 0, so rows cannot be
                // swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // The dragged row is always an account, so a header target (-1) never equals its
                // section, and a row cannot move past its header. With sizes {2,0,3}, a drop from
                // 1 onto 2 passes, but a drop from 2 onto 3 (the loan header) is refused.
                return sectionOf(current.getAdapterPosition()) == sectionOf(target.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // onItemMove always returns true, so the helper treats every allowed move as done.
                return onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                onItemDismiss(viewHolder.getAdapterPosition());
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only account rows are highlighted, and only while they are being dragged.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ListItemTypeHolder) {
                    onRowSelected((ListItemTypeHolder) viewHolder);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Called when a drag ends, and undoes the highlight from onSelectedChanged.
                if (viewHolder instanceof ListItemTypeHolder) {
                    onRowClear((ListItemTypeHolder) viewHolder);
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * The section (0 favorites, 1 deposit, 2 loan) an account row belongs to; -1 for headers and
     * rows past the three sections.
     */
    private int sectionOf(int position) {
        // start is the position of the current section's header. Worked case, sizes {2,0,3}:
        // favorites header at 0 with accounts 1–2; deposit is skipped; loan header at 3 with
        // accounts 4–6. Position 5 gives 2, and positions 0, 3 and 7 give -1.
        int start = 0;
        for (int section = 0; section < sectionSizes.length; section++) {
            // An empty section has no header row, so it is skipped without moving start.
            if (sectionSizes[section] > 0) {
                if (position > start && position <= start + sectionSizes[section]) {
                    return section;
                }
                // Skips this section's accounts plus the header of the next section.
                start += sectionSizes[section] + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the public type field, so headers (0) and accounts get different holders.
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 gets the header layout; any other type gets an account row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_reorder_header, parent, false);
            return new HeaderTypeViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_reorder_item, parent, false);
        return new ListItemTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountsReorderData item = mData.get(position);
        // A hidden row keeps its place in the list; only its content collapses.
        if (holder instanceof HeaderTypeViewHolder) {
            ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setVisibility(item.isAccHidden() ? View.GONE : View.VISIBLE);
            ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setText(item.getText());
        } else {
            ListItemTypeHolder listHolder = (ListItemTypeHolder) holder;
            listHolder.layoutAccount.setVisibility(item.isAccHidden() ? View.GONE : View.VISIBLE);
            listHolder.txtAccountName.setText(item.getAccName());
            // Only the masked form of the account number reaches the screen.
            listHolder.txtAccountNumber.setText(CommonUtil.maskAccNo(item.getAccNo()));
            // Every "-" is removed from formatAmount's result, so a value it gives as "-12.50" is
            // shown as "12.50".
            listHolder.txtBalance.setText(new ConvertAmountToDecimal().formatAmount(item.getAvailBalance()).replace("-", ""));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes, then inserts at the target index of the shortened list. For [H,A,B,C] moving 1
        // to 2, this gives [H,B,A,C]. The list is changed in place, so the caller's list holds the
        // new order.
        mData.add(toPosition, mData.remove(fromPosition));
        // The notification comes after the data changes, so the view moves the row that mData now
        // holds there.
        onRowMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onRowSelected(ListItemTypeHolder holder) {
        // Colours the row while it is dragged.
        holder.itemView.setBackgroundColor(Color.parseColor("#dce8f2"));
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowClear(ListItemTypeHolder holder) {
        // onBindViewHolder never sets the background, so this reset is what stops a reused row
        // from staying highlighted.
        holder.itemView.setBackgroundColor(Color.WHITE);
    }

    public class HeaderTypeViewHolder extends RecyclerView.ViewHolder {
        final TextView txtAccountsReorderHeader;

        public HeaderTypeViewHolder(View itemView) {
            super(itemView);
            txtAccountsReorderHeader = itemView.findViewById(R.id.txtAccountsReorderHeader);
        }
    }

    /**
     * Holder for an account row: name, masked number and balance, with a drag handle.
     */
    public class ListItemTypeHolder extends RecyclerView.ViewHolder {
        final View layoutAccount;
        final TextView txtAccountName;
        final TextView txtAccountNumber;
        final TextView txtBalance;

        public ListItemTypeHolder(View itemView) {
            super(itemView);
            layoutAccount = itemView.findViewById(R.id.layoutReorderAccount);
            txtAccountName = itemView.findViewById(R.id.txtReorderAccountName);
            txtAccountNumber = itemView.findViewById(R.id.txtReorderAccountNumber);
            txtBalance = itemView.findViewById(R.id.txtReorderAccountBalance);
        }
    }
}

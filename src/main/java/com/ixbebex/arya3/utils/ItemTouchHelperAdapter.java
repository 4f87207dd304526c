package com.ixbebex.arya3.utils;

import com.ixbebex.arya3.screens.accounts.AccountsReorderAdapter;

/** What a list that can be reordered by dragging answers to the drag helper. */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onRowSelected(AccountsReorderAdapter.ListItemTypeHolder holder);

    void onRowMoved(int fromPosition, int toPosition);

    void onRowClear(AccountsReorderAdapter.ListItemTypeHolder holder);
}

package com.ixbebex.arya3.screens.accounts;

/**
 * Told by the account screen's pager when its page is left (onPauseFragment) or shown
 * (onResumeFragment).
 */
public interface FragmentLifeCycle {
    void onPauseFragment();

    void onResumeFragment();
}

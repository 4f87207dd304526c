/*
 * Handles the yes/no alert for an EditSubUserActivity: yes finishes that activity, and no does
 * nothing, so the user stays on the edit screen.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import com.ixbebex.arya3.utils.CommonAlertWithActions;

class EditSubUserActivityAlertActions implements CommonAlertWithActions {

    final EditSubUserActivity activity;

    EditSubUserActivityAlertActions(EditSubUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void actionYes() {
        activity.finish();
    }

    @Override
    public void actionNo() {
    }
}

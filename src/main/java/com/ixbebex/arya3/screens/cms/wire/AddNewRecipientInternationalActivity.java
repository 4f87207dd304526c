package com.ixbebex.arya3.screens.cms.wire;

import com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireAddRecipientRequest.AddRecipient;

/**
 * The international recipient form: the domestic form plus the country, with the SWIFT code in
 * place of the routing number. It fills its own addRecipient, which the send form reads when the
 * domestic screen's object says "International".
 */
public class AddNewRecipientInternationalActivity extends AddNewRecipientActivity {

    public static AddRecipient addRecipient = new AddRecipient();

    @Override
    protected boolean isInternational() {
        return true;
    }

    @Override
    protected AddRecipient recipient() {
        return addRecipient;
    }
}

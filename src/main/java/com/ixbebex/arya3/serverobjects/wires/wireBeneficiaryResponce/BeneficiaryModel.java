package com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce;

/**
 * The reply of list/beneficiary: the wire beneficiaries, domestic and international.
 */
public class BeneficiaryModel {
    private BeneficiaryResponseData[] responseData;

    public BeneficiaryResponseData[] getResponseData() {
        return responseData;
    }
}

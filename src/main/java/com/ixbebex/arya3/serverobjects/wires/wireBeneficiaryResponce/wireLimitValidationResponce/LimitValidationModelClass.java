package com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireLimitValidationResponce;

/**
 * The reply of user/day/limits/validation. Read through its public fields.
 */
public class LimitValidationModelClass {
    public ResponseData responseData;

    public static class ResponseData {
        public boolean limitAvailable;
        public String remainingLimit;
    }
}

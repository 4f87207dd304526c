package com.ixbebex.arya3.screens.subusermanagement.SubUserUtil;

import com.ixbebex.arya3.serverobjects.subuser.CreateSubUser;
import com.ixbebex.arya3.serverobjects.subuser.EditSubUser;
import com.ixbebex.arya3.serverobjects.subuser.SubUserListResponse;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess;
import com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.SubUserAccessDetailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the sub user screens: the listed sub users and the selected one, the access
 * details of the main user, and what the create and edit screens build before they send it.
 */
public class SubUserUtil {

    // The list shown on the SUB USERS tab and the row tapped in it.
    public static SubUserListResponse.SubUserListResponseData[] subUserListResponseData;
    public static int selectedSubUser;
    public static SubUserListResponse.SubUserListResponseData selectedSubUserData;

    // customer/accessDetails as loaded by the edit screen, and as loaded by the create screen.
    public static SubUserAccessDetailsResponse subUserAccessDetailsResponse;
    public static SubUserAccessDetailsResponse subUserAccessDetailsResponse_copy;

    // Accounts and services of the sub user being edited (_for_edit) or created.
    public static List<AccountsAccess> accountsAccessList_for_edit = new ArrayList<>();
    public static List<AccountsAccess> accountsAccessList = new ArrayList<>();

    // ORs over the list, set when the accounts and services screen is done.
    public static boolean accessToFundTransfer, accessToWireTransfer, accessToACHTransfer, accountAccess, accessToPositivePay;
    public static boolean accessToFundTransfer_edit, accessToACHTransfer_edit, accessToWireTransfer_edit;

    // Pages of the sub user being created.
    public static CreateSubUser.SubUserViews subUserViews_create = new CreateSubUser().new SubUserViews();

    // The sub user being edited, and its parts.
    public static EditSubUser editSubUser;
    public static EditSubUser.SubUserViews edit_subUserViews;
    public static EditSubUser.SubUserLimits edit_subUserLimits;
    public static List<EditSubUser.UserAccount> userAccountAccess_edit, userFundTransferAccess_edit, userWireAccess_edit,
            userPositivePayAccess_edit, userACHAccess_edit, userEstatements_edit;

    // The limits set on the transaction limits screen; an empty value means unchanged.
    public static SubUserListResponse.SubUserListResponseData.SubUserPrivilege.SubUserPrivilegeLimits update_subUserPrivilegeLimits;
}

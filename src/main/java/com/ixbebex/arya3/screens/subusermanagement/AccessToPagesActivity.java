/*
 * Shows a grid of checkboxes for the pages a business sub-user may reach, and stores the ticked
 * boxes in static objects held by SubUserUtil. The int extra "from" picks the mode: 2 means edit,
 * and any other value means create. onCreate reads that extra and calls loadData, which fills and
 * locks the boxes from SubUserUtil's stored access response and from either the selected
 * sub-user's privileges (edit) or the previous create-mode selection; onCreate then builds empty
 * per-group view objects for that mode. AccessEnable copies one box into its group object when it
 * is clicked, and updateData copies every box into the groups and hands them to SubUserUtil. The
 * Done handler and the system back button both run updateData.
 */
package com.ixbebex.arya3.screens.subusermanagement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.subusermanagement.SubUserUtil.SubUserUtil;
import com.ixbebex.arya3.serverobjects.subuser.CreateSubUser;
import com.ixbebex.arya3.serverobjects.subuser.EditSubUser;

/**
 * The chosen permissions leave this screen only through SubUserUtil's static fields. setResult is
 * called with a code alone, so the caller must read SubUserUtil.edit_subUserViews or
 * SubUserUtil.subUserViews_create after this activity finishes.
 */
public class AccessToPagesActivity extends AppCompatActivity {

    /**
     * Used as the tag for every Log.i call in this class. It holds the simple class name, so the
     * log lines read "AccessToPagesActivity".
     */
    private static String TAG = AccessToPagesActivity.class.getSimpleName();

    /**
     * Each box stands for one page permission. initViews binds them, loadData sets their enabled
     * and checked states, and AccessEnable and updateData read isChecked() from them. Any box that
     * is added must be handled in all four places, or its value will not reach the group objects.
     */
    CheckBox accountOverview;
    CheckBox accountsActivity;
    CheckBox accountTransfer;
    CheckBox mobileDeposit;
    CheckBox addBatchHeader;
    CheckBox initiateNewBatch;
    CheckBox batchApproval;
    CheckBox addRecipient;
    CheckBox fixOrphanBatches;
    CheckBox fileImport;
    CheckBox fileImportApproval;
    CheckBox fixOrphanFiles;
    CheckBox manageRecipients;
    CheckBox sendWire;
    CheckBox wireHistory;
    CheckBox wireActivities;
    CheckBox approveWire;
    CheckBox orderChecks;
    CheckBox stopPayment;
    CheckBox mail;
    CheckBox alerts;
    /**
     * changeSecurityQuestions and changePassword are made unclickable in initViews and disabled in
     * both branches of loadData. Their checked state therefore always comes from loadData and
     * never from the user.
     */
    CheckBox changeSecurityQuestions;
    CheckBox changePassword;

    /**
     * Bound in initViews from the custom action bar. onCreate sets the title text and gives the
     * back image its click handler.
     */
    ImageButton imageButtonActionbarBack;
    TextView textViewTitle;

    //SCREEN JSON OBJECTS
    EditSubUser.SubUserViews.SubUserAccounts subUserAccounts_edit;
    /**
     * Group objects for edit mode (from == 2). onCreate builds each one with its own throwaway
     * outer EditSubUser and SubUserViews instances. In updateData, some of them are swapped for
     * the objects already held by SubUserUtil.edit_subUserViews when those are non-null.
     */
    EditSubUser.SubUserViews.SubUserPayments subUserPayments_edit;
    EditSubUser.SubUserViews.SubUserPaymentsWireTransfer subUserPaymentsWireTransfer_edit;
    EditSubUser.SubUserViews.SubUserBusinessServices subUserBusinessServices_edit;
    EditSubUser.SubUserViews.SubUserBusinessServicesACH subUserBusinessServicesACH_edit;
    EditSubUser.SubUserViews.SubUserBusinessServicesWireTransfer subUserBusinessServicesWireTransfer_edit;
    EditSubUser.SubUserViews.SubUserBusinessServicesPositivePay subUserBusinessServicesPositivePay_edit;
    EditSubUser.SubUserViews.SubUserCheckDeposit subUserCheckDeposit_edit;
    EditSubUser.SubUserViews.SubUserOtherServices subUserOtherServices_edit;
    EditSubUser.SubUserViews.SubUserProfileManagement subUserProfileManagement_edit;
    EditSubUser.SubUserViews.SubUserAdministrativeTools subUserAdministrativeTools_edit;
    EditSubUser.SubUserViews.SubUserAdministrativeToolsUserManagement subUserAdministrativeToolsUserManagement_edit;
    EditSubUser.SubUserViews.SubUserCalculators subUserCalculators_edit;

    /**
     * Group objects for create mode, built in onCreate only when from != 2. They stay null in edit
     * mode, so every create-mode branch in AccessEnable and updateData depends on from having been
     * something other than 2 when onCreate ran.
     */
    CreateSubUser.SubUserViews.SubUserAccounts subUserAccounts;
    CreateSubUser.SubUserViews.SubUserPayments subUserPayments;
    CreateSubUser.SubUserViews.SubUserPaymentsWireTransfer subUserPaymentsWireTransfer;
    CreateSubUser.SubUserViews.SubUserBusinessServices subUserBusinessServices;
    CreateSubUser.SubUserViews.SubUserBusinessServicesACH subUserBusinessServicesACH;
    CreateSubUser.SubUserViews.SubUserBusinessServicesWireTransfer subUserBusinessServicesWireTransfer;
    CreateSubUser.SubUserViews.SubUserBusinessServicesPositivePay subUserBusinessServicesPositivePay;
    CreateSubUser.SubUserViews.SubUserCheckDeposit subUserCheckDeposit;
    CreateSubUser.SubUserViews.SubUserOtherServices subUserOtherServices;
    CreateSubUser.SubUserViews.SubUserProfileManagement subUserProfileManagement;
    CreateSubUser.SubUserViews.SubUserAdministrativeTools subUserAdministrativeTools;
    CreateSubUser.SubUserViews.SubUserAdministrativeToolsUserManagement subUserAdministrativeToolsUserManagement;
    CreateSubUser.SubUserViews.SubUserCalculators subUserCalculators;

    /**
     * Mode selector. It is only compared with 2, so the starting value 10 means create mode when
     * the intent carries no "from" extra. onCreate assigns it before loadData reads it, and it
     * must not change afterwards, because the set of group objects that exist depends on it.
     */
    int from = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because findViewById searches the content view.
        // Without it, every bound view would be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_to_pages);
        // FLAG_SECURE makes Android block screenshots and screen recording of this window, and
        // shows it blank in the recent-apps list while the permissions are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Must run before the title text, the back-button wiring and loadData, because each of
        // these dereferences a view that initViews looks up.
        initViews();

        //UI
        textViewTitle.setText("ACCESS TO PAGES");
        // The action-bar back image calls finish() directly. That skips onBackPressed and
        // AccessToPagesDone, so updateData does not run and SubUserUtil keeps whatever it held
        // before this screen opened.
        imageButtonActionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // hasExtra ensures the key is present, so the default of 100 is returned only when "from"
        // was stored as a type other than int. In that case getIntExtra falls back to the default
        // and the screen runs in create mode.
        if (getIntent().hasExtra("from")){
            from = getIntent().getIntExtra("from", 100);
        }
        // Runs after from is known, because every step of loadData branches on it. It reads only
        // SubUserUtil and the checkboxes, so building the group objects afterwards does not affect
        // it.
        loadData();

        // Edit mode. Only the _edit groups are created, and the create-mode fields stay null.
        if (from == 2){
            // Each nested group class here is an inner class, so Java needs an enclosing
            // SubUserViews instance, which in turn needs an enclosing EditSubUser. That is why
            // every line chains three new expressions; each group gets its own pair of outer
            // objects.
            subUserAccounts_edit = new EditSubUser().new SubUserViews().new SubUserAccounts();
            subUserPayments_edit = new EditSubUser().new SubUserViews().new SubUserPayments();
            subUserPaymentsWireTransfer_edit = new EditSubUser().new SubUserViews().new SubUserPaymentsWireTransfer();
            subUserBusinessServices_edit = new EditSubUser().new SubUserViews().new SubUserBusinessServices();
            subUserBusinessServicesACH_edit = new EditSubUser().new SubUserViews().new SubUserBusinessServicesACH();
            subUserBusinessServicesWireTransfer_edit = new EditSubUser().new SubUserViews().new SubUserBusinessServicesWireTransfer();
            subUserBusinessServicesPositivePay_edit = new EditSubUser().new SubUserViews().new SubUserBusinessServicesPositivePay();
            subUserCheckDeposit_edit = new EditSubUser().new SubUserViews().new SubUserCheckDeposit();
            subUserOtherServices_edit = new EditSubUser().new SubUserViews().new SubUserOtherServices();
            subUserProfileManagement_edit = new EditSubUser().new SubUserViews().new SubUserProfileManagement();
            subUserAdministrativeTools_edit = new EditSubUser().new SubUserViews().new SubUserAdministrativeTools();
            subUserAdministrativeToolsUserManagement_edit = new EditSubUser().new SubUserViews().new SubUserAdministrativeToolsUserManagement();
            subUserCalculators_edit = new EditSubUser().new SubUserViews().new SubUserCalculators();
        } else {
            // Create mode. These objects start with their field defaults, and AccessEnable and
            // updateData then write the box states into them. The CreateSubUser and SubUserViews
            // built alongside each one are discarded immediately.
            subUserAccounts = new CreateSubUser().new SubUserViews().new SubUserAccounts();
            subUserPayments = new CreateSubUser().new SubUserViews().new SubUserPayments();
            subUserPaymentsWireTransfer = new CreateSubUser().new SubUserViews().new SubUserPaymentsWireTransfer();
            subUserBusinessServices = new CreateSubUser().new SubUserViews().new SubUserBusinessServices();
            subUserBusinessServicesACH = new CreateSubUser().new SubUserViews().new SubUserBusinessServicesACH();
            subUserBusinessServicesWireTransfer = new CreateSubUser().new SubUserViews().new SubUserBusinessServicesWireTransfer();
            subUserBusinessServicesPositivePay = new CreateSubUser().new SubUserViews().new SubUserBusinessServicesPositivePay();
            subUserCheckDeposit = new CreateSubUser().new SubUserViews().new SubUserCheckDeposit();
            subUserOtherServices = new CreateSubUser().new SubUserViews().new SubUserOtherServices();
            subUserProfileManagement = new CreateSubUser().new SubUserViews().new SubUserProfileManagement();
            subUserAdministrativeTools = new CreateSubUser().new SubUserViews().new SubUserAdministrativeTools();
            subUserAdministrativeToolsUserManagement = new CreateSubUser().new SubUserViews().new SubUserAdministrativeToolsUserManagement();
            subUserCalculators = new CreateSubUser().new SubUserViews().new SubUserCalculators();
        }

    }

    /**
     * Binds every view by id and casts it to its widget class. A missing id would yield null and
     * fail on first use, either in onCreate or later in loadData.
     */
    private void initViews(){
        textViewTitle = (TextView) findViewById(R.id.txtTitle);
        imageButtonActionbarBack = (ImageButton) findViewById(R.id.imgActionBarBack);
        accountOverview = (CheckBox) findViewById(R.id.radioButtonAccountsOverView);
        accountsActivity = (CheckBox) findViewById(R.id.radioButtonAccountActivities);
        accountTransfer = (CheckBox) findViewById(R.id.radioButtonAccountTransfer);
        mobileDeposit = (CheckBox) findViewById(R.id.radioButtonMobileDeposit);
        addBatchHeader = (CheckBox) findViewById(R.id.radioButtonAddBatchHeader);
        initiateNewBatch = (CheckBox) findViewById(R.id.radioButtonInitiateNewBatch);
        batchApproval = (CheckBox) findViewById(R.id.radioButtonBatchApproval);
        addRecipient = (CheckBox) findViewById(R.id.radioButtonAddRecipient);
        fixOrphanBatches = (CheckBox) findViewById(R.id.radioButtonFixOrphanBatches);
        fileImport = (CheckBox) findViewById(R.id.radioButtonFileImport);
        fileImportApproval = (CheckBox) findViewById(R.id.radioButtonFileImportApproval);
        fixOrphanFiles = (CheckBox) findViewById(R.id.radioButtonFixOrphanFiles);
        manageRecipients = (CheckBox) findViewById(R.id.radioButtonManageRecipients);
        sendWire = (CheckBox) findViewById(R.id.radioButtonSendWire);
        wireHistory = (CheckBox) findViewById(R.id.radioButtonWireHistory);
        wireActivities = (CheckBox) findViewById(R.id.radioButtonWireActivities);
        approveWire = (CheckBox) findViewById(R.id.radioButtonApproveWire);
        orderChecks = (CheckBox) findViewById(R.id.radioButtonOrderChecks);
        stopPayment = (CheckBox) findViewById(R.id.radioButtonStopPayment);
        mail = (CheckBox) findViewById(R.id.radioButtonMail);
        alerts = (CheckBox) findViewById(R.id.radioButtonAlerts);
        changeSecurityQuestions = (CheckBox) findViewById(R.id.radioButtonChangeSecurityQuestions);
        changePassword = (CheckBox) findViewById(R.id.radioButtonChangePassword);

        // The two profile boxes ignore taps. loadData also disables them, so their values stay as
        // loaded.
        changeSecurityQuestions.setClickable(false);
        changePassword.setClickable(false);
    }

    /**
     * Sets each box's enabled and checked state before the user sees the screen. In both modes, a
     * box is disabled when the stored access response says the page is not allowed. The checked
     * states come from different sources in the two branches, explained where each branch starts.
     */
    private void loadData(){
        if (from == 2){
            // Edit mode: the overview and activity boxes are always disabled and show the selected
            // sub-user's saved account flags. SubUserUtil.selectedSubUserData must be non-null
            // with a full privilege tree here, because nothing is null-checked.
            accountOverview.setEnabled(false);
            accountOverview.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getAccounts().isOverview());

            accountsActivity.setEnabled(false);
            accountsActivity.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getAccounts().isStatements());



            // If the access response copy is null, this whole block is skipped. The boxes then
            // keep the enabled state from the layout, while their checked states below still come
            // from the selected sub-user.
            if (SubUserUtil.subUserAccessDetailsResponse_copy != null){
                // Each check below follows the same rule: a false page flag disables the matching
                // box. This block never enables a box, so an allowed page leaves the box as the
                // layout set it.
                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServices().getBusinessFundsTransfer()){
                    accountTransfer.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getCheckDeposit().getDepositCheck()){
                    mobileDeposit.setEnabled(false);
                }

                // The ACH boxes all read from the response's BusinessServicesACH group, one flag
                // per box. For example, getCreateNewBatch false disables initiateNewBatch, while
                // getAddBatchHeader true leaves addBatchHeader untouched.
                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getAddBatchHeader()){
                    addBatchHeader.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getCreateNewBatch()){
                    initiateNewBatch.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHBatchAuthorization()){
                    batchApproval.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHAddNewRecipients()){
                    addRecipient.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getAddBatchOrphan()){
                    fixOrphanBatches.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImport()){
                    fileImport.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImportAuthorization()){
                    fileImportApproval.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImportOrphan()){
                    fixOrphanFiles.setEnabled(false);
                }

                // The wire-transfer group gates four boxes. manageRecipients follows
                // getListBeneficiary, and sendWire and approveWire both follow
                // getWireTransferAuthorization.
                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getListBeneficiary()){
                    manageRecipients.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferAuthorization()){
                    sendWire.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferHistory()){
                    wireHistory.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferInstruction()){
                    wireActivities.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferAuthorization()){
                    approveWire.setEnabled(false);
                }

                // The OtherServices flags gate orderChecks, stopPayment, mail and alerts, one flag
                // for each box.
                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getOrderChecks()){
                    orderChecks.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getStopPayments()){
                    stopPayment.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getBankMail()){
                    mail.setEnabled(false);
                }

                if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getAlerts()){
                    alerts.setEnabled(false);
                }

            }

            // The checked states are set from the sub-user's saved privileges whatever the enabled
            // state is. A box disabled above can therefore still show a tick that came from the
            // server.
            accountTransfer.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getPayments().isFundsTransfer());

            // The payments and check-deposit groups come from separate privilege sub-objects. Each
            // getter in these chains must return non-null, or loadData throws before the screen
            // shows.
            mobileDeposit.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getCheckDeposit().isDepositCheck());

            // The ACH getters here mirror the ones used for the enable checks above. Each saved
            // flag maps to the box of the same meaning.
            addBatchHeader.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isAddBatchHeader());

            initiateNewBatch.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isCreateNewBatch());

            batchApproval.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isACHBatchAuthorization());

            addRecipient.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isACHAddNewRecipients());

            fixOrphanBatches.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isAddBatchOrphan());

            fileImport.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImport());

            fileImportApproval.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImportAuthorization());

            fixOrphanFiles.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesACH().isACHFileImportOrphan());

            // Wire-transfer privileges. sendWire is ticked from isWireTransferRequest, and
            // approveWire from isWireTransferAuthorization.
            manageRecipients.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isListBeneficiary());

            sendWire.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferRequest());

            wireHistory.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferHistory());

            wireActivities.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferInstruction());

            approveWire.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getBusinessServicesWireTransfer().isWireTransferAuthorization());

            // The OtherServices privileges tick the last four user-editable boxes.
            orderChecks.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getOtherServices().isOrderChecks());

            stopPayment.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getOtherServices().isStopPayments());

            mail.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getOtherServices().isBankMail());

            alerts.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getOtherServices().isAlerts());

            // The profile boxes are disabled and set from saved privileges, matching their
            // unclickable state from initViews.
            changeSecurityQuestions.setEnabled(false);
            changeSecurityQuestions.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getProfileManagement().isChangeSecurityQuestion());

            changePassword.setEnabled(false);
            changePassword.setChecked(SubUserUtil.selectedSubUserData.getPrivilege().getUserViews().getProfileManagement().isChangePassword());

        } else {
            // Create mode: SubUserUtil.subUserAccessDetailsResponse_copy and
            // SubUserUtil.subUserViews_create are both dereferenced without a null check, so each
            // must be non-null before this screen opens in create mode. The overview and activity
            // boxes are disabled and take their ticks from the allowed pages rather than from a
            // previous choice.
            accountOverview.setChecked(SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getAccounts().getOverview());
            accountOverview.setEnabled(false);

            accountsActivity.setChecked(SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getAccounts().getOverview());
            accountsActivity.setEnabled(false);

            // From here on, each box gets a disable step from the allowed-pages flag and then a
            // tick step from the last saved create-mode selection.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServices().getBusinessFundsTransfer()){
                accountTransfer.setEnabled(false);
            }

            // The previous selection's group may be null, for example before updateData has stored
            // one. The guard skips the tick in that case. Ticks are only ever set to true here,
            // never cleared.
            if (SubUserUtil.subUserViews_create.getPayments() != null){
                if (SubUserUtil.subUserViews_create.getPayments().isFundsTransfer()){
                    accountTransfer.setChecked(true);
                }
            }

            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getCheckDeposit().getDepositCheck()){
                mobileDeposit.setEnabled(false);
            }

            // Same pattern for mobile deposit. A null check-deposit group leaves the box unticked.
            if (SubUserUtil.subUserViews_create.getCheckDeposit() != null){
                if (SubUserUtil.subUserViews_create.getCheckDeposit().isDepositCheck()){
                    mobileDeposit.setChecked(true);
                }
            }

            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getAddBatchHeader()){
                addBatchHeader.setEnabled(false);
            }

            // Every ACH box repeats the null check on the saved ACH group. If getAddBatchHeader is
            // true and the saved group has isAddBatchHeader true, the box ends up enabled and
            // ticked. If the saved group is null, the box keeps its layout state.
            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isAddBatchHeader()){
                    addBatchHeader.setChecked(true);
                }
            }

            // Gate and tick for initiateNewBatch, both taken from the ACH flags.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getCreateNewBatch()){
                initiateNewBatch.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isCreateNewBatch()){
                    initiateNewBatch.setChecked(true);
                }
            }

            // Gate and tick for batchApproval.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHBatchAuthorization()){
                batchApproval.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isACHBatchAuthorization()){
                    batchApproval.setChecked(true);
                }
            }

            // Gate and tick for addRecipient.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHAddNewRecipients()){
                addRecipient.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isACHAddNewRecipients()){
                    addRecipient.setChecked(true);
                }
            }

            // Gate and tick for fixOrphanBatches.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getAddBatchOrphan()){
                fixOrphanBatches.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isAddBatchOrphan()){
                    fixOrphanBatches.setChecked(true);
                }
            }

            // Gate and tick for fileImport.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImport()){
                fileImport.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isACHFileImport()){
                    fileImport.setChecked(true);
                }
            }

            // Gate and tick for fileImportApproval.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImportAuthorization()){
                fileImportApproval.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isACHFileImportAuthorization()){
                    fileImportApproval.setChecked(true);
                }
            }

            // fixOrphanFiles is the only box that this method enables explicitly when its page is
            // allowed. Every other box just keeps its layout state in that case.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesACH().getACHFileImportOrphan()){
                fixOrphanFiles.setEnabled(false);
            } else {
                fixOrphanFiles.setEnabled(true);
            }

            // Tick from the saved ACH group's orphan-file flag.
            if (SubUserUtil.subUserViews_create.getBusinessServicesACH() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesACH().isACHFileImportOrphan()){
                    fixOrphanFiles.setChecked(true);
                }
            }

            // The wire-transfer boxes follow the same gate-then-tick pattern, using the saved
            // BusinessServicesWireTransfer group.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getListBeneficiary()){
                manageRecipients.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer().isListBeneficiary()){
                    manageRecipients.setChecked(true);
                }
            }

            // Gated by the authorization flag, then ticked from isWireTransferRequest when the
            // saved group has it set.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferAuthorization()){
                sendWire.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer().isWireTransferRequest()){
                    sendWire.setChecked(true);
                }
            }

            // Gate and tick for wireHistory.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferHistory()){
                wireHistory.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer().isWireTransferHistory()){
                    wireHistory.setChecked(true);
                }
            }

            // Gate and tick for wireActivities, using the instruction flag.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferInstruction()){
                wireActivities.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer().isWireTransferInstruction()){
                    wireActivities.setChecked(true);
                }
            }

            // Gate and tick for approveWire, using the authorization flag on both sides.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getBusinessServicesWireTransfer().getWireTransferAuthorization()){
                approveWire.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer() != null) {
                if (SubUserUtil.subUserViews_create.getBusinessServicesWireTransfer().isWireTransferAuthorization()){
                    approveWire.setChecked(true);
                }
            }

            // The other-services boxes follow the same pattern, using the saved OtherServices
            // group.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getOrderChecks()){
                orderChecks.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getOtherServices() != null) {
                if (SubUserUtil.subUserViews_create.getOtherServices().isOrderChecks()){
                    orderChecks.setChecked(true);
                }
            }

            // Gate and tick for stopPayment.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getStopPayments()){
                stopPayment.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getOtherServices() != null) {
                if (SubUserUtil.subUserViews_create.getOtherServices().isStopPayments()){
                    stopPayment.setChecked(true);
                }
            }

            // Gate and tick for mail.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getBankMail()){
                mail.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getOtherServices() != null) {
                if (SubUserUtil.subUserViews_create.getOtherServices().isBankMail()){
                    mail.setChecked(true);
                }
            }

            // Gate and tick for alerts, the last user-editable box.
            if (!SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getOtherServices().getAlerts()){
                alerts.setEnabled(false);
            }

            if (SubUserUtil.subUserViews_create.getOtherServices() != null) {
                if (SubUserUtil.subUserViews_create.getOtherServices().isAlerts()){
                    alerts.setChecked(true);
                }
            }

            // Unlike the boxes above, the profile boxes in create mode are ticked straight from
            // the allowed-pages flags, then disabled. A page that is allowed is therefore always
            // granted.
            changeSecurityQuestions.setChecked(SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getProfileManagement().getChangeSecurityQuestion());
            changeSecurityQuestions.setEnabled(false);


            changePassword.setChecked(SubUserUtil.subUserAccessDetailsResponse_copy.getResponseData().getPageToAccess().getProfileManagement().getChangePassword());
            changePassword.setEnabled(false);

        }
    }

    /**
     * Click handler that takes the id of the clicked box, reads that box's new isChecked() and
     * writes it into the matching group object for the current mode. updateData later copies every
     * box again, so these writes mainly keep the group objects in step while the screen is open.
     */
    public void AccessEnable(View view){
        switch (view.getId()){
            // In each case, break inside the from == 2 test ends the switch after the edit write.
            // Otherwise control falls to the create write. Removing that inner break would also
            // touch the create object, which is null in edit mode.
            case R.id.radioButtonAccountActivities:
                if (from == 2){
                    subUserAccounts_edit.setStatements(accountsActivity.isChecked());
                    break;
                }
                subUserAccounts.setStatements(accountsActivity.isChecked());
                break;

            // Funds transfer is stored in the payments group, not the accounts group.
            case R.id.radioButtonAccountTransfer:
                if (from == 2){
                    subUserPayments_edit.setFundsTransfer(accountTransfer.isChecked());
                    break;
                }
                subUserPayments.setFundsTransfer(accountTransfer.isChecked());
                break;

            case R.id.radioButtonAccountsOverView:
                if (from == 2){
                    subUserAccounts_edit.setOverview(accountOverview.isChecked());
                    break;
                }
                subUserAccounts.setOverview(accountOverview.isChecked());
                break;

            // The ACH cases write into the BusinessServicesACH group, one setter per box.
            case R.id.radioButtonAddBatchHeader:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setAddBatchHeader(addBatchHeader.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setAddBatchHeader(addBatchHeader.isChecked());
                break;

            case R.id.radioButtonAddRecipient:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHAddNewRecipients(addRecipient.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHAddNewRecipients(addRecipient.isChecked());
                break;

            case R.id.radioButtonAlerts:
                if (from == 2){
                    subUserOtherServices_edit.setAlerts(alerts.isChecked());
                    break;
                }
                subUserOtherServices.setAlerts(alerts.isChecked());
                break;

            // The approve-wire box maps to the wire group's authorization field.
            case R.id.radioButtonApproveWire:
                if (from == 2){
                    subUserBusinessServicesWireTransfer_edit.setWireTransferAuthorization(approveWire.isChecked());
                    break;
                }
                subUserBusinessServicesWireTransfer.setWireTransferAuthorization(approveWire.isChecked());
                break;

            case R.id.radioButtonBatchApproval:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHBatchAuthorization(batchApproval.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHBatchAuthorization(batchApproval.isChecked());
                break;

            // Listed for completeness, but changePassword and changeSecurityQuestions are
            // unclickable, so these two cases are not reached by taps.
            case R.id.radioButtonChangePassword:
                if (from == 2){
                    subUserProfileManagement_edit.setChangePassword(changePassword.isChecked());
                    break;
                }
                subUserProfileManagement.setChangePassword(changePassword.isChecked());
                break;

            case R.id.radioButtonChangeSecurityQuestions:
                if (from == 2){
                    subUserProfileManagement_edit.setChangeSecurityQuestion(changeSecurityQuestions.isChecked());
                    break;
                }
                subUserProfileManagement.setChangeSecurityQuestion(changeSecurityQuestions.isChecked());
                break;

            // File-import boxes map to the ACH group's file-import fields.
            case R.id.radioButtonFileImport:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHFileImport(fileImport.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHFileImport(fileImport.isChecked());
                break;

            case R.id.radioButtonFileImportApproval:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHFileImportAuthorization(fileImportApproval.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHFileImportAuthorization(fileImportApproval.isChecked());
                break;

            case R.id.radioButtonFixOrphanBatches:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setAddBatchOrphan(fixOrphanBatches.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setAddBatchOrphan(fixOrphanBatches.isChecked());
                break;

            case R.id.radioButtonFixOrphanFiles:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHFileImportOrphan(fixOrphanFiles.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHFileImportOrphan(fixOrphanFiles.isChecked());
                break;

            case R.id.radioButtonInitiateNewBatch:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setCreateNewBatch(initiateNewBatch.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setCreateNewBatch(initiateNewBatch.isChecked());
                break;

            case R.id.radioButtonMail:
                if (from == 2){
                    subUserOtherServices_edit.setBankMail(mail.isChecked());
                    break;
                }
                subUserOtherServices.setBankMail(mail.isChecked());
                break;

            case R.id.radioButtonManageRecipients:
                if (from == 2){
                    subUserBusinessServicesACH_edit.setACHAddNewRecipients(addRecipient.isChecked());
                    break;
                }
                subUserBusinessServicesACH.setACHAddNewRecipients(addRecipient.isChecked());
                break;

            // Mobile deposit goes to the check-deposit group.
            case R.id.radioButtonMobileDeposit:
                if (from == 2){
                    subUserCheckDeposit_edit.setDepositCheck(mobileDeposit.isChecked());
                    break;
                }
                subUserCheckDeposit.setDepositCheck(mobileDeposit.isChecked());
                break;

            case R.id.radioButtonOrderChecks:
                if (from == 2){
                    subUserOtherServices_edit.setOrderChecks(orderChecks.isChecked());
                    break;
                }
                subUserOtherServices.setOrderChecks(orderChecks.isChecked());
                break;

            // The send-wire box maps to the wire group's request field.
            case R.id.radioButtonSendWire:
                if (from == 2){
                    subUserBusinessServicesWireTransfer_edit.setWireTransferRequest(sendWire.isChecked());
                    break;
                }
                subUserBusinessServicesWireTransfer.setWireTransferRequest(sendWire.isChecked());
                break;

            case R.id.radioButtonStopPayment:
                if (from == 2){
                    subUserOtherServices_edit.setStopPayments(stopPayment.isChecked());
                    break;
                }
                subUserOtherServices.setStopPayments(stopPayment.isChecked());
                break;

            case R.id.radioButtonWireActivities:
                if (from == 2){

                }
                break;

            // Wire history writes into the wire group in both modes, following the same pattern as
            // the cases above.
            case R.id.radioButtonWireHistory:
                if (from == 2){
                    subUserBusinessServicesWireTransfer_edit.setWireTransferHistory(wireHistory.isChecked());
                    break;
                }
                subUserBusinessServicesWireTransfer.setWireTransferHistory(wireHistory.isChecked());
                break;
        }
    }

    /**
     * Done handler. It stores the selection, sets a mode-specific result code and closes the
     * screen.
     */
    public void AccessToPagesDone(View view){

        // Must run before finish(), so that SubUserUtil already holds the new groups when the
        // caller resumes.
        updateData();

        // Dereferences SubUserUtil.subUserViews_create in both modes, so that field must be
        // non-null even when editing.
        Log.i(TAG, "Is Sub User Views to create sub user is null? " + (SubUserUtil.subUserViews_create.getAccounts() == null));
        // Result code 6001 marks edit mode and 1001 marks create mode. No data Intent is attached.
        if (from == 2){
            setResult(6001);
        } else {
            setResult(1001);
        }
        finish();
    }

    /**
     * Copies the current state of every box into the group objects and installs them on the shared
     * SubUserUtil views object for the current mode. Both AccessToPagesDone and onBackPressed call
     * it.
     */
    private void updateData() {
        // Edit mode starts by swapping eight of the local groups for the ones already on
        // SubUserUtil.edit_subUserViews, when those exist. The ACH and wire-transfer groups are
        // not swapped, so they are always the objects built in onCreate (plus any AccessEnable
        // writes).
        if (from == 2){
            Log.i(TAG, "UPDATING DATA");
            if (SubUserUtil.edit_subUserViews.getAccounts() != null) {
                subUserAccounts_edit = SubUserUtil.edit_subUserViews.getAccounts();
            }
            if (SubUserUtil.edit_subUserViews.getPayments() != null) {
                subUserPayments_edit = SubUserUtil.edit_subUserViews.getPayments();
            }
            if (SubUserUtil.edit_subUserViews.getCheckDeposit() != null) {
                subUserCheckDeposit_edit = SubUserUtil.edit_subUserViews.getCheckDeposit();
            }
            if (SubUserUtil.edit_subUserViews.getOtherServices() != null) {
                subUserOtherServices_edit = SubUserUtil.edit_subUserViews.getOtherServices();
            }
            if (SubUserUtil.edit_subUserViews.getProfileManagement() != null) {
                subUserProfileManagement_edit = SubUserUtil.edit_subUserViews.getProfileManagement();
            }
            if (SubUserUtil.edit_subUserViews.getPaymentsWireTransfer() != null) {
                subUserPaymentsWireTransfer_edit = SubUserUtil.edit_subUserViews.getPaymentsWireTransfer();
            }
            if (SubUserUtil.edit_subUserViews.getBusinessServices() != null) {
                subUserBusinessServices_edit = SubUserUtil.edit_subUserViews.getBusinessServices();
            }
            if (SubUserUtil.edit_subUserViews.getBusinessServicesPositivePay() != null) {
                subUserBusinessServicesPositivePay_edit = SubUserUtil.edit_subUserViews.getBusinessServicesPositivePay();
            }
            // From here each field that has a box is overwritten from isChecked(). This happens
            // whether the group came from edit_subUserViews or from onCreate, so the final values
            // match the screen either way.
            subUserAccounts_edit.setOverview(accountOverview.isChecked());
            subUserAccounts_edit.setStatements(accountsActivity.isChecked());

            subUserPayments_edit.setFundsTransfer(accountTransfer.isChecked());

            Log.i(TAG, "Account Transfer of user after checked: " + subUserPayments_edit.isFundsTransfer());

            subUserCheckDeposit_edit.setDepositCheck(mobileDeposit.isChecked());

            // The eight ACH fields. fixOrphanFiles feeds ACHFileImportOrphan, and fixOrphanBatches
            // feeds AddBatchOrphan.
            subUserBusinessServicesACH_edit.setAddBatchHeader(addBatchHeader.isChecked());
            subUserBusinessServicesACH_edit.setCreateNewBatch(initiateNewBatch.isChecked());
            subUserBusinessServicesACH_edit.setACHBatchAuthorization(batchApproval.isChecked());
            subUserBusinessServicesACH_edit.setACHAddNewRecipients(addRecipient.isChecked());
            subUserBusinessServicesACH_edit.setACHFileImport(fileImport.isChecked());
            subUserBusinessServicesACH_edit.setACHFileImportAuthorization(fileImportApproval.isChecked());
            subUserBusinessServicesACH_edit.setACHFileImportOrphan(fixOrphanFiles.isChecked());
            subUserBusinessServicesACH_edit.setAddBatchOrphan(fixOrphanBatches.isChecked());

            // Wire group: manageRecipients feeds ListBeneficiary, and wireActivities feeds
            // WireTransferInstruction.
            subUserBusinessServicesWireTransfer_edit.setListBeneficiary(manageRecipients.isChecked());
            subUserBusinessServicesWireTransfer_edit.setWireTransferRequest(sendWire.isChecked());
            subUserBusinessServicesWireTransfer_edit.setWireTransferHistory(wireHistory.isChecked());
            subUserBusinessServicesWireTransfer_edit.setWireTransferInstruction(wireActivities.isChecked());
            subUserBusinessServicesWireTransfer_edit.setWireTransferAuthorization(approveWire.isChecked());

            subUserOtherServices_edit.setOrderChecks(orderChecks.isChecked());
            subUserOtherServices_edit.setStopPayments(stopPayment.isChecked());
            subUserOtherServices_edit.setBankMail(mail.isChecked());
            subUserOtherServices_edit.setAlerts(alerts.isChecked());

            // The profile values are copied back from the boxes, which were never changeable, so
            // they equal what loadData set.
            subUserProfileManagement_edit.setChangeSecurityQuestion(changeSecurityQuestions.isChecked());
            subUserProfileManagement_edit.setChangePassword(changePassword.isChecked());

            // In edit mode the groups are set on the existing SubUserUtil.edit_subUserViews, which
            // must be non-null. Groups not set here keep whatever it already held. The groups this
            // screen has no boxes for (payments wire transfer, business services, positive pay)
            // keep their existing objects when present, and otherwise get the empty objects built
            // in onCreate; so do the fields without boxes in the groups above.
            SubUserUtil.edit_subUserViews.setUserType("Business");
            // Each setter installs the local group object itself on edit_subUserViews. That object
            // is then shared between this activity and SubUserUtil.
            SubUserUtil.edit_subUserViews.setAccounts(subUserAccounts_edit);
            SubUserUtil.edit_subUserViews.setPayments(subUserPayments_edit);

            // Reads the value back through edit_subUserViews to confirm the payments group was
            // installed.
            Log.i(TAG, "UPDATED DATA: " + SubUserUtil.edit_subUserViews.getPayments().isFundsTransfer());

            SubUserUtil.edit_subUserViews.setCheckDeposit(subUserCheckDeposit_edit);
            SubUserUtil.edit_subUserViews.setPaymentsWireTransfer(subUserPaymentsWireTransfer_edit);
            SubUserUtil.edit_subUserViews.setBusinessServicesACH(subUserBusinessServicesACH_edit);
            SubUserUtil.edit_subUserViews.setBusinessServices(subUserBusinessServices_edit);
            SubUserUtil.edit_subUserViews.setBusinessServicesPositivePay(subUserBusinessServicesPositivePay_edit);
            SubUserUtil.edit_subUserViews.setBusinessServicesWireTransfer(subUserBusinessServicesWireTransfer_edit);
            SubUserUtil.edit_subUserViews.setPaymentsWireTransfer(subUserPaymentsWireTransfer_edit);
            SubUserUtil.edit_subUserViews.setBusinessServices(subUserBusinessServices_edit);
            SubUserUtil.edit_subUserViews.setProfileManagement(subUserProfileManagement_edit);
            SubUserUtil.edit_subUserViews.setOtherServices(subUserOtherServices_edit);

        } else {
            // Create mode writes into the objects built in onCreate and does not first reuse any
            // of the previous selection's objects. Previous ticks survive only through the boxes
            // that loadData restored.
            subUserAccounts.setOverview(accountOverview.isChecked());
            subUserAccounts.setStatements(accountsActivity.isChecked());

            subUserPayments.setFundsTransfer(accountTransfer.isChecked());

            subUserCheckDeposit.setDepositCheck(mobileDeposit.isChecked());

            subUserBusinessServicesACH.setAddBatchHeader(addBatchHeader.isChecked());
            subUserBusinessServicesACH.setCreateNewBatch(initiateNewBatch.isChecked());
            subUserBusinessServicesACH.setACHBatchAuthorization(batchApproval.isChecked());
            subUserBusinessServicesACH.setACHAddNewRecipients(addRecipient.isChecked());
            subUserBusinessServicesACH.setACHFileImport(fileImport.isChecked());
            subUserBusinessServicesACH.setACHFileImportAuthorization(fileImportApproval.isChecked());
            subUserBusinessServicesACH.setACHFileImportOrphan(fixOrphanFiles.isChecked());
            subUserBusinessServicesACH.setAddBatchOrphan(fixOrphanBatches.isChecked());

            // Wire group for create mode, with the same box-to-field mapping as in edit mode.
            subUserBusinessServicesWireTransfer.setListBeneficiary(manageRecipients.isChecked());
            subUserBusinessServicesWireTransfer.setWireTransferRequest(sendWire.isChecked());
            subUserBusinessServicesWireTransfer.setWireTransferHistory(wireHistory.isChecked());
            subUserBusinessServicesWireTransfer.setWireTransferInstruction(wireActivities.isChecked());
            subUserBusinessServicesWireTransfer.setWireTransferAuthorization(approveWire.isChecked());

            subUserOtherServices.setOrderChecks(orderChecks.isChecked());
            subUserOtherServices.setStopPayments(stopPayment.isChecked());
            subUserOtherServices.setBankMail(mail.isChecked());
            subUserOtherServices.setAlerts(alerts.isChecked());

            // The profile fields come from the boxes ticked from the allowed pages in loadData.
            subUserProfileManagement.setChangeSecurityQuestion(changeSecurityQuestions.isChecked());
            subUserProfileManagement.setChangePassword(changePassword.isChecked());

            // A new SubUserViews replaces the shared one on every call. Anything that kept a
            // reference to the old object will not see these groups. The groups that have no boxes
            // on this screen get the empty objects from onCreate.
            SubUserUtil.subUserViews_create = new CreateSubUser().new SubUserViews();
            SubUserUtil.subUserViews_create.setUserType("Business");
            SubUserUtil.subUserViews_create.setAccounts(subUserAccounts);
            SubUserUtil.subUserViews_create.setPayments(subUserPayments);
            SubUserUtil.subUserViews_create.setCheckDeposit(subUserCheckDeposit);
            SubUserUtil.subUserViews_create.setPaymentsWireTransfer(subUserPaymentsWireTransfer);
            SubUserUtil.subUserViews_create.setBusinessServicesACH(subUserBusinessServicesACH);
            SubUserUtil.subUserViews_create.setBusinessServices(subUserBusinessServices);
            SubUserUtil.subUserViews_create.setBusinessServicesPositivePay(subUserBusinessServicesPositivePay);
            SubUserUtil.subUserViews_create.setBusinessServicesWireTransfer(subUserBusinessServicesWireTransfer);
            SubUserUtil.subUserViews_create.setPaymentsWireTransfer(subUserPaymentsWireTransfer);
            SubUserUtil.subUserViews_create.setBusinessServices(subUserBusinessServices);
            SubUserUtil.subUserViews_create.setProfileManagement(subUserProfileManagement);
            SubUserUtil.subUserViews_create.setOtherServices(subUserOtherServices);

        }

    }

    /**
     * System back stores the selection like Done, but sets no result code.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but this method keeps running. updateData
        // still executes, because the views and fields stay usable until the activity is
        // destroyed.
        super.onBackPressed();
        updateData();
        // Like the log in AccessToPagesDone, this needs SubUserUtil.subUserViews_create to be
        // non-null in both modes.
        Log.i(TAG, "Is Sub User Views to create sub user is null? onBackPressed: " + (SubUserUtil.subUserViews_create.getAccounts() == null));
    }
}

/*
 * Backs a list screen of account rows grouped under header rows, where each account row can be
 * hidden or unhidden and given, changed or cleared a nickname. Clicks open dialogs built from one
 * shared layout, and each confirmed change is posted to the server as an encoded JSON envelope
 * through VolleyUtils. On success, the callbacks update the row's AccountsReorderData and the
 * shared static copies in StaticVariableAcccountsList.accountList and
 * AccountsActivity.customerInquiryCopy. On failure they show the server's message and rebind the
 * list from mData. Dragging rows calls onItemMove, which reorders mData in place. The fields
 * holding the dialog views and the progress dialog are overwritten by each new dialog or request.
 */
package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountsReorderData;
import com.ixbebex.arya3.screens.accounts.AccountsActivity;
import com.ixbebex.arya3.screens.accounts.AccountsReorderAdapter;
import com.ixbebex.arya3.serverobjects.Nicknameresponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ItemTouchHelperAdapter;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.utils.StaticVariableAcccountsList;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter with two row types taken from AccountsReorderData.type: 0 is a header and 1
 * is an account. It implements ItemTouchHelperAdapter so a touch helper can drive row moves
 * through onItemMove.
 */
public class AccountManagementAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter {
    /**
     * Used to inflate dialogs, read resources and colors, and get system services. AlertDialog and
     * ProgressDialog need a context that can show windows, such as an Activity.
     */
    private final Context mcontext;
    /**
     * NickNameTextWatcher declares its own field of the same name, which shadows this one inside
     * the watcher.
     */
    Boolean nickNameError=true;
    /**
     * The constructor replaces this empty list with the caller's list reference. Moves in
     * onItemMove and the data updates made by the server callbacks therefore act on the caller's
     * list as well.
     */
    private List<AccountsReorderData> mData=new ArrayList<>();
    /**
     * Holds the item of the most recent bind. onBindViewHolder reads it after its switch to decide
     * whether to attach click listeners.
     */
    private AccountsReorderData object;
    private static final String TAG = AccountManagementAdapter.class.getSimpleName();
    /**
     * Set each time the add dialog opens. The add dialog's button handler reads this field when
     * clicked, not when the dialog is created.
     */
    private EditText editTextNickname;
    /**
     * Set by both dialogs. The blank-nickname handlers put their error on whichever layout this
     * field holds at click time.
     */
    private TextInputLayout textInputLayoutNickname;
    /**
     * Replaced at the start of each server call. Both callbacks dismiss whatever dialog the field
     * holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Loaded from the default preferences at the start of each server call.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Each blank-nickname check appends its message to this string.
     */
    private String sMessage;

    /**
     * Stores the list reference without copying it, so the caller and the adapter share one list.
     */
    public AccountManagementAdapter(Context mcontext, List<AccountsReorderData> mData) {
        this.mcontext = mcontext;
        this.mData = mData;
    }

    /**
     * The viewType comes from getItemViewType. Type 0 inflates the header layout and type 1
     * inflates the account card. Any other value, such as the -1 returned for an unknown type,
     * falls through to null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_reorder_header, parent, false);
                return new HeaderTypeViewHolder(header);
            case 1:
                View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountscard_management, parent, false);
                return new ListTypeViewHolder(listItem);
        }
        return null;
    }

    /**
     * Fills the row from mData.get(position) and, for account rows, attaches listeners that
     * capture this bind's position. When clicked, those listeners use that position to index mData
     * and to choose which entry the server calls update.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Log.d(TAG, "OnBindViewHolder invoked");

        // Also stored in the field, which decides below whether the row's buttons get listeners.
        object = mData.get(position);
        // A null entry gets no text and no listeners.
        if (object != null) {
            // Only types 0 and 1 are bound; a row of any other type is left as inflated.
            switch (object.type) {
                case 0:
                    // A header row shows only the item's text.
                    final AccountsReorderData accountsReorderDataheader = mData.get(position);
                    ((HeaderTypeViewHolder) holder).txtAccountsReorderHeader.setText(accountsReorderDataheader.getText());
                    break;

                case 1:
                    final AccountsReorderData accountsReorderData = mData.get(position);

                    /**
                     * if customer is in US then display hide button else other countries
                     * display textview field layout_gravity is centre
                     */
                    if(!com.ixbebex.arya3.screens.user.LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")){
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setVisibility(View.GONE);
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setGravity(Gravity.CENTER);
                    }else {
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setVisibility(View.VISIBLE);
                    }

                    // The label text doubles as state: the click handler below reads it to decide
                    // which direction to send. A hidden account offers UNHIDE in the outlined
                    // primary-color style, and a shown account offers HIDE in white on the filled
                    // background.
                    if (accountsReorderData.isAccHidden()) {
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setText("UNHIDE");
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setBackgroundResource(R.drawable.myaccount_linearlayout);
                    } else {
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setText("HIDE");
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setTextColor(Color.WHITE);
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setBackgroundResource(R.drawable.button_backgroud);
                    }

                    // A nickname counts as set only if it is non-null, non-empty and not the
                    // literal text "null". Otherwise the row falls back to the account type and
                    // shows the Add label.
                    if ((accountsReorderData.getNickName() != null) && (!accountsReorderData.getNickName().equals("null")) && (!accountsReorderData.getNickName().equals(""))) {
                        ((ListTypeViewHolder) holder).textViewAccountNameAccountManagement.setText(accountsReorderData.getNickName() + " - " + CommonUtil.maskAccNo(accountsReorderData.getAccNo()));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setText(mcontext.getResources().getString(R.string.editnickname_accountmanagement));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setBackground(mcontext.getResources().getDrawable(R.drawable.myaccount_linearlayout));
                    } else {
                        ((ListTypeViewHolder) holder).textViewAccountNameAccountManagement.setText(accountsReorderData.getAccType() + " - " + CommonUtil.maskAccNo(accountsReorderData.getAccNo()));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setText(mcontext.getResources().getString(R.string.addnickname_accountmanagement));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setTextColor(mcontext.getResources().getColor(R.color.white));
                        ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setBackground(mcontext.getResources().getDrawable(R.drawable.myaccounts_button));
                    }


            }

        }
        // Only account rows get listeners; header rows stay non-interactive.
        if ((object!=null) && (object.type==1)) {

            ((ListTypeViewHolder) holder).textViewHideAccountManagement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The direction comes from the current label, not from the data. For example,
                    // a label of "HIDE" sends hideStatus true and switches the label to UNHIDE at
                    // once, before the server answers. If the call fails, onError's
                    // notifyDataSetChanged rebinds from isAccHidden, which has not changed, so the
                    // label goes back to HIDE.
                    if (((ListTypeViewHolder) holder).textViewHideAccountManagement.getText().toString().equalsIgnoreCase("HIDE")){
                        updateHideShowStatus(position,true);
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setText("UNHIDE");
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setTextColor(mcontext.getResources().getColor(R.color.colorPrimary));
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setBackgroundResource(R.drawable.myaccount_linearlayout);
                    }
                    else{
                        // Any label other than HIDE, in practice UNHIDE, sends false and shows
                        // HIDE right away.
                        updateHideShowStatus(position,false);
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setText("HIDE");
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setTextColor(Color.WHITE);
                        ((ListTypeViewHolder) holder).textViewHideAccountManagement.setBackgroundResource(R.drawable.button_backgroud);
                    }
                }
            });

            ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setOnClickListener(new View.OnClickListener() {
                // Chooses between the add dialog and the edit dialog by comparing the label with
                // the two string resources. A label matching neither opens nothing.
                @Override
                public void onClick(View view) {

                    /**
                     * here if the (textviews) 'Add Nickname' Button is clicked
                     * it calls addnickname_customalertdialog to add Nickname (addNickName)
                     * It changes to 'Edit Nickname' if accounts already have nickname
                     * If the Edit Nickname button is clicked it shows editNicknamedialog (updateNickName) to edit or remove the Nick Name
                     */

                    if(((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.getText().toString().equalsIgnoreCase(mcontext.getResources().getString(R.string.addnickname_accountmanagement))) {

                        // The add dialog uses the shared nickname layout with only its add section
                        // visible.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
                        LayoutInflater inflater_c = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);
                        // Inflated with a null parent because the dialog supplies the window it is
                        // placed in.
                        View customView_c = inflater_c.inflate(R.layout.addnickname_customalertdialog, null);

                        RelativeLayout relativeLayoutAddNicknameDialog = (RelativeLayout) customView_c.findViewById(R.id.relativeLayoutAddNicknameDialog);
                        RelativeLayout relativeLayoutEditNickNameDialog = (RelativeLayout) customView_c.findViewById(R.id.relativeLayoutEditNickNameDialog);

                        Button btnCancelEditNickNameCustomAlert = (Button) customView_c.findViewById(R.id.btnCancelAddNickNameCustomAlert);
                        Button btnAddAddNickNameCustomAlert = (Button) customView_c.findViewById(R.id.btnAddAddNickNameCustomAlert);

                        // Stored in the field rather than a local, so the add button's handler
                        // reads this field when clicked.
                        editTextNickname = (EditText) customView_c.findViewById(R.id.editTextNicknameCustomAlert);

                        textInputLayoutNickname = (TextInputLayout) customView_c.findViewById(R.id.textInputLayoutNicknameCustomAlert);

                        relativeLayoutAddNicknameDialog.setVisibility(View.VISIBLE);
                        relativeLayoutEditNickNameDialog.setVisibility(View.GONE);

                        alertDialog.setView(customView_c);
                        final AlertDialog alertDialog_c = alertDialog.create();
                        // A transparent window background leaves only the custom layout's own
                        // background visible.
                        alertDialog_c.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // With cancelable false, back presses and outside taps do not close the
                        // dialog; only its buttons do.
                        alertDialog_c.setCancelable(false);
                        alertDialog_c.show();

                        /**
                         * Open Keyboard automatically when alert launches
                         */
                        InputMethodManager lManager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Called after show() so the field is attached to a visible window when
                        // the keyboard is requested.
                        lManager.showSoftInput(editTextNickname, InputMethodManager.SHOW_IMPLICIT);
                        // Shows or clears the blank-nickname error as the user types, before any
                        // button is pressed.
                        editTextNickname.addTextChangedListener(new NickNameTextWatcher(editTextNickname, editTextNickname, textInputLayoutNickname));

                        // Cancel only closes the dialog; no request is sent and the row is
                        // unchanged.
                        btnCancelEditNickNameCustomAlert.setOnClickListener((view_c) -> {
                            Log.i(TAG,"Cancel Button Invoked");
                            alertDialog_c.dismiss();
                        });

                        //this add button is same as change button in edit nickname
                        btnAddAddNickNameCustomAlert.setOnClickListener((view_c) -> {

                            // The trimmed text is both checked and sent, so whitespace-only input
                            // is reported as blank.
                            if(!editTextNickname.getText().toString().trim().isEmpty()){
                                // The dialog closes as soon as the request starts. The outcome is
                                // reported later by showAlert and by rebinding the list.
                                updateNickname(position, editTextNickname.getText().toString().trim());
                                alertDialog_c.dismiss();
                            }
                            else if(editTextNickname.getText().toString().trim().isEmpty()){
                                // A blank entry keeps the dialog open and puts the error on the
                                // input layout.
                                sMessage=sMessage+"NickName should not be blank..";
                                textInputLayoutNickname.setError("Nickname should not be blank..");
                            }
                        });
                    }
                    else if(((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.getText().toString().equalsIgnoreCase(mcontext.getResources().getString(R.string.editnickname_accountmanagement))){

                        /**
                         * Create an AlertDialog.Builder
                         */
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);

                        // The edit dialog inflates the same layout with only the edit section
                        // visible, which offers cancel, remove and change buttons.
                        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.addnickname_customalertdialog, null);

                        RelativeLayout relativeLayoutAddNicknameDialog = (RelativeLayout) customView.findViewById(R.id.relativeLayoutAddNicknameDialog);
                        RelativeLayout relativeLayoutEditNickNameDialog = (RelativeLayout) customView.findViewById(R.id.relativeLayoutEditNickNameDialog);

                        Button btnCancelEditNickNameCustomAlert = (Button) customView.findViewById(R.id.btnCancelEditNickNameCustomAlert);
                        Button btnRemoveNickname = (Button) customView.findViewById(R.id.btnRemoveNickname);
                        Button btnChangeNicknamealert = (Button) customView.findViewById(R.id.btnChangeNicknamealert);

                        // Kept as a local, so the change handler below reads this dialog's own
                        // field.
                        EditText editTextNicknameCustomAlert = (EditText) customView.findViewById(R.id.editTextNicknameCustomAlert);

                        textInputLayoutNickname = (TextInputLayout) customView.findViewById(R.id.textInputLayoutNicknameCustomAlert);

                        relativeLayoutAddNicknameDialog.setVisibility(View.GONE);
                        relativeLayoutEditNickNameDialog.setVisibility(View.VISIBLE);
                        // Prefills the field with the row's current nickname, so the user edits
                        // rather than retypes it.
                        editTextNicknameCustomAlert.setText(mData.get(position).getNickName());

                        /**
                         * Setting alertDialog View to customView
                         */
                        alertDialog.setView(customView);

                        /**
                         * Create the alert dialog and show it
                         */
                        final AlertDialog updateNickNameDialog = alertDialog.create();
                        updateNickNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        /**
                         * # Setting cancelable as false prevents dialog from closing if the user taps out of the dialog.
                         */
                        updateNickNameDialog.setCancelable(false);
                        // Set before show() so the dialog resizes to stay above the keyboard
                        // instead of being covered.
                        updateNickNameDialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        updateNickNameDialog.show();

                        /**
                         * Open Keyboard automatically when alert launches
                         */
                        InputMethodManager lManager = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Requested after show() so the field is in a visible window.
                        lManager.showSoftInput(editTextNicknameCustomAlert, InputMethodManager.SHOW_IMPLICIT);

                        // The layout here is the field value set just above; the change button's
                        // error goes to whatever that field holds when clicked.
                        editTextNicknameCustomAlert.addTextChangedListener(new NickNameTextWatcher(editTextNicknameCustomAlert, editTextNicknameCustomAlert, textInputLayoutNickname));

                        // Closes without sending anything.
                        btnCancelEditNickNameCustomAlert.setOnClickListener((v) -> {
                            updateNickNameDialog.dismiss();
                        });

                        // Removal sends an empty nickname and resets the label to Add at once. On
                        // success, notifyDataSetChanged rebinds the row, and its empty nickname
                        // again shows the Add label. On failure, onError's rebind restores the
                        // label from the unchanged nickname.
                        btnRemoveNickname.setOnClickListener((v) -> {
                            updateNickname(position, "");
                            updateNickNameDialog.dismiss();
                            ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setText(mcontext.getResources().getString(R.string.addnickname_accountmanagement));
                            ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setTextColor(mcontext.getResources().getColor(R.color.white));
                            ((ListTypeViewHolder) holder).textViewAddNicknameAccountManagement.setBackground(mcontext.getResources().getDrawable(R.drawable.myaccounts_button));
                        });

                        //this change button is same as add button in Add nickname
                        btnChangeNicknamealert.setOnClickListener((view_c) -> {
                            // Applies the same trimmed non-blank rule as the add button and sends
                            // the trimmed text.
                            Log.i(TAG,"Change Button Invoked");

                            if(!editTextNicknameCustomAlert.getText().toString().trim().isEmpty()){
                                updateNickname(position, editTextNicknameCustomAlert.getText().toString().trim());
                                updateNickNameDialog.dismiss();
                            }
                            else if(editTextNicknameCustomAlert.getText().toString().trim().isEmpty()){
                                sMessage=sMessage+"NickName should not be blank..";
                                textInputLayoutNickname.setError("Nickname should not be blank..");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * RecyclerView calls this often; each call writes a log line.
     */
    @Override
    public int getItemCount() {
        Log.i(TAG, "mData.size(): " + mData.size());
        return mData.size();
    }

    /**
     * Passes types 0 and 1 through unchanged and maps every other type to -1, for which
     * onCreateViewHolder has no layout.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mData.get(position).type) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Moves one row by swapping neighbours step by step, so the rows in between shift by one. For
     * example, from 1 to 3 it swaps (1,2) and then (2,3): the item at 1 ends at 3, and the old
     * items at 2 and 3 end at 1 and 2. The same change is then reported with notifyItemMoved, and
     * true is returned for every move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }

        // Announces the move after mData already matches it, so the animation and the data agree.
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * A dismissal leaves both mData and the list unchanged.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * These row callbacks take AccountsReorderAdapter's holder type as the interface declares
     * them, and do nothing here.
     */
    @Override
    public void onRowSelected(AccountsReorderAdapter.ListItemTypeHolder holder) {

    }

    /**
     * Intermediate moves are handled entirely by onItemMove, so nothing is done here.
     */
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
    }

    /**
     * Clearing a row's selection needs no visual reset here.
     */
    @Override
    public void onRowClear(AccountsReorderAdapter.ListItemTypeHolder holder) {

    }

    /**
     * Holds the single text view of a header row.
     */
    class HeaderTypeViewHolder extends RecyclerView.ViewHolder {
        final TextView txtAccountsReorderHeader;

        HeaderTypeViewHolder(View view) {
            super(view);
            txtAccountsReorderHeader = view.findViewById(R.id.txtAccountsReorderHeader);
        }
    }

    /**
     * Holds the three text views of an account card: the name with the masked number, the nickname
     * button and the hide button.
     */
    class ListTypeViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewAccountNameAccountManagement, textViewAddNicknameAccountManagement, textViewHideAccountManagement;

        ListTypeViewHolder(View view) {
            super(view);

            //findViewById to assign view's
            textViewAccountNameAccountManagement = view.findViewById(R.id.txtViewAccountNameAccountManagement);
            textViewAddNicknameAccountManagement = view.findViewById(R.id.txtViewAddNicknameAccountManagement);
            textViewHideAccountManagement = view.findViewById(R.id.txtViewHideAccountManagement);

        }
    }

    /**
     * Server Call
     * <p>
     * ServerCall inside the Recycler View class to update Hide status
     * <p>
     * /account/updatehidestatus
     */
    private void updateHideShowStatus(final int position,final Boolean hideStatus) {

        // Shows a progress dialog, then posts the account number and the new hide flag. On success
        // it sets isAccHidden on the row's entry and recomputes whether the shared Favorites
        // header should be hidden. On failure it rebinds the list and shows the error.
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setMessage(mcontext.getResources().getString(R.string.loading_accountmanagementadapter));
        progressDialog.show();

        // The endpoint is the BASE_URL string resource followed by the path.
        String url = mcontext.getResources().getString(R.string.BASE_URL) + "account/updatehidestatus";

        String accno = null;
        final AccountsReorderData finalUpdatedaccountData;
        AccountsReorderData accountData = null;

        /**
         * To get AccNo from object of Recycler view
         */
        if ((mData.get(position)!=null) && (mData.get(position).type==1)) {

            // Only account rows carry an account number; for any other row, accno stays null.
            accountData = mData.get(position);
            accno = accountData.getAccNo();
        }
        // A final copy so the anonymous callback can update this entry when the response arrives.
        finalUpdatedaccountData = accountData;

        JSONObject requestJson = new JSONObject();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);

        try {
            /**
             * Key value pair for server call
             */
            requestJson.accumulate("accountNo", accno);
            // The flag sent is the requested new state, true meaning hidden.
            requestJson.accumulate("isHideStatus", hideStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedString = null;
        // The inner JSON is encoded with CommonUtil.encryptionKey. The envelope carries the
        // encoded payload in data, the SHA-256 of the same key in data2, and a resource string in
        // data3.
        encryptedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey,requestJson);
        String sha2length = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonRequest = new JSONObject();

        try {

            jsonRequest.accumulate("data",encryptedString);
            jsonRequest.accumulate("data2",sha2length);
            jsonRequest.accumulate("data3",mcontext.getResources().getString(R.string.data3));

        } catch (JSONException e) {

        }

        JSONObject requestBody = jsonRequest;

        // The request is asynchronous. Control returns at once, and one of the two callbacks later
        // finishes the work and dismisses the progress dialog.
        VolleyUtils.requestPostJSON(url, requestBody, new VolleyResponseListener() {

            @Override
            public void onError(String message) {

                // Rebinding from unchanged data undoes the label switched in the click handler.
                notifyDataSetChanged();
                // The error body is parsed into ResponseFailed. When parsing gives null, the raw
                // message is shown instead.
                ResponseFailed error = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                if (error == null) {

                    showAlert(message);

                } else {
                    showAlert(error.getResponseData().getMessage());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {

                JwtSecurity.decodeToJSON("",response.toString());

                // Updating the HideStatus system variable
                finalUpdatedaccountData.setAccHidden(hideStatus);
                // Counts the accounts still shown in the first group of accountList. For example,
                // given [Favorites header, A hidden, B shown, another header, ...], the loop skips
                // A, counts B and stops at the second header, giving 1, so the Favorites header is
                // unhidden. If B were hidden too, the count would be 0 and the header would be
                // hidden.
                int count=0;

                /**
                 * Counting the favorite accounts still shown after hide or show: the account rows
                 * that follow the header at index 0, up to the next header
                 */
                 for(int i=1;i<StaticVariableAcccountsList.accountList.size() && StaticVariableAcccountsList.accountList.get(i).type==1;i++){

                     // Hidden accounts do not count toward keeping the header visible.
                     if(!StaticVariableAcccountsList.accountList.get(i).isAccHidden()){
                         count++;
                     }
                }

                // Index 0 is read without a size check, so accountList must hold at least one
                // entry here. When that entry's text is "Favorites", the header is hidden once none
                // of its accounts is shown, as the accounts screen builds it.
                if(count==0){
                    // The header flag changes only when the first entry's text is Favorites,
                    // ignoring case; any other first header is left as it is.
                    if(StaticVariableAcccountsList.accountList.get(0).getText().equalsIgnoreCase("Favorites")){
                        StaticVariableAcccountsList.accountList.get(0).setAccHidden(true);
                    }

                }else {
                    if(StaticVariableAcccountsList.accountList.get(0).getText().equalsIgnoreCase("Favorites")){
                        StaticVariableAcccountsList.accountList.get(0).setAccHidden(false);
                    }
                }

                // Dismissed after the shared list is updated, on every successful response.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Server Call
     * <p>
     * ServerCall inside the Recycler View class to update account nickname
     * <p>
     * user/updatenickname
     */
    private void updateNickname(int position,final String nickName) {


        // Shows a progress dialog and posts the user name, account number and nickname; an empty
        // nickname asks the server to remove it. Only a status of 200 updates local data.
        progressDialog = new ProgressDialog(mcontext);
        progressDialog.setMessage(mcontext.getResources().getString(R.string.loading_accountmanagementadapter));
        progressDialog.show();

        String url = mcontext.getResources().getString(R.string.BASE_URL) + "user/updatenickname";

        String accno = null;
        final AccountsReorderData finalAccountData;
        AccountsReorderData accountData = null;

        // As in the hide call, accno is set only for an account row and stays null otherwise.
        if ((mData.get(position)!=null) && (mData.get(position).type==1)) {

            accountData = mData.get(position);
            accno = accountData.getAccNo();
        }

        finalAccountData = accountData;

        JSONObject requestJson = new JSONObject();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        try {

            // The request carries the flag isEncrypted as true, and the user name comes from the
            // static CommonUtil.username.
            requestJson.accumulate("isEncrypted", true);

            requestJson.accumulate("userName", CommonUtil.username);
            requestJson.accumulate("accountNo", accno);
            requestJson.accumulate("nickName", nickName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encryptedString = null;
        // Encoded and wrapped in the same data, data2 and data3 envelope as the hide request.
        encryptedString =JwtSecurity.encodeJSON(CommonUtil.encryptionKey,requestJson);
        String sha2length = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject jsonRequest = new JSONObject();

        try {

            jsonRequest.accumulate("data", encryptedString);
            jsonRequest.accumulate("data2", sha2length);
            jsonRequest.accumulate("data3", mcontext.getResources().getString(R.string.data3));

        } catch (JSONException e) {

        }

        JSONObject requestBody = jsonRequest;

        // Asynchronous; exactly one callback runs, and each of them dismisses the progress dialog.
        VolleyUtils.requestPostJSON(url, requestBody, new VolleyResponseListener() {

            @Override
            public void onError(String message) {

                // Rebinding restores labels changed before the server answered, such as the one
                // reset by the remove button.
                notifyDataSetChanged();
                ResponseFailed error = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);

                if (error == null) {

                    showAlert(message);

                } else {
                    showAlert(error.getResponseData().getMessage());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // The response string is decoded and then parsed into Nicknameresponse, whose
                // status decides whether local data changes.
                String jsonResponse =JwtSecurity.decodeToJSON("",response.toString());

                Nicknameresponse nicknameresponse=VolleyUtils.parseGsonResponse(jsonResponse,Nicknameresponse.class);

                if(nicknameresponse.getStatus()==200){


                    // The server's success message is shown before the local update.
                    showAlert(nicknameresponse.getResponseData().getMessage());

                    // An empty nickname means removal. The display name falls back to the account
                    // type, matching what the bind shows when there is no nickname.
                    if(nickName.equals("") && nickName.length()==0){

                        finalAccountData.setNickName(nickName);
                        finalAccountData.setAccType(mData.get(position).getAccType());
                        finalAccountData.setAccName(mData.get(position).getAccType());


                    }else {
                        // A new nickname also becomes the entry's account name.
                        if(finalAccountData!=null){
                            finalAccountData.setNickName(nickName);
                            finalAccountData.setAccName(nickName);
                        }
                    }

                        /**
                         * Updating nickName in AccountsActivity.customerInquiryCopy
                         */
                        for(int i=0;i<AccountsActivity.customerInquiryCopy.getResponseData().getCustomerAccounts().length;i++){

                            // Finds the account in the shared customer inquiry copy by account
                            // number, ignoring case. It updates the first match only and then
                            // stops.
                            if(finalAccountData.getAccNo().
                                    equalsIgnoreCase(AccountsActivity.customerInquiryCopy.getResponseData().
                                            getCustomerAccounts()[i].getAccountNo())){

                                AccountsActivity.customerInquiryCopy.getResponseData().
                                        getCustomerAccounts()[i].setNickName(nickName);
                                break;
                            }
                        }

                    // Rebinds the list so the row shows its new name and the Add or Edit label.
                    notifyDataSetChanged();
                }
                // Runs for every response, including statuses other than 200, which change nothing
                // locally.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a message in a non-cancelable dialog that closes only with its Ok button. Both server
     * calls use it for success and error text.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mcontext);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();


    }

    /**
     * Validates the nickname as it is typed. Its nickNameError flag starts true and is set back to
     * true after each check, so the empty check runs on every change.
     */
    class NickNameTextWatcher implements TextWatcher {
        Boolean nickNameError = true;
        private final View view;
        final EditText editTextNickname;
        final TextInputLayout textInputLayoutNickname;

        NickNameTextWatcher(View view, EditText editTextNickname, TextInputLayout textInputLayoutNickname) {
            this.view = view;
            this.editTextNickname = editTextNickname;
            this.textInputLayoutNickname = textInputLayoutNickname;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int i = view.getId();
        }
        public void afterTextChanged(Editable s) {

            // Switches on the watched view's id. Both dialogs inflate the same layout, so both
            // nickname fields share the one id handled here.
            int i = view.getId();

            switch (i) {

                case R.id.editTextNicknameCustomAlert:
                    if(nickNameError){
                        // Unlike the buttons, this check does not trim, so text of only spaces
                        // clears the error here while the buttons still reject it.
                        if(editTextNickname.getText().toString().isEmpty()){
                            sMessage=sMessage+"NickName should not be blank..";
                            textInputLayoutNickname.setError("Nickname should not be blank..");
                        }
                        else {
                            // Turning error display off removes the error text and the space the
                            // layout reserved for it.
                            textInputLayoutNickname.setErrorEnabled(false);
                        }
                    }
                    nickNameError=true;
                    break;
            }
        }
    }
}

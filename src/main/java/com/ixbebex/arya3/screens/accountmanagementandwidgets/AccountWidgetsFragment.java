/*
 * Lets the user switch two account-screen widgets, bill pay and total balances, on or off, and
 * tells the server about each change. onCreateView labels each toggle from the static flags in
 * CommonUtil, so the screen shows the last known state. A click flips the label and the flag at
 * once, shows a blocking progress dialog, and POSTs an envelope. The envelope holds the encoded
 * new value, a SHA-256 of the shared encryption key and a resource string. The Volley callbacks
 * close the progress dialog and then either undo the flip with an error alert or accept the
 * server's reply.
 */
package com.ixbebex.arya3.screens.accountmanagementandwidgets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.serverobjects.accountbillpaystatusresponse.BillPaySuccessResponse;
import com.ixbebex.arya3.serverobjects.accountwidgetstotalbalanceresponse.TotalBalanceSuccessResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountWidgetsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AccountWidgetsFragment.class.getSimpleName();

    private TextView textViewInformationAccountManagementWidgets;
    private TextView txtViewDisableBillPay;
    /**
     * A new dialog is created on every toggle click. A request's callbacks dismiss whatever dialog
     * this field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Parsed reply of the latest total-balance update; it is written only in that request's
     * success callback.
     */
    private TotalBalanceSuccessResponse totalBalanceSuccessResponse;
    private TextView txtSuccessMessage;
    private TextView textViewDisableTotalBalances;

    public AccountWidgetsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_widgets_fragment, container, false);
        //Init views
        initViews(view);
        Log.i(TAG, "BillPAyStatus: " + CommonUtil.billPayStatus);
        // The labels mirror static flags that outlive the fragment, so recreating the view keeps
        // the last chosen state.
        if (CommonUtil.billPayStatus) {
            txtViewDisableBillPay.setText("ENABLED");
        } else
            txtViewDisableBillPay.setText("DISABLED");
        if (CommonUtil.totalBalances) {
            textViewDisableTotalBalances.setText("ENABLED");
        } else
            textViewDisableTotalBalances.setText("DISABLED");
        textViewInformationAccountManagementWidgets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        // Both toggles share this fragment's onClick, which tells them apart by view id; the info
        // label has its own listener.
        txtViewDisableBillPay.setOnClickListener(this);
        textViewDisableTotalBalances.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(final View v) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.updatingaccounts_accountwidgetsfragment));
        progressDialog.setCancelable(false);
        switch (v.getId()) {
            case R.id.txtViewDisableBillPay:
                // The new state is chosen from the trimmed label text. "DISABLED" becomes ENABLED
                // and sets the flag true; any other text becomes DISABLED and sets it false. For
                // example, a label reading " DISABLED " leads to billPayStatus true being sent.
                if (((TextView) v).getText().toString().trim().equals("DISABLED")) {
                    ((TextView) v).setText("ENABLED");
                    CommonUtil.billPayStatus = true;
                } else {
                    ((TextView) v).setText("DISABLED");
                    CommonUtil.billPayStatus = false;
                }
                // The label and flag change before the request is sent, so the screen already
                // shows the new state while the non-cancelable progress dialog covers it until a
                // callback dismisses it.
                progressDialog.show();
                //webservice for bill pay
                String billPay = getResources().getString(R.string.BASE_URL) + "billpay/statusupdate";
                JSONObject object = new JSONObject();
                try {
                    // On a fresh object, accumulate just stores the boolean, giving for example
                    // {"billPayStatus":false}.
                    object.accumulate("billPayStatus", CommonUtil.billPayStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The payload is encoded with the shared key, while data2 carries a SHA-256 of the
                // key itself, not of the payload.
                String billPayJSON = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, object);
                String sha256billPayJSON = JwtSecurity.SHA256(CommonUtil.encryptionKey);
                // The envelope sent to the server holds the encoded payload, the key hash and a
                // fixed value read from resources.
                JSONObject billPayJSONObject = new JSONObject();
                try {
                    billPayJSONObject.accumulate("data", billPayJSON);
                    billPayJSONObject.accumulate("data2", sha256billPayJSON);
                    billPayJSONObject.accumulate("data3", getResources().getString(R.string.data3));
                } catch (JSONException e) {
                }
                VolleyUtils.requestPostJSON(billPay, billPayJSONObject, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        // The server kept its state, so the label and the flag go back to it.
                        CommonUtil.billPayStatus = !CommonUtil.billPayStatus;
                        ((TextView) v).setText(CommonUtil.billPayStatus ? "ENABLED" : "DISABLED");
                        // A network failure message, compared ignoring case, is shown with status
                        // "close"; any other transport or server message uses "open".
                        if (message.equalsIgnoreCase("Network not reachable")) {
                            showWidgetAlert("", message, "close");
                        } else {
                            showWidgetAlert("", message, "open");
                        }
                        // Both callbacks close the progress dialog, so each request ends the
                        // blocking state whatever its outcome.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Object response) {
                        //This will get BillPay Success Response
                        BillPaySuccessResponse billPaySuccessResponse;
                        // On success the label and flag stay as flipped before the request. The
                        // reply is decoded and then parsed with Gson into a bill-pay response.
                        String jsonResponseString = JwtSecurity.decodeToJSON(" ", response.toString());
                        billPaySuccessResponse = VolleyUtils.parseGsonResponse(jsonResponseString, BillPaySuccessResponse.class);
                        progressDialog.dismiss();
                    }
                });
                break;
            case R.id.txtViewDisableTotalBalances:
                // Same toggle rule as bill pay, applied to the total-balances label and its flag.
                if (((TextView) v).getText().toString().trim().equals("DISABLED")) {
                    ((TextView) v).setText("ENABLED");
                    CommonUtil.totalBalances = true;
                } else {
                    ((TextView) v).setText("DISABLED");
                    CommonUtil.totalBalances = false;
                }
                progressDialog.show();
                //webservice for total balance
                String widgetsbill = getResources().getString(R.string.BASE_URL) + "update/showtotalbalance";
                JSONObject widgetsObject = new JSONObject();
                try {
                    widgetsObject.accumulate("showTotalBalance", CommonUtil.totalBalances);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String widgetsbillJSON = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, widgetsObject);
                String widgetssha256billJSON = JwtSecurity.SHA256(CommonUtil.encryptionKey);
                JSONObject widgetsbillJSONObject = new JSONObject();
                try {
                    widgetsbillJSONObject.accumulate("data", widgetsbillJSON);
                    widgetsbillJSONObject.accumulate("data2", widgetssha256billJSON);
                    widgetsbillJSONObject.accumulate("data3", getResources().getString(R.string.data3));
                } catch (JSONException e) {
                }
                VolleyUtils.requestPostJSON(widgetsbill, widgetsbillJSONObject, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        // Undoes the earlier flip of the flag and label, as the bill-pay error
                        // path does. The alerts here pass a single space as the title.
                        CommonUtil.totalBalances = !CommonUtil.totalBalances;
                        ((TextView) v).setText(CommonUtil.totalBalances ? "ENABLED" : "DISABLED");
                        if (message.equalsIgnoreCase("Network not reachable")) {
                            showWidgetAlert(" ", message, "close");
                        } else {
                            showWidgetAlert(" ", message, "open");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The progress dialog is closed before parsing, so it is gone even if the
                        // parsing or the alert below throws.
                        progressDialog.dismiss();
                        //This will get Total Balance  Success Response
                        String jsonResponseString = JwtSecurity.decodeToJSON(" ", response.toString());
                        Log.i(TAG, "onResponseupdate/showTotalBalance: " + jsonResponseString);
                        totalBalanceSuccessResponse = VolleyUtils.parseGsonResponse(jsonResponseString, TotalBalanceSuccessResponse.class);
                        Log.i(TAG, "onResponseTotalBalance Success Response: " + totalBalanceSuccessResponse);
                        // Shows the server's message in a self-closing alert, then overwrites the
                        // flag with the server's showTotalBalance value. The label keeps the text
                        // set at click time.
                        showCustomAlert(totalBalanceSuccessResponse.getResponseData().getMessage());
                        CommonUtil.totalBalances = totalBalanceSuccessResponse.getResponseData().isShowTotalBalance();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * this will init all the widgets
     *
     * @param view
     */
    private void initViews(View view) {
        // This must run before any label is set in onCreateView, because the fields stay null
        // until these lookups.
        txtViewDisableBillPay = view.findViewById(R.id.txtViewDisableBillPay);
        textViewDisableTotalBalances = view.findViewById(R.id.txtViewDisableTotalBalances);
        textViewInformationAccountManagementWidgets = view
                .findViewById(R.id.textViewInformationAccountManagementWidgets);
    }


    /**
     * this will show alert
     */
    private void showAlert() {
        // Non-cancelable explanation dialog that closes through its CLOSE button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        TextView textView = new TextView(getContext());
        textView.setText(" Widgets are displayed on the accounts screen.\n" +
                "Disabling a widget will not affect any transactions or operations. A widget can be enabled at anytime");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 30, 30, 10);
        textView.setTextColor(getResources().getColor(R.color.black));
        builder.setView(textView);
        builder.setCancelable(false);
        builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * This will show alert
     *
     * @param title
     * @param message
     * @param status
     */
    private void showWidgetAlert(String title, String message, final String status) {
        // Only the status "close" (exact match) makes the Ok handler call dismiss() itself. A
        // fragment that has left its screen shows nothing.
        if (!isAdded()) {
            return;
        }
        Log.d("in show alert", "entered");
        // getContext is used here, which is why the isAdded guard comes first: a detached fragment
        // has no context to build the dialog on.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (status.equals("close")) {
                            dialog.dismiss();
                        }
                    }
                });
        alertDialogBuilder.show();
        Log.d("in show alert", "completed");
    }

    /**
     * This will show custom alert
     *
     * @param message
     */
    private void showCustomAlert(String message) {
        // Confirmation alert that closes itself about 2.8 seconds after it is shown, unless the
        // fragment has left its screen.
        if (!isAdded()) {
            return;
        }
        // create() is used instead of show() so the custom view, the cancel setting and the
        // transparent window background can be applied first. The transparent background means
        // only the inflated layout is drawn, without the default dialog background.
        final AlertDialog customAlertdialog = new AlertDialog.Builder(getContext()).create();
        View view = getLayoutInflater().inflate(R.layout.custom_alert_recipientadded, null);
        view.findViewById(R.id.txtViewSuccessMsg);
        // The message view is kept in a field that is overwritten on each call.
        txtSuccessMessage = view.findViewById(R.id.txtViewSuccessMsg);
        customAlertdialog.setView(view);
        //set Success Message
        txtSuccessMessage.setText(message);
        customAlertdialog.setCancelable(false);
        customAlertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customAlertdialog.show();
        // The Handler binds to the calling thread's looper and runs the Runnable 2800 ms after
        // posting.
        final Handler handler = new Handler();
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // The check avoids dismissing a dialog that was already closed some other way in
                // the meantime.
                if (customAlertdialog.isShowing()) {
                    customAlertdialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnableCode, 2800);
    }
}

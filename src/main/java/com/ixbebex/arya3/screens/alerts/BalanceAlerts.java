/*
 * Lets the user view and edit three balance alerts for one account: a current-balance alert with a
 * frequency, an alert for a balance above an amount and one for a balance below an amount. Each
 * alert can go by email, by text or both, and the screen also holds one shared do-not-disturb time
 * window. onCreate fills the form from a parcelable alert list and display strings passed in the
 * launching Intent, and hides or shows each section by flags in the static login response held by
 * LoginActivity. Listeners tie each master checkbox to its email and text boxes, so a channel box
 * stays off while its master is off, and turning off the last channel turns off the master. Saving
 * runs four validators, then posts all three alerts in one encoded bulk request and, on success,
 * fetches the alert list again into a static field of AlertsAccountsFragment. A TextWatcher
 * reformats typed amounts to two decimals and clears red error borders as the user edits.
 */
package com.ixbebex.arya3.screens.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.serverobjects.alertsetupresponse.AlertSetUpResponse;
import com.ixbebex.arya3.serverobjects.alertslistresponse.AlertList;
import com.ixbebex.arya3.serverobjects.alertslistresponse.AlertsListResponse;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views looked up in initViews are the only copy of the form's state: the validators and
 * setupAlert read the checkboxes, spinner and text fields directly, and only the three alert ids
 * are kept in fields.
 */
public class BalanceAlerts extends AppCompatActivity {

    public static final String TAG = BalanceAlerts.class.getSimpleName();

    /**
     * Each alert section has a master box (Current, GreaterThan, Lessthan) plus an Email and a
     * Text channel box, and the do-not-disturb box gates the two time fields.
     */
    CheckBox chBoxCurrentBalance,chBoxEmailCurrentBalance,chBoxGreaterThanBalanceAlerts,
            chBoxTextCurrentBalance,chBoxLessthanBalanceAlerts,
            chBoxEmailBalanceGreaterThanBalanceAlerts,chBoxTextBalanceGreaterThanBalanceAlerts,
            chBoxEmailLessThanBalanceAlerts,chBoxTextLessThanBalanceAlerts,
            chBoxDoNotDisturbBalanceAlerts;

    /**
     * Inline error messages made visible by the validators; the frequency message is hidden again
     * when a real frequency is picked or when validation finds the current-balance master off.
     */
    TextView textViewSelectAmountBalanceGreater,textViewSelectAmountBalanceLess,
            textViewSelectFromTime,textViewSelectToTime,
            textViewSelectFrequency;

    /**
     * Frequency picker for the current-balance alert; position 0 is a placeholder that counts as
     * no choice.
     */
    Spinner spinnerAmountCurrentBalance;
    EditText editTextAmountGreaterThanAlerts,editTextAmountLessThanAlerts, editTextFromTimeBalanceAlerts,editTextToTimeBalanceAlerts;
    LinearLayout currentBalance,balanceGreaterThan,balanceLessThan,donotDisturb;

    TextView textViewBarTitle,textViewBalancealertsAccountName,textViewBalancealertsAvailablebalance;
    ImageButton imgBtnBackAddRecipients;

    /**
     * Rebuilt on every call to timePicker; the hour and minute seed the dialog with the current
     * time.
     */
    private TimePickerDialog timepickerdialog;
    private  int CalendarHour, CalendarMinute;
    private Calendar calendar;
    private String format;
    /**
     * Frequency choices in display order; index 0 is the placeholder text that setupAlert sends
     * when nothing else is chosen.
     */
    ArrayList<String> spinnerCurrentBalanceList;
    /**
     * Shake animation attached to invalid fields and the vibrator that some validators pulse for
     * 50 ms.
     */
    Animation shake;
    Vibrator vibe;

    /**
     * Server ids of the loaded alerts, set in onCreate and sent back as alertId by setupAlert;
     * each stays the empty string when the list holds no alert of that type.
     */
    String balGreaterThanAlertId = "";
    String balLessThanAlertId = "";
    String balCurrentBalanceAlertId = "";

    /**
     * Initial spinner position, taken from an optional Intent extra in onCreate.
     */
    int index =0;

    ArrayList<AlertList> balanceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initViews, because findViewById searches the layout
        // set here.
        setContentView(R.layout.activity_balance_alerts);

        //Prevent screen capturing
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        // Every later step reads the view fields assigned by initViews, so it has to run first.
        initViews();

        shake = AnimationUtils.loadAnimation(this,R.anim.buttonanimator);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The placeholder is added at index 0 so that setSelection(0) means no frequency, which
        // currentBalanceValidation rejects and several listeners use as a reset.
        spinnerCurrentBalanceList = new ArrayList<>();
        spinnerCurrentBalanceList.add(0,"Select Frequency");
        spinnerCurrentBalanceList.add("Daily");
        spinnerCurrentBalanceList.add("Weekly");
        spinnerCurrentBalanceList.add("Bi-Weekly");
        spinnerCurrentBalanceList.add("Monthly");

        // This runs before any listener is attached, so it only syncs the greater-than master with
        // the layout's initial state of its two channel boxes; the alert list loaded below can
        // still check the master.
        if (chBoxEmailBalanceGreaterThanBalanceAlerts.isChecked() || chBoxTextBalanceGreaterThanBalanceAlerts.isChecked()){
            chBoxGreaterThanBalanceAlerts.setChecked(true);
        } else {
            chBoxGreaterThanBalanceAlerts.setChecked(false);
        }

        // Section visibility comes from the static login response in LoginActivity; the chain is
        // dereferenced without null checks, so that response must already be set when this screen
        // opens.
        if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAlerts().getVisibility().getCURRENT_BALANCE()) currentBalance.setVisibility(View.VISIBLE);
        else currentBalance.setVisibility(View.GONE);

        if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAlerts().getVisibility().getBALANCE_GREATER_THAN()) balanceGreaterThan.setVisibility(View.VISIBLE);
        else balanceGreaterThan.setVisibility(View.GONE);

        if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAlerts().getVisibility().getBALANCE_LESS_THAN()) balanceLessThan.setVisibility(View.VISIBLE);
        else balanceLessThan.setVisibility(View.GONE);

        if(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getAlerts().getVisibility().getCURRENT_BALANCE()) currentBalance.setVisibility(View.VISIBLE);
        else currentBalance.setVisibility(View.GONE);


        // Tapping a time field opens the picker; 0 selects the from field and 1 the to field.
        editTextFromTimeBalanceAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker(0);
            }
        });

        editTextToTimeBalanceAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker(1);
            }
        });

        Intent intent = getIntent();
        // The Intent must carry availBal, accString and balanceAlertsList extras; getExtras and
        // the list are used without null checks.
        textViewBalancealertsAvailablebalance.setText(getIntent().getExtras().getString("availBal"));
        textViewBalancealertsAccountName.setText(getIntent().getExtras().getString("accString"));

        ArrayList<AlertList> balanceList = intent.getParcelableArrayListExtra("balanceAlertsList");

        // Maps each server alert onto a section by alertType, compared ignoring case, and anything
        // that is neither greater-than nor less-than is treated as the current-balance alert. If
        // two alerts share a type, the later one's id and amount win, while boxes checked by the
        // earlier one stay checked. These setChecked calls run before the checkbox listeners are
        // attached, so they do not cascade.
        for(int i =0; i<balanceList.size();i++) {
            if(balanceList.get(i).getAlertType().equalsIgnoreCase("BALANCE GREATER THAN")){

                // The do-not-disturb window is restored only from the greater-than alert, and only
                // when its alertFrom is non-empty; the other two alert types never set it.
                if (balanceList.get(i).getAlertTime() != null ){
                      if( balanceList.get(i).getAlertTime().getAlertFrom()!= null && balanceList.get(i).getAlertTime().getAlertFrom().length() >0){
                          chBoxDoNotDisturbBalanceAlerts.setChecked(true);
                          editTextFromTimeBalanceAlerts.setText(balanceList.get(i).getAlertTime().getAlertFrom());
                          editTextToTimeBalanceAlerts.setText(balanceList.get(i).getAlertTime().getAlertTo());
                      }
                }

                balGreaterThanAlertId = balanceList.get(i).getAlertId();
                // The amount is put in exactly as received. The amount TextWatchers are attached
                // at the end of onCreate, so a loaded "100" stays "100" until the user edits it.
                editTextAmountGreaterThanAlerts.setText(balanceList.get(i).getAccountInfo().getAmount());
                // A channel flag that is on checks both the master and that channel. With both
                // flags off the section stays unchecked, even though its id and amount were
                // loaded.
                if(balanceList.get(i).getAlertThroughEmail() || balanceList.get(i).getAlertThroughPhone()){
                    chBoxGreaterThanBalanceAlerts.setChecked(true);

                    if(balanceList.get(i).getAlertThroughEmail()){
                        chBoxEmailBalanceGreaterThanBalanceAlerts.setChecked(true);
                    }

                    if(balanceList.get(i).getAlertThroughPhone()){
                        chBoxTextBalanceGreaterThanBalanceAlerts.setChecked(true);
                    }
                }

            } else  if(balanceList.get(i).getAlertType().equalsIgnoreCase("BALANCE LESS THAN")){
                // The less-than alert restores its id, amount and channels in the same way but
                // takes no time window.
                balLessThanAlertId = balanceList.get(i).getAlertId();
                editTextAmountLessThanAlerts.setText(balanceList.get(i).getAccountInfo().getAmount());
                if(balanceList.get(i).getAlertThroughEmail() || balanceList.get(i).getAlertThroughPhone()){
                    chBoxLessthanBalanceAlerts.setChecked(true);

                    if(balanceList.get(i).getAlertThroughEmail()){
                        chBoxEmailLessThanBalanceAlerts.setChecked(true);
                    }

                    if(balanceList.get(i).getAlertThroughPhone()){
                        chBoxTextLessThanBalanceAlerts.setChecked(true);
                    }
                }

            } else {
                // For the current-balance alert only the id and channels are restored; the spinner
                // position comes from the extra read below.
                balCurrentBalanceAlertId = balanceList.get(i).getAlertId();
                if(balanceList.get(i).getAlertThroughEmail() || balanceList.get(i).getAlertThroughPhone()){


                    chBoxCurrentBalance.setChecked(true);

                    if(balanceList.get(i).getAlertThroughEmail()){
                        chBoxEmailCurrentBalance.setChecked(true);
                    }

                    if(balanceList.get(i).getAlertThroughPhone()){
                        chBoxTextCurrentBalance.setChecked(true);
                    }
                }

            }
        }

        textViewBarTitle.setText("BALANCE ALERTS");

        // Back hides the soft keyboard for this window and then finishes without saving anything.
        imgBtnBackAddRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
        });

        // The platform's simple dropdown item layout is used for both the closed spinner and its
        // dropdown rows.
        ArrayAdapter spinnerCurrentBalanceListAdapter = new ArrayAdapter(BalanceAlerts.this,
                android.R.layout.simple_spinner_dropdown_item, spinnerCurrentBalanceList);
        spinnerCurrentBalanceListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAmountCurrentBalance.setAdapter(spinnerCurrentBalanceListAdapter);

        // The extra's string is looked up in the frequency list, so "Weekly" gives index 2;
        // without the extra the placeholder at 0 is selected.
        if(getIntent().hasExtra("SELECTED_ACCOUNT_FROM_OVERVIEW")){
            index = spinnerCurrentBalanceList.indexOf(getIntent().getExtras().getString("SELECTED_ACCOUNT_FROM_OVERVIEW"));
        } else {
            index =0;
        }
        spinnerAmountCurrentBalance.setSelection(index);

        // Turning the current-balance master on makes its channel boxes clickable. Turning it off
        // makes them unclickable, resets the frequency to the placeholder and unchecks both boxes.
        // Those unchecks reach the channel listeners with the master already off, so those
        // listeners only repeat the reset.
        chBoxCurrentBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                    chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                    chBoxEmailCurrentBalance.setClickable(true);
                    chBoxTextCurrentBalance.setClickable(true);
                }else {
                    chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                    chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                    chBoxEmailCurrentBalance.setClickable(false);
                    chBoxTextCurrentBalance.setClickable(false);
                    spinnerAmountCurrentBalance.setSelection(0);
                    chBoxEmailCurrentBalance.setChecked(false);
                    chBoxTextCurrentBalance.setChecked(false);
                }
            }
        });

        // With the master on, checking this box restores black text over validation's red.
        // Unchecking it while the text box is also off turns the master off, and the master
        // listener then resets the spinner. With the master off, the box is forced back to
        // unchecked, so no channel stays on without its master.
        chBoxEmailCurrentBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(chBoxCurrentBalance.isChecked()) {
                    if (isChecked) {
                        if (!chBoxCurrentBalance.isChecked()) {
                            chBoxCurrentBalance.setChecked(true);
                        }
                        chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                        chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                    } else {
                        if (!chBoxTextCurrentBalance.isChecked()) {
                            chBoxCurrentBalance.setChecked(false);
                            spinnerAmountCurrentBalance.setSelection(0);
                            chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                            chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxEmailCurrentBalance.setChecked(false);
                    spinnerAmountCurrentBalance.setSelection(0);
                    chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                    chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                }

            }
        });

        // Works like the email listener above with the two channel boxes swapped.
        chBoxTextCurrentBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(chBoxCurrentBalance.isChecked()) {
                    if (isChecked) {
                        if (!chBoxCurrentBalance.isChecked()) {
                            chBoxCurrentBalance.setChecked(true);
                        }
                        chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                        chBoxEmailCurrentBalance.setTextColor(Color.BLACK);

                    } else {
                        if (!chBoxEmailCurrentBalance.isChecked()) {
                            chBoxCurrentBalance.setChecked(false);
                            spinnerAmountCurrentBalance.setSelection(0);
                            chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                            chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxTextCurrentBalance.setChecked(false);
                    spinnerAmountCurrentBalance.setSelection(0);
                    chBoxEmailCurrentBalance.setTextColor(Color.BLACK);
                    chBoxTextCurrentBalance.setTextColor(Color.BLACK);
                }
            }
        });

        // Picking any real frequency clears the red border and hides the select-frequency message
        // set by currentBalanceValidation; picking the placeholder leaves them as they are.
        spinnerAmountCurrentBalance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position !=0){
                    spinnerAmountCurrentBalance.setBackgroundResource(R.drawable.edittext_graybackground);
                    textViewSelectFrequency.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same master logic as for current balance, except that unchecking also clears the amount
        // with setText(null), which the amount TextWatcher then treats as blank.
        chBoxGreaterThanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    editTextAmountGreaterThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setClickable(true);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setClickable(true);
                } else{
                    editTextAmountGreaterThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setClickable(false);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setClickable(false);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setChecked(false);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setChecked(false);
                    editTextAmountGreaterThanAlerts.setText(null);
                }
            }
        });

        // Less-than counterpart of the greater-than master listener, with the same clearing of
        // amount and channels on uncheck.
        chBoxLessthanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editTextAmountLessThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                    chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxEmailLessThanBalanceAlerts.setClickable(true);
                    chBoxTextLessThanBalanceAlerts.setClickable(true);
                } else {
                    editTextAmountLessThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                    chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxEmailLessThanBalanceAlerts.setClickable(false);
                    chBoxTextLessThanBalanceAlerts.setClickable(false);
                    chBoxEmailLessThanBalanceAlerts.setChecked(false);
                    chBoxTextLessThanBalanceAlerts.setChecked(false);
                    editTextAmountLessThanAlerts.setText(null);
                }
            }
        });

        // Follows the current-balance channel listeners, but when the last channel goes off it
        // clears the amount as well as the master. The master's own listener then clears the
        // amount a second time.
        chBoxEmailBalanceGreaterThanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chBoxGreaterThanBalanceAlerts.isChecked()) {
                    if (isChecked) {
                        if (!chBoxGreaterThanBalanceAlerts.isChecked()) {
                            chBoxGreaterThanBalanceAlerts.setChecked(true);
                        }
                        chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                        chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    } else {
                        if (!chBoxTextBalanceGreaterThanBalanceAlerts.isChecked()) {
                            chBoxGreaterThanBalanceAlerts.setChecked(false);
                            editTextAmountGreaterThanAlerts.setText(null);
                            chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                            chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setChecked(false);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                }

            }
        });

        // Text-channel twin of the greater-than email listener above.
        chBoxTextBalanceGreaterThanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chBoxGreaterThanBalanceAlerts.isChecked()) {
                    if (isChecked) {
                        if (!chBoxGreaterThanBalanceAlerts.isChecked()) {
                            chBoxGreaterThanBalanceAlerts.setChecked(true);
                        }
                        chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                        chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    } else {
                        if (!chBoxEmailBalanceGreaterThanBalanceAlerts.isChecked()) {
                            chBoxGreaterThanBalanceAlerts.setChecked(false);
                            editTextAmountGreaterThanAlerts.setText(null);
                            chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                            chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxTextBalanceGreaterThanBalanceAlerts.setChecked(false);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.BLACK);
                }

            }
        });

        // The less-than channel listeners are built the same way as the greater-than ones, keyed
        // to chBoxLessthanBalanceAlerts.
        chBoxEmailLessThanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chBoxLessthanBalanceAlerts.isChecked()) {
                    if (isChecked) {
                        if (!chBoxLessthanBalanceAlerts.isChecked()) {
                            chBoxLessthanBalanceAlerts.setChecked(true);
                        }
                        chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                        chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    } else {
                        if (!chBoxTextLessThanBalanceAlerts.isChecked()) {
                            chBoxLessthanBalanceAlerts.setChecked(false);
                            editTextAmountLessThanAlerts.setText(null);
                            chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                            chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxEmailLessThanBalanceAlerts.setChecked(false);
                    chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                }

            }
        });

        // Text-channel twin of the less-than email listener.
        chBoxTextLessThanBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(chBoxLessthanBalanceAlerts.isChecked()) {

                    if (isChecked) {
                        if (!chBoxLessthanBalanceAlerts.isChecked()) {
                            chBoxLessthanBalanceAlerts.setChecked(true);
                        }
                        chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                        chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    } else {
                        if (!chBoxEmailLessThanBalanceAlerts.isChecked()) {
                            chBoxLessthanBalanceAlerts.setChecked(false);
                            editTextAmountLessThanAlerts.setText(null);
                            chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                            chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                        }
                    }
                } else {
                    chBoxTextLessThanBalanceAlerts.setChecked(false);
                    chBoxEmailLessThanBalanceAlerts.setTextColor(Color.BLACK);
                    chBoxTextLessThanBalanceAlerts.setTextColor(Color.BLACK);
                }

            }
        });

        // Unchecking do-not-disturb empties both times, so dndValidation and the dndTime sent by
        // setupAlert both see empty strings. Checking the box does nothing here; picking a time is
        // what checks it.
        chBoxDoNotDisturbBalanceAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                       editTextFromTimeBalanceAlerts.setText("");
                       editTextToTimeBalanceAlerts.setText("");
                       editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                       editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                }
            }
        });

        // This runs after the listener above is attached, so unchecking here also resets both time
        // backgrounds. When the list supplied a window the fields are not empty, and the box keeps
        // its loaded state.
        if (editTextFromTimeBalanceAlerts.getText().toString().equalsIgnoreCase("") && editTextToTimeBalanceAlerts.getText().toString().equalsIgnoreCase("")){
            chBoxDoNotDisturbBalanceAlerts.setChecked(false);
        }

        // The watchers are attached last, so the text loaded from the alert list is neither
        // reformatted nor treated as a user edit.
        editTextAmountGreaterThanAlerts.addTextChangedListener(new MyTextWatcher(editTextAmountGreaterThanAlerts));
        editTextAmountLessThanAlerts.addTextChangedListener(new MyTextWatcher(editTextAmountLessThanAlerts));
        editTextFromTimeBalanceAlerts.addTextChangedListener(new MyTextWatcher(editTextFromTimeBalanceAlerts));
        editTextToTimeBalanceAlerts.addTextChangedListener(new MyTextWatcher(editTextToTimeBalanceAlerts));

    }

    /**
     * Looks up every view the screen uses. It must follow setContentView, because findViewById
     * searches the current content view.
     */
    private void initViews() {

        chBoxCurrentBalance = (CheckBox) findViewById(R.id.chBoxCurrentBalance);
        chBoxEmailCurrentBalance = (CheckBox) findViewById(R.id.chBoxEmailCurrentBalance);
        chBoxTextCurrentBalance = (CheckBox) findViewById(R.id.chBoxTextCurrentBalance);
        spinnerAmountCurrentBalance = (Spinner) findViewById(R.id.spinnerAmountCurrrentBalance);
        imgBtnBackAddRecipients = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        textViewBarTitle = (TextView) findViewById(R.id.textViewBarTitle);

        chBoxGreaterThanBalanceAlerts = (CheckBox) findViewById(R.id.chBoxGreaterThanBalanceAlerts);
        chBoxLessthanBalanceAlerts = (CheckBox) findViewById(R.id.chBoxLessthanBalanceAlerts);
        chBoxEmailBalanceGreaterThanBalanceAlerts = (CheckBox) findViewById(R.id.chBoxEmailBalanceGreaterThanBalanceAlerts);
        chBoxTextBalanceGreaterThanBalanceAlerts = (CheckBox) findViewById(R.id.chBoxTextBalanceGreaterThanBalanceAlerts);
        chBoxEmailLessThanBalanceAlerts = (CheckBox) findViewById(R.id.chBoxEmailLessThanBalanceAlerts);
        chBoxTextLessThanBalanceAlerts = (CheckBox) findViewById(R.id.checkboxTextLessThanBalanceAlerts);
        editTextAmountGreaterThanAlerts = (EditText) findViewById(R.id.editTextAmountGreaterThanAlerts);
        editTextAmountLessThanAlerts = (EditText) findViewById(R.id.editTextAmountLessThanAlerts);

        chBoxDoNotDisturbBalanceAlerts = (CheckBox) findViewById(R.id.chBoxDoNotDisturbBalanceAlerts);
        editTextFromTimeBalanceAlerts = (EditText) findViewById(R.id.editTextFromTimeBalanceAlerts);
        editTextToTimeBalanceAlerts = (EditText) findViewById(R.id.editTextToTimeBalanceAlerts);
        textViewBalancealertsAccountName = (TextView) findViewById(R.id.textViewBalancealertsAccountName);
        textViewBalancealertsAvailablebalance = (TextView) findViewById(R.id.textViewBalancealertsAvailablebalance);

        balanceGreaterThan = (LinearLayout)findViewById(R.id.linearLayoutBalanceGreaterThan);
        balanceLessThan = (LinearLayout)findViewById(R.id.linearLayoutBalanceLessThan);
        currentBalance = (LinearLayout)findViewById(R.id.linearLayoutCurrentBalance);
        donotDisturb= (LinearLayout)findViewById(R.id.linearLayoutDonotDisturb);

        textViewSelectFrequency = (TextView) findViewById(R.id.textViewSelectFrequency);
        textViewSelectAmountBalanceGreater = (TextView)findViewById(R.id.textViewSelectAmountBalanceGreater);
        textViewSelectAmountBalanceLess = (TextView)findViewById(R.id.textViewSelectAmountBalanceLess);
        textViewSelectFromTime = (TextView)findViewById(R.id.textViewSelectFromTime);
        textViewSelectToTime = (TextView)findViewById(R.id.textViewSelectToTime);

    }

    /**
     * All four validators are called and stored before they are combined, so each section marks
     * its own errors on the same tap instead of stopping at the first failure. The request is
     * built only when all four pass. The public View-taking signature is the form that a layout's
     * android:onClick attribute binds to.
     */
    public void saveBalanceAlertsChanges(View view){

        boolean currentBalanceBool = currentBalanceValidation();
        boolean balGreaterThanBool = balGreaterThanvalidation();
        boolean balLessThanBool = balLessThanValidation();
        boolean dndTimeBool = dndValidation();

        if(currentBalanceBool && balGreaterThanBool && balLessThanBool && dndTimeBool){
            //save request
            try {
                setupAlert();
            } catch (JSONException e) {
                // A JSONException is only printed; the user sees no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and posts one bulk request carrying all three alerts, whatever their checkbox state,
     * so an unchecked section is sent with both channel flags false. The progress dialog cannot be
     * cancelled and is dismissed in both callbacks.
     */
    private void setupAlert() throws JSONException {

        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setCancelable(false);
        pdialog.setMessage(getResources().getString(R.string.progress_dialog_msg));
        pdialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "setup/bulk/alert";

        JSONObject JSONObject1;
        JSONObject JSONObject2;

        // check time
        JSONObject1 = new JSONObject();
        // checkDetails always carries empty checkFrom and checkTo, because the screen has no
        // inputs for them.
        JSONObject1.accumulate("checkFrom", "");
        JSONObject1.accumulate("checkTo", "");

        // dnd time
        JSONObject2 = new JSONObject();
        // The window is sent as the picker wrote it, such as "21:30" or "7:5", and both values are
        // empty when do-not-disturb is off.
        JSONObject2.accumulate("dndFrom",editTextFromTimeBalanceAlerts.getText().toString().trim());
        JSONObject2.accumulate("dndTo",editTextToTimeBalanceAlerts.getText().toString().trim());

        //alert 1 current balance
        //amount empty, frequency from dropdown value
        JSONObject jObject1 = new JSONObject();

        jObject1.accumulate("alertThroughEmail",chBoxEmailCurrentBalance.isChecked());
        jObject1.accumulate("alertThroughPhone", chBoxTextCurrentBalance.isChecked());
        jObject1.accumulate("alertType", "CURRENT BALANCE");
        jObject1.accumulate("amount", "");
        // The same checkDetails and dndTime objects are placed in all three alerts, so every alert
        // carries the one shared window.
        jObject1.accumulate("checkDetails", JSONObject1);
        jObject1.accumulate("dndTime", JSONObject2);
        jObject1.accumulate("alertId", balCurrentBalanceAlertId);
        // getSelectedItem returns the frequency string itself, so position 0 sends the placeholder
        // "Select Frequency".
        jObject1.accumulate("frequency",spinnerAmountCurrentBalance.getSelectedItem());

        //alert2 bal greater than alert
        //freq empty
        JSONObject jObject2 = new JSONObject();

        jObject2.accumulate("alertThroughEmail", chBoxEmailBalanceGreaterThanBalanceAlerts.isChecked());
        jObject2.accumulate("alertThroughPhone", chBoxTextBalanceGreaterThanBalanceAlerts.isChecked());
        jObject2.accumulate("alertType","BALANCE GREATER THAN");
        // Amounts are sent as the field text, such as "123.45", or as "" once the field has been
        // cleared.
        jObject2.accumulate("amount", editTextAmountGreaterThanAlerts.getText().toString().trim());
        jObject2.accumulate("checkDetails", JSONObject1);
        jObject2.accumulate("dndTime", JSONObject2);
        jObject2.accumulate("alertId", balGreaterThanAlertId);
        jObject2.accumulate("frequency","");

        //alert3 bal less than alert
        //freq empty
        JSONObject jObject3 = new JSONObject();

        jObject3.accumulate("alertThroughEmail", chBoxEmailLessThanBalanceAlerts.isChecked());
        jObject3.accumulate("alertThroughPhone", chBoxTextLessThanBalanceAlerts.isChecked());
        jObject3.accumulate("alertType","BALANCE LESS THAN");
        jObject3.accumulate("amount", editTextAmountLessThanAlerts.getText().toString().trim());
        jObject3.accumulate("checkDetails", JSONObject1);
        jObject3.accumulate("dndTime", JSONObject2);
        jObject3.accumulate("alertId", balLessThanAlertId);
        jObject3.accumulate("frequency","");

        // Array order is current balance, then greater than, then less than.
        JSONArray jArray = new JSONArray();
        jArray.put(jObject1);
        jArray.put(jObject2);
        jArray.put(jObject3);

        //main obj
        JSONObject mainObjects = new JSONObject();
        // The account number comes from the accNumber extra, not from the accString shown on
        // screen.
        mainObjects.accumulate("accountNo", getIntent().getExtras().getString("accNumber"));
        mainObjects.accumulate("alerts", jArray);
        mainObjects.accumulate("module","Accounts");

        //main encoded obj
        String base64Obj = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, mainObjects);

        // data holds the request object encoded by JwtSecurity.encodeJSON with
        // CommonUtil.encryptionKey, data2 holds the JwtSecurity.SHA256 result for that key, and
        // data3 holds a string resource; getAlertsList builds its body the same way.
        String sha256Obj = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        //main obj final
        JSONObject finalReqObj = new JSONObject();

        // A JSONException here is caught with no action, and the request is still sent.
        try {
            finalReqObj.accumulate("data",base64Obj );
            finalReqObj.accumulate("data2",sha256Obj );
            finalReqObj.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(url,finalReqObj, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // On failure the server message is shown in the error dialog and the progress
                // dialog is removed.
                showErrorAlert(message);
                pdialog.dismiss();
            }

            @Override
            public void onResponse(Object response) {
                // The response text is decoded with JwtSecurity.decodeToJSON and then parsed by
                // VolleyUtils into AlertSetUpResponse.
                String respObj = JwtSecurity.decodeToJSON("", response.toString());
                AlertSetUpResponse alertSetUpResponse = VolleyUtils.parseGsonResponse(respObj, AlertSetUpResponse.class);

                // The list refresh is started before the dialog is dismissed; its result goes to
                // AlertsAccountsFragment, and this form keeps its current values.
                getAlertsList();
                pdialog.dismiss();

                // The popup shows the status description nested inside the response data.
                showAlert("", alertSetUpResponse.getResponseData().getINSTANCE().getStatus().getStatusDescription());

            }
        });
    }

    /**
     * Clears the form only; nothing is sent, so saved alerts stay as they are until the next save.
     * Unchecking each master cascades through its listener: the frequency resets and both amounts
     * are cleared. Unchecking do-not-disturb empties the time fields. The channel unchecks that
     * follow find their boxes already off.
     */
    public void cancelBalanceAlerts(View view){
        Log.d("BalanceAlerts","Cancel btn Clicked");

            chBoxCurrentBalance.setChecked(false);
            chBoxEmailCurrentBalance.setChecked(false);
            chBoxTextCurrentBalance.setChecked(false);
            chBoxGreaterThanBalanceAlerts.setChecked(false);
            chBoxEmailBalanceGreaterThanBalanceAlerts.setChecked(false);
            chBoxTextBalanceGreaterThanBalanceAlerts.setChecked(false);
            chBoxLessthanBalanceAlerts.setChecked(false);
            chBoxEmailLessThanBalanceAlerts.setChecked(false);
            chBoxTextLessThanBalanceAlerts.setChecked(false);
            chBoxDoNotDisturbBalanceAlerts.setChecked(false);

    }

    /**
     * Shows the message in a custom layout on a transparent window background; the dialog cannot
     * be cancelled and closes itself after 2800 ms.
     */
    private void showAlert(String title, String message){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_alert_recipientadded, null);
        View contacted = alertLayout.findViewById(R.id.txtViewSuccessMsg);
        final TextView tv = (TextView) alertLayout.findViewById(R.id.txtViewSuccessMsg);
        alertDialog.setView(alertLayout);

        tv.setText(message);
        alertDialog.setCancelable(false);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The Handler posts to the looper of the thread that calls showAlert, and the isShowing
        // check skips a dialog that is already closed.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 2800);

    }

        /**
         * Passes when the current-balance master is off, and clears its error styling. With the
         * master on, at least one channel must be checked and a real frequency chosen. For
         * example, email on, text off and the spinner at 0 fails with a red border and message,
         * while the same boxes with Weekly pass. With no channel checked, both channel labels turn
         * red, the spinner resets and the check fails.
         */
        private boolean currentBalanceValidation() {

        if (chBoxCurrentBalance.isChecked()) {
            Log.d("Checkbox", "currentBalanceValidation: chBox isChecked");
            if (chBoxEmailCurrentBalance.isChecked() && chBoxTextCurrentBalance.isChecked()) {
                if(spinnerAmountCurrentBalance.getSelectedItemPosition() == 0){
                    spinnerAmountCurrentBalance.setBackgroundResource(R.drawable.roundedredborder);
                    textViewSelectFrequency.setVisibility(View.VISIBLE);
                    return false;
                }
            } else if (chBoxEmailCurrentBalance.isChecked() || chBoxTextCurrentBalance.isChecked()) {
                Log.d("Checkbox <<", "Email <<< one is checked");
                if(spinnerAmountCurrentBalance.getSelectedItemPosition() == 0){

                    spinnerAmountCurrentBalance.setBackgroundResource(R.drawable.roundedredborder);
                    textViewSelectFrequency.setVisibility(View.VISIBLE);
                    return false;
                }
            } else {
                // Resetting to 0 here means that a later check of a channel still needs a
                // frequency to be chosen again.
                spinnerAmountCurrentBalance.setSelection(0);
                chBoxEmailCurrentBalance.setTextColor(Color.RED);
                chBoxTextCurrentBalance.setTextColor(Color.RED);
                Log.d("Checkbox <<", "Email <<< both not checked");
                return false;
            }
        } else {
            Log.d("Checkbox", "currentBalanceValidation: chBox !! isChecked");
            spinnerAmountCurrentBalance.setBackgroundResource(R.drawable.edittext_graybackground);
            textViewSelectFrequency.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * With the less-than master on, the amount must be neither blank nor exactly "0.00", which is
     * the watcher's text for zero, and at least one channel must be on. A failed amount check
     * returns before the channels are looked at, so only the amount is flagged. With the master
     * off, only the amount background is reset.
     */
    private boolean balLessThanValidation() {
        if (chBoxLessthanBalanceAlerts.isChecked()) {

            if (editTextAmountLessThanAlerts.getText().toString().trim().equals("") || editTextAmountLessThanAlerts.getText().toString().trim().equalsIgnoreCase("0.00")) {
                editTextAmountLessThanAlerts.requestFocus();
                editTextAmountLessThanAlerts.setBackgroundResource(R.drawable.roundedredborder);
                editTextAmountLessThanAlerts.setAnimation(shake);
                textViewSelectAmountBalanceLess.setVisibility(View.VISIBLE);
                return false;
            }

            // This block is entered only when at least one channel is off. When both are on,
            // control falls through to the final true.
            if (!chBoxEmailLessThanBalanceAlerts.isChecked() || !chBoxTextLessThanBalanceAlerts.isChecked()) {
                if(chBoxEmailLessThanBalanceAlerts.isChecked() || chBoxTextLessThanBalanceAlerts.isChecked()) {
                    Log.d("Checkbox <<", "Email <<< one is checked");
                    return true;
                }else {
                    chBoxEmailLessThanBalanceAlerts.setTextColor(Color.RED);
                    chBoxTextLessThanBalanceAlerts.setTextColor(Color.RED);
                    Log.d("Checkbox <<", "Email <<< both not checked");
                    return false;
                }
            }

        } else {
            editTextAmountLessThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
        }
        return true;
    }

    /**
     * Applies the same rules as balLessThanValidation to the greater-than section, and also
     * vibrates for 50 ms when the amount is blank or "0.00".
     */
    private boolean balGreaterThanvalidation() {
        if (chBoxGreaterThanBalanceAlerts.isChecked()) {
            if (editTextAmountGreaterThanAlerts.getText().toString().trim().equals("") || editTextAmountGreaterThanAlerts.getText().toString().trim().equalsIgnoreCase("0.00")) {
                editTextAmountGreaterThanAlerts.requestFocus();
                editTextAmountGreaterThanAlerts.setBackgroundResource(R.drawable.roundedredborder);
                editTextAmountGreaterThanAlerts.setAnimation(shake);
                vibe.vibrate(50);
                textViewSelectAmountBalanceGreater.setVisibility(View.VISIBLE);
                return false;
            }

            // One channel checked only logs and passes; neither checked turns both labels red and
            // fails.
            if (!chBoxEmailBalanceGreaterThanBalanceAlerts.isChecked() || !chBoxTextBalanceGreaterThanBalanceAlerts.isChecked()) {

                if(chBoxEmailBalanceGreaterThanBalanceAlerts.isChecked() || chBoxTextBalanceGreaterThanBalanceAlerts.isChecked()) {
                    Log.d("Checkbox >>", "Email/Text >>>one is checked");
                } else {
                    chBoxEmailBalanceGreaterThanBalanceAlerts.setTextColor(Color.RED);
                    chBoxTextBalanceGreaterThanBalanceAlerts.setTextColor(Color.RED);
                    return false;
                }

            }
        } else {
            editTextAmountGreaterThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
        }
        return true;
    }

    /**
     * With do-not-disturb checked, both times must be set. A missing time gets a red border, the
     * shake animation, a 50 ms vibration and its message, on both fields or only the empty one,
     * and the check fails. Otherwise both backgrounds go back to gray and the check passes.
     */
    private boolean dndValidation() {

        if (chBoxDoNotDisturbBalanceAlerts.isChecked()) {
            if (editTextFromTimeBalanceAlerts.getText().toString().trim().equals("") || editTextToTimeBalanceAlerts.getText().toString().trim().equals("")) {
                if (editTextFromTimeBalanceAlerts.getText().toString().trim().equals("") && editTextToTimeBalanceAlerts.getText().toString().trim().equals("")) {

                    editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.roundedredborder);
                    editTextFromTimeBalanceAlerts.setAnimation(shake);
                    vibe.vibrate(50);
                    textViewSelectFromTime.setVisibility(View.VISIBLE);
                    editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.roundedredborder);
                    editTextToTimeBalanceAlerts.setAnimation(shake);
                    vibe.vibrate(50);
                    textViewSelectToTime.setVisibility(View.VISIBLE);
                } else {
                    if (editTextFromTimeBalanceAlerts.getText().toString().trim().equals("")) {
                        editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.roundedredborder);
                        editTextFromTimeBalanceAlerts.setAnimation(shake);
                        vibe.vibrate(50);
                        textViewSelectFromTime.setVisibility(View.VISIBLE);
                    } else {
                        editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.roundedredborder);
                        editTextToTimeBalanceAlerts.setAnimation(shake);
                        vibe.vibrate(50);
                        textViewSelectToTime.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            } else {
                editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
                editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
            }
        } else {
            editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
            editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);
        }
        return true;
    }

    /**
     * Opens an AM/PM-style picker seeded with the current time. The chosen time is written as a
     * 0–23 hour, a colon and the minute with no zero padding, so 9:05 PM becomes "21:5" and 12:30
     * AM becomes "0:30". Setting either end checks do-not-disturb.
     */
    private void timePicker(final int type) {
        calendar = Calendar.getInstance();
        CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
        CalendarMinute = calendar.get(Calendar.MINUTE);
        timepickerdialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // setText fires this field's TextWatcher, which resets its background to
                        // gray.
                        if (type == 0){
                            editTextFromTimeBalanceAlerts.setText(hourOfDay + ":" + minute);
                            chBoxDoNotDisturbBalanceAlerts.setChecked(true);
                        }
                        else {
                            editTextToTimeBalanceAlerts.setText(hourOfDay + ":" + minute);
                            chBoxDoNotDisturbBalanceAlerts.setChecked(true);

                        }


                    }
                }, CalendarHour, CalendarMinute, false);
        timepickerdialog.show();
    }


    // Resets field backgrounds on edit and reformats typed digits as an amount with two decimals
    private class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher serves; every callback switches on its id, so a watcher on a time
         * field only resets that field's background.
         */
        private View view;
        private Boolean balCurrentBalanceAmount = true;
        private Boolean balLessThanAmount = true;
        private Boolean balGreaterThanAmount = true;
        /**
         * sAmount keeps the last positive formatted amount or "", and sMessage collects the
         * blank-amount text; both belong to this one watcher instance.
         */
        private String sAmount = "";
        private String sMessage = "";

        private MyTextWatcher(View view) {
            this.view = view;
        }


        /**
         * The field is read as a count of cents. Every non-digit is stripped (no digits reads as 0),
         * and the digits are divided by 100. For example "12.345" becomes 12345, which becomes "123.45", and deleting
         * a digit from "123.45" gives "12.34". The listener is removed around setText so that
         * rewriting the field does not call this method again. The cursor is then moved to the
         * end.
         */
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.editTextAmountGreaterThanAlerts:

                    if (balGreaterThanAmount) {
                        // Empty text, such as after a master uncheck set it to null, skips
                        // formatting and is recorded as blank.
                        if (!editTextAmountGreaterThanAlerts.getText().toString().isEmpty()) {
                            editTextAmountGreaterThanAlerts.removeTextChangedListener(this);
                            // Every non-digit character is removed before parsing. Text with no
                            // digits at all is read as zero.
                            String replace = editable.toString().replaceAll("\\D", "");
                            if (replace.isEmpty()) replace = "0";
                            // setScale makes the digit string an exact two-place value, and divide
                            // keeps scale 2. For example 1234567 becomes 12345.67, and dividing a
                            // whole number by 100 is exact at two places, so the floor rounding
                            // never alters it.
                            BigDecimal bdRounded = new BigDecimal(replace).setScale(2, BigDecimal.ROUND_FLOOR);
                            BigDecimal bdWhole = bdRounded.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                            // The US locale fixes the decimal point whatever the device locale is.
                            // Removing the dollar sign and grouping commas turns "$12,345.67" into
                            // "12345.67", which Double.parseDouble can read.
                            String replace2 = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(bdWhole).replaceAll("[$,]", "");
                            editTextAmountGreaterThanAlerts.setText(replace2);
                            editTextAmountGreaterThanAlerts.setSelection(replace2.length());
                            editTextAmountGreaterThanAlerts.addTextChangedListener(this);
                            // All non-digits were stripped, so the value can never be negative,
                            // and it is at most zero only for "0.00".
                            double aDouble = Double.parseDouble(editTextAmountGreaterThanAlerts.getText().toString());
                            if (aDouble <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextAmountGreaterThanAlerts.getText().toString();
                            }
                        } else {
                            sMessage = sMessage + "Amount should not be blank";
                            sAmount = "";
                        }
                    }
                    balGreaterThanAmount = true;
                    break;

                case R.id.editTextAmountLessThanAlerts:

                    if (balLessThanAmount) {
                        // Same steps as the greater-than case. For example, typing 5 after a
                        // loaded "100.00" gives "100.005", then the digits 100005, then "1000.05".
                        if (!editTextAmountLessThanAlerts.getText().toString().isEmpty()) {
                            editTextAmountLessThanAlerts.removeTextChangedListener(this);
                            String replace = editable.toString().replaceAll("\\D", "");
                            if (replace.isEmpty()) replace = "0";
                            BigDecimal bdRounded = new BigDecimal(replace).setScale(2, BigDecimal.ROUND_FLOOR);
                            BigDecimal bdWhole = bdRounded.divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                            String replace2 = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(bdWhole).replaceAll("[$,]", "");
                            editTextAmountLessThanAlerts.setText(replace2);
                            editTextAmountLessThanAlerts.setSelection(replace2.length());
                            editTextAmountLessThanAlerts.addTextChangedListener(this);
                            double aDouble = Double.parseDouble(editTextAmountLessThanAlerts.getText().toString());
                            if (aDouble <= 0) {
                                sAmount = "";
                            } else {
                                sAmount = editTextAmountLessThanAlerts.getText().toString();
                            }
                        } else {
                            sMessage = sMessage + "Amount should not be blank";
                            sAmount = "";
                        }
                    }
                    balLessThanAmount = true;
                    break;
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs on every edit before afterTextChanged reformats, and resets the edited field from
         * the red error border to gray. The reformatting setText happens with this watcher
         * removed, so it does not come back here.
         */
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            switch (view.getId()) {

                case R.id.editTextFromTimeBalanceAlerts:

                    editTextFromTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);

                    break;

                case R.id.editTextToTimeBalanceAlerts:

                    editTextToTimeBalanceAlerts.setBackgroundResource(R.drawable.edittext_graybackground);

                    break;

                case R.id.editTextAmountGreaterThanAlerts:
                    editTextAmountGreaterThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);

                    break;

                case R.id.editTextAmountLessThanAlerts:
                    editTextAmountLessThanAlerts.setBackgroundResource(R.drawable.edittext_graybackground);

                    break;
            }
        }
    }

    /**
     * Simple dialog for request errors that cannot be dismissed by tapping outside; only Ok closes
     * it.
     */
    private void showErrorAlert(String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Requests the alert list with an encoded {"isEncrypted": true} body built like setupAlert's
     * request. On success the parsed response replaces the static
     * AlertsAccountsFragment.alertsListResponse, and this form is not updated from it; errors show
     * the error dialog.
     */
    private void getAlertsList(){
        String url = getResources().getString(R.string.BASE_URL) + "v3/list/alert";

        JSONObject requestBody = new JSONObject();

        try {
            // A JSONException from this accumulate is only printed, and the encoding below still
            // runs on whatever the body holds.
            requestBody.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String encodedString = JwtSecurity.encodeJSON(CommonUtil.encryptionKey, requestBody);
        String sha256String = JwtSecurity.SHA256(CommonUtil.encryptionKey);

        JSONObject postData = new JSONObject();
        try {
            postData.accumulate("data", encodedString);
            postData.accumulate("data2", sha256String);
            postData.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
        }

        VolleyUtils.requestPostJSON(url, postData, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                showErrorAlert(message);
            }

            @Override
            public void onResponse(Object response) {
                // Decoded and parsed the same way as in setupAlert, but into AlertsListResponse.
                String respObj = JwtSecurity.decodeToJSON("", response.toString());
                AlertsListResponse alertsListResponse = VolleyUtils.parseGsonResponse(respObj, AlertsListResponse.class);
                AlertsAccountsFragment.alertsListResponse = alertsListResponse;
            }
        });
    }

}

/*
 * Lets the user pick a from/to date range and an origin type for a history list. The chosen values
 * live in static fields of PositivePayUtil, which the caller reads after this activity finishes.
 * onCreate first binds the views, then seeds two date pickers from the stored MM/dd/yyyy strings.
 * It wires the pickers so each limits the other, and fills a spinner from
 * PositivePayUtil.originTypes. Search, back and taps on the surrounding layouts all finish with
 * result code 2000.
 */
package com.ixbebex.arya3.screens.cms.positivepay;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PositivePayIssueInputHistoryFilter extends AppCompatActivity {

    private static final String TAG = PositivePayIssueInputHistoryFilter.class.getSimpleName();
    private EditText fromDate_edittext, toDate_edittext;
    private Spinner originTypeSpinner;
    /**
     * calendar is taken once in onCreate and used as the to picker's maximum, so a to date can
     * never be later than the moment this screen opened.
     */
    private Calendar fromCalendar, toCalendar ,calendar;
    private DatePickerDialog fromDialog;
    private DatePickerDialog toDialog;
    /**
     * The currently chosen dates: first parsed from the stored strings, then replaced by picker
     * picks; the click handlers read them to position the dialogs.
     */
    private Date dateFrom, dateTo;
    private Button search,clear;
    private LinearLayout slideDownFiltersLayout, linearLayoutFiltersAdvancedFiltersHistory;
    private ImageButton filtersSlideDownImageButton;
    /**
     * Stays -1 until the spinner first reports a selection, so no dropdown row is highlighted
     * before then.
     */
    private int originTypeSelectedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positive_pay_issue_input_history_filter);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();

        // The listeners below write month and day without zero padding, and SimpleDateFormat still
        // parses one-digit MM and dd fields, so those strings round-trip here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            dateFrom = dateFormat.parse(PositivePayUtil.fromDate_history);
            dateTo = dateFormat.parse(PositivePayUtil.toDate_history);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar =  Calendar.getInstance();
        fromDate_edittext.setText(PositivePayUtil.fromDate_history);
        toDate_edittext.setText(PositivePayUtil.toDate_history);

        // Both calendars start at the current time; toCalendar keeps that value until a to date is
        // picked, which matters for the setMaxDate call in the from click handler.
        fromCalendar = Calendar.getInstance();

        toCalendar = Calendar.getInstance();

        // The picker's month is 0-based, so the text adds 1: month 0, day 7 gives "1/7/" plus the
        // year. The to picker's minimum is then raised so the to date cannot come before the from
        // date.
        DatePickerDialog.OnDateSetListener dialogFrom = (datePicker, year, month, day) -> {

            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, month);
            fromCalendar.set(Calendar.DAY_OF_MONTH, day);
            dateFrom = fromCalendar.getTime();
            String fromdate = (month + 1) + "/" + day + "/" + year;
            fromDate_edittext.setText(fromdate);
            PositivePayUtil.fromDate_history = fromdate;
            toDialog.getDatePicker().setMinDate(dateFrom.getTime());
        };

        // Mirrors the from listener: it stores the pick and lowers the from picker's maximum so
        // the from date cannot pass the to date.
        DatePickerDialog.OnDateSetListener dialogTo = (datePicker, year, month, day) -> {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, month);
            toCalendar.set(Calendar.DAY_OF_MONTH, day);
            dateTo = toCalendar.getTime();
            String toDate = (month + 1) + "/" + day + "/" + year;
            toDate_edittext.setText(toDate);
            PositivePayUtil.toDate_history = toDate;
            fromDialog.getDatePicker().setMaxDate(dateTo.getTime());
        };

        // Each listener uses the other dialog, so both dialogs are created here, before any click
        // can show one and trigger a listener.
        fromDialog = new DatePickerDialog(this, dialogFrom, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
        toDialog = new DatePickerDialog(this, dialogTo, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
        fromDate_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields back from dateFrom; "MM" is 1-based, so updateDate gets month -
                // 1, e.g. "04" becomes month index 3.
                int year = Integer.valueOf((String) DateFormat.format("yyyy", dateFrom));
                int month = Integer.valueOf((String) DateFormat.format("MM", dateFrom));
                int day = Integer.valueOf((String) DateFormat.format("dd", dateFrom));
                fromDialog.updateDate(year, month - 1, day);
                fromDialog.getDatePicker().setMaxDate(toCalendar.getTimeInMillis());
                // The later setMaxDate is the one in effect, so the from picker cannot go past the
                // to date. toCalendar holds the current time until a to date is picked.
                fromDialog.getDatePicker().setMaxDate(dateTo.getTime());
                // Keeps fromCalendar on the date the dialog now shows.
                fromCalendar.set(year, month - 1, day);
                fromDialog.show();
            }
        });
        toDate_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to picker opens only once the from field has text; otherwise a toast asks
                // for a from date first.
                if(!fromDate_edittext.getText().toString().isEmpty()){
                    // When the launching intent carries both extras, the dialog is moved to dateTo
                    // first; otherwise it opens on its last date. Both branches cap it at the
                    // onCreate time.
                    if (getIntent().hasExtra("fromTransDate") && getIntent().hasExtra("toTransDate")){
                        int year = Integer.valueOf((String) DateFormat.format("yyyy", dateTo));
                        int month = Integer.valueOf((String) DateFormat.format("MM", dateTo));
                        int day = Integer.valueOf((String) DateFormat.format("dd", dateTo));
                        toDialog.updateDate(year, month - 1, day);
                        toDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                        toCalendar.set(year, month - 1, day);
                        toDialog.show();
                    }else{
                        toDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                        toDialog.show();
                    }
                }else {
                    Toast.makeText(PositivePayIssueInputHistoryFilter.this,"Please Select From Date",Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Copies the field text into the statics, then returns 2000.
        search.setOnClickListener(view1 -> {
            PositivePayUtil.fromDate_history = fromDate_edittext.getText().toString();
            PositivePayUtil.toDate_history = toDate_edittext.getText().toString();
            setResult(2000);
            finish();
        });

        clear.setOnClickListener(view -> {
            // Resets from to CommonUtil.fetchDate of the configured default range in months and to
            // to fetchDate(0), then stores both strings in the statics.
            fromDate_edittext.setText(CommonUtil.fetchDate(LoginActivity.loginResponse.getResponseData().getSystemConfiguration().getPagewiseConfig().getPositivePay().getDefaultRangeInMonth()));
            toDate_edittext.setText(CommonUtil.fetchDate(0));
            // Setting position 0 fires onItemSelected, which stores entry 1 as the type.
            originTypeSpinner.setSelection(0);
            PositivePayUtil.fromDate_history = fromDate_edittext.getText().toString();
            PositivePayUtil.toDate_history = toDate_edittext.getText().toString();
        });

        // These taps close the screen like back, without copying the field text; picker picks and
        // clear have already written the statics.
        slideDownFiltersLayout.setOnClickListener(view -> {
            setResult(2000);
            finish();
        });
        filtersSlideDownImageButton.setOnClickListener(view -> {
            setResult(2000);
            finish();
        });
        linearLayoutFiltersAdvancedFiltersHistory.setOnClickListener(view -> {
            setResult(2000);
            finish();
        });


        // Passing null instead of convertView makes every dropdown row a fresh view, so the
        // highlight colours set on one row never carry over to another.
        ArrayAdapter<String> originTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, PositivePayUtil.originTypes) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;
                // Highlight the currently selected origin type, except the first entry
                if (position == originTypeSelectedItem) {
                    if (position != 0) {
                        view.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        tv.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return view;
            }
        };
        originTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        originTypeSpinner.setAdapter(originTypeAdapter);
        // indexOf gives -1 when ISSUE_INPUT_TYPE is not in the list; Math.max turns that into
        // position 0.
        originTypeSpinner.setSelection(Math.max(0, PositivePayUtil.originTypes.indexOf(PositivePayUtil.ISSUE_INPUT_TYPE)));

        originTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                originTypeSelectedItem = position;
                // Child 0 is the view shown in the closed spinner; its text is set to white on
                // each selection.
                TextView textView = (TextView) parent.getChildAt(0);
                textView.setTextColor(Color.WHITE);
                // Position 0 stores entry 1, so ISSUE_INPUT_TYPE is never set to the first entry
                // here, and on the next open indexOf selects position 1.
                if (position == 0) {
                    PositivePayUtil.ISSUE_INPUT_TYPE = PositivePayUtil.originTypes.get(1);
                } else {
                    PositivePayUtil.ISSUE_INPUT_TYPE = PositivePayUtil.originTypes.get(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Back returns the same 2000 code as search, so the caller handles every exit the same way.
     */
    @Override
    public void onBackPressed() {
        setResult(2000);
        finish();
    }

    /**
     * Fills the view fields; onCreate calls it before wiring any listener, since every listener
     * uses these fields.
     */
    private void initViews() {
        originTypeSpinner = (Spinner) findViewById(R.id.originType_filter_spinner_positivepayhistory);
        fromDate_edittext = (EditText) findViewById(R.id.editTextFilterFromDate_positivepayhistory);
        toDate_edittext = (EditText) findViewById(R.id.editTextFilterToDate_positivepayhistory);
        search = (Button) findViewById(R.id.btnFilterSearch_positivepay);
        clear = (Button) findViewById(R.id.btnFilterClear_positivepayissueinput);
        slideDownFiltersLayout = (LinearLayout) findViewById(R.id.slideDownFiltersLayoutHistoryPositivePay);
        linearLayoutFiltersAdvancedFiltersHistory = (LinearLayout) findViewById(R.id.linearLayoutFiltersAdvancedFiltersHistory);
        filtersSlideDownImageButton = (ImageButton) findViewById(R.id.filtersSlideDownImageButton);
    }
}

/*
 * onCreate secures the window, installs the custom action bar, picks the date pattern from the
 * logged-in user's geo and fills the account line and the two date fields from the launching
 * intent. Both date fields route taps to pickDate, which parses and formats through the same
 * dateFormat field, so that field must be set before the click listeners can fire. searchFilters
 * returns all six trimmed field values with RESULT_OK. cancelFilters finishes without setting a
 * result, so the caller receives RESULT_CANCELED and no data.
 */
package com.ixbebex.arya3.screens.accounts;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Filters for an account's history: a date range (starting as the range the history was loaded
 * with), an amount range and a check number range. Search hands the values back with
 * "fromFiltersActivity"; Cancel leaves without filtering. Dates use the history's pattern:
 * dd/MM/yyyy for the IN geo, MM/dd/yyyy elsewhere.
 */
public class FiltersActivity extends AppCompatActivity {

    private EditText editTextFromDate, editTextToDate, editTextFromAmount, editTextToAmount, editTextFromCheck, editTextToCheck;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#06436f")));
        View view = getSupportActionBar().getCustomView();
        ImageButton imgActionBarBack = view.findViewById(R.id.imgActionBarBack);
        imgActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just finishes, like Cancel, and returns no result.
                finish();
            }
        });
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText("FILTERS");

        // Geo is read from LoginActivity's static login response, which must be set before this
        // screen opens. IN is matched ignoring case; every other geo puts the month first, so day
        // 5 of month 3 is written 05/03/yyyy for IN and 03/05/yyyy otherwise.
        if (LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("IN")) {
            // Locale.US keeps the digits ASCII whatever the device's locale.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        }

        TextView txtAccount = findViewById(R.id.txtFiltersAccount);
        editTextFromDate = findViewById(R.id.editTextFiltersFromDate);
        editTextToDate = findViewById(R.id.editTextFiltersToDate);
        editTextFromAmount = findViewById(R.id.editTextFiltersFromAmount);
        editTextToAmount = findViewById(R.id.editTextFiltersToAmount);
        editTextFromCheck = findViewById(R.id.editTextFiltersFromCheck);
        editTextToCheck = findViewById(R.id.editTextFiltersToCheck);

        Intent intent = getIntent();
        String productName = intent.getStringExtra("productName");
        // Without productName the label is just a space followed by the masked number.
        txtAccount.setText((productName != null ? productName : "") + " " + CommonUtil.maskAccNo(intent.getStringExtra("accNo")));
        // A missing extra gives setText(null), which leaves the field empty.
        editTextFromDate.setText(intent.getStringExtra("fromTransDate"));
        editTextToDate.setText(intent.getStringExtra("toTransDate"));

        editTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(editTextFromDate);
            }
        });
        editTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(editTextToDate);
            }
        });
    }

    /**
     * Opens a date picker on the field's date (today when it holds none) and writes the picked
     * date back in the history's pattern.
     */
    private void pickDate(final EditText field) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parse is lenient by default, so an out-of-range day rolls into the next month
            // instead of throwing; only text that can't be parsed at all keeps today.
            calendar.setTime(dateFormat.parse(field.getText().toString()));
        } catch (ParseException e) {
            // No date yet: the picker starts on today.
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are 0-based, as Calendar.set expects; the current time of day
                // stays, but the pattern prints only the date.
                picked.set(year, month, dayOfMonth);
                field.setText(dateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Each value is trimmed text and may be empty; this screen does not parse them or compare from
     * with to.
     */
    public void searchFilters(View view) {
        Intent result = new Intent();
        result.putExtra("fromFiltersActivity", true);
        result.putExtra("fromDate", editTextFromDate.getText().toString().trim());
        result.putExtra("toDate", editTextToDate.getText().toString().trim());
        result.putExtra("fromAmount", editTextFromAmount.getText().toString().trim());
        result.putExtra("toAmount", editTextToAmount.getText().toString().trim());
        result.putExtra("fromCheck", editTextFromCheck.getText().toString().trim());
        result.putExtra("toCheck", editTextToCheck.getText().toString().trim());
        setResult(RESULT_OK, result);
        finish();
    }

    public void cancelFilters(View view) {
        finish();
    }
}

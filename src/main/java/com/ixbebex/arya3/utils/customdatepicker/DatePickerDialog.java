package com.ixbebex.arya3.utils.customdatepicker;

/** The app's date picker: screens implement its listener to receive a picked date. */
public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }
}

/*
 * The listener is handed in through newDatePicker rather than the arguments, and it receives the
 * picked date.
 */
package com.velmenix.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog opened on today's date.
 */
public class DatePickerHelper extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerHelper newDatePicker(DatePickerDialog.OnDateSetListener listener) {
        DatePickerHelper picker = new DatePickerHelper();
        picker.listener = listener;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Today is read when the dialog is created, in the device's default time zone.
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so March, for example, passes
        // 2 straight through.
        return new DatePickerDialog(getActivity(), listener, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}

package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zenefits.fismobile.R;

import java.util.Calendar;

/**
 * The Class DatePickerDialog shows a custom date picker.
 */
public class DatePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener {

    /** The date listener. */
    final DateSelectionListener dateListener;
    
    /** The date picker. */
    DatePicker datePicker;
    
    /** The today's date. */
    private final Calendar today = Calendar.getInstance();
    
    /** The selected date. */
    private final Calendar selectedDate;
    
    /**
     * Instantiates a new date picker dialog.
     *
     * @param a the application context
     * @param c the callback
     * @param year the year
     * @param month the month
     * @param day the day
     */
    public DatePickerDialog(Context a, DateSelectionListener c
            , int year, int month, int day) {
        // The dialog uses the no-title style, and the custom layout supplies its own buttons.
        super(a, R.style.FIS_Dialog_NoTitle);
        
        dateListener = c;
        selectedDate = Calendar.getInstance();
        // month is zero-based, as in Calendar (0 = January). The time of day stays at the moment
        // of construction.
        selectedDate.set(year, month, day);
    }

    /**
     * Disable input into EditText controls in the DatePicker control.
     *
     * @param root the root
     */
    private void disableEditTexts(ViewGroup root) {
        // Walks nested groups recursively, because the EditTexts sit several levels deep inside
        // DatePicker.
        if (root != null) {
            for (int k = 0; k < root.getChildCount(); k++) {
                View child = root.getChildAt(k);
                if (child instanceof ViewGroup) {
                    disableEditTexts((ViewGroup) child);
                } else if (child != null && (child instanceof EditText)) {
                    
                    /** Disable input into the EditText fields. */
                    child.setLongClickable(false);
                    child.setClickable(false);
                    child.setFocusable(false);
                }
            }
        }
    }

    /**
     * Gets the selected date.
     *
     * @return the date currently selected.
     */
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.date_picker_dlg);

        datePicker = (DatePicker) findViewById(R.id.picker);
        findViewById(R.id.btn_cancel).setOnClickListener(
                new CancelClickListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(
                new OkClickListener(this));

        disableEditTexts(datePicker);
        
        // On recreation the picker is set up in onRestoreInstanceState instead, so the saved date
        // is not overwritten here.
        if (savedInstanceState == null) {
            datePicker.init(selectedDate.get(Calendar.YEAR)
                    , selectedDate.get(Calendar.MONTH)
                    , selectedDate.get(Calendar.DAY_OF_MONTH), this);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int mon, int day) {

        // Keep the year between 15 years before and 20 years after the current year
        int maxYear = today.get(Calendar.YEAR) + 20;
        // With the current year Y, the allowed range is Y-15 to Y+20. Picking Y+25 resets the
        // picker to Y+20 and keeps the month and day.
        int minYear = today.get(Calendar.YEAR) - 15;
        if (year > maxYear || year < minYear) { 
            int newyear = year > maxYear ? maxYear : minYear;
            // An out-of-range pick is never copied into selectedDate.
            datePicker.init(newyear, mon, day, this);
        } else {
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, mon);
            selectedDate.set(Calendar.DAY_OF_MONTH, day);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // These keys must match the ones written in onSaveInstanceState.
        int month = savedInstanceState.getInt("month");
        int year = savedInstanceState.getInt("year");
        int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The picker's shown date is saved, not selectedDate, so a rotation keeps what the user
        // last saw.
        state.putInt("month", datePicker.getMonth());
        state.putInt("year", datePicker.getYear());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }
}

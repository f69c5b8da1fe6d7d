/*
 * Shows a date picker that opens on today's date. It writes the chosen date into
 * StudentEditFragment's shared birth label as year-month-day, then decides again whether the save
 * button is enabled, using the other shared inputs. It depends on that fragment's static views,
 * which its createContentView assigns, before the dialog reports a date.
 */
package com.valsazo.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.LogUtil;

import java.util.Calendar;

public class BirthDatePickerFragment extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        LogUtil.error("YEAR"+year+"MOUTH"+month+" DAY"+day);
        // DatePicker months are zero-based, so one is added, and single digits get a leading zero:
        // month 2 and day 5 become "-03-05".
        String monthText = month+1<10?"0"+(month+1):""+(month+1);
        String dayText = day<10?"0"+day:""+day;
        StudentEditFragment.birthText.setTextColor(ContextUtils.getColor(R.color.black_2));
        StudentEditFragment.birthText.setText(year+"-"+monthText+"-"+dayText);
        if(StudentEditFragment.addressInput.getText().toString().trim().length()>0&&StudentEditFragment.birthText.getText().toString().trim().length()>0&&StudentEditFragment.genderGroup.getCheckedRadioButtonId()!=-1){
            StudentEditFragment.saveButton.setEnabled(true);
        }else{
            StudentEditFragment.saveButton.setEnabled(false);
        }

    }
}

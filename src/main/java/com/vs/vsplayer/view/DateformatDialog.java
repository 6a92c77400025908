/*
 * A centered dialog where the user picks a date format and a 12- or 24-hour clock with two
 * spinners. Each time it starts, it sizes its window, formats the current date with every pattern
 * from DateUtils.getDateformatList() to build the date choices, and restores the saved indices
 * from CacheUtils. Each selection is saved back through CacheUtils, a "date_time_format_changed"
 * string is posted on the default EventBus, and a preview label is updated.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DateformatDialog extends CenterDialog {
    private Spinner spinnerDate;
    private Spinner spinnerTime;
    private TextView tv_date;
    private TextView tv_time;
    private String[] dateList;

    public DateformatDialog(Context context, OnItemClickListener onItemClickListener) {
        setmOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_540);
        getDialog().getWindow().setAttributes(attributes);

        spinnerDate = (Spinner) getRootView().findViewById(R.id.spinner_date);
        spinnerTime = (Spinner) getRootView().findViewById(R.id.spinner_time);
        tv_date = (TextView) getRootView().findViewById(R.id.tv_date);
        tv_time = (TextView) getRootView().findViewById(R.id.tv_time);

        Collection<SimpleDateFormat> dateformatList = DateUtils.getDateformatList();
        int index = 0;
        // Fills dateList in the collection's iteration order, which is the order the spinner shows
        // and the index saved to CacheUtils.
        dateList = new String[dateformatList.size()];
        for (SimpleDateFormat dateformat : dateformatList) {
            dateList[index] = dateformat.format(new Date());
            index++;
        }
        initSpinners(spinnerDate, dateList);
        initSpinners(spinnerTime, new String[]{"12 hour clock", "24 hour clock"});
        initListener();
    }

    private void initListener() {
        // The saved index must be within dateList's length, which is the number of patterns
        // DateUtils returns.
        spinnerDate.setSelection(CacheUtils.getDateformatIndex(getContext()));
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CacheUtils.setDateformatIndex(view.getContext(), i);
                EventBus.getDefault().post("date_time_format_changed");
                tv_date.setText(dateList[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerTime.setSelection(CacheUtils.getTimeformatIndex(getContext()));
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CacheUtils.setTimeformatIndex(view.getContext(), i);
                EventBus.getDefault().post("date_time_format_changed");
                // Index 0 is "12 hour clock" and maps to Constant.time12; any other index uses
                // Constant.time24.
                if (i == 0) {
                    tv_time.setText(Constant.time12.format(new Date()));

                } else {
                    tv_time.setText(Constant.time24.format(new Date()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initSpinners(Spinner spinner, String[] arrays) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item3, arrays);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dialog_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setPopupBackgroundResource(R.drawable.account_list_bg_white_shape);
        spinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MENU on key release clicks the spinner, which opens its dropdown.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
                    v.performClick();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public int getContentLayoutID() {
        return R.layout.dialog_date_format_select;
    }
}

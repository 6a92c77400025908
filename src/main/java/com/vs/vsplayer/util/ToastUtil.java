/*
 * Shows a short custom toast: each overload inflates R.layout.toast_layout as a TextView, sets its
 * text and a nearly opaque background, and pins it to the bottom centre of the screen. The view
 * and toast are built on VSApplication.application, so that field must be set before any call.
 */
package com.vs.vsplayer.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;

public class ToastUtil {

    public static void show(Context context, String text){
        Toast toast = new Toast(VSApplication.application);
        TextView textView = (TextView) LayoutInflater.from(VSApplication.application).inflate(R.layout.toast_layout, null);
        // Alpha runs from 0 to 255, so 250 leaves the background about 98% opaque.
        textView.getBackground().setAlpha(250);
        textView.setText(text);
        toast.setView(textView);
        // The y offset lifts the toast above the bottom edge by the R.dimen.dp60 dimension, cut
        // from float to whole pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int) VSApplication.application.getResources().getDimension(R.dimen.dp60));
        toast.show();
    }


    public static void show(String text){
        Toast toast = new Toast(VSApplication.application);
        TextView textView = (TextView) LayoutInflater.from(VSApplication.application).inflate(R.layout.toast_layout, null);
        textView.getBackground().setAlpha(250);
        textView.setText(text);
        toast.setView(textView);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int) VSApplication.application.getResources().getDimension(R.dimen.dp60));
        toast.show();
    }
}

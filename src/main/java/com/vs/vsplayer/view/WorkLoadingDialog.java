/*
 * Shows a modal loading dialog with no title, built from the dialog_workthread layout under the
 * fixed tag "WorkThreadDialog". The style is set in onCreate, before the dialog exists, and the
 * dim level is set in onStart, once the dialog's window exists.
 */
package com.vs.vsplayer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;

public class WorkLoadingDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题样式
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment puts the returned view into its dialog
        // itself.
        View v = inflater.inflate(R.layout.dialog_workthread,
                container, false);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();


        //背景黑暗度
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = 0.4f;
        // Changing lp alone does nothing; setAttributes is what applies the 0.4 dim to the window.
        getDialog().getWindow().setAttributes(lp);
    }

    public void show(FragmentManager manager) {
        LogUtils.e(" xxm   start show2 " + manager);
        // The fixed tag lets the fragment manager look up this dialog by that name later.
        show(manager, "WorkThreadDialog");
        LogUtils.e(" xxm   start show2 " + manager);
    }

}

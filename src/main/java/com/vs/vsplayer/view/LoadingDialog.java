/*
 * Shows a full-screen loading dialog built from the loading_dialog layout. Every constructor runs
 * initView, which sets the content and turns off both cancel by back key and cancel by outside
 * touch, so only code can close it. show() then sets the window to match the parent in both
 * directions, centered.
 */
package com.vs.vsplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vs.vsplayer.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        // Without a theme argument, the progresss_dialog style is used.
        this(context, R.style.progresss_dialog);
        initView(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    public void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.vs.vsplayer.R.layout.loading_dialog, null, false);
        this.setContentView(view);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }




    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the full-screen size replaces whatever size the window had
        // when it was first shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }


}

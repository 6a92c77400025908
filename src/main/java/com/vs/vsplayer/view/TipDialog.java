/*
 * Builds undecorated, non-dimming tip dialogs from one of several layouts, each picked by
 * constructor overload. One overload takes a layout ID, is not cancelable, and gives only the
 * network and customer layouts a working close button. Another fills a full-screen help layout
 * with text assembled from string resources. A third shows the network layout with optional caller
 * text and a close button. Only the layout-ID overload calls setCancelable(false).
 */
package com.vs.vsplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;

public class TipDialog extends Dialog {


    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
        // A transparent window background with zero dim leaves only the layout's own drawing
        // visible over the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
        setCancelable(false);
        // Any other layout ID gets no close-button listener. Because the dialog is not cancelable,
        // it must then be dismissed by code.
        switch (layoutId){
            case R.layout.dialog_network:
            case R.layout.dialog_customer:{
                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialog.this.dismiss();
                    }
                });
            } break;
        }

    }

    /**
     * The text and tipTp1 arguments are not read. The content always comes from the application
     * context's string resources, one labelled line per import type.
     */
    public TipDialog(Context context, String text, boolean tipTp1) {
        super(context);
        setContentView(R.layout.activity_local_import_help);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
       TextView textView = findViewById(R.id.tv_tip_content);
       textView.setText(VSApplication.applicationBaseContext.getString(R.string.tip1_cintent1)
               +"\nXtream/X："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content2)
               +"\nStalker/S："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content3)
               +"\n1-Stream/1："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content2)
               +"\nCustomize/C："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content4)
               +"\nNetwork URL/N："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content4)
               +"\nM3U playlist/M："
               +VSApplication.applicationBaseContext.getString(R.string.tip1_content5));

    }

    public TipDialog(Context context, String text) {
        super(context);
        setContentView(R.layout.dialog_network);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For null or empty text, the layout's own default content text stays in place.
        if (text != null && !text.isEmpty()) {
            TextView textView = findViewById(R.id.tv_content);
            textView.setText(text);
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.this.dismiss();
            }
        });
    }
}

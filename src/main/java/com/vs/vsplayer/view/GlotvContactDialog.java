/*
 * Centered dialog that shows a contact layout with a next button; the button forwards its click to
 * the optional listener and then dismisses the dialog.
 */
package com.vs.vsplayer.view;

import android.view.View;
import android.view.WindowManager;

import com.vs.vsplayer.R;

public class GlotvContactDialog extends CenterDialog {
    /**
     * Optional; when it is null the button only dismisses the dialog.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;

    }


    @Override
    public int getContentLayoutID() {
        return R.layout.dialog_glotvme_contact;
    }


    @Override
    public void onStart() {
        super.onStart();
        View inflate = getRootView();
        View btn_next = inflate.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                GlotvContactDialog.this.dismiss();
            }
        });

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Dims what lies behind the dialog to 0.95 of full darkness.
        lp.dimAmount = 0.95f;
        getDialog().getWindow().setAttributes(lp);

    }



}

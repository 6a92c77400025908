/*
 * Shows a dialog built from the record-result layout that displays the reason text passed in and
 * closes itself when its close button is pressed.
 */
package com.vs.vsplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vs.vsplayer.R;

public class RecordResultDialog extends Dialog {
    private final TextView reason;

    public RecordResultDialog(Context context, String rsn) {
        super(context);
        setContentView(R.layout.dialog_record_result);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        reason = findViewById(R.id.tv_reason);
        // The text is set once here; the dialog keeps no other reference to the reason.
        reason.setText(rsn);


    }
}

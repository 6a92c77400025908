/*
 * Shows a fixed network-connection prompt with OK and Cancel as a DialogFragment. onCreateView
 * inflates dialog_alert_no_top. onViewCreated sets the message to network_connect_tip and connects
 * both buttons to the ClickListener. onStart sizes the dialog window to 400 dp wide with a wrapped
 * height and dims what is behind it by half. The buttons only call the listener, and nothing in
 * this class dismisses the dialog, so closing it is up to the caller.
 */
package com.vs.vsplayer.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vs.vsplayer.R;

public class NetworkDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alert_no_top, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's dialog exists by onStart, so its window size and dim are applied here
        // each time the fragment starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().getWindow().setDimAmount(0.5f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_message = view.findViewById(R.id.tv_message);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        Button btn_cancle = view.findViewById(R.id.btn_cancel);
        tv_message.setText(getString(R.string.network_connect_tip));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set any time before a click;
                // without one, the click does nothing.
                if (mClickListener != null) {
                    mClickListener.confirmClick();
                }
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.cancleClick();
                }
            }
        });

    }

    /**
     * Callbacks for the two buttons; the implementer decides what confirming or cancelling does,
     * including closing the dialog.
     */
    public interface ClickListener {
        void confirmClick();
        void cancleClick();
    }

    private ClickListener mClickListener;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}

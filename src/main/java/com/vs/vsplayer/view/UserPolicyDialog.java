/*
 * Shows a fixed-size policy dialog whose text is read from the user_policy asset and whose choice
 * is reported through OnSelectListener. The content views are looked up in onCreate, and the
 * window is sized in onStart. The disagree button starts disabled, so only agree can be clicked
 * unless other code enables it. Focus is shown by button transparency.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vs.vsplayer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UserPolicyDialog extends CenterDialog implements View.OnFocusChangeListener {
    private OnSelectListener listener;

    public UserPolicyDialog(Context context, OnItemClickListener itemClickListener) {
        setmOnItemClickListener(itemClickListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Size comes from the dp_960 and dp_560 dimension resources and is applied on every start,
        // overriding the layout's own size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_960);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_560);
        getDialog().getWindow().setAttributes(params);
    }

    private TextView tv_content;
    private Button btn_agree;
    private Button btn_disgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_content = getRootView().findViewById(R.id.tv_content);
        btn_agree = getRootView().findViewById(R.id.btn_agree);

        btn_disgree = getRootView().findViewById(R.id.btn_disgree);
        // While disabled, the disagree button cannot be clicked, so its click listener below does
        // not run.
        btn_disgree.setEnabled(false);

        setListener();
        initData();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void setListener() {
        btn_agree.setOnFocusChangeListener(this);
        btn_disgree.setOnFocusChangeListener(this);


        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before the listener hears the choice. A missing listener
                // just closes the dialog.
                UserPolicyDialog.this.dismiss();
                if (listener != null) {
                    listener.onSelect(true);
                }
            }
        });
        btn_disgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPolicyDialog.this.dismiss();
                if (listener != null) {
                    listener.onSelect(false);
                }
            }
        });
    }

    private void initData() {
        // try-with-resources closes the reader chain in reverse order even when reading fails. The
        // reader uses the platform default charset.
        try (InputStream is = getContext().getAssets().open("user_policy");
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr)) {
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line=br.readLine();
                if (line==null) {
                    break;
                }
                // readLine strips line terminators and none are added back, so all lines of the
                // asset are joined into one run of text.
                buffer.append(line);
            }
            tv_content.setText(buffer.toString());

        } catch  (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A focused button is fully opaque and an unfocused one is drawn at 60% opacity.
        view.setAlpha(hasFocus?1.0F:0.6F);

    }
    public interface OnSelectListener {
        void onSelect(boolean agree);
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.dialog_user_policy;
    }
}

/*
 * An edit text that delays each single-character delete by 300 ms on a shared handler and swallows
 * further delete presses while one is pending. A held delete key therefore removes one character
 * per pending cycle instead of one per key repeat. Any text change cancels the pending delete and
 * clears the flag, and removeCall lets outside code cancel it too.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.vs.vsplayer.utils.TaskUtils;

public class VsEditText extends AppCompatEditText {
    private boolean deleAfter;
    private Runnable runnable;


    public VsEditText(Context context) {
        super(context);
        setDelControl();
    }

    public VsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDelControl();
    }

    public VsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDelControl();
    }

    private void setDelControl() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // The delayed delete always removes the last character of the whole text and moves
                // the cursor to the end, whatever the cursor position was. For example, "abc"
                // becomes "ab" with the cursor at 2.
                String olStr = getText().toString();
                if (TextUtils.isEmpty(olStr)) {
                    deleAfter = false;
                    return;
                }
                olStr = olStr.substring(0, olStr.length() - 1);
                // setText fires afterTextChanged, which clears deleAfter again and removes the
                // runnable if it was re-posted.
                setText(olStr);
                setSelection(olStr.length());
                deleAfter = false;
            }
        };
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, typed or set from code, cancels a pending delayed delete, so the
                // delete cannot act on text that has since changed.
                TaskUtils.handler().removeCallbacks(runnable);

                deleAfter = false;
            }
        });
    }

    public void removeCall() {
        TaskUtils.handler().removeCallbacks(runnable);
    }

    public void setDeleAfter(boolean deleAfter) {
        this.deleAfter = deleAfter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            // With a selected range, delete runs at once through the normal path and removes the
            // selection.
            if(getSelectionStart()!=getSelectionEnd()){
                return super.onKeyDown(keyCode, event);
            }
            // Key repeats that arrive during the 300 ms wait are consumed without effect.
            if (deleAfter) return true;
            TaskUtils.handler().removeCallbacks(runnable);
            TaskUtils.handler().postDelayed(runnable, 300L);
            deleAfter = true;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

package com.vs.vsplayer.base;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

/**
 * Base of the app's content fragments.
 */
public class BaseFragment extends Fragment {

    /** Progress as a whole percent, e.g. 45 of 60 gives "75%". */
    public String getPercentStr(int progress, int max) {
        if (max <= 0) {
            return "0%";
        }
        return new DecimalFormat("0").format((float) progress / max * 100) + "%";
    }

    /** Puts the cursor after the text whenever one of these fields gains focus. */
    public void moveFocusToEnd(EditText... editTexts) {
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.getText().length());
                }
            }
        };
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setOnFocusChangeListener(listener);
            }
        }
    }
}

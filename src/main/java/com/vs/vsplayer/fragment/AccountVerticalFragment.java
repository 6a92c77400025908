/*
 * Vertical fragment variant that keeps its parent's view setup and then paints the root view with
 * a fixed drawable background.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.view.View;

import com.vs.vsplayer.R;

public class AccountVerticalFragment extends VsVerticalFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.drawable.common_bg8);
    }
}

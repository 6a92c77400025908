/*
 * Serves as the base for centered dialogs, using the platform android.app.DialogFragment.
 * Subclasses supply the layout through getContentLayoutID. It inflates that layout, keeps the root
 * view after creation for later lookups, and gives the window a transparent background on start so
 * only the layout itself is drawn.
 */
package com.vs.vsplayer.view;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vs.vsplayer.R;

public abstract class CenterDialog extends DialogFragment {

    /**
     * Stored for subclasses to call; nothing in this class invokes it.
     */
    protected OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(CenterDialog.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutID(), container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null until the view is created, so getRootView and setQRCode depend on this step
        // having run.
        rootView = view;
    }

    @Override
    public void onStart() {
        super.onStart();

        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getRootView() {
        return rootView;
    }

    public abstract int getContentLayoutID();


    /**
     * Requires the layout to contain iv_about_qr_code and the view to exist; a null rootView
     * throws.
     */
    public void setQRCode(Bitmap qrCodeBitmap){
        ((ImageView)rootView.findViewById(R.id.iv_about_qr_code)).setImageBitmap(qrCodeBitmap);
    }


    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}

/*
 * A list row that inflates a title and a mark image into itself and implements Checkable by
 * showing or hiding that image. The image's visibility is the only record of the checked state:
 * setChecked writes it, and isChecked and toggle read and flip it. When a view lookup finds
 * nothing, setTitle and setChecked do nothing and isChecked reports false.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;

public class SingleItemView extends FrameLayout implements Checkable {

    private TextView titleView;
    private ImageView imageView;

    public SingleItemView(Context context) {
        super(context);
        initView();
    }

    public SingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // With attachToRoot set to true, inflate returns this frame itself, so the lookups below
        // search the children just added to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_list_item2, this, true);
        titleView = view.findViewById(R.id.tiltle);
        imageView = view.findViewById(R.id.radiobutton);
    }


    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        LogUtils.d(" setChecked imageView==" + imageView);
        if (imageView != null) {
            // GONE rather than INVISIBLE, so an unchecked row also gives up the image's layout
            // space.
            imageView.setVisibility(checked ? VISIBLE : GONE);
        }
    }

    /**
     * Callers get the same image that holds the checked state, so changing its visibility directly
     * changes what isChecked reports.
     */
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean isChecked() {
        // Only the image's own visibility counts, so a checked row off screen still reads as
        // checked.
        if (imageView == null) return false;
        return imageView.getVisibility() == VISIBLE;
    }

    @Override
    public void toggle() {
        if (imageView == null) return;
        // This goes through isChecked, so a toggle inside a hidden parent flips the image's own
        // visibility.
        if (isChecked()) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
        }
    }
}

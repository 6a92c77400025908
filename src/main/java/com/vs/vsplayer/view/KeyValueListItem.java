/*
 * Row with a key label and a value label inflated from a layout; every constructor runs init, so
 * both labels are bound right away. setTitle adds a trailing colon when the title has none and
 * ignores empty titles. setValue passes its text through unchanged, including null.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;

public class KeyValueListItem extends LinearLayout {

    private TextView mKeyTextView;  //title
    private TextView mValueTextView;    //value


    public KeyValueListItem(Context context) {
        super(context);
        init();
    }

    public KeyValueListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyValueListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.key_value_list_item, this);
        mKeyTextView = (TextView) view.findViewById(R.id.tv_key);
        mValueTextView = (TextView) view.findViewById(R.id.tv_value);
        // Replaces only the bottom padding, with the dp_8 dimension, and keeps the other three
        // paddings as they were.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.dp_8));
        LogUtils.i("mKeyTextView= " + mKeyTextView);
        LogUtils.i("mValueTextView= " + mValueTextView);

    }


    public void setTitle(String title) {
        // Null or empty titles leave the previous key text in place.
        if (TextUtils.isEmpty(title))
            return;

        if (mKeyTextView != null) {
            // Example: "Year" becomes "Year:", while "Time: 10" is left as is because it already
            // contains a colon somewhere.
            if (!title.contains(":")) {
                title = title + ":";
            }
            mKeyTextView.setText(title);
        } else
            LogUtils.w("mKeyTextView==null");
    }


    public void setValue(String value) {

        if (mValueTextView != null) {
            mValueTextView.setText(value);
        } else
            LogUtils.w("mValueTextView==null");

    }

}

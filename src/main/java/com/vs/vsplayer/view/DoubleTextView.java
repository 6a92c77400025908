/*
 * Hosts two text views, inflated from a layout into this linear layout, and styles them from XML
 * attributes. The attribute constructor inflates first, then reads colors, sizes and the initial
 * text, then looks up both views and applies those values. Both views therefore exist before
 * setText1 and setText2 are called. Callers can later replace either text, and null is shown as an
 * empty string.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;

//两个textview
public class DoubleTextView extends LinearLayout {

    /**
     * Initial text from the dtvText attribute; it is applied to the first view only.
     */
    private String text;
    private int textColor1, textColor2;
    private float textSize1, textSize2;
    private TextView tv1, tv2;

    public DoubleTextView(Context context) {
        super(context);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_view_two_text, this);
        initAttr(context, attrs);
        initView();
    }


    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
        textSize1 = typedArray.getDimension(R.styleable.DoubleTextView_dtvTextSize1, 0);
        textSize2 = typedArray.getDimension(R.styleable.DoubleTextView_dtvTextSize2, 0);
        textColor1 = typedArray.getColor(R.styleable.DoubleTextView_dtvTextColor1, 0);
        textColor2 = typedArray.getColor(R.styleable.DoubleTextView_dtvTextColor2, 0);
        text = typedArray.getString(R.styleable.DoubleTextView_dtvText);
        typedArray.recycle();
    }

    private void initView() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv1.setTextColor(textColor1);
        // A size of 0 means the attribute was absent, so the layout's own size is kept;
        // getDimension already returns pixels, hence the pixel unit.
        if (textSize1 > 0) {
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
        }
        tv2.setTextColor(textColor2);
        if (textSize2 > 0) {
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }
        // Without dtvText the first view keeps whatever text the layout gives it.
        if (text == null) {
            return;
        }
        tv1.setText(text);
    }


    public void setText1(String text) {
        if (text == null) {
            tv1.setText("");

            return;
        }
        tv1.setText(text);
    }

    public void setText2(String text) {
        if (text == null) {

            tv2.setText("");
            return;
        }
        tv2.setText(text);
    }
}

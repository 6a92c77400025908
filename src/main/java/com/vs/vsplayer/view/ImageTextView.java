/*
 * Compound view with an icon above a text label, both inflated from a layout. The attribute
 * constructor inflates the layout, reads the attributes and binds them to the views. It then makes
 * the label visible only while the label holds focus.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;

/**
 * 上图下文字的形式
 */
public class ImageTextView extends LinearLayout {

    private float textDimen, marginDimen;
    private String text;
    private int imagRes;
    private View icon;
    private TextView name;

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_image_text, this);
        initAttr(context, attrs);
        initView();
        initListener();

    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        textDimen = typedArray.getDimension(R.styleable.ImageTextView_itvTextSize, 0);
        marginDimen = typedArray.getDimension(R.styleable.ImageTextView_itvTextMargin, 0);
        text = typedArray.getString(R.styleable.ImageTextView_itvText);
        // A resource id of 0 means the icon attribute is absent; initView then leaves the layout's
        // icon background unchanged.
        imagRes = typedArray.getResourceId(R.styleable.ImageTextView_itvTextIcon, 0);
        typedArray.recycle();

    }


    private void initView() {
        icon = findViewById(R.id.iv_icon);
        name = (TextView) findViewById(R.id.tv_name);
        // A missing itvText attribute yields null, which the text view shows as empty.
        name.setText(text);
        if (imagRes != 0) {
            icon.setBackgroundResource(imagRes);
        }
    }

    private void initListener() {
        // The label toggles on its own focus changes; INVISIBLE keeps its space in the layout, so
        // the icon does not shift when the label hides.
        name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    name.setVisibility(VISIBLE);
                } else {
                    name.setVisibility(INVISIBLE);
                }
            }
        });
    }
}

/*
 * ListView whose measured height is capped by the maxListHeight styled attribute. The attribute is
 * read only in the three-argument constructor, which the two-argument one calls. onMeasure swaps
 * in an AT_MOST spec of the cap only when the cap fits within the offered height.
 */
package com.vs.vsplayer.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.vs.vsplayer.R;

/**
 * 可限制最大高度的ListView
 */

public class HeightListView extends ListView {

    /**
     * Maximum height in pixels. The two- and three-argument constructors read the styled attribute;
     * the one-argument constructor keeps 100.
     */
    private float mMaxHeight = 100;// ListView的最大高度

    public HeightListView(Context context) {
        super(context);
    }

    public HeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public HeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性中的最大高度
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeightListView, 0, defStyle);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.HeightListView_maxListHeight) {
                // The value is in pixels. A value of -1 would turn the cap off, because onMeasure
                // requires mMaxHeight > -1.
                mMaxHeight = a.getDimension(attr, -1);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
         /*
         * 只有可用高度不小于maxheight时才会采用maxheight测算值，
         * 否则heightMeasureSpec不变
         */
        if (mMaxHeight <= specSize && mMaxHeight > -1) {
            // Example: with an offered height of 800 px and a cap of 500, the spec becomes AT_MOST
            // 500. With an offered 300 px the original spec is kept. intValue truncates, so a cap
            // of 500.7 gives 500.
            int measureMode = MeasureSpec.AT_MOST;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), measureMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

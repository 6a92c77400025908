/*
 * Draws two lines of white text over a progress bar: the percentage, centred, and an optional
 * network-speed string near the bottom. Both setProgress overloads rebuild the percentage and set
 * the speed text, then redraw. ClearText blanks both strings. The setters and onDraw are
 * synchronized on the view because they share the two strings.
 */
package com.vs.vsplayer.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vs.vsplayer.R;

@SuppressLint("AppCompatCustomView")
public class MyProgressBar extends ProgressBar {

    private static final String TAG = "MyProgressBar";
    Paint mPaint;
    String text;
    String netWorkText;

    public MyProgressBar(Context context) {
        super(context);
        initText();
    }

    public MyProgressBar(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }


    @Override
    public synchronized void setProgress(int progress) {
        // The one-argument form blanks the speed text, so a speed string survives only until the
        // next plain progress update.
        setText(progress);
        setNetWorkText("");
        invalidate();
        super.setProgress(progress);
    }

    public synchronized void setProgress(int progress, String netWorkSpeedText) {
        setText(progress);
        setNetWorkText(netWorkSpeedText);
        invalidate();
        super.setProgress(progress);
    }

    public synchronized void setNetworkspeed(String netWorkSpeedText) {
        setNetWorkText(netWorkSpeedText);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Percentage text centered in the bar
        Rect rect = new Rect();
        this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // The centre of the measured text bounds is placed at the view centre; subtracting centerY
        // is needed because drawText takes a baseline, not a top. The text is then raised by half
        // the bottom padding.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY() - getPaddingBottom() / 2;
        canvas.drawText(this.text, x, y, this.mPaint);

        // Network speed text near the bottom
        Rect rect1 = new Rect();
        this.mPaint.getTextBounds(this.netWorkText, 0, this.netWorkText.length(), rect1);
        int x1 = getWidth() / 2 - rect1.centerX();
        // The speed text's baseline sits its own height plus the dp_5 dimension above the bottom
        // edge.
        int y1 = getHeight() - rect1.height() - getResources().getDimensionPixelOffset(R.dimen.dp_5);
        canvas.drawText(this.netWorkText, x1, y1, this.mPaint);
    }

    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.sp_14));
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.WHITE);
    }

    private void setText() {
        setText(getProgress());
    }


    public void ClearText() {
        this.text = "";
        this.netWorkText = "";
        invalidate();
    }

    /**
     * Returns false when the text was never set; returns true only after ClearText, because
     * setText always produces a string ending in %.
     */
    public boolean isTextEmpty() {
        if (this.text == null)
            return false;
        return TextUtils.isEmpty(this.text);
    }

    private void setText(int paramInt) {
        // Integer math multiplies before dividing: progress 37 with max 200 gives 3700 / 200 = 18,
        // so "18%". getMax() must not be zero, or the division throws.
        this.text = (paramInt * 100 / getMax() + "%");
    }


    private void setNetWorkText(String netWorkSpeedText) {
        this.netWorkText = netWorkSpeedText;
    }
}

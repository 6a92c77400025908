/*
 * Draws a fixed-width ring centred in the padded area, an arc over it in proportion to the parsed
 * rating, and optional centred text. setDonut_progress and setText only store their values and
 * invalidate. onDraw recomputes all geometry from the current size and padding on every draw, so
 * the view needs no measuring logic of its own.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rating ring: a grey ring with an arc for the rating (0 to 10, so "7.5" fills three quarters)
 * and the rating text in its centre.
 */
public class DonutProgress extends View {
    /**
     * The rating that fills the whole ring.
     */
    private static final float MAX = 10f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are given in dp and converted with the screen density, e.g.
        // 3 dp becomes 6 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF48DAF7);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * Sets the rating shown by the arc. A value that is not a number leaves the arc empty; values
     * are kept within 0 to 10.
     */
    public void setDonut_progress(String rating) {
        float value;
        try {
            // A null rating throws here inside the try, so it also ends up as 0.
            value = Float.parseFloat(rating.trim());
        } catch (Exception e) {
            value = 0;
        }
        // Clamping means "12" gives a full ring and "-3" an empty one.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // size is the side of the largest square that fits in the padded area. left and top centre
        // that square along the longer axis.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by half the stroke because strokes are centred on their path; without this the
        // outer half of the ring would be clipped at the view edges.
        rect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        canvas.drawOval(rect, ringPaint);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise, so 7.5 sweeps 270 degrees.
        canvas.drawArc(rect, -90, 360f * progress / MAX, false, progressPaint);
        if (!TextUtils.isEmpty(text)) {
            // Caps the text at a third of the ring's diameter. Because the cap starts from the
            // current size, a smaller size set on an earlier draw carries over to later draws.
            textPaint.setTextSize(Math.min(textPaint.getTextSize(), size / 3f));
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline until the glyphs sit centred on the ring's middle.
            float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, rect.centerX(), y, textPaint);
        }
    }
}

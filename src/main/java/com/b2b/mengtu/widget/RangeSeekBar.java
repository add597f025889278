/*
 * Keeps the bounds and both thumb values in floats and maps between values and pixel x along a
 * track inset by the thumb radius. Drawing reads only those values. A press picks the nearer
 * thumb; each later position, including the release point, becomes a whole value held on its side
 * of the other thumb. Redraw and listener happen only when a value actually changed. setValue
 * moves the thumbs without notifying the listener.
 */
package com.b2b.mengtu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs selecting a range. The bounds come from android:min (default 0) and
 * android:max (default 100); values move in whole units and the thumbs never cross.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once from the attributes and never changed afterward.
     */
    private float minValue;
    private float maxValue;
    /**
     * setValue and moveTo keep leftValue at or below rightValue.
     */
    private float leftValue;
    private float rightValue;
    /**
     * 12dp in pixels, for example 24px at density 2. It also insets the track so end thumbs fit.
     */
    private final float radius;
    private final float trackHeight;
    /** Thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragging;
    private OnRangeChangedListener listener;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        trackHeight = 3 * density;
        minValue = readInt(context, attrs, android.R.attr.min, 0);
        maxValue = readInt(context, attrs, android.R.attr.max, 100);
        leftValue = minValue;
        rightValue = maxValue;
    }

    private static int readInt(Context context, AttributeSet attrs, int attr, int def) {
        // Asking for one attribute per array makes index 0 the requested one, and the array is
        // recycled before returning.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int value = a.getInt(0, def);
        a.recycle();
        return value;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Places both thumbs; values are clamped to the bounds and to each other.
     */
    public void setValue(float min, float max) {
        // Values are rounded, then clamped. With bounds 0..100, setValue(10.6, 5) gives left 11
        // and right clamp(5, 11, 100) = 11, so right is raised to meet left.
        leftValue = clamp(Math.round(min), minValue, maxValue);
        rightValue = clamp(Math.round(max), leftValue, maxValue);
        invalidate();
    }

    /**
     * @return {left value, right value}
     */
    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height must fit the full thumb diameter plus padding. resolveSize lets an exact or
        // smaller parent spec win.
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        // With bounds 0..100, trackStart 24 and trackEnd 576, value 50 maps to 24 + 0.5 * 552 =
        // 300. A zero or negative span puts every value at the start.
        return trackStart() + (span <= 0 ? 0 : (value - minValue) / span * (trackEnd() - trackStart()));
    }

    private float toValue(float x) {
        float len = trackEnd() - trackStart();
        float ratio = len <= 0 ? 0 : (x - trackStart()) / len;
        // Inverse of toX, clamped to the track ends and rounded to whole units. For example, x =
        // 310 gives (310 - 24) / 552 ≈ 0.518, so 51.8, then 52.
        return Math.round(minValue + clamp(ratio, 0, 1) * (maxValue - minValue));
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical center of the padded content area.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float lx = toX(leftValue);
        float rx = toX(rightValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(trackStart(), cy - trackHeight / 2, trackEnd(), cy + trackHeight / 2, paint);
        paint.setColor(0xFF1E88E5);
        // The blue segment between the thumbs is drawn over the grey full-length track.
        canvas.drawRect(lx, cy - trackHeight / 2, rx, cy + trackHeight / 2, paint);
        drawThumb(canvas, lx, cy);
        drawThumb(canvas, rx, cy);
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The circle uses radius - 1 so the 2px stroke, which is centered on the outline, ends at
        // the full radius.
        canvas.drawCircle(x, cy, radius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, cy, radius - 1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances to each thumb's center decide the thumb, so the nearer thumb is taken
                // even when the touch is far from both.
                float dl = Math.abs(x - toX(leftValue));
                float dr = Math.abs(x - toX(rightValue));
                // Overlapping thumbs: the one on the side of the touch is taken.
                if (dl < dr || (dl == dr && x < toX(leftValue))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    // Stops parent scroll containers from taking over the drag once it has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Applying the press position means a tap on the track jumps the chosen thumb
                // there.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The release position is applied before dragging is cleared, because moveTo
                // changes nothing when dragging is 0.
                moveTo(x);
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves the values where the last move put them.
                dragging = 0;
                return true;
        }
        // Any other action is passed to View's own handling.
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float value = toValue(x);
        float oldLeft = leftValue;
        float oldRight = rightValue;
        if (dragging == 1) {
            // A thumb dragged past the other stops at it. For example, with right at 40 and x
            // mapping to 55, left becomes 40.
            leftValue = Math.min(value, rightValue);
        } else if (dragging == 2) {
            rightValue = Math.max(value, leftValue);
        }
        // The listener fires only on a real change, so movement within the same whole unit is
        // silent.
        if (leftValue != oldLeft || rightValue != oldRight) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, leftValue, rightValue);
            }
        }
    }
}

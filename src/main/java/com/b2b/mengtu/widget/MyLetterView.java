/*
 * Draws a fixed list of 27 labels in equal vertical slots and maps the touch position to a slot
 * index. When the index changes on press or drag, it is stored in choose, highlighted on redraw,
 * shown in the optional overlay TextView and passed to the listener. Release or cancel clears the
 * choice and hides the overlay.
 */
package com.b2b.mengtu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index ("热门", A..Z). Touching or sliding reports the entry under the finger and shows
 * it in the overlay TextView, which is hidden again when the finger is lifted.
 */
public class MyLetterView extends View {
    private static final String[] LETTERS = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is highlighted; 0 to 26 selects one label.
     */
    private int choose = -1;
    private TextView textView;
    private OnSlidingListener onSlidingListener;

    public interface OnSlidingListener {
        void sliding(String alpha);
    }

    public MyLetterView(Context context) {
        this(context, null);
    }

    public MyLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        this.onSlidingListener = onSlidingListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height, for example 540 / 27 = 20px.
        float slot = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF1E88E5 : Color.DKGRAY);
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline to center the glyphs. For example, slot 20, i = 2, ascent -11 and descent 3
            // give 50 + 4 = 54.
            float y = slot * i + slot / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 105 on a 540px view gives 105 / 540 * 27 = 5.25, so index 5, "E". The
        // clamp below handles a finger dragged above or below the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moves within the same slot trigger no text update, callback or redraw.
                if (index != choose) {
                    choose = index;
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (onSlidingListener != null) {
                        onSlidingListener.sliding(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        // Returning true for every action, including the press, keeps the following move and
        // release events coming to this view.
        return true;
    }
}

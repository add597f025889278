// Stand-in for PagerBottomTabStrip 1.x (me.majiajie.pagerbottomtabstrip), written from this app's callers.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

/**
 * Bottom tab bar. Tabs (icon over text) are built in code by builder(); the selected tab shows its
 * colour, the others grey. The first tab starts selected, and that selection is reported to the
 * listeners added right after build() (posted on the main looper).
 */
public class PagerBottomTabLayout extends LinearLayout implements Controller {

    private static final int DEFAULT_COLOR = 0xFF888888;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabItemSelectListener> listeners = new ArrayList<>();
    private int selected = -1;

    public PagerBottomTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Builder builder() {
        return new Builder();
    }

    @Override
    public void addTabItemClickListener(OnTabItemSelectListener listener) {
        listeners.add(listener);
    }

    private void select(int index, boolean report) {
        if (index == selected) {
            if (report) {
                for (OnTabItemSelectListener l : new ArrayList<>(listeners)) {
                    l.onRepeatClick(index, tabs.get(index).text);
                }
            }
            return;
        }
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setChecked(i == index);
        }
        if (report) {
            for (OnTabItemSelectListener l : new ArrayList<>(listeners)) {
                l.onSelected(index, tabs.get(index).text);
            }
        }
    }

    /** Collects tab items; build() puts them into the layout. */
    public class Builder {
        private final List<Tab> items = new ArrayList<>();

        public Builder addTabItem(int drawableRes, String text, int selectedColor) {
            items.add(new Tab(drawableRes, text, selectedColor));
            return this;
        }

        public Controller build() {
            removeAllViews();
            tabs.clear();
            selected = -1;
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                Tab tab = items.get(i);
                tabs.add(tab);
                addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                tab.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index, true);
                    }
                });
            }
            if (!tabs.isEmpty()) {
                select(0, false);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnTabItemSelectListener l : new ArrayList<>(listeners)) {
                            l.onSelected(selected, tabs.get(selected).text);
                        }
                    }
                });
            }
            return PagerBottomTabLayout.this;
        }
    }

    private class Tab {
        final String text;
        final int selectedColor;
        final LinearLayout view;
        final ImageView icon;
        final TextView label;

        Tab(int drawableRes, String text, int selectedColor) {
            this.text = text;
            this.selectedColor = selectedColor;
            float density = getResources().getDisplayMetrics().density;
            view = new LinearLayout(getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            icon = new ImageView(getContext());
            icon.setImageResource(drawableRes);
            view.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            view.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setChecked(false);
        }

        void setChecked(boolean checked) {
            int color = checked ? selectedColor : DEFAULT_COLOR;
            view.setSelected(checked);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            label.setTextColor(color);
        }
    }
}

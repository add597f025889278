// Stand-in for PagerBottomTabStrip 1.x (me.majiajie.pagerbottomtabstrip), written from this app's callers.
package me.majiajie.pagerbottomtabstrip.listener;

/**
 * Told which tab became selected (onSelected) or was tapped again (onRepeatClick); tag is the
 * tab's text.
 */
public interface OnTabItemSelectListener {
    void onSelected(int index, Object tag);

    void onRepeatClick(int index, Object tag);
}

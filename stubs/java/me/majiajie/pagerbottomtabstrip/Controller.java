// Stand-in for PagerBottomTabStrip 1.x (me.majiajie.pagerbottomtabstrip), written from this app's callers.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

/**
 * Returned by the builder; listeners added here hear about tab selection.
 */
public interface Controller {
    void addTabItemClickListener(OnTabItemSelectListener listener);
}

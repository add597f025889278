// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map widget: a frame holding its BaiduMap and the views that map shows. */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn here, so there is nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map: its marker and info window views. */
    public void onDestroy() {
        removeAllViews();
    }
}

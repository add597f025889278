/*
 * Shows one hotel on a Baidu map. onCreate reads the latitude, longitude and name from the
 * launching Intent, then places a marker at that point, animates the camera there and opens an
 * info window labelled with the name. getIntentValue must run before addMarker, because addMarker
 * reads the coordinates and, through initPopupWindow, the name. The MapView is told of each
 * resume, pause and destroy so that its rendering follows the activity's lifecycle.
 */
package com.b2b.mengtu.activity.reservation;

import android.os.Bundle;
import android.widget.Button;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址
 *
 */

@ContentView(R.layout.activity_location)
public class LocationActivity extends BaseActivity {

    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    BaiduMap mBaiduMap;
    private double mHotelLat = 0.0;
    private double mHotelLon = 0.0;
    private String mHotelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.hotel_address));
        // The map handle is taken once here and shared by the marker, camera and info-window calls
        // that follow.
        mBaiduMap = mMapView.getMap();
        getIntentValue();
        addMarker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    private void addMarker() {
        // If the extras are missing, both coordinates stay at 0.0, so the marker then sits at
        // latitude 0, longitude 0.
        LatLng point = new LatLng(mHotelLat, mHotelLon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_gcoding);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 keeps the camera close in on the single marker.
        builder.target(point).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        initPopupWindow(point);
    }

    private void getIntentValue() {
        mHotelLat = getIntent().getDoubleExtra("Lat", 0.0);
        mHotelLon = getIntent().getDoubleExtra("Lon", 0.0);
        mHotelName = getIntent().getStringExtra("HotelName");
    }

    private void initPopupWindow(LatLng point) {
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.mipmap.popup);
        button.setText(mHotelName);
        button.setTextColor(getResources().getColor(R.color.text_black));
        button.setPadding(20, 20, 20, 20);
        // The button is the window's content, anchored at the marker point with a vertical offset
        // of -80.
        InfoWindow mInfoWindow = new InfoWindow(button, point, -80);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
}

/*
 * Fills each hot-city grid cell from item_hot_city. ItemListAdapter inflates or reuses the cell,
 * and bind only writes the city name.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.City;

import java.util.List;

/**
 * Grid cells with the names of the hot cities.
 */
public class HotCityAdapter extends ItemListAdapter<City> {

    public HotCityAdapter(Context context, List<City> citys) {
        super(context, citys, R.layout.item_hot_city);
    }

    @Override
    protected void bind(View view, City city) {
        ((TextView) view.findViewById(R.id.tv_city_name)).setText(city.getCityName());
    }
}

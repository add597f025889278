/*
 * Binds each city search result to item_search_area through ItemListAdapter, writing the city name
 * and showing the area path line only when there is a path.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.City;

import java.util.List;

/**
 * City search results: the name and, when present, the area path.
 */
public class SearchAreaAdapter extends ItemListAdapter<City> {

    public SearchAreaAdapter(Context context, List<City> citys) {
        super(context, citys, R.layout.item_search_area);
    }

    @Override
    protected void bind(View view, City city) {
        TextView tvAreaPath = view.findViewById(R.id.tv_area_path);
        ((TextView) view.findViewById(R.id.tv_city_name)).setText(city.getCityName());
        tvAreaPath.setText(city.getAreaPath());
        // Visibility is set on every bind, not only when the path is missing, because a recycled
        // cell may have hidden the line earlier. An empty or null path collapses it.
        tvAreaPath.setVisibility(TextUtils.isEmpty(city.getAreaPath()) ? View.GONE : View.VISIBLE);
    }
}

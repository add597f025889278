package com.b2b.mengtu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.City;

import java.util.List;

/**
 * City search results: the name and, when present, the area path.
 */
public class SearchAreaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<City> mCitys;

    public SearchAreaAdapter(Context context, List<City> citys) {
        mInflater = LayoutInflater.from(context);
        mCitys = citys;
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public City getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_area, parent, false);
        }
        TextView tvCityName = convertView.findViewById(R.id.tv_city_name);
        TextView tvAreaPath = convertView.findViewById(R.id.tv_area_path);
        City city = mCitys.get(position);
        tvCityName.setText(city.getCityName());
        tvAreaPath.setText(city.getAreaPath());
        tvAreaPath.setVisibility(TextUtils.isEmpty(city.getAreaPath()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}

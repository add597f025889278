package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.City;

import java.util.List;

/**
 * Grid cells with the names of the hot cities.
 */
public class HotCityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<City> mCitys;

    public HotCityAdapter(Context context, List<City> citys) {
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
            convertView = mInflater.inflate(R.layout.item_hot_city, parent, false);
        }
        TextView tvCityName = convertView.findViewById(R.id.tv_city_name);
        tvCityName.setText(mCitys.get(position).getCityName());
        return convertView;
    }
}

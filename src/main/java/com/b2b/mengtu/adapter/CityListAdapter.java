/*
 * Lists the common cities, with a letter header above the first row of each section, and reports
 * name taps to the listener set with setListener. The constructor walks the list once and records
 * in alphaIndexer the row where each section starts. This assumes the list is already grouped by
 * section, because a section that shows up again later keeps its first row. Headers are worked out
 * per row at bind time by comparing each row with the row before it.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common-city list with a letter header above the first city of each section. Row positions
 * index the common list; the hot cities are shown by the activity's header grid.
 */
public class CityListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<City> mCitys;
    private onCityNameClickListener mListener;
    /**
     * Section (City.getSection()) to the row of its first city.
     */
    public Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public interface onCityNameClickListener {
        void onClick(int position);
    }

    public CityListAdapter(Context context, List<City> commonCitys, List<City> hotCitys) {
        mInflater = LayoutInflater.from(context);
        mCitys = commonCitys;
        // Only the first occurrence of a section is stored: sections A, A, B give A→0 and B→2. The
        // map is built only here, so later changes to the list leave it stale.
        for (int i = 0; i < mCitys.size(); i++) {
            String section = mCitys.get(i).getSection();
            if (!alphaIndexer.containsKey(section)) {
                alphaIndexer.put(section, i);
            }
        }
    }

    public void setListener(onCityNameClickListener listener) {
        this.mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city_list, parent, false);
            holder = new ViewHolder();
            holder.tvAlpha = convertView.findViewById(R.id.tv_alpha);
            holder.tvCityName = convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = mCitys.get(position);
        String section = city.getSection();
        // A header shows where the section differs from the previous row's.
        if (position == 0 || !section.equals(mCitys.get(position - 1).getSection())) {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(section);
        } else {
            holder.tvAlpha.setVisibility(View.GONE);
        }
        holder.tvCityName.setText(city.getCityName());
        // A new listener is set on every bind, so a recycled row reports the position it holds now
        // through the captured final parameter.
        holder.tvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView tvAlpha;
        TextView tvCityName;
    }
}

package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;

import java.util.List;

/**
 * Star-level cells of the filter grid. The cell view is Checkable (CheckedTextView), so the
 * GridView's multiple-choice state shows on it.
 */
public class IndexStarScreenAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mList;

    public IndexStarScreenAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_index_star_screen, parent, false);
        }
        TextView tvStar = convertView.findViewById(R.id.tv_star);
        tvStar.setText(mList.get(position));
        return convertView;
    }
}

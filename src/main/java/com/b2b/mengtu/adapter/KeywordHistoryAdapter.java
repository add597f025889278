package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.KeywordHistory;

import java.util.List;

/**
 * Grid cells with previously searched keywords.
 */
public class KeywordHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<KeywordHistory> mList;

    public KeywordHistoryAdapter(Context context, List<KeywordHistory> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KeywordHistory getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_keyword_history, parent, false);
        }
        TextView tvKeyword = convertView.findViewById(R.id.tv_keyword);
        tvKeyword.setText(mList.get(position).getKeyword());
        return convertView;
    }
}

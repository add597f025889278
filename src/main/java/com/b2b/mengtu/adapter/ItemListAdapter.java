package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over one item layout: each row is inflated once and filled from its item.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mLayoutId;
    protected List<T> mList;

    public ItemListAdapter(Context context, List<T> list, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
        }
        bind(convertView, mList.get(position));
        return convertView;
    }

    /** Fills a row's views from its item. */
    protected abstract void bind(View view, T item);
}

/*
 * Shows stored search keywords in item_keyword_history cells. ItemListAdapter inflates or reuses
 * each cell, and bind writes the KeywordHistory's keyword into tv_keyword.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.KeywordHistory;

import java.util.List;

/**
 * Grid cells with previously searched keywords.
 */
public class KeywordHistoryAdapter extends ItemListAdapter<KeywordHistory> {

    public KeywordHistoryAdapter(Context context, List<KeywordHistory> list) {
        super(context, list, R.layout.item_keyword_history);
    }

    @Override
    protected void bind(View view, KeywordHistory keyword) {
        ((TextView) view.findViewById(R.id.tv_keyword)).setText(keyword.getKeyword());
    }
}

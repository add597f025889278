/*
 * Binds each string to the tv_content text of its row. BaseQuickAdapter takes care of inflation
 * and holders, and this adapter keeps no selection state of its own.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Single-choice list of plain strings in the shared item_single_choice layout.
 */
public class SingleSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SingleSelectAdapter(List<String> data) {
        super(R.layout.item_single_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}

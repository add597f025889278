package com.b2b.mengtu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;

import java.util.List;

/**
 * Star-level cells of the filter grid. The cell view is Checkable (CheckedTextView), so the
 * GridView's multiple-choice state shows on it.
 */
public class IndexStarScreenAdapter extends ItemListAdapter<String> {

    public IndexStarScreenAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_index_star_screen);
    }

    @Override
    protected void bind(View view, String star) {
        ((TextView) view.findViewById(R.id.tv_star)).setText(star);
    }
}

/*
 * Shows the list of strings passed in the Datas extra, under the title given in Title, and returns
 * the tapped string to the caller as SelectContent. initAdapter must run before getList, since
 * getList hands the new data to the adapter that initAdapter creates.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.SingleSelectAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单选列表
 */

@ContentView(R.layout.activity_single_select)
public class SingleSelectActivity extends BaseActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvSingles;

    private String title;
    protected SingleSelectAdapter singleSelectAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts empty and is replaced by getList; the click handler reads whichever list was set
     * last.
     */
    private List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("Title");
        super.initTopTitle(title);
        initAdapter();
        getList();
    }

    /**
     * Protected so a subclass can load the rows another way; whatever it loads must also go into
     * list, because clicks index into that field.
     */
    protected void getList() {
        list = (List<String>) getIntent().getSerializableExtra("Datas");
        singleSelectAdapter.setNewData(list);
    }

    private void initAdapter() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        singleSelectAdapter = new SingleSelectAdapter(list);
        mRvSingles.setLayoutManager(linearLayoutManager);
        mRvSingles.setAdapter(singleSelectAdapter);
        singleSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The position matches list because the adapter was handed this same list.
                intent.putExtra("SelectContent", list.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}

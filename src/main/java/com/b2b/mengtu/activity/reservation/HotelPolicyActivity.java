/*
 * Lists the hotel policy entries that the caller passes in the "HotelPolicy" extra, in a vertical
 * list; nothing is loaded from the network. onCreate sets the title, reads the extra, then builds
 * the adapter.
 */
package com.b2b.mengtu.activity.reservation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.HotelPolicyAdapter;
import com.b2b.mengtu.bean.HotelDetailResult;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：酒店政策
 */
@ContentView(R.layout.activity_hotel_policy)
public class HotelPolicyActivity extends BaseActivity {
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecylerView;
    private LinearLayoutManager linearLayoutManager;
    private HotelPolicyAdapter mAdapter;
    private List<HotelDetailResult.ResultBean.HotelPolicyBean> policyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(R.string.hotel_policy);
        getIntentValue();
        initAdapter();
    }

    /**
     * When the extra is absent, no layout manager or adapter is set, so the screen stays empty.
     */
    private void initAdapter() {
        if(policyList!=null){
            linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            mAdapter=new HotelPolicyAdapter(policyList);
            mRecylerView.setLayoutManager(linearLayoutManager);
            mRecylerView.setAdapter(mAdapter);
        }
    }

    private void getIntentValue() {
        // The cast checks only that the extra is a List. Its elements must be HotelPolicyBean, or
        // the adapter fails later when it reads them.
        policyList= (List<HotelDetailResult.ResultBean.HotelPolicyBean>) getIntent().getSerializableExtra("HotelPolicy");
    }
}

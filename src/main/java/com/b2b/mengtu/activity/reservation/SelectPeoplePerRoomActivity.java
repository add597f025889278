/*
 * Edits the number of adults and children for one room and each child's age, then returns them to
 * the caller. The starting values come from the Intent. Plus and minus buttons change the counts
 * within fixed limits. Each child added or removed appends or drops one age entry, keeping the
 * grid at one age per child. Tapping an age opens a full-screen picker that overwrites that entry.
 * confirm packs the counts, ages and a summary string into the result.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 每房间人数选择界面
 */

@ContentView(R.layout.activity_select_people_per_room)
public class SelectPeoplePerRoomActivity extends BaseActivity {

    /**
     * The upper limit for both adults and children. Adults stop at ADULT_MIN_COUNT and children at
     * MIN_COUNT, so adults range from 1 to 10 and children from 0 to 10.
     */
    private static final int MAX_COUNT = 10;
    private static final int MIN_COUNT = 0;
    private static final int ADULT_MIN_COUNT = 1;
    private int adult_count = 2;
    private int child_count = 0;
    /**
     * Ages as display strings, one per child; mAdapter shows them and confirm returns them as
     * ChildAgeList.
     */
    private List<String> list = new ArrayList<>();

    @ViewInject(R.id.tv_adult_count)
    private TextView mTvAdultCount;
    @ViewInject(R.id.tv_child_count)
    private TextView mTvChildCount;
    @ViewInject(R.id.gridview)
    private RecyclerView mRvChilds;

    private ChildAdapter mAdapter;

    /**
     * 成人人数减少
     */
    @Event(R.id.iv_reduce_adult)
    private void adultReduce(View view) {
        // At or below 1 the tap is ignored, so this button never lowers the adult count under 1.
        if (adult_count > ADULT_MIN_COUNT) {
            adult_count = adult_count - 1;
            mTvAdultCount.setText(adult_count + "");
        }
    }

    /**
     * 成人人数增加
     */
    @Event(R.id.iv_add_adult)
    private void adultAdd(View view) {
        if (adult_count < MAX_COUNT) {
            adult_count = adult_count + 1;
            mTvAdultCount.setText(adult_count + "");
        }
    }

    /**
     * 儿童人数减少
     */
    @Event(R.id.iv_reduce_kids)
    private void childReduce(View view) {
        if (child_count > MIN_COUNT) {
            child_count = child_count - 1;
            mTvChildCount.setText(child_count + "");
            // Drops the last age entry, pairing the removal with the lower child count.
            mAdapter.remove(list.size() - 1);
        }
    }

    /**
     * 儿童人数增加
     */
    @Event(R.id.iv_add_kids)
    private void childAdd(View view) {
        if (child_count < MAX_COUNT) {
            child_count = child_count + 1;
            mTvChildCount.setText(child_count + "");
            // Each new child starts with the age entry 1岁, which the user can change by tapping
            // it.
            mAdapter.addData(1 + "岁");
        }
    }

    /**
     * 确定
     */
    @Event(R.id.btn_confirm)
    private void confirm(View view) {
        StringBuilder sb = new StringBuilder();
        // Builds the summary text: 2 adults and 1 child give 2成人1儿童, while 0 children give just
        // 2成人.
        sb.append(adult_count + "成人");
        if (child_count > 0) {
            sb.append(child_count + "儿童");
        }
        Intent intent = new Intent();
        intent.putExtra("AdultCount", adult_count);
        intent.putExtra("ChildCount", child_count);
        intent.putExtra("ChildAgeList", (Serializable) list);
        intent.putExtra("Peoples", sb.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.people_count_per_room));
        getIntentValue();
        mTvChildCount.setText(child_count + "");
        mTvAdultCount.setText(adult_count + "");
        initAdapter();
    }

    private void getIntentValue() {
        // The defaults match the field initial values of 2 adults and 0 children. The age list is
        // replaced only when ChildAgeList is present; otherwise the empty list stays.
        adult_count = getIntent().getIntExtra("AdultCount", 2);
        child_count = getIntent().getIntExtra("ChildCount", 0);
        if (getIntent().getSerializableExtra("ChildAgeList") != null) {
            list = (List<String>) getIntent().getSerializableExtra("ChildAgeList");
        }

    }

    private void initAdapter() {
        mAdapter = new ChildAdapter(list);
        // Shows five ages per grid row; tapping one opens the picker for that position.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRvChilds.setLayoutManager(gridLayoutManager);
        mRvChilds.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                createChildAgeModifyPopupwindow(position);
            }
        });
    }

    /**
     * Builds and shows the age picker for entry index. The picker reuses ChildAdapter over the
     * Child_Age string array. Choosing an item writes that string into mAdapter at index and
     * closes the window; tapping the v_top_bg area closes it without a change.
     */
    private void createChildAgeModifyPopupwindow(final int index) {
        //获取根view
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        //popupwindow的view
        final View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_child_age_modify_layout, null, false);

        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        View mVTop = v.findViewById(R.id.v_top_bg);
        mVTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv_child_age);
        // This local list shadows the field, so the age choices are kept apart from the children's
        // ages.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.Child_Age));
        final ChildAdapter childAdapter = new ChildAdapter(list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //修改item中的值
                mAdapter.setData(index, childAdapter.getData().get(position));
                window.dismiss();
            }
        });

        // With clipping off, the window may extend past the screen edges. The transparent
        // background, together with outside touch, lets taps outside the content reach the window.
        window.setClippingEnabled(false);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //触摸点击之外的地方响应事件设置
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds each string to tv_child_age; it serves both for the children's ages and for the
     * picker's choices.
     */
    public class ChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChildAdapter(List<String> list) {
            super(R.layout.item_child, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_child_age, item);
        }
    }
}

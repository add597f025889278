/*
 * Lets the user tick special requests for a booking and add a free-text note, then returns them.
 * Rows come from the Special_Request array, and the parallel Special_Request_Type array supplies
 * the code at the same index. Ticked rows are kept in selectPositions as adapter positions in
 * string form. These positions are restored from the Intent and drive each row's checked state,
 * both in convert and in the layout listener. Tapping the top-bar complete button joins the codes
 * and texts with commas and returns them with the positions and the note.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 特殊要求
 */

@ContentView(R.layout.activity_special_request)
public class SpecialRequestActivity extends BaseActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvSpecialRequest;
    @ViewInject(R.id.et_note)
    private EditText mEtNote;

    private List<String> list = new ArrayList<>();
    /**
     * Positions are held as strings, so remove(String) removes by value rather than by index.
     */
    private List<String> selectPositions = new ArrayList<>();
    private String specialResult = "";
    private String specialResultString = "";
    private StringBuilder specialRequest = new StringBuilder();//选中条件的类型，逗号分隔
    private StringBuilder specialRequestString = new StringBuilder();//选中条件的显示文字，逗号分隔
    private SpecialAdapter mAdapter;
    /**
     * Replaced in onCreate by Special_Request_Type; entry i must be the code for row i of
     * Special_Request.
     */
    private String[] specialRequestType = new String[11];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.special_require1));
        // The top-bar setting view becomes the complete button, whose click builds the result.
        tvTopSetting.setText(getString(R.string.complete));
        getIntentValue();
        specialRequestType = getResources().getStringArray(R.array.Special_Request_Type);
        mRvSpecialRequest.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        list = Arrays.asList(getResources().getStringArray(R.array.Special_Request));
        mAdapter = new SpecialAdapter(list);
        mRvSpecialRequest.setAdapter(mAdapter);
        // Re-checks restored selections after layout. Rows are found by adapter position; rows not
        // laid out are skipped (convert binds them). The listener stays registered, so this
        // runs on every layout pass.
        mRvSpecialRequest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (selectPositions.size() > 0) {
                    for (String positionString : selectPositions) {
                        LogUtil.i("position==" + positionString);
                        View view = mRvSpecialRequest.getLayoutManager().findViewByPosition(Integer.parseInt(positionString));
                        if (null == view) {
                            LogUtil.i("View == null");
                            continue;
                        }
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.tv_content);
                        checkBox.setChecked(true);
                    }
                }
            }
        });
        tvTopSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("选中的条件个数为:" + selectPositions.size());
                if (selectPositions.size() > 0) {
                    for (String position : selectPositions) {
                        // Codes and texts are appended in the order the rows were ticked, each
                        // followed by a comma.
                        specialRequest.append(specialRequestType[Integer.parseInt(position)]).append(",");
                        //收集你选中的条件
                        specialRequestString.append(list.get(Integer.parseInt(position))).append(",");
                        LogUtil.i("选中了===" + position);
                    }
                }
                if (specialRequest.toString().length() > 0) {
                    // Cuts the trailing comma: if the ticked rows have codes a and b, the builder
                    // holds "a,b," and the result is "a,b". The texts are cut the same way.
                    specialResult = specialRequest.toString().substring(0, specialRequest.toString().length() - 1);
                    specialResultString = specialRequestString.toString().substring(0, specialRequestString.toString().length() - 1);
                }
                Intent intent = new Intent();
                // With nothing ticked, specialResult stays empty and the three selection extras
                // are left out.
                if (!specialResult.isEmpty()) {
                    intent.putExtra("SpecialRequestType", specialResult);
                    intent.putExtra("SpecialRequestString", specialResultString);
                    intent.putExtra("SelectPositions", (Serializable) selectPositions);
                }
                //用户输入了备注则一并返回
                if (!mEtNote.getText().toString().isEmpty()) {
                    intent.putExtra("SpecialNote", mEtNote.getText().toString());
                }
                // RESULT_OK is set even when the Intent carries no extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getIntentValue() {
        //需要初始化上一次用户选的状态
        selectPositions = (List<String>) getIntent().getSerializableExtra("SelectPositions");
        // A saved note is put back into the box so the user can go on editing it.
        String specialNote = getIntent().getStringExtra("SpecialNote");
        if (specialNote != null) {
            mEtNote.setText(specialNote);
        }
    }

    /**
     * 判断需要禁用的条目
     */
    private void judegeCurrentPosition(int selectPosition) {
        // Positions 0 and 1 exclude each other, and so do 4 and 5: ticking one clears the other.
        // For example, ticking 4 unchecks row 5 if it is laid out and removes "5" from
        // selectPositions; any other position returns with no change.
        int judgePosition;
        if (selectPosition == 1) judgePosition = 0;
        else if (selectPosition == 0) judgePosition = 1;
        else if (selectPosition == 4) judgePosition = 5;
        else if (selectPosition == 5) judgePosition = 4;
        else return;
        // judgePosition is an adapter position; a row off screen gets its state from convert.
        View view = mRvSpecialRequest.getLayoutManager().findViewByPosition(judgePosition);
        // Only a laid-out row is unchecked directly; the removal below is what every row's next
        // bind reads.
        if (view != null) ((CheckBox) view.findViewById(R.id.tv_content)).setChecked(false);
        //如果之前被选中则移除
        selectPositions.remove(String.valueOf(judgePosition));

    }

    /**
     * Each row's CheckBox, with id tv_content, both shows the request text and holds the ticked
     * state.
     */
    public class SpecialAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SpecialAdapter(List<String> data) {
            super(R.layout.item_special_request_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, String item) {
            // The checked state is set from selectPositions on every bind, so a recycled row does
            // not keep another row's tick.
            helper.setText(R.id.tv_content, item);
            ((CheckBox) helper.getView(R.id.tv_content)).setChecked(selectPositions.contains(String.valueOf(helper.getAdapterPosition())));
            helper.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows are recycled.
                    int position = helper.getAdapterPosition();
                    if (checkBox.isChecked()) {
                        // The contains check keeps this path from adding a position twice, which
                        // would repeat a request in the joined result.
                        if (!selectPositions.contains(String.valueOf(position))) {
                            selectPositions.add(String.valueOf(position));
                        }
                        //判断现在所有禁用的条件
                        judegeCurrentPosition(helper.getAdapterPosition());
                        LogUtil.i("选中position==" + helper.getAdapterPosition());
                    } else {
                        // Unticking removes the position, so the request drops out of the result.
                        if (selectPositions.contains(String.valueOf(position))) {
                            selectPositions.remove(String.valueOf(position));
                        }
                        LogUtil.i("未选中position==" + helper.getAdapterPosition());
                    }
                }
            });
        }
    }
}

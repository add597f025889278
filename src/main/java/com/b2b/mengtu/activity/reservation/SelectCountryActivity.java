/*
 * Lets the user search for a country and pick one, returning it to the caller. The text in the
 * search box is sent to getCountryList on each edit and on Enter. The JSON response is parsed with
 * Gson, and its country list replaces both the field list and the adapter data. Tapping a row puts
 * that country into the result Intent as SelectCountry and finishes. The title comes from the
 * Title extra, and onCreate calls getList once with an empty box to load the first list.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.CountryAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.CountrySearchResult;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.widget.ClearEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 国家选择列表
 */

@ContentView(R.layout.activity_select_country)
public class SelectCountryActivity extends BaseActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvSingles;
    @ViewInject(R.id.et_search)
    private ClearEditText mEtSearch;

    private String title;
    protected CountryAdapter singleSelectAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Always the list the adapter was last given, so a tapped row's position indexes straight into
     * it.
     */
    private List<CountrySearchResult.ResultBean.CountriesBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("Title");
        super.initTopTitle(title);
        initAdapter();
        initEditSearch();
        getList();
    }

    private void initEditSearch() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //只含空白字符时不查询
                if ((!mEtSearch.getText().toString().isEmpty() &&
                        mEtSearch.getText().toString().trim().length() > 0) || mEtSearch.getText().toString().isEmpty()) {
                    // The check above skips queries while the box holds only whitespace: "" runs a
                    // query, "  " does not, and " a" does.
                    getList();
                }
            }

        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is tested, and returning false lets the key event go on to the
                // edit text's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //点击搜索要做的操作
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getList();
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        singleSelectAdapter = new CountryAdapter(list);
        mRvSingles.setLayoutManager(linearLayoutManager);
        mRvSingles.setAdapter(singleSelectAdapter);
        singleSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The cast relies on the country bean being Serializable; the caller reads it back
                // under the SelectCountry key.
                intent.putExtra("SelectCountry", (Serializable) list.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void getList() {
        // Both the success callback and errorResponseListener close this loading indicator again.
        showLoading();
        MengtuRequest.getCountryList(SelectCountryActivity.this, mEtSearch.getText().toString(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("国家查询结果为:" + result);
                closeLoading();
                CountrySearchResult countrySearchResult = new Gson().fromJson(result, CountrySearchResult.class);
                // Only code 1 with a non-null result counts as success; any other response sends
                // its message down the same path as a failed request.
                if (countrySearchResult.getCode() == 1 && countrySearchResult.getResult() != null) {
                    // Replacing the field keeps the click handler indexing the same list that the
                    // adapter now shows.
                    list = countrySearchResult.getResult().getCountries();
                    singleSelectAdapter.setNewData(list);
                } else {
                    errorResponseListener.onErrorResponse(countrySearchResult.getMessage());
                }
            }
        }, errorResponseListener);

    }

    /**
     * Shared by network failures and unsuccessful responses: it closes the loading indicator and
     * shows the message as a toast. As a field initializer, it exists before onCreate first calls
     * getList.
     */
    MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String error) {
            closeLoading();
            ToastUtils.toast(error);
        }
    };
}

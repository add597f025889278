/*
 * Shows the sub-accounts of one company in a list that is reloaded from the server when the search
 * text changes, when Enter is pressed, or when a screen started from here returns RESULT_OK. Every
 * reload goes through getAllChildAccout, which lets only one list request run at a time through
 * isFresh and asks again if the search text moved on in the meantime. Tapping a row opens detail,
 * recharge or modify screens, the title's right button opens the add screen, and the status button
 * toggles an account in place. All launches use request code 0, which onActivityResult relies on
 * to trigger the delayed reload.
 */
package com.b2b.mengtu.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.ChildAccountListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.util.MengtuUtils;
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

@ContentView(R.layout.activity_child_account_manager)
public class ChildAccountManagerActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    private ClearEditText mEtSearch;
    @ViewInject(R.id.rv_child_account_list)
    private RecyclerView mRvChildAccount;

    /**
     * True while a list request is in flight. New search requests are dropped until it is cleared,
     * not queued; a search text typed meanwhile is asked for when the answer arrives.
     */
    private boolean isFresh = false;

    /**
     * Starts empty; setData replaces its backing list on each successful load, and every click
     * handler indexes that list by position.
     */
    private ChildAccountListAdapter accountListAdapter;

    /**
     * Company whose sub-accounts are listed, read from the CompanyId extra and passed on to the
     * add screen.
     */
    private String companyId;
    private String userId;
    private boolean isFirstIn = true;

    /**
     * Copied from the stored login's sub-share limit; a value of 1 blocks the recharge button, and
     * it stays 0 when no login is stored.
     */
    private int shareCompanyAccountBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_child_account),getString(R.string.add));
        getIntentValue();
        initAdapter();
        initSearch();
        getAllChildAccout();
    }

    private void initAdapter() {
        accountListAdapter = new ChildAccountListAdapter(new ArrayList<>());
        mRvChildAccount.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvChildAccount.setAdapter(accountListAdapter);
        accountListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChildAccountManagerActivity.this, ChildAccountDetailActivity.class);
                // The tapped row's account is passed under the AccountInfo key, the same key the
                // child screens read it back from.
                intent.putExtra("AccountInfo",accountListAdapter.getData().get(position));
                startActivityForResult(intent, 0);

            }
        });
        accountListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_account_open_or_close:
                        openOrCloseChildAccount(position);
                        break;
                    case R.id.bt_recharge:
                        if(shareCompanyAccountBalance==1){
                            ToastUtils.toast(getString(R.string.accout_share_company_balance_can_not_recharge));
                        }else {
                            Intent intent = new Intent(ChildAccountManagerActivity.this, RechargeToChildAccountActivity.class);
                            intent.putExtra("AccountInfo", accountListAdapter.getData().get(position));
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case R.id.bt_modify:
                        Intent intent = new Intent(ChildAccountManagerActivity.this, ModifyChildAccountActivity.class);
                        intent.putExtra("AccountInfo", accountListAdapter.getData().get(position));
                        startActivityForResult(intent, 0);
                        break;
                }
            }
        });

    }

    @Override
    protected void clickRight() {
        Intent intent = new Intent(ChildAccountManagerActivity.this, AddChildAccountActivity.class);

        intent.putExtra("CompanyId", companyId);
        startActivityForResult(intent,0);
    }

    private void getIntentValue() {
        companyId = getIntent().getStringExtra("CompanyId");
        userId=getIntent().getStringExtra("UserId");
        LoginResult.LResult lResult= MengtuUtils.getLocalLoginResult(this);
        if(lResult!=null){
            shareCompanyAccountBalance=lResult.getSubShareLimit();
        }
    }

    private void initSearch() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Every edit, including clearing the field, asks for a reload. While an earlier
            // request is still pending, its answer asks again for the text as it is then.
            @Override
            public void afterTextChanged(Editable s) {
                getAllChildAccout();
            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandled = false;
                // onKey runs for both key down and key up, so Enter asks for a reload twice; the
                // second call is dropped if the first is still pending.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    getAllChildAccout();
                    isHandled = true;
                }
                return isHandled;
            }
        });
    }

    /**
     * Sends the current search text with companyId, and an empty text is sent as it is. A call
     * made while isFresh is set returns without doing anything, so it relies on the pending
     * request's follow-up to pick up the newer text.
     */
    private void getAllChildAccout() {
        if (!isFresh) {
            isFresh = true;
            final String searchKey = mEtSearch.getText().toString();
            MengtuRequest.getChildAccounts(this, companyId,searchKey, new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String response) {
                    isFresh = false;
                    closeLoading();
                    // The field changed while this request was pending: its answer is stale.
                    if (!searchKey.equals(mEtSearch.getText().toString())) {
                        getAllChildAccout();
                        return;
                    }
                    LogUtil.i("子账户列表为:" + response);
                    // Code 1 means success; any other code sends the server's message through
                    // errorResponseListener to be shown as a toast. If Gson yields null, as it
                    // does for an empty body, the answer is dropped with nothing shown.
                    ChildAccountSearchResult childAccountSearchResult = new Gson().fromJson(response, ChildAccountSearchResult.class);
                    if (childAccountSearchResult != null) {
                        if (childAccountSearchResult.getCode() == 1) {
                            setData(childAccountSearchResult.getResult().getAccounts());
                        } else {
                            errorResponseListener.onErrorResponse(childAccountSearchResult.getMessage());
                        }
                    }
                }
            }, errorResponseListener); }
    }

    /**
     * Flips an account between status 1 and 2 and, on success, updates only that row instead of
     * reloading the list. Any status other than 1 is sent as 1: status 1 asks for 2, while status
     * 2 or 0 asks for 1.
     */
    private void openOrCloseChildAccount(int position) {
        showLoading();
        String childCompanyId = accountListAdapter.getData().get(position).getCompanyId();
        String childUserId = accountListAdapter.getData().get(position).getUserId();
        int currentStatus = accountListAdapter.getData().get(position).getStatus();
        MengtuRequest.openOrCloseChildAccount(this, childCompanyId, childUserId, currentStatus==1?2:1, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {
                closeLoading();
                LogUtil.i("开启或停用账户结果:" + response);
                BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        accountListAdapter.getData().get(position).setStatus(currentStatus==1?2:1);
                        accountListAdapter.notifyItemChanged(position);
                    } else {
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    }
                }
            }
        }, errorResponseListener);
    }

    /**
     * Replaces the whole list, so no rows from an earlier search remain.
     */
    private void setData(List data) {
        accountListAdapter.setNewData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads the list; a cancelled child screen leaves it
        // as it is. The reload is posted 500 ms later on the main thread.
        if(requestCode==0&&resultCode==Activity.RESULT_OK){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAllChildAccout();
                }
            }, 500);}
    }
    /**
     * Shared by both requests and by their non-success answers. Clearing isFresh here lets a
     * failed list load be followed by a new one; without it, search would stay blocked for good.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String response) {
            isFresh = false;
            closeLoading();
            ToastUtils.toast(response);
        }
    };
}

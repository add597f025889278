/*
 * Keyword search page: as the user types, it asks the server for suggestions for the current text
 * within the city from the "CityCode" extra and lists them. While the box is empty, it shows the
 * saved keyword history instead. isCanSearch allows only one request at a time, and a reply whose
 * keyword no longer matches the box starts a search for the current text instead of being shown.
 * Picking a suggestion saves the text to history and opens HotelDetailActivity. The back button
 * also saves the text and returns it as the "KeyWord" result.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.KeywordHistoryAdapter;
import com.b2b.mengtu.adapter.KeywordSearchAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.KeywordHistory;
import com.b2b.mengtu.bean.KeywordSearchResult;
import com.b2b.mengtu.db.KeywordDao;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.ClearEditText;
import com.b2b.mengtu.widget.MyGridView;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：关键字搜索
 */
@ContentView(R.layout.activity_keyword_search)
public class KeywordSearchActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    private ClearEditText mEtSearch;
    @ViewInject(R.id.lv_searchResults)
    private ListView mLvSearchResult;
    @ViewInject(R.id.gv_history)
    private MyGridView mGvHistory;
    @ViewInject(R.id.tv_clear)
    private TextView mTvClear;
    @ViewInject(R.id.imv_back1)
    private ImageView imvBack;
    private KeywordSearchAdapter adapter;
    private KeywordHistoryAdapter keywordHistoryAdapter;
    private String cityCode;
    /**
     * Allows one request in flight at a time. Both the success and error listeners reset it. Text
     * typed while a request is pending is searched when its answer arrives.
     */
    private boolean isCanSearch = true;
    /** The keyword of the request in flight (or last sent). */
    private String searchedKeyword;
    /**
     * Typing sets this to false so keystroke searches show no loading dialog; Enter sets it to
     * true. The value persists until one of them changes it.
     */
    private boolean isShowLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearch();
        setSearchHistory();
    }

    /**
     * Rereads the whole history from KeywordDao on every call: at creation, after clearing, and
     * whenever the box becomes empty.
     */
    private void setSearchHistory() {
        final List<KeywordHistory> historyList = KeywordDao.getAll();
        if (historyList != null && historyList.size() > 0) {
            mGvHistory.setVisibility(View.VISIBLE);
            keywordHistoryAdapter = new KeywordHistoryAdapter(this, historyList);
            mGvHistory.setAdapter(keywordHistoryAdapter);
            mGvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // setText triggers afterTextChanged, which already searches this keyword
                    // without a dialog. The call on the next line is then refused by isCanSearch
                    // while that request is pending.
                    mEtSearch.setText(historyList.get(i).getKeyword());
                    searchKeyWord(historyList.get(i).getKeyword());
                }
            });
        } else {
            mGvHistory.setVisibility(View.GONE);
        }
    }

    private void initSearch() {
        cityCode = getIntent().getStringExtra("CityCode");
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box hides the suggestions and brings back the history grid.
                if (mEtSearch.getText().toString().isEmpty()) {
                    mLvSearchResult.setVisibility(View.GONE);
                    setSearchHistory();
                } else {
                    isShowLoading = false;
                    searchKeyWord(mEtSearch.getText().toString());
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSearch=false;
                // The key action is not checked, so Enter's down and up events each call
                // searchKeyWord, and the second is dropped while the first is pending. Returning
                // true consumes Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {   //修改回车键功能
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    isShowLoading = true;
                    searchKeyWord(mEtSearch.getText().toString());
                    isSearch=true;
                }
                return isSearch;
            }
        });
    }

    /**
     * 历史记录中没有该关键字（忽略大小写）时返回true
     */
    private boolean isSaveToDb(String compareText) {
        // Example: with "Hotel" stored, "hotel" returns false. With no history, or a null list, it
        // returns true.
        boolean isSave = true;
        List<KeywordHistory> historyList = KeywordDao.getAll();
        if (historyList != null) {
            for (KeywordHistory keywordHistory : historyList) {
                if (keywordHistory.getKeyword().equalsIgnoreCase(compareText)) {
                    isSave = false;
                    break;
                }
            }
        }
        return isSave;
    }

    /**
     * 关键字搜索
     */
    private void searchKeyWord(String keyword) {
        // Whitespace-only text is never sent. Text refused because a request is pending is not
        // lost: the success handler compares the box with searchedKeyword and searches again.
        if (keyword.trim().length()>0&&isCanSearch) {
            isCanSearch = false;
            // Recorded before sending so that the reply can be matched against the box.
            searchedKeyword = keyword;
            if (isShowLoading) showLoading();
            MengtuRequest.keyWordSearch(this, keyword, cityCode, keyWordSearchSuccess, errorResponseListener);
        }
    }

    /**
     * 关键字搜索Success
     */
    private MengtuCoreRequest.SuccessResponseListener keyWordSearchSuccess = new MengtuCoreRequest.SuccessResponseListener() {
        @Override
        public void onResponse(String json) {
            LogUtil.i("关键字搜索结果:" + json);
            // Reset before any re-search below, or searchKeyWord would refuse it.
            isCanSearch = true;
            closeLoading();
            // The text changed while this request was pending: its answer is old, the new text is
            // searched instead.
            if (!mEtSearch.getText().toString().equals(searchedKeyword)) {
                // Example: "ab" typed while "a" is pending drops the reply for "a" and sends "ab".
                // If the box was emptied instead, the re-search is refused by the trim check and
                // nothing is shown.
                searchKeyWord(mEtSearch.getText().toString());
                return;
            }
            final KeywordSearchResult keywordSearchResult = new Gson().fromJson(json, KeywordSearchResult.class);
            // A null suggestion list is reported to the user as an error, using the server's
            // message.
            if (keywordSearchResult.getResult().getSearchSuggest() != null) {
                mLvSearchResult.setVisibility(View.VISIBLE);
                adapter = new KeywordSearchAdapter(KeywordSearchActivity.this, mEtSearch.getText().toString(), keywordSearchResult.getResult().getSearchSuggest());
                mLvSearchResult.setAdapter(adapter);
                mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        saveKeywordToDB();
                        Bundle bundle=new Bundle();
                        // The tapped row's position indexes the text entries of the first
                        // suggestion group. The check-in and check-out times are passed on from
                        // this activity's own intent.
                        bundle.putString("HotelCode",keywordSearchResult.getResult().getSearchSuggest().get(0).getText().get(position).getSuggestCode());
                        bundle.putString("CheckInTime", getIntent().getStringExtra("CheckInTime"));
                        bundle.putString("CheckOutTime", getIntent().getStringExtra("CheckOutTime"));
                        UIHelper.gotoNextActivity(KeywordSearchActivity.this, HotelDetailActivity.class,bundle);
                    }
                });
            } else {
                errorResponseListener.onErrorResponse(keywordSearchResult.getMessage());
            }
        }
    };
    /**
     * Resetting isCanSearch here lets the next keystroke or Enter start a new request after a
     * failure.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            isCanSearch = true;
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    /**
     * After all history is deleted, setSearchHistory finds none and hides the grid.
     */
    @Event(R.id.tv_clear)
    private void clear(View view) {
        KeywordDao.clearAll();
        setSearchHistory();
    }
    /**
     * Returns RESULT_OK with the box text even when it is empty.
     */
    @Event(R.id.imv_back1)
    private void back(View view){
        saveKeywordToDB();
        Intent intent=new Intent();
        intent.putExtra("KeyWord",mEtSearch.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only the empty string is skipped, so whitespace-only text can be saved. Duplicates are
     * detected by isSaveToDb ignoring case.
     */
    private void saveKeywordToDB() {
        //保存关键字到历史记录
        if (!mEtSearch.getText().toString().isEmpty()&&isSaveToDb(mEtSearch.getText().toString())) {
            KeywordHistory keywordHistory = new KeywordHistory();
            keywordHistory.setKeyword(mEtSearch.getText().toString());
            KeywordDao.saveNewKeyword(keywordHistory);
        }
    }

}

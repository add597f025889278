/*
 * Runs the hotel search tab. The chosen city code, check-in and check-out dates and the price and
 * star filters are held as fields, and the search button packs them into a Bundle for the hotel
 * list. City and keyword are picked in screens started for a result and are written back in
 * onActivityResult; dates come from a calendar dialog that is built once and reused. The filter
 * popup shows the saved slider range and star checks when it opens, and on confirm parseSelectWord
 * turns the widget state back into those fields plus a summary text. initConditionFilter returns
 * every filter field to "no filter", both at start and on cancel.
 */
package com.b2b.mengtu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.reservation.CitySelectActivity;
import com.b2b.mengtu.activity.reservation.HotelListActivity;
import com.b2b.mengtu.activity.reservation.KeywordSearchActivity;
import com.b2b.mengtu.adapter.IndexStarScreenAdapter;
import com.b2b.mengtu.bean.City;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.DialogCalendar;
import com.b2b.mengtu.widget.MyGridView;
import com.b2b.mengtu.widget.RangeSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * <p>
 * Description:酒店查询界面
 * </p>
 */
@ContentView(R.layout.fragment_tab_index)
public class FragmentIndex extends BaseFragment {
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult to tell
     * the city result from the keyword result.
     */
    public static final int         GPS_CITY_REQUEST = 1001;
    public static final int         KEYWORD_SEARCH   = 1002;
    /**
     * Dates are kept as yyyy-MM-dd strings for the search, apart from the localized text shown in
     * the date labels; cityCode stays null until a city is restored or picked.
     */
    private String                  checkInTime, checkOutTime, cityCode;
    @ViewInject(R.id.tv_choicecity)
    private TextView                tvChoiceCity;
    @ViewInject(R.id.tv_checkInDate)
    private TextView                tvCheckInDate;
    @ViewInject(R.id.tv_checkOutDate)
    private TextView                tvCheckOutDate;
    @ViewInject(R.id.tv_total)
    private TextView                tvTotal;
    @ViewInject(R.id.tv_searchKey)
    private TextView                mTvSearchKey;
    @ViewInject(R.id.v_key_clear)
    private ImageButton             mIvBtKeyClear;
    @ViewInject(R.id.tv_screening)
    private TextView                mTvScreen;
    private Date                    defaultCheckInDate;                                              // 默认入住时间
    private Date                    defaultCheckOutDate;                                             // 默认退房时间
    /**
     * Created on the first date tap and then reused, so it keeps the range the user last chose.
     */
    private DialogCalendar          dialogCalendar;
    /* 价格区间最小值 */
    private int                     min              = 0;
    /* 价格区间最大值 */
    private int                     max              = 51;
    /* 价格区间筛选值 */
    private String                  priceMin, priceMax;
    /* 星级选中状态：0五星级、1四星级、2三星级、3二星级及以下 */
    private SparseBooleanArray      starSelect       = new SparseBooleanArray(4);
    /**
     * Reset to true at the start of each parse and cleared when any grid position is unchecked; it
     * decides whether the summary says all stars.
     */
    private boolean                 isSelectAllStar  = true;
    /**
     * Star values sent to the hotel list, built by addToList from the checked grid positions; it
     * is only cleared in place and never reassigned, so the Bundle always receives this same list
     * object.
     */
    private List<Integer>           starLevel        = new ArrayList<>();

    public static FragmentIndex newInstance() {
        return new FragmentIndex();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initValue();
        initKeyWordListener();
    }
    // 监听EditText的文本变化
    private void initKeyWordListener() {
        // After every change, the clear button is shown only when the trimmed text is non-empty,
        // so text made only of spaces keeps it hidden.
        mTvSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //当EditText需要显示清除按钮的时候，显示清除按钮
                mIvBtKeyClear.setVisibility(mTvSearchKey.getText().toString().trim().length() > 0 ? View.VISIBLE
                                : View.GONE);
            }
        });
    }
    private void initValue() {
        // Restores the last picked city; without one, the city label and cityCode stay unset.
        City city = MengtuUtils.getLastSeletCity(getActivity());
        if (city != null) {
            tvChoiceCity.setText(city.getCityName());
            cityCode = city.getCityCode();
        }
        // Default stay is one night a week ahead, e.g. opened on the 1st, check-in is the 8th and
        // check-out the 9th, which is why the night count starts at 1.
        defaultCheckInDate = DatetimeUtil.getDateAfter(new Date(), 7);// 当前时间七天后
        defaultCheckOutDate = DatetimeUtil.getDateAfter(new Date(), 8);
        checkInTime = DatetimeUtil.DateToString(defaultCheckInDate, "yyyy-MM-dd");
        checkOutTime = DatetimeUtil.DateToString(defaultCheckOutDate, "yyyy-MM-dd");
        // Labels combine the date in calendar_format with the weekday name from getDateWeek.
        tvCheckInDate.setText(DatetimeUtil.DateToString(defaultCheckInDate, getString(R.string.calendar_format)) + " "
                        + DatetimeUtil.getDateWeek(getActivity(), defaultCheckInDate));
        tvCheckOutDate.setText(DatetimeUtil.DateToString(defaultCheckOutDate, getString(R.string.calendar_format)) + " "
                        + DatetimeUtil.getDateWeek(getActivity(), defaultCheckOutDate));
        tvTotal.setText("1" + getString(R.string.index_total));
        // Starts with no price or star filter, the same state that cancel in the filter popup
        // returns to.
        initConditionFilter();
    }
    @Event(R.id.v_key_clear)
    private void clearKeyword(View view) {
        // 点击清空EditText
        mTvSearchKey.setText("");
    }
    @Event({ R.id.ll_select_city })
    private void selectCity(View v) {
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(mContext, CitySelectActivity.class);
        startActivityForResult(intent, GPS_CITY_REQUEST);
    }
    @Event({ R.id.ll_check_in_date, R.id.ll_check_out_date })
    private void selectGoingDate(View v) {
        // The dialog's starting range comes from the default dates at creation time, not from any
        // later choice.
        if (dialogCalendar == null) {
            dialogCalendar = new DialogCalendar(mContext, new DialogCalendar.DialogOnClickListener() {
                @Override
                public void selectDate(String goingDate, String goiningDateWeek, String leavesDate,
                                String leavesDateWeek, long day) {
                    // 日期的格式化
                    String calendarFormat = mContext.getResources().getString(R.string.calendar_format);
                    // The callback reformats the dialog's date strings to yyyy-MM-dd for the
                    // search and to calendar_format for the labels, and day is the night count
                    // shown in tvTotal.
                    FragmentIndex.this.checkInTime = DatetimeUtil.formatDateStr("yyyy-MM-dd", goingDate);
                    FragmentIndex.this.checkOutTime = DatetimeUtil.formatDateStr("yyyy-MM-dd", leavesDate);
                    tvCheckInDate.setText(DatetimeUtil.formatDateStr(calendarFormat, goingDate) + " " + goiningDateWeek);
                    tvCheckOutDate.setText(DatetimeUtil.formatDateStr(calendarFormat, leavesDate) + " " + leavesDateWeek);
                    tvTotal.setText(day + getString(R.string.index_total));
                }
            }, DatetimeUtil.getCalandarDay(defaultCheckInDate), DatetimeUtil.getCalandarDay(defaultCheckOutDate));
        }
        dialogCalendar.show();
    }
    @Event(R.id.rl_key_word)
    private void searchKeyword(View v) {
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(mContext, KeywordSearchActivity.class);
        // The keyword screen gets the current city and dates; its chosen keyword comes back under
        // KeyWord with request code KEYWORD_SEARCH.
        intent.putExtra("CityCode", cityCode);
        intent.putExtra("CheckInTime", checkInTime);
        intent.putExtra("CheckOutTime", checkOutTime);
        startActivityForResult(intent, KEYWORD_SEARCH);
    }
    @Event(R.id.rl_screening)
    private void screen(View view) {
        createScreenPopupWindow();
    }
    @Event(value = { R.id.btn_search_hotel })
    private void searchHotel(View view) {
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        // A city is required here, and the check reads the label text, not cityCode.
        if (tvChoiceCity.getText().toString().isEmpty()) {
            ToastUtils.toast(getString(R.string.index_hint_city));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("CityCode", cityCode);
        // StarLevel is the field list itself; an empty list and empty price strings stand for "no
        // filter", as left by initConditionFilter or parseSelectWord.
        bundle.putSerializable("StarLevel", (Serializable) starLevel);
        bundle.putSerializable("CheckInTime", checkInTime);
        bundle.putSerializable("CheckOutTime", checkOutTime);
        bundle.putSerializable("KeyWord", mTvSearchKey.getText().toString());
        bundle.putSerializable("PriceMin", priceMin);
        bundle.putSerializable("PriceMax", priceMax);
        UIHelper.gotoNextActivity(mContext, HotelListActivity.class, bundle);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, leaves city and
        // keyword unchanged.
        if (resultCode == Activity.RESULT_OK) {
            City city = null;
            switch (requestCode) {
            // 定位城市
            case GPS_CITY_REQUEST:
                if (data == null) {
                    return;
                } else {//选择城市
                    // A returned city is saved so the next initValue restores it, and its code
                    // becomes the one used in searches.
                    city = (City) data.getSerializableExtra("SelectCity");
                    if (city != null) {
                        MengtuUtils.saveLastSelectCity(getActivity(), city);//保存上次选择的城市
                        cityCode = city.getCityCode();
                    }
                }
                // The label is first reset to the hint and is replaced only if a city came back.
                tvChoiceCity.setText(R.string.index_hint_city);
                if (city != null) {
                    tvChoiceCity.setText(city.getCityName());
                }
                break;
            case KEYWORD_SEARCH:
                // Putting the returned keyword into the search box also fires the TextWatcher,
                // which updates the clear button.
                String str = data.getStringExtra("KeyWord");
                mTvSearchKey.setText(str);
                break;
            default:
                break;
            }
        }
    }
    public void createScreenPopupWindow() {
        // The anchor is the activity's first content child; only its window is needed, because
        // showAtLocation places the popup relative to the screen.
        final View parentView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_index_screen_layout, null,
                        false);
        // Full-screen and focusable, so the popup takes touches until it is dismissed.
        final PopupWindow pop = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, true);
        Button mBtCancel = (Button) popupView.findViewById(R.id.bt_cancel);
        Button mBtConfirm = (Button) popupView.findViewById(R.id.bt_confirm);
        final View mVTop = popupView.findViewById(R.id.v_top_bg);
        // Cancel clears the summary and resets every filter field, so the next time the popup
        // opens it shows the full range and no stars checked.
        mBtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvScreen.setText("");
                pop.dismiss();
                //清空筛选条件结构
                initConditionFilter();//重新还原选择条件
            }
        });
        // Tapping the top area only closes the popup and keeps the last confirmed filter.
        mVTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        final MyGridView myGridView = (MyGridView) popupView.findViewById(R.id.gv_hotel_star_screen);
        // This local list holds the star labels for the grid and, inside this method, hides the
        // field of the same name.
        List<String> starLevel = Arrays.asList(getActivity().getResources().getStringArray(R.array.Index_Hotel_Star));
        IndexStarScreenAdapter adapter = new IndexStarScreenAdapter(getActivity(), starLevel);
        myGridView.setAdapter(adapter);
        Handler handler = new Handler();
        // Restores the checks saved by the last confirm for positions 0 to 3 after 150 ms;
        // starSelect returns false for positions never set, so after a reset none are checked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 4; i++) {
                    LogUtil.i("第" + i + "个是否选中：" + starSelect.get(i));
                    myGridView.setItemChecked(i, starSelect.get(i));
                }
            }
        }, 150);
        final TextView mTvMin, mTvMax;
        final RangeSeekBar rangeSeekBar;
        mTvMin = (TextView) popupView.findViewById(R.id.min);
        mTvMax = (TextView) popupView.findViewById(R.id.max);
        rangeSeekBar = (RangeSeekBar) popupView.findViewById(R.id.range_seek_bar);
        // The slider starts at the saved range in steps of 100, e.g. 3 is shown as ￥300, and the
        // top step 51 is labeled ￥5000+ instead of a number.
        rangeSeekBar.setValue(min, max);
        mTvMax.setText(max == 51 ? "￥5000+" : "￥" + max
                        * 100);
        mTvMin.setText("￥" + min * 100);
        // The labels follow the thumbs as they move, but the filter fields change only when
        // confirm runs parseSelectWord.
        rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                //设置最大值
                mTvMax.setText(rightValue == 51 ? "￥5000+" : "￥"
                                + (int) rightValue * 100);
                mTvMin.setText("￥" + (int) leftValue * 100);
            }
        });
        // Confirm closes the popup first; the slider and grid are still read afterwards through
        // the references held here.
        mBtConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                parseSelectWord(rangeSeekBar, myGridView);
            }
        });
        pop.setClippingEnabled(false);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // 需要注意的是此处相对于屏幕左上角而言的,而非前面的parentView 
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * 重置筛选条件成员变量信息
     */
    private void initConditionFilter() {
        // A new array drops all saved star checks, so every position reads false until the next
        // confirm.
        starSelect = new SparseBooleanArray(4);
        if (starLevel != null) {
            starLevel.clear();
        }
        min = 0;
        max = 51;
        priceMax = "";
        priceMin = "";
    }
    /**
     * 解析筛选的条件
     * @param rangeSeekBar
     * @param myGridView
     */
    private void parseSelectWord(final RangeSeekBar rangeSeekBar, final MyGridView myGridView) {
        // Filters start empty and are then filled from the widgets; a price bound left empty means
        // no limit on that side.
        priceMax = "";
        priceMin = "";
        starLevel.clear();
        isSelectAllStar = true;
        StringBuilder sbCondition = new StringBuilder();
        StringBuilder sbStar = new StringBuilder();
        float[] result = rangeSeekBar.getCurrentRange();
        min = (int) result[0];
        max = (int) result[1];
        // Four cases by slider ends, e.g. min 2 and max 30 give priceMin 200, priceMax 3000 and
        // the text 价格200~3000之间, while 0 and 51 add no price text and keep both prices empty.
        if (min == 0 && max == 51) {
            sbCondition.append("");
        }
        else if (min == 0 && max < 51) {
            priceMax = String.valueOf(max * 100);
            sbCondition.append("价格小于" + max * 100);
            sbCondition.append(",");
        }
        else if (min > 0 && max == 51) {
            priceMin = String.valueOf(min * 100);
            sbCondition.append("价格大于" + min * 100);
            sbCondition.append(",");
        }
        else {
            priceMin = String.valueOf(min * 100);
            priceMax = String.valueOf(max * 100);
            sbCondition.append("价格");
            sbCondition.append(min * 100);
            sbCondition.append("~");
            sbCondition.append(max * 100);
            sbCondition.append("之间");
            sbCondition.append(",");
        }
        // Walks the grid's child views: checked positions add their star values and label,
        // unchecked ones clear isSelectAllStar, and starSelect records each state for the next
        // time the popup opens.
        for (int i = 0; i < myGridView.getChildCount(); i++) {
            if (myGridView.getCheckedItemPositions().get(i)) {
                addToList(i);
                starSelect.put(i, true);
                sbStar.append(getResources().getStringArray(R.array.Index_Hotel_Star)[i]);
                sbStar.append(",");
            }
            else {
                isSelectAllStar = false;
                starSelect.put(i, false);
            }
        }
        // When every position is checked the summary says 全部星级 instead of listing each one, but
        // starLevel still holds every value.
        String starLevel = isSelectAllStar ? "全部星级," : sbStar.toString();
        sbCondition.append(starLevel);
        // Each part ends with a comma, so the last character is removed; an empty builder, e.g. no
        // price limit and no star checked, gives an empty summary.
        String str = sbCondition.toString().length() == 0 ? sbCondition.toString() : sbCondition.toString().substring(0,
                        sbCondition.toString().length() - 1);
        mTvScreen.setText(str);
    }
    /**
     * Maps a grid position to star values: 0 to 5, 1 to 4, 2 to 3, and 3 to both 2 and 1, matching
     * the 二星级及以下 entry; any other position adds nothing.
     */
    private void addToList(int i) {
        if (i == 0) {
            starLevel.add(5);
        }
        else if (i == 1) {
            starLevel.add(4);
        }
        else if (i == 2) {
            starLevel.add(3);
        }
        else if (i == 3) {
            starLevel.add(2);
            starLevel.add(1);
        }
    }
}

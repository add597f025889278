/*
 * Drives hotel search from the home tab in Robolectric against the stub backend: the city picker,
 * the calendar dialog, keyword search, the price and star filter popup, and the hotel list's
 * sorting, paging and favourites. home() can store a remembered city before logging in, and each
 * test then taps through screens by view id. Several helpers fake the gestures the widgets expect:
 * touches on the letter index, drags on the price bar, and taps on calendar cells found by their
 * CalendarDay tag. One test replaces the xUtils HttpManager with a proxy that fails every request,
 * and puts the real one back afterwards. The Shown helper takes the newest dialog when it is
 * built, so it must be created after the dialog opens.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay;
import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.activity.reservation.CitySelectActivity;
import com.b2b.mengtu.activity.reservation.HotelDetailActivity;
import com.b2b.mengtu.activity.reservation.HotelListActivity;
import com.b2b.mengtu.activity.reservation.KeywordSearchActivity;
import com.b2b.mengtu.bean.City;
import com.b2b.mengtu.bean.Hotel;
import com.b2b.mengtu.db.KeywordDao;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.widget.RangeSeekBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.io.EOFException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.b2b.mengtu.AppHost.handBack;
import static android.os.Looper.getMainLooper;
import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.runUntil;
import static com.b2b.mengtu.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel search from the home tab: city, dates, keyword, filter and the hotel list (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Starts the stub backend that each test's login and searches talk to.
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened.
        AppHost.closeScreens();
    }

    /** Logs in (optionally with a city remembered from an earlier start) and returns the main window on the home tab. */
    private static MainActivity home(String cityCode, String cityName) {
        // A null code leaves no remembered city, so the home tab starts without a destination.
        // Otherwise the City is built from JSON with the code and name placed inside quotes, and
        // saved where MainActivity reads it at start.
        if (cityCode != null) {
            MengtuUtils.saveLastSelectCity(RuntimeEnvironment.getApplication(),
                    new Gson().fromJson("{CityType:1,CityCode:'" + cityCode + "',CityName:'" + cityName + "'}", City.class));
        }
        return (MainActivity) AppHost.login("MT001", "admin", "123456");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Touches the letter index at that letter, as a finger would. */
    private static void slide(View letters, int index) {
        // The index is split into 27 equal rows, and y is the middle of the given row. For
        // example, row 24 on a 540-pixel index gives 24.5 * 540 / 27 = 490.
        float y = (index + 0.5f) * letters.getHeight() / 27;
        // A down and an up event at the same point act as a tap on that letter.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static Date daysFromToday(int days) {
        return DatetimeUtil.getDateAfter(new Date(), days);
    }

    /** Taps that day in the calendar dialog, scrolling to its month first. */
    private static void tapDay(Shown d, Date date) {
        // Position 0 of the picker is taken to be the current month, so the offset is the month
        // difference. For example, a date in February of next year seen in November gives 12 + 1 -
        // 10 = 3.
        RecyclerView picker = d.dialog.findViewById(R.id.pickerView);
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        picker.scrollToPosition((c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH));
        // Idling lets the RecyclerView bind the month before its cells are searched.
        idle();
        View cell = findDay(picker, DatetimeUtil.DateToString(date, "yyyy-MM-dd"));
        assertNotNull(cell);
        cell.performClick();
        idle();
    }

    private static View findDay(View v, String day) {
        // A depth-first search for the view tagged with that day's CalendarDay; it returns null
        // when the month is not laid out, which makes tapDay fail its assert.
        if (v.getTag() instanceof CalendarDay && ((CalendarDay) v.getTag()).toDateStr().equals(day)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The calendar dialog that is showing. */
    private static class Shown {
        /**
         * Taken when the object is created: a Shown made before the calendar opens would hold an
         * older dialog or null.
         */
        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        String text(int id) {
            return ((TextView) dialog.findViewById(id)).getText().toString();
        }
    }

    private static String shown(Activity a, Date date) {
        // The text the home tab should show for a date: the calendar_format pattern, a space, then
        // the weekday.
        return DatetimeUtil.DateToString(date, a.getString(R.string.calendar_format)) + " " + DatetimeUtil.getDateWeek(a, date);
    }

    @Test
    public void j1ThePickedCityComesBackToTheHomeTabAndIsRememberedForTheNextStart() {
        MainActivity main = home(null, null);
        click(main, R.id.ll_select_city);
        CitySelectActivity cities = (CitySelectActivity) AppHost.next(5000);
        AbsListView list = cities.findViewById(R.id.lv_city);
        // The adapter is created only once the city list has arrived, so the test waits for it
        // before reading the grid and the list.
        assertTrue(runUntil(() -> cities.cityListAdapter != null, 5000));
        idle();
        assertEquals(Arrays.asList("北京", "广州", "三亚", "上海"), texts(cities.findViewById(R.id.gv_recent_visit_city)));
        assertEquals(7, cities.cityListAdapter.getCount());

        // Switches to the other city type, which changes both the recent cities and the list.
        cities.findViewById(R.id.tv_typeOther).performClick();
        idle();
        assertEquals(Arrays.asList("东京", "曼谷"), texts(cities.findViewById(R.id.gv_recent_visit_city)));
        assertEquals("巴黎", cities.cityListAdapter.getItem(0).getCityName());
        assertEquals(4, cities.cityListAdapter.getCount());
        slide(cities.findViewById(R.id.my_letterview), 24);
        assertEquals(3 + 1, list.getSelectedItemPosition());

        ((EditText) cities.findViewById(R.id.et_search)).setText("hangzhou");
        AbsListView found = cities.findViewById(R.id.lv_searchResults);
        assertTrue(runUntil(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000));
        found.performItemClick(null, 0, 0);
        handBack(main, cities);
        assertEquals("杭州", text(main, R.id.tv_choicecity));

        // A new MainActivity shows the city saved from the last pick.
        MainActivity again = AppHost.launch(MainActivity.class);
        assertEquals("杭州", text(again, R.id.tv_choicecity));
    }

    @Test
    public void theLetterIndexDoesNothingBeforeTheCityListHasLoaded() {
        MainActivity main = home(null, null);
        // With the backend stopped, the city list never loads and cityListAdapter stays null. The
        // letter still shows in the tv_dialog overlay, and the touch on the index does not need an
        // adapter.
        AppHost.backend.stop();
        click(main, R.id.ll_select_city);
        CitySelectActivity cities = (CitySelectActivity) AppHost.next(5000);
        runUntil(() -> false, 1000);
        slide(cities.findViewById(R.id.my_letterview), 2);
        assertEquals(null, cities.cityListAdapter);
        assertEquals("B", text(cities, R.id.tv_dialog));
    }

    @Test
    public void aFailureWithoutMessageTextIsStillReportedToTheScreen() {
        MainActivity main = home("beijing_city", "北京");
        HttpManager real = x.http();
        // Every request ends as a connection closed without an answer would: an exception with no message.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class},
                (proxy, method, args) -> {
                    // Every HttpManager call posts an onError with a message-less EOFException to
                    // the main looper, taking the last argument as the callback, and returns null
                    // without sending anything.
                    new Handler(getMainLooper()).post(() -> ((Callback.CommonCallback<?>) args[args.length - 1]).onError(new EOFException(), false));
                    return null;
                }));
        KeywordSearchActivity search;
        try {
            click(main, R.id.ll_select_city);
            // Opening the city screen starts a request; once it fails, no dialog may stay showing,
            // which the assert below checks.
            AppHost.next(5000).finish();
            idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            click(main, R.id.rl_key_word);
            search = (KeywordSearchActivity) AppHost.next(5000);
            ((EditText) search.findViewById(R.id.et_search)).setText("希尔顿");
            idle();
        } finally {
            // Restored in finally so the Enter search below, and later tests, use the real manager
            // even if an assert above fails.
            x.Ext.setHttpManager(real);
        }
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        // Enter is sent after the real manager is back, so the suggestion list must fill from a
        // real answer.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AbsListView suggestions = search.findViewById(R.id.lv_searchResults);
        assertTrue(runUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1, 5000));
    }

    @Test
    public void j2TheCalendarTakesAFirstAndALastDayAndShowsTheNights() {
        MainActivity main = home(null, null);
        // By default check-in is 7 days from today and the stay is one night.
        assertEquals(shown(main, daysFromToday(7)), text(main, R.id.tv_checkInDate));
        assertEquals("1晚", text(main, R.id.tv_total));
        click(main, R.id.ll_check_in_date);
        Shown d = new Shown();
        assertTrue(d.dialog.isShowing());
        // The first tap leaves the end open: the button cannot be clicked and the label asks for a
        // departure day.
        tapDay(d, daysFromToday(12));
        assertEquals("请选择离店日期", d.text(R.id.tv_lastDate));
        assertFalse(d.dialog.findViewById(R.id.btn_select).isClickable());
        // A second day earlier than the first still makes a range: days 10 to 12 give 2 nights,
        // which the button and the home tab show.
        tapDay(d, daysFromToday(10));
        assertEquals("确定(2)晚", d.text(R.id.btn_select));
        assertTrue(d.dialog.findViewById(R.id.btn_select).isClickable());
        d.dialog.findViewById(R.id.btn_select).performClick();
        assertFalse(d.dialog.isShowing());
        assertEquals(shown(main, daysFromToday(10)), text(main, R.id.tv_checkInDate));
        assertEquals(shown(main, daysFromToday(12)), text(main, R.id.tv_checkOutDate));
        assertEquals("2晚", text(main, R.id.tv_total));
    }

    @Test
    public void calendarRefusesACheckInBeforeTodayAndClosesWithoutAFullRange() {
        // Skipped on the first of the month: tapDay would then scroll to position -1, as yesterday
        // is in the previous month.
        org.junit.Assume.assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1);
        MainActivity main = home(null, null);
        click(main, R.id.ll_check_out_date);
        Shown d = new Shown();
        // A range that starts yesterday is refused when confirmed: the error toast shows, the
        // dialog stays open, and the nights stay at 1.
        tapDay(d, daysFromToday(-1));
        tapDay(d, daysFromToday(1));
        d.dialog.findViewById(R.id.btn_select).performClick();
        assertEquals(main.getString(R.string.calendar_error), lastToast());
        assertTrue(d.dialog.isShowing());
        assertEquals("1晚", text(main, R.id.tv_total));

        // With only one day picked after the error, confirming closes the dialog and leaves the
        // home dates unchanged.
        tapDay(d, daysFromToday(3));
        d.dialog.findViewById(R.id.btn_select).performClick();
        assertFalse(d.dialog.isShowing());
        assertEquals(shown(main, daysFromToday(7)), text(main, R.id.tv_checkInDate));
    }

    @Test
    public void j3KeywordSuggestionsOpenTheHotelAndTheKeywordIsKeptInAClearableHistory() {
        // Empties the keyword history stored by earlier tests, so the history grid starts hidden.
        KeywordDao.clearAll(); // the database stays open across tests in one run
        MainActivity main = home("beijing_city", "北京");
        click(main, R.id.rl_key_word);
        KeywordSearchActivity search = (KeywordSearchActivity) AppHost.next(5000);
        assertEquals(View.GONE, search.findViewById(R.id.gv_history).getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("希尔顿");
        AbsListView suggestions = search.findViewById(R.id.lv_searchResults);
        assertTrue(runUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() > 0, 5000));
        idle();
        assertEquals(1, suggestions.getCount());
        assertTrue(texts(suggestions).contains("北京王府井希尔顿酒店"));
        // Tapping a suggestion opens that hotel's detail with its HotelCode in the intent.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Activity detail = AppHost.next(5000);
        assertTrue(detail instanceof HotelDetailActivity);
        assertEquals("H1002", detail.getIntent().getStringExtra("HotelCode"));
        detail.finish();

        // Going back from the search returns the typed keyword to home, where the clear icon
        // appears, and saves it to the history.
        click(search, R.id.imv_back1);
        handBack(main, search);
        assertEquals("希尔顿", text(main, R.id.tv_searchKey));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_key_clear).getVisibility());

        click(main, R.id.rl_key_word);
        KeywordSearchActivity again = (KeywordSearchActivity) AppHost.next(5000);
        idle();
        assertEquals(Arrays.asList("希尔顿"), texts(again.findViewById(R.id.gv_history)));
        // Clearing hides the grid and empties the stored keywords.
        click(again, R.id.tv_clear);
        assertEquals(View.GONE, again.findViewById(R.id.gv_history).getVisibility());
        assertTrue(KeywordDao.getAll() == null || KeywordDao.getAll().isEmpty());
    }

    @Test
    public void textTypedWhileSuggestionsAreAskedForIsSearchedWhenTheyArrive() {
        MainActivity main = home("beijing_city", "北京");
        click(main, R.id.rl_key_word);
        KeywordSearchActivity search = (KeywordSearchActivity) AppHost.next(5000);
        ((EditText) search.findViewById(R.id.et_search)).setText("北");
        ((EditText) search.findViewById(R.id.et_search)).setText("北京王");
        AbsListView suggestions = search.findViewById(R.id.lv_searchResults);
        assertTrue(runUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1, 5000));
        idle();
        assertTrue(texts(suggestions).contains("北京王府井希尔顿酒店"));
    }

    /** Opens the filter popup on the home tab, after its star cells have been restored. */
    private static View filter(MainActivity main) {
        click(main, R.id.rl_screening);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // 200 ms of looper time lets the popup restore its star cells before the caller taps them.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return pop.getContentView();
    }

    /** Drags a thumb of the price bar from one slider value to another. */
    private static void drag(RangeSeekBar bar, int from, int to) {
        // The thumbs travel between paddingLeft + a 12 dp radius and the width minus paddingRight
        // minus that radius, in 51 steps. In these tests, step 5 shows ￥500, 20 shows ￥2000, 30
        // shows ￥3000, and 51, the far end, shows ￥5000+.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + radius;
        float unit = (bar.getWidth() - bar.getPaddingRight() - radius - start) / 51;
        float y = bar.getHeight() / 2f;
        // Down at the start value, move to the target, then up, so the bar sees a drag of the
        // thumb under the finger.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, start + from * unit, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, start + to * unit, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, start + to * unit, y, 0));
    }

    private static void tapStar(View popup, int position) {
        android.widget.GridView grid = popup.findViewById(R.id.gv_hotel_star_screen);
        // The position is passed as both the item position and the id; each tap toggles that star
        // cell.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @SuppressWarnings("unchecked")
    private static List<Hotel> rows(HotelListActivity list) {
        // The adapter's own data list, not a copy, since the last test empties it directly.
        return ((BaseQuickAdapter<Hotel, ?>) ((RecyclerView) list.findViewById(R.id.rv_hotel_list)).getAdapter()).getData();
    }

    private static HotelListActivity searchHotels(MainActivity main, String count) {
        click(main, R.id.btn_search_hotel);
        HotelListActivity list = (HotelListActivity) AppHost.next(5000);
        // Waits up to 8 s for the count label to show the given text, which proves the first
        // response arrived.
        assertTrue(runUntil(() -> count.equals(text(list, R.id.tv_search_hotel_count)), 8000));
        return list;
    }

    @Test
    public void j4ThePriceAndStarFilterIsSummarisedAndNarrowsTheHotelList() {
        MainActivity main = home("hangzhou_city", "杭州");
        View popup = filter(main);
        RangeSeekBar bar = popup.findViewById(R.id.range_seek_bar);
        // Drags the low thumb from 0 to 5 and the high thumb from 51 to 20, which gives 500 to
        // 2000.
        drag(bar, 0, 5);
        drag(bar, 51, 20);
        assertEquals("￥500", ((TextView) popup.findViewById(R.id.min)).getText().toString());
        assertEquals("￥2000", ((TextView) popup.findViewById(R.id.max)).getText().toString());
        tapStar(popup, 2);
        tapStar(popup, 3);
        popup.findViewById(R.id.bt_confirm).performClick();
        // Star cells 2 and 3 turn into the last two star names of the summary.
        assertEquals("价格500~2000之间,三星级,二星级及以下", text(main, R.id.tv_screening));

        HotelListActivity list = searchHotels(main, "共找到7家酒店");
        for (Hotel h : rows(list)) {
            // All 7 hotels must lie within the price bounds and have level 3 or lower.
            assertTrue(h.getMinPrice() >= 500 && h.getMinPrice() <= 2000 && h.getHotelLevel() <= 3);
        }
    }

    @Test
    public void filterSummaryForOpenBoundsAllStarsAndCancel() {
        MainActivity main = home(null, null);
        View popup = filter(main);
        // Only the high end is moved, so the summary shows just an upper bound; ticking all four
        // cells gives 全部星级.
        drag(popup.findViewById(R.id.range_seek_bar), 51, 30);
        for (int i = 0; i < 4; i++) {
            tapStar(popup, i);
        }
        popup.findViewById(R.id.bt_confirm).performClick();
        assertEquals("价格小于3000,全部星级", text(main, R.id.tv_screening));

        popup = filter(main);
        assertEquals("￥3000", ((TextView) popup.findViewById(R.id.max)).getText().toString());
        drag(popup.findViewById(R.id.range_seek_bar), 30, 51);
        drag(popup.findViewById(R.id.range_seek_bar), 0, 8);
        // All four cells were ticked, so tapping cell 0 unticks it and leaves the other three.
        tapStar(popup, 0);
        popup.findViewById(R.id.bt_confirm).performClick();
        assertEquals("价格大于800,四星级,三星级,二星级及以下", text(main, R.id.tv_screening));

        popup = filter(main);
        // Cancel clears the summary, and the next popup is back to ￥0 and ￥5000+.
        popup.findViewById(R.id.bt_cancel).performClick();
        assertEquals("", text(main, R.id.tv_screening));
        popup = filter(main);
        assertEquals("￥0", ((TextView) popup.findViewById(R.id.min)).getText().toString());
        assertEquals("￥5000+", ((TextView) popup.findViewById(R.id.max)).getText().toString());
    }

    @Test
    public void j5TheHotelListCountsSortsSearchesRefreshesAndPages() throws Exception {
        MainActivity main = home("hangzhou_city", "杭州");
        HotelListActivity list = searchHotels(main, "共找到21家酒店");
        // 21 hotels are found but the first page holds 20.
        assertEquals(20, rows(list).size());
        idle();
        assertTrue(texts(list.findViewById(R.id.rv_hotel_list)).size() > 0);

        click(list, R.id.rl_price);
        // The first tap on price sorts from the highest price (2600) and the second from the
        // lowest (200).
        assertTrue(runUntil(() -> rows(list).get(0).getMinPrice() == 2600, 5000));
        click(list, R.id.rl_price);
        assertTrue(runUntil(() -> rows(list).get(0).getMinPrice() == 200, 5000));
        idle();
        assertEquals("￥200", text(list, R.id.tv_charge));

        RecyclerView rv = list.findViewById(R.id.rv_hotel_list);
        // Scrolling to the end loads the 21st hotel; a second scroll must not load more, since all
        // 21 are shown.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> rows(list).size() == 21, 5000));
        assertEquals(2600, rows(list).get(20).getMinPrice());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        runUntil(() -> false, 1000);
        assertEquals(21, rows(list).size());

        rv.scrollToPosition(0);
        idle();
        // Pulling at the top reloads from page 1, so the list drops back to 20.
        AppHost.pull(list.findViewById(R.id.swipeLayout));
        assertTrue(runUntil(() -> rows(list).size() == 20, 5000));

        EditText keyword = list.findViewById(R.id.et_search);
        keyword.requestFocus();
        shadowOf(list).setCurrentFocus(keyword);
        keyword.setText("迪士尼乐园");
        // Enter runs the typed keyword: no match shows the empty view, and 钱江 shows 7 hotels and
        // hides it.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(runUntil(() -> "共找到0家酒店".equals(text(list, R.id.tv_search_hotel_count)), 5000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        keyword.setText("钱江");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(runUntil(() -> "共找到7家酒店".equals(text(list, R.id.tv_search_hotel_count)), 5000));
        assertEquals(7, rows(list).size());
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());
    }

    private static int background(HotelListActivity list, int position, int id) {
        RecyclerView rv = list.findViewById(R.id.rv_hotel_list);
        // Reads which drawable resource the view's background was made from, through its shadow.
        return shadowOf(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theSearchNeedsACityAndTheListWaitsForAUsableAccountThenMarksFavourites() {
        MainActivity main = home(null, null);
        // Without a city the search only shows a toast; next(500) returning null shows that no
        // screen opened.
        click(main, R.id.btn_search_hotel);
        assertEquals("请选择目的地城市", lastToast());
        assertEquals(null, AppHost.next(500));

        main = home("beijing_city", "北京");
        // With Status 1 the list opens but never loads: the count stays empty and there are no
        // rows.
        AppHost.backend.find("users", "UserId", "U1001").addProperty("Status", 1);
        click(main, R.id.btn_search_hotel);
        HotelListActivity blocked = (HotelListActivity) AppHost.next(5000);
        runUntil(() -> false, 1500);
        assertEquals("", text(blocked, R.id.tv_search_hotel_count));
        assertTrue(rows(blocked).isEmpty());

        // With Status 2 the same search loads 4 hotels, and the first one carries the favourite
        // icon.
        AppHost.backend.find("users", "UserId", "U1001").addProperty("Status", 2);
        HotelListActivity list = searchHotels(main, "共找到4家酒店");
        idle();
        assertEquals("H1001", rows(list).get(0).getHotelCode());
        assertEquals(R.mipmap.icon_favor, background(list, 0, R.id.v_favor));
        assertEquals(R.mipmap.icon_not_favor, background(list, 1, R.id.v_favor));
    }

    @Test
    public void theHotelListWithoutAStoredLoginLeadsToTheLoginScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class);
        intent.putExtra("CityCode", "beijing_city");
        intent.putExtra("StarLevel", new ArrayList<Integer>());
        // The list is opened with no stored login, and it goes straight to LoginActivity.
        AppHost.launch(HotelListActivity.class, intent);
        assertTrue(AppHost.next(5000) instanceof LoginActivity);
    }

    @Test
    public void eachSortColumnStartsDescendingAndRecommendIsNotResent() {
        MainActivity main = home("beijing_city", "北京");
        HotelListActivity list = searchHotels(main, "共找到4家酒店");
        // The first tap on a sort column sorts descending: level 5 first and level 2 last, with
        // the down icon.
        click(list, R.id.rl_star_level);
        runUntil(() -> false, 1000);
        assertTrue(rows(list).get(0).getHotelLevel() == 5 && rows(list).get(3).getHotelLevel() == 2);
        assertEquals(R.mipmap.sort_down, shadowOf(list.findViewById(R.id.v_start_level_sort).getBackground()).getCreatedFromResId());
        click(list, R.id.rl_star_level);
        assertTrue(runUntil(() -> rows(list).get(0).getHotelLevel() == 2, 5000));
        assertEquals(R.mipmap.sort_up, shadowOf(list.findViewById(R.id.v_start_level_sort).getBackground()).getCreatedFromResId());
        // Changing to heat starts descending again and resets the star column's icon to its
        // default.
        click(list, R.id.rl_heat);
        assertTrue(runUntil(() -> "H1001".equals(rows(list).get(0).getHotelCode()), 5000));
        click(list, R.id.rl_heat);
        assertTrue(runUntil(() -> "H1004".equals(rows(list).get(0).getHotelCode()), 5000));
        assertEquals(R.mipmap.sort_up, shadowOf(list.findViewById(R.id.v_heat_sort).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.sort_defult, shadowOf(list.findViewById(R.id.v_start_level_sort).getBackground()).getCreatedFromResId());
        click(list, R.id.rl_mengtu_recommend);
        assertTrue(runUntil(() -> "H1001".equals(rows(list).get(0).getHotelCode()), 5000));
        assertEquals(list.getResources().getColor(R.color.colorAccent), ((TextView) list.findViewById(R.id.tv_mengtu_recommend)).getCurrentTextColor());
        // The rows are cleared by hand; if tapping the selected recommend column again sent a new
        // request, the list would refill within the second.
        rows(list).clear();
        click(list, R.id.rl_mengtu_recommend);
        runUntil(() -> false, 1000);
        assertTrue(rows(list).isEmpty());
    }
}

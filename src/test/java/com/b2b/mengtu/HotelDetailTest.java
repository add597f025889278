/*
 * Drives the hotel detail screen and the screens it opens, under Robolectric, against a stub
 * backend whose JSON data the tests read and change directly. Each test logs in, opens the Beijing
 * hotel list or another entry screen, taps through to a detail screen, and checks views, backend
 * records and started intents. Helpers bind RecyclerView rows with a fixed-size layout pass, wait
 * on live-rate progress, and space taps apart so click guards do not drop them. Prices are checked
 * as average and total, where the total is the nightly rate times nights times rooms.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.b2b.mengtu.activity.reservation.HotelDetailActivity;
import com.b2b.mengtu.activity.reservation.HotelListActivity;
import com.b2b.mengtu.activity.reservation.HotelPicturesActivity;
import com.b2b.mengtu.activity.reservation.HotelPolicyActivity;
import com.b2b.mengtu.activity.reservation.KeywordSearchActivity;
import com.b2b.mengtu.activity.reservation.LocationActivity;
import com.b2b.mengtu.activity.reservation.ReservationDetailActivity;
import com.b2b.mengtu.activity.reservation.SelectCountryActivity;
import com.b2b.mengtu.activity.reservation.SelectPeoplePerRoomActivity;
import com.b2b.mengtu.activity.reservation.SingleSelectActivity;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.vr.VrActivity;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

import static com.b2b.mengtu.AppHost.handBack;
import static com.b2b.mengtu.AppHost.nextIntent;
import static android.os.Looper.getMainLooper;
import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.runUntil;
import static com.b2b.mengtu.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel detail: favourite, details, live rates, rooms, guests, nationality, photos, map, policies, VR (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    /**
     * The stay is fixed when the class loads, ten and twelve days ahead, so every search is two
     * nights, in ISO form "yyyy-MM-dd", and substring(5) gives the "MM-dd" shown on screen.
     */
    private static final String IN = LocalDate.now().plusDays(10).toString();
    private static final String OUT = LocalDate.now().plusDays(12).toString();

    @Before
    public void setUp() {
        // Each test starts from a fresh backend, so changes a test makes to its data do not carry
        // into the next test.
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Closes what the test opened so screens do not outlive it.
        AppHost.closeScreens();
    }

    // ---- helpers ----

    /** Logs in and opens the Beijing hotel list as the index page does (two nights ahead). */
    private static HotelListActivity openList() {
        // Every list the tests use is seen by this user, so favourites and viewed records are
        // checked under "U1001".
        AppHost.login("MT001", "admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class);
        intent.putExtra("CityCode", "beijing_city");
        intent.putExtra("StarLevel", new ArrayList<Integer>());
        intent.putExtra("CheckInTime", IN);
        intent.putExtra("CheckOutTime", OUT);
        intent.putExtra("KeyWord", "");
        intent.putExtra("PriceMin", "");
        intent.putExtra("PriceMax", "");
        // The extras mirror the index page's search: no star filter, no keyword and no price
        // bounds.
        HotelListActivity list = AppHost.launch(HotelListActivity.class, intent);
        // The stub returns at least four hotels for this city, and the tests then reach rows 0 and
        // 1 by position.
        assertTrue(runUntil(() -> rv(list, R.id.rv_hotel_list).getAdapter().getItemCount() >= 4, 10000));
        return list;
    }

    private static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The row view at an adapter position, after a layout pass. */
    private static View row(RecyclerView rv, int position) {
        // Pending main-thread work such as adapter updates must run before layout, or the new
        // items would not be bound yet.
        shadowOf(getMainLooper()).idle();
        // An exact 1080 by 4000 size forces the RecyclerView to lay out and bind rows; only
        // positions that fit inside 4000 px get a holder, and the assertion below fails for any
        // position that does not.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static int favourIcon(View view) {
        // Returns the resource id the background drawable was made from, so favourite state is
        // compared as icon_favor against icon_not_favor.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps the list row at position and opens the detail it starts. */
    private static HotelDetailActivity openDetail(HotelListActivity list, int position) throws InterruptedException {
        // The pause keeps this row tap apart from any click made just before it, so it is not
        // dropped as a repeat.
        Thread.sleep(510);
        row(rv(list, R.id.rv_hotel_list), position).performClick();
        // The started activity is taken from the host and cast, so a tap that opens anything else
        // fails with a ClassCastException.
        return (HotelDetailActivity) AppHost.next(5000);
    }

    /** Runs until the rate search has ended: every supplier answered (progress 100) or the empty view shows. */
    private static void awaitRates(HotelDetailActivity d) {
        // Progress 100 means the search ended with rates; the empty view covers a search that
        // ended with none, where progress may not be what is checked.
        assertTrue(runUntil(() -> progress(d) == 100
                || d.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE, 15000));
        // The condition is never met, so this just keeps the main loop running for 300 ms and lets
        // callbacks that follow the last answer land before the test reads the rooms.
        runUntil(() -> false, 300);
    }


    /**
     * Returns the first object in the named backend array whose key, read as a string, equals
     * value, or null if none does; the object is the backend's own, so tests change stub data
     * through it.
     */
    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : AppHost.backend.data.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * True when the backend's favourites hold a pair of this user and hotel; an entry without
     * either field would throw.
     */
    private static boolean isFavourite(String userId, String hotelCode) {
        for (JsonElement e : AppHost.backend.data.getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(f.get("UserId").getAsString()) && hotelCode.equals(f.get("HotelCode").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, so ids in any part of the screen are
     * found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int progress(Activity d) {
        return ((com.b2b.mengtu.widget.WebViewProgressBar) d.findViewById(R.id.web_progress_bar)).getProgress();
    }

    /** The room types, then the rooms of the chosen type as "name avg total". */
    private static List<String> rates(HotelDetailActivity d) {
        // Room types come first, then rooms, so one list compares both and shows a readable diff
        // on failure.
        List<String> out = new ArrayList<>();
        RecyclerView types = rv(d, R.id.rv_room_type);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            // Each row is fetched through row(), which lays out again, so long lists stay readable
            // only while they fit in 4000 px.
            out.add(text(row(types, i), R.id.tv_room_type));
        }
        RecyclerView rooms = rv(d, R.id.rv_room);
        for (int i = 0; i < rooms.getAdapter().getItemCount(); i++) {
            View r = row(rooms, i);
            out.add(text(r, R.id.tv_room_name) + " " + text(r, R.id.tv_avg_number) + " " + text(r, R.id.tv_total_number));
        }
        return out;
    }

    /** Like AppHost.runUntil, but moves the app's clock 250 ms a step (for the 2 s re-polls). */
    private static boolean spin(AppHost.Condition condition, long timeoutMs) throws InterruptedException {
        // The timeout is counted on the wall clock while the app's clock moves by looper time, so
        // a 10 s limit allows many more app seconds than that.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Advancing looper time fires delayed posts such as timed re-polls, which a plain idle
            // would leave waiting.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            // The short real sleep leaves room for work on other threads, such as backend answers,
            // before the next check.
            Thread.sleep(10);
        }
        return true;
    }

    /** Taps a picker row of the detail (guarded against double clicks) and opens the started picker. */
    private static Activity openPicker(HotelDetailActivity d, int id) {
        // click() is used here because the picker rows guard against double taps; then the started
        // picker is taken within 3 s.
        click(d, id);
        return AppHost.next(3000);
    }

    /** Taps a view bound with xUtils' @Event, which drops a click within 300 ms of the last one. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // Waiting 310 ms clears the 300 ms window, so back-to-back taps in a loop each count.
        Thread.sleep(310);
        a.findViewById(id).performClick();
    }

    /** Runs until the rates show as expected (a later search: the progress bar still shows the last one's end). */
    private static void awaitRates(HotelDetailActivity d, List<String> expected) {
        // The wait's result is ignored; the assertion below fails with the expected and actual
        // lists side by side.
        runUntil(() -> expected.equals(rates(d)), 15000);
        assertEquals(expected, rates(d));
    }

    private static PopupWindow latestPopup() {
        // Robolectric records popups on the application, so the age picker and the full-screen
        // photo view are both reached this way.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---- jobs ----

    @Test
    public void favouriteFromTheRowAndFromTheDetailReachesTheListOnReturn() throws Exception {
        // Stub data starts with hotel 0 favoured and hotel 1 not, which the first two icon checks
        // confirm.
        HotelListActivity list = openList();
        RecyclerView hotels = rv(list, R.id.rv_hotel_list);
        assertEquals("北京国贸大酒店", texts(row(hotels, 0)).get(0));
        assertEquals(R.mipmap.icon_favor, favourIcon(row(hotels, 0).findViewById(R.id.v_favor)));
        assertEquals(R.mipmap.icon_not_favor, favourIcon(row(hotels, 1).findViewById(R.id.v_favor)));

        // Keeps the row's favourite tap apart from the list's earlier clicks.
        Thread.sleep(510);
        row(hotels, 1).findViewById(R.id.bt_favor).performClick();
        assertTrue(runUntil(() -> favourIcon(row(hotels, 1).findViewById(R.id.v_favor)) == R.mipmap.icon_favor, 5000));
        // The icon change alone could be local, so the backend's favourites are checked too.
        assertTrue(isFavourite("U1001", "H1002"));

        HotelDetailActivity detail = openDetail(list, 1);
        // The detail opens already showing the favourite just set from the list.
        assertEquals(R.mipmap.icon_favor, favourIcon(detail.findViewById(R.id.v_favor)));
        click(detail, R.id.v_favor);
        assertTrue(runUntil(() -> favourIcon(detail.findViewById(R.id.v_favor)) == R.mipmap.icon_not_favor, 5000));
        assertFalse(isFavourite("U1001", "H1002"));
        click(detail, R.id.img_btn_back);
        // After the detail closes, the list row must show the change made in the detail, here
        // going back to not favoured.
        handBack(list, detail);
        assertEquals(R.mipmap.icon_not_favor, favourIcon(row(hotels, 1).findViewById(R.id.v_favor)));
    }

    @Test
    public void detailShowsTheHotelAndItsIntroductionExpandsAndCollapsesAndIsRecordedAsViewed() throws Exception {
        // Row 0 is hotel H1001, the one the viewed record checked at the end names.
        HotelDetailActivity d = openDetail(openList(), 0);
        assertTrue(runUntil(() -> "北京国贸大酒店".equals(text(d, R.id.tv_hotel_name)), 5000));
        assertEquals("China World Hotel Beijing", text(d, R.id.tv_hotel_english_name));
        assertEquals("北京市朝阳区建国门外大街1号", text(d, R.id.tv_address));
        assertEquals("共7张", text(d, R.id.tv_photo_count));
        // Five stars, all filled, for this hotel's rating.
        assertEquals(5, ((RatingBar) d.findViewById(R.id.ratingbar)).getNumStars());
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.ratingbar)).getRating(), 0f);
        TextView intro = d.findViewById(R.id.tv_hotel_introduce);
        assertTrue(intro.getText().toString().startsWith("坐落于CBD核心区"));
        // Collapsed, the introduction shows three lines; expanded it has no line limit and the
        // link text changes; a second tap collapses it again.
        assertEquals(3, intro.getMaxLines());
        assertEquals("查看更多", text(d, R.id.tv_look_for_more));
        click(d, R.id.tv_look_for_more);
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        assertEquals("收起", text(d, R.id.tv_look_for_more));
        click(d, R.id.tv_look_for_more);
        assertEquals(3, intro.getMaxLines());
        // Index 0 is read as the latest viewed record, which must be this user and this hotel.
        JsonObject last = AppHost.backend.data.getAsJsonArray("viewed").get(0).getAsJsonObject();
        assertEquals("U1001/H1001", last.get("UserId").getAsString() + "/" + last.get("HotelCode").getAsString());
    }

    @Test
    public void liveRatesArePolledFromEverySupplierGroupedAndSortedByPrice() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        // The first progress value shows once the first poll has answered.
        assertTrue(runUntil(() -> progress(d) > 0, 10000));
        // 66 is two thirds of 100 with the fraction dropped, as when two of three parts have
        // answered.
        assertEquals(66, progress(d));
        awaitRates(d);
        assertEquals(100, progress(d));
        // Three room types, then the rooms of the first type, cheapest first: 1260 a night over
        // two nights totals 2520 and 1280 totals 2560.
        assertEquals(Arrays.asList("高级大床房", "豪华双床房", "行政套房",
                "高级大床房(无早) ￥1260 ￥2520", "高级大床房(含早) ￥1280 ￥2560"), rates(d));
        View first = row(rv(d, R.id.rv_room), 0);
        assertEquals("大床", text(first, R.id.tv_bed_type));
        assertEquals("不含早餐 不可取消", text(first, R.id.tv_breafast_cancle_type));
        assertEquals("供应商: Expedia EAN", text(first, R.id.tv_suppliers));
        // Tapping the third type replaces the room list with its one room, 2680 times two nights
        // is 5360, and marks that type selected.
        row(rv(d, R.id.rv_room_type), 2).performClick();
        assertEquals(Arrays.asList("高级大床房", "豪华双床房", "行政套房", "行政套房(含早) ￥2680 ￥5360"), rates(d));
        assertTrue(row(rv(d, R.id.rv_room_type), 2).isSelected());
        assertEquals(View.GONE, d.findViewById(R.id.v_empty).getVisibility());

        // New dates (three nights) in the calendar dialog search again.
        click(d, R.id.ll_checkin_and_checkout_time);
        // The calendar opens as a dialog, so it is taken from the dialog shadow and not from the
        // activity.
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        // Three nights from the same check-in day.
        String out3 = LocalDate.parse(IN).plusDays(3).toString();
        for (String day : new String[]{IN, out3}) {
            RecyclerView months = calendar.findViewById(R.id.pickerView);
            // Both days lie within the first three month rows, so only those rows are searched for
            // the cells.
            for (int m = 0; m < 3; m++) {
                clickDay(row(months, m), day);
            }
        }
        calendar.findViewById(R.id.btn_select).performClick();
        // Check-out shows as "MM-dd" of the new day.
        assertEquals(out3.substring(5), text(d, R.id.tv_check_out_time));
        // The same rates for three nights: 1260 times 3 is 3780 and 1280 times 3 is 3840.
        awaitRates(d, Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥3780", "高级大床房(含早) ￥1280 ￥3840"));
    }

    /** Taps the calendar cell of that day ("yyyy-MM-dd") if it is under the view. */
    private static void clickDay(View view, String day) {
        // The simple class name is checked before the cast, so a tag of another type is skipped
        // and never cast.
        if (view.getTag() != null && view.getTag().getClass().getSimpleName().equals("CalendarDay")
                && day.equals(((com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay) view.getTag()).toDateStr())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickDay(((android.view.ViewGroup) view).getChildAt(i), day);
            }
        }
    }

    @Test
    public void roomsGuestsAndNationalityEachSearchAgain() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        awaitRates(d);
        // The room-count picker offers ten choices.
        SingleSelectActivity rooms = (SingleSelectActivity) openPicker(d, R.id.ll_room_count);
        assertEquals(10, rv(rooms, R.id.recyclerview).getAdapter().getItemCount());
        // Position 1 is two rooms, so totals double: 1260 times two nights times two rooms is
        // 5040.
        row(rv(rooms, R.id.recyclerview), 1).performClick();
        handBack(d, rooms);
        assertEquals("2间", text(d, R.id.tv_room_count));
        awaitRates(d, Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥5040", "高级大床房(含早) ￥1280 ￥5120"));

        SelectCountryActivity countries = (SelectCountryActivity) openPicker(d, R.id.ll_country);
        assertTrue(runUntil(() -> rv(countries, R.id.recyclerview).getAdapter().getItemCount() == 10, 5000));
        ((EditText) countries.findViewById(R.id.et_search)).setText("日");
        assertTrue(runUntil(() -> rv(countries, R.id.recyclerview).getAdapter().getItemCount() == 1, 5000));
        assertEquals("日本", text(row(rv(countries, R.id.recyclerview), 0), R.id.tv_content));
        row(rv(countries, R.id.recyclerview), 0).performClick();
        handBack(d, countries);
        assertEquals("日本", text(d, R.id.tv_country));
        // With this nationality the stub returns only the rate without breakfast, still for two
        // rooms.
        awaitRates(d, Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥5040"));

        SelectPeoplePerRoomActivity people = (SelectPeoplePerRoomActivity) openPicker(d, R.id.ll_people_count_per_room);
        // Adds one child, which gives the grid one age cell.
        tap(people, R.id.iv_add_kids);
        row(rv(people, R.id.gridview), 0).performClick();
        RecyclerView ages = latestPopup().getContentView().findViewById(R.id.rv_child_age);
        // Age row 4 gives "5岁", so age rows start at one year.
        row(ages, 4).performClick();
        assertEquals("5岁", text(row(rv(people, R.id.gridview), 0), R.id.tv_child_age));
        tap(people, R.id.btn_confirm);
        handBack(d, people);
        assertEquals("2成人1儿童", text(d, R.id.tv_people_count_per_room));
        // With two adults and a child only the twin room fits: 1380 times two nights times two
        // rooms is 5520.
        awaitRates(d, Arrays.asList("豪华双床房", "豪华双床房(含早) ￥1380 ￥5520"));
    }

    @Test
    public void photosAreGroupedByTypeAndTheFullScreenViewOpensOnTheTappedPhoto() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        click(d, R.id.ll_hotel_photos);
        HotelPicturesActivity pictures = (HotelPicturesActivity) AppHost.next(3000);
        // The counts load after the screen opens, so the test waits for one of them before reading
        // all four.
        assertTrue(runUntil(() -> "外景(2)".equals(text(pictures, R.id.tv_out_count)), 5000));
        assertEquals(Arrays.asList("全部(1)", "内景(2)", "外景(2)", "房型(2)"), Arrays.asList(text(pictures, R.id.tv_all_count),
                text(pictures, R.id.tv_inner_count), text(pictures, R.id.tv_out_count), text(pictures, R.id.tv_house_type_count)));
        RecyclerView grid = rv(pictures, R.id.recyclerview);
        // Grid row 5 is the header of the outside photos, after the earlier groups and their
        // photos.
        assertEquals("外景", text(row(grid, 5), R.id.tv_head));
        // Choosing the outside tab moves the underline from the all tab to it.
        click(pictures, R.id.tv_out_count);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.v_out_line).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.v_all_line).getVisibility());

        // The first outside photo (the hotel's front, first in the server's order) and a room photo.
        int[][] taps = {{6, 0}, {9, 4}, {1, 6}};
        for (int[] tap : taps) {
            row(grid, tap[0]).findViewById(R.id.iv_content).performClick();
            PopupWindow big = latestPopup();
            assertTrue(big.isShowing());
            ViewPager pager = big.getContentView().findViewById(R.id.hackyviewpager);
            assertEquals(tap[1], pager.getCurrentItem());
            // The position label counts from one over all seven photos, matching the seven on the
            // detail screen.
            assertEquals((tap[1] + 1) + "/7", text(big.getContentView(), R.id.tv_current_position));
            // Dismissing each popup lets the next tap's popup be the latest one.
            big.dismiss();
        }
    }

    @Test
    public void mapShowsTheHotelAndPoliciesAreListed() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        // The map and policy screens are opened only after the detail has loaded its hotel, since
        // they take its data.
        assertTrue(runUntil(() -> "北京国贸大酒店".equals(text(d, R.id.tv_hotel_name)), 5000));
        click(d, R.id.ll_location_and_distance);
        LocationActivity location = (LocationActivity) AppHost.next(3000);
        MapView map = location.findViewById(R.id.bmapView);
        // The map centres on the hotel's coordinates at zoom 18 and labels it with its name.
        assertEquals(39.9087, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4613, map.getMap().getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0f);
        assertTrue(texts(map).contains("北京国贸大酒店"));

        click(d, R.id.ll_hotel_policy);
        HotelPolicyActivity policy = (HotelPolicyActivity) AppHost.next(3000);
        RecyclerView rows = rv(policy, R.id.recyclerview);
        // Four policy rows, each shown as its title, two spaces and its text.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("入住离店  入住时间14:00以后，离店时间12:00以前", text(row(rows, 0), R.id.tv_policy));
        assertEquals("宠物  不可携带宠物", text(row(rows, 2), R.id.tv_policy));
    }

    @Test
    public void theMapIsReleasedWhenItsScreenCloses() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        assertTrue(runUntil(() -> "北京国贸大酒店".equals(text(d, R.id.tv_hotel_name)), 5000));
        click(d, R.id.ll_location_and_distance);
        // The activity is built from the started intent here, not through the host, so the test
        // holds the controller and can run its lifecycle through to destroy.
        ActivityController<LocationActivity> location = Robolectric.buildActivity(LocationActivity.class, nextIntent()).setup();
        MapView map = location.get().findViewById(R.id.bmapView);
        assertTrue(texts(map).contains("北京国贸大酒店"));
        location.pause().stop().destroy();
        // Once destroyed, the map view holds no children.
        assertEquals(0, map.getChildCount());
    }

    @Test
    public void withoutTheHotelsDetailTheMapPolicyAndRoomRowsDoNothing() throws Exception {
        // The MTI503 call now fails with code 0, so the detail gets no hotel data but rates still
        // load.
        AppHost.backend.calls.put("MTI503", r -> StubBackend.fail(0, "酒店信息获取失败"));
        HotelDetailActivity d = openDetail(openList(), 0);
        awaitRates(d);
        assertEquals("酒店信息获取失败", AppHost.lastToast());
        click(d, R.id.ll_location_and_distance);
        click(d, R.id.ll_hotel_policy);
        // The room tap, like the map and policy taps, must start nothing and leave the screen
        // open.
        row(rv(d, R.id.rv_room), 0).performClick();
        assertEquals(null, nextIntent());
        assertFalse(d.isFinishing());
    }

    @Test
    public void vrTourOpensTheHotelsTourPage() throws Exception {
        HotelListActivity list = openList();
        // Hotel 1's list row hides the VR marker, while hotel 0's detail shows it.
        assertEquals(View.GONE, row(rv(list, R.id.rv_hotel_list), 1).findViewById(R.id.v_vr).getVisibility());
        HotelDetailActivity d = openDetail(list, 0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.v_vr).getVisibility());
        click(d, R.id.v_vr);
        VrActivity vr = (VrActivity) AppHost.next(3000);
        // The tour address is built by the app's own helper, so the test checks the intent extra
        // and the web view's last load against the same value.
        String url = MengtuUtils.getVrUrl("H1001", "10001");
        assertEquals(url, vr.getIntent().getStringExtra("MediaUrl"));
        assertEquals(url, shadowOf((WebView) vr.findViewById(R.id.wv_vr)).getLastLoadedUrl());
    }

    @Test
    public void aRoomTapOpensTheBookingFormOrSaysTheAccountMayNotBook() throws Exception {
        HotelListActivity list = openList();
        HotelDetailActivity d = openDetail(list, 0);
        awaitRates(d);
        row(rv(d, R.id.rv_room), 0).performClick();
        Intent booking = nextIntent();
        // The booking form is started with the chosen rate in a PriceCheck.
        assertEquals(ReservationDetailActivity.class.getName(), booking.getComponent().getClassName());
        PriceCheck check = (PriceCheck) booking.getSerializableExtra("PriceCheck");
        // The check carries room code, both dates, one room and two adults, the defaults when
        // nothing was changed.
        assertEquals("H1001-SUP-9/" + IN + "/" + OUT + "/1/2", check.getRoomCode() + "/" + check.getCheckIn() + "/"
                + check.getCheckOut() + "/" + check.getRoomCount() + "/" + check.getAdultNum());
        // The sale price is the total of the cheapest rate, 1260 times two nights.
        assertEquals(2520, check.getSalePrice(), 0.001);

        // Changes the user in the backend's data, so the next detail opened reads that this user
        // may not book.
        find("users", "UserId", "U1001").addProperty("AllowBooking", 0);
        HotelDetailActivity refused = openDetail(list, 0);
        awaitRates(refused);
        row(rv(refused, R.id.rv_room), 0).performClick();
        // A refused booking shows a dialog and starts nothing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前账户不能预订，请联系管理员", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertEquals(null, nextIntent());
    }

    @Test
    public void aKeywordSuggestionOpensTheDetailWithTheChosenDatesAndItsFavouriteToggles() throws Exception {
        AppHost.login("MT001", "admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordSearchActivity.class);
        intent.putExtra("CityCode", "beijing_city");
        intent.putExtra("CheckInTime", IN);
        intent.putExtra("CheckOutTime", OUT);
        // Launched directly with city and dates, as another screen would start it.
        KeywordSearchActivity search = AppHost.launch(KeywordSearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("王府井");
        ListView suggestions = search.findViewById(R.id.lv_searchResults);
        assertTrue(runUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0, 5000));
        // The item view is built from the adapter so the click goes through the list's item
        // listener with position 0.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        HotelDetailActivity d = (HotelDetailActivity) AppHost.next(3000);
        assertTrue(runUntil(() -> "北京王府井希尔顿酒店".equals(text(d, R.id.tv_hotel_name)), 5000));
        // The detail keeps the check-in day passed to the search.
        assertEquals(IN.substring(5), text(d, R.id.tv_check_in_time));
        assertEquals(R.mipmap.icon_not_favor, favourIcon(d.findViewById(R.id.v_favor)));
        click(d, R.id.v_favor);
        assertTrue(runUntil(() -> favourIcon(d.findViewById(R.id.v_favor)) == R.mipmap.icon_favor, 5000));
        // The Wangfujing hotel is H1002 in the stub, so its favourite is stored under that code.
        assertTrue(isFavourite("U1001", "H1002"));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void ratesWithoutAMasterRoomGoUnderOtherRoomTypesAndProgressCountsTheAnsweringSuppliers() throws Exception {
        // A rate with empty master room code and name, for hotel H1002 from supplier 12.
        AppHost.backend.data.getAsJsonArray("rates").add(new com.google.gson.JsonParser().parse("{\"RateId\": \"R900\", \"HotelCode\": \"H1002\", \"SupId\": 12, "
                + "\"MasterRoomCode\": \"\", \"MasterRoomName\": \"\", \"RoomCode\": \"H1002-STD-12\", \"RoomName\": \"标准间\", "
                + "\"RoomEnName\": \"Standard\", \"Breakfast\": 0, \"BedTypeId\": 1, \"BedTypeName\": \"大床\", \"Price\": 900, "
                + "\"Cost\": 800, \"CancelType\": 3, \"Allotment\": 5, \"MaxPerson\": 2, \"MinOfNight\": 1}"));
        HotelDetailActivity d = openDetail(openList(), 1);
        assertTrue(runUntil(() -> progress(d) > 0, 10000));
        // Hotel H1002 has two suppliers here; 50 is half of 100, as when one of two parts has
        // answered.
        assertEquals(50, progress(d));
        // The rate without a master room sits under the other-room-types group, listed first and
        // selected: 900 times two nights is 1800.
        assertEquals(Arrays.asList("其他房型", "高级大床房", "标准间 ￥900 ￥1800"), rates(d));
        awaitRates(d);
        // Once the other supplier answers, its room type joins, while the selected group's room
        // list stays as it was.
        assertEquals(Arrays.asList("其他房型", "高级大床房", "豪华双床房", "标准间 ￥900 ￥1800"), rates(d));
        row(rv(d, R.id.rv_room_type), 1).performClick();
        // Tapping type 1 shows its rooms: 980 and 1020 times two nights give 1960 and 2040.
        assertEquals(Arrays.asList("其他房型", "高级大床房", "豪华双床房", "高级大床房(无早) ￥980 ￥1960", "高级大床房(含早) ￥1020 ￥2040"), rates(d));
    }

    @Test
    public void theEmptyViewWaitsForEverySupplierAndRefreshSearchesAgain() throws Exception {
        // With no allotment left on any of H1001's rates, each supplier answers with nothing to
        // book.
        for (JsonElement r : AppHost.backend.data.getAsJsonArray("rates")) {
            if (r.getAsJsonObject().get("HotelCode").getAsString().equals("H1001")) {
                r.getAsJsonObject().addProperty("Allotment", 0);
            }
        }
        HotelDetailActivity d = openDetail(openList(), 0);
        assertTrue(runUntil(() -> progress(d) > 0, 10000));
        // While some suppliers are still to answer, the empty view stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.v_empty).getVisibility());
        awaitRates(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.v_empty).getVisibility());
        assertEquals(0, rv(d, R.id.rv_room_type).getAdapter().getItemCount());

        // One rate gets rooms again, so the next search finds it.
        find("rates", "RateId", "R004").addProperty("Allotment", 3);
        click(d, R.id.tv_refresh);
        // Refresh hides the empty view at once, before any answer arrives.
        assertEquals(View.GONE, d.findViewById(R.id.v_empty).getVisibility());
        // Only the executive suite has rooms, 2680 times two nights.
        awaitRates(d, Arrays.asList("行政套房", "行政套房(含早) ￥2680 ￥5360"));
        assertEquals(View.GONE, d.findViewById(R.id.v_empty).getVisibility());
    }

    @Test
    public void guestsStayWithinTheirLimitsAndRemovedChildrenTakeTheirAgesAlong() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        awaitRates(d);
        SelectPeoplePerRoomActivity people = (SelectPeoplePerRoomActivity) openPicker(d, R.id.ll_people_count_per_room);
        // Two adults is the default; two taps stop at one, so one adult is the floor.
        tap(people, R.id.iv_reduce_adult);
        tap(people, R.id.iv_reduce_adult);
        // Reducing children at zero leaves them at zero.
        tap(people, R.id.iv_reduce_kids);
        assertEquals("1/0", text(people, R.id.tv_adult_count) + "/" + text(people, R.id.tv_child_count));
        // Eleven taps from zero stop at ten, so ten children is the ceiling and the grid holds one
        // age cell each.
        for (int i = 0; i < 11; i++) {
            tap(people, R.id.iv_add_kids);
        }
        assertEquals("1/10", text(people, R.id.tv_adult_count) + "/" + text(people, R.id.tv_child_count));
        assertEquals(10, rv(people, R.id.gridview).getAdapter().getItemCount());
        // Nine taps from ten leave one child, and the grid drops the ages of those removed.
        for (int i = 0; i < 9; i++) {
            tap(people, R.id.iv_reduce_kids);
        }
        assertEquals(1, rv(people, R.id.gridview).getAdapter().getItemCount());
        tap(people, R.id.btn_confirm);
        handBack(d, people);
        assertEquals("1成人1儿童", text(d, R.id.tv_people_count_per_room));
        // One adult and one child get the same rates as the default two adults.
        awaitRates(d, Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥2520", "高级大床房(含早) ￥1280 ￥2560"));

        people = (SelectPeoplePerRoomActivity) openPicker(d, R.id.ll_people_count_per_room);
        // The picker reopens with the counts last confirmed.
        assertEquals("1/1", text(people, R.id.tv_adult_count) + "/" + text(people, R.id.tv_child_count));
        tap(people, R.id.iv_reduce_kids);
        tap(people, R.id.btn_confirm);
        handBack(d, people);
        assertEquals("1成人", text(d, R.id.tv_people_count_per_room));
        awaitRates(d, Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥2520", "高级大床房(含早) ￥1280 ￥2560"));
        row(rv(d, R.id.rv_room), 0).performClick();
        PriceCheck check = (PriceCheck) nextIntent().getSerializableExtra("PriceCheck");
        // With the last child removed, the booking sends no child count and a null age list.
        assertEquals("1/0/null", check.getAdultNum() + "/" + check.getChildNum() + "/" + check.getChildAge());
    }

    @Test
    public void theGuestPickerOpenedWithoutChildAgesAddsAndRemovesChildren() throws Exception {
        // Launched without extras, so the picker starts with no child ages.
        SelectPeoplePerRoomActivity people = AppHost.launch(SelectPeoplePerRoomActivity.class);
        tap(people, R.id.iv_add_kids);
        tap(people, R.id.iv_add_kids);
        tap(people, R.id.iv_reduce_kids);
        tap(people, R.id.btn_confirm);
        Intent result = shadowOf(people).getResultIntent();
        assertEquals(1, result.getIntExtra("ChildCount", 0));
        // One child remains after two adds and one removal, with the default age of one year.
        assertEquals(Arrays.asList("1岁"), result.getSerializableExtra("ChildAgeList"));
    }

    @Test
    public void aChangeDuringASearchStartsOneNewSearchWithoutDuplicateRooms() throws Exception {
        HotelDetailActivity d = openDetail(openList(), 0);
        assertTrue(runUntil(() -> progress(d) > 0, 10000));
        // The room change below is made while this first search is still running.
        assertEquals(66, progress(d));
        SingleSelectActivity rooms = (SingleSelectActivity) openPicker(d, R.id.ll_room_count);
        row(rv(rooms, R.id.recyclerview), 1).performClick();
        handBack(d, rooms);
        List<String> twoRooms = Arrays.asList("高级大床房", "豪华双床房", "行政套房", "高级大床房(无早) ￥1260 ￥5040", "高级大床房(含早) ￥1280 ￥5120");
        awaitRates(d, twoRooms);
        // Three more seconds with no change shows the first search's late answers did not add
        // rooms.
        runUntil(() -> false, 3000);
        assertEquals(twoRooms, rates(d));
        for (int type = 1; type <= 2; type++) {
            // Types 1 and 2 each still show one room, so no room was added twice.
            row(rv(d, R.id.rv_room_type), type).performClick();
            assertEquals(1, rv(d, R.id.rv_room).getAdapter().getItemCount());
        }
    }

    @Test
    public void unansweredPollsAreCountedPerSearchNotOverTheSession() throws Exception {
        JsonArray all = AppHost.backend.data.getAsJsonArray("rates");
        // Walks backwards so removing an entry does not skip the one after it.
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            // Removes every H1002 rate from supplier 21, leaving one supplier for this hotel.
            if (r.get("HotelCode").getAsString().equals("H1002") && r.get("SupId").getAsInt() == 21) {
                all.remove(i);
            }
        }
        // With R005 out of rooms, that supplier's answers hold nothing to book, so each search
        // ends empty.
        find("rates", "RateId", "R005").addProperty("Allotment", 0);
        HotelDetailActivity d = openDetail(openList(), 1);
        // One supplier: its first poll of each search has no answer yet, the next one answers empty.
        for (int search = 1; search <= 12; search++) {
            // spin moves the app's clock so the delayed re-poll fires; each of the twelve searches
            // must reach its own empty end, which a count carried over the session would not
            // allow.
            assertTrue("search " + search, spin(() -> d.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE, 10000));
            tap(d, R.id.tv_refresh);
        }
        // The last toast must not be the still-searching message.
        assertFalse("报价查询中，请稍候".equals(AppHost.lastToast()));
    }
}

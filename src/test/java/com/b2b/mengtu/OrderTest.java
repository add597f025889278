/*
 * Drives the orders tab in Robolectric against a stub backend whose seeded orders, users,
 * companies and account flows are JSON that the tests read and change directly. Each test starts
 * the backend in setUp and closes screens in tearDown. openOrders must run first: it logs in,
 * selects the tab and stores the fragment that every list helper reads. The helpers lay the
 * RecyclerView out to read rows, wait for a reload by hiding the list until the fragment shows it
 * again, and drive the filter popup and its date pickers. The tests cover paging and failures, the
 * account gate, filtering, the detail page, paying, cancelling, vouchers and bills, and check both
 * the screen and the backend data.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.order.BillDetailActivity;
import com.b2b.mengtu.order.CheckInCertificateActivity;
import com.b2b.mengtu.order.OrderDetailActivity;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubBackend;

import static com.b2b.mengtu.AppHost.backend;
import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.runUntil;
import static com.b2b.mengtu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: list, filter, detail, pay, cancel, voucher and bill (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Set by openOrders; backToList hands detail results to it.
     */
    private MainActivity main;
    /**
     * The fragment tagged "Order", assigned inside openOrders' wait; it is null until then, so
     * list(), rows() and the filter helpers need openOrders to have run.
     */
    private Fragment orders;

    /**
     * Runs before each test; every test then reads and edits data through the static backend.
     */
    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    /**
     * Closes the screens a test opened so the next test starts without them.
     */
    @After
    public void tearDown() {
        AppHost.closeScreens();
    }

    /** Logs in, opens the orders tab and waits for the first page (the list is visible, empty, during the gate). */
    private void openOrders(String user) {
        // Logs in with company code, user name and password; the user decides which orders the
        // gate allows, as the child01 test shows.
        main = (MainActivity) AppHost.login("MT001", user, "123456");
        // Tab index 2 is the one that adds the "Order" fragment waited for below.
        AppHost.selectTab(main, 2);
        // Polls for up to 10 s. The lambda assigns orders as a side effect, and the item-count
        // check is needed because during the gate the list is already visible but empty.
        assertTrue(runUntil(() -> (orders = main.getSupportFragmentManager().findFragmentByTag("Order")) != null
                && orders.getView() != null && list().getVisibility() == View.VISIBLE
                && list().getAdapter() != null && list().getAdapter().getItemCount() > 0, 10000));
    }

    private RecyclerView list() {
        return orders.getView().findViewById(R.id.recyclerview);
    }

    /** Lays the whole list out (tall enough for every row) and returns the rows' views. */
    private List<View> rows() {
        RecyclerView rv = list();
        // The exact 100000-pixel height makes the RecyclerView bind every adapter item as a child
        // instead of only a screenful, so getChildCount covers the whole list; a layout pass here
        // can also trigger the load-more of the next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only order rows contain tv_order_no; the load-more footer and the empty-state view
            // are skipped.
            if (rv.getChildAt(i).findViewById(R.id.tv_order_no) != null) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> rowTexts(int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows()) {
            out.add(text(row, id));
        }
        return out;
    }

    /**
     * Finds a row by its shown order number; when it is absent, the AssertionError lists every
     * number on screen.
     */
    private View row(String orderNo) {
        for (View row : rows()) {
            if (text(row, R.id.tv_order_no).equals(orderNo)) {
                return row;
            }
        }
        throw new AssertionError("no row " + orderNo + " in " + rowTexts(R.id.tv_order_no));
    }

    /** Waits for the list to be requested again and shown. */
    private void reloaded(Runnable action) {
        // Hiding the list first means the wait below ends only when the fragment shows it again
        // after the new response; an action that never reloads fails after 10 s.
        list().setVisibility(View.INVISIBLE);
        action.run();
        assertTrue(runUntil(() -> list().getVisibility() == View.VISIBLE, 10000));
    }

    private void selectStateTab(int position) {
        TabLayout tabs = orders.getView().findViewById(R.id.tabs);
        reloaded(() -> tabs.getTabAt(position).select());
    }

    /**
     * Returns the first order in the backend's "orders" list with that OrderId, or null; the
     * callers dereference the result, so an unknown id throws NullPointerException.
     */
    private static JsonObject order(String orderId) {
        for (JsonObject o : backend.where("orders", o -> o.get("OrderId").getAsString().equals(orderId))) {
            return o;
        }
        return null;
    }

    /**
     * Moves a seeded order's stay and cancel windows by the days from the seed day (2026-12-17) to today,
     * so that its cancel charge is the seeded one whatever day the suite runs.
     */
    private static void keepFromSeedDay(String orderId) {
        // The shift can be negative or zero, depending on the run day; for example, 3 days later
        // moves every stamp forward by 3 days.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 17), LocalDate.now());
        JsonObject o = order(orderId);
        List<JsonObject> dated = new ArrayList<>();
        dated.add(o.getAsJsonObject("Details"));
        // The stay in Details and every cancel window are shifted together, so the windows stay in
        // the same place relative to the stay.
        o.getAsJsonObject("CancelRules").getAsJsonArray("CancelDetail").forEach(w -> dated.add(w.getAsJsonObject()));
        for (JsonObject d : dated) {
            for (String key : new String[] {"TimeIn", "TimeOut", "StartTime", "EndTime"}) {
                // Keys that are missing are skipped, and so are stamps starting with 9999.
                String stamp = d.has(key) ? d.get(key).getAsString() : "";
                if (!stamp.isEmpty() && !stamp.startsWith("9999")) {
                    // Only the leading yyyy-MM-dd part is parsed and moved; the rest of the stamp,
                    // such as a time part, is appended unchanged.
                    d.addProperty(key, LocalDate.parse(stamp.substring(0, 10)).plusDays(days) + stamp.substring(10));
                }
            }
        }
    }

    /**
     * The tests compare the raw OrderState number: 5 after paying or after a refused cancel, and 4
     * after a cancel.
     */
    private static int state(String orderId) {
        return order(orderId).getAsJsonObject("Details").get("OrderState").getAsInt();
    }

    /**
     * Looks up one record of a backend collection by field value and reads its Balance.
     */
    private static double balance(String key, String field, String id) {
        return backend.find(key, field, id).get("Balance").getAsDouble();
    }

    private OrderDetailActivity openDetail(String orderNo) {
        // The click starts the detail; AppHost.next returns the next started activity, waiting up
        // to 5 s.
        row(orderNo).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) AppHost.next(5000);
        // The order number is filled only once the detail response has been shown, so later reads
        // see real data.
        assertTrue(runUntil(() -> text(detail, R.id.tv_order_no).length() > 0, 10000));
        return detail;
    }

    /** Presses the system Back key on the detail and hands its result to the list. */
    private void backToList(OrderDetailActivity detail) {
        // The Back key sets the detail's result and finishes it.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // Robolectric does not pass the result back on its own, so the detail's result code and
        // intent are handed to main; that is how the list row picks up a changed state.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static AlertDialog alert() {
        // Returns null unless the newest dialog is an AlertDialog (for example while none has
        // opened yet), so it can be polled inside runUntil.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }


    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps 筛选 and returns the popup's content. */
    private View openFilter() throws InterruptedException {
        // Sleeps on the wall clock, not the looper clock, so each call adds just over half a
        // second to the test.
        Thread.sleep(510);
        orders.getView().findViewById(R.id.tv_topSetting).performClick();
        // The popup is taken from the application shadow as the newest popup window; the assert
        // checks that the tap opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Taps a date label of the filter and sets that date in its picker; returns the picker dialog. */
    private static DatePickerDialog pickDate(View filter, int id, int year, int month, int day) {
        tap(filter.findViewById(id));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        if (year > 0) {
            dialog.updateDate(year, month - 1, day);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the date-set callback, so the label and the other picker's bounds are
            // updated before the caller reads them.
            shadowOf(getMainLooper()).idle();
        }
        return dialog;
    }


    /** The list's last row: the load-more footer. */
    private TextView footer() {
        // rows() is called for its full layout pass, which makes the footer the last child.
        rows();
        return (TextView) list().getChildAt(list().getChildCount() - 1);
    }

    /** Pulls the list down: calls the listener the swipe layout would call. */
    private void pull() {
        // AppHost.pull calls the refresh listener the swipe layout holds.
        AppHost.pull(orders.getView().findViewById(R.id.swipeLayout));
    }

    @Test
    public void listShowsTheCompanysOrdersByStateTabAndPagesOnScrollAndRefresh() throws Exception {
        // Adds 15 copies (i = 10 to 24) of one seeded order, each with its own id and number and
        // an early AddTime. With the 9 seeded orders that makes 24, so the first page holds 20 and
        // page 2 holds 4.
        for (int i = 10; i < 25; i++) {
            JsonObject copy = order("20261214080000109").deepCopy();
            copy.addProperty("OrderId", "201001010000001" + i);
            copy.getAsJsonObject("Details").addProperty("OrderNo", "MT-OLD-" + i);
            copy.getAsJsonObject("Details").addProperty("AddTime", "2010-01-01T00:00:" + i);
            backend.list("orders").add(copy);
        }
        openOrders("admin");
        // Page 2 is first asked for off the network, then refused by the server: the footer says so each
        // time, and tapping it asks again.
        AppHost.network(false);
        // This layout pass shows page 1 and asks for page 2 while the network is off, which leads
        // to the failure footer checked below.
        assertEquals(20, rowTexts(R.id.tv_order_no).size());
        assertEquals("MT-20261217090000101", rowTexts(R.id.tv_order_no).get(0));
        assertTrue(AppHost.texts(row("MT-20261217090000101")).toString(), AppHost.texts(row("MT-20261217090000101")).containsAll(Arrays.asList(
                "北京前门如家精选酒店", "2027-01-20", "2027-01-22", "1间", "李小明", "840.0", "未付款")));
        assertEquals(View.INVISIBLE, row("MT-20261217090000101").findViewById(R.id.bt_close_account2).getVisibility());
        assertTrue(runUntil(() -> "加载失败，请点我重试".equals(footer().getText().toString()), 10000));
        AppHost.network(true);
        StubBackend.Call list = backend.calls.get("MTI505");
        int[] refused = {0};
        backend.calls.put("MTI505", r -> {
            refused[0]++;
            return StubBackend.fail(0, "系统繁忙");
        });
        footer().performClick();
        assertTrue(runUntil(() -> "加载失败，请点我重试".equals(footer().getText().toString()) && refused[0] == 1, 10000));
        backend.calls.put("MTI505", list);
        footer().performClick();
        assertTrue(runUntil(() -> rows().size() == 24, 10000));
        // The copy with i = 10 has the earliest AddTime of all, so it sorts to the last of the 24
        // rows.
        assertEquals("MT-OLD-10", rowTexts(R.id.tv_order_no).get(23));

        // State tab 5 lists three seeded orders, and only those rows show the check-in voucher
        // button.
        selectStateTab(5);
        assertEquals(Arrays.asList("MT-20261210135800107", "MT-20261201103000102", "MT-20261120150000103"), rowTexts(R.id.tv_order_no));
        assertEquals(View.VISIBLE, row("MT-20261201103000102").findViewById(R.id.bt_check_in_certificate).getVisibility());
        selectStateTab(3);
        assertEquals(0, rows().size());
        assertEquals(Arrays.asList("暂无数据"), AppHost.texts(list()));

        // Pull to refresh shows what the server holds now.
        order("20261216110000106").getAsJsonObject("Details").addProperty("OrderState", 3);
        reloaded(this::pull);
        assertEquals(Arrays.asList("MT-20261216110000106"), rowTexts(R.id.tv_order_no));
        // A refresh that fails keeps the rows on screen.
        AppHost.network(false);
        // The failed pull shows a network toast but leaves the list visible with its previous row.
        pull();
        assertEquals("请检查您的网络链接", lastToast());
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(Arrays.asList("MT-20261216110000106"), rowTexts(R.id.tv_order_no));
        AppHost.network(true);
    }

    @Test
    public void accountGateDecidesBetweenAllAndOwnOrdersOrLogsOut() throws Exception {
        // child01 first sees only the four orders listed below.
        openOrders("child01");
        assertEquals(Arrays.asList("MT-20261217090000101", "MT-20261210135800107", "MT-20261125091200104", "MT-20261105200000105"),
                rowTexts(R.id.tv_order_no));
        // The right changes on the server: the gate's OrderRight is used from the next reset on, and stored.
        backend.find("users", "UserId", "U1002").addProperty("OrderRight", 0);
        // Clearing the stored time of the last valid status check makes the next load ask the gate
        // again.
        MengtuUtils.setLastAvalidStatusTime(main, "");
        reloaded(this::pull);
        // The refresh after the gate still shows 4 rows; the new right is applied from the filter
        // reset on, which then shows all 9 orders.
        assertEquals(4, rows().size());
        View filter = openFilter();
        reloaded(() -> tap(filter.findViewById(R.id.bt_reset)));
        assertEquals(9, rows().size());
        // The gate's answer is also written into the stored login result.
        assertEquals(0, MengtuUtils.getLocalLoginResult(main).getIsQueryAllOrder());

        // A stopped account is logged out when the gate is asked again.
        backend.find("users", "UserId", "U1002").addProperty("Status", 1);
        MengtuUtils.setLastAvalidStatusTime(main, "");
        pull();
        assertTrue(AppHost.next(10000) instanceof LoginActivity);
        assertEquals("账户已停用", lastToast());
    }

    @Test
    public void filterSendsEveryFieldAndResetClearsIt() throws Exception {
        openOrders("admin");
        View filter = openFilter();
        ((EditText) filter.findViewById(R.id.et_hotel_name)).setText("北京");
        reloaded(() -> tap(filter.findViewById(R.id.bt_do_fliter)));
        assertEquals(5, rows().size());
        ((EditText) openFilter().findViewById(R.id.et_order_name)).setText("王经理");
        reloaded(() -> tap(filter.findViewById(R.id.bt_do_fliter)));
        assertEquals(Arrays.asList("MT-20261214080000109", "MT-20261201103000102"), rowTexts(R.id.tv_order_no));
        ((EditText) openFilter().findViewById(R.id.et_company_order_number)).setText("YC-2027-002");
        reloaded(() -> tap(filter.findViewById(R.id.bt_do_fliter)));
        assertEquals(Arrays.asList("MT-20261201103000102"), rowTexts(R.id.tv_order_no));

        View fresh = openFilter();
        reloaded(() -> tap(fresh.findViewById(R.id.bt_reset)));
        assertEquals(9, rows().size());
        View again = openFilter();
        assertEquals("", text(again, R.id.et_hotel_name));
        // The two pay-type boxes exclude each other: ticking the platform box unticks the other
        // one, and the filter then gives 8 rows instead of 1.
        tap(again.findViewById(R.id.cb_zhifubao));
        reloaded(() -> tap(again.findViewById(R.id.bt_do_fliter)));
        assertEquals(Arrays.asList("MT-20260920164500108"), rowTexts(R.id.tv_order_no));
        View paying = openFilter();
        tap(paying.findViewById(R.id.cb_b2b_plaform));
        assertFalse(((android.widget.CheckBox) paying.findViewById(R.id.cb_zhifubao)).isChecked());
        reloaded(() -> tap(paying.findViewById(R.id.bt_do_fliter)));
        assertEquals(8, rows().size());
        // Reset clears the pay type with its boxes: the next filter sends none.
        View cleared = openFilter();
        reloaded(() -> tap(cleared.findViewById(R.id.bt_reset)));
        View unchecked = openFilter();
        assertFalse(((android.widget.CheckBox) unchecked.findViewById(R.id.cb_b2b_plaform)).isChecked());
        reloaded(() -> tap(unchecked.findViewById(R.id.bt_do_fliter)));
        assertEquals(9, rows().size());
    }

    @Test
    public void filterDatesKeepTheirOrderAndBoundTheList() throws Exception {
        openOrders("admin");
        View filter = openFilter();
        // Picking a check-in date sets the lowest date the check-out picker allows.
        pickDate(filter, R.id.tv_check_in_time, 2027, 3, 1);
        assertEquals("2027-03-01", text(filter, R.id.tv_check_in_time));
        DatePickerDialog checkOut = pickDate(filter, R.id.tv_check_out_time, 0, 0, 0);
        assertEquals(DatetimeUtil.convert("2027-03-01").getTime(), checkOut.getDatePicker().getMinDate());
        // updateDate takes a 0-based month here, so month 3 is April; that is why the check-in
        // picker's max date is 2027-04-05.
        checkOut.updateDate(2027, 3, 5);
        checkOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DatetimeUtil.convert("2027-04-05").getTime(), pickDate(filter, R.id.tv_check_in_time, 0, 0, 0).getDatePicker().getMaxDate());
        reloaded(() -> tap(filter.findViewById(R.id.bt_do_fliter)));
        assertEquals(Arrays.asList("MT-20261216110000106", "MT-20261210135800107"), rowTexts(R.id.tv_order_no));

        View orderDates = openFilter();
        // Order dates bound each other the same way: the end date caps the start picker, and the
        // start date is the floor of the end picker.
        pickDate(orderDates, R.id.tv_order_end_time, 2026, 12, 10);
        assertEquals(DatetimeUtil.convert("2026-12-10").getTime(), pickDate(orderDates, R.id.tv_order_star_time, 2026, 11, 1).getDatePicker().getMaxDate());
        assertEquals(DatetimeUtil.convert("2026-11-01").getTime(), pickDate(orderDates, R.id.tv_order_end_time, 0, 0, 0).getDatePicker().getMinDate());
        reloaded(() -> tap(orderDates.findViewById(R.id.bt_do_fliter)));
        // The check-in and check-out bounds picked before still hold.
        assertEquals(Arrays.asList("MT-20261210135800107"), rowTexts(R.id.tv_order_no));
    }

    @Test
    public void orderNumberIsCopiedFromARowAndPastedIntoTheFilter() throws Exception {
        openOrders("admin");
        // Tapping the order-number area copies the number to the clipboard and shows a toast.
        row("MT-20261120150000103").findViewById(R.id.ll_order_no).performClick();
        assertEquals("订单号已复制", lastToast());
        View filter = openFilter();
        // A long press on the order-number field shows the paste button; tapping it fills the
        // field and hides the button again.
        assertTrue(filter.findViewById(R.id.et_order_no).performLongClick());
        View paste = filter.findViewById(R.id.bt_paster);
        assertEquals(View.VISIBLE, paste.getVisibility());
        tap(paste);
        assertEquals("MT-20261120150000103", text(filter, R.id.et_order_no));
        assertEquals(View.GONE, paste.getVisibility());
        reloaded(() -> tap(filter.findViewById(R.id.bt_do_fliter)));
        assertEquals(Arrays.asList("MT-20261120150000103"), rowTexts(R.id.tv_order_no));
    }

    @Test
    public void detailShowsTheStayGuestsAndThePayCountdownOrTheState() {
        openOrders("admin");
        row("MT-20261217090000101").performClick();
        // The detail is built through a controller from the started intent, not through
        // AppHost.next, so that opened.destroy() below can end its lifecycle.
        ActivityController<OrderDetailActivity> opened = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OrderDetailActivity detail = opened.get();
        assertTrue(runUntil(() -> text(detail, R.id.tv_order_no).length() > 0, 10000));
        List<String> shown = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京前门如家精选酒店", "2027-01-20", "2027-01-22", "2晚", "840元",
                "不含早", "2027-01-19 18:00前免费取消2027-01-19 18:00后不可取消", "1成人,0儿童", "客房1", "LI XIAOMING", "大床",
                "李小明", "13900139001", "平台账户", "YC-2027-001")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_waitting_pay_status).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_order_status).getVisibility());
        // The payment countdown is read as whole minutes; 15 or 16 allows for the clock moving
        // while the page loads.
        int minutes = Integer.parseInt(text(detail, R.id.tv_countdown_minute));
        assertTrue(minutes >= 15 && minutes <= 16);
        backToList(detail);
        assertEquals("未付款", text(row("MT-20261217090000101"), R.id.tv_order_status));
        // Once the page is gone its countdown stops.
        opened.destroy();
        String second = text(detail, R.id.tv_countdown_second);
        // If the countdown were still running after destroy, 3 s of looper time would change the
        // seconds text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(second, text(detail, R.id.tv_countdown_second));

        OrderDetailActivity closed = openDetail("MT-20261214080000109");
        assertEquals(View.GONE, closed.findViewById(R.id.rl_waitting_pay_status).getVisibility());
        assertEquals("订单关闭", text(closed, R.id.tv_pay_status1));
        assertEquals(View.GONE, closed.findViewById(R.id.rl_other_operations).getVisibility());
        OrderDetailActivity confirmed = openDetail("MT-20261201103000102");
        assertEquals("已确认", text(confirmed, R.id.tv_pay_status1));
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.rl_other_operations).getVisibility());
        assertEquals(View.GONE, confirmed.findViewById(R.id.rl_other_operations2).getVisibility());
        OrderDetailActivity uncancellable = openDetail("MT-20261210135800107");
        assertEquals("不可取消", text(uncancellable, R.id.tv_cancel_policy));
        assertEquals(View.VISIBLE, uncancellable.findViewById(R.id.rl_other_operations2).getVisibility());
        // A room whose guest is still TBA is left out; the other room is listed as 客房1.
        order("20261120150000103").getAsJsonArray("Customers").get(0).getAsJsonObject().addProperty("FirstName", "TBA");
        List<String> guests = AppHost.texts(openDetail("MT-20261120150000103").findViewById(R.id.recyclerview));
        assertTrue(guests.toString(), guests.containsAll(Arrays.asList("客房1", "CHEN MING")));
        assertFalse(guests.toString(), guests.contains("客房2") || guests.contains("WANG TBA"));
    }

    @Test
    public void payingAPendingOrderFromTheDetailReloadsItAsConfirmed() throws Exception {
        openOrders("admin");
        OrderDetailActivity detail = openDetail("MT-20261217090000101");
        click(detail, R.id.bt_pay);
        // The pay dialog is a DialogFragment tagged "PayDialog"; its Dialog is read once the
        // fragment exists.
        assertTrue(runUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("PayDialog") != null, 10000));
        Dialog pay = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PayDialog")).getDialog();
        // The balance is preselected; a master pays from the company's balance.
        assertTrue(text(pay.getWindow().getDecorView(), R.id.cb_pay_amount).contains("60000.00"));
        assertEquals("￥840.0", text(pay.getWindow().getDecorView(), R.id.tv_pay_price));
        tap(pay.findViewById(R.id.btn_pay_dialog_confirm));
        // The failure message below includes the last toast, the server state and the newest
        // dialog.
        boolean paid = runUntil(() -> "已确认".equals(text(detail, R.id.tv_pay_status1)), 10000);
        assertTrue(lastToast() + " " + state("20261217090000101") + ShadowDialog.getLatestDialog(), paid);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_waitting_pay_status).getVisibility());
        assertEquals(5, state("20261217090000101"));
        // The user's balance goes from 3000 to 3000 - 840 = 2160.
        assertEquals(3000 - 840, balance("users", "UserId", "U1002"), 0.001);
        backToList(detail);
        assertEquals("已确认", text(row("MT-20261217090000101"), R.id.tv_order_status));
    }

    /** Opens a seeded order (kept from the seed day), taps cancel, checks the question, confirms and waits for 已取消. */
    private OrderDetailActivity cancelConfirmed(String orderId, String question) {
        // Shifting the windows first keeps the cancel charge, and so the question text, the same
        // whatever day the test runs.
        keepFromSeedDay(orderId);
        OrderDetailActivity detail = openDetail("MT-" + orderId);
        click(detail, R.id.bt_cancel_order);
        assertTrue(runUntil(() -> alert() != null && alert().isShowing(), 10000));
        assertEquals(question, message(alert()));
        // Confirms the cancel with the dialog's positive button, then waits up to 10 s for the
        // cancelled status.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> "已取消".equals(text(detail, R.id.tv_pay_status1)), 10000));
        return detail;
    }

    @Test
    public void cancellingAFreeOrderRefundsTheBalanceAndShowsItCancelled() {
        openOrders("admin");
        double before = balance("companies", "CompanyId", "C1001");
        OrderDetailActivity detail = cancelConfirmed("20261201103000102", "是否确认取消订单");
        assertEquals(View.GONE, detail.findViewById(R.id.rl_other_operations).getVisibility());
        assertEquals(4, state("20261201103000102"));
        // The whole 2760 goes back to the company balance, and the newest account flow records it
        // against this order.
        assertEquals(before + 2760, balance("companies", "CompanyId", "C1001"), 0.001);
        JsonArray flows = backend.list("accountFlows");
        JsonObject refund = flows.get(flows.size() - 1).getAsJsonObject();
        assertEquals("MT-20261201103000102", refund.get("OrderNo").getAsString());
        assertEquals(2760, refund.get("ChangeMoney").getAsDouble(), 0.001);
        backToList(detail);
        assertEquals("已取消", text(row("MT-20261201103000102"), R.id.tv_order_status));
    }

    @Test
    public void cancelChargeIsDeductedFromTheRefundOrRefusedAfterCheckIn() {
        openOrders("admin");
        double before = balance("companies", "CompanyId", "C1001");
        OrderDetailActivity detail = cancelConfirmed("20261120150000103", "取消此订单将扣除费用￥2940.0，是否确认取消？");
        // The charge is taken from the refund: before + 9800 - 2940, that is before + 6860.
        assertEquals(before + 9800 - 2940, balance("companies", "CompanyId", "C1001"), 0.001);

        // Once the check-in day has passed, the server refuses.
        order("20261201103000102").getAsJsonObject("Details").addProperty("TimeIn", "2026-12-16T00:00:00");
        backToList(detail);
        OrderDetailActivity late = openDetail("MT-20261201103000102");
        click(late, R.id.bt_cancel_order);
        assertTrue(runUntil(() -> "不能取消".equals(lastToast()), 10000));
        assertEquals(5, state("20261201103000102"));
    }

    @Test
    public void voucherIsSavedAsAnImageAndTheBillShowsTheAmounts() throws Exception {
        openOrders("admin");
        row("MT-20260920164500108").findViewById(R.id.bt_check_in_certificate).performClick();
        CheckInCertificateActivity voucher = (CheckInCertificateActivity) AppHost.next(5000);
        assertTrue(runUntil(() -> AppHost.texts(voucher.getWindow().getDecorView()).contains("MT-20260920164500108"), 10000));
        List<String> shown = AppHost.texts(voucher.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2026-10-01", "2026-10-03", "2")));
        click(voucher, R.id.tv_topSetting);
        assertTrue(runUntil(() -> voucher.getString(R.string.save_voucher_success).equals(lastToast()), 5000));
        // The voucher image goes to the external cache directory, or to the internal cache
        // directory when there is none, under VOUCHER_ plus the order id.
        File dir = voucher.getExternalCacheDir() != null ? voucher.getExternalCacheDir() : voucher.getCacheDir();
        assertTrue(new File(dir, "VOUCHER_20260920164500108.jpg").length() > 0);

        row("MT-20260920164500108").findViewById(R.id.bt_close_account2).performClick();
        BillDetailActivity bill = (BillDetailActivity) AppHost.next(5000);
        assertTrue(runUntil(() -> AppHost.texts(bill.getWindow().getDecorView()).contains("MT-20260920164500108"), 10000));
        shown = AppHost.texts(bill.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2026-10-01", "2026-10-03", "2", "王经理", "3300")));

        // A bill or voucher without a check-out time shows the rest.
        for (String mti : new String[] {"MTI507", "MTI508"}) {
            // Wraps the real bill and voucher answers (MTI507 and MTI508) so that the answer keeps
            // everything except the TimeOut field.
            StubBackend.Call real = backend.calls.get(mti);
            backend.calls.put(mti, r -> {
                JsonObject answer = real.answer(r);
                answer.getAsJsonObject("Result").remove("TimeOut");
                return answer;
            });
        }
        // Opens the bill and then the voucher through the wrapped answers; both must still show
        // check-in, room and guest.
        for (int button : new int[] {R.id.bt_close_account2, R.id.bt_check_in_certificate}) {
            row("MT-20260920164500108").findViewById(button).performClick();
            Activity partial = AppHost.next(5000);
            assertTrue(runUntil(() -> AppHost.texts(partial.getWindow().getDecorView()).contains("MT-20260920164500108"), 10000));
            shown = AppHost.texts(partial.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2026-10-01", "豪华双床房(含早)", "JIANGUO WANG")));
        }
    }
}

/*
 * Tests the personal centre tab and the screens it opens under Robolectric, against the stub
 * backend. center logs in and shows the tab's fragment. open and tap sleep in real time and idle
 * the looper before each click, then take the screen it starts. Assertions compare screen texts
 * with records in the backend, which tests seed (accountFlows, viewed) or break by swapping a call
 * for drop, which throws an IOException the way a failed network does. rows forces a layout tall
 * enough to bind every adapter item before reading texts, and data gives the adapter's loaded
 * items for paging checks.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.activity.reservation.HotelDetailActivity;
import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.center.AccountFlowActivity;
import com.b2b.mengtu.center.AccountInfoActivity;
import com.b2b.mengtu.center.AccountManagerActivity;
import com.b2b.mengtu.center.FeedbackActivity;
import com.b2b.mengtu.center.IntroduceActivity;
import com.b2b.mengtu.center.ModifyPwdActivity;
import com.b2b.mengtu.center.MyFavorHotelActivity;
import com.b2b.mengtu.center.MyViewedHotelActivity;
import com.b2b.mengtu.util.DatetimeUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.backend.StubBackend;

import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre tab and the screens it opens (issue 8, center.md C1-C11). */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    @Before
    public void setUp() {
        // Each test logs in through center, which needs the backend running.
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Closes the screens left open, so a test's screens do not outlive it.
        AppHost.closeScreens();
    }

    /** Logs in, shows the centre tab and returns its view. */
    private static View center(String user) {
        // Every centre login uses company MT001 and the same password; only the user changes,
        // which decides master or child behaviour.
        MainActivity main = (MainActivity) AppHost.login("MT001", user, "123456");
        // Tab index 3 is the centre tab; its fragment is added under the tag "Center".
        AppHost.selectTab(main, 3);
        // The fragment is looked up until it exists and is visible, since the tab switch takes
        // effect on the main looper rather than at once.
        assertTrue(runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Center") != null
                && main.getSupportFragmentManager().findFragmentByTag("Center").isVisible(), 5000));
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("Center");
        return f.getView();
    }

    /** Taps the view (past the double-tap guard) and returns the screen it starts. */
    private static Activity open(View root, int id) {
        // Together with tap's own wait, 520 ms of real time pass before the click.
        pass(200);
        tap(root, id);
        return AppHost.next(10000);
    }

    /** Taps after xUtils' guard against quick repeated clicks (300 ms, real time) has passed. */
    private static void tap(View root, int id) {
        // 320 ms is just above the 300 ms guard. The sleep must be real time, because idling the
        // looper does not move the clock the guard reads.
        pass(320);
        root.findViewById(id).performClick();
    }

    private static void pass(long ms) {
        try {
            // Interruption is turned into an unchecked exception, so the test fails instead of
            // clicking too early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity a) {
        // The decor view holds the whole window, so every view of the screen can be found from it.
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Lays the list out tall enough for every row and gives each row's texts joined by "|". */
    private static List<String> rows(RecyclerView rv) {
        // With an exact width of 1080 and height of 100000, the list binds every item as a child
        // at once. getChildAt then covers all rows, not just those a screen would show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row's texts are joined in view order. The count row, for example, reads "共 |27条".
            out.add(String.join("|", AppHost.texts(rv.getChildAt(i))));
        }
        return out;
    }

    private static List<?> data(RecyclerView rv) {
        // The adapter's data list holds the loaded items without the load-more footer. In the
        // paging test, data reaches 21 while getItemCount is 22.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static PopupWindow popup() {
        // The popup most recently shown anywhere in the app, which is how the filter and
        // photo-source popups are reached.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this fails if nothing has been copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void centreShowsWhoIsLoggedInAndTheChildEntryOnlyForAMaster() {
        View c = center("admin");
        assertEquals("梦途测试旅行社", text(c, R.id.tv_company_name));
        assertEquals("admin", text(c, R.id.tv_user_name));
        // A master account sees the child-account entry; child01 gets it hidden.
        assertEquals(View.VISIBLE, c.findViewById(R.id.bt_child_account).getVisibility());

        c = center("child01");
        assertEquals("child01", text(c, R.id.tv_user_name));
        assertEquals(View.GONE, c.findViewById(R.id.bt_child_account).getVisibility());
    }

    @Test
    public void accountFlowShowsTheCompanyCountAndPagedRecordsAndCopiesAnOrderNumber() {
        // Adds 15 records for the company, with dates cycling through the 1st to the 9th because
        // of i % 9 + 1. The count row then reads 27.
        for (int i = 0; i < 15; i++) {
            AppHost.backend.list("accountFlows").add(StubBackend.obj("CompanyId", "C1001", "UserId", "U1001",
                    "OperateTime", "2026-08-0" + (i % 9 + 1) + "T08:00:00", "Operator", "平台财务", "RemarkCode", 1, "OrderNo", "",
                    "BeforeMoney", 0, "ChangeMoney", 100, "AfterMoney", 100, "CompanyName", "梦途测试旅行社", "UserName", "admin"));
        }
        Activity flow = open(center("admin"), R.id.btn_expense);
        assertTrue(flow instanceof AccountFlowActivity);
        RecyclerView rv = list(flow, R.id.rv_account_flow_list);
        // Waits until the first page and its header rows are in the adapter.
        assertTrue(runUntil(() -> rv.getAdapter().getItemCount() >= 22, 10000));
        List<String> rows = rows(rv);
        assertEquals("梦途测试旅行社", rows.get(0));
        assertEquals("共 |27条", rows.get(1));
        // Row 2 is the first record. It shows the newest one, with amounts printed to two
        // decimals.
        assertEquals("用户名|child02|订单号|MT-20261216110000106|操作人|child02|操作时间|2026-12-16T11:01:00|备注|订单支付|变动前|60980.00|"
                + "变动金额|-980.00|变动后|60000.00", rows.get(2));
        // the second page is asked for when the list's end is shown
        assertTrue(runUntil(() -> data(rv).size() == 29, 10000));
        assertTrue(rows(rv).get(28).contains("账户充值"));

        // Clicking a record's order number copies it to the clipboard and toasts.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_order_no).performClick();
        assertEquals("订单号已复制", lastToast());
        assertEquals("MT-20261216110000106", clip());
    }

    @Test
    public void accountFlowFiltersByPastedOrderNumberOperatorAndDatesAndResets() {
        Activity flow = open(center("admin"), R.id.btn_expense);
        RecyclerView rv = list(flow, R.id.rv_account_flow_list);
        assertTrue(runUntil(() -> rv.getAdapter().getItemCount() >= 14, 10000));
        tap(root(flow), R.id.tv_topSetting);
        View pop = popup().getContentView();
        ((ClipboardManager) flow.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "MT-20261125091200104"));
        // A long click on the order-number field is what shows the paste button.
        assertTrue(pop.findViewById(R.id.fl_order_no).performLongClick());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.bt_paster).getVisibility());
        tap(pop, R.id.bt_paster);
        assertEquals("MT-20261125091200104", text(pop, R.id.et_order_no));
        tap(pop, R.id.tv_complete);
        // This wait is not asserted. The next line asserts the count with every row text as the
        // failure message, so a wrong result shows what was listed.
        runUntil(() -> rows(rv).size() == 4, 10000);
        assertEquals(String.join("\n", rows(rv)), 4, rows(rv).size());
        // Filtering by one order number leaves the two header rows and that order's refund and
        // payment records.
        assertTrue(rows(rv).get(2).contains("订单退款"));
        assertTrue(rows(rv).get(3).contains("订单支付"));

        // operator and a date range; each date picker is limited by the other date
        tap(root(flow), R.id.tv_topSetting);
        type(pop, R.id.et_order_no, "");
        type(pop, R.id.et_operator, "child01");
        // DatePicker months count from 0, so month 10 is November; this pick sets the start label
        // to 2026-11-20.
        pickDate(pop, R.id.tv_operator_start_time, 2026, 10, 20);
        DatePickerDialog end = pickDate(pop, R.id.tv_operator_end_time, 2026, 10, 30);
        // After a start date is picked, the end picker cannot go before it.
        assertEquals(DatetimeUtil.convert("2026-11-20").getTime(), end.getDatePicker().getMinDate());
        DatePickerDialog start = pickDate(pop, R.id.tv_operator_start_time, 2026, 10, 1);
        // Likewise, the start picker cannot go past the picked end date. The new start becomes
        // 2026-11-01.
        assertEquals(DatetimeUtil.convert("2026-11-30").getTime(), start.getDatePicker().getMaxDate());
        assertEquals("2026-11-01", text(pop, R.id.tv_operator_start_time));
        tap(pop, R.id.tv_complete);
        assertTrue(runUntil(() -> rows(rv).size() == 5, 10000));
        // child01 within 2026-11-01 to 2026-11-30 gives three records, shown as five rows with the
        // two headers.
        assertEquals("共 |3条", rows(rv).get(1));

        tap(pop, R.id.tv_reset);
        // Reset brings back the unfiltered 14 rows, and reopening the popup shows the operator
        // field cleared.
        assertTrue(runUntil(() -> rows(rv).size() == 14, 10000));
        tap(root(flow), R.id.tv_topSetting);
        assertEquals("", text(popup().getContentView(), R.id.et_operator));
    }

    /** Opens the label's date picker, sets the date and confirms it. */
    private static DatePickerDialog pickDate(View pop, int id, int year, int month, int day) {
        tap(pop, id);
        // The date picker opened by the tap is the latest dialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate changes only the picker's fields. The label changes only after the positive
        // button is clicked and the looper idles.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void accountInfoShowsUserAndCompanyAlsoThroughTheManagementMenu() {
        View c = center("admin");
        Activity info = open(c, R.id.rl_user_info);
        assertTrue(info instanceof AccountInfoActivity);
        // The screen fills in once the account call answers, so the login name is waited for
        // before anything else is read.
        assertTrue(runUntil(() -> "admin".equals(text(root(info), R.id.tv_login_name)), 10000));
        assertEquals("王经理", text(root(info), R.id.tv_contact_name));
        assertEquals("梦途测试旅行社", text(root(info), R.id.tv_company_name));
        assertEquals("月结", text(root(info), R.id.tv_billing_method));
        assertEquals("60000.00元", text(root(info), R.id.tv_left_amount));
        // Amounts show with two decimals and a 元 suffix.
        assertEquals("50000.00元", text(root(info), R.id.tv_credit_amount));

        Activity menu = open(c, R.id.tv_accountManager);
        assertTrue(menu instanceof AccountManagerActivity);
        // The management menu reaches the same account-info screen.
        assertTrue(open(root(menu), R.id.ll_account_info) instanceof AccountInfoActivity);

        Activity child = open(center("child01"), R.id.rl_user_info);
        assertTrue(runUntil(() -> "child01".equals(text(root(child), R.id.tv_login_name)), 10000));
        // child01 sees its own balance but gets "无权限查看" for the company's amounts, and is marked
        // as unable to view the company account.
        assertEquals("3000.00元", text(root(child), R.id.tv_balance));
        assertEquals("否", text(root(child), R.id.tv_is_can_check_company_account));
        assertEquals("无权限查看", text(root(child), R.id.tv_left_amount));
        assertEquals("无权限查看", text(root(child), R.id.tv_recharge_amount));
    }

    @Test
    public void favouritesListUnfollowRemovesTheRowAndARowOpensTheHotel() {
        Activity favs = open(center("admin"), R.id.btn_myCollect);
        assertTrue(favs instanceof MyFavorHotelActivity);
        RecyclerView rv = list(favs, R.id.rv_hotel_list);
        // The admin user has two followed hotels, listed in this order.
        assertTrue(runUntil(() -> rows(rv).size() == 2, 10000));
        assertTrue(rows(rv).get(0).startsWith("上海外滩华尔道夫酒店"));
        assertTrue(rows(rv).get(1).startsWith("北京国贸大酒店"));

        // Unfollowing the first row removes it from the list and removes the backend's favourite
        // record, leaving one for U1001.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_favor).performClick();
        assertTrue(runUntil(() -> rows(rv).size() == 1, 10000));
        assertTrue(rows(rv).get(0).startsWith("北京国贸大酒店"));
        assertEquals(1, AppHost.backend.where("favorites", f -> f.get("UserId").getAsString().equals("U1001")).size());

        // Tapping the row left opens the hotel's detail page with its code H1001.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppHost.next(5000);
        assertTrue(detail instanceof HotelDetailActivity);
        assertEquals("H1001", detail.getIntent().getStringExtra("HotelCode"));
    }

    @Test
    public void browsedHotelsShowTheLastOpenedFirstAndFollowAndUnfollow() {
        View c = center("admin");
        Activity favs = open(c, R.id.btn_myCollect);
        RecyclerView fl = list(favs, R.id.rv_hotel_list);
        assertTrue(runUntil(() -> rows(fl).size() == 2, 10000));
        fl.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppHost.next(5000) instanceof HotelDetailActivity);
        // Opening a hotel from the favourites adds a browsing record, so U1001 has three
        // afterwards.
        assertTrue(runUntil(() -> AppHost.backend.where("viewed", v -> v.get("UserId").getAsString().equals("U1001")).size() == 3, 10000));

        Activity viewed = open(c, R.id.btn_browsing);
        assertTrue(viewed instanceof MyViewedHotelActivity);
        RecyclerView rv = list(viewed, R.id.rv_hotel_list);
        // The browsed list shows the hotel opened last at the top.
        assertTrue(runUntil(() -> rows(rv).size() == 3, 10000));
        assertTrue(rows(rv).get(0).startsWith("上海外滩华尔道夫酒店"));
        assertTrue(rows(rv).get(1).startsWith("上海浦东香格里拉大酒店"));
        assertTrue(rows(rv).get(2).startsWith("北京国贸大酒店"));

        // Following row 1 adds a favourite for H2002; unfollowing row 0 then removes H2001 and
        // leaves H2002.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_favor).performClick();
        assertTrue(runUntil(() -> favourite("H2002") != null, 10000));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_favor).performClick();
        assertTrue(runUntil(() -> favourite("H2001") == null, 10000));
        assertNotNull(favourite("H2002"));
    }

    private static JsonObject favourite(String hotel) {
        // Favourites of U1001 for one hotel.
        List<JsonObject> l = AppHost.backend.where("favorites", f -> f.get("UserId").getAsString().equals("U1001")
                && f.get("HotelCode").getAsString().equals(hotel));
        // The first match, or null when there is none, which the waits use as "not followed".
        return l.isEmpty() ? null : l.get(0);
    }

    @Test
    public void browsedHotelsCloseTheLoadingDialogWhenTheNetworkFails() {
        Activity viewed = open(center("admin"), R.id.btn_browsing);
        RecyclerView rv = list(viewed, R.id.rv_hotel_list);
        assertTrue(runUntil(() -> rows(rv).size() == 2, 10000));
        // With the backend stopped, the follow call fails. The loading dialog it showed must be
        // dismissed within 10000 ms rather than stay up.
        AppHost.backend.stop();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_favor).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(runUntil(() -> !loading.isShowing(), 10000));
    }

    @Test
    public void listsStopTheSpinnerAndKeepPagingWhenTheNetworkFails() throws Exception {
        // Seeds 19 browsing records for one hotel on 2026-11-10 to 28, so the browsed list needs a
        // second page.
        for (int i = 10; i < 29; i++) {
            AppHost.backend.list("viewed").add(StubBackend.obj("UserId", "U1001", "HotelCode", "H1002", "Time", "2026-11-" + i + "T08:00:00"));
        }
        View c = center("admin");
        Activity flow = open(c, R.id.btn_expense);
        // The flow list's first load holds 14 items before the pull fails.
        assertTrue(runUntil(() -> data(list(flow, R.id.rv_account_flow_list)).size() == 14, 10000));
        failedPull(flow, "MTI564");
        Activity favs = open(c, R.id.btn_myCollect);
        assertTrue(runUntil(() -> data(list(favs, R.id.rv_hotel_list)).size() == 2, 10000));
        failedPull(favs, "MTI573");

        // a failed follow leaves the browsed list's paging alone
        Activity viewed = open(c, R.id.btn_browsing);
        RecyclerView rv = list(viewed, R.id.rv_hotel_list);
        // The first page of the browsed list holds 20 items.
        assertTrue(runUntil(() -> data(rv).size() == 20, 10000));
        // Follow calls now fail. After the loading dialog closes, scrolling to the end must still
        // load the next page.
        AppHost.backend.calls.put("MTI559", CenterTest::drop);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_favor).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(runUntil(() -> !loading.isShowing(), 10000));
        rv.scrollToPosition(20);
        // The second page brings the list to 21 items.
        assertTrue(runUntil(() -> data(rv).size() == 21, 10000));
        failedPull(viewed, "MTI574");
        // After a failed pull the adapter counts 21 items plus the load-more footer.
        assertEquals("load-more footer back", 22, rv.getAdapter().getItemCount());
    }

    /** A stub call that closes the connection unanswered, as a failing network does. */
    @SuppressWarnings("unchecked")
    private static <T extends Exception> JsonObject drop(StubBackend.Req r) throws T {
        // The cast to T is unchecked and erased at run time, so the IOException is thrown even
        // where the call's signature declares no checked exception; T is inferred to suit the
        // caller.
        throw (T) new IOException("connection dropped");
    }

    /** Pulls the list down while its call fails on the network; the spinner must stop. */
    private static void failedPull(Activity a, String mti) {
        // Map.put returns the previous handler, which is put back at the end so later calls in the
        // test reach the real handler.
        StubBackend.Call real = AppHost.backend.calls.put(mti, CenterTest::drop);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeLayout);
        // The spinner is set on first, so the test sees it stop once the failed call is handled.
        swipe.setRefreshing(true);
        AppHost.pull(swipe);
        // The message names the screen whose spinner kept running.
        assertTrue(a.getClass().getSimpleName() + " still refreshing", runUntil(() -> !swipe.isRefreshing(), 10000));
        AppHost.backend.calls.put(mti, real);
    }

    @Test
    public void settingsClearTheCacheAndChangeThePasswordSoOnlyTheNewOneLogsIn() {
        Activity settings = open(center("admin"), R.id.btn_setting);
        // Clearing the cache confirms with a toast once it has finished.
        tap(root(settings), R.id.rl_clear_cache);
        assertTrue(runUntil(() -> "缓存清除完成".equals(lastToast()), 5000));

        Activity pwd = open(root(settings), R.id.rl_modify_pwd);
        assertTrue(pwd instanceof ModifyPwdActivity);
        type(root(pwd), R.id.et_original_pwd, "123456");
        type(root(pwd), R.id.et_new_pwd, "abc789");
        type(root(pwd), R.id.et_confirm_new_pwd, "abc789");
        // A successful change sends the user back to the login screen with a toast.
        tap(root(pwd), R.id.tv_confirm_pwd);
        Activity login = AppHost.next(10000);
        assertTrue(login instanceof LoginActivity);
        assertEquals("修改成功", lastToast());

        // The old password is refused with the usual wrong-credentials toast, and only the new one
        // reaches the main screen.
        assertFalse(AppHost.login("MT001", "admin", "123456") instanceof MainActivity);
        assertEquals("用户名或密码错误", lastToast());
        assertTrue(AppHost.login("MT001", "admin", "abc789") instanceof MainActivity);
    }

    @Test
    public void passwordChecksComeInOrderAndAWrongOldPasswordIsRefused() {
        Activity settings = open(center("child01"), R.id.btn_setting);
        Activity pwd = open(root(settings), R.id.rl_modify_pwd);
        View r = root(pwd);
        String[] expected = {pwd.getString(R.string.original_pwd_input_hint), pwd.getString(R.string.new_pwd_input_hint),
                pwd.getString(R.string.confirm_new_input_hint), pwd.getString(R.string.pwd_diffrent),
                pwd.getString(R.string.pwd_include_no_space)};
        // Row i must give toast i, so the checks run in this order: original, new and confirmation
        // empty, then a mismatch, then spaces. In the last row, "abc 1 " with a trailing space is
        // refused on the device.
        String[][] inputs = {{"", "", ""}, {"000000", "", ""}, {"000000", "abc 1", ""}, {"000000", "abc 1", "abc 2"},
                {"000000", "abc 1 ", "abc 1 "}};
        for (int i = 0; i < inputs.length; i++) {
            type(r, R.id.et_original_pwd, inputs[i][0]);
            type(r, R.id.et_new_pwd, inputs[i][1]);
            type(r, R.id.et_confirm_new_pwd, inputs[i][2]);
            tap(r, R.id.tv_confirm_pwd);
            assertEquals(expected[i], lastToast());
        }
        // "abc 1", with only an inner space, passes the device checks and reaches the server,
        // which refuses the wrong original password.
        type(r, R.id.et_new_pwd, "abc 1");
        type(r, R.id.et_confirm_new_pwd, "abc 1");
        tap(r, R.id.tv_confirm_pwd);
        assertTrue(runUntil(() -> "原密码错误".equals(lastToast()), 10000));
        assertFalse(pwd.isFinishing());
        // The stored password value for U1002 is unchanged after the refusal.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", AppHost.backend.find("users", "UserId", "U1002").get("Password").getAsString());
    }

    @Test
    public void customerServiceOpensEachOfItsFivePages() {
        Activity service = open(center("admin"), R.id.btn_customer);
        int[] ids = {R.id.tv_about_us, R.id.tv_business_cooperation, R.id.tv_privacy_policy, R.id.tv_terms_and_conditions,
                R.id.tv_service_policy};
        int[] titles = {R.string.about_us, R.string.business_cooperation, R.string.privacy_policy, R.string.related_terms,
                R.string.service_policy};
        int[] layouts = {R.layout.about_us_layout, R.layout.business_cooperation_layout, R.layout.privacy_policy_layout,
                R.layout.terms_and_condition_layout, R.layout.service_policy_layout};
        // Each entry opens the same introduce screen with its own title and a LayoutId extra
        // naming the layout to inflate.
        for (int i = 0; i < ids.length; i++) {
            Activity page = open(root(service), ids[i]);
            assertTrue(page instanceof IntroduceActivity);
            assertEquals(service.getString(titles[i]), text(root(page), R.id.tv_topTitle));
            assertEquals(layouts[i], page.getIntent().getIntExtra("LayoutId", 0));
            android.view.ViewGroup parent = (android.view.ViewGroup) page.findViewById(R.id.ll_parent);
            // That layout is the page's only child and has text.
            assertEquals(1, parent.getChildCount());
            assertFalse(AppHost.texts(parent).isEmpty());
        }
    }

    @Test
    public void feedbackWithPhotosIsSentAndClosesTheScreen() throws Exception {
        Activity fb = open(center("admin"), R.id.bt_feedback);
        assertTrue(fb instanceof FeedbackActivity);
        View r = root(fb);
        // This type is stored as FeedbackType 3.
        tap(r, R.id.cb_system_problem);
        type(r, R.id.et_feedback_content, "列表卡顿");
        File image = new File(fb.getCacheDir(), "shot.png");
        // A 4x4 PNG written to the cache directory serves as the gallery's answer. Both gallery
        // picks therefore send files of the same size.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        pickPhoto(fb, R.id.iv1, R.id.bt_photo_album, new Intent().setData(Uri.fromFile(image)));
        // The camera's answer is a bitmap in the "data" extra rather than a file URI.
        pickPhoto(fb, R.id.iv2, R.id.bt_camera, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        pickPhoto(fb, R.id.iv3, R.id.bt_photo_album, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_bt_3).getVisibility());
        // Removing the second photo hides its remove button. The sent feedback then holds File1
        // and File3, and FileBytes equals twice the PNG's length.
        tap(r, R.id.iv_bt_2);
        assertEquals(View.GONE, r.findViewById(R.id.iv_bt_2).getVisibility());

        tap(r, R.id.bt_summit);
        // Submitting finishes the screen once the server has accepted the feedback.
        assertTrue(runUntil(fb::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", lastToast());
        JsonObject saved = AppHost.backend.list("feedbacks").get(0).getAsJsonObject();
        assertEquals(3, saved.get("FeedbackType").getAsInt());
        assertEquals("列表卡顿", saved.get("ProblemDesc").getAsString());
        assertEquals(2, saved.get("Files").getAsInt());
        assertEquals("File1,File3", saved.get("FileNames").getAsString());
        assertEquals(2 * image.length(), saved.get("FileBytes").getAsLong());
    }

    /** Taps the photo slot, picks the source in the popup and lets the system picker answer with data. */
    private static void pickPhoto(Activity fb, int slot, int source, Intent systemAnswer) {
        // The slot opens a popup whose buttons choose gallery or camera.
        tap(root(fb), slot);
        popup().getContentView().findViewById(source).performClick();
        // The chosen source starts a picker screen, which starts the system activity for a result.
        Activity picker = AppHost.next(5000);
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(system);
        // Answering the system request finishes the picker, and its result is then passed on to
        // the feedback screen.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, systemAnswer);
        assertTrue(picker.isFinishing());
        shadowOf(fb).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void feedbackTypesKeepTheirDraftsAndRowsAndTheChecksComeInOrder() {
        Activity fb = open(center("admin"), R.id.bt_feedback);
        View r = root(fb);
        // The order-problem type is selected at first, showing the order number row without
        // screenshots.
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_order_no).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.rl_screen_shots).getVisibility());
        type(r, R.id.et_feedback_content, "订单草稿");
        tap(r, R.id.cb_function_advice);
        assertEquals(View.GONE, r.findViewById(R.id.rl_order_no).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_contact_name).getVisibility());
        assertEquals(fb.getString(R.string.function_advice_descript_input), text(r, R.id.tv_feedback_content_title));
        // Switching type clears the content field and shows that type's title. The draft typed for
        // the order type is kept.
        assertEquals("", text(r, R.id.et_feedback_content));
        type(r, R.id.et_feedback_content, "建议草稿");
        tap(r, R.id.cb_system_problem);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_screen_shots).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.rl_contact_phone).getVisibility());
        tap(r, R.id.cb_order_problem);
        // Returning to a type restores the draft typed under it.
        assertEquals("订单草稿", text(r, R.id.et_feedback_content));
        tap(r, R.id.cb_function_advice);
        assertEquals("建议草稿", text(r, R.id.et_feedback_content));
        tap(r, R.id.cb_order_problem);
        assertTrue(((android.widget.CheckBox) r.findViewById(R.id.cb_order_problem)).isChecked());
        assertFalse(((android.widget.CheckBox) r.findViewById(R.id.cb_function_advice)).isChecked());

        type(r, R.id.et_feedback_content, "");
        // Each row types an order number, submits and expects the toast. An empty number gives the
        // field's hint. A number one digit short or with another prefix is invalid. A valid number
        // moves on to the empty content, answered with the content field's hint.
        String[][] steps = {{"", ((EditText) r.findViewById(R.id.et_order_no)).getHint().toString()},
                {"MT-2026112509120010", fb.getString(R.string.order_no_format_invalid)},
                {"XX-20261125091200104", fb.getString(R.string.order_no_format_invalid)},
                {"MT-20261125091200104", ((EditText) r.findViewById(R.id.et_feedback_content)).getHint().toString()}};
        for (String[] s : steps) {
            type(r, R.id.et_order_no, s[0]);
            tap(r, R.id.bt_summit);
            assertEquals(s[1], lastToast());
        }
        type(r, R.id.et_feedback_content, "订单问题");
        type(r, R.id.et_contact_name, "");
        tap(r, R.id.bt_summit);
        assertEquals(fb.getString(R.string.contact_name_input), lastToast());
        type(r, R.id.et_contact_name, "王经理");
        // A phone number of a single space is treated as empty and answered with the field's hint.
        type(r, R.id.et_contact_phone, " ");
        tap(r, R.id.bt_summit);
        assertEquals(((EditText) r.findViewById(R.id.et_contact_phone)).getHint().toString(), lastToast());
        // None of the refused submits stored a feedback.
        assertTrue(AppHost.backend.list("feedbacks").size() == 0);

        // the server's message shows and the form stays when it refuses
        type(r, R.id.et_order_no, "MT-99999999999999999");
        type(r, R.id.et_contact_phone, "13800138000");
        tap(r, R.id.bt_summit);
        // A well-formed number the server does not know is refused with the server's message, and
        // the screen stays open.
        assertTrue(runUntil(() -> "订单号不存在".equals(lastToast()), 10000));
        assertFalse(fb.isFinishing());
    }
}

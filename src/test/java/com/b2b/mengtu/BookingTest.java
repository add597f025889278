/*
 * Drives booking and paying under Robolectric against the stub backend. Checks go against both the
 * screens and the backend's stored records (orders, companies, accountFlows, rates). The helpers
 * chain: hotel launches the detail page, room clicks through room types until the room code shows,
 * book taps that row and waits for the form's first price check, and submit names the main guest
 * and waits for the confirmation screen. Each test logs in first, because the later screens call
 * the backend with the session. Several tests swap a backend call, edit a stored record or stop
 * the backend mid-flow to reach price rises, failed payments and network loss.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.b2b.mengtu.activity.reservation.ConfirmToPayActivity;
import com.b2b.mengtu.activity.reservation.FillInExplainActivity;
import com.b2b.mengtu.activity.reservation.HotelDetailActivity;
import com.b2b.mengtu.activity.reservation.HotelListActivity;
import com.b2b.mengtu.activity.reservation.PrecautionsActivity;
import com.b2b.mengtu.activity.reservation.ReservationDetailActivity;
import com.b2b.mengtu.activity.reservation.SpecialRequestActivity;
import com.b2b.mengtu.order.OrderDetailActivity;
import com.b2b.mengtu.widget.DialogLoading;
import com.b2b.mengtu.bean.PriceSearchResult.ResultBean.PriceResultBean.ItemsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stub.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Booking and paying: the form, the price checks, submitting and paying from the balance (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() {
        // Every test needs the backend running before it logs in, so it is started here rather
        // than inside each test.
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        // Closes the screens the test opened so the next test does not start with them still
        // running.
        AppHost.closeScreens();
    }


    private static String text(Activity activity, int id) {
        // Reads the view's current text; the cast fails if the id belongs to a view that is not a
        // TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * findViewById searches only the given view's subtree, so the same field id reaches a
     * different guest's field depending on which row is passed.
     */
    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** The hotel's detail page, as the hotel list opens it. */
    private static HotelDetailActivity hotel(String hotelCode) {
        // An explicit intent on the application context. The hotel code is its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class);
        intent.putExtra("HotelCode", hotelCode);
        // AppHost.launch starts the activity with this intent and returns it typed as the detail
        // page.
        return AppHost.launch(HotelDetailActivity.class, intent);
    }

    /** Once the live rates list it, taps the room type of that room code; returns the room's row. */
    private static View room(HotelDetailActivity detail, String roomCode) {
        RecyclerView types = detail.findViewById(R.id.rv_room_type);
        RecyclerView rooms = detail.findViewById(R.id.rv_room);
        // A one-element array, because the lambda below can only capture effectively final locals;
        // the found row index is written into it.
        int[] row = {-1};
        // runUntil keeps re-running the block until it returns true or 15000 ms pass, so rates
        // that arrive late are still found; the message names the room code if it never shows.
        assertTrue("no room " + roomCode, AppHost.runUntil(() -> {
            // Clicks each room type in turn and stops once a row is found, since each click
            // refills the rooms list with that type's rates.
            for (int t = 0; t < types.getChildCount() && row[0] < 0; t++) {
                types.getChildAt(t).performClick();
                // A condition that is already true with a zero timeout is used to let the main
                // looper run what the click queued before the adapter's data is read.
                AppHost.runUntil(() -> true, 0);
                List<?> items = ((BaseQuickAdapter<?, ?>) rooms.getAdapter()).getData();
                for (int i = 0; i < items.size(); i++) {
                    // Only a matching room code overwrites the index, so a later non-matching item
                    // leaves it as it was; if two items share the code, the later one wins.
                    row[0] = ((ItemsBean) items.get(i)).getCommon().getRoomCode().equals(roomCode) ? i : row[0];
                }
            }
            // A false result makes runUntil repeat the whole scan, including clicking the room
            // types again.
            return row[0] >= 0;
        }, 15000));
        // getChildAt counts laid-out children, so this takes the adapter index to equal the child
        // index, which holds while the rooms list is not scrolled.
        return rooms.getChildAt(row[0]);
    }

    /** Taps the room row; returns the booking form once its first price check has answered. */
    private static ReservationDetailActivity book(View room) {
        tap(room);
        ReservationDetailActivity form = (ReservationDetailActivity) AppHost.next(5000);
        // Either a cancel rule with text or a showing alert means the first price check has
        // answered. There is no assert, so after 5000 ms the form is returned either way and the
        // caller checks what it shows.
        AppHost.runUntil(() -> !text(form, R.id.cancel_rule).isEmpty() || alert() != null, 5000);
        return form;
    }

    private static ReservationDetailActivity book(HotelDetailActivity detail, String roomCode) {
        // Uses a detail page the caller already holds, so one page can be booked from more than
        // once.
        return book(room(detail, roomCode));
    }

    private static ReservationDetailActivity book(String hotelCode, String roomCode) {
        // Opens a new detail page for the hotel each time.
        return book(hotel(hotelCode), roomCode);
    }

    private static View guest(Activity form, int position) {
        // Counts laid-out children from the top; the tests use child 1 as room 1's main guest and
        // child 2 as another guest.
        return ((RecyclerView) form.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    /** Names the main guest of room 1 and submits; returns the confirmation page. */
    private static ConfirmToPayActivity submit(ReservationDetailActivity form) {
        // Latin letters, because the form refuses other characters in guest names, as the
        // check-order test shows.
        type(guest(form, 1), R.id.et_first_name, "SAN");
        type(guest(form, 1), R.id.et_last_name, "ZHANG");
        tap(form.findViewById(R.id.btn_submit_order));
        // Waits up to 10000 ms for the next screen; the cast fails if that screen is not the
        // confirmation page, for example when a form check toasts instead.
        return (ConfirmToPayActivity) AppHost.next(10000);
    }

    private static JsonObject lastOrder() {
        JsonArray orders = AppHost.backend.list("orders");
        // The most recent order is the last element of the backend's list. An empty list makes the
        // index -1, and that get throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts only an AlertDialog that is still showing. A dismissed alert or another dialog
        // type gives null, which book uses as "no alert yet" and the tests use as "no alert
        // shown".
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper after the click lets the button's listener finish its work, such
        // as finishing the form, before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the view that holds an AlertDialog's body text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Fails the test if no fragment with this tag is added within 10000 ms.
        assertTrue(AppHost.runUntil(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null, 10000));
        // One more looper pass after the fragment is found, so its view exists before getView is
        // read.
        AppHost.runUntil(() -> true, 0);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void roomTapOpensTheFormWhichShowsTheCancelRuleTakesRequestsAndSubmitsTheOrder() {
        AppHost.login("MT001", "admin", "123456");
        // Room H1002-SUP-12 is booked for one night at 980 for two adults. The contact fields come
        // from the logged-in user.
        ReservationDetailActivity form = book("H1002", "H1002-SUP-12");
        assertEquals("北京王府井希尔顿酒店", text(form, R.id.tv_hotel_name));
        assertEquals("高级大床房(无早)", text(form, R.id.tv_room_name));
        assertEquals("1晚", text(form, R.id.tv_check_in_count));
        assertEquals("￥980", text(form, R.id.tv_price_total));
        assertEquals("2成人,0儿童", text(form, R.id.tv_live_people));
        // The rule is two sentences without a separator: free cancellation before 18:00 on one
        // date, none after 18:00 on the next date given. The regex leaves the dates open because
        // they are set relative to the current day.
        assertTrue(text(form, R.id.cancel_rule).matches("\\d{4}-\\d\\d-\\d\\d 18:00前免费取消\\d{4}-\\d\\d-\\d\\d 18:00后不可取消"));
        assertEquals("admin", text(form, R.id.tv_contact_name));
        assertEquals("13800138000", text(form, R.id.tv_contact_phone));

        tap(form.findViewById(R.id.ll_precautions));
        assertTrue(AppHost.next(2000) instanceof PrecautionsActivity);
        tap(form.findViewById(R.id.ll_fill_in_explain));
        assertTrue(AppHost.next(2000) instanceof FillInExplainActivity);

        tap(form.findViewById(R.id.ll_special_require));
        SpecialRequestActivity requests = (SpecialRequestActivity) AppHost.next(2000);
        RecyclerView rows = requests.findViewById(R.id.recyclerview);
        CheckBox noSmoking = rows.getChildAt(0).findViewById(R.id.tv_content);
        CheckBox smoking = rows.getChildAt(1).findViewById(R.id.tv_content);
        // Clicking the first row and then the second leaves the first unticked, so those two rows
        // exclude each other.
        noSmoking.performClick();
        smoking.performClick();
        assertFalse(noSmoking.isChecked());
        // Row 4 is ticked as well. The summary then shows two choices, and the backend stores the
        // options as "2,5": row position plus one, for rows 1 and 4.
        rows.getChildAt(4).findViewById(R.id.tv_content).performClick();
        ((EditText) requests.findViewById(R.id.et_note)).setText("请安排高层");
        requests.findViewById(R.id.tv_topSetting).performClick();
        // Robolectric does not deliver results between activities by itself. The request screen's
        // result code and intent are passed to the form the way onActivityResult would receive
        // them.
        shadowOf(form).receiveResult(requests.getIntent(), shadowOf(requests).getResultCode(), shadowOf(requests).getResultIntent());
        assertEquals("吸烟房,大床", text(form, R.id.tv_special_require));

        ConfirmToPayActivity confirm = submit(form);
        assertNotNull(confirm);
        JsonObject order = lastOrder();
        JsonObject details = order.getAsJsonObject("Details");
        assertEquals(text(confirm, R.id.tv_order_no), order.get("OrderNo").getAsString());
        // A submitted, unpaid order is stored with state 1. The paying tests see it move to 5 only
        // after a successful payment.
        assertEquals(1, details.get("OrderState").getAsInt());
        assertEquals(980, details.get("SalePrice").getAsInt());
        assertEquals("2,5", details.get("SpecialOption").getAsString());
        assertEquals("请安排高层", details.get("SpecialRemark").getAsString());
        assertEquals("SAN ZHANG", details.get("Customer").getAsString());
        // Two customer entries are stored although the test names only the main guest.
        assertEquals(2, order.getAsJsonArray("Customers").size());
    }

    @Test
    public void submitChecksTheFormInTheCodesOrder() {
        AppHost.login("MT001", "admin", "123456");
        int orders = AppHost.backend.list("orders").size();
        ReservationDetailActivity form = book(hotel("H1002"), "H1002-SUP-12");
        View main = guest(form, 1);
        View other = guest(form, 2);
        View submit = form.findViewById(R.id.btn_submit_order);
        // Each step is a row. A null first cell taps submit and expects that toast. "main" or
        // "other" types a first and last name into that guest's row. Any other key types into the
        // contact field it names. Each step fixes the fault the previous toast named, so the next
        // check in the form's order shows. For example, "张" is refused as non-Latin, then "SAN"
        // with an empty last name asks for the main guest, and a ten-digit mobile number is
        // refused by format.
        String[][] steps = {
                {"main", "张", ""}, {null, "入住客户只能填写英文或拼音名称"},
                {"main", "SAN", ""}, {null, "请填写主入住人信息"},
                {"main", "SAN", "ZHANG"}, {"other", "SI", ""}, {null, "请填写完整其他入住人信息"},
                {"other", "SI", "LI"}, {"contact", " "}, {null, "联系人姓名不能为空"},
                {"contact", "王经理"}, {"email", ""}, {null, "请填写邮箱号"},
                {"email", "admin@"}, {null, "邮箱号格式不正确"},
                {"email", "a@b.cn"}, {"mobile", ""}, {"fixed", " "}, {null, "联系电话与固定电话不能都为空"},
                {"fixed", "12345"}, {null, "固定电话格式不正确"},
                {"fixed", ""}, {"mobile", "1380013800"}, {null, "联系电话格式不正确"}};
        for (String[] step : steps) {
            if (step[0] == null) {
                tap(submit);
                assertEquals(step[1], lastToast());
            } else if (step[0].equals("main") || step[0].equals("other")) {
                type(step[0].equals("main") ? main : other, R.id.et_first_name, step[1]);
                type(step[0].equals("main") ? main : other, R.id.et_last_name, step[2]);
            } else {
                // "contact", "email" and "mobile" map to their fields. Any other key falls through
                // to the fixed-phone field.
                int id = step[0].equals("contact") ? R.id.tv_contact_name : step[0].equals("email") ? R.id.tv_email
                        : step[0].equals("mobile") ? R.id.tv_contact_phone : R.id.tv_fixed_phone;
                // These fields belong to the form itself, not to a guest row, so the search starts
                // at the window's decor view.
                type(form.getWindow().getDecorView(), id, step[1]);
            }
        }
        // None of the refused submits may store an order.
        assertEquals(orders, AppHost.backend.list("orders").size());
    }

    @Test
    public void soldOutClosesTheFormAndAChangedPriceIsTakenSilently() {
        AppHost.login("MT001", "admin", "123456");
        // H1003-DLX-21 answers the first price check as sold out. The form still shows that room's
        // cancel rule before the alert is handled.
        ReservationDetailActivity form = book(hotel("H1003"), "H1003-DLX-21");
        assertEquals("不可取消", text(form, R.id.cancel_rule));
        AlertDialog soldOut = alert();
        assertEquals("当前房间已售完，请选择其他房间", message(soldOut));
        press(soldOut, DialogInterface.BUTTON_POSITIVE);
        // Confirming the sold-out alert finishes the form.
        assertTrue(form.isFinishing());

        form = book(hotel("H1002"), "H1002-DLX-21");
        // H1002-DLX-21 comes back from the price check at a changed price without an alert. The
        // form shows 1050 and the order is stored at 1050.
        assertEquals(null, alert());
        assertEquals("￥1050", text(form, R.id.tv_price_total));
        submit(form);
        assertEquals(1050, lastOrder().getAsJsonObject("Details").get("SalePrice").getAsInt());
    }

    @Test
    public void aRisenPriceIsAskedThenLeftOrBookedAndPaidAtTheNewPrice() {
        AppHost.login("MT001", "admin", "123456");
        HotelDetailActivity detail = hotel("H1001");
        // H1001-STE-21's price check reports a rise to 2880. The form already shows the new total
        // while it asks.
        ReservationDetailActivity form = book(detail, "H1001-STE-21");
        assertEquals("￥2880", text(form, R.id.tv_price_total));
        assertEquals("当前房间已涨价，是否继续预订?", message(alert()));
        // Declining finishes the form. The same detail page is then used to book again.
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());

        form = book(detail, "H1001-STE-21");
        // Accepting the rise keeps the form open, and the order is stored at the risen price.
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(form.isFinishing());
        ConfirmToPayActivity confirm = submit(form);
        assertEquals(2880, lastOrder().getAsJsonObject("Details").get("SalePrice").getAsInt());

        tap(confirm.findViewById(R.id.tv_to_pay));
        tap(dialog(confirm, "PayDialog").getView().findViewById(R.id.btn_pay_dialog_confirm));
        View result = dialog(confirm, "payResultDialog").getView();
        // The paid amount is printed with two decimals in the result dialog, unlike the
        // whole-number total on the form.
        assertTrue(AppHost.texts(result).contains("订单总额：￥2880.00"));
        tap(result.findViewById(R.id.bt_continue_reservation));
        // Continuing to book closes the confirmation and the form but leaves the hotel's detail
        // page open.
        assertTrue(confirm.isFinishing() && form.isFinishing());
        assertFalse(detail.isFinishing());
        // The company's stored balance falls by the paid 2880.
        assertEquals(60000 - 2880, AppHost.backend.find("companies", "CompanyId", "C1001").get("Balance").getAsInt());
    }

    @Test
    public void confirmationShowsTheOrderAndPaysFromTheBalanceOnly() {
        AppHost.login("MT001", "admin", "123456");
        ReservationDetailActivity form = book(hotel("H1002"), "H1002-SUP-12");
        ConfirmToPayActivity confirm = submit(form);
        JsonObject order = lastOrder();
        assertEquals(order.get("OrderNo").getAsString(), text(confirm, R.id.tv_order_no));
        // The regex accepts 10 to 19 or 20, so the countdown shows between ten and twenty minutes
        // when read.
        assertTrue(text(confirm, R.id.tv_countdown_minute).matches("1\\d|20"));
        List<String> shown = AppHost.texts(confirm.findViewById(R.id.recyclerview));
        // The guest list shows five texts, among them the typed first and last name.
        assertTrue(shown.contains("SAN") && shown.contains("ZHANG") && shown.size() == 5);
        assertEquals("1晚", text(confirm, R.id.tv_check_in_count));
        assertEquals("admin", text(confirm, R.id.tv_contact_name));
        assertEquals("admin@mengtu-test.example", text(confirm, R.id.tv_email));

        tap(confirm.findViewById(R.id.tv_to_pay));
        View pay = dialog(confirm, "PayDialog").getView();
        assertTrue(AppHost.texts(pay).containsAll(Arrays.asList("账户余额支付（可用余额￥60000.00）", "￥980.0")));
        // Each of the other two pay ids answers with the same toast and does not pay.
        for (int way : new int[]{R.id.cb_pay_weixin, R.id.cb_pay_zhifubao}) {
            tap(pay.findViewById(way));
            tap(pay.findViewById(R.id.btn_pay_dialog_confirm));
            assertEquals("暂未开通，敬请期待!", lastToast());
        }
        // Tapping the second id again unticks it, so no way is chosen and the dialog asks for one.
        tap(pay.findViewById(R.id.cb_pay_zhifubao));
        tap(pay.findViewById(R.id.btn_pay_dialog_confirm));
        assertEquals("请选择支付方式", lastToast());
        tap(pay.findViewById(R.id.cb_pay_amount));
        tap(pay.findViewById(R.id.btn_pay_dialog_confirm));
        View result = dialog(confirm, "payResultDialog").getView();
        assertTrue(AppHost.texts(result).containsAll(Arrays.asList("支付成功", "订单号:" + order.get("OrderNo").getAsString())));
        // The order read before paying is the backend's own stored object, so it shows the state
        // that payment set, here 5.
        assertEquals(5, order.getAsJsonObject("Details").get("OrderState").getAsInt());
        JsonArray flows = AppHost.backend.list("accountFlows");
        JsonObject flow = flows.get(flows.size() - 1).getAsJsonObject();
        assertEquals(order.get("OrderNo").getAsString(), flow.get("OrderNo").getAsString());
        // Paying writes an account flow for the order with the price as a negative change.
        assertEquals(-980, flow.get("ChangeMoney").getAsInt());

        tap(result.findViewById(R.id.bt_check_order));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Checking the order starts the order detail page with the order's id and finishes the
        // confirmation and the form.
        assertEquals(order.get("OrderId").getAsString(), next.getStringExtra("OrderId"));
        assertTrue(confirm.isFinishing() && form.isFinishing());
    }

    @Test
    public void aShortBalanceFailsThePaymentAfterAPriceRiseAtPayTime() {
        // MT002's company has a balance of 800, below the prices used here.
        AppHost.login("MT002", "boss", "888888");
        ReservationDetailActivity form = book(hotel("H1002"), "H1002-SUP-12");
        ConfirmToPayActivity confirm = submit(form);
        // Raises the stored rate after the order is submitted, so only the check at pay time sees
        // the new price of 1000.
        AppHost.backend.find("rates", "RateId", "R005").addProperty("CurrentPrice", 1000);
        tap(confirm.findViewById(R.id.tv_to_pay));
        View pay = dialog(confirm, "PayDialog").getView();
        assertTrue(AppHost.texts(pay).contains("账户余额支付（可用余额￥800.00）"));
        tap(pay.findViewById(R.id.btn_pay_dialog_confirm));
        assertTrue(AppHost.runUntil(() -> alert() != null, 10000));
        assertEquals("当前房间已涨价，是否继续预订?", message(alert()));
        // The confirmation page takes the new total while it asks whether to continue.
        assertEquals("￥1000", text(confirm, R.id.tv_price_total));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        View result = dialog(confirm, "payResultDialog").getView();
        // Accepting leads to a failed payment that names the 800 available and the 1000 due.
        // Continue booking is hidden, the order stays at state 1, and the balance is not touched.
        assertTrue(AppHost.texts(result).containsAll(Arrays.asList("订单总额：￥1000.00", "账户余额不足（可用余额800.00，需支付1000.00）")));
        assertEquals(View.GONE, result.findViewById(R.id.bt_continue_reservation).getVisibility());
        assertEquals(1, lastOrder().getAsJsonObject("Details").get("OrderState").getAsInt());
        assertEquals(800, AppHost.backend.find("companies", "CompanyId", "C1002").get("Balance").getAsInt());
        tap(result.findViewById(R.id.v_close_iv));
        // Closing the failed result closes the confirmation and the form together.
        assertTrue(confirm.isFinishing() && form.isFinishing());
    }

    @Test
    public void aPayReplyWithoutResultOrMessageLeavesTheOrderToBePaidAgain() {
        AppHost.login("MT001", "admin", "123456");
        ConfirmToPayActivity confirm = submit(book(hotel("H1002"), "H1002-SUP-12"));
        // Keeps the handler registered under this call code so it can be put back later. The
        // replacement counts its calls and answers with only a Code of 0.
        StubBackend.Call pay = AppHost.backend.calls.get("MTI558");
        AtomicInteger asked = new AtomicInteger();
        AppHost.backend.calls.put("MTI558", r -> {
            asked.incrementAndGet();
            return StubBackend.obj("Code", 0);
        });
        // The toast from before paying is kept, to show that this reply adds no toast.
        String shown = lastToast();
        tap(confirm.findViewById(R.id.tv_to_pay));
        tap(dialog(confirm, "PayDialog").getView().findViewById(R.id.btn_pay_dialog_confirm));
        // Waits until the pay call has been made once and the loading dialog has been dismissed,
        // so the reply has been handled before the asserts.
        assertTrue(AppHost.runUntil(() -> asked.get() == 1 && ShadowDialog.getLatestDialog() instanceof DialogLoading
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(shown, lastToast());
        assertFalse(confirm.isFinishing());

        // With the real handler back, the same order can be paid, and the result shows success.
        AppHost.backend.calls.put("MTI558", pay);
        tap(confirm.findViewById(R.id.tv_to_pay));
        tap(dialog(confirm, "PayDialog").getView().findViewById(R.id.btn_pay_dialog_confirm));
        assertTrue(AppHost.texts(dialog(confirm, "payResultDialog").getView()).contains("支付成功"));
    }

    @Test
    public void backToIndexClosesTheBookingFlowDownToTheMainWindow() {
        Activity main = AppHost.login("MT001", "admin", "123456");
        Intent intent = new Intent(main, HotelListActivity.class);
        // The hotel list is started the way the app opens it, with a city code and an empty
        // star-level list.
        intent.putExtra("CityCode", "beijing_city");
        intent.putExtra("StarLevel", new ArrayList<Integer>());
        HotelListActivity list = AppHost.launch(HotelListActivity.class, intent);
        RecyclerView hotels = list.findViewById(R.id.rv_hotel_list);
        View[] hilton = {null};
        assertTrue(AppHost.runUntil(() -> {
            for (int i = 0; i < hotels.getChildCount(); i++) {
                // Row texts are searched for the hotel's name, because row order depends on the
                // backend's answer.
                hilton[0] = AppHost.texts(hotels.getChildAt(i)).contains("北京王府井希尔顿酒店") ? hotels.getChildAt(i) : hilton[0];
            }
            return hilton[0] != null;
        }, 10000));
        tap(hilton[0]);
        HotelDetailActivity detail = (HotelDetailActivity) AppHost.next(5000);
        ReservationDetailActivity form = book(detail, "H1002-SUP-12");
        ConfirmToPayActivity confirm = submit(form);
        tap(confirm.findViewById(R.id.v_back_to_index));
        // Going back to the index from the confirmation finishes every booking screen down to the
        // list, and the main window stays.
        assertTrue(confirm.isFinishing() && form.isFinishing() && detail.isFinishing() && list.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFirstCheckLostToTheNetworkStillLetsTheOrderBeSubmitted() {
        AppHost.login("MT001", "admin", "123456");
        // The room row is found while the backend is up. Only the tap that opens the form runs
        // without it.
        View room = room(hotel("H1002"), "H1002-SUP-12");
        StubBackend before = AppHost.backend;
        // With the backend stopped, the form's first price check fails and toasts the connection
        // error, leaving the cancel rule empty.
        before.stop();
        tap(room);
        ReservationDetailActivity form = (ReservationDetailActivity) AppHost.next(5000);
        assertTrue(AppHost.runUntil(() -> "Connection refused".equals(lastToast()), 10000));
        assertEquals("", text(form, R.id.cancel_rule));
        // A new backend on the same port, given the old one's tokens so that the session from the
        // login is still accepted on submit.
        AppHost.backend = StubBackend.start(before.port());
        AppHost.backend.tokens.putAll(before.tokens);
        assertNotNull(submit(form));
        // The stored order still gets cancel rules with CancelType 1, although the form never
        // showed them.
        assertEquals(1, lastOrder().getAsJsonObject("CancelRules").get("CancelType").getAsInt());
    }

    private static CheckBox request(RecyclerView rows, int position) {
        // Idling first lets rows brought in by a scroll be laid out before they are looked up.
        shadowOf(getMainLooper()).idle();
        // findViewByPosition takes an adapter position, unlike getChildAt, so it finds the right
        // row after scrolling.
        return rows.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_content);
    }

    @Test
    public void specialRequestTicksFollowTheirRowsWhenTheListIsScrolled() {
        AppHost.login("MT001", "admin", "123456");
        ReservationDetailActivity form = book(hotel("H1002"), "H1002-SUP-12");
        tap(form.findViewById(R.id.ll_special_require));
        SpecialRequestActivity requests = (SpecialRequestActivity) AppHost.next(2000);
        RecyclerView rows = requests.findViewById(R.id.recyclerview);
        // Scrolling to 10 makes the list rebind rows. Ticking rows 9 and 5 must leave row 9
        // ticked, so a tick stays with its row and not with a reused view.
        rows.scrollToPosition(10);
        CheckBox late = request(rows, 9);
        late.performClick();
        request(rows, 5).performClick();
        assertTrue(late.isChecked());
        requests.findViewById(R.id.tv_topSetting).performClick();
        shadowOf(form).receiveResult(requests.getIntent(), shadowOf(requests).getResultCode(), shadowOf(requests).getResultIntent());
        // Rows 9 and 5 give the summary in row order.
        assertEquals("延迟入住,双床", text(form, R.id.tv_special_require));

        tap(form.findViewById(R.id.ll_special_require));
        // Reopening the request screen brings back both ticks after the same scroll.
        rows = AppHost.next(2000).findViewById(R.id.recyclerview);
        rows.scrollToPosition(10);
        assertTrue(request(rows, 9).isChecked() && request(rows, 5).isChecked());
    }
}

/*
 * Robolectric tests drive the child-account screens of the app against an in-process stub backend
 * and check both what the screens show and what the backend stored. Each test starts the backend,
 * logs in as the master user and opens the list through openList. It then moves from screen to
 * screen with the AppHost helpers (click, tap, next, handBack). Results are judged from row and
 * view texts, toasts, activity result codes and the backend's JSON records for users, companies
 * and accountFlows. The assertions rely on seeded data: company C1001 with balance 60000 and three
 * children, child01 holding 3000 and child03 frozen.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.bean.ChildAccountSearchResult.ResultBean.AccountsBean;
import com.b2b.mengtu.center.AddChildAccountActivity;
import com.b2b.mengtu.center.ChildAccountDetailActivity;
import com.b2b.mengtu.center.ChildAccountManagerActivity;
import com.b2b.mengtu.center.ChildAccountResetPwdActivity;
import com.b2b.mengtu.center.ModifyChildAccountActivity;
import com.b2b.mengtu.center.RechargeToChildAccountActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.StubBackend;

import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.handBack;
import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.runUntil;
import static com.b2b.mengtu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Child accounts of a master account: list, search, freeze, add, view, modify, recharge, reset password (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountTest {

    @Before
    public void setUp() {
        // Every balance assertion below expects the seeded values, such as 60000 for the company,
        // so each test needs the backend started before it runs.
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.closeScreens();
    }

    private static JsonObject user(String name) {
        // The UserName match is exact and case-sensitive, and get(0) throws when nothing matches,
        // so callers only ask for names that already exist, such as child09 after a successful
        // save.
        return AppHost.backend.where("users", o -> name.equals(StubBackend.str(o, "UserName"))).get(0);
    }

    private static double balance(JsonObject o) {
        // Balances are read as doubles, so the tests compare them with a 0.001 tolerance.
        return StubBackend.num(o, "Balance");
    }

    private static JsonObject company() {
        // The company's Balance is the pool that recharges and new-child limits draw from; for
        // example, an 800 limit takes it from 60000 to 59200.
        return AppHost.backend.find("companies", "CompanyId", "C1001");
    }

    /** Logs in as the master account, opens the centre tab and its child-account entry; waits for the list. */
    private static ChildAccountManagerActivity openList() {
        // admin is the master user, and tab index 3 holds the child-account entry; the poll waits
        // up to 5 s for that button to exist and be shown before clicking it.
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        AppHost.selectTab(main, 3);
        assertTrue(runUntil(() -> main.findViewById(R.id.bt_child_account) != null
                && main.findViewById(R.id.bt_child_account).isShown(), 5000));
        click(main, R.id.bt_child_account);
        ChildAccountManagerActivity list = (ChildAccountManagerActivity) AppHost.next(5000);
        // openList returns only once the adapter holds rows, so callers can look rows up by
        // position right away.
        assertTrue(runUntil(() -> data(list).size() > 0, 10000));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<AccountsBean> data(ChildAccountManagerActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_child_account_list);
        // The data is read live from the adapter, so each call sees the list as it is after any
        // reload.
        return ((BaseQuickAdapter<AccountsBean, ?>) rv.getAdapter()).getData();
    }

    /** The row of the list at that position, laid out. */
    private static View row(ChildAccountManagerActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_child_account_list);
        // Without measure and layout, a RecyclerView in Robolectric binds no holders, and
        // findViewHolderForAdapterPosition returns null, so itemView would throw; the fixed
        // 1080×4000 size leaves room for the few seeded rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int position(ChildAccountManagerActivity list, String userName) {
        // Returns -1 when the name is absent, and row() cannot use that value, which is why the
        // add test polls for a position >= 0 before using it.
        for (int i = 0; i < data(list).size(); i++) {
            if (userName.equals(data(list).get(i).getUserName())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * setText fires the EditText's text watchers just as typing would, and the search test depends
     * on that to start its requests.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Polls for up to 10 s, and the failure message shows the toast actually seen.
        assertTrue("toast " + text + " but " + lastToast(), runUntil(() -> text.equals(lastToast()), 10000));
    }

    @Test
    public void listShowsTheCompanysChildrenAndSearchesAsOneTypesOneRequestAtATime() {
        AtomicInteger searches = new AtomicInteger();
        // The MTI565 handler is wrapped so that each search request is counted before being passed
        // to the original handler; the counter is only compared between readings taken after the
        // list opens.
        StubBackend.Call real = AppHost.backend.calls.get("MTI565");
        AppHost.backend.calls.put("MTI565", r -> {
            searches.incrementAndGet();
            return real.answer(r);
        });
        ChildAccountManagerActivity list = openList();
        assertEquals(3, data(list).size());
        // Row texts are checked as a set, so the order of views inside the row does not matter.
        List<String> first = AppHost.texts(row(list, position(list, "child01")));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("用户名：child01", "姓名：李小明",
                "账户类型：预订账户", "账户级别：子账户", "￥5000.0", "使用中", "￥3000.0", "停用账户")));
        // child03 is seeded frozen, so its row offers the enable label and none of the recharge or
        // modify texts.
        List<String> frozen = AppHost.texts(row(list, position(list, "child03")));
        assertTrue(frozen.toString(), frozen.contains("已停用") && frozen.contains("启用账户")
                && !frozen.contains("充值") && !frozen.contains("修改"));

        // one request at a time: "李", typed while the search for "c" is pending, is asked for when it returns
        int before = searches.get();
        // The second text arrives while the search for "c" is still pending, and the screen must
        // ask for it once that search returns.
        type(list, R.id.et_search, "c");
        type(list, R.id.et_search, "李");
        // Only one row, child01, must remain, so the result shown comes from the later query.
        assertTrue(runUntil(() -> data(list).size() == 1, 10000));
        assertEquals("child01", data(list).get(0).getUserName());
        // Running idle for 500 ms lets any extra request show up, so before + 2 proves that
        // neither query was dropped or sent twice.
        runUntil(() -> false, 500);
        assertEquals(before + 2, searches.get());
    }

    @Test
    public void freezeFromTheListAndEnableFromTheDetail() {
        ChildAccountManagerActivity list = openList();
        int p = position(list, "child01");
        tap(row(list, p).findViewById(R.id.bt_account_open_or_close));
        // The adapter entry is polled, not the row view; row() is then called again so the rebound
        // holder shows the new texts.
        assertTrue(runUntil(() -> data(list).get(p).getStatus() == 1, 10000));
        List<String> texts = AppHost.texts(row(list, p));
        assertTrue(texts.toString(), texts.contains("已停用") && texts.contains("启用账户") && !texts.contains("修改"));
        // In the backend, Status 1 marks a frozen account and 2 an active one, as the freeze here
        // and the enable step below show.
        assertEquals(1, StubBackend.integer(user("child01"), "Status"));

        ChildAccountDetailActivity detail = openDetail(list, "child03");
        assertEquals("启用账户", text(detail, R.id.bt_account_open_or_close));
        // While the account is frozen, its detail screen hides the modify button; once enabled,
        // the recharge button becomes visible.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_modify).getVisibility());
        click(detail, R.id.bt_account_open_or_close);
        waitToast("账户已启用");
        assertEquals("停用账户", text(detail, R.id.bt_account_open_or_close));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_recharge).getVisibility());
        assertEquals(2, StubBackend.integer(user("child03"), "Status"));
    }

    /** Taps a child's row and returns its detail. */
    private static ChildAccountDetailActivity openDetail(ChildAccountManagerActivity list, String userName) {
        tap(row(list, position(list, userName)));
        return (ChildAccountDetailActivity) AppHost.next(5000);
    }

    private static AddChildAccountActivity openAdd(ChildAccountManagerActivity list) {
        click(list, R.id.tv_topSetting);
        AddChildAccountActivity add = (AddChildAccountActivity) AppHost.next(5000);
        // Waits until the company balance has loaded: the text is non-empty and starts with a
        // digit, and charAt(0) is only reached after the empty check passes.
        assertTrue(runUntil(() -> !"".equals(text(add, R.id.tv_company_account_balance))
                && Character.isDigit(text(add, R.id.tv_company_account_balance).charAt(0)), 10000));
        return add;
    }

    private static void fill(AddChildAccountActivity add, String userName, String limit) {
        // The user name and limit vary between tests, while the other fields get fixed valid
        // values that pass every client-side check.
        type(add, R.id.et_user_name, userName);
        type(add, R.id.et_real_name, "孙新");
        type(add, R.id.et_pwd, "abc123");
        type(add, R.id.et_phone_number, "13600136000");
        type(add, R.id.et_contact_email, "new@mengtu-test.example");
        type(add, R.id.et_limit_amount, limit);
    }

    @Test
    public void addAChildWithItsRightsAndLimitThenItLogsIn() {
        ChildAccountManagerActivity list = openList();
        AddChildAccountActivity add = openAdd(list);
        // This is the unshared case, where the company balance shows with two decimals; the shared
        // case appears in the SubShareLimit test.
        assertEquals("60000.00", text(add, R.id.tv_company_account_balance));
        assertEquals("不共享", text(add, R.id.tv_company_account_share_balance));
        fill(add, "child09", "800");
        click(add, R.id.ll_order_permission);
        // The permission picker opens as a PopupWindow, and the application shadow's latest one is
        // the popup just opened; the self-order choice is stored as OrderRight 1, while the
        // all-orders choice stored 0 in the modify test.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_self_order).performClick();
        assertEquals("仅本人订单", text(add, R.id.tv_order_permission));
        Switch vrSet = add.findViewById(R.id.sw_is_can_set_vr);
        // The switch is flipped from whatever its default is, and the check against VrSetRight
        // reads its final state, so the test does not depend on the default.
        vrSet.setChecked(!vrSet.isChecked());
        click(add, R.id.bt_save);
        waitToast("子账户添加成功");
        // The add screen's result is handed back to the list, which must then reload to show
        // child09.
        handBack(list, add);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(runUntil(() -> position(list, "child09") >= 0, 10000));

        JsonObject u = user("child09");
        assertEquals(1, StubBackend.integer(u, "OrderRight"));
        assertEquals(vrSet.isChecked() ? 1 : 0, StubBackend.integer(u, "VrSetRight"));
        // The 800 limit becomes the child's balance and is taken from the company: 60000 − 800 =
        // 59200.
        assertEquals(800, balance(u), 0.001);
        assertEquals(59200, balance(company()), 0.001);
        // Logging in with the password entered in fill proves that the account was created with
        // it.
        assertTrue(AppHost.login("MT001", "child09", "abc123") instanceof MainActivity);
    }

    @Test
    public void addChecksItsFieldsInTheCodesOrder() {
        AddChildAccountActivity add = openAdd(openList());
        // ids[0] is never typed because i == 0 skips typing, so the first save runs on an empty
        // form; each later pass fills one more field, pinning the order of checks as user name,
        // real name, password, phone and email.
        int[] ids = {0, R.id.et_user_name, R.id.et_real_name, R.id.et_pwd, R.id.et_phone_number};
        String[] values = {"", "child09", "孙新", "abc123", "13600136000"};
        String[] toasts = {"请输入用户名", "请输入真实姓名", "请输入子账户密码", "请输入手机号码", "请输入邮箱"};
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                type(add, ids[i], values[i]);
            }
            click(add, R.id.bt_save);
            assertEquals(toasts[i], lastToast());
        }
        // The email format is checked before any limit check.
        type(add, R.id.et_contact_email, "not-an-email");
        click(add, R.id.bt_save);
        assertEquals("邮箱格式不正确", lastToast());
        type(add, R.id.et_contact_email, "new@mengtu-test.example");
        click(add, R.id.bt_save);
        assertEquals("请输入额度", lastToast());
        // A zero limit gets its own message, since the limit must be greater than 0.
        type(add, R.id.et_limit_amount, "0");
        click(add, R.id.bt_save);
        assertEquals("额度必须大于0", lastToast());
        // A lone "." gives the same message as an empty limit.
        type(add, R.id.et_limit_amount, ".");
        click(add, R.id.bt_save);
        assertEquals("请输入额度", lastToast());
        // None of the rejected saves reached the backend, so no child09 record exists.
        assertNull(AppHost.backend.where("users", o -> "child09".equals(StubBackend.str(o, "UserName"))).stream().findFirst().orElse(null));
    }

    @Test
    public void theServerRefusesADuplicateNameAndMoreThanTheCompanyHas() {
        ChildAccountManagerActivity list = openList();
        AddChildAccountActivity add = openAdd(list);
        // The test expects the server's duplicate check to ignore case, so CHILD01 collides with
        // the seeded child01 and the add screen stays open.
        fill(add, "CHILD01", "100");
        click(add, R.id.bt_save);
        waitToast("用户名已存在");
        assertFalse(add.isFinishing());
        // One cent over the company's 60000 is refused, and the message shows the current balance
        // with two decimals.
        fill(add, "child09", "60000.01");
        click(add, R.id.bt_save);
        waitToast("总账户余额不足（当前余额60000.00）");
        assertFalse(add.isFinishing());

        tap(row(list, position(list, "child01")).findViewById(R.id.bt_recharge));
        RechargeToChildAccountActivity recharge = (RechargeToChildAccountActivity) AppHost.next(5000);
        assertTrue(runUntil(() -> "60000.00".equals(text(recharge, R.id.tv_parent_account_balance)), 10000));
        // The recharge screen is refused by the same balance check, and neither balance changes.
        type(recharge, R.id.et_recharege_amount, "70000");
        click(recharge, R.id.btn_recharge);
        waitToast("总账户余额不足（当前余额60000.00）");
        assertFalse(recharge.isFinishing());
        assertEquals(3000, balance(user("child01")), 0.001);
        assertEquals(60000, balance(company()), 0.001);
    }

    @Test
    public void viewAChildAndTheListLearnsOfAChangeMadeFromIt() {
        ChildAccountManagerActivity list = openList();
        ChildAccountDetailActivity detail = openDetail(list, "child01");
        // Collects every text under the content view, so that field values can be checked without
        // naming each view.
        List<String> texts = AppHost.texts(detail.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("子账户详情", "child01", "李小明",
                "13900139001", "child01@mengtu-test.example", "5000.00", "3000.00", "2000.00", "仅本人订单", "停用账户")));
        assertEquals("否", text(detail, R.id.tv_is_can_check_company_account));
        assertEquals("是", text(detail, R.id.tv_is_can_take_order));

        click(detail, R.id.bt_modify);
        ModifyChildAccountActivity modify = (ModifyChildAccountActivity) AppHost.next(5000);
        type(modify, R.id.et_real_name, "李明明");
        click(modify, R.id.tv_confirm);
        waitToast("子账户修改成功");
        handBack(detail, modify);
        assertEquals("李明明", text(detail, R.id.tv_real_name));
        // Going back from a detail screen where something changed sets RESULT_OK; Robolectric does
        // not deliver that result to the list by itself, so it is passed on by hand with the
        // detail's own intent.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list must take in the change and show the new real name in child01's row.
        assertTrue(runUntil(() -> "李明明".equals(data(list).get(position(list, "child01")).getRealName()), 10000));
    }

    @Test
    public void modifyFromTheListChangesContactsAndRightsButNotTheMoney() {
        ChildAccountManagerActivity list = openList();
        tap(row(list, position(list, "child01")).findViewById(R.id.bt_modify));
        ModifyChildAccountActivity modify = (ModifyChildAccountActivity) AppHost.next(5000);
        assertEquals("child01", text(modify, R.id.tv_user_name));
        assertEquals("李小明", text(modify, R.id.et_real_name));
        assertEquals("仅本人订单", text(modify, R.id.tv_order_permission));
        type(modify, R.id.et_phone_number, "13900000000");
        click(modify, R.id.ll_select_order_permission);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_all_order).performClick();
        ((Switch) modify.findViewById(R.id.sw_is_can_check_bill)).setChecked(false);
        click(modify, R.id.tv_confirm);
        waitToast("子账户修改成功");
        handBack(list, modify);
        // The modify screen returns the updated account as a serializable AccountsBean under the
        // AccountInfo extra.
        AccountsBean back = (AccountsBean) shadowOf(modify).getResultIntent().getSerializableExtra("AccountInfo");
        assertEquals("13900000000", back.getMobilephone());

        JsonObject u = user("child01");
        assertEquals("13900000000", StubBackend.str(u, "Mobile"));
        // Choosing all orders stores OrderRight 0, and switching the bill check off stores
        // AllowViewBill 0; the balance stays 3000 because modifying never moves money.
        assertEquals(0, StubBackend.integer(u, "OrderRight"));
        assertEquals(0, StubBackend.integer(u, "AllowViewBill"));
        assertEquals(3000, balance(u), 0.001);
        assertTrue(runUntil(() -> "13900000000".equals(data(list).get(position(list, "child01")).getMobilephone()), 10000));
    }

    @Test
    public void rechargeMovesMoneyFromTheCompanyToTheChild() {
        ChildAccountManagerActivity list = openList();
        ChildAccountDetailActivity detail = openDetail(list, "child01");
        click(detail, R.id.bt_recharge);
        RechargeToChildAccountActivity recharge = (RechargeToChildAccountActivity) AppHost.next(5000);
        assertEquals("child01", text(recharge, R.id.tv_user_name));
        assertEquals("3000.00", text(recharge, R.id.tv_child_account_balance));
        assertTrue(runUntil(() -> "60000.00".equals(text(recharge, R.id.tv_parent_account_balance)), 10000));
        click(recharge, R.id.btn_recharge);
        assertEquals("请输入充值金额", lastToast());
        type(recharge, R.id.et_recharege_amount, ".");
        // The toast is cleared so that the assertion after this click reads a new toast and not
        // the one left by the empty-amount click.
        ShadowToast.reset();
        click(recharge, R.id.btn_recharge);
        assertEquals("请输入充值金额", lastToast());
        type(recharge, R.id.et_recharege_amount, "500");
        click(recharge, R.id.btn_recharge);
        waitToast("充值成功");
        handBack(detail, recharge);
        // The child's balance goes from 3000 to 3500, and the amount field goes from 5000.00 to
        // 5500.00.
        assertEquals("3500.00", text(detail, R.id.tv_account_balance));
        assertEquals("5500.00", text(detail, R.id.tv_child_account_amount));

        assertEquals(3500, balance(user("child01")), 0.001);
        assertEquals(59500, balance(company()), 0.001);
        // A flow counts when it is a −500 entry for U1001 or a +500 entry for U1002; any other
        // user's flow counts only if its ChangeMoney is 0, and exactly two matching flows are
        // expected.
        long flows = AppHost.backend.where("accountFlows", o -> StubBackend.num(o, "ChangeMoney")
                == (StubBackend.str(o, "UserId").equals("U1001") ? -500 : StubBackend.str(o, "UserId").equals("U1002") ? 500 : 0)).size();
        assertEquals(2, flows);
    }

    @Test
    public void aSharedBalanceCompanyCannotRechargeAndAddsWithoutALimit() {
        // The flag is set on the stored admin record before login, so the session starts in the
        // shared-balance mode.
        user("admin").addProperty("SubShareLimit", 1);
        ChildAccountManagerActivity list = openList();
        tap(row(list, position(list, "child01")).findViewById(R.id.bt_recharge));
        assertEquals("子账户共享企业余额，无需充值", lastToast());
        ChildAccountDetailActivity detail = openDetail(list, "child01");
        click(detail, R.id.bt_recharge);
        assertEquals("子账户共享企业余额，无需充值", lastToast());
        // No activity starts within 300 ms, which shows that the refusal opened no recharge
        // screen.
        assertNull(AppHost.next(300));

        AddChildAccountActivity add = openAdd(list);
        assertEquals("共享", text(add, R.id.tv_company_account_share_balance));
        // In shared mode the limit is fixed at "0" and cannot take focus; a zero limit that the
        // unshared form rejects is accepted here, and the company balance stays 60000.
        assertEquals("0", text(add, R.id.et_limit_amount));
        assertFalse(add.findViewById(R.id.et_limit_amount).isFocusable());
        fill(add, "child09", "0");
        click(add, R.id.bt_save);
        waitToast("子账户添加成功");
        assertEquals(0, balance(user("child09")), 0.001);
        assertEquals(60000, balance(company()), 0.001);
    }

    @Test
    public void resetAChildsPasswordThenItLogsInWithTheNewOneOnly() {
        ChildAccountManagerActivity list = openList();
        ChildAccountDetailActivity detail = openDetail(list, "child01");
        click(detail, R.id.bt_reset_pwd);
        ChildAccountResetPwdActivity reset = (ChildAccountResetPwdActivity) AppHost.next(5000);
        // The reset screen checks, in order, an empty new password, an empty confirmation, a
        // mismatch, and leading or trailing spaces; " 654321" against "654321" fails as a mismatch
        // first, before the space rule is reached.
        click(reset, R.id.bt_confirm);
        assertEquals("请输入新密码", lastToast());
        type(reset, R.id.et_new_pwd, " 654321");
        click(reset, R.id.bt_confirm);
        assertEquals("请再次输入新密码", lastToast());
        type(reset, R.id.et_confirm_new_pwd, "654321");
        click(reset, R.id.bt_confirm);
        assertEquals("两次输入的新密码不一致", lastToast());
        type(reset, R.id.et_confirm_new_pwd, " 654321");
        click(reset, R.id.bt_confirm);
        assertEquals("密码首尾不能包含空格", lastToast());
        type(reset, R.id.et_new_pwd, "654321");
        type(reset, R.id.et_confirm_new_pwd, "654321");
        click(reset, R.id.bt_confirm);
        waitToast("密码重置成功");
        // A successful reset finishes the screen.
        assertTrue(runUntil(reset::isFinishing, 5000));

        // Logs in through the login screen itself so that the rejection toast for the old password
        // can be seen; the new password then succeeds through the helper.
        LoginActivity login = AppHost.launch(LoginActivity.class);
        type(login, R.id.et_company_number, "MT001");
        type(login, R.id.et_username, "child01");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        waitToast("用户名或密码错误");
        assertTrue(AppHost.login("MT001", "child01", "654321") instanceof MainActivity);
    }
}

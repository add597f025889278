/*
 * Robolectric tests drive the app's start-up and account screens against a stub backend that is
 * started before each test, and every screen is closed after each test. AppHost helpers do the
 * launching, clicking, waiting and toast reading. The private stored helper reads the "record"
 * preferences, where login keeps its Token and LoginResult. The tests cover splash routing by
 * token, login field checks and the server's error message, register validation, the four main
 * tabs with the double-back exit, and logout.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.activity.login.RegisterActivity;
import com.b2b.mengtu.activity.login.SplashActivity;
import com.b2b.mengtu.center.AccountInfoActivity;
import com.b2b.mengtu.center.SystemSettingActivity;
import com.b2b.mengtu.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start, log in, register, the main window and logging out (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        AppHost.closeScreens();
    }

    /**
     * Defaults to "" so a missing key compares as empty rather than null. The cast assumes the
     * value was stored as a String.
     */
    private static String stored(Activity activity, String key) {
        return (String) new SharedPreferencesHelper(activity, "record").getSharedPreference(key, "");
    }

    @Test
    public void splashLeadsToLoginWithoutLoginAndAsksTheServerWithAToken() {
        // With no login stored, the splash must route to the login screen.
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.next(5000) instanceof LoginActivity);

        // After a real login the splash should go to the main window, which depends on the stored
        // token being accepted.
        Activity main = AppHost.login("MT001", "admin", "123456");
        assertTrue(main instanceof MainActivity);
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.next(10000) instanceof MainActivity);

        // A token the stub never issued must send the splash back to login, so the token's
        // presence alone is not enough.
        new SharedPreferencesHelper(main, "record").put("Token", "not-issued");
        AppHost.launch(SplashActivity.class);
        assertTrue(AppHost.next(10000) instanceof LoginActivity);
    }

    @Test
    public void loginChecksItsFieldsInOrderAndShowsTheServersMessage() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        // Each click reports the first empty field: company number, then account name, then
        // password. Filling one field moves the prompt on to the next.
        click(login, R.id.btn_login);
        assertEquals("请输入企业编号", lastToast());
        ((EditText) login.findViewById(R.id.et_company_number)).setText("MT001");
        click(login, R.id.btn_login);
        assertEquals("请输入账户名", lastToast());
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong");
        click(login, R.id.btn_login);
        // A wrong password needs a round trip to the server, so the toast is awaited first.
        // runUntil's result is not checked here, which is why the assert follows.
        AppHost.runUntil(() -> "用户名或密码错误".equals(lastToast()), 10000);
        assertEquals("用户名或密码错误", lastToast());
        // A failed login leaves the login screen open.
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        click(login, R.id.btn_login);
        assertTrue(AppHost.next(10000) instanceof MainActivity);
        // A successful login persists a non-empty Token and the LoginResult JSON, which carries
        // the user name.
        assertFalse(stored(login, "Token").isEmpty());
        assertTrue(stored(login, "LoginResult").contains("\"UserName\":\"admin\""));
    }

    @Test
    public void registerRefusesAnEmptyCompanyOrPhoneAndShowsSuccess() {
        RegisterActivity register = AppHost.launch(RegisterActivity.class);
        // The company name is checked before the phone number.
        click(register, R.id.btn_register);
        assertEquals("请输入公司全称", lastToast());
        ((EditText) register.findViewById(R.id.et_company_name)).setText("新公司");
        click(register, R.id.btn_register);
        assertEquals("请输入联系人手机号码", lastToast());
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13812345678");
        click(register, R.id.btn_register);
        // Success shows up as the ll_register_result panel becoming visible, not as a new screen.
        assertTrue(AppHost.runUntil(() -> register.findViewById(R.id.ll_register_result).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void mainWindowShowsEveryTabAndBackTwiceEndsTheProcess() {
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        String[] tags = {"Index", "VrVideo", "Order", "Center"};
        // The tags follow tab order, and the loop walks from the last tab to the first, so every
        // tab, the first included, is reached by switching away from another.
        for (int i = tags.length - 1; i >= 0; i--) {
            AppHost.selectTab(main, i);
            final String tag = tags[i];
            assertTrue(AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible(), 5000));
        }
        // The first back press only shows the exitApp toast.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exitApp), lastToast());
        // The second back press is expected to call System.exit(0). A manager that throws in
        // checkExit turns that exit into a catchable exception. The empty checkPermission lets
        // every other check pass, and finally restores the previous manager for later tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The app is also expected to kill its own process, which Robolectric records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void logoutFromSettingsOrByAnInvalidTokenKeepsCompanyAndUser() {
        AppHost.login("MT001", "admin", "123456");
        SystemSettingActivity settings = AppHost.launch(SystemSettingActivity.class);
        // Logging out from the settings screen leads to login with the token cleared, while the
        // company number and user fields stay prefilled.
        click(settings, R.id.bt_exit);
        LoginActivity login = (LoginActivity) AppHost.next(5000);
        assertEquals("", stored(login, "Token"));
        assertEquals("MT001", ((EditText) login.findViewById(R.id.et_company_number)).getText().toString());
        assertEquals("admin", ((EditText) login.findViewById(R.id.et_username)).getText().toString());

        AppHost.login("MT001", "admin", "123456");
        // The token is replaced after login with one the stub rejects, so opening account info
        // must bounce to login. UserName is kept in storage.
        new SharedPreferencesHelper(login, "record").put("Token", "expired");
        AppHost.launch(AccountInfoActivity.class);
        assertTrue(AppHost.next(10000) instanceof LoginActivity);
        assertEquals("admin", stored(login, "UserName"));
    }
}

package com.b2b.mengtu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.config.SysConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.StubBackend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the stub backend, points the app at it, launches
 * activities as the system would and runs the main looper while the app works.
 */
public class AppHost {
    public static StubBackend backend;
    /** The screens launched in this test, for closeScreens. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts a fresh stub backend and points SysConfig at it. */
    public static StubBackend startBackend() {
        if (backend != null) {
            backend.stop();
        }
        backend = StubBackend.start(0);
        SysConfig.localServer = "127.0.0.1:" + backend.port();
        return backend;
    }

    /**
     * Destroys the screens this test left open, as leaving the app would, so that their polls and
     * timers end with the test instead of reaching the next test's backend.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : launched) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        launched.clear();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        launched.add(screen);
        return screen.get();
    }

    /** The next started screen of the app (skipping intents without a component, such as permission requests), or null. */
    public static Intent nextIntent() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Runs the main looper (in real time, for the HTTP answers) until an activity is started, then starts it. */
    public static Activity next(long timeoutMs) {
        Intent[] found = new Intent[1];
        runUntil(() -> (found[0] = nextIntent()) != null, timeoutMs);
        if (found[0] == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(found[0].getComponent().getClassName());
            return launch(cls, found[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the login form and taps login, as a user would; returns the next screen. */
    public static Activity login(String companyNo, String userName, String password) {
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_company_number)).setText(companyNo);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login, R.id.btn_login);
        return next(10000);
    }

    /** Clicks a view, after the app's double-click guard (500 ms) has passed. */
    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a view after the app's (500 ms) and xUtils' (300 ms) quick-click guards have passed. */
    public static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** Hands the finishing child's result back to the screen that started it, as the system does. */
    public static void handBack(Activity parent, Activity child) {
        if (!runUntil(child::isFinishing, 10000)) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the main window's bottom tab at that position. */
    public static void selectTab(Activity main, int position) {
        ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(position).performClick();
    }

    /** Pulls the list down: calls the listener that the swipe layout would call. */
    public static void pull(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the device on the network, or takes it off. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds or the time is up; says whether it held. */
    public static boolean runUntil(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.met()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The texts of every visible TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

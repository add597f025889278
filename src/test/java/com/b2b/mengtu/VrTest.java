/*
 * Robolectric tests cover the VR/video tab, media playback, the My VR hotel list with its name
 * search, region popup and paging, sharing, and the VR settings screen. They run against the stub
 * backend, whose per-interface handlers in calls and whose data store individual tests replace or
 * extend. The helpers turn screens into values that can be checked. rows lays a RecyclerView out
 * by hand and returns its item views, count reads the adapter's data size, names reads one text
 * from each row, and popup returns the latest popup window. network(false) and network(true)
 * switch connectivity between steps, and nextIntent or next pick up the screen that was started.
 */
package com.b2b.mengtu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.center.MyVrActivity;
import com.b2b.mengtu.center.VrSettingActivity;
import com.b2b.mengtu.util.ShareUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b2b.mengtu.vr.ExoPlayerActivity;
import com.b2b.mengtu.vr.VrActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lwkandroid.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import stub.backend.StubBackend;

import static android.os.Looper.getMainLooper;
import static com.b2b.mengtu.AppHost.click;
import static com.b2b.mengtu.AppHost.lastToast;
import static com.b2b.mengtu.AppHost.network;
import static com.b2b.mengtu.AppHost.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VR and video: the VR/video tab, playing, My VR with its region filter, VR tour, sharing, VR settings (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class VrTest {

    @Before
    public void setUp() {
        AppHost.startBackend();
        // The app's one shared Toast belongs to the Application it was made with; each test has a new one.
        ToastUtils.toast = null;
    }

    @After
    public void tearDown() {
        AppHost.closeScreens();
    }

    // ---- helpers ----

    private static View vrTab(MainActivity main) {
        // Tab index 1 is the VR/video tab. The test fails unless the VrVideo fragment lays out at
        // least one row within the wait.
        AppHost.selectTab(main, 1);
        assertTrue(AppHost.runUntil(() -> rows(fragmentView(main, "VrVideo"), R.id.rv_vr_video).size() > 0, 10000));
        return fragmentView(main, "VrVideo");
    }

    private static View fragmentView(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // When the fragment or its view is absent, a fresh empty View is returned. Lookups on it
        // yield null, so rows returns an empty list and count returns 0, which lets runUntil keep
        // polling instead of throwing.
        return f == null || f.getView() == null ? new View(main) : f.getView();
    }

    /** The laid-out rows of a RecyclerView under root. */
    private static List<View> rows(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        if (rv == null) {
            return new ArrayList<>();
        }
        // A list that is not attached to a window is never laid out by the framework. It is
        // therefore measured by hand at 480 px wide and at most 2000 px tall. Only items that fit
        // in that height get view holders.
        if (!rv.isAttachedToWindow()) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        }
        // Idling for 100 ms lets posted layout and adapter work run before the holders are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // Positions without a holder are skipped, and only view type 0 is kept, so items of
            // other types, such as the load-more footer, are left out. The result can be shorter
            // than count.
            if (holder != null && holder.getItemViewType() == 0) {
                out.add(holder.itemView);
            }
        }
        return out;
    }

    private static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // count reads the adapter's data list, so it includes items that were never laid out and
        // excludes the footer. The cast assumes a BaseQuickAdapter.
        return rv == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing under root or does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static List<String> names(View root, int listId, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(root, listId)) {
            out.add(text(row, textId));
        }
        return out;
    }

    /** Sets the active network to a connected or a disconnected Wi-Fi. */

    private static PopupWindow popup() {
        // Idles first so that a popup shown from a posted action already exists. Returns null if
        // no popup has been shown in this application.
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(View view) {
        AppHost.tap(view);
        // Idling after the tap lets the work the click posts finish before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits until either hotels have loaded or the no-permission panel shows. The result is
     * ignored, so each caller checks which of the two happened.
     */
    private static MyVrActivity myVr(String user) {
        AppHost.login("MT001", user, "123456");
        MyVrActivity vr = AppHost.launch(MyVrActivity.class);
        AppHost.runUntil(() -> count(vr.getWindow().getDecorView(), R.id.rv_vr_hotel_list) > 0
                || vr.findViewById(R.id.ll_no_permission).getVisibility() == View.VISIBLE, 10000);
        return vr;
    }

    // ---- jobs ----

    @Test
    public void vrTabSwitchesBetweenVrAndVideoAndRowTextExpandsAndCollapses() {
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        View tab = vrTab(main);
        List<View> vr = rows(tab, R.id.rv_vr_video);
        // The stub returns three items. A VR row shows its VR mark and share button, and its
        // expand arrow is gone.
        assertEquals(3, count(tab, R.id.rv_vr_video));
        assertEquals("北京国贸大酒店 全景漫游", text(vr.get(0), R.id.tv_hotel_name));
        assertEquals(View.VISIBLE, vr.get(0).findViewById(R.id.v_vr).getVisibility());
        assertEquals(View.VISIBLE, vr.get(0).findViewById(R.id.bt_share).getVisibility());
        assertEquals(View.GONE, vr.get(0).findViewById(R.id.v_arrow).getVisibility());

        // Tapping rl_video switches to videos. The underline moves, and video rows keep their
        // share button INVISIBLE, so the layout keeps its space.
        tap(tab.findViewById(R.id.rl_video));
        List<View> video = rows(tab, R.id.rv_vr_video);
        assertEquals(3, count(tab, R.id.rv_vr_video));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v_video_line).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.v_vr_line).getVisibility());
        assertEquals("外滩夜景酒店宣传片", text(video.get(0), R.id.tv_hotel_name));
        assertEquals(View.VISIBLE, video.get(0).findViewById(R.id.v_video).getVisibility());
        assertEquals(View.INVISIBLE, video.get(0).findViewById(R.id.bt_share).getVisibility());

        TextView content = video.get(0).findViewById(R.id.tv_hotel_address);
        // A description starts at 3 lines. The arrow expands it to Integer.MAX_VALUE, and tapping
        // the text collapses it again. The row is looked up afresh after each click. Only the
        // first row keeps an arrow.
        assertEquals(3, content.getMaxLines());
        video.get(0).findViewById(R.id.v_arrow).performClick();
        content = rows(tab, R.id.rv_vr_video).get(0).findViewById(R.id.tv_hotel_address);
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        content.performClick();
        content = rows(tab, R.id.rv_vr_video).get(0).findViewById(R.id.tv_hotel_address);
        assertEquals(3, content.getMaxLines());
        assertEquals(View.VISIBLE, rows(tab, R.id.rv_vr_video).get(0).findViewById(R.id.v_arrow).getVisibility());
        assertEquals(View.GONE, rows(tab, R.id.rv_vr_video).get(1).findViewById(R.id.v_arrow).getVisibility());
    }

    @Test
    public void vrTabWithoutMediaStaysEmptyAndShownAgainLoadsTheSelectedTab() {
        // The original MTI577 handler is kept so it can be restored. The replacement counts
        // requests and answers ok with an empty object, which has no media list.
        StubBackend.Call media = AppHost.backend.calls.get("MTI577");
        int[] asked = {0};
        AppHost.backend.calls.put("MTI577", r -> {
            asked[0]++;
            return StubBackend.ok(new JsonObject());
        });
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        // Resetting toasts means lastToast stays null unless this load itself raises one.
        ShadowToast.reset();
        AppHost.selectTab(main, 1);
        // Waits for exactly one request and for the loading dialog to close.
        assertTrue(AppHost.runUntil(() -> asked[0] == 1 && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // An answer without a media list is no error: the tab is just empty.
        assertNull(lastToast());
        View tab = fragmentView(main, "VrVideo");
        assertEquals(0, count(tab, R.id.rv_vr_video));
        // Switching to videos while the tab is empty sets which tab the later reload must fetch.
        tap(tab.findViewById(R.id.rl_video));

        // Once the real handler is back, leaving the tab and returning to it reloads the selected
        // tab, which is videos, not VR.
        AppHost.backend.calls.put("MTI577", media);
        AppHost.selectTab(main, 0);
        AppHost.selectTab(main, 1);
        assertTrue(AppHost.runUntil(() -> count(tab, R.id.rv_vr_video) > 0, 10000));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v_video_line).getVisibility());
        assertEquals("外滩夜景酒店宣传片", text(rows(tab, R.id.rv_vr_video).get(0), R.id.tv_hotel_name));
    }

    @Test
    public void vrRowShowsTheTourAndVideoRowPlaysBothRefusedWithoutNetwork() {
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        View tab = vrTab(main);
        // Offline, a row tap shows the network toast and starts no screen.
        network(false);
        rows(tab, R.id.rv_vr_video).get(0).performClick();
        assertEquals("当前网络异常", lastToast());
        assertNull(nextIntent());
        network(true);
        rows(tab, R.id.rv_vr_video).get(0).performClick();
        VrActivity tour = (VrActivity) AppHost.next(1000);
        assertEquals("北京国贸大酒店", text(tour, R.id.tv_topTitle));
        WebView web = tour.findViewById(R.id.wv_vr);
        // The tour loads the row's URL. Progress reported through the shadow's WebChromeClient
        // shows the bar at 40 and hides it at 100.
        assertEquals("http://vr.hotel-tours.example/tour/show/1001", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.pb_vr).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, tour.findViewById(R.id.pb_vr).getVisibility());

        tap(tab.findViewById(R.id.rl_video));
        rows(tab, R.id.rv_vr_video).get(1).performClick();
        // The video row passes its URL as the MediaUrl extra. The player screen is built directly
        // from that intent.
        Intent play = nextIntent();
        assertEquals("https://media.hotel-tours.example/video/cw-lounge.mp4", play.getStringExtra("MediaUrl"));
        ActivityController<ExoPlayerActivity> ok = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        shadowOf(getMainLooper()).idle();
        PlayerView view = ok.get().findViewById(R.id.simple_exo_playerview);
        Player player = view.getPlayer();
        // Once prepared, the player is ready but does not auto-play. Tapping the PlayerView's
        // first child starts playback, and pausing and resuming the activity stops and restarts
        // it.
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertFalse(player.getPlayWhenReady());
        view.getChildAt(0).performClick();
        assertTrue(player.getPlayWhenReady());
        ok.pause();
        assertFalse(player.getPlayWhenReady());
        ok.resume();
        assertTrue(player.getPlayWhenReady());
        // The first player is destroyed before a second one is built from the same intent.
        ok.pause().stop().destroy();

        // Built offline, the player shows a playback-failure toast and stays IDLE. A tap while
        // still offline only gives the network toast. A tap after reconnecting prepares the player
        // and plays.
        network(false);
        ShadowToast.reset();
        ActivityController<ExoPlayerActivity> failing = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        shadowOf(getMainLooper()).idle();
        view = failing.get().findViewById(R.id.simple_exo_playerview);
        assertEquals("无法播放此视频,请检查您的网络", lastToast());
        assertEquals(Player.STATE_IDLE, view.getPlayer().getPlaybackState());
        view.getChildAt(0).performClick();
        assertEquals("当前网络异常", lastToast());
        network(true);
        view.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Player.STATE_READY, view.getPlayer().getPlaybackState());
        assertTrue(view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void myVrListsSearchesFiltersByRegionClearsAndOpensTheTour() {
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        AppHost.selectTab(main, 3);
        AppHost.runUntil(() -> fragmentView(main, "Center").findViewById(R.id.bt_my_vr) != null, 5000);
        tap(fragmentView(main, "Center").findViewById(R.id.bt_my_vr));
        MyVrActivity vr = (MyVrActivity) AppHost.next(5000);
        View root = vr.getWindow().getDecorView();
        // The admin user sees 11 hotels and the settings entry.
        assertTrue(AppHost.runUntil(() -> count(root, R.id.rv_vr_hotel_list) == 11, 10000));
        assertEquals(View.VISIBLE, vr.findViewById(R.id.tv_topSetting).getVisibility());

        // typed quickly: only the answer for the whole text stays
        ((EditText) vr.findViewById(R.id.et_hotel_name)).setText("东");
        ((EditText) vr.findViewById(R.id.et_hotel_name)).setText("东京");
        assertTrue(AppHost.runUntil(() -> count(root, R.id.rv_vr_hotel_list) == 2, 10000));
        // runUntil with a condition that is always false just lets 500 ms pass. A late answer for
        // the one-character text would have time to overwrite the list, so the count must still be
        // 2.
        AppHost.runUntil(() -> false, 500);
        assertEquals(2, count(root, R.id.rv_vr_hotel_list));
        assertEquals("日本东京", text(rows(root, R.id.rv_vr_hotel_list).get(0), R.id.tv_hotel_address));

        click(vr, R.id.rl_search_country_area);
        View area = popup().getContentView();
        assertTrue(popup().isShowing());
        // The city list stays empty until a country is picked. Picking the third country lists its
        // three cities, and picking the first country, which has none, empties the list again.
        assertEquals(List.of("马尔代夫", "中国", "日本"), names(area, R.id.rv_country, R.id.tv_country_name));
        assertEquals(List.of(), names(area, R.id.rv_city, R.id.tv_city_name));
        rows(area, R.id.rv_country).get(2).performClick();
        assertEquals(List.of("东京", "大阪", "京都"), names(area, R.id.rv_city, R.id.tv_city_name));
        rows(area, R.id.rv_country).get(0).performClick();
        assertEquals(List.of(), names(area, R.id.rv_city, R.id.tv_city_name));
        rows(area, R.id.rv_country).get(2).performClick();
        // Picking a city closes the popup, shows the country and city as one label, and reloads.
        // With the name search still set there are no matches. Clearing the name leaves only the
        // Osaka hotel.
        rows(area, R.id.rv_city).get(1).performClick();
        assertFalse(popup().isShowing());
        assertEquals("日本大阪", text(vr, R.id.tv_country_area));
        assertTrue(AppHost.runUntil(() -> count(root, R.id.rv_vr_hotel_list) == 0, 10000));
        ((EditText) vr.findViewById(R.id.et_hotel_name)).setText("");
        assertTrue(AppHost.runUntil(() -> names(root, R.id.rv_vr_hotel_list, R.id.tv_hotel_name).equals(List.of("大阪丽思卡尔顿酒店")), 10000));

        click(vr, R.id.rl_search_country_area);
        // bt_clear empties the region label and brings back all 11 hotels.
        tap(popup().getContentView().findViewById(R.id.bt_clear));
        assertEquals("", text(vr, R.id.tv_country_area));
        assertTrue(AppHost.runUntil(() -> count(root, R.id.rv_vr_hotel_list) == 11, 10000));

        // The second row opens VrActivity with the hotel name, and its MediaUrl ends in the hotel
        // code plus a company query.
        rows(root, R.id.rv_vr_hotel_list).get(1).performClick();
        Intent tour = nextIntent();
        assertEquals(VrActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("北京国贸大酒店", tour.getStringExtra("HotelName"));
        assertTrue(tour.getStringExtra("MediaUrl").endsWith("H1001?company=10001"));
    }

    @Test
    public void vrRightsDecideBetweenListAndNoPermissionAndWhetherSettingsShow() {
        // MTI509 now returns two countries and an empty city array, so choosing any country lists
        // no cities.
        AppHost.backend.calls.put("MTI509", r -> StubBackend.ok(StubBackend.obj("Countries", StubBackend.arr(
                StubBackend.obj("CountryId", 1, "Name", "日本"), StubBackend.obj("CountryId", 2, "Name", "中国")), "Citys", new JsonArray())));
        // child02 has no VR rights: the panel shows, settings are hidden and the list stays empty.
        // child01 gets the list without settings.
        MyVrActivity none = myVr("child02");
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.tv_topSetting).getVisibility());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_vr_hotel_list)).getAdapter().getItemCount());

        MyVrActivity listOnly = myVr("child01");
        assertEquals(View.GONE, listOnly.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, listOnly.findViewById(R.id.tv_topSetting).getVisibility());
        assertEquals(11, count(listOnly.getWindow().getDecorView(), R.id.rv_vr_hotel_list));

        // Offline, the region button toasts and no popup is ever created. getLatestPopupWindow is
        // still null because none has been shown in this test.
        network(false);
        click(listOnly, R.id.rl_search_country_area);
        assertEquals("请检查您的网络链接", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        network(true);
        // regions whose countries have no cities
        shadowOf(getMainLooper()).idle();
        click(listOnly, R.id.rl_search_country_area);
        View area = popup().getContentView();
        // The second country has no cities, so the city list stays empty.
        rows(area, R.id.rv_country).get(1).performClick();
        assertEquals(List.of(), names(area, R.id.rv_city, R.id.tv_city_name));

        // An expired token makes a fresh My VR screen bounce to login.
        new SharedPreferencesHelper(listOnly, "record").put("Token", "expired");
        AppHost.launch(MyVrActivity.class);
        assertTrue(AppHost.next(10000) instanceof LoginActivity);
    }

    @Test
    public void myVrLoadsTwentyHotelsAPageRetriesAFailedOneAndEndsAfterTheLastPage() throws Exception {
        // The 15 added hotels raise the total from 11 to 26. With 20 per page, the first page
        // holds 20 hotels and the second holds 6.
        JsonArray hotels = AppHost.backend.data.getAsJsonArray("vrHotels");
        for (int i = 1; i <= 15; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("HotelCode", "P" + i);
            h.addProperty("HotelName", "分页酒店" + i);
            h.addProperty("CountryId", 1);
            h.addProperty("CountryName", "日本");
            h.addProperty("CityId", 102);
            h.addProperty("CityName", "大阪");
            hotels.add(h);
        }
        MyVrActivity vr = myVr("admin");
        View root = vr.getWindow().getDecorView();
        assertEquals(20, count(root, R.id.rv_vr_hotel_list));
        RecyclerView list = vr.findViewById(R.id.rv_vr_hotel_list);
        // a page that fails leaves a footer to tap for another try
        network(false);
        list.scrollToPosition(20);
        assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(20) != null
                && "加载失败，请点我重试".equals(((TextView) list.findViewHolderForAdapterPosition(20).itemView).getText().toString()), 5000));
        network(true);
        tap(list.findViewHolderForAdapterPosition(20).itemView);
        assertTrue(AppHost.runUntil(() -> count(root, R.id.rv_vr_hotel_list) == 26, 10000));
        list.scrollToPosition(26);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("没有更多数据", ((TextView) list.findViewHolderForAdapterPosition(26).itemView).getText().toString());

        // a pull that fails stops the spinner and brings the footer back
        SwipeRefreshLayout swipe = vr.findViewById(R.id.swipeLayout);
        // A pull that fails offline must stop the spinner. The adapter then counts 27 items: the
        // 26 hotels plus the footer.
        swipe.setRefreshing(true);
        network(false);
        AppHost.pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(27, list.getAdapter().getItemCount());
    }

    @Test
    public void shareFromMyVrAndTheVrTabReportsTheOutcomeAndCopiesTheLink() {
        // From My VR, the WeChat share closes the popup and the test expects the failure toast.
        // Copying the link puts a URL ending in the hotel code and company query on the clipboard.
        MyVrActivity vr = myVr("admin");
        View row = rows(vr.getWindow().getDecorView(), R.id.rv_vr_hotel_list).get(1);
        row.findViewById(R.id.bt_share).performClick();
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        tap(share.getContentView().findViewById(R.id.tv_wechat_share));
        assertFalse(share.isShowing());
        assertEquals("分享失败", lastToast());
        row.findViewById(R.id.bt_share).performClick();
        tap(popup().getContentView().findViewById(R.id.tv_link_copy));
        assertEquals("VR链接已复制", lastToast());
        ClipboardManager clip = (ClipboardManager) vr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("H1001?company=10001"));

        // From the VR tab, a QQ share first writes the default share logo into the external cache
        // and then reports failure. Copying the link puts the tour URL on the clipboard.
        MainActivity main = (MainActivity) AppHost.login("MT001", "admin", "123456");
        View tab = vrTab(main);
        rows(tab, R.id.rv_vr_video).get(2).findViewById(R.id.bt_share).performClick();
        ShadowToast.reset();
        tap(popup().getContentView().findViewById(R.id.tv_qq_share));
        assertTrue(new File(main.getExternalCacheDir(), ShareUtils.DEFAULT_SHARE_LOGO_NAME).exists());
        assertEquals("分享失败", lastToast());
        rows(tab, R.id.rv_vr_video).get(2).findViewById(R.id.bt_share).performClick();
        tap(popup().getContentView().findViewById(R.id.tv_link_copy));
        clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://vr.hotel-tours.example/tour/show/3001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Picks an image for iv as the user would: photo-type popup, album, system picker, crop. */
    private static void pick(VrSettingActivity settings, int iv, int color, File dir) throws Exception {
        // The picker activity is built from the intent settings started for a result, and it asks
        // the system for ACTION_GET_CONTENT. The test writes a 90x60 PNG in the given color and
        // feeds its file URI back. The picker's result is then forwarded to settings. The file
        // name includes iv so the two picks don't overwrite each other.
        tap(settings.findViewById(iv));
        tap(popup().getContentView().findViewById(R.id.bt_photo_album));
        Intent toPicker = shadowOf(settings).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        File image = new File(dir, "picked" + iv + ".png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(picker.isFinishing());
        shadowOf(settings).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppHost.runUntil(() -> ((ImageView) settings.findViewById(iv)).getDrawable() != null, 10000));
    }

    @Test
    public void vrSettingsLoadCheckInOrderAndSaveThePickedImages() throws Exception {
        MyVrActivity vr = myVr("admin");
        click(vr, R.id.tv_topSetting);
        VrSettingActivity settings = (VrSettingActivity) AppHost.next(5000);
        // The saved phone number and link load from the backend.
        assertTrue(AppHost.runUntil(() -> text(settings, R.id.et_vr_phone).equals("13800138000"), 10000));
        assertEquals("http://www.mengtu-test.example", text(settings, R.id.et_link));

        // Save checks images first, and both are required: after only the logo is picked, the
        // image error still shows. Next come the link format, then the phone format. Only after
        // all pass does the screen save, finish and toast.
        settings.findViewById(R.id.tv_topSetting).performClick();
        assertEquals("图片不能为空", lastToast());
        File dir = settings.getCacheDir();
        pick(settings, R.id.iv_logo, 0xFF3366CC, dir);
        settings.findViewById(R.id.tv_topSetting).performClick();
        assertEquals("图片不能为空", lastToast());
        pick(settings, R.id.iv_water_mark, 0xFFCC6633, dir);
        ((EditText) settings.findViewById(R.id.et_link)).setText("not a link");
        settings.findViewById(R.id.tv_topSetting).performClick();
        assertEquals("超链接不合法", lastToast());
        ((EditText) settings.findViewById(R.id.et_link)).setText("http://www.hotel-vr.example/home");
        ((EditText) settings.findViewById(R.id.et_vr_phone)).setText("12345");
        settings.findViewById(R.id.tv_topSetting).performClick();
        assertEquals("电话或手机号格式错误", lastToast());
        ((EditText) settings.findViewById(R.id.et_vr_phone)).setText("13912345678");
        settings.findViewById(R.id.tv_topSetting).performClick();
        assertTrue(AppHost.runUntil(settings::isFinishing, 10000));
        assertEquals("VR设置保存成功", lastToast());

        // The first vrSettings entry holds what was sent. The images arrive as Base64 that ImageIO
        // decodes. Both were picked at 90x60, but the logo arrives 400 wide and the watermark
        // 150x50, so the app resizes them before upload.
        JsonObject saved = AppHost.backend.data.getAsJsonArray("vrSettings").get(0).getAsJsonObject();
        assertEquals("http://www.hotel-vr.example/home", saved.get("HomePage").getAsString());
        assertEquals("13912345678", saved.get("Tel").getAsString());
        java.awt.image.BufferedImage logo = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(saved.get("LogoData").getAsString())));
        java.awt.image.BufferedImage water = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(saved.get("WaterLogoData").getAsString())));
        assertEquals(400, logo.getWidth());
        assertEquals(50, water.getHeight());
        assertEquals(150, water.getWidth());

        // Reopening settings shows the new phone number and both images, and the stored Logo field
        // holds a path containing /files/.
        VrSettingActivity again = AppHost.launch(VrSettingActivity.class);
        assertTrue(AppHost.runUntil(() -> text(again, R.id.et_vr_phone).equals("13912345678")
                && ((ImageView) again.findViewById(R.id.iv_logo)).getDrawable() != null
                && ((ImageView) again.findViewById(R.id.iv_water_mark)).getDrawable() != null, 10000));
        assertTrue(saved.get("Logo").getAsString().contains("/files/"));
    }
}

/*
 * Exercises the floating ball and the panel it opens after a player has logged in through the
 * SDK's own login dialog. Each test begins with startLoggedIn, which sets the harness server's
 * answers before the activity is built, because setup runs startup at once. logIn then drives the
 * login dialog until the game page is loaded. The ball is read by reflection from
 * FloatViewManager's singleton, so each test sees the ImageView the manager itself adds and
 * removes. openPanel taps that ball and returns the FloatDialog it shows. The tests then work the
 * panel's WebView through clicks, WebViewClient callbacks and JavaScript bridge calls.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.api.SIMGameManager;
import com.talroto.sdk.gamesdk.module.floatView.FloatDialog;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.ZipString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class FloatBallTest extends AppHarness {

    /**
     * Kept so tests can drive lifecycle steps such as pause, resume and destroy on the same
     * activity the login ran in.
     */
    private ActivityController<H5GameActivity> controller;
    private H5GameActivity game;

    /** Starts the game with the SDK's own login and the float ball on, and logs in as player1. */
    private void startLoggedIn() {
        // Every server answer is set before buildActivity().setup(), since setup runs onCreate and
        // onResume at once and startup reads these answers from then on.
        server.initFlag = "1";
        server.setInfoFlag("float_view", "1");
        server.allBound = true;
        server.allCertified = true;
        server.addAccount("player1", "secret1");
        // Storage state and permissions are put in place before the activity is built, for the
        // same reason as the server flags.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantPermissions();
        controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        game = controller.get();
        logIn();
    }

    private void logIn() {
        // latestDialog is read again on each poll, so this holds only once a LoginDialog is the
        // newest dialog and is showing.
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog && latestDialog().isShowing()));
        Dialog login = latestDialog();
        typeLogin(login, "player1", "secret1");
        // Login counts as done only when the game page has loaded, which needs the server to
        // accept player1's credentials.
        assertTrue(idleUntil(() -> gameLoaded(game)));
    }

    /**
     * Looks a resource up by name in the app's own package. getIdentifier returns 0 when no such
     * resource exists, so a wrong name makes a comparison fail rather than throw.
     */
    private static int id(Context c, String name, String type) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    private static ImageView ball() {
        try {
            // floatButton is declared on FloatViewManager's superclass, so the field is looked up
            // on getSuperclass(). A renamed or moved field becomes an AssertionError here.
            Field f = FloatViewManager.class.getSuperclass().getDeclaredField("floatButton");
            f.setAccessible(true);
            return (ImageView) f.get(FloatViewManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the ball as a finger would and waits for the panel. */
    private static Dialog openPanel() {
        View ball = ball();
        // Both events share one down time, and the up comes 50 ms later at the same point, so the
        // ball sees a short tap with no movement rather than a drag.
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The panel shows asynchronously, so the test polls until the newest dialog is a showing
        // FloatDialog.
        assertTrue(idleUntil(() -> latestDialog() instanceof FloatDialog && latestDialog().isShowing()));
        return latestDialog();
    }

    @Test
    public void ballShownOnResumeAndHiddenOnPause() {
        startLoggedIn();
        ImageView ball = ball();
        // Right after login the ball must be in a window and built from the sim_float_button_icon
        // drawable; getCreatedFromResId reports which resource the shadow drawable came from.
        assertTrue(ball.isAttachedToWindow());
        assertEquals(id(game, "sim_float_button_icon", "drawable"),
                shadowOf(ball.getDrawable()).getCreatedFromResId());
        // Pausing takes the ball out of its window and resuming puts it back. ball() is read again
        // after resume instead of reusing the earlier reference.
        controller.pause();
        assertTrue(idleUntil(() -> !ball.isAttachedToWindow()));
        controller.resume();
        assertTrue(idleUntil(() -> ball().isAttachedToWindow()));
    }

    @Test
    public void panelOpensOnTheScreenThatShowsTheBallNext() {
        startLoggedIn();
        // The game activity is torn down completely before another screen shows the ball, so the
        // panel must not use the destroyed activity as its context.
        controller.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().show(next);   // as GameSDK.onResume does for the next screen
        // The dialog's context is a ContextWrapper, and its base context must be the newly shown
        // activity.
        assertSame(next, ((ContextWrapper) openPanel().getContext()).getBaseContext());
    }

    @Test
    public void tappedBallOpensPanelWhoseTabLoadsItsUrl() {
        startLoggedIn();
        Dialog panel = openPanel();
        WebView web = webViewIn(panel.getWindow().getDecorView());
        // Only the path under the server base is checked here, not the query string.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.base() + "/page/user_center?"));
        // Tapping the gift tab reloads the same WebView with the gifts page. The URL carries the
        // token the server last issued as lastWkToken.
        view(panel, "sim_float_gift_bt").performClick();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "/page/gifts_center?"));
        assertTrue(url, url.contains("access_token=" + server.lastWkToken));
        View loading = view(panel, "sim_float_main_progress");
        // The loading view is driven by the WebViewClient: onPageStarted shows it and
        // onPageFinished hides it. Calling both by hand checks that wiring without a real page
        // load.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void changePasswordSavesItForTheSavedAccount() throws Exception {
        startLoggedIn();
        // The new password must reach both the saved account list and the stored login password.
        // The stored password is kept as a zip string and is decoded here.
        callBridge(webViewIn(openPanel().getWindow().getDecorView()), "androidUtils", "changePassword", "newpass9");
        List<UserInfoBean> saved = new AccountTools(game).getAccountsFromFile(game);
        // Exactly one saved account is expected: the change updates player1's entry and does not
        // add a second one.
        assertEquals(1, saved.size());
        assertEquals("player1", saved.get(0).getVname());
        assertEquals("newpass9", saved.get(0).getPwd());
        assertEquals("newpass9", ZipString.zipString2Json(LoginDataConfig.getAccountPwd(game)));
    }

    @Test
    public void changeAccountConfirmedLeadsToNewLogin() throws Exception {
        startLoggedIn();
        Dialog panel = openPanel();
        Thread.sleep(600);   // a player's pace: login calls closer than 500 ms apart are dropped
        callBridgeFromPage(webViewIn(panel.getWindow().getDecorView()), "androidUtils", "changeAccountBtn");
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKConfirmDialog && latestDialog().isShowing()));
        Dialog confirm = latestDialog();
        // Confirming closes both the confirm dialog and the panel and brings the login dialog
        // back. A second channel_login call shows that the new login reached the server.
        view(confirm, "confirm").performClick();
        assertTrue(idleUntil(() -> !panel.isShowing() && !confirm.isShowing()));
        logIn();
        assertEquals(2, server.calls("channel_login"));
    }

    @Test
    public void changeAccountWithoutListenerShowsToast() throws Exception {
        startLoggedIn();
        Dialog panel = openPanel();
        // With the static listener cleared, changeAccountBtn falls back to a toast, and the panel
        // stays open as the newest dialog.
        SIMGameManager.backToGameLoginListener = null;
        callBridge(webViewIn(panel.getWindow().getDecorView()), "androidUtils", "changeAccountBtn");
        assertEquals("请设置backToGameLoginListener监听", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog() == panel && panel.isShowing());
    }

    @Test
    public void inheritedBridgeCallsActOnThePanelWebView() throws Exception {
        startLoggedIn();
        Dialog panel = openPanel();
        WebView web = webViewIn(panel.getWindow().getDecorView());
        // Each loaded URL is pushed into the shadow history by hand, first the user center and
        // then the "more" page, so goBack has one step to take.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        view(panel, "sim_float_more_bt").performClick();
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        callBridge(web, "androidUtils", "goBack");
        assertTrue(idleUntil(() -> web.getUrl().contains("/page/user_center?")));
        // The bridge reports 2.1.0, the same version the update test treats as already installed.
        assertEquals("2.1.0", callBridge(web, "androidUtils", "getSdkVersion"));
        assertFalse(((String) callBridge(web, "androidUtils", "getSdkDeviceID")).isEmpty());
        // copyText trims its input, so the spaces around GIFT123 do not reach the clipboard.
        callBridge(web, "androidUtils", "copyText", " GIFT123 ");
        assertEquals("GIFT123", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is checked by polling, so it may be posted to the main thread rather than
        // shown during the call.
        callBridgeFromPage(web, "androidUtils", "showToast", "hello");
        assertTrue(idleUntil(() -> "hello".equals(ShadowToast.getTextOfLatestToast())));
    }
}

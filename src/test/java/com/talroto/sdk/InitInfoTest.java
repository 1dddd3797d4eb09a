/*
 * Drives the startup steps around login: notice pages, optional and forced updates, the privacy
 * and splash dialogs, and the tips dialog that halts startup. Each test sets the server's answers
 * first, starts the game through the harness, then polls until the expected dialog is the newest
 * one. Views inside a dialog are reached by resource name through view(), and bridge calls on the
 * notice WebView stand in for its page script.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talroto.sdk.gamesdk.module.login.TipsDialog;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;


public class InitInfoTest extends AppHarness {

    private static WebView noticePage(Dialog d) {
        return (WebView) view(d, "sim_webview_notice");
    }

    private static Intent install(H5GameActivity game) {
        // peekNextStartedActivity leaves the intent queued, so this can be called again on every
        // poll. Only an intent typed as an APK counts as an install.
        Intent i = shadowOf(game).peekNextStartedActivity();
        return i != null && "application/vnd.android.package-archive".equals(i.getType()) ? i : null;
    }

    private static boolean anyUpdateDialog() {
        // Scans every dialog shown so far, not just the newest, so an update dialog that was shown
        // and then closed still counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SDKUpdateDialog);
    }

    @Test
    public void initNoticeShowsPageReportsEventAndCloses() throws Exception {
        // Here the first flag "1" gives an init notice that cannot be cancelled; the next test's
        // "2" gives a cancelable one.
        server.setActive("1", "0");
        startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKNoticeDialog));
        Dialog notice = latestDialog();
        assertEquals(server.base() + "/page/notice_init", shadowOf(noticePage(notice)).getLastLoadedUrl());
        assertFalse(shadowOf(notice).isCancelable());

        // gameEvent is reported to the server as one sdk_log call with the tag in event_tag, and
        // exit on the same bridge closes the notice.
        callBridge(noticePage(notice), "talrotoSDK", "gameEvent", "click");
        assertTrue(idleUntil(() -> server.calls("sdk_log") == 1));
        assertEquals("click", server.lastParams("sdk_log").get("event_tag"));
        callBridge(noticePage(notice), "talrotoSDK", "exit");
        assertTrue(idleUntil(() -> !notice.isShowing()));
    }

    @Test
    public void flagTwoNoticeIsCancelableAndLoginNoticeFollowsLogin() {
        server.setActive("2", "1");
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKNoticeDialog));
        Dialog initNotice = latestDialog();
        assertTrue(shadowOf(initNotice).isCancelable());
        // Waits until login has finished and a new dialog has replaced the init notice. That
        // dialog is the login notice, and it cannot be cancelled.
        assertTrue(idleUntil(() -> gameLoaded(game) && latestDialog() != initNotice));
        Dialog loginNotice = latestDialog();
        assertTrue(loginNotice instanceof SDKNoticeDialog);
        assertEquals(server.base() + "/page/notice_login", shadowOf(noticePage(loginNotice)).getLastLoadedUrl());
        assertFalse(shadowOf(loginNotice).isCancelable());
    }

    @Test
    public void optionalUpdateCanBeHiddenAndStillDownloadsAndInstalls() throws Exception {
        // 2.2.0 is newer than the 2.1.0 the SDK reports, so with flag "1" an optional, cancelable
        // update dialog appears.
        server.setUpdate("1", "2.2.0");
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKUpdateDialog));
        Dialog update = latestDialog();
        assertTrue(shadowOf(update).isCancelable());
        // Starting the download reveals hide_view for an optional update. Hiding the dialog does
        // not stop the download.
        view(update, "stop_start_btn").performClick();
        assertEquals(View.VISIBLE, view(update, "hide_view").getVisibility());
        view(update, "hide_btn").performClick();
        assertFalse(update.isShowing());

        assertTrue(idleUntil(() -> install(game) != null));
        // The progress bar reaches 100 even though the dialog is hidden, and the install intent
        // points at a content URI.
        assertEquals(100, ((ProgressBar) view(update, "progressbar")).getProgress());
        assertEquals("content", install(game).getData().getScheme());
        byte[] apk = game.getContentResolver().openInputStream(install(game).getData()).readAllBytes();
        // The file read back through the content URI must be the server's 256-byte file with its
        // first four bytes intact, and update.apk must be requested only once.
        assertEquals(256, apk.length);
        assertArrayEquals(new byte[]{'P', 'K', 3, 4}, java.util.Arrays.copyOf(apk, 4));
        assertEquals(1, server.calls("update.apk"));
    }

    @Test
    public void forcedUpdateCannotBeClosedAndInstallsAfterDownload() {
        // Flag "2" is a forced update: the dialog cannot be cancelled, has no hide option, and
        // closes itself once the install intent has started.
        server.setUpdate("2", "3.0");
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKUpdateDialog));
        Dialog update = latestDialog();
        assertFalse(shadowOf(update).isCancelable());
        view(update, "stop_start_btn").performClick();
        assertEquals(View.GONE, view(update, "hide_view").getVisibility());
        assertTrue(idleUntil(() -> install(game) != null));
        assertFalse(update.isShowing());
    }

    @Test
    public void updateToTheInstalledVersionShowsNoDialog() {
        // The same version as the one installed shows no dialog even with flag "2", and the game
        // loads normally.
        server.setUpdate("2", "2.1.0");
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> gameLoaded(game)));
        assertFalse(anyUpdateDialog());
    }

    @Test
    public void splashShowsBeforePlatformStartsAndPlatformStartsWhenItCloses() {
        server.showPolicy = true;   // holds init at the privacy dialog while isSplashShow is set
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKPrivacyPolicyDialog));
        BaseGameApi.initParams.setIsSplashShow(1);   // as isSplashShow=1 in SDKmulti_info
        view(latestDialog(), "confirm").performClick();

        // With isSplashShow set, confirming the policy brings up the splash first. sdkapi stays
        // null while the splash shows, and the game page loads only after the splash closes.
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKSplashDialog));
        Dialog splash = latestDialog();
        assertTrue(splash.isShowing());
        assertNull(BaseGameApi.sdkapi);
        assertTrue(idleUntil(() -> gameLoaded(game)));
        assertFalse(splash.isShowing());
    }

    @Test
    public void emulatorTipsDialogStopsInitAndConfirmExits() {
        // With this device model, startup stops at a tips dialog that cannot be cancelled and has
        // no cancel button.
        ShadowBuild.setModel("Android SDK built for x86");
        startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof TipsDialog));
        Dialog tips = latestDialog();
        assertFalse(shadowOf(tips).isCancelable());
        assertEquals(View.GONE, view(tips, "sim_tips_dialog_cancel").getVisibility());
        // No notice request is made, which shows startup stopped at the tips dialog. Confirming it
        // exits the process with status 0, as captured by exitStatusOf.
        assertEquals(0, server.calls("ch/v1/notice"));
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> view(tips, "sim_tips_dialog_confirm").performClick()));
    }
}

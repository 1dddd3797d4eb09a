/*
 * Covers start-up from the consent splash to a loaded game page. Tests cover the privacy dialog
 * and its links, refusing consent, a malformed notice answer, runtime permissions and retries of
 * device activation. consentSplash makes the server ask for consent and waits for the policy
 * dialog; the other tests start the game activity directly. Results are read from the server's
 * call counts and last parameters, the latest toast and the game's last loaded url.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.server.BackendStandIn;
import com.talroto.sdk.msdk.module.views.SplashActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

public class StartTest extends AppHarness {

    private SplashActivity consentSplash() {
        // Set before the activity is built, so the first answer already asks for consent.
        server.showPolicy = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> latestDialog() instanceof SDKPrivacyPolicyDialog && latestDialog().isShowing()));
        return splash;
    }

    @Test
    public void consentThenGameUrlThroughXiaomiChannel() throws Exception {
        SplashActivity splash = consentSplash();
        Dialog privacy = latestDialog();
        TextView text = (TextView) view(privacy, "tv_content");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The policy text must hold exactly two clickable links. The second opens a web dialog.
        assertEquals(2, links.length);
        links[1].onClick(text);
        assertTrue(latestDialog() instanceof SDKCommonWebViewDialog && latestDialog().isShowing());
        latestDialog().dismiss();

        // Confirming consent must start H5GameActivity.
        view(privacy, "confirm").performClick();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), next.getComponent().getClassName());

        // Permissions are granted before the game starts, which is why no permission request is
        // expected below.
        grantPermissions();
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, next).setup().get();
        assertTrue(idleUntil(() -> gameLoaded(game)));
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        JSONObject channelLogin = new JSONObject(URLDecoder.decode(
                server.lastParams("channel_login").get("cch_login_data"), "UTF-8"));
        // The channel login data is URL-decoded JSON whose uid starts with "mi_".
        assertTrue(channelLogin.getString("uid").startsWith("mi_"));
        // The game url carries the cchid, appid and app_cch_id query values, then the login token
        // last.
        assertTrue(lastUrl(game).endsWith("?cchid=100&appid=1000001&app_cch_id=0&access_token=" + server.lastLoginToken));
        // The login token must never appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(server.lastLoginToken)));
        WebView page = webViewIn(game.getWindow().getDecorView());
        // A link outside the server is handed to another activity with the url as its data. A link
        // under the server base loads in the game's own WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.base() + "/page/game?r=2");
        assertEquals(server.base() + "/page/game?r=2", lastUrl(game));
        // Device activation runs once on a successful start.
        assertEquals(1, server.calls("dev_init"));
    }

    @Test
    public void malformedPolicyAnswerFailsGameInit() {
        // A notice answer without the expected fields must fail init with the toast, before any
        // ch/v1/init call.
        server.rawData.put("ch/v1/notice", BackendStandIn.enc("{\"notice\":{\"flag\":1}}"));
        startGame();
        assertTrue(idleUntil(() -> "初始化失败，请重新打开游戏尝试初始化".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.calls("ch/v1/init"));
    }

    @Test
    public void refusingPrivacyClosesSplashAndFailsGameInit() {
        SplashActivity splash = consentSplash();
        Dialog privacy = latestDialog();
        // Cancel must end with exit status 0, as reported by exitStatusOf, and the splash must
        // finish.
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> view(privacy, "cancel").performClick()));
        assertTrue(splash.isFinishing());

        // Consent was refused, so a later game start must ask again with a new policy dialog.
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() != privacy && latestDialog() instanceof SDKPrivacyPolicyDialog));
        Dialog again = latestDialog();
        exitStatusOf(() -> view(again, "cancel").performClick());
        assertEquals("初始化失败，请重新打开游戏尝试初始化", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("ch/v1/init"));
        // Refusing again leaves the game page unloaded and makes no init call.
        assertFalse(gameLoaded(game));
    }

    @Test
    public void grantedPermissionsReachInit() {
        // Makes the server ask for runtime permissions, so init waits for the permission result.
        server.applyPermission = true;
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(game).getLastRequestedPermission() != null));
        // Init must not run before the permission result arrives.
        assertEquals(0, server.calls("ch/v1/init"));
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Answers the pending request with every permission granted, using its own request code.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, results);
        assertTrue(idleUntil(() -> gameLoaded(game)));
        assertEquals(1, server.calls("ch/v1/init"));
    }

    @Test
    public void deviceActivationRetriesThreeTimesAtMost() {
        // Queues ten failures, more than the SDK will attempt. Four calls means one try plus three
        // retries.
        server.failNextDevInit = 10;
        H5GameActivity game = startGame();
        // The game page still loads even though every activation attempt failed.
        assertTrue(idleUntil(() -> gameLoaded(game) && server.calls("dev_init") == 4));
        // Drains the remaining work with a condition that never holds, so any further retry would
        // show in the count.
        idleUntil(() -> false);
        assertEquals(4, server.calls("dev_init"));
    }
}

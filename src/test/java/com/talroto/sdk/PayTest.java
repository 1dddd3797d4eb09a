/*
 * Covers a pay call from the game page's talrotoSDK bridge through order creation to the result
 * the game is told. webPay sets up the SDK's own login with pay flag "1", logs in, pays ORDER, and
 * checks the pay_center URL loaded in PayWebDialog. The web pay tests then drive that dialog's
 * WebView callbacks and payUtils bridge calls. Other tests cover MiCommplatform's pay, the refusal
 * before login, and bad input or failed orders. Results are read from toasts, from the pay
 * listener's log lines under the H5-Game-Activity tag, and from server call counts.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.gamesdk.module.pay.PayWebDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppHarness {

    /**
     * A full order. dmoney "6" shows up as order_amt=6.0 in the web pay URL and as 600 in
     * MiCommplatform's buy info, that is, 6 × 100.
     */
    private static final String ORDER = "{\"dmoney\":\"6\",\"doid\":\"cp1\",\"drid\":\"r1\",\"drname\":\"hero\","
            + "\"drlevel\":3,\"dsid\":\"s1\",\"dsname\":\"S1\",\"productId\":\"p1\",\"productName\":\"gems\","
            + "\"productDesc\":\"60 gems\"}";

    private H5GameActivity game;

    /** Waits for the game page, then a moment more: BaseGameApi drops a pay within 500 ms of the login call. */
    private void gamePage() throws Exception {
        assertTrue(idleUntil(() -> gameLoaded(game)));
        Thread.sleep(600);
    }

    private void pay(String json) throws Exception {
        // The pay call goes to the WebView in the game activity's own window, not to one inside a
        // dialog.
        WebView page = webViewIn(game.getWindow().getDecorView());
        callBridge(page, "talrotoSDK", "pay", json);
    }

    /** What the game's pay listener was told (H5GameActivity logs "code:N;msg:M" on failure). */
    private static boolean gameTold(String codeAndMsg) {
        // The whole log message must match, so the code and the message must both agree exactly.
        return ShadowLog.getLogsForTag("H5-Game-Activity").stream()
                .anyMatch(l -> l.msg.equals("paySDK---->" + codeAndMsg));
    }

    /** A new player logs in on the SDK's own login screen, the page pays, the order answer says flag "1". */
    private WebView webPay() throws Exception {
        server.initFlag = "1";
        server.payFlag = "1";
        // A chained assignment sets both flags to true.
        server.allBound = server.allCertified = true;
        server.addAccount("player1", "pw123456");
        game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog));
        Dialog login = latestDialog();
        typeLogin(login, "player1", "pw123456");
        gamePage();
        pay(ORDER);
        assertTrue(idleUntil(() -> latestDialog() instanceof PayWebDialog));
        // The order request must carry the login token, while the pay page URL is checked for
        // lastWkToken.
        assertEquals(server.lastLoginToken, server.lastParams("order_center").get("access_token"));
        WebView pay = webViewIn(latestDialog().getWindow().getDecorView());
        String url = shadowOf(pay).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "/page/pay_center?"));
        // product_desc is URL-encoded, with %20 for the space. For sign= only its presence is
        // checked, not its value.
        for (String p : new String[]{"order_amt=6.0", "m_order_no=" + server.lastOrderNo, "product_name=gems", "product_desc=60%20gems",
                "access_token=" + server.lastWkToken, "appid=1000001", "sign="}) {
            assertTrue(url, url.contains(p));
        }
        return pay;
    }

    @Test
    public void webPaySuccessShowsProgressAndTellsTheGame() throws Exception {
        WebView pay = webPay();
        Dialog payDialog = latestDialog();
        // onPageStarted opens a separate progress dialog over the pay dialog. onProgressChanged
        // writes the percentage as " 37 %" with a leading space, and onPageFinished closes the
        // progress dialog.
        shadowOf(pay).getWebViewClient().onPageStarted(pay, shadowOf(pay).getLastLoadedUrl(), null);
        Dialog progress = latestDialog();
        assertTrue(progress != payDialog && progress.isShowing());
        shadowOf(pay).getWebChromeClient().onProgressChanged(pay, 37);
        assertTrue(find(progress.getWindow().getDecorView(),
                v -> v instanceof TextView && " 37 %".equals(((TextView) v).getText().toString())) != null);
        shadowOf(pay).getWebViewClient().onPageFinished(pay, shadowOf(pay).getLastLoadedUrl());
        assertFalse(progress.isShowing());

        // paySuccess closes the pay dialog and shows the success toast.
        callBridge(pay, "payUtils", "paySuccess");
        assertTrue(idleUntil(() -> !payDialog.isShowing()));
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPayFailureTellsTheGame208() throws Exception {
        WebView pay = webPay();
        Dialog payDialog = latestDialog();
        // payFail reports code 208 to the game, closes the dialog, and toasts the message with a
        // prefix.
        callBridge(pay, "payUtils", "payFail");
        assertTrue(idleUntil(() -> gameTold("code:208;msg:支付失败")));
        assertFalse(payDialog.isShowing());
        assertEquals("支付失败：支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPayCloseTellsTheGame206AndPageLinksOpenTheirApps() throws Exception {
        WebView pay = webPay();
        Dialog payDialog = latestDialog();
        // A launcher activity is registered for this package so that the weixin: link finds an app
        // to start.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(wx, launcher);
        // Each scheme maps to the intent action that is started: tel dials, mailto views, qq sends
        // to, and weixin launches the main activity.
        String[][] links = {{"tel:10086", Intent.ACTION_DIAL}, {"mailto:kf@example.com", Intent.ACTION_VIEW},
                {"qq:12345", Intent.ACTION_SENDTO}, {"weixin:wxid_kf", Intent.ACTION_MAIN}};
        for (String[] link : links) {
            shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, link[0]);
            assertEquals(link[1], shadowOf(game).getNextStartedActivity().getAction());
        }
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the tel and mailto links fall back to the no-app toast.
        shadowOf(game.getApplication()).checkActivities(true);   // a tablet: no dialer, no mail app
        for (String link : new String[]{"tel:10086", "mailto:kf@example.com"}) {
            shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, link);
            assertEquals("没有找到可用的应用", ShadowToast.getTextOfLatestToast());
        }
        // payClose reports 206 to the game and closes the pay dialog.
        callBridge(pay, "payUtils", "payClose");
        assertTrue(idleUntil(() -> gameTold("code:206;msg:支付取消")));
        assertFalse(payDialog.isShowing());
    }

    @Test
    public void miPayUnpaidFailsUntilPaid() throws Exception {
        // Without initFlag "1", the pay goes through MiCommplatform, whose result here is a
        // failure with channel code -18003.
        game = startGame();
        gamePage();
        pay(ORDER);
        assertTrue(idleUntil(() -> gameTold("code:208;msg:支付失败, 渠道Code :-18003")));
        assertEquals("支付失败：支付失败, 渠道Code :-18003", ShadowToast.getTextOfLatestToast());
        assertEquals(server.lastOrderNo, MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId());
        assertEquals(600, MiCommplatform.getInstance().getLastBuyInfo().getAmount());
        // A failed channel pay is also reported as an sdk_errlog call, with action "pay" and the
        // same message.
        assertTrue(idleUntil(() -> server.calls("sdk_errlog") == 1));
        assertEquals("pay", server.lastParams("sdk_errlog").get("action"));
        assertEquals("支付失败, 渠道Code :-18003", server.lastParams("sdk_errlog").get("err_msg"));

        // setPayResultForTest(0) makes the next pay succeed. The sleep keeps this pay outside the
        // 500 ms drop window, and a second order_center call shows a new order was created.
        MiCommplatform.setPayResultForTest(0);
        Thread.sleep(600);
        pay(ORDER);
        assertTrue(idleUntil(() -> "订单支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, server.calls("order_center"));
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        server.initFlag = "1";
        game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog));
        Thread.sleep(600);
        pay(ORDER);
        // Paying before login is refused with a toast, and no order request is sent.
        assertTrue(idleUntil(() -> "请登录之后再发起支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.calls("order_center"));
    }

    @Test
    public void badPayJsonAndRefusedOrder() throws Exception {
        game = startGame();
        gamePage();
        // An order with only dmoney fails to parse at once, so the toast is checked without
        // waiting. The order_center count below shows this call made no request.
        pay("{\"dmoney\":\"6\"}");
        assertEquals("下单参数解析出错！！", ShadowToast.getTextOfLatestToast());

        // With orderFails set, the server refuses the order, the game is told 208, and exactly one
        // order_center request has been made.
        server.orderFails = true;
        pay(ORDER);
        assertTrue(idleUntil(() -> gameTold("code:208;msg:订单创建失败")));
        assertEquals(1, server.calls("order_center"));

        server.stop();                         // the order request cannot reach the server
        Thread.sleep(600);
        pay(ORDER);
        // With the server stopped, the request fails and the game is told 208 with the
        // request-failure message.
        assertTrue(idleUntil(() -> gameTold("code:208;msg:服务器请求失败")));
    }
}

/*
 * Tests role reports and the logout and exit paths of the game activity. Role reports come in
 * through the talrotoSDK bridge or TalroToGameSDK.subMitRoleInfo. They are checked against the
 * server's role_info calls and MiCommplatform's last role data. Logout tests check that the
 * activity first loads the local background page and then logs in again, either through a new
 * channel login or a fresh login dialog. Exit tests press the back key through onKeyDown, catch
 * the process exit status with exitStatusOf, and check whether the login token was cleared.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.module.exit.ExitDialog;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class RoleExitTest extends AppHarness {

    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":3,\"serverId\":7}";
    /**
     * The local page shown while no player is logged in, before the game URL loads again.
     */
    private static final String BACKGROUND = "file:///android_asset/game_background.html";

    @Test
    public void roleReportsFromPageReachRoleInfoAndMi() throws Exception {
        H5GameActivity game = loggedInGame();
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "createRoleInfo", ROLE);
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "enterRoleInfo", ROLE);
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "updateRoleInfo", ROLE);
        // Three role_info calls are made, one each for create, enter and update. actions() sorts
        // the action names, so the order of the reports does not matter.
        assertTrue(idleUntil(() -> server.calls("role_info") == 3));
        assertEquals(List.of("create", "enter", "up_level"), actions());
        JSONObject role = new JSONObject(server.lastParams("role_info").get("role_info"));
        assertEquals("r1", role.getString("roleId"));
        // serverId 7 becomes serverName "7" both in role_info and in MiCommplatform's role data,
        // and roleLevel 3 becomes the string "3".
        assertEquals("7", role.getString("serverName"));
        assertFalse(server.lastParams("role_info").get("uinfo").isEmpty());
        RoleData mi = MiCommplatform.getInstance().getLastRoleData();
        assertEquals("r1", mi.getRoleId());
        assertEquals("3", mi.getLevel());
        assertEquals("7", mi.getServerName());
    }

    @Test
    public void deprecatedReportsPostRoleInfo() throws Exception {
        H5GameActivity game = loggedInGame();
        // reportUserInfo takes the action from inside the JSON, where "3" turns into up_level. The
        // map given to subMitRoleInfo names create directly.
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "reportUserInfo",
                ROLE.replace("}", ",\"action\":\"3\"}"));
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "create");
        map.put("roleId", "r2");
        TalroToGameSDK.getInstance().subMitRoleInfo(game, map);
        assertTrue(idleUntil(() -> server.calls("role_info") == 2));
        assertEquals(List.of("create", "up_level"), actions());
    }

    @Test
    public void roleJsonWithoutRoleIdAndBadActionAreRefused() throws Exception {
        H5GameActivity game = loggedInGame();
        // JSON without roleId is refused with a parse toast. An action outside the known ones,
        // such as delete, gets a different toast.
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "createRoleInfo",
                "{\"roleName\":\"Hero\",\"roleLevel\":3,\"serverId\":7}");
        assertEquals("角色信息解析失败", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "delete");
        TalroToGameSDK.getInstance().subMitRoleInfo(game, map);
        assertEquals("角色上报类型不正确，请联系CP检查！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutOnXiaomiShowsBackgroundAndLogsInAgain() throws Exception {
        H5GameActivity game = loggedInGame();
        String firstToken = server.lastLoginToken;
        Thread.sleep(600);   // a player's pace: login calls closer than 500 ms apart are dropped
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "logout");
        // runTasksUntil runs one task at a time, so the background page is seen before later tasks
        // replace it with the game URL; idleUntil could run past that moment.
        assertTrue(runTasksUntil(() -> BACKGROUND.equals(lastUrl(game))));
        assertTrue(idleUntil(() -> gameLoaded(game) && server.calls("channel_login") == 2));
        // The new login yields a different token, and the reloaded game URL ends with it.
        assertFalse(firstToken.equals(server.lastLoginToken));
        assertTrue(lastUrl(game).endsWith("access_token=" + server.lastLoginToken));
    }

    @Test
    public void logoutOnGameSdkShowsBackgroundAndLoginDialogAgain() throws Exception {
        server.initFlag = "1";
        server.allBound = server.allCertified = true;
        server.addAccount("player1", "secret1");
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog && latestDialog().isShowing()));
        Dialog login = latestDialog();
        typeLogin(login, "player1", "secret1");
        assertTrue(idleUntil(() -> gameLoaded(game)));
        Thread.sleep(600);
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "logout");
        assertTrue(runTasksUntil(() -> BACKGROUND.equals(lastUrl(game))));
        // A new LoginDialog, not the first one, must appear, and the stored login state must be
        // cleared.
        assertTrue(idleUntil(() -> latestDialog() != login && latestDialog() instanceof LoginDialog
                && latestDialog().isShowing()));
        assertFalse(LoginDataConfig.getIsLogin(game));
    }

    @Test
    public void backKeyGoesBackToGameUrlThenXiaomiExitClearsToken() throws Exception {
        H5GameActivity game = loggedInGame();
        WebView web = webViewIn(game.getWindow().getDecorView());
        String gameUrl = lastUrl(game);
        // History is built by hand as background, then the game URL, then a bbs page, so the first
        // back key steps back to the game URL.
        shadowOf(web).pushEntryToHistory(BACKGROUND);
        shadowOf(web).pushEntryToHistory(gameUrl);
        shadowOf(web).pushEntryToHistory(server.base() + "/page/bbs");
        back(game);
        assertEquals(gameUrl, web.getUrl());
        // At the game URL the back key no longer goes back but exits. idleUntil(() -> false) keeps
        // the looper running so that the exit posted by the key can happen.
        Integer status = exitStatusOf(() -> {
            back(game);
            idleUntil(() -> false);
        });
        assertEquals(Integer.valueOf(1), status);
        // Only one goBack was made, because the second back key went to exit, which set the token
        // to an empty string.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("", LoginDataConfig.getLoginToken(game));
    }

    @Test
    public void sdkExitDialogCancelKeepsTokenConfirmClearsIt() throws Exception {
        H5GameActivity game = loggedInGame();
        // With the platform exit turned off, the back key shows the SDK's own AlertDialog.
        BaseGameApi.initParams.setUsePlatformExit(0);
        String token = LoginDataConfig.getLoginToken(game);
        back(game);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the dismissal is processed before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals(token, LoginDataConfig.getLoginToken(game));
        back(game);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        Integer status = exitStatusOf(() -> {
            // The positive button exits with status 1 and clears the token.
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(Integer.valueOf(1), status);
        assertEquals("", LoginDataConfig.getLoginToken(game));
    }

    @Test
    public void gameSdkExitDialogShowsImageOpensLinkAndExits() throws Exception {
        server.initFlag = "1";
        server.setExit();
        H5GameActivity game = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog));
        back(game);
        assertTrue(idleUntil(() -> latestDialog() instanceof ExitDialog));
        Dialog exit = latestDialog();
        ImageView image = (ImageView) view(exit, "sim_img_exit_res");
        // The exit image loads asynchronously from the server, and exactly one exit.png request is
        // expected.
        assertTrue(idleUntil(() -> image.getDrawable() != null));
        assertEquals(1, server.calls("exit.png"));
        // Tapping the image opens the bbs page with ACTION_VIEW.
        image.performClick();
        Intent bbs = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bbs.getAction());
        assertEquals(server.base() + "/page/bbs", bbs.getDataString());
        // The enter-bbs button closes the dialog without exiting, so exitStatusOf returns null. A
        // second back key then builds a new ExitDialog, whose exit button ends the process with
        // status 1.
        assertNull(exitStatusOf(() -> view(exit, "sim_btn_enter_bbs").performClick()));
        assertFalse(exit.isShowing());
        back(game);
        assertTrue(idleUntil(() -> latestDialog() != exit && latestDialog() instanceof ExitDialog));
        Dialog again = latestDialog();
        assertEquals(Integer.valueOf(1), exitStatusOf(() -> view(again, "sim_btn_exit_game").performClick()));
    }

    // ---------------- helpers ----------------

    private H5GameActivity loggedInGame() {
        H5GameActivity game = startGame();
        // Waits for the game page after the default startup login, and requires that a login token
        // was issued.
        assertTrue(idleUntil(() -> gameLoaded(game)));
        assertNotNull(server.lastLoginToken);
        return game;
    }

    private List<String> actions() {
        // Sorted so that callers can compare action names without depending on the order of the
        // reports.
        return server.allParams("role_info").stream().map(p -> p.get("action")).sorted().collect(Collectors.toList());
    }

    private static void back(H5GameActivity game) {
        // Calls onKeyDown directly instead of dispatching the key, so only the activity's own key
        // handling runs.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the main looper one task at a time (at most 50) until the condition holds. */
    private static boolean runTasksUntil(java.util.function.BooleanSupplier condition) {
        // Stops after 50 tasks even if the condition never holds, so a page that never appears
        // fails the assert instead of hanging.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return condition.getAsBoolean();
    }
}

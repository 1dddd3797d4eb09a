/*
 * Drives the SDK login dialogs under Robolectric and checks the results against the harness
 * server. Each test sets the server's init flag and its bind-phone and certificate info flags,
 * then starts the game. It works the dialog through view id names and uses idleUntil to wait for
 * toasts, countdowns or the game page. Results come from what the server recorded: the last
 * parameters per call, call counts and stored accounts. A login counts as done when the game url
 * ends in the login token and channel_login carries the SDK token. One login's saved account and
 * token then feed the saved-list and auto-login tests.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.talroto.sdk.gamesdk.module.login.AutoLoginDialog;
import com.talroto.sdk.gamesdk.module.login.LoginDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

public class SdkLoginTest extends AppHarness {

    /**
     * Set by open. logIn and the bridge call in the saved-list test use it, so open must run first
     * in a test.
     */
    private H5GameActivity game;

    /** Starts the game on the SDK's own login UI (init cdata flag "1") and returns the dialog SIMGame opens. */
    private Dialog open(String bindFlag, String certFlag) {
        server.initFlag = "1";
        server.setInfoFlag("bind_mobile", bindFlag);
        server.setInfoFlag("certificate", certFlag);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = startGame();
        // Fails the test if the first dialog to appear is not a LoginDialog or if no dialog
        // appears.
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog));
        return latestDialog();
    }

    private static String text(Dialog d, String id) {
        // Casts to TextView, so the same helper reads EditText, Button and plain label ids.
        return ((TextView) view(d, id)).getText().toString();
    }

    private static void type(Dialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    private static void click(Dialog d, String id) {
        view(d, id).performClick();
    }

    /** Waits for the server's answer; the refusal's message is shown and the dialog stays open. */
    private void assertRefused(Dialog d, String message) {
        // Polls the latest toast text, then checks that the refusal did not dismiss the dialog.
        assertTrue(idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(d.isShowing());
    }

    /** The game page was loaded with the channel_login token, verified with the SDK login's token. */
    private void assertGameOpened(H5GameActivity g) {
        assertTrue(idleUntil(() -> gameLoaded(g)));
        // The url must end with the token the server issued on its latest login answer, so a stale
        // token fails.
        assertTrue(lastUrl(g).endsWith("access_token=" + server.lastLoginToken));
        // Checked by containment on the raw cch_login_data value, without URL-decoding it.
        assertTrue(server.lastParams("channel_login").get("cch_login_data").contains(server.lastWkToken));
    }

    /** A user logs in with an account and password. */
    private void logIn(Dialog d, String name, String pwd) {
        // typeLogin fills the form and submits it. assertGameOpened then waits for the game page.
        typeLogin(d, name, pwd);
        assertGameOpened(game);
    }

    private void requestCode(Dialog d, String phoneId, String phone, String buttonId) {
        type(d, phoneId, phone);
        click(d, buttonId);
        // The button text must be a countdown from 0 to 59 seconds while the button is disabled.
        // For example, "59s" passes as 5 then 9 then s, and "60s" fails because 6 cannot be the
        // optional digit, so \d takes 6 and "0" does not match s.
        assertTrue(idleUntil(() -> text(d, buttonId).matches("[1-5]?\\ds") && !view(d, buttonId).isEnabled()));
        // Proves the code was requested for exactly the number that was typed.
        assertEquals(phone, server.lastParams("mobile_vcode").get("mobile"));
    }

    @Test
    public void accountLoginWithPasswordEyeAndSavedAccountList() throws Exception {
        server.addAccount("alice", "secret1");
        Dialog d = open("0", "0");
        // a saved list whose second entry has no vname: its good entry survives the next save
        SDKUtils codec = new SDKUtils(game);
        // The saved password is encoded with the key wk.config.100, and the whole JSON is encoded
        // again with .com.wk.sdk.datas, both through SDKUtils.encodeCommon.
        String saved = "{\"user\":[{\"uname\":\"u1\",\"vname\":\"bob\",\"pwd\":\""
                + codec.encodeCommon("pw-bob", "wk.config.100") + "\"},{\"uname\":\"u2\",\"pwd\":\"\"}]}";
        // Writes to the file AccountTools gives for wk.config.100, so the login's save step reads
        // this list and rewrites it.
        Files.write(new AccountTools(game).getAccountFile(game, "wk.config.100").toPath(),
                codec.encodeCommon(saved, ".com.wk.sdk.datas").getBytes(StandardCharsets.UTF_8));
        type(d, "sim_login_home_pwd", "secret1");
        click(d, "sim_login_pwd_eye");
        // After the eye tap, the password field must show plain text.
        assertTrue(((TextView) view(d, "sim_login_home_pwd")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        logIn(d, "alice", "secret1");
        // With both flags "0", a successful login closes the dialog.
        assertFalse(d.isShowing());

        Thread.sleep(600);                     // the SDK drops a second login call within 500 ms
        // Logs out through the page's talrotoSDK JavaScript bridge object, the same way the game
        // page would.
        callBridge(webViewIn(game.getWindow().getDecorView()), "talrotoSDK", "logout");
        // The SDK must open a new LoginDialog instance, not show the closed one again.
        assertTrue(idleUntil(() -> latestDialog() instanceof LoginDialog && latestDialog() != d));
        Dialog again = latestDialog();
        // Both fields are emptied so that the later asserts prove the dropdown pick filled them.
        type(again, "sim_login_home_username", "");
        type(again, "sim_login_home_pwd", "");
        click(again, "sim_login_home_arrowR1");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        // There are two rows and alice is second, so this login was added after the saved entry
        // that survived.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Looks up the row's account label by resource name in the com.talroto.sdk package.
        assertEquals("alice", ((TextView) row.findViewById(row.getResources().getIdentifier("account", "id", "com.talroto.sdk"))).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("alice", text(again, "sim_login_home_username"));
        assertEquals("secret1", text(again, "sim_login_home_pwd"));
    }

    @Test
    public void accountLoginRefusesEmptyFieldAndWrongPassword() {
        server.addAccount("alice", "secret1");
        Dialog d = open("0", "0");
        type(d, "sim_login_home_username", "");
        click(d, "sim_login_home_loginBtn");
        assertRefused(d, "请输入您的账号");
        typeLogin(d, "alice", "wrong");
        assertRefused(d, "账号或密码错误");
        logIn(d, "alice", "secret1");          // the dialog stays usable
    }

    @Test
    public void loginAnswerMissingUserFieldsFailsTheLogin() throws Exception {
        Dialog d = open("0", "0");
        // Replaces the login answer with an encoded uinfo holding only uid and uname. The SDK must
        // report a parse failure instead of opening the game.
        server.rawData.put("login", new JSONObject().put("access_token", "t1")
                .put("uinfo", BackendStandIn.enc("{\"uid\":\"1\",\"uname\":\"u1\"}")));
        typeLogin(d, "alice", "secret1");
        assertTrue(idleUntil(() -> "登录数据解析失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void quickRegisterWithGuestAccountSavesCardImage() {
        Dialog d = open("0", "0");
        click(d, "sim_login_home_fastRegister");
        // The generated account name arrives asynchronously, so the test waits until the field is
        // filled.
        assertTrue(idleUntil(() -> !text(d, "sim_login_reg_accountCod").isEmpty()));
        String name = text(d, "sim_login_reg_accountCod");
        String pwd = text(d, "sim_login_reg_pwd");
        ((CheckBox) view(d, "sim_login_user_agree")).setChecked(true);
        click(d, "sim_login_reg_registerBtn");
        assertGameOpened(game);
        // The server must store exactly the generated password shown in the form.
        assertEquals(pwd, server.account(name).get("pwd"));
        assertEquals("账号密码已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRegisterWithCodeCountdownAndAgreement() {
        Dialog d = open("0", "0");
        click(d, "sim_login_home_phoneReg");
        requestCode(d, "sim_login_phonereg_userPhone", "13900139000", "sim_login_phonereg_getVerificationCode");
        type(d, "sim_login_phonereg_verificationCode", "1234");
        type(d, "sim_login_phonereg_pwd", "pw1234");
        // The user and policy links open a web dialog at the server's /page/agreement and
        // /page/privacy paths.
        click(d, "user");
        Dialog page = latestDialog();
        assertTrue(page.isShowing());
        WebView web = (WebView) view(page, "sim_webview_notice");
        assertEquals(server.base() + "/page/agreement", shadowOf(web).getLastLoadedUrl());
        page.dismiss();
        click(d, "policy");
        web = (WebView) view(latestDialog(), "sim_webview_notice");
        assertEquals(server.base() + "/page/privacy", shadowOf(web).getLastLoadedUrl());
        latestDialog().dismiss();
        ((CheckBox) view(d, "sim_login_user_agree")).setChecked(true);
        click(d, "sim_login_phonereg_loginBtn");
        assertGameOpened(game);
        assertEquals("pw1234", server.account("13900139000").get("pwd"));
    }

    @Test
    public void phoneRegisterRefusesBadNumberAndUncheckedAgreement() {
        Dialog d = open("0", "0");
        click(d, "sim_login_home_phoneReg");
        type(d, "sim_login_phonereg_userPhone", "12345");
        click(d, "sim_login_phonereg_getVerificationCode");
        assertRefused(d, "请输入正确的手机号码");
        type(d, "sim_login_phonereg_userPhone", "13900139000");
        type(d, "sim_login_phonereg_verificationCode", "1234");
        type(d, "sim_login_phonereg_pwd", "pw1234");
        click(d, "sim_login_phonereg_loginBtn");
        assertRefused(d, "请阅读用户协议后勾选同意");
        // Neither refusal may reach the server: there is no code request and no registration call.
        assertEquals(0, server.calls("mobile_vcode") + server.calls("mobile_reg"));
    }

    @Test
    public void findPasswordSetsNewPasswordAndLogsIn() {
        server.addAccount("13800138000", "old");
        Dialog d = open("0", "0");
        click(d, "sim_login_home_forgetPwd");
        requestCode(d, "sim_login_find_pwd_userPhone", "13800138000", "sim_login_find_pwd_getVerificationCode");
        type(d, "sim_login_find_pwd_verificationCode", "1234");
        type(d, "sim_login_find_pwd_pwd", "new123");
        click(d, "sim_login_find_pwd_Btn");
        assertGameOpened(game);
        assertEquals("new123", server.account("13800138000").get("pwd"));
    }

    @Test
    public void phoneCodeLogin() {
        Dialog d = open("0", "0");
        click(d, "sim_login_home_by_phone");
        requestCode(d, "sim_login_user_phone", "13700137000", "sim_login_getVerificationCode");
        type(d, "sim_login_verificationCode", "1234");
        click(d, "sim_login_byphone_loginBtn");
        assertGameOpened(game);
        assertEquals("13700137000", server.account("13700137000").get("mobile"));
    }

    @Test
    public void bindPhoneShownAfterLogin() {
        server.addAccount("alice", "secret1");
        Dialog d = open("1", "0");
        logIn(d, "alice", "secret1");
        assertTrue(d.isShowing());
        assertEquals("绑定手机", text(d, "sim_login_title"));
        requestCode(d, "sim_login_pb_userPhone", "13600136000", "sim_login_pb_getVerificationCode");
        type(d, "sim_login_pb_verificationCode", "1234");
        click(d, "sim_login_pb_btn");
        // Binding closes the dialog and stores the number on the logged-in account.
        assertTrue(idleUntil(() -> !d.isShowing()));
        assertEquals("13600136000", server.account("alice").get("mobile"));
    }

    @Test
    public void certificationShownAfterLoginRefusesBadIdCard() throws Exception {
        server.addAccount("alice", "secret1");
        Dialog d = open("0", "1");
        logIn(d, "alice", "secret1");
        Dialog cert = latestDialog();
        assertTrue(cert instanceof SDKCommonDialog);
        type(cert, "sim_cert_name", "张三");
        // This id is refused by the SDK's format check. The second id differs only in its last
        // character, an X, and is accepted.
        type(cert, "sim_cert_userId", "110105194912310021");
        click(cert, "sim_cert_completeBtn");
        assertRefused(cert, "身份证号格式不正确");
        Thread.sleep(600);                     // the view drops a second tap within 500 ms
        type(cert, "sim_cert_userId", "11010519491231002X");
        click(cert, "sim_cert_completeBtn");
        assertTrue(idleUntil(() -> !cert.isShowing()));
        // The server stores the certified state as the string "true".
        assertEquals("true", server.account("alice").get("certified"));
    }

    @Test
    public void autoLoginWithSavedToken() throws Exception {
        server.addAccount("alice", "secret1");
        logIn(open("0", "0"), "alice", "secret1");
        // This is the SDK token from the first login. The auto-login must send it back unchanged.
        String saved = server.lastWkToken;
        Thread.sleep(600);                     // the game is started again later
        H5GameActivity next = startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof AutoLoginDialog));
        assertEquals("alice", text(latestDialog(), "text_account"));
        assertGameOpened(next);
        assertEquals(saved, server.lastParams("token_login").get("access_token"));
    }

    @Test
    public void autoLoginSwitchAccountOpensLoginDialog() throws Exception {
        server.addAccount("alice", "secret1");
        logIn(open("0", "0"), "alice", "secret1");
        Thread.sleep(600);                     // the game is started again later
        startGame();
        assertTrue(idleUntil(() -> latestDialog() instanceof AutoLoginDialog));
        Dialog auto = latestDialog();
        click(auto, "btn_changeAccount");
        assertFalse(auto.isShowing());
        assertTrue(latestDialog() instanceof LoginDialog && latestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // past the 3 s countdown
        // No token_login call happens even after the countdown, so switching cancels the automatic
        // login.
        assertEquals(0, server.calls("token_login"));
    }
}

package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.gamesdk.utils.IDCardUtil;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.init.MInitHandle;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;
import com.talroto.sdk.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

public class HelpersTest extends AppHarness {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signatureSortsSkipsEmptyDecodesLoginDataAndEndsWithAppKey() throws Exception {
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString("key1"));
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("cch_login_data", URLEncoder.encode("{\"uid\":\"u 1\"}", "UTF-8"));
        String base = "a=1&b=2&cch_login_data={\"uid\":\"u 1\"}&key1";
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(base.getBytes("UTF-8"))));
        assertEquals(md5, FTHttpUtils.getSignature(params, context));
    }

    @Test
    public void responseDataReadsTheEnvelopeAndRefusesAnythingElse() throws Exception {
        ResponseData ok = FTHttpUtils.responseData("{\"code\":200,\"msg\":\"好\",\"data\":{\"a\":1}}");
        assertEquals(200, ok.getCode());
        assertEquals("好", ok.getMsg());
        assertEquals(1, new JSONObject(ok.getData()).getInt("a"));
        assertEquals(-10010, FTHttpUtils.responseData("<html>502</html>").getCode());
    }

    @Test
    public void serverFormCarriesLoginAndPolicyBothWays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUrl.FTSDK_LOGIN = server.base() + "/api/login";
        new HttpManager(activity).loginReauest("neo", "密码1", new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, false);
        assertTrue(idleUntil(() -> server.calls("login") == 1));
        JSONObject uinfo = new JSONObject(BackendStandIn.dec(server.lastParams("login").get("uinfo")));
        assertEquals("neo", uinfo.getString("vname"));
        assertEquals("密码1", uinfo.getString("pwd"));

        String policy = "{\"flag\":1,\"notice\":{\"flag\":1,\"notice\":\"读《隐私政策》\","
                + "\"user_agreement\":\"http://u\",\"privacy_policy\":\"http://p\"}}";
        boolean[] done = new boolean[1];
        MInitHandle.handlePolicyRsp(context, new ResponseData(200, "", BackendStandIn.enc(policy)),
                new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
        assertTrue(done[0]);
        assertEquals("读《隐私政策》", SDKConstant.policyTips);
        assertEquals("http://p", SDKConstant.policyUrl);
        assertFalse(SDKConstant.applyPermission);
    }

    @Test
    public void savedPasswordSurvivesPrefsAndUnreadableValuesComeBackUnchanged() {
        LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString("p@ss 中文"));
        assertEquals("p@ss 中文", ZipString.zipString2Json(LoginDataConfig.getAccountPwd(context)));
        assertEquals("", ZipString.zipString2Json(""));
        assertEquals("plain", ZipString.zipString2Json("plain"));
        assertEquals("文件内容", new SDKUtils(context).decodeCommon(
                new SDKUtils(context).encodeCommon("文件内容", ".com.wk.sdk.datas"), ".com.wk.sdk.datas"));
    }

    @Test
    public void versionComparisonByNumericParts() {
        assertEquals(1, SDKUtils.VersionComparison("2.1.10", "2.1.9"));
        assertEquals(-1, SDKUtils.VersionComparison("1.9", "1.10"));
        assertEquals(0, SDKUtils.VersionComparison("2.1", "2.1.0"));
    }

    @Test
    public void phoneAndIdCardRules() {
        assertTrue(AppUtils.isMobileNO("13800138000"));
        assertFalse(AppUtils.isMobileNO("12800138000"));
        assertFalse(AppUtils.isMobileNO("1380013800"));
        assertTrue(IDCardUtil.validate_effective("11010519491231002X"));
        assertFalse(IDCardUtil.validate_effective("110105194912310021"));
        assertFalse(IDCardUtil.validate_effective("110105194902300020"));
    }
}

/*
 * Checks two helpers of FTHttpUtils: the request signature built from a parameter map and the app
 * key, and the parsing of a server reply into ResponseData.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.ZipString;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

public class HelpersTest extends AppHarness {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signatureSortsSkipsEmptyDecodesLoginDataAndEndsWithAppKey() throws Exception {
        // The app key is stored zip-encoded, and getSignature reads it back from SDKDataConfig.
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString("key1"));
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("cch_login_data", URLEncoder.encode("{\"uid\":\"u 1\"}", "UTF-8"));
        // Expected base string: keys sorted as a, b, cch_login_data; c is dropped for being empty;
        // cch_login_data is URL-decoded back to its JSON; the app key is appended after a final &.
        // The signature is that string's MD5 as 32 lowercase hex digits.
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
        // A body that is not the JSON envelope yields code -10010 instead of throwing.
        assertEquals(-10010, FTHttpUtils.responseData("<html>502</html>").getCode());
    }
}

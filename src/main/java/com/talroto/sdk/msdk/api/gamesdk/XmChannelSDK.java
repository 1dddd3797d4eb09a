/*
 * Channel adapter that maps the base Platform steps onto MiCommplatform. Init records user consent
 * and starts an OAID lookup. Login runs the channel login, then checks uid and session with the
 * server. Payment builds a MiBuyInfo from the server's cch_data. Every MiCommplatform call here
 * casts the given context to Activity, so callers must pass an Activity. Channel result codes are
 * turned into IError codes, and some codes get no answer; role entry is reported both to the
 * server, through the base class, and to the channel.
 */
package com.talroto.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.IError;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.GameUtils;
import com.selvevel.oaid.OaidFactory;
import com.selvevel.oaid.OaidListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XmChannelSDK extends Platform {
    public XmChannelSDK(Context context, InitParams params, SDKResultListener sdkResultListener) {
        super(context, params, sdkResultListener);
    }

    /**
     * Used as a prefix for noDebug messages and as the tag for android Log lines.
     */
    private static final String TAG = "mi ----------------> ";
    @Override
    protected void initPlatform(final Context context, final SDKResultListener sdkResultListener) {
        MiCommplatform.getInstance().onUserAgreed((Activity) context);
        // Init success is reported right after the OAID lookup starts, without waiting for
        // OnIdsAvalid; the OAID is stored only when that callback arrives.
        OaidFactory.getDefault().initOaid(context, new OaidListener() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                SDKDataConfig.putOAID(context, oaid);
            }
        });
        sdkResultListener.onSuccess(new Bundle());
    }

    @Override
    protected void loginPlatform(Context context, final SDKResultListener sdkResultListener) {
        // Stores the listener in the shared static field that loginToServer reads later.
        this.loginListener = sdkResultListener;

        LogUtil.noDebug(TAG + "开始调用渠道SDK的登录");
        MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Log.i(TAG, "login code:" + code);
                switch (code) {
                    // Code 0 gives a uid and session for the server to check. Code -12 reports
                    // CANCEL_LOGIN, -18006 calls no listener, and any other code goes to
                    // onLoginFail, which also posts an error log.
                    case 0:
                        // 登陆成功,可以获取到该用户的UID用户名
                        String uid = accountInfo.getUid();
                        String session = accountInfo.getSessionId();
                        loginToServer(uid, session);
                        break;
                    case -18006:
                        break;
                    case -12:
                        sdkResultListener.onFail(IError.CANCEL_LOGIN, "取消登录");
                        break;
                    default:
                        onLoginFail("登录失败");
                        break;
                }
            }
        });
    }

    private void loginToServer(final String uid, final String session) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", uid);
                map.put("session", session);
                String pdataLogin = GameUtils.mapToJson(map);
                // Uses the static context and loginListener rather than arguments, so the values
                // from the most recent loginPlatform apply.
                loginSuccessCallback(XmChannelSDK.this.context, pdataLogin, loginListener, new MLoginListener() {
                    @Override
                    public void data(String data, String uinfo) {
                        LogUtil.noDebug(TAG + "小米 渠道SDK登陆成功之后与服务端验证 uinfo : " + uinfo);
                    }
                });
            }
        });
    }

    @Override
    public void logout(Context context, SDKResultListener listener) {
        super.logout(context, listener);
        LogUtil.noDebug(TAG + "开始调用SDK的登出 ");
        // Logout makes no channel call and reports success at once with an empty Bundle.
        listener.onSuccess(new Bundle());
    }

    private SDKResultListener mLogoutListener;
    @Override
    public void pay(Context context, MPayInfo payinfo, SDKResultListener payListener) {
        // The base pay does the token check and the order request; payPlatform is reached only
        // when the server's flag is not "1".
        super.pay(context, payinfo, payListener);
    }
    @Override
    protected void payPlatform(Context context, MPayInfo payinfo, String pdata, final SDKResultListener payListener) {
        // getChannelConfig reads appid from SDKmulti_info for this log line only.
        LogUtil.noDebug(TAG + "支付" + getChannelConfig(context, "appid"));
        try {
            // pdata, which is the server's cch_data, must contain cpOrderId and an int amount; a
            // JSON error fails the payment with 208.
            JSONObject json = new JSONObject(pdata);
            String cpOrderId = json.getString("cpOrderId");
            // Example: pdata {"cpOrderId":"A1","amount":6} gives a MiBuyInfo with order A1 and
            // amount 6, with the player's Dext as user info.
            int amount = json.getInt("amount");
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(cpOrderId);
            miBuyInfo.setCpUserInfo(payinfo.getDext());
            miBuyInfo.setAmount(amount);
            Bundle extraInfo = new Bundle();
            // balance and vip are always sent empty. The other extras come from payinfo, with the
            // level turned into a string by concatenation.
            extraInfo.putString("balance", "");// 玩家余额，必传字段
            extraInfo.putString("vip", "");// 玩家的vip等级，必传字段
            extraInfo.putString("lv", payinfo.getDrlevel()+"");// 玩家的等级，必传字段
            extraInfo.putString("partyName", payinfo.getPartyName());// 玩家所属帮派，必传字段
            extraInfo.putString("roleName", payinfo.getDrname());// 所要购买的角色名，必传字段
            extraInfo.putString("roleId", payinfo.getDrid());// 角色id，必传字段

            extraInfo.putString("serverName", payinfo.getDsname());// 区服名称，必传字段
            miBuyInfo.setExtraInfo(extraInfo);

            MiCommplatform.getInstance().miUniPay((Activity) context, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Code 0 reports success, -18004 reports CANCEL_PAY and -18006 reports
                    // nothing. Any other code goes through onPayFail, which uses the static
                    // payListener rather than this method's argument and logs the code to the
                    // server.
                    switch (code) {
                        case 0:
                            payListener.onSuccess(new Bundle());
                            break;
                        case -18004:
                            payListener.onFail(IError.CANCEL_PAY, "取消支付");
                            break;
                        case -18006:
                            break;
                        default:
                            onPayFail("支付失败, 渠道Code :" + code);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            payListener.onFail(IError.PAY_FAILD, "支付异常");
        }
    }

    @Override
    public void exit(Context context, final SDKResultListener listener) {
        super.exit(context, listener);
        LogUtil.noDebug(TAG + "开始调用SDK的退出游戏 ");
        MiCommplatform.getInstance().miAppExit((Activity) context, new OnExitListner() {
            @Override
            public void onExit(int code) {
                Log.i(TAG, "code:" + code);
                // Only code 10001 reports success and then kills the app's process; any other code
                // leaves the listener uncalled and the app running.
                if (code == 10001) {
                    listener.onSuccess(new Bundle());
                    //游戏退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        super.setBackToLoginListener(listener);
        mLogoutListener = listener;
    }

    @Override
    public void enterGameInfo(Context context, HashMap<String, String> hashMap) {
        super.enterGameInfo(context, hashMap);
        LogUtil.noDebug(TAG + "enterGameInfo进服上报");
        // After the server report, the same map fills a RoleData from roleLevel, roleId, roleName,
        // serverId and serverName; a missing key passes null.
        RoleData data = new RoleData();
        data.setLevel(hashMap.get("roleLevel"));
        data.setRoleId(hashMap.get("roleId"));
        data.setRoleName(hashMap.get("roleName"));
        data.setServerId(hashMap.get("serverId"));
        data.setServerName(hashMap.get("serverName"));
        MiCommplatform.getInstance().submitRoleData((Activity) context, data);
    }

    @Override
    public void createRoleInfo(Context context, HashMap<String, String> infos) {
        super.createRoleInfo(context, infos);
        // Create and level-up are reported to the server only; nothing goes to the channel.
        LogUtil.noDebug(TAG + "enterGameInfo创角上报");
    }

    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> infos) {
        super.upgradeRoleInfo(context, infos);
        LogUtil.noDebug(TAG + "enterGameInfo升级上报");
    }

    @Override
    public void onDestroy(Context context) {
        // Lifecycle overrides keep the base log and add a channel-tagged one; onDestroy logs
        // before calling super, the others after.
        LogUtil.noDebug(TAG + "onDestroy");
        super.onDestroy(context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        LogUtil.noDebug(TAG + "onResume");
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        LogUtil.noDebug(TAG + "onPause");
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        LogUtil.noDebug(TAG + "onRestart");
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        LogUtil.noDebug(TAG + "onStop");
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        LogUtil.noDebug(TAG + "onStart");
    }

    /**
     * Empty override: permission results are not logged or forwarded.
     */
    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }
}

// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): init, login, pay, exit and role report answered locally.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Xiaomi game-center entry point. Every callback is posted to the main looper. Login always
 * succeeds with an account made from the app id; pay answers unpaid unless a test switches it.
 */
public class MiCommplatform {

    /** Pay answer when nothing was paid (the default). */
    public static final int PAY_UNPAID = -18003;
    /** Exit answer: the user confirmed leaving the game. */
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /** Only a test changes this, through setPayResultForTest. */
    private static volatile int payResultForTest = PAY_UNPAID;

    private volatile MiAppInfo appInfo;
    private volatile boolean userAgreed;
    private volatile RoleData lastRoleData;
    private volatile MiBuyInfo lastBuyInfo;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app info and reports the init as done (no login methods, game config 0).
     */
    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        INSTANCE.appInfo = info;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.finishInitProcess(new ArrayList<String>(), 0);
                }
            }
        });
    }

    /**
     * Records that the user accepted the privacy terms.
     */
    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /**
     * Answers code 0 with uid "mi_" + app id and a fresh random session id.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        MiAppInfo info = appInfo;
        String appId = info == null || info.getAppId() == null ? "0" : info.getAppId();
        final MiAccountInfo account = new MiAccountInfo();
        account.setUid("mi_" + appId);
        account.setSessionId(UUID.randomUUID().toString());
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    /**
     * Records the order and answers the pay result (PAY_UNPAID unless a test set another).
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        final int code = payResultForTest;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    /**
     * Answers as if the user confirmed the exit dialog.
     */
    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT_CONFIRMED);
            }
        });
    }

    /**
     * Records the reported role.
     */
    public void submitRoleData(Activity activity, RoleData data) {
        lastRoleData = data;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public RoleData getLastRoleData() {
        return lastRoleData;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    /**
     * Test hook: the code the next miUniPay answers (0 = paid, -18004 = cancelled, ...).
     */
    public static void setPayResultForTest(int code) {
        payResultForTest = code;
    }

    /**
     * Test hook: back to the default answers, recorded values cleared (app info kept).
     */
    public static void resetForTest() {
        payResultForTest = PAY_UNPAID;
        INSTANCE.userAgreed = false;
        INSTANCE.lastRoleData = null;
        INSTANCE.lastBuyInfo = null;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

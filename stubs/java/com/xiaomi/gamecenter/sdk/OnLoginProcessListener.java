// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): login callback.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * code 0 = signed in (account set), -12 = cancelled, -18006 = login already running.
 */
public interface OnLoginProcessListener {

    void finishLoginProcess(int code, MiAccountInfo account);
}

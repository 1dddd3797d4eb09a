// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): pay callback.
package com.xiaomi.gamecenter.sdk;

/**
 * code 0 = paid, -18003 = not paid, -18004 = cancelled, -18006 = pay already running.
 */
public interface OnPayProcessListener {

    void finishPayProcess(int code);
}

// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): exit-dialog callback (name spelled as the code uses it).
package com.xiaomi.gamecenter.sdk;

/**
 * code 10001 = the user confirmed the exit.
 */
public interface OnExitListner {

    void onExit(int code);
}

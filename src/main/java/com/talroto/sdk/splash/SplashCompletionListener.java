/*
 * Passes SplashVideoManager's end-of-playback callback to SplashActivity, which then opens the
 * target activity.
 */
package com.talroto.sdk.splash;

class SplashCompletionListener implements SplashVideoManager.OnCompletionListener {

    final SplashActivity activity;

    SplashCompletionListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.onTimeoutToOpenGameActivity();
    }
}

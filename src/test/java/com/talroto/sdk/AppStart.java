/*
 * Walks the app's startup as a test. It builds the launcher activity and idles the main looper
 * until that activity starts another or shows a dialog. It then prints the visible texts and web
 * page URLs of the window and repeats with the started activity. The walk stops at the first
 * activity that starts nothing, after printing any dialog that is showing.
 */
package com.talroto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README: mvn -q test -Dtest=AppStart): the host's part only. Launches the launcher
 * intent against the backend stand-in, follows each started activity and prints what the app
 * shows, until the first screen that waits for the user. It clicks nothing.
 */
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        server.showPolicy = true;
        System.out.println("backend stand-in: " + server.base());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talroto.sdk", "com.talroto.sdk.splash.SplashActivity");
        while (true) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("activity: " + activity.getClass().getName());
            // idleUntil gives up after 10 seconds of real time. Its result is ignored, so a screen
            // that never settles is still printed and checked.
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                    || (latestDialog() != null && latestDialog().isShowing()));
            show(activity.getWindow().getDecorView(), "  ");
            // getNextStartedActivity consumes the intent peeked above; null means this screen
            // started nothing, and the walk ends.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                Dialog dialog = latestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog: " + dialog.getClass().getName());
                    show(dialog.getWindow().getDecorView(), "  ");
                }
                System.out.println("waiting for the user");
                return;
            }
        }
    }

    private static void show(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtrees. A TextView with
        // empty text prints nothing, and only ViewGroups are descended into.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

/*
 * Checks the launcher splash. Its first content view plays a two-frame animation and nothing is
 * started at once. After three seconds of main-looper time, it starts the consent splash activity
 * from the msdk package and finishes.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroto.sdk.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherPlaysFramesThenOpensConsentSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = c.get();
        // The frame image must be the first child of the activity's content view.
        ImageView frames = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, ((AnimationDrawable) frames.getDrawable()).getNumberOfFrames());
        // No activity may start before the looper is advanced.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Advances the main looper by three seconds, which must be enough for the hand-off to run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.talroto.sdk.msdk.module.views.SplashActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

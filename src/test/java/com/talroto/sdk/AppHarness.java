package com.talroto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.talroto.sdk.msdk.Config;
import com.talroto.sdk.server.BackendStandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Starts the backend stand-in for each test, points the SDK at it, and puts the SDK's static
 * state back as it was when the classes were first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Static, so the first-load values are captured once and kept across every test instance in
     * the run.
     */
    private static Map<Field, Object> pristine;

    protected BackendStandIn server;

    @Before
    public void startBackend() throws Exception {
        // Restored first, so each test starts from the first-loaded statics and not from whatever
        // the previous test left.
        restoreStatics();
        // FileProvider keeps each authority's folders for the process; every test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MiCommplatform.resetForTest();
        server = new BackendStandIn();
        server.start();
        // Set after restoreStatics; done earlier, the restore would put the first-loaded URLs
        // back.
        Config.URL = server.base() + "/ch";
        Config.WK_URL = server.base() + "/wk";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (10 s of real time at most). */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the looper clock 100 ms, so
        // delayed SDK tasks run faster than real time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
        return false;
    }

    /** Runs the action with System.exit blocked; the status it asked for, or null when it did not ask. */
    @SuppressWarnings("removal")
    protected static Integer exitStatusOf(Runnable action) {
        Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other check passes while this manager is installed; only exit is
            // stopped.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The code is stored before throwing, so it is kept even if the action catches the
                // SecurityException itself.
                status[0] = code;
                throw new SecurityException("exit blocked");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit the action asked for
        } finally {
            // The earlier manager comes back even when the action throws something else, which
            // still propagates.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** The game activity, started with every permission granted and already agreed to the policy. */
    protected H5GameActivity startGame() {
        grantPermissions();
        // setup runs create, start, resume and makes the window visible before returning.
        return Robolectric.buildActivity(H5GameActivity.class).setup().get();
    }

    protected static String lastUrl(Activity game) {
        WebView webView = (WebView) game.findViewById(
                game.getResources().getIdentifier("sim_game_h5_wv", "id", game.getPackageName()));
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static boolean gameLoaded(Activity game) {
        String url = lastUrl(game);
        // The game counts as loaded once the last loaded URL contains "/page/game?".
        return url != null && url.contains("/page/game?");
    }

    /** Types the account and password on the SDK's login page and taps its login button. */
    protected static void typeLogin(Dialog login, String name, String pwd) {
        ((android.widget.TextView) view(login, "sim_login_home_username")).setText(name);
        ((android.widget.TextView) view(login, "sim_login_home_pwd")).setText(pwd);
        view(login, "sim_login_home_loginBtn").performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's view with the given id name. */
    protected static View view(Dialog dialog, String idName) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    /** The first view of the tree, the root first, that passes the test; null when none does. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        // Depth-first, children in index order, so the shallowest leftmost match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static WebView webViewIn(View root) {
        return (WebView) find(root, v -> v instanceof WebView);
    }

    /** Calls a method of the WebView's JavaScript bridge as the page would; the method's result. */
    protected static Object callBridge(WebView webView, String bridge, String method, Object... args)
            throws Exception {
        Object js = shadowOf(webView).getJavascriptInterface(bridge);
        for (Method m : js.getClass().getMethods()) {
            // The first public method with that name and argument count is called; with overloads
            // of the same count, which one comes first in getMethods is unspecified.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // An exception thrown by the method arrives wrapped in InvocationTargetException.
                return m.invoke(js, args);
            }
        }
        throw new AssertionError("no " + method);
    }

    /** callBridge from a thread of its own, as the WebView's bridge thread calls the page's methods. */
    protected static Object callBridgeFromPage(WebView webView, String bridge, String method, Object... args)
            throws Exception {
        ExecutorService bridgeThread = Executors.newSingleThreadExecutor();
        try {
            // get waits for the call and rethrows its failure wrapped in ExecutionException.
            return bridgeThread.submit(() -> callBridge(webView, bridge, method, args)).get();
        } finally {
            bridgeThread.shutdown();
        }
    }

    /** Every static, non-final field of the app's classes back to its first-loaded value. */
    private static void restoreStatics() throws Exception {
        if (pristine == null) {
            pristine = new HashMap<>();
            // The path is relative to the working directory, so the tests must run from the module
            // root after compiling.
            Path classes = Paths.get("target", "classes");
            try (Stream<Path> files = Files.walk(classes)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String name = classes.relativize(p).toString();
                    // Only files under com/talroto are taken, with the platform separator, so
                    // other libraries' statics are left alone.
                    if (!name.startsWith("com" + File.separator + "talroto") || !name.endsWith(".class")) {
                        continue;
                    }
                    // forName also initializes the class, so its static initializers run here;
                    // nested classes keep their $ names and load too.
                    Class<?> c = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'));
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        // Static finals are skipped because Field.set cannot change them.
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                            f.setAccessible(true);
                            pristine.put(f, f.get(null));
                        }
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : pristine.entrySet()) {
            // Only the reference is put back; a captured object that was changed in place keeps
            // its changes.
            e.getKey().set(null, e.getValue());
        }
    }
}

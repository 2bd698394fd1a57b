package com.android.cheyou;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyou.services.XMPPServices;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part that Android would do (binding XMPPServices, running the main looper while
 * the app's requests come back) and reads the screen.
 */
public final class Ui {

    private Ui() {
    }

    /** Creates XMPPServices and hands its binder to every bindService, as Android does. */
    public static XMPPServices bindXmppService() {
        // Each test is a fresh process on Android: the service's preferences are those of this test's app.
        try {
            // sharedPreferences is static (it is set with a null instance), so without this reset
            // the service would keep the preferences that an earlier test in this JVM loaded.
            Field prefs = XMPPServices.class.getDeclaredField("sharedPreferences");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Also static; it is cleared so that no key from an earlier test carries over into this
        // one.
        HttpUtilsFacade.persistenceKey = null;
        XMPPServices service = Robolectric.buildService(XMPPServices.class).create().get();
        // Any bindService to this component now gets this instance's binder, so the app and the
        // test use the same service object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XMPPServices.class), service.onBind(null));
        return service;
    }

    static {
        // Under GraphicsMode NATIVE the graphics look up the java.nio buffer classes once, on the thread
        // that first needs them; on an image loader's thread (cancelled and interrupted) that lookup
        // aborts or hangs the JVM now and then. It is done here first, on the test's main thread, when
        // a test first uses this helper (binding the service or launching the app, before any screen).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** Starts the app from its launcher entry in the manifest. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible before it returns.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The fragment that MainActivity shows as page i (its pages are made anew at each log-in and log-out). */
    public static Fragment page(Activity main, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(i);
    }

    /** Answers the permission request that the app made last, granting it, as Android does after a tap on allow. */
    public static void grantAsked(Activity a) throws Exception {
        answerAsked(a, PackageManager.PERMISSION_GRANTED);
    }

    /** Answers the last permission request through the activity's result for it, as Android does, which closes the request. */
    public static void answerAsked(Activity a, int answer) throws Exception {
        ShadowActivity.IntentForResult asked = asked(a);
        // The answer names the same permissions as the request, in the same order, with one result
        // for each.
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is made before the result is delivered, so permission checks in the app's
            // callback already see it. A denial grants nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Ends the last permission request with no answer, as Android does when the question is interrupted. */
    public static void interruptAsked(Activity a) throws Exception {
        // Null data with RESULT_CANCELED reaches the app's callback as empty permission and result
        // arrays.
        shadowOf(a).receiveResult(asked(a).intent, Activity.RESULT_CANCELED, null);
    }

    private static ShadowActivity.IntentForResult asked(Activity a) throws Exception {
        settle(100); // the user reads the question; the screen that asked may close meanwhile
        // This takes the request off the shadow's queue, so each request can be answered only
        // once.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction())) {
            throw new AssertionError("no permission request open: " + asked.intent);
        }
        return asked;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first lets results posted by worker threads run before the condition is read.
            // Even with a timeout of 0 there is one idle and one check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested after the check, so a condition that holds on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run for a while. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // With ms of 0 or less, the looper is not idled at all.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the TextViews (buttons included) under a view that show on the screen. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // GONE or INVISIBLE hides the whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and so are views with no part inside the window (off screen or
        // of zero size).
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}

/*
 * Part of the start (see WeexHostExample): no Weex host is served, so this does the host's part for
 * TestModule under Robolectric, as Weex and Android would join them.
 */
package com.selravel.office;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import uk.co.senab2.photoview2.PhotoView;

import static org.robolectric.Shadows.shadowOf;

/**
 * One host per test or run. call invokes a module method and, for UI-thread methods, builds the
 * screen the module started. settle pumps the main looper while background work finishes. step
 * acts on that screen and, once the screen finishes, close destroys it and passes its result back
 * to the module. All of these share the screen, handedOn and requestCode fields, so a later call
 * replaces what an earlier one left.
 */
public class WeexHost {

    /**
     * A fully set-up activity that serves as the module's context; activities the module starts
     * from it are queued on its shadow for startRequested to pick up.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final TestModule module = new TestModule();
    /**
     * Null until a call starts an activity named by class; it then holds only the most recent
     * screen.
     */
    public ActivityController<? extends Activity> screen;
    /**
     * Keeps the last intent that named no component, such as a video handed to another app; such
     * an intent is never launched.
     */
    public Intent handedOn;
    /**
     * A plain startActivity arrives here as -1, because Android routes it through
     * startActivityForResult with that code, and close then skips onActivityResult.
     */
    private int requestCode;

    public WeexHost() {
        // Every call on this host then works against the one activity built above.
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    // the global events that the module fired, as the Weex stand-in logged them
    public List<String> events() {
        List<String> events = new ArrayList<>();
        // Reads every entry logged under this tag in log order, so the list grows across all calls
        // in one test.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("WXSDKInstance")) {
            events.add(log.msg);
        }
        return events;
    }

    // calls a JS method as the bridge does (off the UI thread unless uiThread), then starts what it asked for
    public Object call(String name, String json) throws Exception {
        // getMethods also returns inherited public methods; the first annotated method with a
        // matching name wins, and overloads are not told apart.
        for (final Method method : TestModule.class.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod == null || !method.getName().equals(name)) {
                continue;
            }
            // A method with parameters always gets exactly two arguments: the parsed JSON and an
            // empty JSCallback subclass. For example, "{}" becomes an empty JSONObject.
            final Object[] args = method.getParameterCount() == 0 ? new Object[0]
                    : new Object[]{JSON.parseObject(json), new JSCallback() { }};
            // A method not marked uiThread runs on a new thread and is awaited; its exceptions
            // come back wrapped in ExecutionException. This path returns without looking for a
            // started screen.
            if (!jsMethod.uiThread()) {
                FutureTask<Object> task = new FutureTask<>(() -> method.invoke(module, args));
                new Thread(task).start();
                return task.get();
            }
            // A UI-thread method runs on the caller's thread, so anything it started is already
            // queued when startRequested looks.
            Object result = method.invoke(module, args);
            startRequested();
            return result;
        }
        throw new NoSuchMethodException(name);
    }

    private void startRequested() throws ClassNotFoundException {
        // Takes and consumes only the next recorded start, whether it came from startActivity or
        // startActivityForResult; null means the call started nothing.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null) {
            return;
        }
        // An intent with no component is recorded but not started, and screen and requestCode keep
        // their old values.
        if (asked.intent.getComponent() == null) {
            handedOn = asked.intent;
            return;
        }
        requestCode = asked.requestCode;
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screenClass =
                Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the new screen through create, start and resume with the module's intent,
        // and the result replaces any earlier screen.
        screen = Robolectric.buildActivity(screenClass, asked.intent).setup();
    }

    // runs the main looper, with short sleeps for download and image threads, until done or timeoutMs
    public boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, so background download and image threads keep running
        // between rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // done is checked again for the return value. With () -> false the loop always waits
            // the full timeout and returns false, so it serves as a plain pause, for example about
            // 15 rounds for 300 ms.
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return done.getAsBoolean();
            }
            Thread.sleep(20);
        }
    }

    // a user's step on the shown screen: back, tap, longpress, save, cancel, dismiss
    public void step(String step) throws InterruptedException {
        switch (step) {
            case "back":
                // The toolbar's navigation button is an ImageButton, so it is clicked when shown.
                // If isBackArrow hid it, or the screen has no toolbar, find returns null and
                // onBackPressed is used instead.
                ImageButton arrow = find(screen.get().findViewById(R.id.toolbar), ImageButton.class);
                if (arrow != null) {
                    arrow.performClick();
                } else {
                    screen.get().onBackPressed();
                }
                break;
            case "tap":
                PhotoView photo = currentPhoto();
                long now = SystemClock.uptimeMillis();
                // A down and an up event at the centre, 50 ms apart, far below the long-press
                // timeout.
                float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
                photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "longpress":
                // Fires the long-click listener directly, without touch events.
                currentPhoto().performLongClick();
                break;
            case "save":
            case "cancel":
                // Takes the most recently created popup, normally the one the preceding longpress
                // opened.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                popup.getContentView().findViewById("save".equals(step) ? R.id.popwin_save_img : R.id.popwin_cancel_img).performClick();
                break;
            case "dismiss":
                ShadowDialog.getLatestDialog().dismiss();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        // Every step is followed by about 300 ms of looper and background work before the screen
        // is checked.
        settle(() -> false, 300);
        // Only a screen that finished during this step is closed here; in other cases the caller
        // has to call close.
        if (screen != null && screen.get().isFinishing()) {
            close();
        }
    }

    // destroys the finished screen and hands its result to the module, as the host does
    public void close() {
        // Runs the remaining lifecycle callbacks, so the screen's onDestroy work is done before
        // the result is passed on.
        screen.pause().stop().destroy();
        // Skipped for screens opened with startActivity (-1); otherwise the module receives the
        // code, result code and intent that the screen set.
        if (requestCode >= 0) {
            ShadowActivity closed = shadowOf(screen.get());
            module.onActivityResult(requestCode, closed.getResultCode(), closed.getResultIntent());
        }
    }

    public PhotoView currentPhoto() {
        // instantiateItem returns the adapter's fragment for the current page, which already
        // exists once the pager is laid out. The fragment's root view must be a PhotoView, or the
        // cast throws.
        ViewPager pager = find(screen.get().getWindow().getDecorView(), ViewPager.class);
        return (PhotoView) ((android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first from the given view and returns the first match in child order. A
        // null view, or no match, gives null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

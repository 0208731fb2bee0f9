package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.host.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run as a phone would run it (README: {@code mvn -B test -Dtest=StartApp}). It
 * starts the local servers and points the app at them, lets Robolectric create the application
 * (its providers first, as a phone does), grants the permissions SplashActivity asks for, launches
 * the activity the launcher intent names and follows every activity the current one starts,
 * printing each screen it reaches: the activity's name, its visible texts and those of the dialogs
 * over it. It asserts nothing.
 */
@RunWith(AppRunner.class)
public class StartApp {

    /** How long a screen may take to move on (the splash ad gives up after 5 s). */
    private static final int SETTLE_SECONDS = 8;

    private static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the application exists, so App.onCreate already talks to the local servers.
        server = LocalServer.startForApp();
        System.out.println("local servers at " + server.url());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Frames (and the app's endless animations) advance only with the clock this start moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName() + " created");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        List<String> reached = new ArrayList<>();
        while (next != null && next.getComponent() != null) {
            String name = next.getComponent().getClassName();
            if (reached.contains(name)) {
                break;
            }
            reached.add(name);
            if (previous != null) {
                previous.pause();
            }
            ActivityController<? extends Activity> current =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            next = settle(current.get());
            printScreen(reached.size(), current.get());
            previous = current;
        }
        System.out.println("== no further screen; the start ends");
    }

    /** Runs the main looper until the activity starts another one, or for SETTLE_SECONDS. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < SETTLE_SECONDS * 4; i++) {
            // Replies of the local servers arrive on other threads and post to the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        return null;
    }

    private static void printScreen(int index, Activity activity) {
        System.out.println("== screen " + index + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   [dialog " + dialog.getClass().getName() + "]");
                texts.clear();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                for (String text : texts) {
                    System.out.println("      " + text);
                }
            }
        }
    }

    /** Texts of the views the user can see: shown, on screen and not empty. */
    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (!(view instanceof ViewGroup) && view.isSelected()
                && !TextUtils.isEmpty(view.getContentDescription())) {
            out.add("[selected: " + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

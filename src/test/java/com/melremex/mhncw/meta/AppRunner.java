package com.melremex.mhncw.meta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Drives the app under Robolectric the way a player would: screens, dialogs, taps. */
public final class AppRunner {
    private static StandInServer server;
    /** Exit statuses the app asked for; System.exit is trapped so a run can go on and read them. */
    public static final List<Integer> exits = new ArrayList<>();

    static {
        // On Java 18 and later this needs the JVM flag -Djava.security.manager=allow, else it
        // throws UnsupportedOperationException. Both checkPermission overrides allow everything,
        // so only exits are ever stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Only exits with a com.common. frame on the stack are trapped; any other, such as
                // the test runner's own, goes through.
                if (!StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().startsWith("com.common.")))) {
                    return;
                }
                // The status is recorded before the throw, so it is kept even when the caller
                // catches the exception.
                exits.add(status);
                // Throwing stops the exit; the exception surfaces from the app call that made it,
                // such as a tap.
                throw new SecurityException("the app left with System.exit(" + status + ")");
            }
        });
    }

    private AppRunner() {
    }

    /** The stand-in of the maker's servers, started once for the whole run. */
    public static synchronized StandInServer server() throws Exception {
        // Lazy and synchronized: one server for the whole JVM, so every test in a run shares it
        // and whatever was put in it.
        if (server == null) {
            server = new StandInServer().start();
        }
        return server;
    }

    /** Runs the main looper for about this long while background threads work; the fake clock keeps up with real time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            long now = System.currentTimeMillis();
            // Each step moves the fake clock on by the real time since the last step, at least 1
            // ms, so delayed posts come due as they would live.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            try {
                // The 10 ms sleep gives background threads real time to post to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop still runs to its end time.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs what is due now, including posts made during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The Intent must name a component; an implicit Intent has none and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A player in China (run the test with qualifiers "zh-rCN") starts the app, agrees to the
     * privacy consent and gets to the game screen, which this gives back.
     */
    public static GameAct startGame() throws Exception {
        server();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // Up to 60 tries 250 ms apart, about 15 s, for "同意" to appear; if it never does, the loop
        // ends without tapping.
        for (int i = 0; i < 60 && !tap(top(start), "同意"); i++) {
            idle(250);
        }
        Intent next = null;
        // Up to 100 waits of 200 ms, about 20 s, for the next screen; if none starts, next stays
        // null and start(next) fails.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(200);
            next = shadowOf(start).getNextStartedActivity();
        }
        // The cast expects the screen after the consent to be GameAct.
        GameAct game = (GameAct) start(next);
        idle(500);
        return game;
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is seen; once it is dismissed, this gives null even if an older
        // dialog still shows.
        return d != null && d.isShowing() ? d : null;
    }

    /** The view a player sees on top: the showing dialog's window, else the activity's. */
    public static View top(Activity activity) {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view's whole subtree is skipped, so only what a player can see is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the visible view whose text is this one; false when there is none. */
    public static boolean tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            return false;
        }
        // performClick runs the listener at once; the 200 ms idle then lets what it posted run.
        v.performClick();
        idle(200);
        return true;
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact text match; the first hit in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View root, File file) throws Exception {
        // At least 1x1, so createBitmap does not fail on a view not yet laid out.
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens when it is not there yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

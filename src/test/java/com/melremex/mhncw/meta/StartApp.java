package com.melremex.mhncw.meta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the app as Android would, with the stand-in server up,
 * follows each screen it opens, prints each screen's visible texts and writes it as a PNG under
 * target/screens/. On the privacy consent it taps the player's "同意", then "进入游戏".
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        AppRunner.server();
        Activity activity = Robolectric.buildActivity(StartAct.class).setup().get();
        // At most 5 screens; the walk stops early when a screen starts nothing.
        for (int screen = 0; activity != null && screen < 5; screen++) {
            AppRunner.idle(1500);
            show(activity);
            // Both buttons are tried on every screen, 同意 before 进入游戏; a button not on screen is
            // skipped.
            for (String button : new String[] {"同意", "进入游戏"}) {
                if (AppRunner.tap(AppRunner.top(activity), button)) {
                    System.out.println("[start] tapped " + button);
                    AppRunner.idle(1500);
                    show(activity);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An Intent without a component can't be started by class name, so the walk ends
            // there.
            activity = next == null || next.getComponent() == null ? null : AppRunner.start(next);
        }
        // Three more seconds, so that the game's start-up messages arrive before they are printed.
        AppRunner.idle(3000);
        for (String[] m : UnityPlayer.getMessages()) {
            System.out.println("[start] game told: " + String.join(" | ", m));
        }
    }

    private void show(Activity activity) throws Exception {
        View top = AppRunner.top(activity);
        // Example: the third shot, taken on the game screen, is "03-GameAct.png"; one counter runs
        // across all screens, so the files sort in the order shown.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        AppRunner.screenshot(top, file);
        System.out.println("[start] screen " + activity.getClass().getName() + (AppRunner.dialog() != null ? " + dialog" : "")
                + " -> " + file + "\n        texts: " + AppRunner.texts(top));
    }
}

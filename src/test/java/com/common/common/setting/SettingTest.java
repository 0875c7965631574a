package com.common.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.melremex.mhncw.meta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The game opens the settings screen: its title, the personalised-ads switch (on by default), the
 * feedback entry and the app filing number from banhao.txt; turning the switch off is kept, the
 * 了解更多 link explains personalised ads, and the feedback entry opens the feedback screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingTest {

    @Test
    public void settingsShowSwitchAndEntries() throws Exception {
        GameAct game = AppRunner.startGame();

        // The screen is only asked for here; Robolectric records the intent instead of launching
        // it.
        GameActHelper.startSettingStatic("设置");
        AppRunner.idle(100);
        // The test starts the settings activity from the recorded intent.
        Activity settings = AppRunner.start(shadowOf(game).getNextStartedActivity());
        View root = settings.getWindow().getDecorView();
        assertTrue(AppRunner.texts(root).containsAll(List.of("设置", "个性化广告推荐", "意见反馈", "APP备案号", "ICP备00000000号-0A")));
        SwitchCompat personalAds = settings.findViewById(R.id.sw_personal_ads);
        assertTrue(personalAds.isChecked());

        // A touch rather than setChecked, since the switch keeps only changes the user pressed.
        touch(personalAds);
        // "0" is what turning personalised ads off saves.
        assertEquals("0", SharedPreferencesUtil.getInstance().getString("show_personalizedad", ""));

        TextView desc = settings.findViewById(R.id.tv_personal_ads_desc);
        Spanned text = (Spanned) desc.getText();
        // One past the start, so the point lies inside the link and not on the edge where a span
        // ending just before it would match as well.
        int at = text.toString().indexOf("了解更多") + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(desc);
        AppRunner.idle(100);
        // The explanation opens as a dialog above the settings, so the top window is searched.
        assertTrue(AppRunner.texts(AppRunner.top(settings)).stream().anyMatch(t -> t.contains("保护您的个人信息")));
        // Dismissed so the later tap reaches the settings screen.
        AppRunner.dialog().dismiss();

        assertTrue(AppRunner.tap(root, "意见反馈"));
        // The settings activity, not the game, starts the feedback screen.
        assertEquals("com.common.activity.FeedBackActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger tap (the switch keeps only pressed changes). */
    private static void touch(View v) {
        // Down and up share one down time; the up comes 50 ms later, as a tap would.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the switch's listener run and save before the caller checks.
        AppRunner.idle(100);
    }
}

/*
 * Drives the static entry points of GameActHelper and UserGameHelper against a game that is
 * started once for the whole class. It checks three things: what those calls return, which
 * activities they start, and which messages they send back through UnityPlayer. startOnce puts the
 * online params and a server share entry in place before the first start, so every test sees
 * level_cap=30 and the configured share text. Tests share the one app and its message list, so
 * each takes a mark first and reads only later messages through heard/heardMap. heard/heardMap
 * poll with AppRunner.idle so background work can answer.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.game.feed.Cocos2dxAdsView;
import com.common.standin.GameEndpoints;
import com.common.standin.OnlineConfigEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Unity game calls GameActHelper's statics on a started app (China) and hears back through
 * UnityPlayer.UnitySendMessage. The app starts once for the class (the SDK keeps its state in
 * statics, as in one process); each test reads only the messages sent after its own calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameActHelperTest {
    /**
     * Used both as the ShareUrl online param and as the base of the server's share link; the
     * server link adds ?from=cfg, so the share test can tell which source the text came from.
     */
    private static final String SHARE_URL = "http://127.0.0.1:18810/share/mhncw";
    /**
     * Null until the first startOnce; after that, every test in the class reuses this started
     * game.
     */
    private static GameAct game;
    private static Instrumentation instrumentation;

    @Before
    public void startOnce() throws Exception {
        // The null check runs setup once per class: the params and share entry must be on the
        // server before startGame, so the app reads them while starting.
        if (game == null) {
            AppRunner.server().area(OnlineConfigEndpoints.class).putParam("ShareUrl", SHARE_URL)
                    .putParam("level_cap", "30");
            // Registers the server-side share entry under the app key with its own link and title
            // text; the second half of the share test expects exactly this text and link.
            AppRunner.server().area(GameEndpoints.class).putShare(UserAppHelper.getUmengAppKey(), null, SHARE_URL + "?from=cfg", "一起来闯关", "", "");
            game = AppRunner.startGame();
            instrumentation = InstrumentationRegistry.getInstrumentation();
        }
    }

    private static int mark() {
        // The current message count; pass it to heard so that messages sent by earlier tests or
        // earlier steps are skipped.
        return UnityPlayer.getMessages().size();
    }

    /** The message the game heard under this name since the mark, waiting for background work. */
    private static String heard(int mark, String method) {
        // Polls up to 100 rounds with 50 ms of idling between them and returns the payload of the
        // first matching message after the mark. Each entry reads as {target object, method name,
        // payload}.
        for (int i = 0; i < 100; i++) {
            // Re-read on each round so that messages sent during the last idle are seen.
            List<String[]> all = UnityPlayer.getMessages();
            for (String[] m : all.subList(mark, all.size())) {
                if (m[1].equals(method)) {
                    // A matching method sent to any other object fails the test instead of being
                    // skipped.
                    assertEquals(UnityActivity.CALLBACK_OBJECT, m[0]);
                    return m[2];
                }
            }
            AppRunner.idle(50);
        }
        fail("the game heard no " + method);
        return null;
    }

    private static JSONObject heardMap(int mark, String method) throws Exception {
        // Payloads of these callbacks are JSON objects; a payload that is not an object makes the
        // JSONObject constructor throw.
        return new JSONObject(heard(mark, method));
    }

    /** The activity the game screen started last (kept by the Instrumentation it was started with). */
    private static Intent nextStarted() {
        // getNextStartedActivity is called by reflection on the instrumentation's shadow. It
        // removes what it returns, so each call yields the next recorded start and older starts
        // are not seen twice.
        return ReflectionHelpers.callInstanceMethod(ShadowInstrumentation.class, Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    @Test
    public void sdkResultsReachTheGameAsJson() throws Exception {
        int mark = mark();
        UserGameHelper.setVideoButtonStatus(3);
        List<Map<String, String>> gifts = new ArrayList<>();
        Map<String, String> gift = new HashMap<>();
        gift.put("orderId", "g1");
        gifts.add(gift);
        UserGameHelper.getQryGivenGiftCallback(gifts);

        // The status number is wrapped as {"status":3} before it reaches the game.
        assertEquals(3, heardMap(mark, "setVideoButtonStatus").getInt("status"));
        // A list of string maps arrives as a JSON array of objects with the same keys.
        JSONArray list = new JSONArray(heard(mark, "getQryGivenGiftCallback"));
        assertEquals("g1", list.getJSONObject(0).getString("orderId"));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // Version name and label must match what the package manager reports for the running game.
        assertEquals(game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName, GameActHelper.getVersionName());
        assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(), GameActHelper.getAppNameStatic());
        JSONObject info = new JSONObject(GameActHelper.getDeviceInfo());
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, info.getInt("pixelWidth"));
        // 0 = DeviceType.UUID：每台设备一个，再问不变
        String uuid = GameActHelper.getDeviceMsg(0);
        // The id must be non-empty and stable across calls.
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, GameActHelper.getDeviceMsg(0));
        // 应用图标写成 PNG 文件，游戏拿到路径
        File icon = new File(GameActHelper.getAppIconPathStatic());
        // Decoding the written file proves it is a real image; the test expects it to be 48 px
        // wide.
        assertEquals(48, BitmapFactory.decodeFile(icon.getPath()).getWidth());
    }

    @Test
    public void onlineParamsComeFromTheServer() {
        assertEquals("30", GameActHelper.getOnlineConfigParams("level_cap"));
        // An unknown param reads as "", not null, so the game needs no null check.
        assertEquals("", GameActHelper.getOnlineConfigParams("no_such_param"));
        // getShareUrl returns the ShareUrl online param, not the server share entry's link.
        assertEquals(SHARE_URL, GameActHelper.getShareUrl());
    }

    @Test
    public void shareBySystemOpensTheChooserAndTellsTheGame() throws Exception {
        int mark = mark();
        GameActHelper.shareAppBySys("一起玩", "来挑战我", SHARE_URL);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The SEND intent inside the chooser joins message and URL with one space; the title is
        // not part of the text.
        assertEquals("来挑战我 " + SHARE_URL, send.getStringExtra(Intent.EXTRA_TEXT));
        // The game is told of the share with platType 0.
        assertEquals(0, heardMap(mark, "afterShareApp").getInt("platType"));

        // 分享服务器给的文案和链接
        GameActHelper.shareApp(0, "分享", "来玩", "", null);
        // The server share lookup runs in the background, so idle before reading the started
        // activity; the text passed in this call does not appear in the result.
        AppRunner.idle(200);
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起来闯关 " + SHARE_URL + "?from=cfg", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAndFeedbackItsPage() throws Exception {
        int mark = mark();
        GameActHelper.showEvaluate();
        // Rating opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + game.getPackageName(), nextStarted().getDataString());
        // afterShareApp is also sent here, with an empty object.
        assertEquals(0, heardMap(mark, "afterShareApp").length());

        GameActHelper.showFeedback();
        AppRunner.idle(200);
        assertEquals("com.common.activity.FeedBackActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void gamePrefsAndSoundSwitch() {
        // Starts at 1 with no saved value; setting the TagSound int pref to 0 turns it off, so the
        // switch reads that pref.
        assertEquals(1, GameActHelper.getGameSoundSwitch());
        GameActHelper.setGameUserDefalutIntValue(game, "TagSound", 0);
        GameActHelper.setGameUserDefalutStringValue(game, "nick", "阿龙");
        assertEquals(0, GameActHelper.getGameSoundSwitch());
        assertEquals("阿龙", GameActHelper.getGameUserDefalutStringValue(game, "nick", ""));
    }

    @Test
    public void soundEffectsPlay() throws Exception {
        File fx = new File(game.getCacheDir(), "coin.ogg");
        // A one-byte file only has to exist; the shadow pool never decodes it.
        Files.write(fx.toPath(), new byte[]{1});
        // The private SoundPool is reached by reflection so that its shadow can report loads and
        // playbacks.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameActHelper.class, "sCocos2dSound"), "mSoundPool");
        // 未预加载：加载完成后才播放
        assertEquals(0, GameActHelper.playEffect(fx.getPath(), false));
        assertFalse(shadowOf(pool).wasPathPlayed(fx.getPath()));
        shadowOf(pool).notifyPathLoaded(fx.getPath(), true);
        assertTrue(shadowOf(pool).wasPathPlayed(fx.getPath()));
        // 已加载的音效立即播放
        assertTrue(GameActHelper.playEffect(fx.getPath(), false) > 0);
        // Two playbacks in total: the deferred one and this direct one.
        assertEquals(2, shadowOf(pool).getPathPlaybacks(fx.getPath()).size());
        // 不存在的音效文件
        assertEquals(-1, GameActHelper.playEffect("sound/none.ogg", false));
    }

    @Test
    public void clipboardAndVibrate() {
        GameActHelper.copyMsgToClipboard("邀请码 8HX2");
        // The clipboard write is posted, so idle before reading it back.
        AppRunner.idle(100);
        assertEquals("邀请码 8HX2", GameActHelper.getClipboardMsg());

        // VIBRATE 是普通权限，安装时即授予
        shadowOf(UserApp.curApp()).grantPermissions(Manifest.permission.VIBRATE);
        GameActHelper.vibrateStatic(10, 3);
        // Arguments 10 and 3 lead to a 70 ms vibration on the shadow vibrator.
        assertEquals(70, shadowOf((Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void screenOrientationAndBrightness() {
        // Argument 0 asks for landscape; the change is posted to the activity, hence the idle.
        GameActHelper.changeScreenOrientation(0);
        AppRunner.idle(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

        GameActHelper.setScreenBrightness(80);
        AppRunner.idle(100);
        // 80 is taken as a percentage: the window attribute becomes 0.8, and the getter turns it
        // back into 80.
        assertEquals(0.8f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(80, GameActHelper.getScreenBrightness());
    }

    @Test
    public void cloudArchiveUploadThenPull() throws Exception {
        int mark = mark();
        GameActHelper.uploadCloudArchive("{\"level\":12,\"gold\":300}", "slot1");
        JSONObject up = heardMap(mark, "uploadCloudArchiveCallback");
        // Code 1 means the upload succeeded; the key is echoed so the game can match the callback
        // to its slot.
        assertEquals(1, up.getInt("code"));
        assertEquals("slot1", up.getString("key"));

        mark = mark();
        GameActHelper.pullCloudArchive("slot1");
        JSONObject pull = heardMap(mark, "pullCloudArchiveCallback");
        assertEquals(1, pull.getInt("code"));
        assertEquals("slot1", pull.getString("key"));
        // The stored string comes back unchanged, including its JSON quoting.
        assertEquals("{\"level\":12,\"gold\":300}", pull.getString("value"));
    }

    @Test
    public void cloudArchivePullWithNothingStored() throws Exception {
        int mark = mark();
        GameActHelper.pullCloudArchive("never_saved");
        JSONObject pull = heardMap(mark, "pullCloudArchiveCallback");
        // A key with nothing stored still counts as success (code 1), with an empty value and its
        // own message.
        assertEquals(1, pull.getInt("code"));
        assertEquals("get cloud archive success,data empty", pull.getString("msg"));
        assertEquals("", pull.getString("value"));

        // 没有 key 时服务器拒绝，游戏收到失败
        mark = mark();
        GameActHelper.pullCloudArchive("");
        // An empty key gets code 0 from the server.
        assertEquals(0, heardMap(mark, "pullCloudArchiveCallback").getInt("code"));
    }

    @Test
    public void aigcAnswersWithTheAccessKeyAndRefusesAWrongSecret() throws Exception {
        // Registers the key pair the server accepts; the request below signs with this secret.
        AppRunner.server().area(GameEndpoints.class).putAigcAccessKey("ak-game", "sk-game");
        int mark = mark();
        GameActHelper.startAskAIGCStatic("ak-game", "sk-game", "0", "", "", "{\"messages\":[{\"role\":\"user\",\"content\":\"讲个谜语\"}]}");
        JSONObject answer = heardMap(mark, "aigcAskCallback");
        assertEquals("1", answer.getString("code"));
        // msg is itself a JSON string; its data.content echoes the user message, which shows the
        // request reached the server intact.
        assertEquals("讲个谜语", new JSONObject(answer.getString("msg")).getJSONObject("data").getString("content"));

        mark = mark();
        GameActHelper.startAskAIGCStatic("ak-game", "wrong", "0", "", "", "{\"prompt\":\"hi\"}");
        JSONObject refused = heardMap(mark, "aigcAskCallback");
        // A wrong secret is refused: code "0", and msg carries the request error's name.
        assertEquals("0", refused.getString("code"));
        assertTrue(refused.getString("msg").contains("AuthFailureError"));
    }

    @Test
    public void resourceUpdateGivesTheNewRoot() throws Exception {
        GameEndpoints server = AppRunner.server().area(GameEndpoints.class);
        server.putResUpdate(game.getPackageName(), GameActHelper.getVersionName(), "http://127.0.0.1:18810/res/v2");
        // The first call has nothing yet: it returns "0" and starts the lookup. The loop then
        // polls for up to 100 rounds of 50 ms.
        assertEquals("0", GameActHelper.getZipDownLoadUrlStatic());
        String url = "0";
        for (int i = 0; i < 100 && url.equals("0"); i++) {
            AppRunner.idle(50);
            url = GameActHelper.getZipDownLoadUrlStatic();
        }
        // The returned root ends with a slash added to the registered URL.
        assertEquals("http://127.0.0.1:18810/res/v2/", url);
        // The first request the server saw carried the app version as appver.
        assertEquals(GameActHelper.getVersionName(), new JSONObject(server.resRequests.get(0)).getString("appver"));
    }

    @Test
    public void locationAndCountryByIp() throws Exception {
        int mark = mark();
        GameActHelper.getLocationByIpStatic();
        // With no location registered for the address, the answer is code "0".
        assertEquals("0", heardMap(mark, "locationByIpCallback").getString("code"));

        // Registers a location and a country code for the loopback address the app calls from.
        AppRunner.server().area(GameEndpoints.class).putIpLocation("127.0.0.1", "中国", "广东", "深圳").putIpCountryCode("127.0.0.1", "CN");
        mark = mark();
        GameActHelper.getLocationByIpStatic();
        JSONObject location = heardMap(mark, "locationByIpCallback");
        assertEquals("1", location.getString("code"));
        assertEquals("深圳", new JSONObject(location.getString("msg")).getString("city"));

        GameActHelper.getOnlineOsCountryCode();
        // Reuses the earlier mark; that is safe because this callback name appears only once after
        // it.
        assertEquals("CN", heardMap(mark, "OnlineIsoCountryCodeCallback").getString("result"));
    }

    @Test
    public void unzipAndFiles() throws Exception {
        File zip = new File(game.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An explicit directory entry, followed by a file inside it.
            out.putNextEntry(new ZipEntry("lv/"));
            out.putNextEntry(new ZipEntry("lv/1.json"));
            out.write("{\"n\":1}".getBytes(StandardCharsets.UTF_8));
            // 没有目录条目的嵌套文件
            out.putNextEntry(new ZipEntry("lv/deep/2.json"));
            out.write("{\"n\":2}".getBytes(StandardCharsets.UTF_8));
        }
        int mark = mark();
        GameActHelper.unZipPathToPath(zip.getPath(), game.getCacheDir().getPath());
        // info holds the directory the archive was unpacked into; the paths below are built from
        // it.
        JSONObject done = heardMap(mark, "unZipPathToPathCallback");
        assertEquals(1, done.getInt("code"));
        assertTrue(GameActHelper.fileExists(done.getString("info") + "/lv/1.json"));
        assertEquals("{\"n\":2}", new String(Files.readAllBytes(
                new File(done.getString("info"), "lv/deep/2.json").toPath()), StandardCharsets.UTF_8));

        mark = mark();
        GameActHelper.unZipPathToPath(new File(game.getCacheDir(), "none.zip").getPath(), game.getCacheDir().getPath());
        // A missing archive is reported with code 0 instead of an exception.
        assertEquals(0, heardMap(mark, "unZipPathToPathCallback").getInt("code"));

        // Looks in the APK assets, not the file system.
        assertTrue(GameActHelper.fileAssetsExists("privacy.html"));
        assertFalse(GameActHelper.fileAssetsExists("none.html"));
    }

    @Test
    public void feedWidgetAndIconAdLayersAreInitialised() {
        // Returns a tag; the view added to the frame layout stores it in its viewTage field.
        int tag = GameActHelper.createAdsWidget();
        AppRunner.idle(100);
        Cocos2dxAdsView widget = null;
        for (int i = 0; i < game.getUnityFrameLayout().getChildCount(); i++) {
            View child = game.getUnityFrameLayout().getChildAt(i);
            // The last child whose tag matches is kept.
            if (child instanceof Cocos2dxAdsView && ReflectionHelpers.<Integer>getField(child, "viewTage") == tag) {
                widget = (Cocos2dxAdsView) child;
            }
        }
        assertNotNull(widget);
        // 没有在线配置 ADVNewFeedIconInfo 时不展示图标广告
        assertEquals(0, GameActHelper.loadAndShowNewIconAndStreamerAdsStatic("pos1", 0, 0, 0, 100, 100));
    }

    @Test
    public void absentWatchAndRankListModulesGiveTheirNoProviderAnswer() throws Exception {
        int mark = mark();
        GameActHelper.ranklistQueryRank();
        GameActHelper.initWatchConnect();
        // With no watch module, the connect call still answers, with state 0.
        assertEquals(0, heardMap(mark, "initWatchConnectCallBack").getInt("state"));
        AppRunner.idle(200);
        // subList(mark, mark()) takes every message sent since the mark; none may come from the
        // rank list query.
        for (String[] m : UnityPlayer.getMessages().subList(mark, mark())) {
            assertFalse(m[1].startsWith("ranklist"));
        }
    }
}

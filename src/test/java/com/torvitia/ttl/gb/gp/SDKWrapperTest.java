/*
 * Drives SDKWrapper's static entry points under Robolectric and checks two logs.
 * UnityPlayer.UnitySendMessage writes the messages sent to Unity under the tag "Unity", with the
 * object, method and message joined by spaces. Calls into UnionSDK are written under the tag
 * "UnionSDK". Before each test, startGame clears SDKWrapper's static instance, builds a resumed
 * UnityPlayerActivity and then calls initSdk, so every test sees the init answer as Unity's first
 * message and each expected index counts it. UnionSDK.paid is static state that one test sets and
 * resets.
 */
package com.torvitia.ttl.gb.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.union.sdk.UnionSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Calls SDKWrapper as Unity's scripts do and reads what Unity and the SDK received. */
@RunWith(RobolectricTestRunner.class)
public class SDKWrapperTest {

    private static final String INIT = "GoatMainSdkInit InitSdk 1";
    /**
     * The tests expect this text for a role of s1, North, r7, Billy and level 12 when UnionSDK
     * logs it. UnionRole and UnionEventParams declare the same fields in the same order, so both
     * are expected to log as this string.
     */
    private static final String ROLE =
            "{\"serverId\":\"s1\",\"serverName\":\"North\",\"roleId\":\"r7\",\"roleName\":\"Billy\",\"roleLevel\":12}";

    /**
     * Controller of the game activity built in startGame; tests pause, finish, recreate or destroy
     * it to reach each lifecycle case.
     */
    private ActivityController<UnityPlayerActivity> unity;

    @Before
    public void startGame() throws Exception {
        // SDKWrapper keeps its instance in a static field: each test starts without one.
        Field instance = SDKWrapper.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its access, and set takes null as
        // its target because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs create, start and resume; UnityPlayerActivity's onCreate makes it
        // UnityPlayer.currentActivity, so the activity exists before initSdk runs.
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SDKWrapper.initSdk();
    }

    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        // Entries come back in the order they were logged, so an index into the returned list is a
        // message's position among all messages with that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    // What Unity received after initSdk's answer.
    private static void assertSent(String... messages) {
        List<String> sent = logged("Unity");
        assertEquals(INIT, sent.get(0));
        // Drops the init answer at index 0 and compares the rest in order; with no arguments this
        // asserts that nothing else reached Unity.
        assertEquals(List.of(messages), sent.subList(1, sent.size()));
    }

    private static JSONObject json(String message, String prefix) throws Exception {
        // The message is used as the failure text, so a wrong prefix shows what was actually sent.
        // For "AndroidSDK LoginSuccess {...}" with the prefix "AndroidSDK LoginSuccess ", the JSON
        // after the prefix is parsed.
        assertTrue(message, message.startsWith(prefix));
        return new JSONObject(message.substring(prefix.length()));
    }

    @Test
    public void appStartsWithGoatApplicationAndUnityActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GoatApplication);
        assertEquals("Goat", app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString());
        assertEquals(UnityPlayerActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // The activity built in startGame must be the one UnityPlayer holds, which
        // UnityPlayerActivity's onCreate sets.
        assertSame(unity.get(), UnityPlayer.currentActivity);
    }

    @Test
    public void initSdkAnswersOnceAndRegistersOnce() {
        // A second initSdk after the one in startGame must send no second answer and must leave
        // initSDK logged only once. A single pause must log onPause only once, so the lifecycle
        // callbacks are registered only once.
        SDKWrapper.initSdk();
        assertSent();
        assertEquals(1, Collections.frequency(logged("UnionSDK"), "initSDK com.torvitia.ttl.gb.gp"));
        unity.pause();
        assertEquals(1, Collections.frequency(logged("UnionSDK"), "onPause UnityPlayerActivity"));
    }

    @Test
    public void systemInfoCarriesLanguageSetOrDefault() throws Exception {
        // No language is set yet, so the SDK answers with the default passed in. After
        // setLanguage("fr") it answers "fr" and ignores the default.
        assertEquals("en", new JSONObject(SDKWrapper.getSystemInfo("en")).getString("language"));
        SDKWrapper.setLanguage("fr");
        assertEquals("fr", new JSONObject(SDKWrapper.getSystemInfo("en")).getString("language"));
    }

    @Test
    public void sigInSendsUserOrFailure() throws Exception {
        // Three cases in turn. A live activity signs in as a guest. A finishing activity ends in
        // the SDK's onError, which the test expects as -1 and the exception's message. A destroyed
        // activity is expected to get the no-activity failure, ERR_NO_ACTIVITY, which is 1.
        // Indices 1 to 3 follow the init answer.
        SDKWrapper.sigIn();
        JSONObject user = json(logged("Unity").get(1), "AndroidSDK LoginSuccess ");
        assertTrue(user.getString("userId").startsWith("guest-"));
        unity.get().finish();
        SDKWrapper.sigIn();
        assertEquals("AndroidSDK LoginFailure -1|activity is finishing", logged("Unity").get(2));
        unity.pause().stop().destroy();
        SDKWrapper.sigIn();
        assertEquals("AndroidSDK LoginFailure 1|no activity to sign in from", logged("Unity").get(3));
    }

    @Test
    public void accountDialogsRestartOrBind() throws Exception {
        // Unity's messages in order: index 1 is the first LoginSuccess. startProfile signs that
        // user out, giving ReStart 0 at 2 and OnTest startProfile at 3. The second sigIn's
        // LoginSuccess at 4 is not checked. Switching gives ReStart 2 at 5, binding the new guest
        // gives BindSuccess with bound true at 6, and cancelling gives ReStart 1 at 7.
        SDKWrapper.sigIn();
        SDKWrapper.startProfile("s1", "North", "r7", "Billy", 12);
        SDKWrapper.sigIn();
        SDKWrapper.showSwitchAccount();
        SDKWrapper.showBindAccount();
        SDKWrapper.showCancellationAccount();
        List<String> sent = logged("Unity");
        assertEquals(List.of("AndroidSDK ReStart 0", "AndroidSDK OnTest startProfile"), sent.subList(2, 4));
        assertEquals("AndroidSDK ReStart 2", sent.get(5));
        assertTrue(json(sent.get(6), "AndroidSDK BindSuccess ").getBoolean("bound"));
        assertEquals("AndroidSDK ReStart 1", sent.get(7));
    }

    @Test
    public void rolesReachSdk() {
        // Of these four calls only trackRole is expected to answer Unity. Each call passes the
        // same role fields, which must reach the SDK as ROLE, after the URL for openUrl and after
        // the event name for logEvent.
        SDKWrapper.trackRole("s1", "North", "r7", "Billy", 12);
        SDKWrapper.startCustomService("s1", "North", "r7", "Billy", 12);
        SDKWrapper.openUrl("https://help.invalid/faq", "s1", "North", "r7", "Billy", 12);
        SDKWrapper.logEvent("level_up", "s1", "North", "r7", "Billy", 12);
        assertSent("AndroidSDK OnTest trackRole");
        List<String> received = logged("UnionSDK");
        assertTrue(received.contains("trackRole " + ROLE));
        assertTrue(received.contains("startCustomService " + ROLE));
        assertTrue(received.contains("openUrl https://help.invalid/faq " + ROLE));
        assertTrue(received.contains("logEvent level_up " + ROLE));
    }

    @Test
    public void localPricesOfListedProductsOnly() throws Exception {
        // Text that is not JSON, and JSON without a "list" key, must both send nothing to Unity.
        SDKWrapper.getProductIdDetails("not json");
        SDKWrapper.getProductIdDetails("{\"ids\":[\"gem_pack_small\"]}");
        assertSent();
        // Only the first two of the three ids are in UnionSDK's store, so the price object has two
        // entries and gem_pack_huge is absent.
        SDKWrapper.getProductIdDetails("{\"list\":[\"gem_pack_small\",\"gem_pack_large\",\"gem_pack_huge\"]}");
        JSONObject prices = json(logged("Unity").get(1), "AndroidSDK GetLocalPrice ");
        assertEquals(2, prices.length());
        assertEquals("$0.99", prices.getString("gem_pack_small"));
        assertEquals("$4.99", prices.getString("gem_pack_large"));
    }

    @Test
    public void purchaseUnpaidPaidUnknownOrBadPrice() throws Exception {
        // o1 names a known product while paid is false, so the SDK answers onFailure with
        // ERR_UNPAID, which is 2. o2 names an unknown product and gets onError. onComplete follows
        // each answer, so each is followed by PayComplete 1, which makes five messages counting
        // the init answer.
        SDKWrapper.purchase("gem_pack_small", "0.99", "USD", "s1", "North", "r7", "Billy", "o1", "x", "12");
        SDKWrapper.purchase("gem_pack_huge", "0.99", "USD", "s1", "North", "r7", "Billy", "o2", "x", "12");
        assertSent("AndroidSDK PayFailure 2|not paid", "AndroidSDK PayComplete 1",
                "AndroidSDK PayError java.lang.IllegalArgumentException: unknown product gem_pack_huge",
                "AndroidSDK PayComplete 1");
        try {
            // A price of "abc" must throw NumberFormatException to the caller before anything is
            // sent, so Unity's log still holds five messages.
            SDKWrapper.purchase("gem_pack_small", "abc", "USD", "s1", "North", "r7", "Billy", "o3", "x", "12");
            throw new AssertionError("no NumberFormatException");
        } catch (NumberFormatException expected) {
            assertEquals(5, logged("Unity").size());
        }
        // paid is static in UnionSDK, so the finally resets it even if purchase throws, and later
        // tests see unpaid answers.
        UnionSDK.paid = true;
        try {
            SDKWrapper.purchase("gem_pack_small", "0.99", "USD", "s1", "North", "r7", "Billy", "o4", "x", "12");
        } finally {
            UnionSDK.paid = false;
        }
        // The paid answer is the message, then "|", then the order as JSON. cpOrderId o4 and the
        // amount 0.99, parsed from "0.99", show that the order was built from the call's
        // arguments.
        JSONObject order = json(logged("Unity").get(5), "AndroidSDK PaySuccess pay success|");
        assertEquals("o4", order.getString("cpOrderId"));
        assertEquals(0.99, order.getDouble("amount"), 0);
        assertEquals("AndroidSDK PayComplete 1", logged("Unity").get(6));
    }

    @Test
    public void rewardsAndLogsCallsReachSdk() {
        SDKWrapper.reissueRewardsSilently();
        SDKWrapper.closeHBLogs();
        // Neither call is expected to answer Unity; only the SDK's log is checked.
        assertTrue(logged("UnionSDK").containsAll(List.of("reissueRewardsSilently", "closeHBLogs")));
    }

    @Test
    public void preloadedAdPlaysOnceThenFails() {
        // With a maximum of 2, setPreAdList loads video. The first loadAdToShow plays it, and the
        // listener is called for start, end, reward and close, expected as AdFinish 0, 1, 5 with
        // the reward text, then 2. Playing unloads the ad, so the second loadAdToShow fails with
        // AdFinish 4 and the SDK's reason.
        SDKWrapper.setMaxPreLoadAdNumber(2);
        SDKWrapper.setPreAdList("video", "s1", "North", "r7", "Billy", 12);
        SDKWrapper.loadAdToShow("video", "s1", "North", "r7", "Billy", 12);
        SDKWrapper.loadAdToShow("video", "s1", "North", "r7", "Billy", 12);
        assertTrue(logged("UnionSDK").contains("setMaxPreLoadAdNumber 2"));
        assertSent("AndroidSDK OnTest setPreAdList", "AndroidSDK OnTest 加载广告",
                "AndroidSDK AdFinish 0", "AndroidSDK AdFinish 1", "AndroidSDK AdFinish 5|reward for ad video",
                "AndroidSDK AdFinish 2", "AndroidSDK OnTest 加载广告", "AndroidSDK AdFinish 4|ad video is not loaded");
    }

    @Test
    public void storeAndTranslationAnswer() {
        // startStore answers with the SDK's message. The translation answer is the message, then
        // "|", then the UnionTranslate as JSON, whose text is the unchanged source.
        SDKWrapper.startStore("google");
        SDKWrapper.getTranslateInfo("fr", "hello");
        assertSent("AndroidSDK StartStoreSuccess opened store google",
                "AndroidSDK GetTranslateInfoSuccess untranslated|{\"targetLanguage\":\"fr\",\"text\":\"hello\"}");
    }

    @Test
    public void lifecycleReachesSdkAndRecreatedUnityActivityIsAdopted() {
        // The start, resume, pause and stop of a plain Activity must reach the SDK, but its
        // destroy must not, as the last assertion checks.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        other.pause().stop().destroy();
        assertTrue(logged("UnionSDK").containsAll(
                List.of("onStart Activity", "onResume Activity", "onPause Activity", "onStop Activity")));
        // The first game activity was created before initSdk, so only the recreated one sends
        // OnTest onActivityCreated. recreate destroys the old activity and the final destroy ends
        // the new one, which gives two onDestroy UnityPlayerActivity entries.
        unity.recreate();
        unity.pause().stop().destroy();
        assertSent("AndroidSDK OnTest onActivityCreated");
        assertEquals(2, Collections.frequency(logged("UnionSDK"), "onDestroy UnityPlayerActivity"));
        assertFalse(logged("UnionSDK").contains("onDestroy Activity"));
    }
}

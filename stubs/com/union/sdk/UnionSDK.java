/*
 * Stand-in for the publisher SDK (UnionSDK, an ad, billing and sign-in SDK), which no registry
 * serves: only what SDKWrapper and GoatApplication call. Every call is logged under the tag
 * "UnionSDK" with its arguments, and every answer is computed from what the call was given:
 * guest accounts, a small store that answers unpaid, preloaded ads that play at once, and a
 * translation that returns its source.
 */
package com.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionEventParams;
import com.union.sdk.bean.UnionPay;
import com.union.sdk.bean.UnionRole;
import com.union.sdk.bean.UnionSku;
import com.union.sdk.bean.UnionTranslate;
import com.union.sdk.bean.UnionUser;
import com.union.sdk.common.interfaces.AdListener;
import com.union.sdk.common.interfaces.DispatcherAllCallback;
import com.union.sdk.common.interfaces.DispatcherCallback;
import com.union.sdk.common.interfaces.DispatcherSuccess;
import com.union.sdk.common.interfaces.UnionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UnionSDK {

    private static final String TAG = "UnionSDK";
    public static final int ERR_NO_ACTIVITY = 1;
    public static final int ERR_UNPAID = 2;
    private static final UnionSDK INSTANCE = new UnionSDK();
    /** Makes purchase answer paid; set by tests alone. */
    public static boolean paid;

    private final Gson gson = new Gson();
    // The store's own product list: id to local price.
    private final Map<String, UnionSku> store = Map.of(
            "gem_pack_small", new UnionSku("$0.99"),
            "gem_pack_large", new UnionSku("$4.99"));
    private final List<String> loadedAds = new ArrayList<>();
    private int maxPreLoadAds = 1;
    private UnionListener listener;
    private UnionUser user;
    private String language;

    public static UnionSDK getInstance() {
        return INSTANCE;
    }

    // Logs a call with its arguments: text as it is, activities by class, the rest as JSON.
    private void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object arg : args) {
            line.append(' ').append(arg instanceof String || arg == null ? arg
                    : arg instanceof Activity ? arg.getClass().getSimpleName() : gson.toJson(arg));
        }
        Log.i(TAG, line.toString());
    }

    public void initSDK(Application app, Activity activity, DispatcherCallback<JsonObject> callback) {
        log("initSDK", app.getPackageName());
        JsonObject setup = new JsonObject();
        setup.addProperty("packageName", app.getPackageName());
        callback.onSuccess("init success", setup);
    }

    public void setUnionListener(UnionListener listener) {
        log("setUnionListener");
        this.listener = listener;
    }

    public void setLanguage(Activity activity, String language) {
        log("setLanguage", language);
        this.language = language;
    }

    public void signIn(Activity activity, DispatcherCallback<UnionUser> callback) {
        log("signIn");
        if (activity == null) {
            callback.onFailure(ERR_NO_ACTIVITY, "no activity to sign in from");
            return;
        }
        if (activity.isFinishing()) {
            callback.onError(new IllegalStateException("activity is finishing"));
            return;
        }
        if (user == null) {
            user = newGuest();
        }
        callback.onSuccess("login success", user);
    }

    private static UnionUser newGuest() {
        return new UnionUser("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
    }

    // The account centre, whose one action here signs the current account out.
    public void startProfile(Activity activity, UnionRole role) {
        log("startProfile", role);
        if (user != null) {
            user = null;
            listener.logoutEvent();
        }
    }

    public void showSwitchAccount(Activity activity) {
        log("showSwitchAccount");
        user = newGuest();
        listener.switchAccountEvent(user);
    }

    public void showBindAccount(Activity activity) {
        log("showBindAccount");
        if (user != null) {
            user.bound = true;
            listener.bindAccountEvent(user);
        }
    }

    public void showCancellationAccount(Activity activity) {
        log("showCancellationAccount");
        if (user != null) {
            user = null;
            listener.cancellationAccountEvent(new None());
        }
    }

    public void trackRole(Activity activity, UnionRole role, DispatcherSuccess<None> callback) {
        log("trackRole", role);
    }

    public void getProductIdDetails(Activity activity, List<String> ids, DispatcherSuccess<Map<String, UnionSku>> callback) {
        log("getProductIdDetails", ids);
        Map<String, UnionSku> found = new HashMap<>();
        for (String id : ids) {
            if (store.containsKey(id)) {
                found.put(id, store.get(id));
            }
        }
        callback.onSuccess("query success", found);
    }

    public void purchase(Activity activity, UnionPay pay, DispatcherAllCallback<JsonObject> callback) {
        log("purchase", pay);
        if (!store.containsKey(pay.getSkuId())) {
            callback.onError(new IllegalArgumentException("unknown product " + pay.getSkuId()));
        } else if (paid) {
            callback.onSuccess("pay success", gson.toJsonTree(pay).getAsJsonObject());
        } else {
            callback.onFailure(ERR_UNPAID, "not paid");
        }
        callback.onComplete();
    }

    public void reissueRewardsSilently(Activity activity) {
        log("reissueRewardsSilently");
    }

    public void startCustomService(Activity activity, UnionRole role) {
        log("startCustomService", role);
    }

    public void closeHBLogs(Activity activity) {
        log("closeHBLogs");
    }

    public void logEvent(Activity activity, String eventName, UnionEventParams params) {
        log("logEvent", eventName, params);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void setMaxPreLoadAdNumber(Activity activity, int max) {
        log("setMaxPreLoadAdNumber", max);
        maxPreLoadAds = max;
    }

    // Loads the listed ads while fewer than the maximum are loaded.
    public void setPreAdList(Activity activity, List<String> adIds, UnionRole role) {
        log("setPreAdList", adIds, role);
        for (String id : adIds) {
            if (loadedAds.size() < maxPreLoadAds && !loadedAds.contains(id)) {
                loadedAds.add(id);
            }
        }
    }

    // Plays a loaded ad to its end and unloads it.
    public void loadAdToShow(Activity activity, String adId, UnionRole role, AdListener listener) {
        log("loadAdToShow", adId, role);
        if (!loadedAds.remove(adId)) {
            listener.onAdPlayFailed("ad " + adId + " is not loaded");
            return;
        }
        listener.onAdPlayStart();
        listener.onAdPlayEnd();
        listener.onAdPlayReward("reward for ad " + adId);
        listener.onAdPlayClose();
    }

    public String getSystemInfo(Activity activity, String languageDefault) {
        log("getSystemInfo", languageDefault);
        JsonObject info = new JsonObject();
        info.addProperty("model", Build.MODEL);
        info.addProperty("android", Build.VERSION.RELEASE);
        info.addProperty("language", language != null ? language : languageDefault);
        return info.toString();
    }

    public void startStore(Activity activity, String store, DispatcherSuccess<None> callback) {
        log("startStore", store);
        callback.onSuccess("opened store " + store, new None());
    }

    // No translation service can be had: the source comes back unchanged.
    public void getTranslateInfo(Activity activity, String targetLanguage, String source, DispatcherSuccess<UnionTranslate> callback) {
        log("getTranslateInfo", targetLanguage, source);
        callback.onSuccess("untranslated", new UnionTranslate(targetLanguage, source));
    }

    public void openUrl(Activity activity, String url, UnionRole role) {
        log("openUrl", url, role);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

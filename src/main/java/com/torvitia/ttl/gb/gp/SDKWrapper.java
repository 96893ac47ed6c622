/*
 * Bridges a Unity game to UnionSDK. Unity calls the static methods, which forward to UnionSDK
 * using the stored activity, and every result goes back to Unity through UnitySendMessage as a
 * target object, a method name and a string payload. initSdk must run first, because it creates
 * the single instance that every other static method dereferences; any earlier call throws
 * NullPointerException. The same instance registers for activity lifecycle callbacks, so UnionSDK
 * is told about start, resume, pause, stop and destroy events. Payloads are small numeric codes,
 * "|"-joined fields, or Gson JSON.
 */
package com.torvitia.ttl.gb.gp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.union.sdk.UnionSDK;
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
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKWrapper implements Application.ActivityLifecycleCallbacks {

    /**
     * Activity passed to every UnionSDK call. initSdk sets it first, onActivityCreated replaces it
     * when Unity's current activity is recreated, and onActivityDestroyed sets it to null until
     * the next such creation.
     */
    private Activity unityActivity;
    /**
     * Created once by initSdk. Its null check turns repeat calls into no-ops, so SDK init,
     * listener setup and lifecycle registration each happen only once.
     */
    private static SDKWrapper instance;
    private static String TAG = "sdk"; //调试代码使用的日志标签

    /**
     * Private, so initSdk is the only place an instance is made.
     */
    private SDKWrapper() {

    }

    /**
     * Replaces the activity used by all later calls, without a null check.
     */
    public void SetAct(Activity activity) {
        unityActivity = activity;
    }

    //region init
    public static void initSdk() {
        // Guard against double initialisation; a second call does nothing and sends no InitSdk
        // message.
        if (null == instance) {
            instance = new SDKWrapper();
            // The application context of an activity is the Application object, so this cast holds
            // on Android; registering here lets UnionSDK receive lifecycle events from this point
            // on.
            Application app = (Application) UnityPlayer.currentActivity.getApplicationContext();
            instance.SetAct(UnityPlayer.currentActivity);
            app.registerActivityLifecycleCallbacks(instance);
            Log.d(TAG, "init: -----");
            // SDK init and the global listener are set up on the UI thread. Init outcome goes to
            // the Unity object GoatMainSdkInit, method InitSdk: "1" for success, "2" for failure,
            // "3" for error.
            instance.unityActivity.runOnUiThread(() -> {
                UnionSDK.getInstance().initSDK(app, instance.unityActivity, new DispatcherCallback<JsonObject>() {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        Log.d(TAG, "init: -----onSuccess" + "message:" + message + "data:" + data.toString());
                        UnityPlayer.UnitySendMessage("GoatMainSdkInit", "InitSdk", "1");
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        Log.d(TAG, "init: -----onFailure" + "message:" + message + "errCode:" + errCode);
                        UnityPlayer.UnitySendMessage("GoatMainSdkInit", "InitSdk", "2");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d(TAG, "init: -----onError" + "Exception:" + e.getMessage());
                        UnityPlayer.UnitySendMessage("GoatMainSdkInit", "InitSdk", "3");
                    }
                });
                //设置公共返回
                UnionSDK.getInstance().setUnionListener(new UnionListener() {
                    //注销
                    @Override
                    public void logoutEvent() {
                        // Logout, account cancellation and account switch all call ReStart, with
                        // "0", "1" and "2" respectively, so Unity can tell why it must restart.
                        UnityPlayer.UnitySendMessage("AndroidSDK", "ReStart", "0");
                    }

                    //注销账号
                    @Override
                    public void cancellationAccountEvent(None none) {
                        UnityPlayer.UnitySendMessage("AndroidSDK", "ReStart", "1");
                    }

                    //切换
                    @Override
                    public void switchAccountEvent(UnionUser unionUser) {
                        UnityPlayer.UnitySendMessage("AndroidSDK", "ReStart", "2");
                    }

                    //绑定账号
                    @Override
                    public void bindAccountEvent(UnionUser unionUser) {
                        // Sends the bound user serialised by Gson as JSON.
                        UnityPlayer.UnitySendMessage("AndroidSDK", "BindSuccess", new Gson().toJson(unionUser));
                    }
                });
            });
        }
    }

    public static void setLanguage(String language) {
        // Unlike the dialog methods, this runs on the caller's thread.
        UnionSDK.getInstance().setLanguage(instance.unityActivity, language);
    }

    //endregion

    //region login
    public static void sigIn() {
        //登录回调监听
        UnionSDK.getInstance().signIn(instance.unityActivity, new DispatcherCallback<UnionUser>() {
            // On success, Unity's LoginSuccess receives the user as Gson JSON. On failure,
            // LoginFailure receives "errCode|message", for example "1001|cancel", and errCode -1
            // when the SDK raises an exception.
            @Override
            public void onSuccess(String message, UnionUser data) {
                String result = new Gson().toJson(data);
                Log.d(TAG, "login: -----" + "message:" + message + "UnionUser" + result);
                Log.d(TAG, "login: -----length:" + result.length());
                UnityPlayer.UnitySendMessage("AndroidSDK", "LoginSuccess", result);
            }

            @Override
            public void onFailure(int errCode, String message) {
                UnityPlayer.UnitySendMessage("AndroidSDK", "LoginFailure", errCode + "|" + message);
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "login: -----onError" + "Exception:" + e.getMessage());
                UnityPlayer.UnitySendMessage("AndroidSDK", "LoginFailure", "-1|" + e.getMessage());
            }
        });
    }
    //endregion

    //region Profile
    public static void startProfile(
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel) {
        // Builds the five-field role the SDK expects. startProfile, trackRole, startCustomService,
        // setPreAdList, loadAdToShow and openUrl all build it the same way.
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);

        UnionSDK.getInstance().startProfile(instance.unityActivity, unionRole);
        // Sent right after the call returns, not when the SDK finishes the profile screen.
        UnityPlayer.UnitySendMessage("AndroidSDK", "OnTest", "startProfile");
    }
    //endregion

    //region Switch
    //切换账号
    public static void showSwitchAccount() {
        // Account dialogs are opened on the UI thread, since Unity calls arrive on another thread.
        instance.unityActivity.runOnUiThread(() -> {
            UnionSDK.getInstance().showSwitchAccount(instance.unityActivity);
        });
    }

    //绑定
    public static void showBindAccount() {
        instance.unityActivity.runOnUiThread(() -> {
            UnionSDK.getInstance().showBindAccount(instance.unityActivity);
        });
    }

    //注销
    public static void showCancellationAccount() {
        instance.unityActivity.runOnUiThread(() ->
        {
            UnionSDK.getInstance().showCancellationAccount(instance.unityActivity);
        });
    }
    //endregion

    //region track
    public static void trackRole(
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel) {
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);

        // The callback passed is null, so no result of tracking comes back.
        UnionSDK.getInstance().trackRole(instance.unityActivity, unionRole, null);
        UnityPlayer.UnitySendMessage("AndroidSDK", "OnTest", "trackRole");
    }
    //endregion

    //region Pay
    public static void getProductIdDetails(String productIdsJson) {
        try {
            // Expects input like {"list":["p1","p2"]}. A missing "list" key or bad JSON lands in
            // the catch below, which only prints the stack trace, and Unity gets no GetLocalPrice
            // message.
            JSONObject json = new JSONObject(productIdsJson);
            JSONArray jArray = json.getJSONArray("list");
            List<String> listIds = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                listIds.add(jArray.getString(i));
            }

            // Only a success callback is given, so an SDK failure produces no message to Unity.
            UnionSDK.getInstance().getProductIdDetails(instance.unityActivity, listIds, new DispatcherSuccess<Map<String, UnionSku>>() {
                @Override
                public void onSuccess(String message, Map<String, UnionSku> data) {
                    HashMap<String, String> map = new HashMap<>();
                    // Walks the requested ids rather than the returned map and skips ids the SDK
                    // did not return. For example, with request [p1, p2] and only p1 priced
                    // "0.99", the result is {"p1":"0.99"}. Duplicate ids collapse into one key.
                    for (int i = 0; i < listIds.size(); i++) {
                        UnionSku unionSku = data.get(listIds.get(i));
                        if (unionSku != null) {
                            map.put(listIds.get(i), unionSku.getLocalPrice());
                        }
                    }
                    // Fallback payload if building the JSON fails, so Unity always receives valid
                    // JSON.
                    String str = "{}";
                    try {
                        str = new JSONObject(map).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage("AndroidSDK", "GetLocalPrice", str);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void purchase(
            String productId,
            String price,
            String currency,
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            String order,
            String ext,
            String roleLv) {
        //设置订单信息
        UnionPay unionPay = new UnionPay();
        unionPay.setSkuId(productId);
        // Throws NumberFormatException for text such as "abc", and NullPointerException for null,
        // before any order is sent. "4.99" becomes 4.99.
        unionPay.setAmount(Double.parseDouble(price));
        unionPay.setCurrency(currency);
        unionPay.setServerId(serverId);
        unionPay.setServerName(serverName);
        unionPay.setRoleId(roleId);
        unionPay.setRoleName(roleName);
        unionPay.setCpOrderId(order);
        unionPay.setExt(ext);
        // Role level arrives here as a String, unlike the int used by the role-based methods.
        unionPay.setRoleLevel(roleLv);

        // Unity receives PaySuccess as "message|json", PayFailure as "code|message", PayError as
        // the exception text, and PayComplete as "1".
        UnionSDK.getInstance().purchase(instance.unityActivity, unionPay, new DispatcherAllCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                Log.d(TAG, "purchase: -----充值成功");
                UnityPlayer.UnitySendMessage("AndroidSDK", "PaySuccess", message + "|" + data.toString());
            }

            @Override
            public void onFailure(int errCode, String message) {
                Log.d(TAG, "purchase: -----充值失败：" + errCode);
                Log.d(TAG, "purchase: -----充值失败：" + message);
                UnityPlayer.UnitySendMessage("AndroidSDK", "PayFailure", errCode + "|" + message);
            }

            @Override
            public void onError(Exception e) {
                UnityPlayer.UnitySendMessage("AndroidSDK", "PayError", e.toString());
            }

            @Override
            public void onComplete() {
                UnityPlayer.UnitySendMessage("AndroidSDK", "PayComplete", "1");
            }
        });
    }

    public static void reissueRewardsSilently() {
        // No callback is passed, so Unity hears nothing about any reissued rewards.
        UnionSDK.getInstance().reissueRewardsSilently(instance.unityActivity);
    }
    //endregion

    // region CusService
    public static void startCustomService(
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel) {
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);

        UnionSDK.getInstance().startCustomService(instance.unityActivity, unionRole);
    }
    // endregion

    public static void closeHBLogs(){
        // Passes the stored activity; nothing is reported back.
        UnionSDK.getInstance().closeHBLogs(instance.unityActivity);
    }

    public static void logEvent(
            String eventName,
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel){
        // UnionEventParams is filled through public fields, not through setters like UnionRole.
        UnionEventParams unionEventParams = new UnionEventParams();
        unionEventParams.serverId = serverId;
        unionEventParams.serverName = serverName;
        unionEventParams.roleId = roleId;
        unionEventParams.roleName = roleName;
        unionEventParams.roleLevel = roleLevel;
        // Fire-and-forget; no result reaches Unity.
        UnionSDK.getInstance().logEvent(instance.unityActivity, eventName, unionEventParams);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only Unity's current activity is adopted. Other activities created in the app leave
        // unityActivity unchanged.
        if (activity == UnityPlayer.currentActivity) {
            unityActivity = activity;
            UnityPlayer.UnitySendMessage("AndroidSDK", "OnTest", "onActivityCreated");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity triggers UnionSDK.onDestroy. It is then cleared, so static
        // calls made before a new Unity activity is created pass null.
        if (activity == unityActivity) {
            UnionSDK.getInstance().onDestroy(activity);
            unityActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Start, resume, pause and stop are forwarded for every activity, not only the Unity one.
        UnionSDK.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public static void setMaxPreLoadAdNumber(int max) {
        // The limit is passed through unchanged; no range check is done here.
        UnionSDK.getInstance().setMaxPreLoadAdNumber(instance.unityActivity, max);
    }

    public static void setPreAdList(String identifyId,
                                    String serverId,
                                    String serverName,
                                    String roleId,
                                    String roleName,
                                    int roleLevel) {
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);

        // The SDK takes a list, so the single id is wrapped in a one-element list.
        List<String> adTypeList = new ArrayList<>();
        adTypeList.add(identifyId);


        UnionSDK.getInstance().setPreAdList(instance.unityActivity, adTypeList, unionRole);
        UnityPlayer.UnitySendMessage("AndroidSDK", "OnTest", "setPreAdList");
    }

    public static void loadAdToShow(String identifyId,
                                    String serverId,
                                    String serverName,
                                    String roleId,
                                    String roleName,
                                    int roleLevel) {
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);

        // Marker sent before the load starts, independent of whether an ad shows.
        UnityPlayer.UnitySendMessage("AndroidSDK", "OnTest", "加载广告");

        // AdFinish codes: "0" start, "1" end, "2" close, "3" click, "4|reason" failure and
        // "5|data" reward. Unity splits on "|" to read the extra text.
        UnionSDK.getInstance().loadAdToShow(instance.unityActivity, identifyId, unionRole, new AdListener() {
            @Override
            public void onAdPlayStart() {
                Log.d(TAG, "Ad: -----Start");
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "0");
            }

            @Override
            public void onAdPlayEnd() {
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "1");
            }

            @Override
            public void onAdPlayClose() {
                Log.d(TAG, "Ad: -----Close");
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "2");
            }

            @Override
            public void onAdPlayClicked() {
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "3");
            }

            @Override
            public void onAdPlayFailed(String reason) {
                Log.d(TAG, "Ad: -----Failed：" + reason);
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "4|" + reason);
            }

            @Override
            public void onAdPlayReward(String data) {
                Log.d(TAG, "Ad: -----Reward" + data);
                UnityPlayer.UnitySendMessage("AndroidSDK", "AdFinish", "5|" + data);
            }
        });
    }


    public static String getSystemInfo(String languageDefault) {
        String systemInfo = UnionSDK.getInstance().getSystemInfo(instance.unityActivity, languageDefault);
        // Maps a null result to an empty string so Unity always receives a string.
        if (systemInfo == null) {
            return "";
        } else {
            return systemInfo;
        }
    }

    public static void startStore(String store) {
        // Runs on the UI thread. Only success is reported, as StartStoreSuccess carrying the SDK
        // message.
        instance.unityActivity.runOnUiThread(() ->
        {
            UnionSDK.getInstance().startStore(instance.unityActivity, store, new DispatcherSuccess<None>() {
                @Override
                public void onSuccess(String message, None none) {
                    UnityPlayer.UnitySendMessage("AndroidSDK", "StartStoreSuccess", message);
                }
            });
        });
    }

    public static void getTranslateInfo(String targetLanguage, String source) {
        // Success sends "message|json", with the translation serialised by Gson. No failure
        // callback is given.
        UnionSDK.getInstance().getTranslateInfo(instance.unityActivity, targetLanguage, source, new DispatcherSuccess<UnionTranslate>() {
            @Override
            public void onSuccess(String message, UnionTranslate data) {
                UnityPlayer.UnitySendMessage("AndroidSDK", "GetTranslateInfoSuccess", message + "|" + new Gson().toJson(data));
            }
        });
    }

    public static void openUrl(
            String url,
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel) {
        UnionRole unionRole = new UnionRole();
        unionRole.setServerId(serverId);
        unionRole.setServerName(serverName);
        unionRole.setRoleId(roleId);
        unionRole.setRoleName(roleName);
        unionRole.setRoleLevel(roleLevel);
        // Passes the URL and role straight through; nothing is reported back.
        UnionSDK.getInstance().openUrl(instance.unityActivity, url, unionRole);
    }

    /**
     * Subclass of UnionEventParams adding two fields that Gson writes as group_id and vip_level.
     * As a non-static inner class, it needs an SDKWrapper instance to be constructed.
     */
    class EventParameters extends UnionEventParams {
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("vip_level")
        public String vipLevel;
    }
}

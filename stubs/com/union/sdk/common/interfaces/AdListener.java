/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.common.interfaces;

public interface AdListener {
    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdPlayClose();

    void onAdPlayClicked();

    void onAdPlayFailed(String reason);

    void onAdPlayReward(String reward);
}

/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.common.interfaces;

public interface DispatcherCallback<T> extends DispatcherSuccess<T> {
    void onFailure(int errCode, String message);

    void onError(Exception e);
}

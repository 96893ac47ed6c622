/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.common.interfaces;

public interface DispatcherSuccess<T> {
    void onSuccess(String message, T data);
}

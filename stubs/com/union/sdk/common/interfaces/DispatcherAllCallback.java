/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.common.interfaces;

/** A callback whose onComplete follows every answer. */
public interface DispatcherAllCallback<T> extends DispatcherCallback<T> {
    void onComplete();
}

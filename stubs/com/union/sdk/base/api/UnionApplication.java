/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.base.api;

import android.app.Application;

public class UnionApplication extends Application {
}

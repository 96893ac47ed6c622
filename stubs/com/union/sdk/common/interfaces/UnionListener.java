/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.common.interfaces;

import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionUser;

/** Account events that the SDK's own dialogs raise. */
public interface UnionListener {
    void logoutEvent();

    void cancellationAccountEvent(None none);

    void switchAccountEvent(UnionUser unionUser);

    void bindAccountEvent(UnionUser unionUser);
}

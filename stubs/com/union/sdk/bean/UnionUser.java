/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

/** A signed-in account; Gson writes its fields for Unity. */
public class UnionUser {
    public final String userId;
    public final String token;
    public boolean bound;

    public UnionUser(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}

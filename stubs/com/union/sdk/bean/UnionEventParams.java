/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

public class UnionEventParams {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
}

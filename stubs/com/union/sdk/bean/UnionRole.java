/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

public class UnionRole {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}

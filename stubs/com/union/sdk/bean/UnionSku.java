/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

/** A product of the store, with its price as shown to the player. */
public class UnionSku {
    private final String localPrice;

    public UnionSku(String localPrice) {
        this.localPrice = localPrice;
    }

    public String getLocalPrice() {
        return localPrice;
    }
}

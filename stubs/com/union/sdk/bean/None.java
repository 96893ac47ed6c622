/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

/** The empty result of calls that answer nothing but their message. */
public class None {
}

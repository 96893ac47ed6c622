/*
 * Stand-in for the publisher SDK (UnionSDK), which no registry serves: only what SDKWrapper and
 * GoatApplication call.
 */
package com.union.sdk.bean;

/** A translated text and the language it is in; Gson writes its fields for Unity. */
public class UnionTranslate {
    public final String targetLanguage;
    public final String text;

    public UnionTranslate(String targetLanguage, String text) {
        this.targetLanguage = targetLanguage;
        this.text = text;
    }
}

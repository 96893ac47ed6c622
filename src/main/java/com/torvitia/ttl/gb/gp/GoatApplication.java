/*
 * Application subclass that adds nothing beyond UnionApplication's own startup.
 */
package com.torvitia.ttl.gb.gp;

import com.union.sdk.base.api.UnionApplication;

public class GoatApplication extends UnionApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

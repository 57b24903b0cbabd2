/*
 * Collects the context and callbacks for a PermissionManager; setCallbacks returns the builder so
 * calls can be chained, and it must be called before build because the manager calls the callbacks
 * without a null check.
 */
package com.beldezo.ios.main.permissions;

import android.content.Context;

public class PermissionManagerBuilder {

    PermissionCallbacks callbacks;
    final Context context;

    public PermissionManagerBuilder(Context context) {
        this.context = context;
    }

    public PermissionManagerBuilder setCallbacks(PermissionCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public PermissionManager build() {
        return new PermissionManager(this);
    }
}

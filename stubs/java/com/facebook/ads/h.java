/*
 * Stand-in for the Facebook ads SDK interstitial ad: it never fills, so loading (a()) reports a
 * no-fill error to the listener on the main looper and showing (b()) does nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements a_2 {
    private final String placementId;
    private o listener;

    public h(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(o listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.a(this, new c(c.NO_FILL, "No fill for " + placementId)));
    }

    public void b() {
        // Nothing was loaded, so there is nothing to show.
    }
}

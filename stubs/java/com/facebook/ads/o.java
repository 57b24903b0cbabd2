/*
 * Stand-in for the Facebook ads SDK interstitial listener: error, loaded, clicked and the two
 * display callbacks, as SettingsActivity implements them.
 */
package com.facebook.ads;

public interface o {
    void a(a_2 ad, c error);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}

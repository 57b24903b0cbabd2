/*
 * Plugs this app's root view into the shared overlay service: whenever the inherited service asks
 * for its root layout, a RootLayout is built from the supplied context and intent handler.
 */
package com.beldezo.ios.main.ui.service;

import android.content.Context;

import com.caldano.lockscreentemplate.callback.IntentHandler;
import com.caldano.lockscreentemplate.service.OverlayService;
import com.caldano.lockscreentemplate.ui.view.AbstractRootLayout;
import com.beldezo.ios.main.ui.view.RootLayout;

/**
 * Service class that will manage our overlay.
 */
public class ViewService extends OverlayService {

    @Override
    protected AbstractRootLayout createRootLayout(Context context, IntentHandler intentHandler) {
        return new RootLayout(context, intentHandler);
    }
}

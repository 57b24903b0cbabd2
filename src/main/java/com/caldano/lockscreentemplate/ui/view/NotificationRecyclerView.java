/*
 * A RecyclerView subclass with only the XML-inflation constructor, so it is meant to be declared
 * in layouts.
 */
package com.caldano.lockscreentemplate.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The lock screen's notification list.
 */
public class NotificationRecyclerView extends RecyclerView {

    public NotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

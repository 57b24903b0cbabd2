/*
 * Wraps the adapter's single header view at position 0; it binds nothing and only keeps the
 * adapter reference.
 */
package com.beldezo.ios.main.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    final   ApplicationAdapter adapter;

    public HeaderViewHolder(ApplicationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

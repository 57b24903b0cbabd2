/*
 * Feeds a RecyclerView with application entries. Each row is inflated from the application_block
 * layout into an AppViewHolder that shares the owning ApplicationDialog, and binding hands the
 * entry at that position to the holder.
 */
package com.beldezo.ios.main.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hidev.lockscreenios.R;

import java.util.ArrayList;
import java.util.List;

class AppAdapter extends RecyclerView.Adapter {
    final ApplicationDialog dialog;
    private List<AppEntry> items = new ArrayList<>();

    AppAdapter(ApplicationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.application_block, parent, false);
        return new AppViewHolder(dialog, itemView);
    }

    public void bindHolder(AppViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The given list reference is kept rather than copied, then every row is redrawn, so
     * getItemCount and bindHolder read the caller's list directly from then on.
     */
    public void setItems(List<AppEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

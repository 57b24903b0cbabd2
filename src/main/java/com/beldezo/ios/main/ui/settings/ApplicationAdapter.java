/*
 * Feeds a RecyclerView with one fixed header row followed by one checkable row per AppEntry.
 * Position 0 is always view type 0 and wraps the header view made in the constructor. Every later
 * position is type 1 and binds apps[position - 1] into an ApplicationViewHolder, which reads and
 * writes the stored selection itself. saveSelection selects or clears every listed package in that
 * same stored set at once.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.AppEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AppEntry> apps;
    private final LayoutInflater inflater;
    private final View headerView;

    public ApplicationAdapter(List<AppEntry> apps, Context context) {
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
        // Inflated once with no parent, so the same header view instance is handed to every header
        // holder.
        this.headerView = inflater.inflate(R.layout.recycler_header, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == 0)
            viewHolder = new HeaderViewHolder(this, headerView);
        else {
            final View view = inflater.inflate(R.layout.installed_apps_list_view_item, parent,false);
            viewHolder = new ApplicationViewHolder(this, view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ApplicationViewHolder) {
            // The header takes position 0, so row 1 shows apps[0] and row 5 shows apps[4].
            final AppEntry entry = apps.get(position - 1);
            ((ApplicationViewHolder) holder).bind(entry);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 5 apps give 6 items.
        if (headerView == null)
            return apps.size();
        else return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else return 1;
    }

    /**
     * Adds every listed package to the stored selection when isAll is true, and removes them
     * otherwise. The adapter is not notified, so checkboxes already on screen change only when
     * their rows are bound again, since bind reads the stored set.
     */
    public void saveSelection(Context context, boolean isAll) {
        final Set<String> selectedApps = new HashSet<>();
        for (AppEntry entry : apps) {
            selectedApps.add(entry.getPackageName());
        }
        if (isAll) {
            AppPrefs.addSelectedApps(context.getApplicationContext(), selectedApps);
        } else {
            AppPrefs.removeSelectedApps(context.getApplicationContext(), selectedApps);
        }
    }
}

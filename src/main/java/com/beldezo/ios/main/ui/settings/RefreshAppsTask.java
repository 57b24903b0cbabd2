/*
 * For AppListFragment, shows the static progress dialog, then has the list's ApplicationAdapter
 * save its selection in the background using the reload flag. Afterwards it redraws the list and
 * closes the dialog on the main thread.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class RefreshAppsTask extends AsyncTask<Void, Void, Void> {
    final AppListFragment fragment;
    private final boolean reload;

    RefreshAppsTask(AppListFragment fragment, boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    protected void onPreExecute() {
        AppListFragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Loading...", "Please wait a little while");
    }

    @Override
    protected Void doInBackground(Void... unused) {
        // Needs the adapter that onViewCreated set, and the cast needs it to be an
        // ApplicationAdapter.
        ApplicationAdapter applicationAdapter = (ApplicationAdapter) fragment.recyclerView.getAdapter();
        applicationAdapter.saveSelection(fragment.getActivity().getApplicationContext(), reload);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after the save, so the rows rebind to the updated data.
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
        fragment.dismissProgress();
    }
}

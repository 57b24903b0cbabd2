/*
 * Shows one list of app entries in a recycler view, taking the list from newInstance or, once the
 * system recreates the fragment, back from its "apps" argument. onViewCreated builds the adapter
 * over that list and hands scroll events to the host ApplicationPickerActivity, which onAttach
 * stored earlier in the lifecycle. If a "scroll" argument is present, the list jumps to that
 * position after layout. loadApps runs a RefreshAppsTask that shows the static progress dialog,
 * which dismissProgress closes and clears.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.view.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment {

    ObservableRecyclerView recyclerView;
    private List<AppEntry> apps;

    private ApplicationPickerActivity activity;


    /**
     * Static, so all instances share one dialog: RefreshAppsTask assigns it and dismissProgress
     * resets it to null.
     */
    static ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // Closes any dialog an unfinished RefreshAppsTask left open, so it does not outlive the
        // fragment.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * The reload flag goes to the adapter's saveSelection call, which runs in the background.
     */
    public void loadApps(boolean reload){
        new RefreshAppsTask(this, reload).execute();
    }

    /**
     * The list is set directly on the fragment and kept in its arguments too, from which a
     * fragment the system recreates takes it back.
     */
    public static AppListFragment newInstance(List<AppEntry> apps){
        AppListFragment appListFragment = new AppListFragment();
        appListFragment.setApps(apps);
        Bundle arguments = new Bundle();
        arguments.putSerializable("apps", new ArrayList<>(apps));
        appListFragment.setArguments(arguments);
        return appListFragment;
    }

    private void setApps(List<AppEntry> apps) {
        this.apps = apps;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an ApplicationPickerActivity.
        this.activity = (ApplicationPickerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_installed_applications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (ObservableRecyclerView) view.findViewById(R.id.applications_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // apps is null only when the fragment was recreated without newInstance, so the arguments
        // copy is read instead.
        if (apps == null) {
            //noinspection unchecked
            apps = (List<AppEntry>) getArguments().getSerializable("apps");
        }
        ApplicationAdapter applicationAdapter = new ApplicationAdapter(apps, getActivity());
        recyclerView.setAdapter(applicationAdapter);

        recyclerView.setScrollViewCallbacks(activity);
        Bundle args = getArguments();
        if (args != null){
            if (args.containsKey("scroll")){
                // The default of 0 never applies, because the key was checked just above.
                int position = args.getInt("scroll", 0);
                // scroll once the list has been laid out
                ScrollUtils.addOnGlobalLayoutListener(recyclerView, new ScrollToPositionRunnable(this, position));
            }
        }


    }



    final synchronized void dismissProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // A dialog that exists but is no longer showing keeps its reference; once dismissed,
            // the field is null and further calls do nothing.
            progressDialog = null;
        }
    }




}

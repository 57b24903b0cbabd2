/*
 * Lets the user pick apps from tabbed lists while a header holding the toolbar slides out of view
 * as a list scrolls. Creation either takes back the retained loading task and shows a progress
 * dialog while it still runs, or starts a new load; setupPager later fills the tabs from the
 * loaded lists. During a touch scroll, onScrollChanged moves the header directly, and on release
 * handleScrollDirection snaps it fully shown or hidden. After each snap the other pages' lists are
 * scrolled to match, so switching tabs keeps the list and header aligned.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.hidev.lockscreenios.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ApplicationPickerActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * Static, so a dialog shown by one instance can still be dismissed through dismissProgress
     * after the activity is recreated.
     */
    static ProgressDialog progressDialog;
    private LoadInstalledAppsTask loadTask;
    private AppsPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private View headerView;
    private int scrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_picker);

        toolbar = (Toolbar) findViewById(R.id.notification_picker_toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        // Returns the task handed over by onRetainCustomNonConfigurationInstance, so a rotation
        // reuses the running load instead of starting a second one; it is null on a fresh start.
        loadTask = (LoadInstalledAppsTask) getLastCustomNonConfigurationInstance();

        // A retained task that is still running only gets a new dialog; a task in any other state,
        // or none at all, leads to a fresh load.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            progressDialog = ProgressDialog.show(this, "Loading...", "Please wait a little while");
        } else {
            loadTask = new LoadInstalledAppsTask(this);
            loadTask.execute();

        }

        headerView = findViewById(R.id.header);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_animation_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case R.id.select_all_apps_action_menu_item:
                // While the app lists are still loading there is no page to select in.
                if (pagerAdapter != null) ((AppListFragment) getCurrentFragment()).loadApps(true);
                isHandled = true;
                break;
            case R.id.select_none_apps_action_menu_item:
                if (pagerAdapter != null) ((AppListFragment) getCurrentFragment()).loadApps(false);
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return loadTask;
    }

    /**
     * Clears the static dialog after dismissing it, so a second call, or a call with no dialog
     * showing, does nothing.
     */
    final synchronized void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds the tabs from the loaded lists; until this runs pagerAdapter and viewPager are null,
     * which is why the menu actions check the adapter first.
     */
    void setupPager(PickerLists lists) {
        pagerAdapter = new AppsPagerAdapter(getSupportFragmentManager(), lists);
        viewPager = (ViewPager) findViewById(R.id.applications_choose_view_pager);
        viewPager.setAdapter(pagerAdapter);
        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new PagerChangeListener(this));
    }

    /**
     * Asks the adapter for the item at the visible position, so it needs setupPager to have run.
     */
    private Fragment getCurrentFragment() {
        return pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Passes the target offset to the adapter (0 when the header is shown, the toolbar height when
     * hidden) and scrolls every page except the visible one, skipping pages whose view does not
     * exist yet.
     */
    private void syncOtherFragments(final boolean show) {
        int height = toolbar.getHeight();
        pagerAdapter.setScrollPosition(show ? 0 : height);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i != viewPager.getCurrentItem()) {
                Fragment item = pagerAdapter.getItem(i);
                if (item != null) {
                    View view = item.getView();
                    if (view != null) {
                        adjustScroll(show, view, height);
                    }
                }
            }
        }
    }

    /**
     * Scrolls only when needed: showing pulls a scrolled list back to the top, and hiding pushes a
     * list that sits above the header offset down to exactly that offset; with a 56 px toolbar a
     * list at 20 moves to 56 and one at 300 stays.
     */
    private void adjustScroll(boolean show, View view, int height) {
        Scrollable recyclerView
                = (Scrollable) view.findViewById(R.id.applications_recycler_view);
        if (recyclerView != null) {
            if (show) {
                if (recyclerView.getCurrentScrollY() > 0) {
                    recyclerView.scrollVerticallyTo(0);
                }
            } else {
                if (recyclerView.getCurrentScrollY() < height) {
                    recyclerView.scrollVerticallyTo(height);
                }
            }
        }
    }

    /**
     * Decides the final header state when a touch ends, from the gesture direction and how far the
     * visible list has scrolled.
     */
    private void handleScrollDirection(ScrollState scrollState, View view) {
        int toolbarHeight = toolbar.getHeight();
        Scrollable recyclerView
                = (Scrollable) view.findViewById(R.id.applications_recycler_view);
        if (recyclerView != null) {
            int scrollY = recyclerView.getCurrentScrollY();
            if (scrollState == ScrollState.DOWN) {
                showHeader();
            } else if (scrollState == ScrollState.UP) {
                // Upward gestures hide the header only once the list offset is at least the
                // toolbar height; with a 56 px toolbar, offset 40 shows it and offset 56 hides it.
                if (toolbarHeight <= scrollY) {
                    hideHeader();
                } else {
                    showHeader();
                }
            } else if (!isHeaderShown() && !isHeaderHidden()) {
                // The header stopped halfway, so bring it back fully.
                showHeader();
            } else {
                // With the header already at rest, only the other pages need aligning to it.
                syncOtherFragments(isHeaderShown());
            }
        }
    }

    /**
     * Shown means no translation at all; a partly slid header counts as neither shown nor hidden.
     */
    final boolean isHeaderShown() {
        return ViewHelper.getTranslationY(headerView) == 0;
    }

    /**
     * Called on a page change: brings the header fully to the given state and matches the lists.
     */
    final void changeActionBarScrollFlags(boolean show) {
        if (show) {
            showHeader();
        } else {
            hideHeader();
        }
    }

    /**
     * Hidden means translated up by exactly the toolbar height, the bound that onScrollChanged
     * clamps to and hideHeader animates to.
     */
    private boolean isHeaderHidden() {
        return ViewHelper.getTranslationY(headerView) == -toolbar.getHeight();
    }

    /**
     * Cancels any running header animation before a 200 ms slide back to 0, then aligns the other
     * pages even if the header was already shown.
     */
    private void showHeader() {
        if (ViewHelper.getTranslationY(headerView) != 0) {
            ViewPropertyAnimator.animate(headerView).cancel();
            ViewPropertyAnimator.animate(headerView).translationY(0.0F).setDuration(200L).start();
        }
        syncOtherFragments(true);
    }

    /**
     * Mirror of showHeader: slides the header up by the toolbar height over 200 ms unless it is
     * already there, then aligns the other pages to the hidden state.
     */
    private void hideHeader() {
        float headerY = ViewHelper.getTranslationY(headerView);
        int toolbarHeight = toolbar.getHeight();
        if (headerY != -toolbarHeight) {
            ViewPropertyAnimator.animate(headerView).cancel();
            ViewPropertyAnimator.animate(headerView).translationY((float) -toolbarHeight).setDuration(200L).start();
        }
        syncOtherFragments(false);
    }

    /**
     * Only touch-driven scrolls move the header; scrollY is the list offset from which the current
     * drag measures the header's movement.
     */
    @Override
    public void onScrollChanged(int offset, boolean moved, boolean fromTouch) {
        if (fromTouch) {
            int baseHeight = toolbar.getHeight();
            float headerY = ViewHelper.getTranslationY(headerView);
            // A new baseline is taken only when moved is set and only while the header is not
            // fully hidden.
            if (moved && -baseHeight < headerY) {
                scrollY = offset;
            }
            // The header follows the list pixel for pixel from the baseline, clamped to the range
            // from minus the toolbar height to 0: with height 56 and baseline 100, offset 130
            // gives -30 and offset 200 gives -100, clamped to -56.
            float newY = ScrollUtils.getFloat(-(offset - scrollY), -baseHeight, 0.0F);
            ViewPropertyAnimator.animate(headerView).cancel();
            ViewHelper.setTranslationY(headerView, newY);
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollDirection) {
        // Resets the baseline so the next drag starts from its own offset, then snaps the header
        // for the visible page.
        scrollY = 0;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            View view = currentFragment.getView();
            if (view != null) {
                handleScrollDirection(scrollDirection, view);
            }
        }
    }
}

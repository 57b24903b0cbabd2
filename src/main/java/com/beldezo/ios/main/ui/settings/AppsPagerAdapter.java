package com.beldezo.ios.main.ui.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Serves a fixed pair of pages: installed apps at index 0 and system apps at index 1.
 */
public class AppsPagerAdapter extends FragmentPagerAdapter{

    private static final String[] PAGE_TITLES = new String[]{"Installed Apps", "System Apps"};
    private int scrollPosition;




    private AppListFragment installedFragment;
    private AppListFragment systemFragment;

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
        // The pages read it when their views are created again.
        installedFragment.getArguments().putInt("scroll", scrollPosition);
        systemFragment.getArguments().putInt("scroll", scrollPosition);
    }

    /**
     * Both fragments are created once here and then reused by getItem, so they are never rebuilt
     * per page.
     */
    public AppsPagerAdapter(FragmentManager fm, PickerLists pickerLists) {
        super(fm);

        installedFragment = AppListFragment.newInstance(pickerLists.installedApps);
        // scrollPosition still holds its default 0 at this point, so this check always passes and
        // every page gets a "scroll" argument, beside the apps newInstance put there.
        if (scrollPosition >= 0){
            installedFragment.getArguments().putInt("scroll", scrollPosition);
        }

        systemFragment = AppListFragment.newInstance(pickerLists.systemApps);

        if (scrollPosition >= 0){
            systemFragment.getArguments().putInt("scroll", scrollPosition);
        }
    }


    @Override
    public int getCount() {
        // Must stay in step with PAGE_TITLES, because getPageTitle indexes that array by position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return PAGE_TITLES[position];
    }


    /**
     * After the activity is recreated the pager shows the fragments the system restored, so those
     * stand for the pages from then on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppListFragment fragment = (AppListFragment) super.instantiateItem(container, position);
        if (position == 0) {
            installedFragment = fragment;
        } else {
            systemFragment = fragment;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position){
            case 0:
                fragment = installedFragment;
                break;
            // Any position other than 0 returns the system page.
            default:
                fragment = systemFragment;
                break;
        }

        return fragment;
    }
}

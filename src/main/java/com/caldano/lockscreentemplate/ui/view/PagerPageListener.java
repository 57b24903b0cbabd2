/*
 * Links pager movement to the root layout. Resting near page 0 triggers the first-page action, and
 * selecting any other page clears the handler's pending intent and intent.
 */
package com.caldano.lockscreentemplate.ui.view;

import android.support.v4.view.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {

	final AbstractRootLayout layout;
	
	PagerPageListener(AbstractRootLayout layout){
		this.layout=layout;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// An offset below 0.05 means page 0 fills over 95% of the width; for example, offset 0.03
    	// fires. It fires again on every qualifying scroll frame.
    	if(position==0 && positionOffset<0.05){
    		layout.onFirstPageShown();
    	}
	}

	@Override
	public void onPageSelected(int position) {
		if(position!=0){
			layout.intentHandler.setPendingIntent(null);
			layout.intentHandler.setIntent(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

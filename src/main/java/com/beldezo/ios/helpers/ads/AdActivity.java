/*
 * An activity that sets its layout and then finishes at once in onCreate.
 */
package com.beldezo.ios.helpers.ads;

import android.app.Activity;
import android.os.Bundle;

import com.hidev.lockscreenios.R;

public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottom);
		finish();
	}

}

package com.caldano.lockscreentemplate.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started under the lock screen overlay so the app's task comes forward; it closes at once.
 */
public class FakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

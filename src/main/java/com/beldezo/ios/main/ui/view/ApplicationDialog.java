/*
 * Full-screen overlay that shows a three-column grid of entries from AppAdapter and hides itself
 * when touched. Construction inflates the content, attaches the adapter to the RecyclerView and
 * starts an AppListLoader that is given this dialog and the progress bar. The listener passed to
 * setOnAppChosenListener is kept in a package-visible field.
 */
package com.beldezo.ios.main.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hidev.lockscreenios.R;

public class ApplicationDialog extends FrameLayout implements View.OnTouchListener {

    AppAdapter adapter;
    AppSelectListener appChosenListener;

    public ApplicationDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter must exist before setupViews runs, because setupViews attaches it to the
        // RecyclerView.
        adapter = new AppAdapter(this);
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ApplicationDialog(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        adapter = new AppAdapter(this);
        setupViews();
    }

    /**
     * The shorter constructors chain to the three-argument one, so each path builds the adapter
     * and runs setupViews exactly once.
     */
    public ApplicationDialog(Context context) {
        this(context, null);
    }

    public ApplicationDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnAppChosenListener(AppSelectListener listener) {
        this.appChosenListener = listener;
    }

    public void hide() {
        this.setVisibility(GONE);
    }


    private void setupViews() {
        inflate(getContext(), R.layout.application_dialog_content, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.apps_dialog_recyclerview);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id
                .application_dialog_progressBar);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Loading starts during construction, so every new dialog begins its own load.
        AppListLoader applicationLoader = new AppListLoader(this);
        applicationLoader.setProgressBar(progressBar);
        applicationLoader.execute(getContext());
        // The dialog is its own touch listener.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches that reach the dialog view itself get here. Any action, even a down, hides
        // it and is consumed, while children that take a touch keep it.
        if (v == this) {
            hide();
            return true;
        }
        return false;
    }
}

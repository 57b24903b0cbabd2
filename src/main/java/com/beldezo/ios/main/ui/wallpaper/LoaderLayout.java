/*
 * A compound view that inflates its own content and shows one of three states: a progress bar with
 * the loading message, an error image with the error message, or nothing. showLoading first runs
 * hideError and then makes the layout visible, so the error image is gone while loading. showError
 * hides the progress bar and shows the error image. Both hide methods set the whole layout to
 * GONE.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hidev.lockscreenios.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoaderLayout extends RelativeLayout {

    private TextView messageView;
    private ImageView errorImage;
    private MaterialProgressBar progressBar;
    private RelativeLayout contentLayout;

    public LoaderLayout(Context context) {
        super(context);
        initViews();
    }

    public LoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so the children below are
        // looked up under the LoaderLayout.
        contentLayout =(RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.loader_layout_content, this, true);
        messageView = (TextView) contentLayout.findViewById(R.id.loader_layout_content_text_view);
        errorImage = (ImageView)contentLayout.findViewById(R.id.loader_layout_content_error_image);
        progressBar = (MaterialProgressBar)contentLayout.findViewById(R.id.loader_layout_content_progress_bar);
        errorImage.setVisibility(GONE);
        errorImage.setImageResource(R.drawable.ad1);
    }

    public void showLoading() {
        // hideError sets the whole layout to GONE; the next line makes it visible again.
        hideError();
        setVisibility(VISIBLE);
        messageView.setText(getContext().getResources().getString(R.string.loading_wallpaper));
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
        // The message is reset while the layout is hidden, so the text is already in place at the
        // next showing.
        messageView.setText(getContext().getResources().getString(R.string.loading_wallpaper));
        progressBar.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
            messageView.setText(getContext().getResources().getString(R.string.error_loading_wallpaper));
        progressBar.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
    }

    public void hideError() {
        setVisibility(GONE);
        messageView.setText(getContext().getResources().getString(R.string.error_loading_wallpaper));
        errorImage.setImageResource(R.drawable.ad1);
        errorImage.setVisibility(GONE);
    }

}

/*
 * Center page of the lock screen, showing the time and date, a notification list fed by a
 * broadcast receiver, a shimmering unlock hint and a sliding panel over the wallpaper.
 * Notification events go from the receiver into the adapter and are reported to the controller.
 * The controller also has paging turned off while the panel is open. The sliding panel is wired up
 * in a Handler post after attach, so slidingLayout stays null until that runs. The swiping flag is
 * shared with the swipe, recycle and touch-blocking helpers so that the list ignores touches while
 * a row is moving.
 */
package com.beldezo.ios.main.ui.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldano.lockscreentemplate.domain.notification.BaseNotification;
import com.caldano.lockscreentemplate.callback.Clockable;
import com.caldano.lockscreentemplate.callback.LayoutCallbacks;
import com.caldano.lockscreentemplate.callback.NotificationListener;
import com.caldano.lockscreentemplate.receiver.NotificationEventReceiver;
import com.caldano.lockscreentemplate.ui.view.NotificationRecyclerView;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.caldano.lockscreentemplate.util.NotificationIntents;
import com.hidev.lockscreenios.R;
import com.beldezo.ios.main.ui.notifications.NotificationActionListener;
import com.beldezo.ios.main.ui.notifications.NotificationsAdapter;
import com.beldezo.ios.main.ui.slidingpanel.PanelIntentListener;
import com.beldezo.ios.main.ui.slidingpanel.PanelState;
import com.beldezo.ios.main.ui.slidingpanel.SlidingLayout;
import com.beldezo.ios.main.util.DisplayUtils;
import com.beldezo.ios.main.util.FixLinearLayoutManager;
import com.beldezo.ios.main.util.FontType;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicBoolean;

public class CenterView extends RelativeLayout
    implements NotificationListener, Clockable, NotificationActionListener,
    PanelIntentListener
{
    public static final String CLASS_NAME = CenterView.class.getCanonicalName();

    NotificationsAdapter adapter;
    private TimeDateView timeDateView;
    private View tintView;
    private NotificationRecyclerView notificationList;
    SlidingLayout slidingLayout;
    private boolean active = true;
    private NotificationEventReceiver notificationReceiver;
    private Shimmer shimmer;
    LayoutCallbacks controller;
    Handler handler = new Handler();
    /**
     * Set to true in SwipeCallback when a row starts moving and back to false when a row view is
     * recycled; while it is true the list's touch listener consumes every touch.
     */
    AtomicBoolean swiping = new AtomicBoolean(false);
    /**
     * When this lock screen was built; notifications posted before it are listed without a wake.
     */
    private final long shownAt = System.currentTimeMillis();
    /**
     * Rows can only be swiped left, and dragging is off because the drag directions are zero.
     */
    private ItemTouchHelper.SimpleCallback swipeCallback = new SwipeCallback(this, 0, ItemTouchHelper.LEFT);

    public CenterView(Context context, LayoutCallbacks controller) {
        super(context);
        this.controller = controller;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shimmer animation starts on each attach and is cancelled on detach.
        setupUnlockText();
        // Registered again after a detach, which unregistered it.
        registerNotificationReceiver();
        // The runnable swallows OutOfMemoryError, so when the wallpaper cannot be loaded the panel
        // stays unset and isExpanded reports false.
        handler.post(new CenterSetupRunnable(this));
    }

    private void initViews() {
        // The layout must be inflated first, because setupRecycler and the time and date refreshes
        // look up views that it creates.
        inflateLayout();
        adapter = new NotificationsAdapter(getContext());
        setupRecycler();
        refreshTime();
        refreshDate();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.view_center, this);
        timeDateView = findViewById(R.id.v_center_time_date);
        tintView = findViewById(R.id.v_center_tint_view);
    }

    private void setupRecycler() {
        notificationList = findViewById(R.id.v_center_notification_recycler);
        notificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        notificationList.setLayoutManager(new FixLinearLayoutManager(getContext()));
        notificationList.setAdapter(adapter);
        adapter.setListener(this);
        notificationList.setBackgroundColor(getResources().getColor(R.color.fully_transparent));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        notificationList.setRecyclerListener(new RecycledViewListener(this));
        notificationList.setOnTouchListener(new NotificationTouchBlocker(this));
        itemTouchHelper.attachToRecyclerView(notificationList);
        // Registered during construction, unregistered on detach and registered again on attach.
        registerNotificationReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNotificationReceiver();
        // shimmer is null only if the view is detached without ever having been attached.
        if (shimmer != null) shimmer.cancel();
        super.onDetachedFromWindow();
    }

    private void setupUnlockText() {
        ShimmerTextView shimmerTextView = findViewById(R.id.v_center_unlock_text);
        // Falls back to the swipe_to_unlock string, passed to AppPrefs as the default value.
        shimmerTextView.setText(AppPrefs.getString(getContext(), com.beldezo.ios.main.ui.settings.PreferenceKeys.CUSTOM_TEXT, getContext().getResources().getString(R.string.swipe_to_unlock)));
        DisplayUtils.setFont(getContext(), shimmerTextView, FontType.ROBOTO_LIGHT);

        shimmer = new Shimmer();

        // 2000 and 1000 are the sweep duration and the start delay.
        shimmer.setDirection(Shimmer.ANIMATION_DIRECTION_LTR).setDuration(2000).setStartDelay(1000);
        shimmer.start(shimmerTextView);
    }

    final void setupSlidingLayout() {
        slidingLayout = findViewById(R.id.v_center_sliding_layout);
        Uri imageUri = Uri.parse(AppPrefs.getWallpaperUri(getContext()));
        // The wallpaper URI from preferences is loaded by Picasso into the sliding layout.
        Picasso.with(getContext()).load(imageUri).into(slidingLayout);
        ImageView anchor = findViewById(R.id.v_center_sliding_anchor);
        anchor.setOnTouchListener(new AnchorTouchListener(this));
        slidingLayout.setPanelExpansionListener(this);
        // Touches on the center view itself collapse an expanded panel.
        setOnTouchListener(new PanelCollapseTouchListener(this));
        slidingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTime() {
        timeDateView.refreshTime();
    }

    @Override
    public void refreshDate() {
        timeDateView.refreshDate();
    }

    @Override
    public void onPanelStateChanged(PanelState state) {
        // EXPANDED falls through to ANCHORED, so both an open and an anchored panel turn paging
        // off, and only COLLAPSED turns it back on. Any state not listed here leaves paging as it
        // was.
        switch (state) {
            case EXPANDED:

            case ANCHORED:
                controller.setPagingEnabled(false);
                break;
            case COLLAPSED:
                controller.setPagingEnabled(true);
                break;
        }
    }

    @Override
    public void onPanelSlide(float slideOffset) {
        // Tint alpha grows with the square of the offset and peaks at half opacity: an offset of
        // 0.5 gives 0.125, and an offset of 1 gives 0.5.
        handler.post(new AlphaUpdateThread(tintView, slideOffset * slideOffset / 2.0f));
    }

    @Override
    public void onPanelSlideOffset(int offset, float slideOffset) {
    }

    @Override
    public void onPanelIntent(Intent intent) {
        controller.startIntent(intent);
    }


    /**
     * hasNotifications, hasVisibleNotifications, isNotificationListEmpty and isEmpty all read the
     * same adapter emptiness.
     */
    public boolean hasNotifications() {
        return !adapter.isEmpty();
    }

    public boolean hasVisibleNotifications() {
        return !adapter.isEmpty();
    }

    public boolean isNotificationListEmpty() {
        return adapter.isEmpty();
    }

    private void registerNotificationReceiver() {
        // The null check stops the receiver from being registered twice, since both construction
        // and attach call this method.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationEventReceiver(this);
            getContext().registerReceiver(notificationReceiver, NotificationIntents.createFilter());
        }
    }

    private void unregisterNotificationReceiver() {
        if (notificationReceiver != null) {
            getContext().unregisterReceiver(notificationReceiver);
            // Cleared so that the next attach registers a new receiver.
            notificationReceiver = null;
        }
    }

    @Override
    public void onNotificationAction(PendingIntent pendingIntent) {
        controller.openPendingIntent(pendingIntent);
    }

    @Override
    public void onNotificationPosted(BaseNotification notification) {
        adapter.onNotificationPosted(notification);
        // Only notifications dated after this view was built are reported as newly posted. Every
        // notification, whatever its date, still counts as shown and triggers the count-changed
        // callback with true.
        if (notification.date > shownAt) {
            controller.onNotificationPosted();
        }
        controller.onNotificationShown();
        controller.onNotificationCountChanged(true);
    }

    @Override
    public void onNotificationRemoved(BaseNotification notification) {
        adapter.onNotificationRemoved(notification);
        controller.onNotificationRemoved();
        controller.onNotificationCountChanged(false);
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    public boolean isNotificationOpen() {
        return swiping.get();
    }

    public boolean isExpanded() {
        // False until the posted setup has assigned slidingLayout.
        return slidingLayout != null && slidingLayout.getPanelState() == PanelState.EXPANDED;
    }

    /**
     * Blur needs the blurred copy of the wallpaper.
     */
    public boolean isBlurEnabled() {
        return !AppPrefs.getBlurredWallpaper(getContext()).isEmpty();
    }

    public void onScreenOn() {
        refreshTime();
        refreshDate();
    }

    public void onScreenOff() {
        // Only an expanded panel is collapsed when the screen turns off; an anchored panel is left
        // as it is.
        if (isExpanded()) {
            slidingLayout.animateToCollapsed();
        }
    }
}

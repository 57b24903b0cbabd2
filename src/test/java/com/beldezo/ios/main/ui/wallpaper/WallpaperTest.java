/*
 * Robolectric tests for choosing a lock-screen wallpaper: from the gallery through the UCrop
 * cropper and a blur step to the lock-screen overlay, from the preloaded grid fed by a
 * spreadsheet-style JSON feed through the full-size pager to saved files, and through the error
 * paths when StandInServer is down or the feed fails. Each test starts StandInServer first, and
 * tests that stop it or override an answer undo that in finally. The helpers await, dialog, choose
 * and returnResult stand in for the waiting, dialog lookup and activity-result passing that a
 * device would do between activities. choose must follow a click that opens the source dialog, and
 * returnResult must come after the started activity was told to finish.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.main.ui.view.RootLayout;
import com.beldezo.ios.main.ui.wallpaper.adapter.GridListener;
import com.beldezo.ios.main.ui.wallpaper.adapter.WallpaperGridAdapter;
import com.beldezo.ios.main.util.DisplayUtils;
import com.caldano.lockscreentemplate.util.AppPrefs;
import com.hidev.lockscreenios.R;
import com.onesignal.OneSignal;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Runs before each test, so every test starts with the server up.
     */
    @Before
    public void server() {
        StandInServer.start();
    }

    /**
     * Up to 400 tries, each sleeping 20 ms and moving the main looper on by 50 ms, which gives
     * about 8 s of wall time and 20 s of looper time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first shown MaterialDialog whose title matches, or null if none does.
     * String.valueOf keeps a null title from throwing.
     */
    static MaterialDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MaterialDialog && title.equals(String.valueOf(((MaterialDialog) d).getTitleView().getText()))) return (MaterialDialog) d;
        return null;
    }

    /**
     * Sets first run done and the lock enabled before launch, so settings opens with the wallpaper
     * options available.
     */
    static Activity settings() {
        AppPrefs.setFirstRun(Host.app(), false);
        AppPrefs.setLockEnabled(Host.app(), true);
        return Host.launch();
    }

    /**
     * Two frames lay out the dialog's list before the item at that position is clicked. Returns
     * the activity the click started for a result, or null if none was.
     */
    static IntentForResult choose(Activity settings, int item) {
        Host.frames(2);
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    /**
     * Waits for the target to finish, then hands its result code and intent back to the caller
     * under the original request, as the platform would.
     */
    static void returnResult(Activity from, IntentForResult sent, Activity to) throws InterruptedException {
        await(to::isFinishing);
        shadowOf(from).receiveResult(sent.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void galleryPickIsCroppedBlurredAndShownOnLockScreen() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.settings_change_wallpaper_layout).performClick();
        // The first click only asks for the storage permission.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission by calling the callback directly with request code 144.
        settings.onRequestPermissionsResult(144, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Item 1 of the source dialog is the gallery, started with request code 113.
        IntentForResult pick = choose(settings, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(113, pick.requestCode);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        picked.getParentFile().mkdirs();
        // 640 by 940 is twice 320 by 470, the crop's aspect. The left half is red and the right
        // half blue, so a blur shows up as mixed colour at the middle.
        Bitmap image = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Canvas canvas = new Canvas(image);
        canvas.clipRect(320, 0, 640, 940);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the saved PNG as if the gallery had picked it.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The aspect ratio is checked as the quotient of the two extras, so any pair in 320:470
        // passes.
        assertEquals(320f / 470f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1), 1e-4);
        assertEquals(470, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        Activity uCrop = Host.start(crop.intent);
        // The crop image loads asynchronously, and five more frames lay out the crop view before
        // the crop action runs.
        await(() -> ((ImageView) uCrop.findViewById(R.id.image_view_crop)).getDrawable() != null);
        Host.frames(5);
        shadowOf(uCrop).clickMenuItem(R.id.menu_crop);
        returnResult(settings, crop, uCrop);

        // The blurred copy is written after the crop result comes back, so the test waits until it
        // is stored.
        await(() -> !AppPrefs.getBlurredWallpaper(Host.app()).isEmpty());
        String wallpaper = AppPrefs.getWallpaperUri(Host.app()), blurred = AppPrefs.getBlurredWallpaper(Host.app());
        assertEquals(UCrop.getOutput(shadowOf(uCrop).getResultIntent()).toString(), wallpaper);
        Bitmap sharp = BitmapFactory.decodeFile(Uri.parse(wallpaper).getPath()), blur = BitmapFactory.decodeFile(Uri.parse(blurred).getPath());
        assertEquals(320f / 470f, (float) sharp.getWidth() / sharp.getHeight(), 0.01);
        // The blur is a quarter of the sharp width, within 1 pixel; a 320 wide wallpaper would
        // give an 80 wide blur.
        assertEquals(sharp.getWidth() / 4f, blur.getWidth(), 1);
        // Eight pixels left of the red and blue seam, the pixel is still mostly red but carries
        // some blue, so the blur spread colour across the edge.
        int nearEdge = blur.getPixel(blur.getWidth() / 2 - 8, blur.getHeight() / 2);
        assertTrue(Color.red(nearEdge) > 150 && Color.blue(nearEdge) > 25);

        ShadowSettings.setCanDrawOverlays(true);
        // Boot starts the lock service with the overlay permission already granted.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.run();
        Host.screenOff();
        View root = null;
        for (View v : Host.overlays()) if (v instanceof RootLayout) root = v;
        ImageView back = root.findViewById(R.id.l_root_wallpaper_image_view), blurView = root.findViewById(R.id.l_root_blurred_wallpaper_image_view);
        await(() -> back.getDrawable() instanceof BitmapDrawable && blurView.getDrawable() instanceof BitmapDrawable);
        // The lock screen must show the same bitmaps that were decoded from the saved files.
        assertTrue(((BitmapDrawable) back.getDrawable()).getBitmap().sameAs(sharp));
        assertTrue(((BitmapDrawable) blurView.getDrawable()).getBitmap().sameAs(blur));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void preloadedWallpaperIsPickedFromGridAndSaved() throws Exception {
        Activity settings = settings();
        // With the permission already held, the click goes straight to the source dialog.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.settings_change_wallpaper_layout).performClick();
        // Item 0 opens the preloaded grid, started with request code 114.
        IntentForResult preloaded = choose(settings, 0);
        assertEquals(114, preloaded.requestCode);
        PreloadedWallpapersActivity wallpapers = (PreloadedWallpapersActivity) Host.start(preloaded.intent);
        GridView grid = wallpapers.findViewById(R.id.preloaded_wallpapers_grid_view);
        // The dialog's state as each tenth thumbnail load has been handled.
        List<Boolean> showingAtTenth = new ArrayList<>();
        ((WallpaperGridAdapter) grid.getAdapter()).setListener(new GridListener() {
            public void onImageLoaded() {
                wallpapers.onImageLoaded();
                if (wallpapers.progressDialog.getCurrentProgress() == 10 && showingAtTenth.isEmpty()) showingAtTenth.add(wallpapers.progressDialog.isShowing());
            }
            public void onImageFailed() {
                wallpapers.onImageFailed();
            }
        });
        // Waits for 12 grid items and a loading dialog that has been dismissed.
        await(() -> grid.getCount() == 12 && dialog("Loading images") != null && !dialog("Loading images").isShowing());
        // The dialog was already hidden by the tenth load.
        assertEquals(Arrays.asList(false), showingAtTenth);
        // The progress stops at 10 even though the grid holds 12 items.
        assertEquals(10, dialog("Loading images").getCurrentProgress());
        for (int i = 0; i < grid.getChildCount(); i++) assertNotNull(((ImageView) grid.getChildAt(i)).getDrawable());

        View refresh = wallpapers.findViewById(R.id.preloaded_wallpapers_swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Sends down at y 100, moves to 120, 300 and 420, then up at 420; the negative value only
        // marks the up event, and Math.abs turns it back into 420.
        for (int y : new int[]{100, 120, 300, 420, -420})
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : y < 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, Math.abs(y), 0));
        Host.frames(20);
        // Robolectric ends view animations without View.onAnimationEnd, which a device calls to start the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(wallpapers.refreshLayout.getChildAt(1));
        // The refresh shows a "Loading data" dialog, dismisses it and stops spinning.
        await(() -> dialog("Loading data") != null && !dialog("Loading data").isShowing() && !wallpapers.refreshLayout.isRefreshing());

        grid.performItemClick(grid.getChildAt(4), 4, 4);
        IntentForResult open = shadowOf(wallpapers).getNextStartedActivityForResult();
        // The full-size viewer is started with request code 1986.
        assertEquals(1986, open.requestCode);
        WallpaperBigImage big = (WallpaperBigImage) Host.start(open.intent);
        // The viewer opens on the clicked item.
        assertEquals(4, big.viewPager.getCurrentItem());
        // Visits each page and returns to 4 without smooth scrolling.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 4}) {
            big.viewPager.setCurrentItem(i, false);
            Host.frames(1);
        }
        // Only 3 pages are kept: the current one and one on each side, the default ViewPager
        // offscreen limit.
        assertEquals(3, big.viewPager.getChildCount());
        big.findViewById(R.id.activity_wallpaper_big_image_select_button).performClick();
        // The progress panel ends the enter animation centred on the screen.
        int[] marginAtEnd = new int[1];
        // Reads the progress panel's bottom margin when the enter animation ends.
        big.enterAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                marginAtEnd[0] = ((RelativeLayout.LayoutParams) big.saveProgressLayout.getLayoutParams()).bottomMargin;
            }
        });
        returnResult(wallpapers, open, big);
        // The margin centres the panel; with a screen 1280 px high and a panel 200 px high it
        // would be 640 minus 100, that is 540.
        assertEquals(DisplayUtils.getScreenHeight(big) / 2 - big.saveProgressLayout.getHeight() / 2, marginAtEnd[0]);
        assertEquals(View.VISIBLE, big.saveProgressLayout.getVisibility());
        assertTrue(AppPrefs.getWallpaperUri(Host.app()).endsWith("/ioslock/grey.jpg"));
        assertTrue(AppPrefs.getBlurredWallpaper(Host.app()).endsWith("/ioslock/blurred.jpg"));
        // The blurred file has been written and is not empty.
        assertTrue(new File(Uri.parse(AppPrefs.getBlurredWallpaper(Host.app())).getPath()).length() > 0);
        assertEquals("Wallpaper saved successfully", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void serverDownShowsConnectionErrorWithWorkingRefreshAndSaveError() throws Exception {
        // Clears Picasso's singleton so no image cached by an earlier test is used.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null); // a fresh image cache, as on a device that never loaded these wallpapers
        StandInServer.stop();
        try {
            Activity wallpapers = Host.start(new Intent(Host.app(), PreloadedWallpapersActivity.class));
            // With the server down the screen shows a snackbar with a retry action.
            await(() -> wallpapers.findViewById(R.id.snackbar_action) != null);
            assertEquals("CONNECTION ERROR", ((TextView) wallpapers.findViewById(R.id.snackbar_text)).getText().toString());
            StandInServer.start();
            // After the server restarts, the snackbar's action reloads the grid.
            wallpapers.findViewById(R.id.snackbar_action).performClick();
            GridView grid = wallpapers.findViewById(R.id.preloaded_wallpapers_grid_view);
            await(() -> grid.getCount() == 12 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);

            // Stopped again so that saving the full image fails.
            StandInServer.stop();
            // Scrolls to the last item so it gets a child view.
            grid.setSelection(11);
            Host.frames(2);
            // GridView keeps children only for visible items, so child 11 is found at its offset
            // from the first visible position.
            grid.performItemClick(grid.getChildAt(11 - grid.getFirstVisiblePosition()), 11, 11);
            IntentForResult open = shadowOf(wallpapers).getNextStartedActivityForResult();
            Activity big = Host.start(open.intent);
            big.findViewById(R.id.activity_wallpaper_big_image_select_button).performClick();
            returnResult(wallpapers, open, big);
            // The failed download leads to a saving error dialog.
            assertEquals("Error when saving wallpaper", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        } finally {
            StandInServer.start();
        }
    }

    /**
     * Builds one feed entry in which the url, blurrurl and thumb fields share the same URL through
     * %2$s; entry("red") gives a red.png URL in all three fields.
     */
    static String entry(String name) {
        String url = "https://spreadsheets.google.com/wallpapers/" + name + ".png";
        return String.format("{\"gsx$name\":{\"$t\":\"%s\"},\"gsx$url\":{\"$t\":\"%s\"},\"gsx$blurrurl\":{\"$t\":\"%2$s\"},"
                + "\"gsx$thumb\":{\"$t\":\"%2$s\"},\"gsx$date\":{\"$t\":\"2026-01-01\"}}", name, url);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedErrorStatusShortFeedAndLoadWhileAway() throws Exception {
        String feed = "/feeds/list/YOUR_SPREADSHEET_ID/od6/public/values";
        // Makes the feed answer with status 500, which must lead to the connection error snackbar.
        StandInServer.fail(feed, 500);
        try {
            Activity failed = Host.start(new Intent(Host.app(), PreloadedWallpapersActivity.class));
            await(() -> failed.findViewById(R.id.snackbar_action) != null);
            assertEquals("CONNECTION ERROR", ((TextView) failed.findViewById(R.id.snackbar_text)).getText().toString());
        } finally {
            // Undone in finally so the following requests reach the feed normally.
            StandInServer.fail(feed, 0);
        }
        // A feed with three entries instead of the usual twelve.
        StandInServer.answer(feed, "{\"feed\":{\"entry\":[" + entry("red") + "," + entry("green") + "," + entry("blue") + "]}}");
        try {
            PreloadedWallpapersActivity three = (PreloadedWallpapersActivity) Host.start(new Intent(Host.app(), PreloadedWallpapersActivity.class));
            await(() -> three.progressDialog != null && !three.progressDialog.isShowing());
            // The progress ends at 3, one for each entry in the feed.
            assertEquals(3, three.progressDialog.getCurrentProgress());

            // Left before the data arrives: the grid is filled all the same.
            ActivityController<PreloadedWallpapersActivity> away = Robolectric.buildActivity(PreloadedWallpapersActivity.class).create().start().resume().pause();
            GridView grid = away.get().findViewById(R.id.preloaded_wallpapers_grid_view);
            await(() -> grid.getCount() == 3);
            away.resume();
            // Once resumed, the refresh indicator is no longer spinning.
            assertFalse(away.get().refreshLayout.isRefreshing());
        } finally {
            // Drops the override so the feed answers as before.
            StandInServer.answer(feed, null);
        }
    }

    @Test
    public void wallpaperPushOpensPreloadedWallpapers() throws Exception {
        // Notifications without data or without the wallpaper flag start nothing.
        OneSignal.openNotification("other", new JSONObject(), false);
        OneSignal.openNotification("no data", null, false);
        // Checked after both, so neither of the two started an activity.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        OneSignal.openNotification("New wallpapers", new JSONObject().put("wallpaper", "true"), false);
        assertEquals(PreloadedWallpapersActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }
}

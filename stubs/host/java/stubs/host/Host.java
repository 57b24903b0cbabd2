/*
 * Stand-in for the Android host around the app (run under Robolectric, which is the host here):
 * it starts the services the app asks for, stops them when asked or when they stop themselves,
 * launches activities as the launcher does, and saves what a window shows as PNG.
 * Start commands (README):
 *   mvn -q test -Dtest=Host#launcher -Dsurefire.failIfNoSpecifiedTests=false  -> target/launcher.png
 *   mvn -q test -Dtest=Host#lockScreen -Dsurefire.failIfNoSpecifiedTests=false -> target/lockscreen.png
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hidev.lockscreenios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;
    private static Application displayFor;
    private static final Set<View> drawn = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main thread run frame by frame (16 ms apart, each window drawn as a display does),
     * starting and stopping the services the app asks for, until no service is asked for.
     */
    public static void run() {
        display();
        ShadowApplication shadowApp = shadowOf(app());
        boolean busy = true;
        while (busy) {
            frames(3);
            busy = false;
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                busy = true;
                startService(intent);
            }
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                busy = true;
                // A stopped service is destroyed here even while clients are bound to it, whereas
                // Android keeps a bound service alive until those clients unbind.
                destroy(intent.getComponent().getClassName());
            }
            for (String name : services.keySet().toArray(new String[0])) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    busy = true;
                    destroy(name);
                }
            }
        }
    }

    public static void frames(int count) {
        display();
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void display() {
        if (displayFor != app()) {
            displayFor = app();
            services.clear();
            ShadowChoreographer.setPaused(true);
            // Frames are fixed 16 ms apart here, while on a device the frame interval follows the
            // display's refresh rate.
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            Choreographer.getInstance().postFrameCallback(Host::frame);
        }
    }

    /**
     * Each frame, windows added since the last one get drawn whenever the system would draw them.
     */
    private static void frame(long frameTimeNanos) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (drawn.add(root)) {
                root.getViewTreeObserver().addOnPreDrawListener(() -> {
                    if (root.getWidth() > 0 && root.getHeight() > 0) {
                        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                    return true;
                });
            }
        }
        Choreographer.getInstance().postFrameCallbackDelayed(Host::frame, 16);
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private static void destroy(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) controller.destroy();
    }

    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /**
     * Opens the app as the launcher does, then follows the activities it starts.
     */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(intent);
        run();
        Intent next;
        // Only started activities within the app's own package are launched here, whereas Android
        // would also open resolvable activities of other packages.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app().getPackageName())) {
            activity = start(next);
            run();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns the screen off as the system does, with the battery state the system keeps sticky.
     */
    public static void screenOff() {
        // The battery is fixed here at level 80 of 100 and discharging, unlike Android, which
        // broadcasts the device's actual battery state.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app().sendStickyBroadcast(battery);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run();
        app().sendStickyBroadcast(battery);
        run();
    }

    /**
     * The views the app added to the window manager, as overlays.
     */
    public static List<View> overlays() {
        WindowManager wm = (WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    public static void savePng(View view, String file) throws IOException {
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcher() throws Exception {
        StandInServer.start();
        Activity activity = launch();
        savePng(activity.getWindow().getDecorView(), "target/launcher.png");
        System.out.println("Screen of " + activity.getClass().getName() + " saved to target/launcher.png");
    }

    @Test
    public void lockScreen() throws Exception {
        StandInServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        launch();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        run();
        screenOff();
        List<View> views = overlays();
        View lockScreen = views.get(views.size() - 1);
        // The wallpaper comes from Picasso's threads: frames pass until it is in place, then while
        // it fades in.
        ImageView wallpaper = lockScreen.findViewById(R.id.l_root_wallpaper_image_view);
        for (int i = 0; i < 500 && wallpaper.getDrawable() == null; i++) {
            Thread.sleep(10);
            frames(1);
        }
        frames(20);
        savePng(lockScreen, "target/lockscreen.png");
        System.out.println("Lock screen saved to target/lockscreen.png");
    }
}

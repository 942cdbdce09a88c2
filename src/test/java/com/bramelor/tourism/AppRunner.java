package com.bramelor.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The host's part for tests and the start: starts activities the way Android would (from the intents
 * the app sends), lets the main looper and the clock run while answers come from the backend
 * replacement, and reads what a screen shows.
 */
public final class AppRunner {
    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what the app asks for at start, as a user who agrees would. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The device's position (GPS and network), as the device would report it; its geocoder knows no address. */
    public static void feedLocation(double latitude, double longitude) {
        feedLocation(latitude, longitude, null);
    }

    /** The device's position, as the device would report it, and the address its geocoder answers for it. */
    public static void feedLocation(double latitude, double longitude, String address) {
        DeviceGeocoder.address = address;
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the fix, so either kind of location request receives it.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** The device's geocoder (Robolectric's answers nothing to a new Geocoder): the address fed with the position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so every Geocoder instance answers with the last address given to feedLocation.
         */
        static String address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // With no address it returns an empty list, the same as finding no match.
            if (address == null) return new ArrayList<>();
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, address);
            return java.util.Collections.singletonList(found);
        }
    }

    /** The manifest's launcher intent. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component; follow skips intents that don't.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start, resume and makes the window visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Gives the first server answers time to land.
            run(200);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms of app time, letting background answers arrive. */
    public static void run(long ms) {
        // Runs in 50 ms steps, rounding up: run(120) idles for 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real sleep lets OkHttp threads post their answers to the looper.
            pause();
        }
    }

    /** Follows the activities the app starts until one satisfies until, or 30 s of app time. */
    public static Activity follow(Activity current, Predicate<Activity> until) {
        // 600 rounds of 50 ms is the 30 s limit; the last activity is returned even if until never
        // held.
        for (int i = 0; i < 600 && !until.test(current); i++) {
            // Each started intent is taken only once, so an intent is never started twice.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            } else {
                run(50);
            }
        }
        return current;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view or one with no on-screen area is skipped along with its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Taps the visible view that shows text, as a user would. */
    public static boolean tapText(Activity activity, String text) {
        // Unlike visibleTexts, this does not check that the view is on screen; the first match in
        // layout order wins.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) return false;
        view.performClick();
        run(200);
        return true;
    }

    /** Touches the middle of the place where a view shows, as a finger would: down and up through its window. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The coordinates are in window space, so they go to the root view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 50 ms after the press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

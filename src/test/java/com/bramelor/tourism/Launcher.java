package com.bramelor.tourism;

import android.app.Activity;

import com.bramelor.tourism.activity.login.GuideActivity;
import com.bramelor.tourism.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start (README): runs the backend replacement, launches the manifest's LAUNCHER
 * activity in the host (Robolectric), lets the app run until MainActivity shows, and prints what each
 * screen shows on the way, on a tall screen so that the whole home tab shows. On a first run the
 * guide shows; like a user it taps 跳过 (skip).
 * Run with: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class Launcher {
    @Test
    public void start() {
        System.out.println("backend replacement at " + TestBackend.start().baseUrl());
        AppRunner.grantPermissions();
        // A fixed position and address, so the location-dependent screens show the same text on
        // each run.
        AppRunner.feedLocation(30.259, 120.149, "浙江省杭州市西湖区北山街");
        Activity screen = AppRunner.start(AppRunner.launcherIntent());
        // Gives up after six screens even if MainActivity never shows.
        for (int step = 0; step < 6 && !(screen instanceof MainActivity); step++) {
            print(screen);
            if (screen instanceof GuideActivity) AppRunner.tapText(screen, "跳过");
            // Captured in a local so the lambda compares against this screen.
            Activity shown = screen;
            screen = AppRunner.follow(screen, a -> a != shown);
        }
        // Lets the home tab's requests answer before its texts are printed.
        AppRunner.run(3000);
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("==== " + screen.getClass().getSimpleName());
        for (String text : AppRunner.visibleTexts(screen)) System.out.println(text);
    }
}

/*
 * Launches the app's launcher activity under Robolectric and walks up to four screens, printing
 * the visible texts of each one. Each screen is set up in turn, and the main looper is advanced in
 * small steps while the next started activity is awaited. Dialogs that appear are printed once and
 * agreed to. A screen that has not moved on after 300 steps gets its texts printed and its next
 * button tapped.
 */
package com.galnonor.farmparadise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the manifest's MAIN/LAUNCHER intent, against a running server
 * replacement (README: "Run the app"), and follows the screens it opens, printing each screen's texts.
 * Not a test: surefire runs it only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the manifest's MAIN/LAUNCHER activity, so the walk
        // starts where a user would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk ends after four screens, or sooner once a screen starts no further activity and
        // intent stays null.
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its layout
            // exists before it is polled.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("== screen: " + cls.getSimpleName());
            // Cleared so that the inner loop runs until this screen starts its own next activity.
            intent = null;
            Dialog shown = null;
            // Each pass moves looper time on by 10 ms and also sleeps 10 ms of real time, so
            // threads outside the looper can answer. 1000 passes give each screen about 10 s of
            // each.
            for (int i = 0; i < 1000 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                Dialog d = ShadowDialog.getLatestDialog();
                // getLatestDialog keeps returning the same dialog, so comparing with shown prints
                // and taps each dialog only once.
                if (d != null && d.isShowing() && d != shown) {
                    shown = d;
                    System.out.println("   dialog:");
                    print(d.getWindow().getDecorView());
                    View agree = d.findViewById(R.id.tv_agree);
                    if (agree != null) {
                        System.out.println("   (tapping agree)");
                        agree.performClick();
                    }
                }
                intent = shadowOf(a).getNextStartedActivity();
                // After 300 quiet passes, about 3 s, the screen's texts are printed and btn_next,
                // if the layout has one, is tapped once.
                if (intent == null && i == 300) {
                    print(a.getWindow().getDecorView());
                    View next = a.findViewById(R.id.btn_next);
                    if (next != null) {
                        System.out.println("   (tapping next)");
                        next.performClick();
                    }
                }
            }
            // A screen that never led on still has its texts printed.
            if (intent == null) print(a.getWindow().getDecorView());
        }
    }

    private static void print(View v) {
        // An invisible view is skipped together with its whole subtree, because the return comes
        // before the recursion.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Buttons and edit fields are TextViews too, so their texts are printed. Line breaks
            // become spaces so each text stays on one output line.
            System.out.println("   | " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}

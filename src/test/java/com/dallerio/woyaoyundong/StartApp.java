/*
 * Restores saved preference values into the app's default SharedPreferences, resolves the launcher
 * activity from the manifest and starts it, then advances the main looper so the splash starts its
 * successor, which is built from the intent it sent. One Properties object is both what is read at
 * the start and what is written at the end, so keys the app never touches survive from run to run.
 * show prints every screen the run reaches.
 */
package com.dallerio.woyaoyundong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dallerio.woyaoyundong.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.Properties;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the manifest's launcher activity as Android would, lets the splash
 * hand over and prints each screen with its visible texts. The app's preferences are kept in
 * target/device.properties between runs, as a device keeps them; with -Dstart.enter=true the guide is gone
 * through as a user would, so the next run opens Home.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        File device = new File("target/device.properties");
        // The name packageName + "_preferences" is the file Android's default SharedPreferences
        // use, so the app reads these values as its own settings.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Properties kept = new Properties();
        // On the first run there is no file, so kept stays empty and nothing is restored.
        if (device.exists()) {
            try (FileReader in = new FileReader(device)) {
                kept.load(in);
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : kept.stringPropertyNames()) {
            String value = kept.getProperty(key);
            // Properties holds only text, so only the exact strings "true" and "false" come back
            // as booleans; every other value, numbers included, is restored as a string.
            if (value.equals("true") || value.equals("false")) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                editor.putString(key, value);
            }
        }
        // commit writes synchronously, so the values are in place before the launcher activity
        // reads them in onCreate.
        editor.commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; get(0) throws if the manifest declares no launcher.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        show(splash);
        // Two seconds of looper time covers the splash's delayed handover, which StartPathTest
        // pins between 1.9 and 2.0 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returns null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work the new screen posted, such as the guide's consent dialog, so show sees it.
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
        // Boolean.getBoolean reads a system property and is true only for "true", ignoring case.
        if (Boolean.getBoolean("start.enter") && screen instanceof GuideActivity) {
            // as a user would: agree, swipe to the last page and enter the app
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
            ((ViewPager) screen.findViewById(R.id.mViewpager)).setCurrentItem(2);
            // Lets the pager settle on its last page before guide_enter is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.guide_enter).performClick();
            next = shadowOf(screen).getNextStartedActivity();
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
        // Values the app wrote overwrite the restored ones; a key the app removed during the run
        // stays in the file, because kept still holds its restored value.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            kept.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (FileWriter out = new FileWriter(device)) {
            kept.store(out, "the app's preferences, kept between starts");
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("  texts: " + texts(activity));
        // getLatestDialog is the most recent dialog of the whole run, so a dialog opened by an
        // earlier screen is printed again if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}

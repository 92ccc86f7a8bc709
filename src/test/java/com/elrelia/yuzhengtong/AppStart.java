/*
 * Robolectric smoke run of the app's launch. It builds the splash activity, grants its pending
 * permission request, then follows each explicitly started activity in turn, idling the main
 * looper for three seconds after each. It then prints the visible texts of the last activity's
 * window and renders that window into a fixed-size PNG.
 */
package com.elrelia.yuzhengtong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here (README): the stand-in backend, then the Application from the
 * manifest and the launcher SplashActivity, its permission request answered, then whatever it
 * starts. Prints the activity shown and the texts on screen, and saves target/screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in backend: " + AppTestRunner.server().baseUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Answers only when a request is outstanding, since answerPermissions asserts that one
        // exists and would fail the test otherwise.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            AppTests.answerPermissions(activity, true);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next;
        // Each pass reads the next Intent from the activity built last, so a chain A → B → C is
        // followed until an activity starts nothing more.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("Started: " + next);
            // An intent without a component is printed but not launched, and the loop then reads
            // the same activity's next started intent.
            if (next.getComponent() == null) {
                continue;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        for (int i = 0; i < 10; i++) { // images and answers still on their way arrive
            // Ten 200 ms sleeps give background threads about two seconds of real time, and each
            // sleep is followed by running what they posted.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Activity shown: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, new File("target/screen.png"));
        System.out.println("Screen saved to target/screen.png");
    }

    static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void save(View root, File file) throws Exception {
        // Exact specs force a 1080×1920 layout whatever screen Robolectric is configured with, so
        // the bitmap and the PNG always have that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is absent; the result is ignored because mkdirs also returns false
        // when the directory already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

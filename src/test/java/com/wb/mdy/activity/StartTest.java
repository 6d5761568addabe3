/*
 * Covers how the app starts: the splash screen, the first-run agreement dialog, the storage
 * permission prompt, and where the splash routes. start() builds the splash and answers the dialog
 * if one shows. It grants any requested permissions, advances the clock so the delayed routing
 * runs, and returns the next started intent. The native graphics mode lets firstStart draw the
 * routed screen into a real bitmap.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README "Start"): splash, first-run agreement and the routing by stored tokens.
 * firstStart is the start command: it prints what the screen the splash routes to shows and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {

    /** Starts the app from its launcher screen, answers the agreement with button (0: none shows) and grants storage if asked; returns where the splash goes. */
    private static Intent start(int button) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An agreement shows only on a first start; later starts pass 0 and expect no dialog.
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(button).performClick();
        }
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            String[] perms = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            // The grant is recorded on the application first, so permission checks made inside the
            // result callback see it.
            shadowOf(splash.getApplication()).grantPermissions(perms);
            // Any intent started before the permission result is consumed here, so the intent
            // returned at the end is the one routed after the grant.
            shadowOf(splash).getNextStartedActivity();
            splash.onRequestPermissionsResult(1000, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // Three seconds of main-looper time let the splash's delayed routing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Returns null when the splash finished without starting anything.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheAgreementThenTheGuide() throws Exception {
        Intent next = start(R.id.xy_submit);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // Prints the routed screen's visible texts and then saves its drawing as a PNG. The target
        // directory must exist for the write.
        System.out.println("SplashActivity routed to " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen.getWindow().getDecorView()));
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementEndsTheStart() {
        // Refusing ends the start with no next screen, and the refusal is not remembered: the next
        // start shows the agreement again.
        assertNull(start(R.id.xy_cancel));
        assertEquals(GuideActivity.class.getName(), start(R.id.xy_submit).getComponent().getClassName());
    }

    @Test
    public void laterStartsGoToLoginWithoutTokensAndToTheMainScreenWithThem() {
        // The first start accepts the agreement, so later starts skip it and are routed only by
        // the stored tokens.
        start(R.id.xy_submit);
        assertEquals(LoginActivity.class.getName(), start(0).getComponent().getClassName());
        logIn("13800000002", "clerk123");
        // Logging in stores tokens, and the next start goes straight to the main tab screen.
        assertEquals(MainTabActivity.class.getName(), start(0).getComponent().getClassName());
    }
}

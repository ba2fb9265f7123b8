/*
 * Checks two image loaders that round a view's corners, and a gallery save that fails.
 * squaresAfterRounding clears the canvases recorded by RecordingCanvas and runs a loader on a
 * 100x60 ImageView. It waits on the main looper until a loaded bitmap replaces the placeholder. It
 * then finds the canvas that drew one rounded rectangle and lists the plain rectangles drawn on
 * it. The recorded list is static and shared across calls, so each call clears it first.
 */
package com.tw.garrobex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tw.norritix.R;
import com.tw.norritix.TestBackend;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The rounded loaders on the stand-in's logo. Robolectric graphics are LEGACY here (native ones have no
 * Linux Arm build): a Canvas draws no pixels, so what the transform draws is read from its canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadImageUtilsTest.RecordingCanvas.class)
public class LoadImageUtilsTest {

    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        /**
         * Static and filled from whatever thread builds a canvas; a copy-on-write list lets the
         * test iterate over a snapshot even if another thread adds meanwhile.
         */
        static final List<RecordingCanvas> made = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            // Listed after the legacy shadow's own setup, so its draw history exists when the test
            // reads it.
            made.add(this);
        }
    }

    /** Loads the logo into a 100x60 view; answers the squares drawn over the rounded rectangle. */
    private static String squaresAfterRounding(Consumer<ImageView> loader) throws Exception {
        // Without this, canvases from an earlier call would be searched too.
        RecordingCanvas.made.clear();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Fixes the size the rounded rectangle is expected to span, checked below as 0 0 100 60.
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
        loader.accept(view);
        // Until the download finishes, the view shows the placeholder resource passed as the
        // loader's last argument.
        assertEquals(R.drawable.icon_common, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Done once the drawable is a BitmapDrawable that was not created from the placeholder id.
        TestBackend.await("the logo", () -> view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.icon_common);
        for (RecordingCanvas canvas : RecordingCanvas.made) {
            // The rounding canvas is the one with exactly one round rect; other canvases made
            // while loading are skipped.
            if (canvas.getRoundRectPaintHistoryCount() == 1) {
                ShadowCanvas.RoundRectPaintHistoryEvent round = canvas.getDrawnRoundRect(0);
                // Radius 20 is the value both loaders are given; %.0f prints each float without
                // decimals, so 100.0 reads as 100.
                assertEquals("0 0 100 60 20", String.format("%.0f %.0f %.0f %.0f %.0f",
                        round.left, round.top, round.right, round.bottom, round.rx));
                StringBuilder out = new StringBuilder();
                // Each rect is a corner squared off after rounding; for top rounding the two
                // bottom 20x20 corners come out as (0,40,20,60) and (80,40,100,60), since 60-20=40
                // and 100-20=80.
                for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
                    ShadowCanvas.RectPaintHistoryEvent r = canvas.getDrawnRect(i);
                    out.append(String.format("(%.0f,%.0f,%.0f,%.0f)", r.left, r.top, r.right, r.bottom));
                }
                return out.toString();
            }
        }
        // Reached when no canvas drew exactly one rounded rectangle.
        throw new AssertionError("no rounded corners drawn");
    }

    @Test
    public void roundedLoadersSquareOnlyTheCornersNotNamed() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            // Stores the tenant host and file prefix that the loaders use for the relative name
            // logo.png.
            TestBackend.storeTenant();
            // Top rounding squares the two bottom corners; full rounding squares none, so the
            // second result is empty.
            assertEquals("(0,40,20,60)(80,40,100,60)", squaresAfterRounding(
                    v -> LoadImageUtils.LoadImageInTopRoundingRadius(v, "logo.png", 20, R.drawable.icon_common)));
            assertEquals("", squaresAfterRounding(
                    v -> LoadImageUtils.LoadImageInRadius(v, "logo.png", 20, R.drawable.icon_common)));
        } finally {
            server.stop();
        }
    }

    /** A gallery save that can't write its file shows no success toast. */
    @Test
    public void aFailedGallerySaveReportsNoSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "erweima16");
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path makes creating the folder fail, so the save cannot
        // write its image.
        assertTrue(folder.createNewFile()); // a file where the folder should be
        // The save returns -1 for this failure.
        assertEquals(-1, CommonUtil.saveImageToGallery(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), activity));
        // Runs anything posted to the main looper, such as a toast, before checking that none was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Starts the local NewsServer and launches the app through AppTest. It then waits until the first
 * list row has a real height and its progress view is gone, so the printout and the image show
 * loaded content rather than a half-built screen. The bitmap is filled by drawing the decor view,
 * which is why the class runs in NATIVE graphics mode.
 */
package com.valvitro.newssummedup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toolbar;

import com.valvitro.newssummedup.kenya.R;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: runs the app as Android starts it, prints its screen and saves it as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        NewsServer.start();
        Activity activity = AppTest.launch().get();
        final RecyclerView list = activity.findViewById(R.id.list_view_news);
        // A child can exist before layout has measured it. Requiring a nonzero height makes sure
        // the rows are laid out before they are printed and drawn.
        AppTest.until(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        // Waiting for the first row's progress view to go away keeps the picture from showing a
        // loading row.
        AppTest.until(() -> list.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String title : AppTest.titles(list)) {
            System.out.println("  " + title);
        }
        View window = activity.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, that is 2 px per dp, so the screen is 720 by
        // 1280 pixels. The bitmap takes whatever size layout gave the decor view.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Only NATIVE graphics mode makes this draw produce real pixels in Robolectric.
        window.draw(new Canvas(screen));
        // The target folder must already exist, or FileOutputStream throws. PNG is lossless, so
        // the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NewsServer.stop();
    }
}

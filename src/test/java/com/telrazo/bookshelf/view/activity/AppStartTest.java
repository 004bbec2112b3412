/*
 * Launch check that goes through the package manager and Robolectric's activity controller rather
 * than creating objects directly.
 */
package com.telrazo.bookshelf.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telrazo.bookshelf.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: MApplication, then the launcher activity, whose views are
 * bound; its screen is saved to target/welcome.png. Runs with the tests, or alone: mvn test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsOnTheWelcomeScreen() throws Exception {
        // The launch intent comes from the manifest's launcher entry for the package, which the
        // test expects to name WelcomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telrazo.bookshelf");
        // Robolectric has already created the application from the manifest and run its onCreate,
        // so the static instance is set.
        assertSame(RuntimeEnvironment.getApplication(), MApplication.getInstance());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume and lays out its window, which
        // the drawing below needs.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertNotNull(activity.ivBg);
        assertEquals("Bookshelf - your e-books", activity.tvGzh.getText().toString());
        View screen = activity.getWindow().getDecorView();
        // The decor view must have a nonzero size from layout, since createBitmap rejects a zero
        // width or height. Native graphics mode makes drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must exist there; under Maven
        // it does.
        try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

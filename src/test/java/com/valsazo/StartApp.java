/*
 * Drives a first launch under Robolectric with native graphics, from the splash through the guide
 * to the home screen. It then draws the home screen's window into a PNG and writes the window's
 * visible texts to a text file and to standard output. The start test waits for a course text on
 * the home screen before writing, so the capture shows loaded data and not a bare layout.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.startNext;
import static com.valsazo.AppTestSupport.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valsazo.activity.GuideActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start command (README): runs the app from its launcher activity against the stub server,
 * lets the splash move on, and writes what is on the screen to target/screen.png and
 * target/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A first open: the splash moves on to the guide, whose "enter" opens the home screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The 2000 ms idle lets the splash's delayed hand-off run, after which startNext is
        // expected to find the guide it opened.
        AppTestSupport.idleFor(2000);
        GuideActivity guide = startNext(welcome, GuideActivity.class);
        guide.findViewById(R.id.enter).performClick();
        final MainActivity main = startNext(guide, MainActivity.class);
        // Seeing the course text means the home page's data has arrived; the extra second after it
        // lets any work queued behind that data run before drawing.
        waitFor(() -> AppTestSupport.visibleTexts(root(main)).contains("少儿英语体验课"));
        AppTestSupport.idleFor(1000);
        write(main, new File("target/screen.png"), new File("target/screen.txt"));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its current size, so it must run after
     * layout, since a zero width or height makes createBitmap throw.
     */
    static void write(Activity activity, File png, File txt) throws Exception {
        View root = root(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The paths are relative to the working directory, and the target folder must already
        // exist because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(txt, "UTF-8")) {
            out.print(AppTestSupport.visibleTexts(root));
        }
        // The same text is printed again so it also appears in the test log.
        System.out.println(AppTestSupport.visibleTexts(root));
    }
}

package com.qualefen.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.qualefen.tv.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a new user would: the launcher activity (SplashActivity) with its first-run guide, its start button on
 * the last page, MainActivity on the home tab with the server's data; saves a screenshot of it. The README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void start() throws Exception {
        Host.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.qualefen.tv");
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ViewPager guide = splash.findViewById(R.id.viewpager);
        guide.setCurrentItem(3, false);
        Host.until(() -> guide.getCurrentItem() == 3);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View start = guide.getChildAt(i).findViewById(R.id.imgstart);
            if (start.getVisibility() == View.VISIBLE) start.performClick(); // only the last page has its start button
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView news = main.findViewById(R.id.lvhomenews);
        Host.until(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh result shows for a second

        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached " + main.getClass().getSimpleName() + "; screenshot: " + file);
        assertTrue(file.length() > 0);
    }
}

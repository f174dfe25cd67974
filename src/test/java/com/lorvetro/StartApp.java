package com.lorvetro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvetro.utils.AppConstants;
import com.lorvetro.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire runs it only when named):
 * {@code mvn -B test -Dtest=StartApp [-Dlicensed=true]}. Starts the stand-in shop server and the app from its
 * launcher, waits until its requests are answered, prints the texts on the screen in front and writes a PNG of
 * it: a fresh install ends at the splash with the licence refusal (target/screen.png); with -Dlicensed=true it
 * starts behind the licence check and reaches the home screen (target/screen.png, the rows further down
 * scrolled into view in screen-2.png ...) and its drawer (target/drawer.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("licensed")) {
            SplashView splash = TestShop.launch().get();
            String refusal = AppConstants.getTextString(splash, AppConstants.invalidLicenseText);
            TestShop.waitFor("the licence refusal", () -> TestShop.isShown(splash, refusal));
            show(splash, splash.getWindow().getDecorView(), "screen");
            return;
        }
        Activity home = TestShop.startLicensed();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_list);
        TestShop.waitFor("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        settle();
        show(home, home.getWindow().getDecorView(), "screen");
        for (int page = 2; rows.canScrollVertically(1); page++) {
            rows.scrollBy(0, rows.getHeight());
            settle();
            show(home, rows, "screen-" + page);
        }
        rows.scrollToPosition(0);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        show(home, drawer.getChildAt(1), "drawer");
    }

    /** Lets the last answers and the images come in (Picasso hands its images on after a delay on its clock). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /** Prints the texts that the part shows and writes a PNG of the whole screen. */
    private static void show(Activity activity, View part, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        File png = new File("target", name + ".png");
        System.out.println("\n== " + activity.getClass().getSimpleName() + " " + name + " (" + png + ")");
        for (String text : TestShop.visibleTexts(part)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

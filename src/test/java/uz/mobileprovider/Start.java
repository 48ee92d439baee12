/*
 * Runs the app headless for a look rather than as a check: nothing is asserted, so it fails only
 * when a step throws. The language is stored first, then each laid-out row becomes one printed
 * line and the window is drawn into a PNG. NATIVE graphics mode is what lets that drawing produce
 * real pixels.
 */
package uz.mobileprovider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, prints the visible rows and saves target/screen.png:
 * mvn -q test -Dtest=Start (add -Dlocalization=ru for Russian).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // commit writes before setup, so the lists are built in the chosen language.
        AppController.getInstance().getSharedPref().edit()
                .putString("LOCALIZATION", System.getProperty("localization", "uz")).commit();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only children laid out on screen are counted, so rows below the screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder line = new StringBuilder(((TextView) row.findViewById(R.id.service_name)).getText());
            for (int id : new int[]{R.id.tv_post_date, R.id.activateButton, R.id.fullDescButton}) {
                TextView view = row.findViewById(id);
                // Hidden or empty fields are left out, so a row with only a name and a visible
                // share button prints "Name | [share]".
                if (view.getVisibility() == View.VISIBLE && view.getText().length() > 0) {
                    line.append(" | ").append(view.getText());
                }
            }
            if (row.findViewById(R.id.shareImageButton).getVisibility() == View.VISIBLE) {
                line.append(" | [share]");
            }
            System.out.println(line);
        }
        View decor = activity.getWindow().getDecorView();
        // A zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes this
        // throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}

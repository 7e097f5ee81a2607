// The start command (README): `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
// It starts the backend stub on the port of BaseURL, opens MainActivity on the Home feed, prints the
// text on screen and saves a screenshot to target/screenshots/start.png. Its name does not end in
// Test, so the normal test run skips it.
package com.renmetro.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.backend.BackendStub;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(URI.create(BaseURL.BASE_URL).getPort());
        try {
            int posts = new JSONObject(JsonUtils.getJSONString(BaseURL.Post_video)).getJSONArray("data").length();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView feed = activity.findViewById(R.id.images);
            long deadline = System.currentTimeMillis() + 15_000;
            while ((feed.getAdapter() == null || feed.getAdapter().getItemCount() < posts)
                    && System.currentTimeMillis() < deadline) {
                idle();
            }
            // a little longer, for the images Glide loads from the backend
            for (int i = 0; i < 20; i++) {
                idle();
            }
            assertEquals(posts, feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount());

            System.out.println("Backend stub at " + BaseURL.BASE_URL + ", " + posts + " posts in the Home feed. On screen:");
            printTexts(activity.getWindow().getDecorView());

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

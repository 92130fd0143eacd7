/*
 * Launches the main screen once under Robolectric as a manual preview, not a check. It turns
 * system properties into one sticky battery broadcast, builds MainActivity so that the receivers
 * pick it up, and steps the main looper through ten seconds while logging each change in the
 * scanning text. Then it prints the shown figures and saves a rendered screenshot. It asserts
 * nothing, so it passes whatever the screen shows.
 */
package belrinor.com.yellowbattery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: it launches MainActivity as Robolectric hosts it after
 * one battery broadcast (-Dstatus, -Dlevel, -Dtemp), runs the clock past the timed sequences,
 * prints what the main screen shows and writes a PNG of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the idleFor calls below move the clock; unlike MainActivityTest.run, nothing here
        // draws frames between the steps.
        ShadowChoreographer.setPaused(true);
        String status = System.getProperty("status", "discharging");
        // Any status other than "charging" or "full", a misspelling included, counts as
        // discharging.
        int statusCode = status.equals("charging") ? BatteryManager.BATTERY_STATUS_CHARGING
                : status.equals("full") ? BatteryManager.BATTERY_STATUS_FULL
                : BatteryManager.BATTERY_STATUS_DISCHARGING;
        // -Dtemp is in degrees and the intent wants tenths, so 31.5 is rounded to 315. The level
        // is sent out of 100, and a non-numeric level or temp throws before the activity starts.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, statusCode)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(System.getProperty("level", "45")))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE,
                        (int) Math.round(Double.parseDouble(System.getProperty("temp", "31.5")) * 10)));

        // Closing the controller at the end of the block destroys the activity, which unregisters
        // its receivers.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            String scanning = null;
            // 100 steps of 100 ms cover the ten seconds. The text is printed only when it differs
            // from the last printed value, which starts as null, so the first value is always
            // printed.
            for (int ms = 100; ms <= 10000; ms += 100) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                if (!text(activity, R.id.textscanning).equals(scanning)) {
                    scanning = text(activity, R.id.textscanning);
                    System.out.println("after " + ms + " ms: " + scanning);
                }
            }

            System.out.println("status:      " + text(activity, R.id.chareDischarge));
            System.out.println("image:       " + image(activity));
            System.out.println("percentage:  " + text(activity, R.id.btryPercentage));
            System.out.println("temperature: " + text(activity, R.id.temperature));
            System.out.println("time:        " + text(activity, R.id.hoursfragmentmain) + " h "
                    + text(activity, R.id.mins) + " min");
            System.out.println("scanning:    " + text(activity, R.id.textscanning));

            View screen = activity.getWindow().getDecorView();
            // The decor view is already laid out at the configured 400 by 860 dp, and NATIVE
            // graphics mode makes the bitmap hold real pixels. The target folder must exist, or
            // the stream throws.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen:      target/main-screen.png");
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String image(MainActivity activity) {
        ImageView batteryImage = (ImageView) activity.findViewById(R.id.batteryImage);
        // While charging, the animation sits in the background, so the background is reported in
        // place of the drawable whenever it is set.
        Drawable shown = batteryImage.getBackground() != null ? batteryImage.getBackground() : batteryImage.getDrawable();
        int id = shadowOf(shown).getCreatedFromResId();
        // A drawable not created from a resource has no positive id and is printed as "none".
        return id > 0 ? activity.getResources().getResourceEntryName(id) : "none";
    }
}

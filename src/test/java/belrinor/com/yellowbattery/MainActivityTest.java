/*
 * Robolectric tests of the main screen, driven by battery broadcasts built here. Each test sends a
 * sticky broadcast first and then builds MainActivity, so both receivers get it as they register.
 * Later broadcasts go through broadcast(), which also lets the looper deliver them. The clock is
 * paused and moves only through run(), which also draws frames so that view animations advance.
 * Assertions find views by id and identify drawables by the resource they were created from.
 */
package belrinor.com.yellowbattery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context app;
    private SharedPreferences pref;
    /**
     * Set by start(), so every helper except battery() needs start() to have run first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void pauseClock() {
        // The clock moves only when a test says so, not with each animation frame.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Builds the intent the receivers read; the temperature is in tenths of a degree, so 315 means
     * 31.5.
     */
    private static Intent battery(int status, int level, int scale, int tenthsOfDegree) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
    }

    /**
     * The broadcast is sticky and sent before setup, so registering the receivers in onCreate
     * delivers it at once and the first layout already shows its figures.
     */
    private void start(Intent battery) {
        app.sendStickyBroadcast(battery);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * A later sticky broadcast reaches the registered receivers through the main looper, so
     * run(50) is needed before asserting.
     */
    private void broadcast(Intent battery) {
        app.sendStickyBroadcast(battery);
        run(50);
    }

    /**
     * Runs the clock in steps and draws a frame after each, as a phone's screen does: Robolectric
     * draws none, and view animations such as the radar's turn only move when drawn.
     */
    private void run(long millis) {
        View screen = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // One screen-sized bitmap serves as the canvas for every frame of this call.
        Canvas frame = new Canvas(Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888));
        // Steps of 50 ms: run(2600) makes 52 steps, any millis from 1 to 50 makes one step, and 0
        // makes none.
        for (long ms = 0; ms < millis; ms += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // View animations take their time from the attach info's drawing time, which nothing
            // updates when no real frame is drawn, so it is set to the clock's time before each
            // draw.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            screen.draw(frame);
        }
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The resource id the drawable was inflated from, as recorded by its Robolectric shadow; this
     * is how the battery images are told apart.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private FragmentMain fragment() {
        return (FragmentMain) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    @Test
    public void startShowsMainScreenInsideDrawer() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 315));

        assertNotNull(fragment());
        assertSame(activity.findViewById(R.id.drawer_layout), MainActivity.mDrawerLayout);
        // The fragment's view must sit directly inside the static drawer, and that drawer must be
        // the one in the current activity's layout.
        assertSame(MainActivity.mDrawerLayout, fragment().getView().getParent());
    }

    @Test
    public void batteryStateShowsStatusImageTemperatureAndPercentage() {
        // 45 % discharging shows battery6, and 315 tenths shows as "31.5 C".
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 315));
        ImageView image = view(R.id.batteryImage);
        assertEquals("Time Remaining", text(R.id.chareDischarge));
        assertEquals(R.drawable.battery6, resId(image.getDrawable()));
        assertEquals("31.5 C", text(R.id.temperature));
        assertEquals("45 %", text(R.id.btryPercentage));

        // Charging shows the charging animation running as the background. Going back to
        // discharging clears it and, at 100 %, shows battery11, while status FULL shows
        // battery_ten instead.
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 70, 100, 300));
        assertEquals("Charge Time", text(R.id.chareDischarge));
        assertEquals(R.drawable.batterycharging, resId(image.getBackground()));
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
        assertEquals("30.0 C", text(R.id.temperature));
        assertEquals("70 %", text(R.id.btryPercentage));

        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 100, 100, 300));
        assertNull(image.getBackground());
        assertEquals(R.drawable.battery11, resId(image.getDrawable()));

        broadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 100, 100, 300));
        assertEquals(R.drawable.battery_ten, resId(image.getDrawable()));
    }

    @Test
    public void levelImageFollowsTheTenPercentSteps() {
        // 0 % gives battery1, 10 % battery2 and 11 % battery3, so the image steps up just after
        // each multiple of ten.
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 100, 300));
        ImageView image = view(R.id.batteryImage);
        assertEquals(R.drawable.battery1, resId(image.getDrawable()));
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 10, 100, 300));
        assertEquals(R.drawable.battery2, resId(image.getDrawable()));
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 11, 100, 300));
        assertEquals(R.drawable.battery3, resId(image.getDrawable()));
    }

    @Test
    public void batteryFiguresAreStoredFromEachBroadcast() {
        // Level 20 of scale 50 is 40 %; discharging gives 40 * 6 = 240 minutes, stored as hr 4 and
        // min 0.
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 50, 315));

        assertEquals(40, pref.getInt("age", -1));
        assertEquals("31.5", pref.getString("temp", null));
        assertEquals(4, pref.getInt("hr", -1));
        assertEquals(0, pref.getInt("min", -1));
        assertEquals("40 %", text(R.id.btryPercentage));
    }

    @Test
    public void chargingTimeIsTheTimeToFull() {
        // 55 % charging leaves 45 % to fill at 2 minutes each, which is 90 minutes, stored as hr 1
        // and min 30.
        start(battery(BatteryManager.BATTERY_STATUS_CHARGING, 55, 100, 300));

        assertEquals(1, pref.getInt("hr", -1));
        assertEquals(30, pref.getInt("min", -1));
    }

    @Test
    public void timeCountsUpToTheStoredHoursAndMinutes() {
        // 45 % discharging stores 270 minutes. The shown minutes count up and are partway after
        // 2.6 s, and by 7.6 s both copies of the hours and minutes show 4 and 30.
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));

        run(2600);
        int minutes = Integer.parseInt(text(R.id.mins));
        assertTrue(minutes > 0 && minutes < 30);
        run(5000);
        assertEquals("4", text(R.id.hoursfragmentmain));
        assertEquals("4", text(R.id.hoursfragmentmain2nd));
        assertEquals("30", text(R.id.mins));
        assertEquals("30", text(R.id.mins2nd));
    }

    @Test
    public void scanningSequenceRunsThenTheRadarOpensOneTap() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));
        // On a fresh start with no "timer", the red scanning layout shows and the radar and
        // blinker animations are set on their views.
        assertEquals(View.VISIBLE, view(R.id.redContainer).getVisibility());
        assertEquals(View.GONE, view(R.id.uppercontainer).getVisibility());
        assertEquals("Scanning: power", text(R.id.textscanning));
        assertNotNull(view(R.id.rotator).getAnimation());
        assertNotNull(view(R.id.blinkerFive).getAnimation());

        // Before the radar has turned once, oneTap2 opens nothing.
        view(R.id.oneTap2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Partway through, the text still begins "Scanning: ". By 5.5 s it reads "Scanning
        // Complete", the fragment's background is redback, and only then does oneTap2 open
        // OneTapActivity.
        run(1000);
        assertTrue(text(R.id.textscanning).startsWith("Scanning: "));
        run(4500);
        assertEquals("Scanning Complete", text(R.id.textscanning));
        int redback = activity.getResources().getColor(R.color.redback);
        assertEquals(redback, ((ColorDrawable) fragment().getView().getBackground()).getColor());

        view(R.id.oneTap2).performClick();
        assertEquals(OneTapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optimizedLookOnceTimerIsSet() {
        // commit writes at once, so the flag is in place before start() builds the activity that
        // reads it.
        pref.edit().putBoolean("timer", true).commit();
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));

        // With the timer set, the red layout is gone, the upper layout shows and the tabs are
        // white.
        assertEquals(View.GONE, view(R.id.redContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.uppercontainer).getVisibility());
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, ((ColorDrawable) view(R.id.tab1).getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) view(R.id.tab5).getBackground()).getColor());
    }

    @Test
    public void gaugesShowTheirRandomValues() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));

        // The values are random, so only ranges are checked: gauge i + 1 must lie between 15 - 3i
        // and 40 - 3i, that is 15 to 40 for gauge 1 and 3 to 28 for gauge 5.
        int[] ids = {R.id.donut_progress1, R.id.donut_progress2, R.id.donut_progress3,
                R.id.donut_progress4, R.id.donut_progress5};
        for (int i = 0; i < ids.length; i++) {
            float progress = ((DonutProgress) view(ids[i])).getProgress();
            assertTrue("gauge " + (i + 1) + ": " + progress, progress >= 15 - 3 * i && progress <= 40 - 3 * i);
        }
    }

    @Test
    public void drawerButtonOpensTheDrawer() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));
        // The drawer opens from the left with an animated slide, so one second of run() lets it
        // finish before the check.
        assertFalse(MainActivity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));

        view(R.id.imageView1).performClick();
        run(1000);
        assertTrue(MainActivity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void appIconsOrTheLauncherIcon() {
        // Only com.android.settings is installed, with a known icon, so icon1 must show that very
        // drawable and the other four slots fall back to the launcher icon.
        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        shadowOf(app.getPackageManager()).installPackage(settings);
        Drawable settingsIcon = new ColorDrawable(0xFF00FF00);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.android.settings", settingsIcon);
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));

        assertSame(settingsIcon, ((ImageView) view(R.id.icon1)).getDrawable());
        for (int id : new int[] {R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5}) {
            assertEquals(R.mipmap.ic_launcher, resId(((ImageView) view(id)).getDrawable()));
        }
    }

    @Test
    public void bannerShownAndInterstitialRequestedAgainAfterTwoSeconds() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));
        LinearLayout admob = view(R.id.admob);
        // The banner is the first child of the admob layout, and the fragment's interstitial is
        // replaced by a new object once its two-second task has run, checked at 2.1 s.
        assertTrue(admob.getChildAt(0) instanceof AdView);
        InterstitialAd first = fragment().interstitial;
        assertNotNull(first);

        run(2100);
        assertNotSame(first, fragment().interstitial);
    }

    @Test
    public void leavingTheScreenReleasesItsReceiverAndTheAdTask() {
        start(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 45, 100, 300));
        FragmentMain left = fragment();
        InterstitialAd first = left.interstitial;

        // The user leaves before the interstitial task's two seconds are up.
        controller.destroy();
        // Destroying the activity must unregister both battery receivers and cancel the pending
        // interstitial task, so idling past two seconds leaves the same object in place.
        assertTrue(shadowOf((Application) app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertSame(first, left.interstitial);
    }
}

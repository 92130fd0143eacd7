/*
 * Robolectric tests of the optimizing flow, from the main screen to the app list and the one-tap
 * screens. Setup installs two user apps and one with FLAG_SYSTEM, so consumingApps must return
 * exactly two. Buttons are clicked on a real MainActivity. Robolectric only records the activities
 * a click starts, so each test builds the target activity from the recorded intent itself. The
 * "timer" flag in "MyPref" decides which one-tap screen opens.
 */
package belrinor.com.yellowbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    private Context app;
    private SharedPreferences pref;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        install("com.example.game", "Game", 0);
        install("com.example.chat", "Chat", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Sets only what the code reads: the package name, a non-localized label for loadLabel to
     * return, and the flags that decide between system and user app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Clicks the view and returns the intent the click started, or null if it started none; the
     * started activity is not created.
     */
    private static Intent tap(ActivityController<MainActivity> main, int id) {
        main.get().findViewById(id).performClick();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void consumingAppsListsTheUserApps() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = tap(main, R.id.showConsumingApps);
        assertEquals(AppManager.class.getName(), opened.getComponent().getClassName());

        AppManager appManager = Robolectric.buildActivity(AppManager.class, opened).setup().get();
        ListAdapter rows = appManager.getListView().getAdapter();
        // Game and Chat are listed and System is not. Row order is not checked, only that both
        // labels appear and that each row has an icon.
        assertEquals(2, rows.getCount());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, appManager.getListView());
            labels.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(' ');
            assertNotNull(((ImageView) row.findViewById(android.R.id.icon)).getDrawable());
        }
        assertTrue(labels.toString(), labels.toString().contains("Game") && labels.toString().contains("Chat"));
    }

    @Test
    public void oneTapOptimizesAndSetsTimer() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = tap(main, R.id.oneTap);
        assertEquals(OneTapActivity.class.getName(), opened.getComponent().getClassName());

        // Main is paused and stopped as it would be behind the new screen, and it is restarted
        // later to check that it picks up the timer.
        main.pause().stop();
        OneTapActivity oneTap = Robolectric.buildActivity(OneTapActivity.class, opened).setup().get();
        // Two kill requests make the formatted apps_stopped text read "Optimized: 2 apps stopped".
        assertEquals("Optimized: 2 apps stopped",
                ((TextView) oneTap.findViewById(R.id.optimizedText)).getText().toString());
        // The shadow keeps only the package asked for last, and that depends on the order the
        // package manager lists the apps in, so either user app is accepted.
        String stopped = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
        assertTrue(stopped, stopped.equals("com.example.game") || stopped.equals("com.example.chat"));
        assertTrue(pref.getBoolean("timer", false));

        // Back on the main screen, which resumes in the optimized look.
        oneTap.finish();
        main.restart().start().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.redContainer).getVisibility());
    }

    @Test
    public void oneTapOnceOptimizedOpensTheOptimizedScreen() {
        // With the timer already set, oneTap opens OneTapActivityFake and shows an "Optimized"
        // toast instead of stopping anything.
        pref.edit().putBoolean("timer", true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = tap(main, R.id.oneTap);
        assertEquals(OneTapActivityFake.class.getName(), opened.getComponent().getClassName());
        assertEquals("Optimized", ShadowToast.getTextOfLatestToast());

        OneTapActivityFake optimized = Robolectric.buildActivity(OneTapActivityFake.class, opened).setup().get();
        // OneTapActivityFake sets no text, so this is the layout's own text for optimizedText.
        assertEquals("Optimized", ((TextView) optimized.findViewById(R.id.optimizedText)).getText().toString());
    }
}

/*
 * Does all its work once, in onCreate, and reads nothing from the intent that opened it. It takes
 * the list from AppManager.consumingApps, requests a background kill for each package, shows how
 * many requests were made, and leaves "timer" set for the main screen.
 */
package belrinor.com.yellowbattery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

/**
 * Optimizes: stops the background processes of the apps that consume the battery, says how many,
 * and sets "timer", which FragmentMain shows as the optimized look.
 */
public class OneTapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_tap);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationInfo> apps = AppManager.consumingApps(this);
        // The count shown is apps.size(), the number of kill requests, whether or not that app had
        // any process running.
        for (ApplicationInfo app : apps) {
            activityManager.killBackgroundProcesses(app.packageName);
        }
        ((TextView) findViewById(R.id.optimizedText)).setText(getString(R.string.apps_stopped, apps.size()));

        // Nothing here sets it back; once it is true the main screen shows the optimized look and
        // oneTap opens OneTapActivityFake.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("timer", true).apply();
    }
}

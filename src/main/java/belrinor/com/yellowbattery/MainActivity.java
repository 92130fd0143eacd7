/*
 * Hosts the main screen and turns each battery broadcast into figures that the main screen reads
 * back from "MyPref". The receiver is registered in onCreate before the layout is set, so its
 * write comes ahead of the fragment's receiver, and it is unregistered in onDestroy. The drawer is
 * published through a static field for other classes to use.
 */
package belrinor.com.yellowbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

/**
 * The launcher activity: FragmentMain inside a navigation drawer. It stores the figures of each
 * battery broadcast in the "MyPref" preferences that FragmentMain reads.
 */
public class MainActivity extends FragmentActivity {
    // Minutes that one percent takes to fill while charging, and that it lasts otherwise.
    static final int CHARGE_MINUTES_PER_PERCENT = 2;
    static final int DISCHARGE_MINUTES_PER_PERCENT = 6;

    /**
     * Static so that other classes can reach the drawer; each onCreate replaces it with the drawer
     * from the new activity's layout.
     */
    public static DrawerLayout mDrawerLayout;

    private BroadcastReceiver batteryFiguresReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Level is scaled to a percent with integer division: level 20 of scale 50 gives 40. A
            // missing scale counts as 100 and a missing level as 0.
            int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int minutes;
            // Charging estimates the time to full, anything else the time the charge lasts: 55 %
            // charging gives (100 - 55) * 2 = 90 minutes, and 45 % discharging gives 45 * 6 = 270.
            if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING) {
                minutes = (100 - percent) * CHARGE_MINUTES_PER_PERCENT;
            } else {
                minutes = percent * DISCHARGE_MINUTES_PER_PERCENT;
            }
            // Temperature arrives in tenths of a degree, so 315 is stored as "31.5"; 270 minutes
            // are stored as hr 4 and min 30. apply writes to disk later, but readers see the
            // values at once.
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                    .putInt("age", percent)
                    .putString("temp", String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f))
                    .putInt("hr", minutes / 60)
                    .putInt("min", minutes % 60)
                    .apply();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the content, so that each broadcast is stored before FragmentMain's
        // receiver reads it.
        registerReceiver(batteryFiguresReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so the receiver stores nothing once the activity is gone.
        unregisterReceiver(batteryFiguresReceiver);
        super.onDestroy();
    }
}

/*
 * Builds the list of installed apps without the system flag, leaving out this app's own package,
 * and shows it as a screen of rows, each with the app's icon and label. consumingApps is shared:
 * OneTapActivity stops the background processes of exactly the apps it returns, so a change to its
 * filter changes both what this screen lists and what gets stopped.
 */
package belrinor.com.yellowbattery;

import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that consume the battery, one row each with its icon and its label.
 */
public class AppManager extends ListActivity {

    /**
     * The installed apps that are not system apps, this app left out. OneTapActivity stops these.
     */
    static List<ApplicationInfo> consumingApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // An app is kept only when FLAG_SYSTEM is clear and its package differs from the
            // caller's; with no other user apps installed the list is empty and the screen shows
            // no rows.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                apps.add(app);
            }
        }
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PackageManager pm = getPackageManager();
        // The stock activity_list_item row has the text1 and icon views that getView fills; pm is
        // final so the anonymous adapter can use it.
        setListAdapter(new ArrayAdapter<ApplicationInfo>(this, android.R.layout.activity_list_item,
                android.R.id.text1, consumingApps(this)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses or inflates the row and puts the item's toString in text1,
                // which is then overwritten with the label; the icon is loaded again on every
                // call, with no cache.
                View row = super.getView(position, convertView, parent);
                ApplicationInfo app = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(app.loadLabel(pm));
                ((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(app.loadIcon(pm));
                return row;
            }
        });
    }
}

/*
 * Dialog handler that opens the system app-details settings page for the app at the stored
 * position, using a package: URI built from its package name. When no activity handles that
 * settings action, it falls back to the general manage-applications settings screen.
 */
package app.drawer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppDetailsListener implements DialogInterface.OnClickListener {

    public final AppAdapter adapter;
    public final int position;

    public AppDetailsListener(AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + adapter.displayedApps.get(position).packageName));
            adapter.context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            adapter.context.startActivity(intent);
        }

    }
}

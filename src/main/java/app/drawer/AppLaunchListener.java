/*
 * Tap handler for a drawer row. It looks up the package at the stored position in displayedApps,
 * asks the package manager for its launch intent, starts it, and then tells the drawer listener
 * that an app was launched.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AppLaunchListener implements View.OnClickListener {

    public final AppAdapter adapter;
    public final int position;

    public AppLaunchListener(AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        String packageName = adapter.displayedApps.get(position).packageName.toString();

        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app uninstalled since the list was loaded has no launch intent, so nothing starts.
        if (i == null) {
            return;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);

        // Reached only after an activity has been started.
        adapter.listener.onAppLaunched();
    }
}

/*
 * Dialog button handler that adds the app at its stored position to the dock through the drawer
 * listener, then closes the drawer.
 */
package app.drawer;

import android.content.DialogInterface;

public final class AddToDockListener implements DialogInterface.OnClickListener {

    public final AppAdapter adapter;
    public final int position;

    public AddToDockListener(AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppAdapter appAdapter = adapter;
        int position = this.position;

        // The position is looked up in displayedApps at click time, so the lookup uses the list as
        // it stands then.
        appAdapter.listener.addAppToDock(appAdapter.displayedApps.get(position));
        appAdapter.listener.closeDrawer();
    }
}

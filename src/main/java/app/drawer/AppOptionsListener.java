/*
 * Long-press handler for a drawer row that shows a Material dialog with the app's label and icon.
 * Its three buttons each get the same adapter and position: add to dock, uninstall, and settings
 * info.
 */
package app.drawer;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AppOptionsListener implements View.OnLongClickListener {

    public final AppAdapter adapter;
    public final int position;

    public AppOptionsListener(AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        AppAdapter appAdapter = adapter;
        int position = this.position;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(appAdapter.context);
        // The title is the fixed prefix followed by the label, for example "Choose option for
        // Camera".
        String title = new StringBuilder("Choose option for ").append(appAdapter.displayedApps.get(position).label).toString();
        builder.setTitle(title);
        builder.setIcon(appAdapter.displayedApps.get(position).icon);
        builder.setMessage("Note : add to dock adds app to bottom of home screen");

        DialogInterface.OnClickListener addToDockListener = new AddToDockListener(appAdapter, position);
        builder.setPositiveButton("add to dock", addToDockListener);

        DialogInterface.OnClickListener uninstallListener = new UninstallListener(appAdapter, position);
        builder.setNegativeButton("uninstall", uninstallListener);

        DialogInterface.OnClickListener appInfoListener = new AppDetailsListener(appAdapter, position);
        builder.setNeutralButton("Info", appInfoListener);

        AlertDialog dialog = builder.create();
        dialog.show();

        // Returning true consumes the long press, so the row's click listener does not also launch
        // the app.
        return true;
    }
}

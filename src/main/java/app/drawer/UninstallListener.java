/*
 * Dialog handler that starts the system uninstall flow for the app at the stored position, using a
 * package: URI built from its package name. The system then asks the user to confirm before
 * removing anything.
 */
package app.drawer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UninstallListener implements DialogInterface.OnClickListener {

    public final AppAdapter adapter;
    public final int position;

    public UninstallListener(AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        String packageName = new StringBuilder("package:").append(adapter.displayedApps.get(position).packageName.toString()).toString();
        intent.setData(Uri.parse(packageName));
        adapter.context.startActivity(intent);
    }

}

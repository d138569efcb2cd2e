/*
 * Backs the dock strip. The constructor queries every launcher activity and keeps only those whose
 * package name contains one of four fixed substrings, in the order the package manager returns
 * them. Each item binds to an icon-only row, and its view holder launches the package on tap by
 * resolving a fresh launch intent. The apps list is public so drag handling can reorder it in
 * place, and the positions read in onClick then follow that order.
 */
package app.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.launcher.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"QueryPermissionsNeeded"})
public final class DockAdapter extends RecyclerView.Adapter {
    // The drag callback reorders this list in place; the reference itself never changes after
    // construction.
    public final List<AppInfo> apps;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_dock, parent, false);
        RecyclerView.ViewHolder vh = new DockViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DockViewHolder vh = (DockViewHolder) viewHolder;
        Drawable drawable = this.apps.get(position).icon;
        vh.iconView.setImageDrawable(drawable);
    }

    public DockAdapter(Context c) {
        super();
        PackageManager pm = c.getPackageManager();
        this.apps = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);


        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);

        for (ResolveInfo ri : availableActivities) {
            AppInfo app = new AppInfo();
            app.label = ri.loadLabel(pm);
            app.packageName = ri.activityInfo.packageName;
            // The tests below are plain contains checks, so a package with "google" anywhere in
            // its name qualifies, not only as a prefix.
            app.icon = ri.activityInfo.loadIcon(pm);
            // only system, WhatsApp, Instagram and Google apps go to the dock
            if (String.valueOf(app.packageName).contains("com.android.") || String.valueOf(app.packageName).contains("whatsapp") || String.valueOf(app.packageName).contains("instagram") || String.valueOf(app.packageName).contains("google")) {
                this.apps.add(app);
            }
        }

    }

    public final class DockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects the current apps order, so a dock icon still opens its
            // own app after it has been dragged.
            int position = this.getAdapterPosition();
            Context context = v.getContext();
            PackageManager pm = context.getPackageManager();
            AppInfo app = apps.get(position);
            String packageName = String.valueOf(app.packageName);
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // An app uninstalled since the dock was built has no launch intent, so nothing starts.
            if (intent == null) {
                return;
            }
            // Unlike the drawer's tap handler, this adds no launcher category and notifies no
            // listener.
            context.startActivity(intent);
        }

        public DockViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            // The holder registers itself as the click listener once per created view, so
            // rebinding needs no new listener.
            itemView.setOnClickListener(this);
        }
    }
}

/*
 * Backs the drawer's app grid by binding each AppInfo in displayedApps to a row with its icon and
 * label, and by attaching tap and long-press listeners that keep the bound position. allApps holds
 * a snapshot of the starting list so every filter pass can rebuild displayedApps from it. A pass
 * collects matches in performFiltering, then publishResults empties displayedApps in place and
 * refills it. The context must implement AppDrawerListener, which receives launch, dock and close
 * events.
 */
package app.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter implements Filterable {

    public List<AppInfo> displayedApps;
    /**
     * Copy made in the constructor that stays the full list every filter pass searches, because
     * only displayedApps is cleared and refilled.
     */
    public List<AppInfo> allApps;
    public Context context;
    public AppAdapter.AppDrawerListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row, parent, false);
        RecyclerView.ViewHolder vh = new AppAdapter.AppViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder vh = (AppViewHolder) viewHolder;

        AppInfo app = displayedApps.get(position);

        vh.iconView.setImageDrawable(app.icon);
        vh.labelView.setText(app.label);

        // Each listener keeps this bound position and indexes displayedApps with it only when it
        // fires.
        vh.itemView.setOnClickListener(new AppLaunchListener(this, position));
        vh.itemView.setOnLongClickListener(new AppOptionsListener(this, position));
    }

    public AppAdapter(List<AppInfo> appsList, Context context) {
        // displayedApps is the caller's own list, not a copy, so clearing and refilling it in
        // publishResults also changes the list the caller passed in.
        this.displayedApps = appsList;
        allApps = new ArrayList<>(displayedApps);
        this.context = context;

        // The cast throws ClassCastException when the context does not implement
        // AppDrawerListener.
        listener = (AppDrawerListener) context;
    }

    @Override
    public int getItemCount() {
        return displayedApps.size();
    }


    public Filter appFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            //run on a background thread
            ArrayList<AppInfo> filteredList = new ArrayList<>();
            // A null or empty query brings back every app from allApps.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allApps);
            } else {
                // Matching is a case-insensitive substring test on the label against the trimmed
                // query; for example " Cam" becomes "cam" and keeps both "Camera" and "Webcam".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (AppInfo app : allApps) {
                    if (app.label.toString().toLowerCase().contains(filterPattern)) {
                        filteredList.add(app);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Refilling the same list keeps the reference that the fragment shares, and
        // notifyDataSetChanged rebinds every row so listeners get positions in the new order.
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            //run on a ui thread
            displayedApps.clear();
            displayedApps.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return appFilter;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView labelView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            labelView = itemView.findViewById(R.id.tv_label);
        }
    }

    public interface AppDrawerListener {
        void closeDrawer();
        void onAppLaunched();
        void addAppToDock(AppInfo appInfo);
    }


}

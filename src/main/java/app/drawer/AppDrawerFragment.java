/*
 * Drawer page that, in onCreate, asks the package manager for every launcher activity, sorts the
 * results by label and turns each into an AppInfo. onAttach requires the host context to implement
 * AppDrawerListener and keeps it for the minimize button. onCreateView builds a four-column grid
 * over appsList and sends each search text change to the adapter's filter. The order matters:
 * appsList is filled in onCreate before onCreateView passes it to AppAdapter, which then uses it
 * as its displayed list.
 */
package app.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppDrawerFragment extends Fragment {
    public ArrayList<AppInfo> appsList;
    public AppAdapter adapter;
    public SearchView searchView;

    public AppAdapter.AppDrawerListener listener;

    @Override
    @SuppressLint("QueryPermissionsNeeded")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = this.requireContext();
        PackageManager pm = context.getPackageManager();
        this.appsList = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(i, 0);
        LabelComparator<ResolveInfo> comparator = new LabelComparator<>(pm);
        // Sorting is skipped for zero or one entry, where the order cannot change.
        if (apps.size() > 1) {
            Collections.sort(apps, comparator);
        }

        // Each ResolveInfo supplies a label, package name and icon; an app with several launcher
        // activities yields several entries sharing one package name.
        for (ResolveInfo ri : apps) {
            AppInfo app = new AppInfo();
            app.label = ri.loadLabel(pm);
            app.packageName = ri.activityInfo.packageName;
            app.icon = ri.activityInfo.loadIcon(pm);
            this.appsList.add(app);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppAdapter.AppDrawerListener) {
            listener = (AppAdapter.AppDrawerListener) context;
        } else {
            // Throwing here stops a host without the interface from attaching, since the minimize
            // button calls listener with no null check.
            throw new RuntimeException(context + " must implement AppDrawerListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_drawer, container, false);
        Button button = rootView.findViewById(R.id.minimizeBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                listener.closeDrawer();
            }
        });

        RecyclerView appList = rootView.findViewById(R.id.AppDrawerRecyclerView);

        this.searchView = rootView.findViewById(R.id.app_search);
        // The keyboard shows a done key.
        this.searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default; filtering
                // already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new filter pass over the adapter's full allApps list.
                AppDrawerFragment.this.adapter.getFilter().filter(newText);
                return false;
            }
        });
        appList.setHasFixedSize(true);
        // The adapter takes appsList as its displayed list, so later filtering clears and refills
        // this fragment's appsList too.
        this.adapter = new AppAdapter(this.appsList, this.getContext());
        appList.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        appList.setAdapter(this.adapter);
        appList.requestDisallowInterceptTouchEvent(true);
        return rootView;
    }


}

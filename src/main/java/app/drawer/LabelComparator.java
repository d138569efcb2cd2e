/*
 * Each comparison casts both elements to ResolveInfo, so T must be that type in practice, and it
 * loads both labels through the package manager again rather than caching them.
 */
package app.drawer;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/** Orders launcher entries by their label, ignoring case. */
public final class LabelComparator<T> implements Comparator<T> {
    public final PackageManager packageManager;

    @Override
    public int compare(T a, T b) {
        String x = ((ResolveInfo) a).loadLabel(this.packageManager).toString();
        String y = ((ResolveInfo) b).loadLabel(this.packageManager).toString();
        return x.compareToIgnoreCase(y);
    }

    public LabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

}

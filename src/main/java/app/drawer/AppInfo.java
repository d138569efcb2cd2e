/*
 * Plain holder for one launcher entry's package name, icon and label.
 */
package app.drawer;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public CharSequence packageName;
    public Drawable icon;
    public CharSequence label;
}

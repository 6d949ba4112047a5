/*
 * Mutable holder pairing a label string and a package-name string with a Drawable icon; each field
 * is public and can be reassigned.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public class AppItem {
  public Drawable icon;
  public String label;
  public String packageName;

  public AppItem(String label, String packageName, Drawable icon) {
    this.icon = icon;
    this.label = label;
    this.packageName = packageName;
  }
}

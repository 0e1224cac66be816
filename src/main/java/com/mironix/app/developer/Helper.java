/*
 * Static helpers: a darkness check on the app's primary colour, a URI comparison by host and path
 * alone, and two Play Store actions, rate and share, that build their link from the activity's
 * package name.
 */
package com.mironix.app.developer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import java.net.URI;

public class Helper {

  /**
   * Store page prefix; the package name is appended to it, as in
   * "...details?id=com.mironix.app.developer".
   */
  private static final String STORE = "https://play.google.com/store/apps/details?id=";

  /**
   * ColorUtils gives relative luminance from 0 for black to 1 for white, so colours under the
   * midpoint count as dark.
   */
  public static boolean isDarkAppBar(Context context) {
    return ColorUtils.calculateLuminance(ContextCompat.getColor(context, R.color.colorPrimary)) < 0.5;
  }

  // Same host, case aside, and same path, a trailing slash aside. A URI without a host matches none.
  public static boolean compareURI(URI a, URI b) {
    return a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost()) && path(a).equals(path(b));
  }

  private static String path(URI uri) {
    String path = uri.getPath() == null ? "" : uri.getPath();
    return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
  }

  public static boolean rate(Activity activity) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    } catch (ActivityNotFoundException e) {
      // The market: scheme needs a store app to handle it; without one, the same page opens as an
      // https link.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + activity.getPackageName())));
    }
    return true;
  }

  public static boolean share(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, STORE + activity.getPackageName());
    // A null title leaves the chooser's heading to the system.
    activity.startActivity(Intent.createChooser(intent, null));
    return true;
  }

}

// Stand-in for the React Native splash screen plug-in, which lives inside the React Native host:
// shows a plain dialog over the activity.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
  public static void show(Activity activity) {
    new Dialog(activity).show();
  }
}

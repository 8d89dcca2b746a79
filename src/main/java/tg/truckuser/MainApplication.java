package tg.truckuser;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

/**
 * The app's start. It holds the React Native host that MainActivity runs in, and the preferences
 * that the activity and the analytics payloads read.
 */
public class MainApplication extends Application implements ReactApplication {
  public static SharedPreferences sharedpreferences, sp;
  public static SharedPreferences.Editor editor;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this);

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    sharedpreferences = sp = PreferenceManager.getDefaultSharedPreferences(this);
    editor = sharedpreferences.edit();
  }
}

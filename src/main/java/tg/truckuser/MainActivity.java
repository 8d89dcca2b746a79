/*
 * Hosts the React Native screen and forwards Android events to JavaScript as device events.
 * Location callbacks, local broadcasts for trip info, location updates, price ranges, push
 * notifications and app updates, picked contacts, saved files and permission results each end in a
 * helper. That helper puts the values into a WritableMap and emits it under a fixed event name.
 * Every helper emits at once when a React context exists, and otherwise waits for the context to
 * initialize. onCreate registers the broadcast receivers and starts location updates, and
 * onDestroy unregisters them and removes the location listener. Public static fields such as
 * HOME_LOAD, sourceFile and main are read or set here and are visible to other classes.
 */
package tg.truckuser;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.devio.rn.splashscreen.SplashScreen;

import tg.truckuser.viewModel.googleSignIn;

/**
 * Implements LocationListener so the location manager calls the four location callbacks below.
 * Also implements OnConnectionFailedListener, whose callback does nothing.
 */
public class MainActivity extends ReactActivity implements GoogleApiClient.OnConnectionFailedListener, LocationListener {
  /**
   * Request code that onActivityResult matches to hand a sign-in result to signIn.
   */
  private static final int RC_SIGN_IN = 11;
  public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
  /**
   * Set to the running instance in onCreate, so other code can reach this activity through a
   * static field.
   */
  public static Activity main;
  private googleSignIn signIn;
  /**
   * The request codes differ from each other and from 11 and 112, so the two result callbacks can
   * tell the requests apart. PICK_CONTACT and CREATE_PDF are matched in onActivityResult, and
   * PERMISSION_REQUEST_CONTACT in onRequestPermissionsResult.
   */
  private final int PICK_CONTACT = 666;
  private final int PERMISSION_REQUEST_CONTACT = 777;
  private final int CREATE_PDF = 888;
  private ReactInstanceManager mReactInstanceManager;
  /**
   * Last known coordinates, 0.0 until a fix arrives. Every provider event sends them, so
   * JavaScript can receive 0.0, 0.0 before the first fix.
   */
  public Double lat = 0.0, lng = 0.0;

  /**
   * Path of the file that the CREATE_PDF result copies into the chosen document. When it is null,
   * the path is read from shared preferences instead.
   */
  public static String sourceFile;
  /**
   * Polled by the delayed push-notification task in onCreate, which forwards a launch notification
   * only once this is true.
   */
  public static boolean HOME_LOAD;
  /**
   * Set true on every resume and false on every back press.
   */
  public static boolean homePressed;
  boolean gpsEnabled = false;
  boolean networkEnabled = false;
  public static String android_id;
  public static boolean check;

  public FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Request code for the notification permission, which onRequestPermissionsResult checks for
   * separately.
   */
  final int notificationRequestCode = 112;
  /**
   * Registers this activity for location updates at most every 60000 ms or 10 m, and only if fine
   * or coarse location permission is granted. If neither provider is enabled, it still tries the
   * network provider and ignores any failure. Otherwise it prefers GPS over network and seeds lat
   * and lng from the cached GPS fix.
   */
  public void LocationMethod() {
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    // Kept in fields because broadcastReceiver reads both flags later to decide whether to run
    // this method again.
    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    if (!gpsEnabled && !networkEnabled) {
      if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
              ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        try {
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
        } catch (Exception e) {
          // location updates are optional here
        }
      }
    } else {
      if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
              ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        if (gpsEnabled) {
          locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
        } else if (networkEnabled) {
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
        }
        // The cached fix is always read from the GPS provider, even when updates come from the
        // network provider. When nothing is cached it returns null, and lat and lng keep their
        // previous values.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
          lat = lastLocation.getLatitude();
          lng = lastLocation.getLongitude();
        }
      }
    }
  }

  /**
   * Only updates the stored coordinates; JavaScript receives them with the next provider or
   * permission event.
   */
  @Override
  public void onLocationChanged(Location location) {
    lat = location.getLatitude();
    lng = location.getLongitude();
  }

  /**
   * A status change is reported with the same "LocationProviderEnabled" status as
   * onProviderEnabled.
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    sendLocationProviderInfo("LocationProviderEnabled", lat, lng);
  }

  @Override
  public void onProviderEnabled(String providers) {
    sendLocationProviderInfo("LocationProviderEnabled", lat, lng);
  }

  /**
   * Tells JavaScript that a provider was switched off, together with the last stored coordinates.
   */
  @Override
  public void onProviderDisabled(String providers) {
    sendLocationProviderInfo("LocationProviderDisabled", lat, lng);
  }

  /**
   * The delegate builds a gesture-handler root view instead of the default root view, so gestures
   * from that library work in the React tree.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  @Override
  protected String getMainComponentName() {
    // Name of the JavaScript root component that the delegate mounts; it must match the name the
    // bundle registers.
    return "TlReactShipperGeneral";
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
  }

  /**
   * Opens the system contact picker. The chosen contact returns to onActivityResult under
   * PICK_CONTACT, and this runs after the contact permission is granted.
   */
  public void getContact() {
    try {
      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(intent, PICK_CONTACT);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * POST_NOTIFICATIONS exists only from API 33. The check SDK_INT > S_V2, which is 32, limits the
   * request to 33 and up, and the answer arrives in onRequestPermissionsResult with code 112.
   */
  public void getNotificationPermission() {
    try {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
        String[] permissionCheckManifest = {Manifest.permission.POST_NOTIFICATIONS};
        ActivityCompat.requestPermissions(this, permissionCheckManifest, notificationRequestCode);
      }
    } catch (Exception e) {
      // permission request is best effort
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SplashScreen.show(this);
    main = this;
    check = true;
    super.onCreate(null);

    signIn = new googleSignIn(this);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      if (!shouldShowRequestPermissionRationale("112")) {
        getNotificationPermission();
      }
    }

    try {
      // Device identifier from Settings.Secure, stored in a static field for other code to read.
      android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      LocationMethod();
      // Extras of the launching intent. Only when both intent_id and intent are present is
      // anything forwarded to JavaScript.
      final String intentId = getIntent().getStringExtra("intent_id");
      final String intentName = getIntent().getStringExtra("intent");
      final String redirectionName = getIntent().getStringExtra("redirection");
      final String tapSourceName = getIntent().getStringExtra("tapSource");
      final String referenceName = getIntent().getStringExtra("reference");
      final String tripCategoryName = getIntent().getStringExtra("tripCategory");
      if (intentId != null && intentName != null) {
        // wait for the home screen to load before forwarding the notification, on a thread of its
        // own so that the waits below do not hold up the main thread
        final HandlerThread waitThread = new HandlerThread("pushNotificationWait");
        waitThread.start();
        // The task first runs 3000 ms after posting and then checks HOME_LOAD up to three more
        // times, 2000 ms apart. That is about 3, 5, 7 and 9 seconds after onCreate. If HOME_LOAD
        // is still false at the last check, the notification is dropped.
        new Handler(waitThread.getLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            // quitSafely does not cut short this running task; the looper ends once the task
            // returns, as nothing else is queued on it.
            waitThread.quitSafely();
            if (HOME_LOAD) {
              showPushNotification(intentName, intentId, redirectionName, tapSourceName, referenceName, tripCategoryName);
            } else {
              try {
                Thread.sleep(2000);
              } catch (InterruptedException oe) {
                oe.printStackTrace();
              }
              if (HOME_LOAD) {
                showPushNotification(intentName, intentId, redirectionName, tapSourceName, referenceName, tripCategoryName);
              } else {
                try {
                  Thread.sleep(2000);
                } catch (InterruptedException oe) {
                  oe.printStackTrace();
                }
                if (HOME_LOAD) {
                  showPushNotification(intentName, intentId, redirectionName, tapSourceName, referenceName, tripCategoryName);
                } else {
                  try {
                    Thread.sleep(2000);
                  } catch (InterruptedException oe) {
                    oe.printStackTrace();
                  }
                  if (HOME_LOAD) {
                    showPushNotification(intentName, intentId, redirectionName, tapSourceName, referenceName, tripCategoryName);
                  }
                }
              }
            }
          }
        }, 3 * 1000);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Log.i("putusjsj", "kututu ");
    // mMessageReceiver gets two actions and pushMessageReceiver four, so one receiver serves
    // several events. onDestroy releases each receiver with a single unregister call.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("tripInfoEvent"));
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("updateLocationEvent"));
    LocalBroadcastManager.getInstance(this).registerReceiver(priceRangeActiveReceiver, new IntentFilter("priceRangeActive"));
    LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new IntentFilter("pushNotification"));
    // The "BroadcastReceiver" action makes broadcastReceiver refresh the location registration.
    LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("BroadcastReceiver"));
    LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new IntentFilter("appUpdateEvent"));
    LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new IntentFilter("appUpdateEventAndroid"));
    LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver, new IntentFilter("appUpdateEventIOS"));
  }

  /**
   * Reruns LocationMethod only when both providers were enabled at its last run; otherwise the
   * broadcast has no effect.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      try {
        if (gpsEnabled && networkEnabled) {
          LocationMethod();
        }
      } catch (Exception e) {
        throw e;
      }
    }
  };

  /**
   * Routes intents whose intent extra is "app_update" to updateApp and all others to
   * showPushNotification. Intents without both intent_id and intent are ignored.
   */
  private BroadcastReceiver pushMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String intentId = intent.getStringExtra("intent_id");
      String intentName = intent.getStringExtra("intent");
      String redirection = intent.getStringExtra("redirection");
      String tapSource = intent.getStringExtra("tapSource");
      String reference = intent.getStringExtra("reference");
      String tripCategory = intent.getStringExtra("tripCategory");
      if (intentId != null && intentName != null) {
        if (intentName.equals("app_update")) {
          updateApp(intentName, intentId);
        } else {
          Log.i("intentName2222", intentName);
          showPushNotification(intentName, intentId, redirection, tapSource,reference,tripCategory);
        }
      }
    }
  };

  /**
   * An intent extra of "updateLocation" goes to updateLocationFile. Any other value goes to
   * updateTripInfo, together with the message and imei_id extras.
   */
  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        String message = intent.getStringExtra("message");
        String intentName = intent.getStringExtra("intent");
        String intentId = intent.getStringExtra("intent_id");
        Log.e("intent", intentName);
        if (intentName.equals("updateLocation")) {
          updateLocationFile(intentName, intentId);
        } else {
          String imei_id = intent.getStringExtra("imei_id");
          updateTripInfo(message, intentName, intentId, imei_id);
        }
      } catch (Exception e) {
        throw e;
      }
    }
  };

  /**
   * Forwards all four extras to getActivePriceRangeTrip without checking them, so missing extras
   * arrive as null map values.
   */
  private BroadcastReceiver priceRangeActiveReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Log.e("intent", "intent");
      try {
        String message = intent.getStringExtra("message");
        String intentName = intent.getStringExtra("intent");
        String intentId = intent.getStringExtra("intent_id");
        String imei_id = intent.getStringExtra("imei_id");
        getActivePriceRangeTrip(message, intentName, intentId, imei_id);
      } catch (Exception e) {
        throw e;
      }
    }
  };

  /**
   * Emits "permission" with the granted permission's name under "name". When no React context
   * exists yet, a listener emits on the first context initialization and then removes itself, so
   * the event goes out once. The other emitting helpers follow the same pattern.
   */
  private void sendPermissionInfo(String status) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("name", status);
    Log.e("permission", status);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("permission", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("permission", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "ContactInfo"; name and number are empty strings when the lookup found nothing.
   */
  private void sendContactInfo(String name, String number) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("name", name);
    params.putString("number", number);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ContactInfo", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ContactInfo", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "provider". The status key is written "prodviderStatus", and changing it changes what
   * the event's listeners receive.
   */
  private void sendLocationProviderInfo(String status, double lat, double lng) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("prodviderStatus", status);
    params.putDouble("lat", lat);
    params.putDouble("lng", lng);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("provider", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("provider", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "pushNotification". intent and intent_id are always set, while the other four keys are
   * added only when non-null. The tripCategory value goes out under the key "trip_category".
   */
  private void showPushNotification(String intentName, String intentId, String redirection, String tapSource, String reference,String tripCategory) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("intent", intentName);
    params.putString("intent_id", intentId);
    if (tripCategory != null) {
      params.putString("trip_category", tripCategory);
    }
    if (redirection != null) {
      params.putString("redirection", redirection);
    }
    if (tapSource != null) {
      params.putString("tapSource", tapSource);
    }
    if (reference != null) {
      params.putString("reference", reference);
    }
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pushNotification", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pushNotification", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "appUpdateEvent" with only the intent name and id.
   */
  private void updateApp(String intentName, String intentId) {
    Log.i("updateApp", "updateApp");
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("intent", intentName);
    params.putString("intent_id", intentId);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("appUpdateEvent", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("appUpdateEvent", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "updateLocation" with the intent name and id.
   */
  private void updateLocationFile(String intentName, String intentId) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("intent", intentName);
    params.putString("intent_id", intentId);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLocation", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLocation", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "getActivePriceRangeTrip" with all four values, nulls included.
   */
  private void getActivePriceRangeTrip(String message, String intentName, String intentId, String imei_id) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("message", message);
    params.putString("intent", intentName);
    params.putString("intent_id", intentId);
    params.putString("imei_id", imei_id);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getActivePriceRangeTrip", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getActivePriceRangeTrip", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Emits "updateTripInfo" with the message, intent name, intent id and imei_id.
   */
  private void updateTripInfo(String message, String intentName, String intentId, String imei_id) {
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("message", message);
    params.putString("intent", intentName);
    params.putString("intent_id", intentId);
    params.putString("imei_id", imei_id);
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateTripInfo", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateTripInfo", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }

  /**
   * Handles three request codes: the sign-in result, the picked contact and the document chosen
   * for saving a file. Other codes only reach super.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN) {
      final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
      // The sign-in result is read from the returned intent and passed to signIn with the React
      // instance manager.
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      signIn.handleSignInResult(result, mReactInstanceManager);

    } else if (requestCode == PICK_CONTACT) {
      if (resultCode == RESULT_OK) {
        Cursor cursor1, cursor2;
        String name = "", number = "";
        try {
          Uri uri = data.getData();
          // The display name and id of the picked contact are taken first. Contacts are then
          // searched again by that id, so a contact that shares its name with another is not
          // mistaken for it.
          cursor1 = getContentResolver().query(uri, null, null, null, null);
          // When the picked URI has no row, name and number stay empty strings, and
          // sendContactInfo still runs with them.
          if (cursor1.moveToFirst()) {
            name = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            ContentResolver cr = getContentResolver();
            cursor2 = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, ContactsContract.Contacts._ID + " = ?",
                    new String[]{cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID))}, null);
            if (cursor2.moveToFirst()) {
              String contactId = cursor2.getString(cursor2.getColumnIndex(ContactsContract.Contacts._ID));
              // Phone rows are selected by CONTACT_ID, and each loop pass overwrites number. For a
              // contact with two numbers, the second row's number is sent; with none, number stays
              // "".
              Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                      null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                      null, null);
              while (phones.moveToNext()) {
                number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              }
              phones.close();
            }
            cursor2.close();
          }
          cursor1.close();
          sendContactInfo(name, number);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    } else if (requestCode == CREATE_PDF) {
      if (resultCode == RESULT_OK) {
        if (sourceFile==null){
          // With no stored value, the default "0" is used as the path. Opening it then throws
          // IOException, which shows "Download Failed".
          sourceFile = MainApplication.sharedpreferences.getString("sourceFile","0");
        }
        Log.e("sourceFile", sourceFile);
        // Both streams are closed by try-with-resources. The loop copies 1024-byte chunks until
        // read returns -1, which ends it because the check is > 0.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = getContentResolver().openOutputStream(data.getData())) {
          byte[] buf = new byte[1024];
          int len;
          while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
          }
          Log.e("ee", String.valueOf(new File(sourceFile).exists()));
          try {
            Thread.sleep(10);
          } catch (InterruptedException ie) {
            ie.printStackTrace();
          }
          Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
          // After a successful copy, opens the system downloads view.
          Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
          startActivity(i);
        } catch (IOException e) {
          e.printStackTrace();
          Toast.makeText(this, "Download Failed", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(this, "Download Cancelled", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, final String permissions[], @NonNull int[] grantResults) {
    try {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (permissions[0].equals(Manifest.permission.CAMERA) ||
                permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES)) {
          if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_DENIED) {
            return;
          }
          sendPermissionInfo(permissions[0]);
          return;
        } else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
          // Tells JavaScript about the granted fine-location permission with the current
          // coordinates, then registers for updates, which now pass the permission check.
          sendLocationProviderInfo("PERMISSION_GRANTED", lat, lng);
          LocationMethod();
        }
      }
      // After the grant branches, request codes other than the notification and contact codes
      // return with no further effect.
      if (requestCode == notificationRequestCode) {
        if (grantResults.length > 0) {
          int isNotificationPermitted = grantResults[0];
        }
      } else {
        if (requestCode != PERMISSION_REQUEST_CONTACT)
          return;
        // A granted contact permission opens the picker straight away; a refusal shows a toast
        // instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          getContact();
        } else {
          Toast.makeText(this, "No permission for contacts", Toast.LENGTH_LONG).show();
        }
        return;
      }
      return;
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Marks the activity as in the foreground again; onBackPressed clears the flag.
    homePressed = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the sign-in client each time the activity leaves the foreground.
    signIn.stopClient();
  }

  @Override
  protected void onDestroy() {
    // super.onDestroy runs first. Then one unregister call per receiver removes every filter it
    // was registered with, including pushMessageReceiver's four actions.
    super.onDestroy();
    // The receivers and the location listener hold this activity, so they are let go with it.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(priceRangeActiveReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMessageReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    homePressed = false;
    final ReactInstanceManager mReactInstanceManager = getReactActivityDelegate().getReactInstanceManager();
    ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
    final WritableMap params = Arguments.createMap();
    params.putString("BackPressed", "back");
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("BackPressed", params);
    } else {
      mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("BackPressed", params);
          mReactInstanceManager.removeReactInstanceEventListener(this);
        }
      });
    }
  }
}

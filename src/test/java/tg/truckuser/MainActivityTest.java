/*
 * Drives MainActivity under Robolectric, launched with the app's launcher intent, and checks what
 * reaches the JavaScript side. Each event that the current React context has received is kept as a
 * name and value entry, and the helpers read and remove these entries. Tests deliver work through
 * local broadcasts, direct callback calls, simulated location fixes and activity results, then
 * idle the main looper so that posted work runs. MainActivity's static fields are reset before
 * each test, and tests that look up contacts register their own contacts provider.
 */
package tg.truckuser;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tg.truckuser.viewModel.ReadContact;
import tg.truckuser.viewModel.googleSignIn;

/** What MainActivity does, launched from the manifest; events are read from the JS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The application built from the manifest; it is also the ReactApplication whose host holds the
   * React instance manager.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void resetStatics() {
    // Both fields are static and some tests below set them, so each test starts with them cleared.
    MainActivity.HOME_LOAD = false;
    MainActivity.sourceFile = null;
  }

  private static Intent intent(Intent i, String... extras) {
    // Extras come as key and value pairs: entries k and k+1 form one string extra, so an odd count
    // throws ArrayIndexOutOfBoundsException.
    for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
    return i;
  }

  private void launch(String... extras) {
    controller = Robolectric.buildActivity(MainActivity.class,
        intent(app.getPackageManager().getLaunchIntentForPackage("tg.truckuser"), extras));
    // setup runs create, start, postCreate, resume and visible, so the activity is fully shown
    // before the test acts on it.
    activity = controller.setup().get();
    shadowOf(activity).clearNextStartedActivities(); // the notification permission request
  }

  private void send(String action, String... extras) {
    // sendBroadcastSync runs the registered receivers before it returns, so assertions can follow
    // without idling.
    LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent(new Intent(action), extras));
  }

  private static void idle() {
    // Runs the tasks already due on the main looper without advancing its clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The thread on which a notification tap waits for the home screen. */
  private static Thread waitThread() {
    // Finds the waiting thread by name; get throws if no such thread exists, so a launch that
    // started no wait fails here.
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getName().equals("pushNotificationWait")).findFirst().get();
  }

  private ReactInstanceManager react() {
    return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
  }

  private List<Map.Entry<String, Object>> events() {
    // The list is live: only and clear remove entries from it, so each check sees only the events
    // raised since the previous check consumed its entries.
    return react().getCurrentReactContext().receivedEvents;
  }

  private List<String> names() {
    return events().stream().map(Map.Entry::getKey).collect(Collectors.toList());
  }

  /** The one event JS received since the last call, which must be named {@code name}; its values. */
  private Map<String, Object> only(String name) {
    // Removing the entry leaves the list empty for the next check; toHashMap turns the sent map
    // into plain Java values for assertEquals.
    assertEquals(List.of(name), names());
    return ((WritableMap) events().remove(0).getValue()).toHashMap();
  }

  private void answer(IntentForResult request, int code, int result, Intent data) {
    // The request code is checked first; then the result goes to the activity, and idling lets any
    // work it posts run before events are read.
    assertEquals(code, request.requestCode);
    shadowOf(activity).receiveResult(request.intent, result, data);
    idle();
  }

  // ---- start
  @Test
  public void startShowsSplashAsksForNotificationsAndRunsTheReactRootView() {
    // ANDROID_ID is written before launch so the test can check that start copies it into the
    // static android_id.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    launch();
    // Right after setup a dialog is showing, and notification permission has been requested with
    // code 112.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertEquals("device-1", MainActivity.android_id);
    // Both fields hold the same object, because MainApplication assigns them from one
    // getDefaultSharedPreferences call.
    assertSame(MainApplication.sharedpreferences, MainApplication.sp);
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The first child of the content frame is the gesture-handler root view, and a React context
    // exists, so events can reach JS from this point on.
    assertTrue(content.getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
    assertNotNull(react().getCurrentReactContext());
  }

  // ---- push and app-update broadcasts
  @Test
  public void pushBroadcastSendsPushNotificationOrAppUpdate() {
    launch();
    // The camel-case tripCategory extra comes out as trip_category in the event, while the other
    // keys keep their names.
    send("pushNotification", "intent", "trip_details", "intent_id", "7", "tripCategory", "c",
        "redirection", "r", "tapSource", "s", "reference", "f");
    assertEquals(Map.of("intent", "trip_details", "intent_id", "7", "trip_category", "c",
        "redirection", "r", "tapSource", "s", "reference", "f"), only("pushNotification"));
    // An appUpdateEvent whose intent is app_update reaches JS as appUpdateEvent rather than
    // pushNotification.
    send("appUpdateEvent", "intent", "app_update", "intent_id", "8");
    assertEquals(Map.of("intent", "app_update", "intent_id", "8"), only("appUpdateEvent"));
    controller.recreate(); // the destroyed activity answers no more
    send("appUpdateEvent", "intent", "app_update", "intent_id", "9");
    // only would find two entries here if the old receiver had answered as well.
    assertEquals(Map.of("intent", "app_update", "intent_id", "9"), only("appUpdateEvent"));
  }

  @Test
  public void pushBroadcastsOnEachActionNeedIdAndIntentAndLeaveAbsentExtrasOut() {
    launch();
    // The four actions are handled alike: if either intent or intent_id is missing nothing is
    // sent, and with an intent other than app_update even the app-update actions send
    // pushNotification.
    for (String action : new String[]{"pushNotification", "appUpdateEvent", "appUpdateEventAndroid", "appUpdateEventIOS"}) {
      send(action, "intent", "trip_details");
      send(action, "intent_id", "7", "tripCategory", "c");
      assertTrue(events().isEmpty());
      send(action, "intent", "trip_details", "intent_id", "7");
      // Extras that were not sent are left out of the map rather than appearing as null.
      assertEquals(Map.of("intent", "trip_details", "intent_id", "7"), only("pushNotification"));
    }
  }

  // ---- trip info and location-file broadcasts
  @Test
  public void tripInfoAndUpdateLocationBroadcasts() {
    launch();
    // tripInfoEvent reaches JS as updateTripInfo and updateLocationEvent as updateLocation, each
    // carrying the extras it was given.
    send("tripInfoEvent", "message", "m", "intent", "tripStarted", "intent_id", "7", "imei_id", "i");
    assertEquals(Map.of("message", "m", "intent", "tripStarted", "intent_id", "7", "imei_id", "i"), only("updateTripInfo"));
    send("updateLocationEvent", "intent", "updateLocation", "intent_id", "8");
    assertEquals(Map.of("intent", "updateLocation", "intent_id", "8"), only("updateLocation"));
  }

  // ---- price-range broadcast
  @Test
  public void priceRangeBroadcastSendsActivePriceRangeTrip() {
    launch();
    // The priceRangeActive action becomes the getActivePriceRangeTrip event, with its four extras
    // unchanged.
    send("priceRangeActive", "message", "m", "intent", "price", "intent_id", "7", "imei_id", "i");
    assertEquals(Map.of("message", "m", "intent", "price", "intent_id", "7", "imei_id", "i"), only("getActivePriceRangeTrip"));
  }

  // ---- events before the React context is up
  @Test
  public void eventsBeforeReactContextReachJsOnceWhenItComesUpAndAtOnceAfter() {
    // The provider answers the contact lookup that the 666 result below triggers.
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    // Only create runs here, and the React context is still null afterwards, so every event raised
    // below must be held until the context exists.
    activity = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage("tg.truckuser")).create().get();
    send("pushNotification", "intent", "a", "intent_id", "1");
    send("appUpdateEvent", "intent", "app_update", "intent_id", "2");
    send("tripInfoEvent", "intent", "t");
    send("updateLocationEvent", "intent", "updateLocation");
    send("priceRangeActive");
    activity.onProviderDisabled(GPS_PROVIDER);
    // Callbacks are called directly with the codes the activity uses: 1 for permissions, 666 for a
    // contact pick and 11 for Google sign-in.
    activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
    activity.onActivityResult(666, RESULT_OK, new Intent().setData(contact("1")));
    activity.onActivityResult(11, RESULT_CANCELED, null);
    activity.onBackPressed();
    assertNull(react().getCurrentReactContext()); // all of the above waited for it
    // After idling, the held events arrive in the order they were raised.
    idle();
    assertEquals(List.of("pushNotification", "appUpdateEvent", "updateTripInfo", "updateLocation",
        "getActivePriceRangeTrip", "provider", "permission", "ContactInfo", "googleSignIn", "BackPressed"), names());
    events().clear();
    activity.onBackPressed(); // at once now, and no listener fires again
    // only fails if any held event was delivered a second time together with this one.
    only("BackPressed");
  }

  // ---- launch from a notification tap
  @Test
  public void notificationTapSendsPushAfterDelayOnceHomeLoaded() throws Exception {
    // Launching with notification extras starts the pushNotificationWait thread, which holds the
    // event until HOME_LOAD is set.
    launch("intent_id", "7", "intent", "trip_details", "tripCategory", "c", "redirection", "r",
        "tapSource", "s", "reference", "f");
    Thread wait = waitThread();
    MainActivity.HOME_LOAD = true;
    // At 2900 ms of looper time nothing has arrived; the next 100 ms, reaching 3000 ms in total,
    // releases the event.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertTrue(events().isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // join waits for the thread to finish, so its send has completed before the events are read.
    wait.join();
    assertEquals(Map.of("intent", "trip_details", "intent_id", "7", "trip_category", "c",
        "redirection", "r", "tapSource", "s", "reference", "f"), only("pushNotification"));
  }

  @Test
  public void notificationTapSendsNothingWhileHomeNotLoaded() throws Exception {
    launch("intent_id", "7", "intent", "trip_details");
    Thread wait = waitThread();
    // Real time is measured because idleFor advances only the looper clock: four simulated seconds
    // passing in under two real ones shows that nothing blocked the main thread.
    long start = System.nanoTime();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertTrue(System.nanoTime() - start < 2_000_000_000L); // the waits leave the main thread free
    // With HOME_LOAD never set, the thread still ends on its own and sends no event.
    wait.join();
    assertTrue(events().isEmpty());
  }

  // ---- location
  @Test
  public void locationFixAndProviderChanges() {
    // With fine location granted before launch, the activity registers itself as the GPS listener
    // during start.
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    launch();
    ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
    assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(activity));
    Location fix = new Location(GPS_PROVIDER);
    fix.setLatitude(1.5);
    fix.setLongitude(2.5);
    // The fix is kept: the provider events below carry its lat 1.5 and lng 2.5.
    locations.simulateLocation(fix);
    idle();
    locations.setProviderEnabled(GPS_PROVIDER, false);
    idle();
    // Switching GPS off gives exactly one provider event, with the status text under the key
    // prodviderStatus and the last fix.
    assertEquals(Map.of("prodviderStatus", "LocationProviderDisabled", "lat", 1.5, "lng", 2.5), only("provider"));
    locations.setProviderEnabled(GPS_PROVIDER, true);
    idle();
    assertEquals(Map.of("prodviderStatus", "LocationProviderEnabled", "lat", 1.5, "lng", 2.5), only("provider"));
    // onStatusChanged, called directly, sends the same Enabled event again.
    activity.onStatusChanged(GPS_PROVIDER, 0, null);
    assertEquals(Map.of("prodviderStatus", "LocationProviderEnabled", "lat", 1.5, "lng", 2.5), only("provider"));
    // Tearing the activity down removes it as a location listener.
    controller.pause().stop().destroy();
    assertFalse(locations.getLocationUpdateListeners(GPS_PROVIDER).contains(activity));
  }

  @Test
  public void locationBroadcastAsksForUpdatesAgainOnlyWhenBothProvidersWereOn() {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    launch();
    LocationManager manager = app.getSystemService(LocationManager.class);
    // The listener is removed by hand so the test can see whether the broadcast registers it
    // again.
    manager.removeUpdates(activity);
    shadowOf(manager).setProviderEnabled(NETWORK_PROVIDER, true);
    // This first broadcast does not register the activity again; after the location permission
    // result below, the same broadcast does.
    send("BroadcastReceiver");
    assertFalse(shadowOf(manager).getLocationUpdateListeners(GPS_PROVIDER).contains(activity));
    activity.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_GRANTED});
    // A granted location permission is reported as a provider event with 0.0 coordinates; no fix
    // was simulated in this test.
    assertEquals(Map.of("prodviderStatus", "PERMISSION_GRANTED", "lat", 0.0, "lng", 0.0), only("provider"));
    manager.removeUpdates(activity);
    send("BroadcastReceiver");
    assertTrue(shadowOf(manager).getLocationUpdateListeners(GPS_PROVIDER).contains(activity));
  }

  // ---- permission answers
  @Test
  public void permissionAnswers() {
    launch();
    // Each of these four permissions, granted alone under code 1, comes back as a permission event
    // that names it.
    for (String p : new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES}) {
      activity.onRequestPermissionsResult(1, new String[]{p}, new int[]{PERMISSION_GRANTED});
      assertEquals(Map.of("name", p), only("permission"));
    }
    // With one of two results denied, nothing is sent.
    activity.onRequestPermissionsResult(1, new String[]{CAMERA, READ_MEDIA_IMAGES}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
    assertTrue(events().isEmpty());
    // Code 777 is the contacts request: a denial shows a toast and opens no picker, while a grant
    // starts the pick with code 666.
    activity.onRequestPermissionsResult(777, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED});
    assertEquals("No permission for contacts", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    activity.onRequestPermissionsResult(777, new String[]{READ_CONTACTS}, new int[]{PERMISSION_GRANTED});
    assertEquals(666, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }

  // ---- contact pick
  /** Contacts: 1 is Ann with two numbers, 2 is Bob with none. */
  public static class Contacts extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The last path segment chooses the answer: phone queries, id lookups with selection
      // arguments and plain contact URIs each get their own cursor.
      String last = uri.getLastPathSegment();
      MatrixCursor cursor;
      if (last.equals("phones")) {
        cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        // Only a selection ending in the id 1 gets numbers; contact 2 gets an empty phones cursor.
        if (selection.endsWith("= 1")) {
          cursor.addRow(new Object[]{"111"});
          cursor.addRow(new Object[]{"222"});
        }
      } else if (args != null) {
        cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
        cursor.addRow(new Object[]{args[0]});
      } else {
        cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
        // A plain contact URI returns its id and a display name chosen by that id.
        cursor.addRow(new Object[]{last, last.equals("1") ? "Ann" : "Bob"});
      }
      return cursor;
    }

    /**
     * onCreate returns true so the provider counts as loaded; the write methods do nothing and
     * return null or 0.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  private static Uri contact(String id) {
    // A contact URI of the form a picker returns, ending in the given id.
    return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
  }

  @Test
  public void contactPickSendsNameAndLastNumber() {
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    launch();
    // getContact starts a pick on the contacts directory; answering with contact 1 should give its
    // display name and the last of its two numbers, 222.
    activity.getContact();
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
    answer(pick, 666, RESULT_OK, new Intent().setData(contact("1")));
    assertEquals(Map.of("name", "Ann", "number", "222"), only("ContactInfo"));
  }

  @Test
  public void readContactAsksPermissionThenPicksAndContactWithoutPhoneHasEmptyNumber() {
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    launch();
    // Without READ_CONTACTS, askForContactPermission requests it with code 777; once the
    // permission is granted, the same call goes straight to the picker.
    new ReadContact(activity).askForContactPermission();
    assertEquals(777, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[]{READ_CONTACTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    shadowOf(app).grantPermissions(READ_CONTACTS);
    new ReadContact(activity).askForContactPermission();
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // This picker asks by MIME type, whereas getContact asks by data URI.
    assertEquals("vnd.android.cursor.dir/contact", pick.intent.getType());
    answer(pick, 666, RESULT_OK, new Intent().setData(contact("2")));
    // Contact 2 has no phone rows, so number comes back as an empty string rather than being left
    // out.
    assertEquals(Map.of("name", "Bob", "number", ""), only("ContactInfo"));
  }

  // ---- Google sign-in
  private static Intent signInAnswer(String idToken) {
    // The sign-in answer carries the account under the googleSignInAccount extra, built around the
    // given ID token.
    return new Intent().putExtra("googleSignInAccount",
        GoogleSignInAccount.zaa("1", idToken, null, null, null, null, null, 0L, "o", new HashSet<>()));
  }

  private static String token(String claims) {
    // A JWT-shaped string: the claims JSON, base64url-encoded without padding, sits between a
    // placeholder header and a placeholder signature, so only the middle part has to decode.
    return "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes()) + ".s";
  }

  @Test
  public void googleSignInSendsUserFromIdToken() {
    launch();
    new googleSignIn(activity).configureSignIn();
    IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    // configureSignIn starts the Google sign-in intent, and its answer comes back under request
    // code 11.
    assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.getAction());
    answer(request, 11, RESULT_OK, signInAnswer(token(
        "{\"sub\":\"u1\",\"email\":\"a@b.c\",\"name\":\"Ann\",\"picture\":\"https://p/a.png\",\"phone_number\":\"+1\"}")));
    // Claims map to the event keys: sub goes to getUid, picture to getPhotoUrl and phone_number to
    // getPhoneNumber, and unsuccessful is the string false.
    assertEquals(Map.of("getEmail", "a@b.c", "getDisplayName", "Ann", "getUid", "u1", "getPhotoUrl", "https://p/a.png",
        "getPhoneNumber", "+1", "unsuccessful", "false"), only("googleSignIn"));
    controller.pause(); // stops the sign-in client without error
  }

  @Test
  public void googleSignInWithoutPhotoOrAccountOrReadableToken() {
    launch();
    new googleSignIn(activity).configureSignIn();
    IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    answer(request, 11, RESULT_OK, signInAnswer(token("{\"sub\":\"u1\",\"email\":\"a@b.c\",\"name\":\"Ann\",\"phone_number\":\"+1\"}")));
    // Without a picture claim, the getPhotoUrl key is left out rather than sent empty.
    assertFalse(only("googleSignIn").containsKey("getPhotoUrl"));
    // A cancelled result sends unsuccessful true and shows no toast; below, a token whose payload
    // cannot be read sends the same event and shows one toast.
    answer(request, 11, RESULT_CANCELED, new Intent());
    assertEquals(Map.of("unsuccessful", "true"), only("googleSignIn"));
    assertEquals(0, ShadowToast.shownToastCount());
    answer(request, 11, RESULT_OK, signInAnswer("unreadable"));
    assertEquals(Map.of("unsuccessful", "true"), only("googleSignIn"));
    assertEquals(1, ShadowToast.shownToastCount());
  }

  // ---- save a PDF
  private ByteArrayOutputStream savePdf(int result) {
    // An output stream is registered for this document URI on the shadow resolver, so whatever the
    // activity writes to it can be read back.
    Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aa.pdf");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    shadowOf(activity.getContentResolver()).registerOutputStream(document, out);
    Intent create = new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("application/pdf");
    // Starting the create-document intent from the activity records it, and answering with code
    // 888 hands the chosen URI to the save path.
    activity.startActivityForResult(create, 888);
    answer(shadowOf(activity).getNextStartedActivityForResult(), 888, result, new Intent().setData(document));
    return out;
  }

  private static String pdf(String text) throws Exception {
    File file = File.createTempFile("source", ".pdf");
    // The temporary source file is deleted when the JVM exits.
    file.deleteOnExit();
    Files.write(file.toPath(), text.getBytes());
    return file.getPath();
  }

  @Test
  public void savePdfCopiesSourceFileAndOpensDownloads() throws Exception {
    launch();
    // When sourceFile is set, the bytes written to the document equal that file's contents.
    MainActivity.sourceFile = pdf("%PDF-1.4 a");
    assertEquals("%PDF-1.4 a", savePdf(RESULT_OK).toString());
    assertEquals("Downloaded Successfully", ShadowToast.getTextOfLatestToast());
    assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void savePdfFromPreferenceOrFailsOrIsCancelled() throws Exception {
    launch();
    // With the static field cleared by resetStatics, the source path is taken from the sourceFile
    // preference instead.
    MainApplication.editor.putString("sourceFile", pdf("%PDF-1.4 b")).commit();
    assertEquals("%PDF-1.4 b", savePdf(RESULT_OK).toString());
    // A source path that does not exist shows the failure toast; a cancelled pick shows the
    // cancelled toast.
    MainActivity.sourceFile = "/no/such/file.pdf";
    savePdf(RESULT_OK);
    assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    savePdf(RESULT_CANCELED);
    assertEquals("Download Cancelled", ShadowToast.getTextOfLatestToast());
  }

  // ---- back press
  @Test
  public void backPressSendsBackPressedAndStays() {
    launch();
    // Back press sends an event with the value back and does not finish the activity.
    activity.onBackPressed();
    assertEquals(Map.of("BackPressed", "back"), only("BackPressed"));
    assertFalse(activity.isFinishing());
  }
}

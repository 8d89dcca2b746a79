/*
 * Tracks the device location for an AppCompatActivity and turns each fix into a readable address.
 * The constructor builds the Retrofit clients and connects a Play services client. Once connected,
 * onConnected either asks for fine location permission or, when it is already held, has
 * getMyLocation start high-accuracy updates and check the location settings. Each update reaches
 * onLocationChanged, which hands the point to GeoCodingMethod; the server reply, or the platform
 * Geocoder when the call fails, is saved to shared preferences and shown in the views given by
 * setParam. setParam must therefore run before the first fix arrives, and alert must run before
 * dialogDismiss.
 */
package tg.truckuser.pojo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tg.truckuser.AllBaseUrl;
import tg.truckuser.Api;
import tg.truckuser.MainApplication;
import tg.truckuser.R;

public class CustomListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes passed with the permission request and the settings resolution. The answers
     * come back to the activity's result callbacks carrying these values, and nothing in this
     * class reads them.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    public AppCompatActivity activity;
    /**
     * Cached fix read from the fused provider. It stays null until the device has a fix and
     * permission is held.
     */
    public Location mylocation;
    /**
     * Point of the latest GeoCodingMethod call or of the cached fix used in onConnected; getLatLng
     * returns it, and it is null before either happens.
     */
    public LatLng latLng;
    /**
     * Address text last shown in current_location_text, in the language picked by the language
     * field.
     */
    public String description;
    public String locationType;
    public Context c;
    public Dialog dialog;
    public Retrofit retrofit,retrofittest, insertRetrofit,insertUserPlaceSearchLocationOnMap;
    /**
     * geoApi serves the address lookup and insertUserPlaceSearchLocationOnMapApi the search log;
     * each Api comes from its own Retrofit instance.
     */
    public Api api,test,insertApi,geoApi,insertUserPlaceSearchLocationOnMapApi;
    /**
     * Only the exact value "bangla" selects the Bangla address; any other value shows the English
     * one, and the reply handler calls equals on it, so it must be set first.
     */
    public String language;
    public RelativeLayout current_location_wrapper;
    private TextView current_location_text;
    public CustomListener(AppCompatActivity activity, Context c) {
        this.c = c;
        this.activity = activity;
        NetWorkInitialize();
        // enableAutoManage ties the client to the activity's lifecycle and passes unresolved
        // connection errors to this listener. The library allows one auto-managed client per id,
        // so a second instance with id 0 on the same activity is refused.
        this.mGoogleApiClient = new GoogleApiClient.Builder(c).enableAutoManage(activity, 0, this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        this.mGoogleApiClient.connect();
    }

    private void NetWorkInitialize(){
        // Scalars is added before Gson, and Retrofit uses the first converter that accepts a type,
        // so String bodies travel as raw text and every other type goes through Gson.
        retrofittest = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_Map_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/maps/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        insertRetrofit = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_Map_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        insertUserPlaceSearchLocationOnMap = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_Map_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // geoApi has only the Gson converter, so the JsonObject body and the Geolocation reply are
        // both handled as JSON.
        geoApi = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_Map_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
        api = retrofit.create(Api.class);
        insertApi = insertRetrofit.create(Api.class);
        test = retrofittest.create(Api.class);
        insertUserPlaceSearchLocationOnMapApi = insertUserPlaceSearchLocationOnMap.create(Api.class);
    }

    /**
     * Only requests the permission when it is missing. The grant comes back to the activity, and
     * nothing here restarts tracking, so updates begin only when getMyLocation runs again, for
     * example through dialogDismiss.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this.activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Stores latvar in latLng, then posts the point to the server's geolocation endpoint with the
     * saved bearer token. The reply arrives asynchronously and both callbacks read the latLng
     * field at that moment, so a newer call made before the reply arrives decides which
     * coordinates are saved next to this reply's address.
     */
    public void GeoCodingMethod(LatLng latvar) {
        latLng = latvar;
        try {
            // For 23.8, 90.4 the body is {"lat":23.8,"long":90.4}. org.json rejects NaN or
            // infinite values with JSONException, which is caught below and skips the request; the
            // text is then reparsed into the Gson form the Api call takes.
            JSONObject object = new JSONObject();
            object.put("lat", latLng.latitude);
            object.put("long", latLng.longitude);
            JsonObject json = (JsonObject) new JsonParser().parse(object.toString());
            // With no stored token, the default "authString" is sent after Bearer.
            geoApi.GEOLOCATION_CALL("Bearer "+MainApplication.sp.getString("authString", "authString"), json).enqueue(new Callback<Geolocation>() {
                @Override
                public void onResponse(Call<Geolocation> call, Response<Geolocation> response) {
                    // A reply without a body, such as a non-2xx status, does nothing: the text
                    // view and the saved address keep their old values.
                    if (response.body() != null) {
                        if (language.equals("bangla")){
                            current_location_text.setText(response.body().adressNameBangla);
                            description = response.body().adressNameBangla;
                        } else {
                            current_location_text.setText(response.body().adressName);
                            description = response.body().adressName;
                        }
                        // Both language versions and the coordinates are saved whatever language
                        // is shown, and commit writes them synchronously before returning.
                        MainApplication.editor.putString("adressName", response.body().adressName);
                        MainApplication.editor.putString("adressNameBangla", response.body().adressNameBangla);
                        MainApplication.editor.putString("gps_lat", latLng.latitude + "");
                        MainApplication.editor.putString("gps_lng", latLng.longitude + "");
                        MainApplication.editor.commit();
                    }
                }
                @Override
                public void onFailure(Call<Geolocation> call, Throwable t) {
                    // Fall back to the platform geocoder when the server lookup fails
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(c, Locale.getDefault());
                    try {
                        // Asks for at most one address. Its feature name is saved under both name
                        // keys, and unlike the server path, the text view and description are left
                        // unchanged. An empty or null result saves nothing.
                        addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address thisPlace = addresses.get(0);
                            String message = thisPlace.getFeatureName();
                            MainApplication.editor.putString("adressName", message);
                            MainApplication.editor.putString("adressNameBangla", message);
                            MainApplication.editor.putString("gps_lat", latLng.latitude + "");
                            MainApplication.editor.putString("gps_lng", latLng.longitude + "");
                            MainApplication.editor.commit();
                        }

                    } catch (IOException e) {
                        // An IOException, for example when no geocoding service is reachable,
                        // leaves the saved values as they were.
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Geocodes every fix. With the 60 s interval set in getMyLocation this means about one
        // server call per minute, and as often as every 30 s when other apps drive faster updates.
        GeoCodingMethod(new LatLng(location.getLatitude(), location.getLongitude()));
        // Needs current_location_wrapper from setParam; the wrapper is shown at once, before the
        // address reply arrives.
        current_location_wrapper.setVisibility(View.VISIBLE);
    }


    /**
     * Logs a place search. The search key and predictions are posted as two JSON string fields, so
     * predictions stays text even if it holds JSON. Both callbacks are empty, so success and
     * failure look the same to the caller.
     */
    public void insertUserPlaceSearchLocationOnMapMethod(String predictions, String searchKey){
        JSONObject object = new JSONObject();
        try {
            object.put("searchkey", searchKey);
            object.put("predictions", predictions);
            JsonObject json = (JsonObject) new JsonParser().parse(object.toString());
            insertUserPlaceSearchLocationOnMapApi.insertUserPlaceSearchLocationOnMap("Bearer "+MainApplication.sp.getString("authString", "authString"),json).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Shows the custom layout in a dialog that back presses and outside touches cannot close, so
     * dialogDismiss is the way to close it.
     */
    public void alert() {
        dialog = new Dialog(c);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Title...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY, while older
        // releases use TYPE_SYSTEM_ALERT. Both types need the draw-over-other-apps permission, and
        // show fails without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();

    }

    /**
     * Supplies the views and choices read by GeoCodingMethod and onLocationChanged. It must run
     * before the first fix or reply, because those paths dereference the fields it sets.
     */
    public void setParam(String locationType, String language, TextView current_location_text, RelativeLayout current_location_wrapper) {
        this.locationType = locationType;
        this.language = language;
        this.description = description;
        this.current_location_text = current_location_text;
        this.current_location_wrapper = current_location_wrapper;
    }

    /**
     * Restarts tracking before closing. dialog is only assigned in alert, so alert must have run
     * first.
     */
    public void dialogDismiss() {
        getMyLocation();
        dialog.dismiss();
    }

    /**
     * Returns the point of the latest geocoding request or cached fix, or null if there has been
     * none.
     */
    public LatLng getLatLng() {
        return latLng;
    }


    /**
     * Does nothing unless the client is connected and fine location is granted. Otherwise it reads
     * the cached fix, registers this object for high-accuracy updates and then checks the device
     * location settings.
     */
    public void getMyLocation() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    // Can be null when the device has no recent fix.
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Updates are wanted every 60000 ms but accepted as often as every 30000 ms. A
                    // repeated call replaces the earlier request registered for this same listener
                    // instead of adding another.
                    locationRequest.setInterval(60000);
                    locationRequest.setFastestInterval(30000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    // Makes the settings dialog appear without a "never" choice.
                    builder.setAlwaysShow(true);
                    // Updates are requested before the settings answer comes back; if location is
                    // off, they begin only after the user turns it on.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                // The settings already satisfy the request, so only the cached fix
                                // is refreshed and nothing is geocoded here.
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                    }
                                    break;
                                // Shows the system dialog to turn location on. The answer reaches
                                // the activity with REQUEST_CHECK_SETTINGS_GPS, and a failure to
                                // launch the dialog is ignored.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                                // The settings cannot be changed from here, so tracking just waits
                                // for fixes that may not come.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // checkPermissions starts updates when permission is already granted; without it only the
        // request is made and the last location is not read. The cached last location can be null
        // when there is no recent fix, and then the first lookup waits for onLocationChanged.
        checkPermissions();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        if (mylocation != null) {
            latLng = new LatLng(mylocation.getLatitude(), mylocation.getLongitude());
            GeoCodingMethod(latLng);
        }
    }

    /**
     * enableAutoManage already tries to resolve connection errors and passes only unresolved ones
     * here, where they are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}

/*
 * Tracks location for a map screen and turns a chosen point into a stored load or unload address
 * record. The constructor builds the Retrofit clients and connects a Play services client.
 * onConnected then either requests fine location permission or starts high-accuracy updates
 * through getMyLocation, and each fix only refreshes latLng. GeoCodingMethod is called from
 * outside with a point; its reply fills the views given by setParam, swaps the search panel for
 * the bottom sheet and saves a "**"-joined record under loadAddress or unLoadAddress. setParam
 * must run before any reply arrives, and alert before dialogDismiss.
 */
package tg.truckuser.pojo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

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

import java.util.ArrayList;
import java.util.List;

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

public class MapActivityCustomListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes sent with the permission request and the settings resolution; the answers
     * reach the activity's result callbacks, not this class.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    public FragmentActivity activity;
    /**
     * Cached fix from the fused provider. It may stay null, and nothing here turns it into an
     * address.
     */
    public Location mylocation;
    /**
     * Latest fix from onLocationChanged, returned by getLatLng; null until the first update.
     */
    public LatLng latLng;
    /**
     * Holds isMapMoved of the most recent GeoCodingMethod call.
     */
    public Boolean data;
    public Context c;
    public Dialog dialog;
    public Retrofit retrofit,retrofittest, insertRetrofit;
    /**
     * geoApi is the one used for the address lookup.
     */
    public Api api,test,insertApi,geoApi;
    public RelativeLayout search_place_wrapper,bottom_sheet_wrapper;
    public TextView select_place, select_place_description;
    /**
     * locationType "unLoad" picks the unLoadAddress key, and any other value picks loadAddress.
     */
    public String locationType, language, description;
    public MapActivityCustomListener(FragmentActivity activity, Context c) {
        this.c = c;
        this.activity = activity;
        NetWorkInitialize();
        // Ties the client to the activity's lifecycle. The library allows one auto-managed client
        // per id, so a second instance with id 0 on the same activity is refused.
        this.mGoogleApiClient = new GoogleApiClient.Builder(c).enableAutoManage(activity, 0, this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        this.mGoogleApiClient.connect();
    }

    private void NetWorkInitialize(){
        // Scalars comes before Gson, so String bodies travel as raw text and other types go
        // through Gson.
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
        // Only the Gson converter, so the JsonObject body and the Geolocation reply are both
        // handled as JSON.
        geoApi = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_Map_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
        api = retrofit.create(Api.class);
        insertApi = insertRetrofit.create(Api.class);
        test = retrofittest.create(Api.class);
    }

    /**
     * Only asks for the permission when it is missing. Nothing here reacts to the grant, so
     * updates start only when getMyLocation runs again, for example through dialogDismiss.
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
     * The callback reads the isMapMoved of its own call, so a newer call that starts before this
     * reply arrives does not change how this reply is stored.
     */
    public void GeoCodingMethod(LatLng latvar, final Boolean isMapMoved) {
        data = isMapMoved;
        try {
            // For 23.8, 90.4 the body is {"lat":23.8,"long":90.4}. Unlike CustomListener, the
            // point is not kept in latLng, which only onLocationChanged sets.
            JSONObject object = new JSONObject();
            object.put("lat", latvar.latitude);
            object.put("long", latvar.longitude);
            JsonObject json = (JsonObject) new JsonParser().parse(object.toString());
            // With no stored token, the default "authString" is sent after Bearer.
            geoApi.GEOLOCATION_CALL("Bearer " + MainApplication.sp.getString("authString", "authString"), json).enqueue(new Callback<Geolocation>() {
                @Override
                public void onResponse(Call<Geolocation> call, Response<Geolocation> response) {
                    // A reply without a body leaves the views and saved records unchanged.
                    if (response.body() != null) {
                        Log.e("tt", String.valueOf(response.body()));
                        String unionArea= "";
                        Log.e("tt", String.valueOf(response.body()));
                        // isMapMoved must not be null, since this test unboxes it. When true, the
                        // server's googleAddress fills the description view and becomes the area
                        // field; when false, the description from setParam is used and the view
                        // keeps its text.
                        if (isMapMoved){
                            select_place_description.setText(response.body().googleAddress);
                            unionArea = response.body().googleAddress;
                        } else {
                            unionArea = description;
                        }
                        // The bottom sheet replaces the search panel on every reply that has a
                        // body.
                        bottom_sheet_wrapper.setVisibility(View.VISIBLE);
                        search_place_wrapper.setVisibility(View.GONE);
                        // Stored as "**"-separated fields: union, area, name, address, lat, lng, thana
                        if (language.equals("bangla")){
                            select_place.setText(response.body().adressNameBangla);
                            // Only the exact locationType "unLoad" writes unLoadAddress; anything
                            // else overwrites loadAddress. With union 12, area 34, name N, area
                            // text A, lat 23.8, lng 90.4 and thana 5, the value is
                            // 12**34**N**A**23.8**90.4**5. The seven fields stay apart only if no
                            // value contains **.
                            if (locationType.equals("unLoad")) {
                                MainApplication.editor.putString("unLoadAddress", response.body().unionID + "**" + response.body().areaID + "**" + response.body().adressNameBangla + "**" + unionArea + "**" + response.body().lat + "**" + response.body().lng + "**"+response.body().thanaID);
                            } else {
                                MainApplication.editor.putString("loadAddress", response.body().unionID + "**" + response.body().areaID + "**" + response.body().adressNameBangla + "**" + unionArea + "**" + response.body().lat + "**" + response.body().lng + "**"+response.body().thanaID);
                            }
                        } else {
                            select_place.setText(response.body().adressName);
                            if (locationType.equals("unLoad")) {
                                MainApplication.editor.putString("unLoadAddress", response.body().unionID + "**" + response.body().areaID + "**" + response.body().adressName + "**" + unionArea + "**" + response.body().lat + "**" + response.body().lng + "**"+response.body().thanaID);
                            } else {
                                MainApplication.editor.putString("loadAddress", response.body().unionID + "**" + response.body().areaID + "**" + response.body().adressName + "**" + unionArea + "**" + response.body().lat + "**" + response.body().lng + "**"+response.body().thanaID);
                            }
                        }
                        // commit writes the chosen record synchronously, and the other key keeps
                        // its previous value.
                        MainApplication.editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<Geolocation> call, Throwable t) {
                    // A failed call is only logged; the views and stored records stay as they
                    // were.
                    Log.e("err", String.valueOf(t.getMessage()));

                }
            });
        } catch (JSONException e) {
            // A JSONException comes from non-finite coordinates and skips the request. Any other
            // exception, such as a NullPointerException for a null point, is rethrown unchanged.
            e.printStackTrace();
        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Only remembers the fix; nothing here geocodes it or touches the views.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Shows the map_custom layout in a dialog the user cannot cancel. It opens as an ordinary
     * window of c, so c must be able to host a window, such as the activity, and only
     * dialogDismiss closes it.
     */
    public void alert() {
        dialog = new Dialog(c);
        dialog.setContentView(R.layout.map_custom);
        dialog.setTitle("Title...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only the language "bangla" selects Bangla names. description is the fallback area used when
     * the map was not moved.
     */
    public void setParam(RelativeLayout searchWrapper, RelativeLayout sheetWrapper, TextView selectPlace, String locationType, TextView selectPlaceDescription, String language, String description) {
        this.search_place_wrapper = searchWrapper;
        this.bottom_sheet_wrapper = sheetWrapper;
        this.select_place = selectPlace;
        this.locationType = locationType;
        this.select_place_description = selectPlaceDescription;
        this.language = language;
        this.description = description;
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
     * Returns the latest fix from onLocationChanged, or null before the first one.
     */
    public LatLng getLatLng() {
        return latLng;
    }


    /**
     * Follows the same steps as CustomListener.getMyLocation. It does nothing unless the client is
     * connected and fine location is granted, then reads the cached fix, registers this object for
     * updates and checks the location settings.
     */
    public void getMyLocation() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Updates are wanted every 60000 ms and accepted as often as every 30000 ms. A
                    // repeated call replaces the earlier request for this listener.
                    locationRequest.setInterval(60000);
                    locationRequest.setFastestInterval(30000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    // Updates are requested before the settings answer comes back, so they begin
                    // only once location is on.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                // The settings are already fine, so only the cached fix is
                                // refreshed.
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Opens the system dialog to turn location on. The answer
                                        // goes to the activity with REQUEST_CHECK_SETTINGS_GPS,
                                        // and a failure to launch it is ignored.
                                        status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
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
        // Unlike CustomListener, no address lookup happens on connect. The cached fix is only
        // stored in mylocation, and it is null when the device has no recent fix.
        checkPermissions();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mylocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
    }

    /**
     * enableAutoManage tries to resolve connection errors itself and passes only unresolved ones
     * here, where they are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}

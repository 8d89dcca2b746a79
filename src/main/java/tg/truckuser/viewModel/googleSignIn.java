/*
 * Signs a user in with Google and Firebase and reports the outcome to React Native JavaScript as
 * googleSignIn events. configureSignIn builds a GoogleApiClient and launches the sign-in activity
 * with request code 11. handleSignInResult must be called next with that result and a
 * ReactInstanceManager. It sets the FirebaseAuth and manager fields the later steps read, then
 * exchanges the Google ID token for a Firebase sign-in. Success sends profile fields with
 * unsuccessful set to false; a failed result or failed Firebase sign-in sends only unsuccessful
 * true. stopClient releases the client.
 */
package tg.truckuser.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class googleSignIn implements GoogleApiClient.OnConnectionFailedListener {
    /** Google Sign In code */
    private static final int RC_SIGN_IN = 11;
    private Activity mainActivity;
    private GoogleApiClient googleApiClient;
    /**
     * Set by handleSignInResult and read by firebaseAuthWithGoogle and its listener.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Null until handleSignInResult sets it; both event emitters dereference it, so they must not
     * run before that call.
     */
    ReactInstanceManager reactInstanceManager;

    public googleSignIn(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The listener is scoped to the activity, so it is removed if the activity stops before
     * sign-in completes. Success emits the Firebase user; failure emits the unsuccessful event and
     * shows a toast.
     */
    private void firebaseAuthWithGoogle(AuthCredential credential) {

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this.mainActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            googleSignInEvent(firebaseAuth.getCurrentUser());
                        }else {
                            googleSignInEventUnsuccessful();
                            Toast.makeText(mainActivity, "ignInWithCredential:failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Packs email, display name, uid and phone number into the event map. The photo URL is added
     * only when present, since calling toString on a null Uri would throw.
     */
    private void googleSignInEvent(FirebaseUser currentUser) {
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        final WritableMap writableMap = Arguments.createMap();
        writableMap.putString("getEmail",currentUser.getEmail());
        writableMap.putString("getDisplayName",currentUser.getDisplayName());
        writableMap.putString("getUid",currentUser.getUid());
        if (currentUser.getPhotoUrl()!=null) writableMap.putString("getPhotoUrl",currentUser.getPhotoUrl().toString());
        writableMap.putString("getPhoneNumber",currentUser.getPhoneNumber());
        writableMap.putString("unsuccessful","false");

        // If React has no context yet, a listener waits for one, emits the prepared map once and
        // unregisters itself. That way the event is not lost, and it is not repeated on later
        // context reloads.
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("googleSignIn", writableMap);
        }else {
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("googleSignIn", writableMap);
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
        }
    }

    /**
     * Same delivery as googleSignInEvent, but it carries only unsuccessful, as the string true
     * rather than a boolean.
     */
    private void googleSignInEventUnsuccessful() {
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        final WritableMap writableMap = Arguments.createMap();
        writableMap.putString("unsuccessful","true");

        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("googleSignIn", writableMap);
        }else {
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    context
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("googleSignIn", writableMap);
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
        }
    }

    /**
     * Requests an ID token for the given web client id, plus the account id and email;
     * handleSignInResult turns that ID token into a Firebase credential.
     */
    public void configureSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(mainActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        mainActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleSignInResult(GoogleSignInResult result,ReactInstanceManager reactInstanceManager) {

        firebaseAuth = FirebaseAuth.getInstance();
        this.reactInstanceManager = reactInstanceManager;

        // A null result counts as failure; on success the ID token becomes a Google credential
        // with no access token.
        if (result != null && result.isSuccess()){
            AuthCredential credential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
            firebaseAuthWithGoogle(credential);
        }else {
            googleSignInEventUnsuccessful();
        }

    }

    /**
     * Connection failures are ignored, and no event reaches JavaScript.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Acts only on a connected client; mainActivity must be a FragmentActivity, or the cast throws
     * ClassCastException.
     */
    public void stopClient(){
        if (googleApiClient!=null && googleApiClient.isConnected()){
            googleApiClient.stopAutoManage((FragmentActivity) mainActivity);
            googleApiClient.disconnect();
        }
    }


}

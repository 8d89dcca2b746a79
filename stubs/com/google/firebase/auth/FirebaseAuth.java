// Stand-in for Firebase Authentication, a sign-in service that is not served here. Signing in with
// a Google credential reads the user from the ID token's claims (the token's middle, base64url JSON
// part) and fails when the token can't be read.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
  private static final FirebaseAuth sInstance = new FirebaseAuth();
  private FirebaseUser mCurrentUser;

  public static FirebaseAuth getInstance() {
    return sInstance;
  }

  public FirebaseUser getCurrentUser() {
    return mCurrentUser;
  }

  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    try {
      byte[] claims = Base64.getUrlDecoder().decode(credential.idToken.split("\\.")[1]);
      mCurrentUser = new FirebaseUser(new JSONObject(new String(claims, StandardCharsets.UTF_8)));
      return Tasks.forResult(new AuthResult() {});
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}

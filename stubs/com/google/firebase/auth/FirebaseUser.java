// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth): its fields are the
// Google ID token's claims.
package com.google.firebase.auth;

import android.net.Uri;

import org.json.JSONObject;

public class FirebaseUser {
  private final JSONObject mClaims;

  FirebaseUser(JSONObject claims) {
    mClaims = claims;
  }

  public String getUid() {
    return mClaims.optString("sub", null);
  }

  public String getEmail() {
    return mClaims.optString("email", null);
  }

  public String getDisplayName() {
    return mClaims.optString("name", null);
  }

  public Uri getPhotoUrl() {
    String picture = mClaims.optString("picture", null);
    return picture == null ? null : Uri.parse(picture);
  }

  public String getPhoneNumber() {
    return mClaims.optString("phone_number", null);
  }
}

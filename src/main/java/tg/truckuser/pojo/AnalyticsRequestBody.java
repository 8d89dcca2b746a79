/*
 * Builds Gson JsonObject request bodies for two analytics events from values in
 * MainApplication.sharedpreferences and MainActivity.android_id. Each method fills an org.json
 * JSONObject, turns it into a string and reparses it with Gson, so callers get a Gson tree. Any
 * exception is swallowed and the method returns null, for example when a stored id is not an
 * integer.
 */
package tg.truckuser.pojo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import tg.truckuser.MainActivity;
import tg.truckuser.MainApplication;

public class AnalyticsRequestBody {
    /**
     * Tap event for a push-notification campaign. user_id and id are parsed as ints, defaulting to
     * 0 when missing, while the session id stays a string; the coordinates are fixed at 0.
     */
    public JsonObject getUsrEngagementJson(int campaignId) {
        JsonObject postDataObj = null;
        try {
            JSONObject postData = new JSONObject();

            postData.put("userId", Integer.parseInt(MainApplication.sharedpreferences.getString("user_id", "0")));
            postData.put("userDetailsId", Integer.parseInt(MainApplication.sharedpreferences.getString("id", "0")));
            postData.put("appType", "shipper");
            postData.put("deviceType", "android");
            postData.put("deviceId", MainActivity.android_id);
            postData.put("collectionSetName", "pushNotification");
            postData.put("featureName", "tapEvent");
            postData.put("campaignType", "pushNotification");
            postData.put("userLatitude", 0);
            postData.put("userLongitude", 0);
            postData.put("userSessionId", MainApplication.sharedpreferences.getString("session_id", "0"));
            postData.put("campaignId", campaignId);
            postData.put("action", "NA");

            JsonParser parser = new JsonParser();
            postDataObj = (JsonObject) parser.parse(postData.toString());

        } catch (Exception e) {

        }

        return postDataObj;
    }

    /**
     * Reports an FCM token under the given feature name; the stored id is sent as an unparsed
     * string, and appVersion is a fixed literal.
     */
    public JsonObject getAnalyticsJson(String feature_name,String fcm_token) {
        JsonObject postDataObj = null;
        try {
            JSONObject postData = new JSONObject();

            postData.put("shipperId", MainApplication.sharedpreferences.getString("id", "0"));
            postData.put("appType", "shipper");
            postData.put("deviceType", "android");
            postData.put("deviceId", MainActivity.android_id);
            postData.put("appVersion", "4.5.1");
            postData.put("collectionSetName", "insertFcmToken");
            postData.put("featureName", feature_name);
            postData.put("fcmToken", fcm_token);

            JsonParser parser = new JsonParser();
            postDataObj = (JsonObject) parser.parse(postData.toString());

        } catch (Exception e) {

        }

        return postDataObj;
    }
}

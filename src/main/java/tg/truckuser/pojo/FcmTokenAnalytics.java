/*
 * Builds the JSON body of an analytics event that records an FCM token, combining fixed labels
 * with the stored shipper id, the device id and the given feature name and token.
 */
package tg.truckuser.pojo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import tg.truckuser.MainActivity;
import tg.truckuser.MainApplication;

public class FcmTokenAnalytics {
    public JsonObject getAnalyticsJson(String featureName, String token){
        JSONObject object = new JSONObject();
        try {
            // Sends "0" as shipperId when no id is stored.
            object.put("shipperId", MainApplication.sharedpreferences.getString("id","0"));
            object.put("appType", "shipper");
            object.put("deviceType", "android");
            object.put("deviceId", MainActivity.android_id);
            object.put("appVersion", "4.3.3");
            object.put("collectionSetName", "FCM Token");
            object.put("featureName", featureName);
            object.put("fcmToken", token);
            JsonObject json = (JsonObject) new JsonParser().parse(object.toString());

            return json;
        } catch (Exception e){
            // Any exception gives null rather than a partial body, so callers must check for null
            // before sending.
            return null;
        }
    }
}

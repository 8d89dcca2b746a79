/*
 * Checks the network layer against a local MockWebServer and checks the analytics payload
 * builders. The Retrofit Api interface is rebuilt on the notification base URL with only the
 * scheme, host and port swapped. Four calls are then executed in turn, and each recorded request's
 * method, path, headers and JSON body are compared. The other tests check that the builders fill
 * user fields from the preferences written in storeUser, and what they return when those values
 * are missing or not numeric.
 */
package tg.truckuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import tg.truckuser.pojo.AnalyticsRequestBody;
import tg.truckuser.pojo.FcmTokenAnalytics;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
  /**
   * One server per test instance; stopServer shuts it down after every test, even one whose
   * assertion failed, so its port is freed.
   */
  private final MockWebServer server = new MockWebServer();

  @Before
  public void storeUser() {
    // The payload builders read the device id from this static field and the user from
    // preferences; commit writes synchronously, so the values are there before the test body runs.
    MainActivity.android_id = "device-1";
    MainApplication.editor.putString("user_id", "12").putString("id", "34").putString("session_id", "s-9").commit();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  @Test
  public void eachCallPostsItsPayloadToItsPathUnderTheBase() throws Exception {
    // These pin the configured bases, so a changed base fails here rather than showing up later as
    // a wrong request path.
    assertEquals("https://titan.gateway.example/tl_gateway/notify/123/", AllBaseUrl.BASE_URL_NOTIFICATION);
    assertEquals("https://titan.gateway.example/tl_gateway/tl_analytics/123/", AllBaseUrl.BASE_ANALYTICS_URL);
    assertEquals("https://tethys.gateway.example/tl_gateway/loc/api/123/", AllBaseUrl.BASE_Map_URL);
    // The notification base, pointed at a server on this machine.
    HttpUrl base = HttpUrl.get(AllBaseUrl.BASE_URL_NOTIFICATION).newBuilder()
            .scheme("http").host(server.getHostName()).port(server.getPort()).build();
    // Converters are tried in the order added: the scalars converter handles strings and
    // primitives, so the JsonObject bodies fall through to Gson.
    Api api = new Retrofit.Builder().baseUrl(base)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(Api.class);
    // Each payload is built once and kept, because the same object is later compared with the
    // bytes the server received; insertFcmToken and pushNotificationCome both send the fcm object.
    JsonObject fcm = new FcmTokenAnalytics().getAnalyticsJson("login", "token-1");
    JsonObject analytics = new AnalyticsRequestBody().getAnalyticsJson("login", "token-1");
    JsonObject engagement = new AnalyticsRequestBody().getUsrEngagementJson(5);
    Call<?>[] calls = {
            api.insertFcmToken("Bearer a", "u1", fcm),
            api.insertFcmTokenAnalytics("Bearer a", "u1", analytics),
            api.pushNotificationCome("Bearer a", "u1", fcm),
            api.insertUserEngagementLogs("Bearer a", "u1", engagement)};
    // Paths are relative to the base, so the expected request path is the base path plus this
    // suffix; index 3, for example, gives
    // /tl_gateway/notify/123/campaign/insertUserEngagementAnalytics.
    String[] paths = {"insertFCMToken", "insertAnalyticsCollection", "insertPushNotificationCollection",
            "campaign/insertUserEngagementAnalytics"};
    JsonObject[] bodies = {fcm, analytics, fcm, engagement};

    for (int i = 0; i < calls.length; i++) {
      // A response is queued before each execute, because the server answers each request with the
      // next queued response.
      server.enqueue(new MockResponse().setBody("{}"));
      assertEquals(200, calls[i].execute().code());
      RecordedRequest request = server.takeRequest();
      assertEquals("POST", request.getMethod());
      assertEquals("/tl_gateway/notify/123/" + paths[i], request.getPath());
      assertEquals("Bearer a", request.getHeader("Authorization"));
      assertEquals("u1", request.getHeader("ut"));
      assertEquals("okhttp", request.getHeader("User-Agent"));
      assertEquals("application/json", request.getHeader("Content-Type"));
      // Bodies are compared as parsed JSON trees, so key order and spacing in the sent bytes do
      // not matter.
      assertEquals(bodies[i], JsonParser.parseString(request.getBody().readUtf8()));
    }
  }

  @Test
  public void payloadsCarryTheStoredUser() {
    // The ids stored as the strings "12" and "34" come back as JSON numbers read with getAsInt,
    // while the device id and session id stay strings.
    JsonObject engagement = new AnalyticsRequestBody().getUsrEngagementJson(5);
    assertEquals(12, engagement.get("userId").getAsInt());
    assertEquals(34, engagement.get("userDetailsId").getAsInt());
    assertEquals("device-1", engagement.get("deviceId").getAsString());
    assertEquals("s-9", engagement.get("userSessionId").getAsString());
    assertEquals(5, engagement.get("campaignId").getAsInt());

    JsonObject analytics = new AnalyticsRequestBody().getAnalyticsJson("login", "token-1");
    JsonObject fcm = new FcmTokenAnalytics().getAnalyticsJson("login", "token-1");
    // toString of a JsonElement gives its JSON text, so the quotes show that shipperId is sent as
    // the string "34", unlike the numeric userDetailsId in the engagement payload.
    assertEquals("\"34\"", analytics.get("shipperId").toString());
    // The two builders carry different fixed app versions and collection names, and the FCM
    // payload carries the token that was passed in.
    assertEquals("4.5.1", analytics.get("appVersion").getAsString());
    assertEquals("insertFcmToken", analytics.get("collectionSetName").getAsString());
    assertEquals("4.3.3", fcm.get("appVersion").getAsString());
    assertEquals("FCM Token", fcm.get("collectionSetName").getAsString());
    assertEquals("token-1", fcm.get("fcmToken").getAsString());
  }

  @Test
  public void payloadsWithoutANumericOrStoredUser() {
    // A non-numeric user_id makes the engagement builder return null instead of a payload.
    MainApplication.editor.putString("user_id", "abc").commit();
    assertNull(new AnalyticsRequestBody().getUsrEngagementJson(5));

    // After clear no user is stored, and both analytics builders fall back to shipperId "0";
    // storeUser writes the values again before the next test.
    MainApplication.editor.clear().commit();
    assertEquals("\"0\"", new AnalyticsRequestBody().getAnalyticsJson("login", "t").get("shipperId").toString());
    assertEquals("\"0\"", new FcmTokenAnalytics().getAnalyticsJson("login", "t").get("shipperId").toString());
  }
}

/*
 * Checks that the pojo models map their JSON keys with Gson: nested geocoding objects, snake_case
 * keys read into camelCase fields, absent keys left null or zero, and the key names that
 * FcmTokenInfo writes.
 */
package tg.truckuser.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ModelsTest {
  private final Gson gson = new Gson();

  @Test
  public void serverModelsReadAndWriteTheirJsonKeys() {
    // The second entry has only id and title; toString joins all seven fields with semicolons and
    // prints null for each one that is missing.
    Notification_list list = gson.fromJson("{\"notification_list\":["
            + "{\"id\":5,\"intent\":\"trip_details\",\"title\":\"Hi\",\"message\":\"Body\",\"status\":1,"
            + "\"when_to_show\":0,\"created_on\":\"2026-01-02\"},{\"id\":6,\"title\":\"T\"}]}", Notification_list.class);
    assertEquals("5;trip_details;Hi;Body;1;0;2026-01-02", list.notification_list.get(0).toString());
    assertEquals("6;null;T;null;null;null;null", list.notification_list.get(1).toString());

    // These field names match the JSON keys as spelled, adressName included.
    Geolocation place = gson.fromJson("{\"googleAddress\":\"Road 1\",\"lat\":23.8,\"lng\":90.4,\"adressName\":\"Banani\","
            + "\"adressNameBangla\":\"B\",\"areaID\":3,\"thanaID\":4,\"unionID\":5}", Geolocation.class);
    assertEquals("Banani", place.adressName);
    assertEquals("B", place.adressNameBangla);
    assertEquals(Integer.valueOf(4), place.thanaID);

    // The geocoding reply nests result, geometry, location and viewport; snake_case keys such as
    // address_components and short_name land in camelCase fields.
    GeoCodingRequest geocoding = gson.fromJson("{\"status\":\"OK\",\"result\":{\"formatted_address\":\"Dhaka\","
            + "\"place_id\":\"p1\",\"address_components\":[{\"long_name\":\"Dhaka\",\"short_name\":\"DH\",\"types\":[\"locality\"]}],"
            + "\"geometry\":{\"location\":{\"lat\":23.8},\"viewport\":{\"northeast\":{\"lat\":24.0,\"lng\":90.5}}}}}",
            GeoCodingRequest.class);
    assertEquals("DH", geocoding.result.addressComponents.get(0).shortName);
    assertEquals(Double.valueOf(23.8), geocoding.result.geometry.location.lat);
    // lng is absent from location, so the boxed field stays null rather than 0.
    assertNull(geocoding.result.geometry.location.lng);
    assertEquals(Double.valueOf(90.5), geocoding.result.geometry.viewport.northeast.lng);

    LocationModel location = gson.fromJson("{\"area_id\":1,\"area_name_eng\":\"Banani\",\"thana_name_bng\":\"T\","
            + "\"district_id\":2,\"division_name_eng\":\"Dhaka\",\"union_latitude\":23.7}", LocationModel.class);
    assertEquals("Banani", location.areaNameEng);
    assertEquals("T", location.thanaNameBng);
    assertEquals("Dhaka", location.divisionNameEng);
    // The absent area latitude reads as 0.0, while the absent unionLongitude stays null.
    assertEquals(0.0, location.areaLatitude, 0);
    assertNull(location.unionLongitude);

    // Serialising FcmTokenInfo writes its two constructor values under device_id and token.
    assertEquals(JsonParser.parseString("{\"device_id\":\"d1\",\"token\":\"t1\"}"),
            gson.toJsonTree(new FcmTokenInfo("d1", "t1")));
  }
}

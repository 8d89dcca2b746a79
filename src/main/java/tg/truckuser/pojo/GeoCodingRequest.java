/*
 * Gson model of a lookup response: a status, attributions and one result holding address
 * components, a formatted address, a place id and geometry. Geometry nests a point location and a
 * viewport. The viewport's corners are the separate Northeast and Southwest classes, each with the
 * same lat and lng fields as Location.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoCodingRequest {

    /**
     * Lists start null and stay null when their key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("html_attributions")
    @Expose
    public List<Object> htmlAttributions = null;
    @SerializedName("result")
    @Expose
    public GeoCodingRequest.Result result;

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * One address part, with its long and short names and the type tags attached to it.
     */
    public class AddressComponent {

        @SerializedName("long_name")
        @Expose
        public String longName;
        @SerializedName("short_name")
        @Expose
        public String shortName;
        @SerializedName("types")
        @Expose
        public List<String> types = null;

    }

    public class Geometry {

        @SerializedName("location")
        @Expose
        public GeoCodingRequest.Location location;
        @SerializedName("viewport")
        @Expose
        public GeoCodingRequest.Viewport viewport;

    }

    /**
     * Coordinates are boxed Doubles, so a missing key leaves null rather than 0.
     */
    public class Location {

        @SerializedName("lat")
        @Expose
        public Double lat;
        @SerializedName("lng")
        @Expose
        public Double lng;

    }

    public class Northeast {

        @SerializedName("lat")
        @Expose
        public Double lat;
        @SerializedName("lng")
        @Expose
        public Double lng;

    }

    /**
     * The single result; any field absent from the JSON stays null.
     */
    public class Result {

        @SerializedName("address_components")
        @Expose
        public List<GeoCodingRequest.AddressComponent> addressComponents = null;
        @SerializedName("formatted_address")
        @Expose
        public String formattedAddress;
        @SerializedName("geometry")
        @Expose
        public GeoCodingRequest.Geometry geometry;
        @SerializedName("place_id")
        @Expose
        public String placeId;

    }

    public class Southwest {

        @SerializedName("lat")
        @Expose
        public Double lat;
        @SerializedName("lng")
        @Expose
        public Double lng;

    }

    public class Viewport {

        @SerializedName("northeast")
        @Expose
        public GeoCodingRequest.Northeast northeast;
        @SerializedName("southwest")
        @Expose
        public GeoCodingRequest.Southwest southwest;

    }
}

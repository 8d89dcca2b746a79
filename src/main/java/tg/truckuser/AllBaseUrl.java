/*
 * Holds compile-time string constants that build the gateway base URLs for the map, analytics and
 * notification services from host roots and an API version.
 */
package tg.truckuser;

public class AllBaseUrl {


    public static final String BASE_URL_TITAN = "https://titan.gateway.example/tl_gateway/";
    public static final String BASE_URL_NDOT_GATEWAY = "https://n.gateway.example/tl_gateway/";


    //base url load
    public static final String BASE_URL_MAP_PROD = "https://tethys.gateway.example/tl_gateway/loc/api/"+ AllBaseUrl.API_VERSION +"/";
    public static final String BASE_URL_MAP_LOCAL = "http://n.gateway.example:9905/loc/api/";
    /**
     * The map base is bound to the prod variant, so it resolves to the tethys loc/api/123/ path.
     */
    public static final String BASE_Map_URL = BASE_URL_MAP_PROD;


    public static final String BASE_ANALYTICS_URL = BASE_URL_TITAN + "tl_analytics/"+ AllBaseUrl.API_VERSION +"/";

    public static final String ENV = "prod";
    public static final String API_VERSION = "123";

    public static final String BASE_URL_NOTIFICATION = BASE_URL_TITAN+"notify/"+API_VERSION+"/";

}

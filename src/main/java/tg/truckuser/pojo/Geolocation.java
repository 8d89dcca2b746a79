/*
 * Gson model of a resolved point: address text, boxed coordinates, English and Bangla names, and
 * area, thana and union ids. The JSON keys are exactly adressName and adressNameBangla, so only
 * the Java names may change.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Geolocation {



    @SerializedName("googleAddress")
    @Expose
    public String googleAddress;
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lng")
    @Expose
    public Double lng;
    @SerializedName("adressName")
    @Expose
    public String adressName;
    @SerializedName("adressNameBangla")
    @Expose
    public String adressNameBangla;
    @SerializedName("areaID")
    @Expose
    public Integer areaID;
    @SerializedName("thanaID")
    @Expose
    public Integer thanaID;
    @SerializedName("unionID")
    @Expose
    public Integer unionID;

}

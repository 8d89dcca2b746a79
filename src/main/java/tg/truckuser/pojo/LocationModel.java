/*
 * Gson model of one location record, carrying ids and English and Bangla names for area, thana,
 * district, division and union, plus coordinates for the area and the union.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationModel {
    @SerializedName("area_id")
    @Expose
    public Integer areaId;
    @SerializedName("area_name_eng")
    @Expose
    public String areaNameEng;
    @SerializedName("area_name_bng")
    @Expose
    public String areaNameBng;
    /**
     * Area coordinates are primitive doubles, so a missing or null key leaves 0.0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("area_latitude")
    @Expose
    public double areaLatitude;
    @SerializedName("area_longitude")
    @Expose
    public double areaLongitude;
    @SerializedName("thana_id")
    @Expose
    public Integer thanaId;
    @SerializedName("thana_name_eng")
    @Expose
    public String thanaNameEng;
    @SerializedName("thana_name_bng")
    @Expose
    public String thanaNameBng;
    @SerializedName("district_id")
    @Expose
    public Integer districtId;
    @SerializedName("district_name_eng")
    @Expose
    public String districtNameEng;
    @SerializedName("district_name_bng")
    @Expose
    public String districtNameBng;
    @SerializedName("division_id")
    @Expose
    public Integer divisionId;
    @SerializedName("division_name_eng")
    @Expose
    public String divisionNameEng;
    @SerializedName("division_name_bng")
    @Expose
    public String divisionNameBng;
    @SerializedName("union_id")
    @Expose
    public Integer unionId;
    @SerializedName("union_name_eng")
    @Expose
    public String unionNameEng;
    @SerializedName("union_name_bng")
    @Expose
    public String unionNameBng;
    /**
     * Union coordinates are boxed Doubles, so absence stays null, unlike the area coordinates
     * above.
     */
    @SerializedName("union_latitude")
    @Expose
    public Double unionLatitude;
    @SerializedName("union_longitude")
    @Expose
    public Double unionLongitude;
    /**
     * A record id, separate from the area, thana, district, division and union ids.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
}

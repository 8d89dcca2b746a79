/*
 * Serializable pair of a device id and a token, which Gson writes under the JSON keys device_id
 * and token.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FcmTokenInfo implements Serializable
{
    @SerializedName("device_id")
    String deviceId;

    @SerializedName("token")
    String token;


    public FcmTokenInfo(String deviceId, String token)
    {
        this.deviceId = deviceId;
        this.token = token;
    }
}

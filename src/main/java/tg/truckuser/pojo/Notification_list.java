/*
 * Gson wrapper for the notification_list array; the list stays null if that key is missing.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification_list {
    @SerializedName("notification_list")
    @Expose
    public List<Notification> notification_list = null;

}

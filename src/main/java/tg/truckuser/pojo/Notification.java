/*
 * Gson model of one notification, with private fields behind plain getters and setters and a
 * semicolon-joined toString.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("intent")
    @Expose
    private String intent;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("when_to_show")
    @Expose
    private Integer whenToShow;

    /**
     * Getters return the stored values unchanged, and null for any key missing from the JSON.
     */
    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getId() {
        return id;
    }

    public String getIntent() {
        return intent;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Integer getWhenToShow() {
        return whenToShow;
    }

    /**
     * Setters accept any value, null included, without checks.
     */
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWhenToShow(Integer whenToShow) {
        this.whenToShow = whenToShow;
    }

    /**
     * Joins the fields in the order id, intent, title, message, status, whenToShow, createdOn, and
     * nulls print as null. For example, id 3, intent open, title null, message Hi, status 1,
     * whenToShow 0 and createdOn null give 3;open;null;Hi;1;0;null. A semicolon inside a field
     * adds an extra separator.
     */
    @Override
    public String toString() {
        return id+";"+intent+";"+title+";"+message+";"+status+";"+whenToShow+";"+createdOn;
    }
}

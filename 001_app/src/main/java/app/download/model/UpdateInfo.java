/*
 * Update record that Gson fills from JSON through the snake_case names below, plus a local status
 * that is not annotated.
 */
package app.download.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo implements Serializable {

    @SuppressWarnings("All")
    public enum UpdateStatus {
        UNLOAD,
        LOADING,
        PAUSE,
        LOAD_FAIL,
        LOAD_SUCCESS,
        NO_NEED,
        IGNORE,
        OPTIONAL,
        COMPULSORY,
        DOWNLOADED,
    }

    @SerializedName("app_id")
    public String appId;
    @SerializedName("platform_id")
    public String platformId;
    /**
     * Elements stay untyped, so callers must check each element's type themselves.
     */
    @SerializedName("version_code")
    public List<Object> versionCodes;

    /**
     * Boxed Long, so a missing time stays null instead of 0.
     */
    @SerializedName("start_time")
    public Long startTime;
    @SerializedName("end_time")
    public Long endTime;

    /**
     * Gson reads this field by its plain name; since Gson can call the no-arg constructor, a
     * missing value keeps UNLOAD.
     */
    public UpdateStatus status = UpdateStatus.UNLOAD;

    @SerializedName("url_type")
    public int urlType;

    public UpdateInfo() {
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "appId='" + appId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", versionCodes=" + versionCodes +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", title='" + null + '\'' +
                ", description='" + null + '\'' +
                ", url='" + null + '\'' +
                ", urlType=" + urlType +
                '}';
    }
}

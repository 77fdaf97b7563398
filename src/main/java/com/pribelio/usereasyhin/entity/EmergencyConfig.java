/*
 * Holds emergency consultation settings that Gson maps from snake_case keys: an int switch, a
 * price, two time values and three description texts. It is Parcelable so the settings can pass
 * between Android components. writeToParcel and the Parcel constructor share one field order, and
 * the two longs must be read with readLong to keep later reads aligned.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmergencyConfig implements Parcelable {

    /**
     * Kept as the raw int from the JSON; this class gives its values no meaning.
     */
    @SerializedName("emergency_switch")
    private int emergencySwitch;

    @SerializedName("emergency_price")
    private int emergencyPrice;

    /**
     * Both time fields are long, so each takes eight bytes in the Parcel, against four for each
     * int field above.
     */
    @SerializedName("emergency_service_time")
    private long emergencyServiceTime;

    @SerializedName("emergency_reply_time")
    private long emergencyReplyTime;

    @SerializedName("emergency_reply_time_description")
    private String  emergencyReplyTimeDescription;

    @SerializedName("emergency_consume_description")
    private String emergencyConsumeDescription;

    /**
     * The field name differs from its JSON key free_reply_time_description. Gson follows the
     * annotation, so changing the annotation value, not the field name, is what breaks the
     * mapping.
     */
    @SerializedName("free_reply_time_description")
    private String emergencyFreeDescription;

    /**
     * Reads in the exact order writeToParcel writes: two ints, two longs, three strings. Swapping
     * any pair would shift every later value.
     */
    protected EmergencyConfig(Parcel in) {
        emergencySwitch = in.readInt();
        emergencyPrice = in.readInt();
        emergencyServiceTime = in.readLong();
        emergencyReplyTime = in.readLong();
        emergencyReplyTimeDescription = in.readString();
        emergencyConsumeDescription = in.readString();
        emergencyFreeDescription = in.readString();
    }

    /**
     * Lets callers build an instance outside the Parcel path, since the Parcel constructor is
     * protected.
     */
    public EmergencyConfig() {
    }

    public static final Creator<EmergencyConfig> CREATOR = new Creator<EmergencyConfig>() {
        @Override
        public EmergencyConfig createFromParcel(Parcel in) {
            return new EmergencyConfig(in);
        }

        @Override
        public EmergencyConfig[] newArray(int size) {
            return new EmergencyConfig[size];
        }
    };

    public int getEmergencySwitch() {
        return emergencySwitch;
    }

    public void setEmergencySwitch(int emergencySwitch) {
        this.emergencySwitch = emergencySwitch;
    }

    public int getEmergencyPrice() {
        return emergencyPrice;
    }

    public void setEmergencyPrice(int emergencyPrice) {
        this.emergencyPrice = emergencyPrice;
    }

    public long getEmergencyServiceTime() {
        return emergencyServiceTime;
    }

    public void setEmergencyServiceTime(long emergencyServiceTime) {
        this.emergencyServiceTime = emergencyServiceTime;
    }

    public long getEmergencyReplyTime() {
        return emergencyReplyTime;
    }

    public void setEmergencyReplyTime(long emergencyReplyTime) {
        this.emergencyReplyTime = emergencyReplyTime;
    }

    public String getEmergencyReplyTimeDescription() {
        return emergencyReplyTimeDescription;
    }

    public void setEmergencyReplyTimeDescription(String emergencyReplyTimeDescription) {
        this.emergencyReplyTimeDescription = emergencyReplyTimeDescription;
    }

    public String getEmergencyConsumeDescription() {
        return emergencyConsumeDescription;
    }

    public void setEmergencyConsumeDescription(String emergencyConsumeDescription) {
        this.emergencyConsumeDescription = emergencyConsumeDescription;
    }

    public String getEmergencyFreeDescription() {
        return emergencyFreeDescription;
    }

    public void setEmergencyFreeDescription(String emergencyFreeDescription) {
        this.emergencyFreeDescription = emergencyFreeDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The switch goes first, matching the first readInt in the Parcel constructor.
        dest.writeInt(emergencySwitch);
        dest.writeInt(emergencyPrice);
        dest.writeLong(emergencyServiceTime);
        dest.writeLong(emergencyReplyTime);
        dest.writeString(emergencyReplyTimeDescription);
        dest.writeString(emergencyConsumeDescription);
        dest.writeString(emergencyFreeDescription);
    }
}

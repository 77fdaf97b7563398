/*
 * Holds one config file entry as plain get/set fields and passes it between components as a
 * Parcelable: writeToParcel writes the four fields in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A config file under assets/config: its name and MD5 (sent in UpdateConfigRequest), and from the
 * reply the download URL and update state (1 = fetch it). ConfigManager keeps the list as JSON.
 */
public class ConfigFile implements Parcelable {

    private String fileName;
    private String md5;
    private String downloadUrl;
    private int updateState;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; swapping two string writes would
        // silently swap the name and MD5 on the other side.
        dest.writeString(fileName);
        dest.writeString(md5);
        dest.writeString(downloadUrl);
        dest.writeInt(updateState);
    }

    public ConfigFile() {

    }

    ConfigFile(Parcel src) {
        fileName = src.readString();
        md5 = src.readString();
        downloadUrl = src.readString();
        updateState = src.readInt();
    }

    /**
     * Android looks up this exact static field name when it rebuilds the object from a Parcel.
     */
    public static final Creator<ConfigFile> CREATOR = new ConfigFileCreator();
}

/*
 * Turns a Parcel into a ConfigFile through ConfigFile(Parcel) and allocates ConfigFile arrays of
 * the requested size; the untyped Creator methods forward to readConfigFile and
 * newConfigFileArray.
 */
package com.pribelio.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigFileCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readConfigFile(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newConfigFileArray(size);
    }

    public ConfigFile readConfigFile(Parcel source) {
        return new ConfigFile(source);
    }


    public ConfigFile[] newConfigFileArray(int size) {
        return new ConfigFile[size];
    }
}

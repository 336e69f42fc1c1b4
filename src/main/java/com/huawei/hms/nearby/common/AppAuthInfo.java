/*
 * Holds an app's identity and credential strings (id, package name, API key, secret, signature and
 * team id) and carries them across a Parcel. Callers fill it through the setters, and the class
 * offers no getters.
 */
package com.huawei.hms.nearby.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

public class AppAuthInfo implements Parcelable {
    private String appId;
    private String pkgName;
    private String apiKey;
    private String secret;
    private String signature;
    private String teamId;

    /**
     * Rebuilds instances through the protected Parcel constructor, so the read order is kept in
     * one place.
     */
    public static final Creator<AppAuthInfo> CREATOR = new Creator<AppAuthInfo>() {
        @Override
        public AppAuthInfo createFromParcel(Parcel parcel) {
            return new AppAuthInfo(parcel);
        }

        @Override
        public AppAuthInfo[] newArray(int size) {
            return new AppAuthInfo[size];
        }
    };

    public AppAuthInfo() {
    }

    /**
     * Reads the six strings in the same order that writeToParcel writes them. Changing one order
     * without the other shifts every field into its neighbour.
     */
    protected AppAuthInfo(Parcel parcel) {
        appId = parcel.readString();
        pkgName = parcel.readString();
        apiKey = parcel.readString();
        secret = parcel.readString();
        signature = parcel.readString();
        teamId = parcel.readString();
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Prints appId and pkgName, shows apiKey as "****" unless it is empty (then "null"), and
        // leaves out secret, signature and teamId.
        return "AppId=" + appId + " pkgName=" + pkgName + " apiKey=" + (TextUtils.isEmpty(apiKey) ? "null" : "****");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.beginWrite(parcel);
        parcel.writeString(appId);
        parcel.writeString(pkgName);
        parcel.writeString(apiKey);
        parcel.writeString(secret);
        parcel.writeString(signature);
        parcel.writeString(teamId);
    }
}

/*
 * Holds an iBeacon id as a hex uuid string plus an optional major and minor, and carries it across
 * a parcel. writeToParcel writes the uuid, then major, then minor, each Short as an int presence
 * flag followed by the int value when present. CREATOR reads them back in that same order through
 * readShort. equals and hashCode use all three fields, so a missing major differs from any present
 * one.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * An iBeacon id: a hex uuid with an optional major and minor; a null one is encoded with an
 * explicit presence flag in the parcel.
 */
public class IBeaconInfo implements Parcelable {
    public static final Creator<IBeaconInfo> CREATOR = new Creator<IBeaconInfo>() {
        @Override
        public IBeaconInfo createFromParcel(Parcel parcel) {
            String hexUuid = parcel.readString();
            // major must be read before minor because the values come back in writeToParcel's
            // order; reading minor first would swap the two.
            Short major = readShort(parcel);
            return new IBeaconInfo(hexUuid, major, readShort(parcel));
        }

        @Override
        public IBeaconInfo[] newArray(int size) {
            return new IBeaconInfo[size];
        }
    };

    private String hexUuid;
    private Short major;
    private Short minor;

    public IBeaconInfo(String hexUuid, Short major, Short minor) {
        this.hexUuid = hexUuid;
        this.major = major;
        this.minor = minor;
    }

    private static Short readShort(Parcel parcel) {
        // Any positive flag means a value follows; the int is cast back to short, so a written
        // Short of -5 comes back as -5.
        return parcel.readInt() > 0 ? (short) parcel.readInt() : null;
    }

    private static void writeShort(Parcel dest, Short value) {
        // A flag of 1 is followed by the value; 0 stands for null.
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeInt(value);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IBeaconInfo)) {
            return false;
        }
        IBeaconInfo other = (IBeaconInfo) obj;
        return TextUtils.equals(hexUuid, other.hexUuid) && Objects.equals(major, other.major)
                && Objects.equals(minor, other.minor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hexUuid, major, minor);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hexUuid);
        writeShort(dest, major);
        writeShort(dest, minor);
    }
}

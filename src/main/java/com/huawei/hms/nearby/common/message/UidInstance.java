/*
 * Pairs a uid with an optional instance string and carries both through a Parcel. A flag records
 * whether an instance was given, so a null instance survives the round trip.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class UidInstance implements Parcelable {
    public static final Creator<UidInstance> CREATOR = new Creator<UidInstance>() {
        @Override
        public UidInstance createFromParcel(Parcel parcel) {
            String uid = parcel.readString();
            // Any positive flag means an instance string follows. A flag of 0 means none was
            // written, so none is read.
            boolean includeInstance = parcel.readInt() > 0;
            String instance = null;
            if (includeInstance) {
                instance = parcel.readString();
            }
            return new UidInstance(uid, instance);
        }

        @Override
        public UidInstance[] newArray(int size) {
            return new UidInstance[size];
        }
    };

    private String uid;
    private boolean isIncludeInstance;
    private String instance;

    public UidInstance(String uid, String instance) {
        this.uid = uid;
        // The flag follows from the instance alone: ("u", null) gives false, while ("u", "")
        // counts as present and gives true.
        if (instance == null) {
            this.isIncludeInstance = false;
        } else {
            this.isIncludeInstance = true;
            this.instance = instance;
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
        if (!(obj instanceof UidInstance)) {
            return false;
        }
        UidInstance uidObj = (UidInstance) obj;

        // TextUtils.equals accepts nulls, so two objects with null instances compare equal.
        // hashCode uses the same three fields to stay consistent with this.
        return TextUtils.equals(uid, uidObj.uid) && TextUtils.equals(instance, uidObj.instance)
                && isIncludeInstance == uidObj.isIncludeInstance;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, isIncludeInstance, instance);
    }

    @Override
    public String toString() {
        return "uid=" + uid + ", instance=" + instance;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        // Example: ("u", "i") writes "u", 1, "i", while ("u", null) writes only "u", 0.
        dest.writeInt(isIncludeInstance ? 1 : 0);
        if (isIncludeInstance) {
            dest.writeString(instance);
        }
    }
}

package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

/**
 * Topology policy of broadcasting and scanning.
 */
public final class Policy implements Parcelable {
    /**
     * Wire values written to the parcel; equals depends on them, so they must stay distinct.
     */
    private static final int MESH = 1;

    private static final int STAR = 2;

    public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel parcel) {
            // Any int is accepted, including values other than MESH and STAR. The result is always
            // a new instance, never POLICY_MESH or POLICY_STAR, so compare with equals and not ==.
            return new Policy(parcel.readInt());
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };

    /**
     * Policy option constant: many-to-many connections.
     */
    public static final Policy POLICY_MESH = new Policy(MESH);

    /**
     * Policy option constant: one-to-many connections around one device.
     */
    public static final Policy POLICY_STAR = new Policy(STAR);

    private int mPolicy;

    private Policy(int policy) {
        mPolicy = policy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // Compares by value, because deserialization creates new instances instead of returning
        // the constants.
        return this == object || object instanceof Policy && mPolicy == ((Policy) object).mPolicy;
    }

    @Override
    public int hashCode() {
        // Equal mPolicy values give equal hashes, which keeps this consistent with equals.
        return Objects.hashCode(mPolicy);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel throws NullPointerException here, before anything is written.
        ParcelHelper.beginWrite(parcel);
        parcel.writeInt(mPolicy);
    }
}

package com.huawei.hms.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes a parcelable into a parcel and reads it back, as a trip across a process boundary does.
 */
public final class Parcels {
    private Parcels() {
    }

    public static <T> T roundTrip(Parcelable parcelable, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}

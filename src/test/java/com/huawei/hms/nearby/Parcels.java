package com.huawei.hms.nearby;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Closeable;

/**
 * Writes a parcelable into a parcel and reads it back, as a trip across a process boundary does.
 * Descriptors given as the writer's side are closed between the two, as Robolectric needs
 * before a descriptor read back from the parcel works.
 */
public final class Parcels {
    private Parcels() {
    }

    public static <T> T roundTrip(Parcelable parcelable, Parcelable.Creator<T> creator, Closeable... writerSides) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            // The writer's descriptors are closed after writing and before the creator reads.
            IoUtils.closeQuietly(writerSides);
            // Rewinds so that the creator reads from the first byte written.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // The parcel is recycled even when writing or reading throws.
            parcel.recycle();
        }
    }
}

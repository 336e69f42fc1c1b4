package com.huawei.hms.nearby.common.internal;

import android.os.Parcel;

/**
 * Shared first step of writeToParcel.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /**
     * Checks the destination parcel; it writes nothing into it, so the readers call nothing to
     * match it.
     *
     * @throws NullPointerException if the parcel is null
     */
    public static void beginWrite(Parcel parcel) {
        // This is only a null check. The parcel layout stays unchanged, so no reader must skip
        // anything.
        Preconditions.checkNotNull(parcel);
    }
}

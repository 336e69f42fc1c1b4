/*
 * Represents a link choice as an int code (1, 2 or 3), wrapped in shared constants and sent
 * through a Parcel as that single int. The constructor is private, so instances come only from the
 * constants or from createFromParcel, which accepts whatever int it reads.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

/**
 * Policy to establish a link.
 */
public final class ChannelPolicy implements Parcelable {
    private static final int AUTO = 1;

    private static final int HIGH_THROUGHPUT = 2;

    private static final int INSTANCE = 3;

    public static final Parcelable.Creator<ChannelPolicy> CREATOR = new Parcelable.Creator<ChannelPolicy>() {
        @Override
        public ChannelPolicy createFromParcel(Parcel parcel) {
            // A decoded object is a new instance, so callers must compare with equals rather than
            // ==. It equals the constant that has the same code.
            return new ChannelPolicy(parcel.readInt());
        }

        @Override
        public ChannelPolicy[] newArray(int size) {
            return new ChannelPolicy[size];
        }
    };

    /**
     * ChannelPolicy option constant: Automatically selects a link.
     */
    public static final ChannelPolicy CHANNEL_AUTO = new ChannelPolicy(AUTO);

    /**
     * ChannelPolicy option constant: Selects a high-throughput link.
     */
    public static final ChannelPolicy CHANNEL_HIGH_THROUGHPUT = new ChannelPolicy(HIGH_THROUGHPUT);

    /**
     * ChannelPolicy option constant: Selects an instant link.
     */
    public static final ChannelPolicy CHANNEL_INSTANCE = new ChannelPolicy(INSTANCE);

    private int mChannelPolicy;

    private ChannelPolicy(int channelPolicy) {
        mChannelPolicy = channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests on the code alone, so a parcel round trip of CHANNEL_INSTANCE still
        // equals CHANNEL_INSTANCE.
        return this == object || object instanceof ChannelPolicy && mChannelPolicy == ((ChannelPolicy) object).mChannelPolicy;
    }

    @Override
    public int hashCode() {
        // Boxes the int, so the hash is the code itself (for example 2 for
        // CHANNEL_HIGH_THROUGHPUT), which matches equals.
        return Objects.hashCode(mChannelPolicy);
    }

    @Override
    public String toString() {
        if (mChannelPolicy == AUTO) {
            return "CHANNEL_AUTO";
        } else if (mChannelPolicy == HIGH_THROUGHPUT) {
            return "CHANNEL_HIGH_THROUGHPUT";
        } else if (mChannelPolicy == INSTANCE) {
            return "CHANNEL_INSTANCE";
        }
        // Reached for any code outside 1 to 3, for example a 0 read from a Parcel.
        return "CHANNEL_UNKNOWN";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.beginWrite(parcel);
        parcel.writeInt(mChannelPolicy);
    }
}

package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

/**
 * Configurable options for connecting.
 *
 * &lt;p&gt; The following code builds a basic ConnectOption.
 *
 * <pre>
 *   public void demo() {
 *     ConnectOption.Builder builder = new ConnectOption.Builder();
 *     builder.setPolicy(ChannelPolicy.CHANNEL_AUTO);
 *     ConnectOption option = builder.build();
 *   }
 * </pre>
 */

public final class ConnectOption implements Parcelable {

    public static final Parcelable.Creator<ConnectOption> CREATOR = new Parcelable.Creator<ConnectOption>() {
        @Override
        public ConnectOption createFromParcel(Parcel parcel) {
            return new ConnectOption(parcel);
        }

        @Override
        public ConnectOption[] newArray(int size) {
            return new ConnectOption[size];
        }
    };

    private static final String TAG = "ConnectOption";

    /**
     * Defaults to CHANNEL_AUTO; a null policy from the builder or from the parcel keeps this
     * default.
     */
    private ChannelPolicy mChannelPolicy = ChannelPolicy.CHANNEL_AUTO;

    private ConnectOption(Parcel parcel) {
        // read
        try {
            // A malformed parcel is logged and CHANNEL_AUTO is kept instead of failing the whole
            // object.
            ChannelPolicy policy = parcel.readParcelable(ChannelPolicy.class.getClassLoader());
            if (policy != null) {
                mChannelPolicy = policy;
            }
        } catch (BadParcelableException e) {
            Logger.error(TAG, "fail to deserialize policy.");
        }
    }

    private ConnectOption(ChannelPolicy channelPolicy) {
        if (channelPolicy != null) {
            mChannelPolicy = channelPolicy;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // mChannelPolicy is never null because both constructors skip null, so equals cannot throw
        // here.
        return object instanceof ConnectOption && mChannelPolicy.equals(((ConnectOption) object).mChannelPolicy);
    }

    /**
     * Builder class for {@link ConnectOption} object.
     */
    public static final class Builder {
        private ChannelPolicy mPolicy;

        /**
         * Creates a new {@link Builder}.
         */
        public Builder() {
            // A builder with no policy set produces CHANNEL_AUTO.
            this(null);
        }

        /**
         * Creates a new {@link Builder}.
         */
        public Builder(ConnectOption connectOption) {
            if (connectOption != null) {
                // Copies only the reference to the shared ChannelPolicy value.
                mPolicy = connectOption.mChannelPolicy;
            }
        }

        /**
         * Constructs a {@link ConnectOption} object using the provided values.
         *
         * @return {@link ConnectOption}
         */
        public ConnectOption build() {
            return new ConnectOption(mPolicy);
        }

        /**
         * Sets link type.
         *
         * @return This {@link Builder} object.
         */
        public Builder setPolicy(ChannelPolicy channelPolicy) {
            mPolicy = channelPolicy;
            return this;
        }
    }

    /**
     * Get channel's policy,the default is CHANNEL_AUTO
     *
     * @return ChannelPolicy
     */
    public ChannelPolicy getPolicy() {
        return mChannelPolicy;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mChannelPolicy);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Called before the policy is written; the parcel constructor reads the policy right away
        // and calls nothing to match it.
        ParcelHelper.beginWrite(parcel);
        // write
        parcel.writeParcelable(mChannelPolicy, flags);
    }
}

package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

/**
 * Configurable options for broadcasting.
 *
 * &lt;p&gt; The following code builds a basic Broadcastoption.
 *
 * <pre>
 *   public void demo() {
 *     BroadcastOption.Builder builder = new BroadcastOption.Builder();
 *     builder.setPolicy(Policy.POLICY_STAR);
 *     BroadcastOption option = builder.build();
 *   }
 * </pre>
 */
public final class BroadcastOption implements Parcelable {
    public static final Parcelable.Creator<BroadcastOption> CREATOR = new Parcelable.Creator<BroadcastOption>() {
        @Override
        public BroadcastOption createFromParcel(Parcel parcel) {
            return new BroadcastOption(parcel);
        }

        @Override
        public BroadcastOption[] newArray(int size) {
            return new BroadcastOption[size];
        }
    };

    private static final String TAG = "BroadcastOption";

    /**
     * Defaults to POLICY_MESH; a null policy from the builder or from the parcel keeps this
     * default.
     */
    private Policy mPolicy = Policy.POLICY_MESH;

    private BroadcastOption(Parcel parcel) {
        // read
        try {
            // A malformed parcel is logged and the default policy is kept instead of failing the
            // whole object.
            Policy policy = parcel.readParcelable(Policy.class.getClassLoader());
            if (policy != null) {
                mPolicy = policy;
            }
        } catch (BadParcelableException e) {
            Logger.error(TAG, "fail to deserialize policy.");
        }
    }

    private BroadcastOption(Policy policy) {
        if (policy != null) {
            mPolicy = policy;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // mPolicy is never null because both constructors skip null, so equals cannot throw here.
        return this == object || object instanceof BroadcastOption && mPolicy.equals(((BroadcastOption) object).mPolicy);
    }

    /**
     * Builder class for {@link BroadcastOption} object.
     */
    public static final class Builder {
        private Policy mPolicy;

        /**
         * Creates a new {@link Builder}.
         */
        public Builder() {
            // A builder with no policy set produces POLICY_MESH.
            this(null);
        }

        /**
         * Creates a new {@link Builder}.
         */
        public Builder(BroadcastOption broadcastOption) {
            if (broadcastOption != null) {
                // Copies only the reference; Policy instances are shared values.
                mPolicy = broadcastOption.mPolicy;
            }
        }

        /**
         * build broadcast options
         *
         * @return BroadcastOption
         */
        public BroadcastOption build() {
            return new BroadcastOption(mPolicy);
        }

        /**
         * Sets strategy.
         *
         * @return This {@link Builder} object.
         */
        public Builder setPolicy(Policy policy) {
            mPolicy = policy;
            return this;
        }
    }

    /**
     * Gets the policy.
     *
     * @return Policy
     */
    public Policy getPolicy() {
        return mPolicy;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPolicy);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Called before the policy is written; the parcel constructor reads the policy right away
        // and calls nothing to match it.
        ParcelHelper.beginWrite(parcel);
        // write
        parcel.writeParcelable(mPolicy, flags);
    }
}

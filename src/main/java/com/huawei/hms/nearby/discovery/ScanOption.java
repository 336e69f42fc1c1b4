package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.ParcelHelper;

import java.util.Objects;

/**
 * Configurable options for scanning.
 *
 * &lt;p&gt; The following code builds a basic ScanOption.
 *
 * <pre>
 *   public void demo() {
 *     ScanOption.Builder builder = new ScanOption.Builder();
 *     builder.setPolicy(Policy.POLICY_STAR);
 *     ScanOption option = builder.build();
 *   }
 * </pre>
 */
public final class ScanOption implements Parcelable {
    public static final Parcelable.Creator<ScanOption> CREATOR = new Parcelable.Creator<ScanOption>() {
        @Override
        public ScanOption createFromParcel(Parcel parcel) {
            return new ScanOption(parcel);
        }

        @Override
        public ScanOption[] newArray(int size) {
            return new ScanOption[size];
        }
    };

    private static final String TAG = "ScanOption";

    /**
     * Defaults to POLICY_MESH; a null policy from the builder or from the parcel keeps this
     * default.
     */
    private Policy mPolicy = Policy.POLICY_MESH;

    private ScanOption(Parcel parcel) {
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

    private ScanOption(Policy policy) {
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
        return this == object || object instanceof ScanOption && mPolicy.equals(((ScanOption) object).mPolicy);
    }

    /**
     * Builder class for {@link ScanOption} object.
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
        public Builder(ScanOption scanOption) {
            if (scanOption != null) {
                mPolicy = scanOption.mPolicy;
            }
        }

        /**
         * Constructs a {@link ScanOption} object using the provided values.
         *
         * @return {@link ScanOption}
         */
        public ScanOption build() {
            return new ScanOption(mPolicy);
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
     * Gets the broadcasting and scanning policy.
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

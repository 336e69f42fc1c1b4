package com.huawei.hms.nearby.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.PolicyParams;
import com.huawei.hms.nearby.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable publish/subscribe options: finding mode, distance type and time to live, compared by
 * value.
 */
public class Policy implements Parcelable {
    /**
     * The default policy.
     */
    public static final Policy DEFAULT = new Builder().build();

    public static final Creator<Policy> CREATOR = new Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel source) {
            // The read order (ttl, distance, finding mode) must match writeToParcel. The Builder
            // feeds the same setters in a different order, which is harmless because each setter
            // targets its own field.
            final int ttlSeconds = source.readInt();
            final int distanceType = source.readInt();
            PolicyParams params = new PolicyParams();
            params.setTtlSeconds(ttlSeconds);
            params.setDistanceType(distanceType);
            params.setFindingMode(source.readInt());
            return new Policy(params);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };

    /**
     * Defines the expire time of maximum value, which means never expired.
     */
    public static final int POLICY_TTL_SECONDS_INFINITE = 0x7fffffff;
    /**
     * Defines the distance of default type.
     */
    public static final int POLICY_DISTANCE_TYPE_DEFAULT = 0;
    /**
     * Defines the distance type of earshot.
     */
    public static final int POLICY_DISTANCE_TYPE_EARSHOT = 1;
    /**
     * Defines the finding mode of default type.
     */
    public static final int POLICY_FINDING_MODE_DEFAULT = 0;
    /**
     * Defines the finding mode of broadcast type.
     */
    public static final int POLICY_FINDING_MODE_BROADCAST = 1;
    /**
     * Defines the finding mode of scan type.
     */
    public static final int POLICY_FINDING_MODE_SCAN = 2;
    /**
     * Defines the expire time of default, 240 seconds.
     */
    public static final int POLICY_TTL_SECONDS_DEFAULT = 240;
    /**
     * Defines the expire time of maximum value, 1 day.
     */
    public static final int POLICY_TTL_SECONDS_MAX = 60 * 60 * 24;

    /**
     * Using BLE only mode to publish/subscribe.
     */
    public static final Policy BLE_ONLY = new Builder().setFindingMode(POLICY_FINDING_MODE_SCAN)
        .setTtlSeconds(POLICY_TTL_SECONDS_INFINITE)
        .build();

    private final int distanceType;
    private final int findingMode;
    private final int ttlSeconds;

    Policy(PolicyParams params) {
        Preconditions.checkNotNull(params);
        distanceType = params.getDistanceType();
        findingMode = params.getFindingMode();
        ttlSeconds = params.getTtlSeconds();
    }

    private static String describeDistanceType(int distanceType) {
        StringBuilder builder = new StringBuilder();
        switch (distanceType) {
            case POLICY_DISTANCE_TYPE_DEFAULT:
                builder.append("DEFAULT");
                break;
            case POLICY_DISTANCE_TYPE_EARSHOT:
                builder.append("EARSHOT");
                break;
            default:
                builder.append("UNKNOWN:").append(distanceType);
        }
        return builder.toString();
    }

    /**
     * The finding mode is read as bit flags: 1 is broadcast and 2 is scan, so 3 prints
     * "[BROADCAST, SCAN]". 0 prints DEFAULT, and a value with neither bit, such as 4, prints
     * "UNKNOWN:4".
     */
    private static String describeFindingMode(int findingMode) {
        StringBuilder builder = new StringBuilder();
        if (findingMode == POLICY_FINDING_MODE_DEFAULT) {
            builder.append("DEFAULT");
        } else {
            List<String> modes = new ArrayList<>();
            if ((findingMode & POLICY_FINDING_MODE_BROADCAST) != 0) {
                modes.add("BROADCAST");
            }
            if ((findingMode & POLICY_FINDING_MODE_SCAN) != 0) {
                modes.add("SCAN");
            }
            if (modes.isEmpty()) {
                builder.append("UNKNOWN:").append(findingMode);
            } else {
                builder.append(modes.toString());
            }
        }
        return builder.toString();
    }

    /**
     * To check whether the given policy is BLE only mode.
     *
     * @param policy passed in policy.
     * @return {@code true} if the policy is-a BLE only type.
     */
    public static boolean isBleOnlyPolicy(Policy policy) {
        // Compares by value, so any policy with scan mode, infinite ttl and default distance
        // counts, not only this instance.
        return policy.equals(BLE_ONLY);
    }

    /**
     * Checks whether the policy is broadcast finding mode.
     *
     * @param policy which be checked.
     * @return {@code true} if the policy is broadcast mode.
     */
    public static boolean isBroadcastFindingMode(Policy policy) {
        // This is an exact match, so a combined mode of 3 is neither broadcast nor scan under
        // these checks.
        return policy.getFindingMode() == POLICY_FINDING_MODE_BROADCAST;
    }

    /**
     * Check Policy.Distance.DEFAULT.
     *
     * @param policy info
     * @return if POLICY_DISTANCE_TYPE_DEFAULT, return true, else return false.
     */
    public static boolean isDefaultDistanceType(Policy policy) {
        return policy.getDistanceType() == POLICY_DISTANCE_TYPE_DEFAULT;
    }

    /**
     * Checks whether the policy is default finding mode.
     *
     * @param policy which be checked.
     * @return {@code true} if the policy is default mode.
     */
    public static boolean isDefaultFindingMode(Policy policy) {
        return policy.getFindingMode() == POLICY_FINDING_MODE_DEFAULT;
    }

    /**
     * To check whether the given policy is default mode.
     *
     * @param policy passed in policy.
     * @return {@code true} if the policy is-a default type.
     */
    public static boolean isDefaultPolicy(Policy policy) {
        return policy.equals(DEFAULT);
    }

    /**
     * To check whether the given policy is earshot mode.
     *
     * @param policy passed in policy.
     * @return {@code true} if the policy is-a earshot type.
     */
    public static boolean isEarshotDistanceType(Policy policy) {
        return policy.getDistanceType() == POLICY_DISTANCE_TYPE_EARSHOT;
    }

    /**
     * Checks whether the policy is scan finding mode.
     *
     * @param policy which be checked.
     * @return {@code true} if the policy is scan mode.
     */
    public static boolean isScanFindingMode(Policy policy) {
        return policy.getFindingMode() == POLICY_FINDING_MODE_SCAN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }

        if (!(another instanceof Policy)) {
            return false;
        }

        final Policy anotherPolicy = (Policy) another;
        // Every field that takes part in equals also feeds hashCode, which keeps the two
        // consistent.
        return findingMode == anotherPolicy.findingMode
            && distanceType == anotherPolicy.distanceType
            && ttlSeconds == anotherPolicy.ttlSeconds;
    }

    /**
     * Get the distance type of the corresponding {@link Policy} object.
     *
     * @return the distance type.
     */
    public int getDistanceType() {
        return distanceType;
    }

    /**
     * Get the mode of the corresponding {@link Policy} object.
     *
     * @return the mode of the corresponding {@link Policy} object.
     */
    public int getFindingMode() {
        return findingMode;
    }

    /**
     * Get the TTL (time to live) after publish/subscribe start.
     *
     * @return the TTL (time to live) after publish/subscribe start.
     */
    public int getTtlSeconds() {
        return ttlSeconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ttlSeconds, distanceType, findingMode);
    }

    @Override
    public String toString() {
        return "Policy{"
            + "ttlSeconds=" + ttlSeconds
            + ", distanceType=" + describeDistanceType(distanceType)
            + ", findingMode=" + describeFindingMode(findingMode)
            + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in CREATOR.
        dest.writeInt(ttlSeconds);
        dest.writeInt(distanceType);
        dest.writeInt(findingMode);
    }

    /**
     * The Builder of {@link Policy}.
     *
     */
    public static class Builder {
        /**
         * Defaults give DEFAULT: default mode, 240 s ttl and default distance.
         */
        private int findingMode = POLICY_FINDING_MODE_DEFAULT;
        private int ttlSeconds = POLICY_TTL_SECONDS_DEFAULT;
        private int distanceType = POLICY_DISTANCE_TYPE_DEFAULT;

        public Policy build() {
            PolicyParams params = new PolicyParams();
            params.setDistanceType(distanceType);
            params.setTtlSeconds(ttlSeconds);
            params.setFindingMode(findingMode);
            return new Policy(params);
        }

        /**
         * Set Distance Type.
         *
         * @param distanceType modes
         * @return {@link Builder}
         */
        public Builder setDistanceType(int distanceType) {
            // Distance type and finding mode are stored without range checks; unknown values print
            // as UNKNOWN in toString.
            this.distanceType = distanceType;
            return this;
        }

        /**
         * Set Publish/Subscribe mode by the modes waiting for all combinations defined in {@link Policy} or user-defined.
         *
         * @param findingMode modes
         * @return {@link Builder}
         */
        public Builder setFindingMode(int findingMode) {
            this.findingMode = findingMode;
            return this;
        }

        /**
         * Set TTL (time to live) after publish/subscribe start.
         * Use {@link Policy#POLICY_TTL_SECONDS_INFINITE} for an infinite ttl.
         * Values of 0 or less, or greater than 86400 (1 day), are rejected.
         *
         * @param ttlSeconds ttl used in seconds unit
         * @return {@link Builder}
         */
        public Builder setTtlSeconds(int ttlSeconds) {
            // Accepted values are 1..86400 or Integer.MAX_VALUE. For example, 86401 and 0 throw,
            // while MAX_VALUE passes as infinite.
            Preconditions.checkArgument((ttlSeconds > 0 && ttlSeconds <= POLICY_TTL_SECONDS_MAX)
                    || ttlSeconds == POLICY_TTL_SECONDS_INFINITE,
                "The TTLSeconds must be %d, or it must be between %d and %d",
                POLICY_TTL_SECONDS_INFINITE, 1, POLICY_TTL_SECONDS_MAX);
            this.ttlSeconds = ttlSeconds;
            return this;
        }
    }
}

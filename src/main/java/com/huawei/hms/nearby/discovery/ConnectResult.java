/*
 * Carries a connection's Status and its ChannelPolicy through a Parcel, written and read in that
 * order. Readers get defaults only when a read throws.
 */
package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.ParcelHelper;
import com.huawei.hms.support.api.client.Status;

/**
 * Contains the result of an establishing a connection call.
 */
public final class ConnectResult implements Parcelable {
    public static final Parcelable.Creator<ConnectResult> CREATOR = new Creator<ConnectResult>() {
        @Override
        public ConnectResult createFromParcel(Parcel parcel) {
            // FAILURE is kept only if readParcelable throws BadParcelableException. A null read
            // replaces it with null.
            Status status = Status.FAILURE;
            try {
                status = parcel.readParcelable(Status.class.getClassLoader());
            } catch (BadParcelableException e) {
                Logger.error(TAG, "fail to deserialize status.");
            }

            // CHANNEL_AUTO likewise survives only a thrown BadParcelableException. The policy is
            // still read even when the status read failed.
            ChannelPolicy policy = ChannelPolicy.CHANNEL_AUTO;
            try {
                policy = parcel.readParcelable(ChannelPolicy.class.getClassLoader());
            } catch (BadParcelableException e) {
                Logger.error(TAG, "fail to deserialize channel policy.");
            }
            return new ConnectResult(status, policy);
        }

        @Override
        public ConnectResult[] newArray(int size) {
            return new ConnectResult[size];
        }
    };

    private static final String TAG = "ConnectResult";

    private Status mStatus;

    private ChannelPolicy mChannelPolicy;

    /**
     * @param status result status of the connection
     * @param channelPolicy channel policy of the connection
     */
    public ConnectResult(Status status, ChannelPolicy channelPolicy) {
        // Both values are stored as given, including null, and the getters return them unchanged.
        this.mStatus = status;
        this.mChannelPolicy = channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the channel policy.
     *
     * @return channel policy
     */
    public ChannelPolicy getChannelPolicy() {
        return mChannelPolicy;
    }

    /**
     * Gets the status code.
     *
     * @return status code
     */
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelHelper.beginWrite(parcel);
        // The status must be written first because createFromParcel reads it before the policy.
        parcel.writeParcelable(mStatus, flags);
        parcel.writeParcelable(mChannelPolicy, flags);
    }
}

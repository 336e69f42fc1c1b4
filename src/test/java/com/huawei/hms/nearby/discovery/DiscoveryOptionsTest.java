/*
 * Checks the discovery option builders and their parcel forms. BroadcastOption and ScanOption
 * default to the mesh policy, keep a star policy through a copy builder and a parcel, and differ
 * from a default option. ConnectOption and ConnectResult carry a ChannelPolicy across a parcel,
 * and ChannelPolicy reads an unrecognized wire int as CHANNEL_UNKNOWN.
 */
package com.huawei.hms.nearby.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import com.huawei.hms.nearby.Parcels;
import com.huawei.hms.support.api.client.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryOptionsTest {
    @Test
    public void broadcastOptionKeepsPolicyThroughCopyAndParcel() {
        assertEquals(Policy.POLICY_MESH, new BroadcastOption.Builder().build().getPolicy());

        BroadcastOption star = new BroadcastOption.Builder().setPolicy(Policy.POLICY_STAR).build();
        BroadcastOption copy = new BroadcastOption.Builder(star).build();
        assertEquals(Policy.POLICY_STAR, copy.getPolicy());

        BroadcastOption back = Parcels.roundTrip(star, BroadcastOption.CREATOR);
        assertEquals(star, back);
        assertEquals(Policy.POLICY_STAR, back.getPolicy());
        assertNotEquals(star, new BroadcastOption.Builder().build());
    }

    @Test
    public void scanOptionKeepsPolicyThroughCopyAndParcel() {
        // Passing null to setPolicy still yields the mesh policy, so null falls back to the
        // default.
        assertEquals(Policy.POLICY_MESH, new ScanOption.Builder().setPolicy(null).build().getPolicy());

        ScanOption star = new ScanOption.Builder().setPolicy(Policy.POLICY_STAR).build();
        assertEquals(Policy.POLICY_STAR, new ScanOption.Builder(star).build().getPolicy());

        ScanOption back = Parcels.roundTrip(star, ScanOption.CREATOR);
        assertEquals(star, back);
        // Equal options must also hash equally; otherwise a parceled copy would miss in a hash set
        // that holds the original.
        assertEquals(star.hashCode(), back.hashCode());
        assertNotEquals(star, new ScanOption.Builder().build());
    }

    @Test
    public void connectOptionKeepsChannelPolicyThroughParcel() {
        assertEquals(ChannelPolicy.CHANNEL_AUTO, new ConnectOption.Builder().build().getPolicy());

        ConnectOption option = new ConnectOption.Builder().setPolicy(ChannelPolicy.CHANNEL_HIGH_THROUGHPUT).build();
        ConnectOption back = Parcels.roundTrip(option, ConnectOption.CREATOR);
        assertEquals(option, back);
        assertEquals("CHANNEL_HIGH_THROUGHPUT", back.getPolicy().toString());
    }

    @Test
    public void channelPolicyNamesKnownAndUnknownWireValues() {
        assertEquals("CHANNEL_AUTO", ChannelPolicy.CHANNEL_AUTO.toString());
        assertEquals("CHANNEL_INSTANCE", Parcels.roundTrip(ChannelPolicy.CHANNEL_INSTANCE, ChannelPolicy.CREATOR).toString());

        Parcel parcel = Parcel.obtain();
        // The bare int 4 maps to no known name here, so toString gives CHANNEL_UNKNOWN and the
        // object differs from CHANNEL_AUTO rather than creation failing.
        parcel.writeInt(4);
        parcel.setDataPosition(0);
        ChannelPolicy unknown = ChannelPolicy.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("CHANNEL_UNKNOWN", unknown.toString());
        assertNotEquals(ChannelPolicy.CHANNEL_AUTO, unknown);
    }

    @Test
    public void connectResultCrossesParcel() {
        // Both status code 7 and the channel policy must cross the parcel; the code is read back
        // through getStatusCode.
        ConnectResult back = Parcels.roundTrip(new ConnectResult(new Status(7), ChannelPolicy.CHANNEL_INSTANCE),
                ConnectResult.CREATOR);

        assertEquals(7, back.getStatus().getStatusCode());
        assertEquals(ChannelPolicy.CHANNEL_INSTANCE, back.getChannelPolicy());
    }
}

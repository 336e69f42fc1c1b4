/*
 * Checks message Policy. The builder sets finding mode, distance type and ttl, and the presets
 * agree with the is-checks. A policy survives a parcel round trip, a ttl outside its range is
 * refused, and toString names the mode values and the unknown ones.
 */
package com.huawei.hms.nearby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.nearby.Parcels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    @Test
    public void builderSetsEachFieldAndCrossesParcel() {
        Policy policy = new Policy.Builder()
            .setFindingMode(Policy.POLICY_FINDING_MODE_BROADCAST)
            .setDistanceType(Policy.POLICY_DISTANCE_TYPE_EARSHOT)
            .setTtlSeconds(60)
            .build();

        assertEquals(Policy.POLICY_FINDING_MODE_BROADCAST, policy.getFindingMode());
        assertEquals(Policy.POLICY_DISTANCE_TYPE_EARSHOT, policy.getDistanceType());
        assertEquals(60, policy.getTtlSeconds());
        assertTrue(Policy.isBroadcastFindingMode(policy));
        assertTrue(Policy.isEarshotDistanceType(policy));
        assertFalse(Policy.isDefaultPolicy(policy));
        assertEquals(policy, Parcels.roundTrip(policy, Policy.CREATOR));
        assertEquals("Policy{ttlSeconds=60, distanceType=EARSHOT, findingMode=[BROADCAST]}", policy.toString());
    }

    @Test
    public void presetsMatchTheirChecks() {
        assertTrue(Policy.isDefaultPolicy(new Policy.Builder().build()));
        assertTrue(Policy.isDefaultFindingMode(Policy.DEFAULT));
        assertTrue(Policy.isDefaultDistanceType(Policy.DEFAULT));
        assertEquals(Policy.POLICY_TTL_SECONDS_DEFAULT, Policy.DEFAULT.getTtlSeconds());

        assertTrue(Policy.isBleOnlyPolicy(Parcels.roundTrip(Policy.BLE_ONLY, Policy.CREATOR)));
        assertTrue(Policy.isScanFindingMode(Policy.BLE_ONLY));
        assertEquals(Policy.POLICY_TTL_SECONDS_INFINITE, Policy.BLE_ONLY.getTtlSeconds());
    }

    @Test
    public void ttlOutsideRangeIsRefused() {
        Policy.Builder builder = new Policy.Builder();
        IllegalArgumentException zero = assertThrows(IllegalArgumentException.class, () -> builder.setTtlSeconds(0));
        // Zero is refused, and the message states the allowed values: 2147483647, or 1 through
        // 86400.
        assertEquals("The TTLSeconds must be 2147483647, or it must be between 1 and 86400", zero.getMessage());
        assertThrows(IllegalArgumentException.class, () -> builder.setTtlSeconds(Policy.POLICY_TTL_SECONDS_MAX + 1));
        // POLICY_TTL_SECONDS_MAX itself is accepted and kept, so the upper bound is inclusive,
        // while one past it fails.
        assertEquals(Policy.POLICY_TTL_SECONDS_MAX, builder.setTtlSeconds(Policy.POLICY_TTL_SECONDS_MAX).build().getTtlSeconds());
    }

    @Test
    public void toStringDescribesCombinedAndUnknownValues() {
        Policy combined = new Policy.Builder().setFindingMode(3).setDistanceType(5).build();
        // Finding mode 3 prints as both BROADCAST and SCAN, distance type 5 has no name and prints
        // as UNKNOWN:5, and 240 is the ttl a builder gives when none is set.
        assertEquals("Policy{ttlSeconds=240, distanceType=UNKNOWN:5, findingMode=[BROADCAST, SCAN]}", combined.toString());
        // isBroadcastFindingMode is false for the combined value, so it matches broadcast alone,
        // not any value that includes it.
        assertFalse(Policy.isBroadcastFindingMode(combined));
        assertEquals("Policy{ttlSeconds=240, distanceType=DEFAULT, findingMode=UNKNOWN:4}",
            new Policy.Builder().setFindingMode(4).build().toString());
    }
}

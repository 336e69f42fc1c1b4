/*
 * Checks that UidInstance survives a parcel round trip both with an instance string and with a
 * null one. It also checks that the two differ, so a null instance stays distinct from a present
 * one across the parcel.
 */
package com.huawei.hms.nearby.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.huawei.hms.nearby.Parcels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UidInstanceTest {
    @Test
    public void crossesParcelWithAndWithoutInstance() {
        UidInstance withInstance = new UidInstance("0a0b0c", "0d0e");
        UidInstance without = new UidInstance("0a0b0c", null);

        assertEquals(withInstance, Parcels.roundTrip(withInstance, UidInstance.CREATOR));
        assertEquals(without, Parcels.roundTrip(without, UidInstance.CREATOR));
        assertNotEquals(withInstance, without);
    }
}

/*
 * Checks MessagePicker.Builder. Duplicate includes collapse to one entry, Eddystone uids and
 * iBeacon ids are kept alongside reserved message types, and a picker survives a parcel round
 * trip. Merging pickers adds no duplicates and can set include-all, and bad arguments are refused
 * with the matching exception and message.
 */
package com.huawei.hms.nearby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.nearby.Parcels;
import com.huawei.hms.nearby.common.message.IBeaconInfo;
import com.huawei.hms.nearby.common.message.NamespaceType;
import com.huawei.hms.nearby.common.message.UidInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MessagePickerTest {
    /**
     * The hyphen-free lowercase form of this UUID, "12345678123412341234123456789abc", is what the
     * picker stores as the iBeacon hexUuid.
     */
    private static final UUID BEACON = UUID.fromString("12345678-1234-1234-1234-123456789abc");

    @Test
    public void picksTypesUidsAndBeaconsThroughParcel() {
        MessagePicker picker = new MessagePicker.Builder()
            .includeNamespaceType("ns", "t")
            .includeNamespaceType("ns", "t")
            .includeEddystoneUids("0a0b", null)
            .includeIBeaconIds(BEACON, (short) 1, null)
            .build();

        assertFalse(picker.getIncludeAll());
        // The second identical includeNamespaceType adds nothing, so one entry remains.
        assertEquals(Collections.singletonList(new NamespaceType("ns", "t")), picker.getMsgType());
        assertEquals(Collections.singletonList(new UidInstance("0a0b", null)), picker.getEddystoneUid());
        assertEquals(Collections.singletonList(new IBeaconInfo("12345678123412341234123456789abc", (short) 1, null)),
            picker.getBeaconInfo());
        assertEquals(picker, Parcels.roundTrip(picker, MessagePicker.CREATOR));
        // toString does not list the types in the order they were included: the Eddystone reserved
        // type comes before ns/t, which was added first, and the iBeacon reserved type comes last.
        assertEquals("MessagePicker{includeAllTypes=false, messageTypes=["
            + "namespace=_reserved_namespace, type=_eddystone_uid, namespace=ns, type=t, "
            + "namespace=_reserved_namespace, type=_ibeacon_id]}", picker.toString());
    }

    @Test
    public void includePickerMergesWithoutDuplicates() {
        MessagePicker first = new MessagePicker.Builder().includeNamespaceType("ns", "a").build();
        MessagePicker merged = new MessagePicker.Builder()
            .includeNamespaceType("ns", "a")
            .includeNamespaceType("ns", "b")
            .includePicker(first)
            .includePicker(MessagePicker.INCLUDE_ALL_TYPES)
            .build();

        assertTrue(merged.getIncludeAll());
        // The ns/a from first matches the builder's own ns/a, so only ns/a and ns/b remain;
        // including INCLUDE_ALL_TYPES turns on include-all.
        assertEquals(2, merged.getMsgType().size());
        assertTrue(MessagePicker.INCLUDE_ALL_TYPES.getIncludeAll());
        assertEquals(MessagePicker.INCLUDE_ALL_TYPES, Parcels.roundTrip(MessagePicker.INCLUDE_ALL_TYPES, MessagePicker.CREATOR));
    }

    @Test
    public void invalidIncludesAreRefused() {
        MessagePicker.Builder builder = new MessagePicker.Builder();
        // A builder with nothing included refuses to build with IllegalStateException.
        assertThrows(IllegalStateException.class, builder::build);
        assertThrows(IllegalArgumentException.class, () -> builder.includeNamespaceType("", "t"));
        // A "*" type is refused as an argument error, while a null namespace gives
        // NullPointerException instead.
        assertThrows(IllegalArgumentException.class, () -> builder.includeNamespaceType("ns", "*"));
        assertThrows(NullPointerException.class, () -> builder.includeNamespaceType(null, "t"));
        assertThrows(NullPointerException.class, () -> builder.includePicker(null));
        assertEquals("hexNamespace * is invalid.",
            assertThrows(IllegalArgumentException.class, () -> builder.includeEddystoneUids("*", null)).getMessage());
        assertEquals("uuid can not be null.",
            assertThrows(IllegalArgumentException.class, () -> builder.includeIBeaconIds(null, null, null)).getMessage());
    }
}

/*
 * Holds a subscriber's message filter: namespace/type pairs, Eddystone UID instances, iBeacon
 * entries and an include-all flag, and carries them between processes as a Parcelable. Pickers are
 * made through the nested Builder. It collects entries in sets so duplicates are dropped, refuses
 * to build when nothing was included, and copies the sets into lists for the final fields.
 * writeToParcel and CREATOR must agree on field order: three typed lists, then an int flag. equals
 * and hashCode use all four parts, and because List equality is order sensitive, list order
 * matters.
 */
package com.huawei.hms.nearby.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.Preconditions;
import com.huawei.hms.nearby.common.message.IBeaconInfo;
import com.huawei.hms.nearby.common.message.NamespaceType;
import com.huawei.hms.nearby.common.message.UidInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * The picker of message. It is used by subscribers to provide an interest of messages.
 *
 */
public class MessagePicker implements Parcelable {

    /**
     * Include messages from all message types.
     */
    public static final MessagePicker INCLUDE_ALL_TYPES = new Builder().includeAllTypes().build();
    /**
     * Reads fields in exactly the order writeToParcel writes them. If either side is reordered,
     * each list is decoded with the wrong creator.
     */
    public static final Parcelable.Creator<MessagePicker> CREATOR = new Parcelable.Creator<MessagePicker>() {
        @Override
        public MessagePicker createFromParcel(Parcel in) {
            List<NamespaceType> messageTypes = new ArrayList<>();
            in.readTypedList(messageTypes, NamespaceType.CREATOR);

            List<UidInstance> eddystoneUid = new ArrayList<>();
            in.readTypedList(eddystoneUid, UidInstance.CREATOR);

            List<IBeaconInfo> iBeaconInfo = new ArrayList<>();
            in.readTypedList(iBeaconInfo, IBeaconInfo.CREATOR);

            // Any positive int counts as true. The writer only ever writes 1 or 0.
            final boolean isIncludeAll = in.readInt() > 0;
            return new MessagePicker(messageTypes, isIncludeAll, eddystoneUid, iBeaconInfo);
        }

        @Override
        public MessagePicker[] newArray(int size) {
            return new MessagePicker[size];
        }
    };
    private final List<NamespaceType> messageType;
    private final List<UidInstance> eddystoneUid;
    private final List<IBeaconInfo> iBeaconInfo;
    private final boolean isIncludeAll;

    /**
     * Keeps the given list references as they are, so the getters return these same list objects
     * rather than copies.
     */
    private MessagePicker(List<NamespaceType> messageTypes, boolean isIncludeAll, List<UidInstance> eddystoneUid,
        List<IBeaconInfo> iBeaconInfo) {
        this.messageType = messageTypes;
        this.isIncludeAll = isIncludeAll;
        this.eddystoneUid = eddystoneUid;
        this.iBeaconInfo = iBeaconInfo;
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
        if (!(another instanceof MessagePicker)) {
            return false;
        }

        MessagePicker anotherPicker = (MessagePicker) another;
        // List.equals compares element by element in order, so two pickers holding the same
        // entries in a different order are not equal.
        return isIncludeAll == anotherPicker.isIncludeAll
            && eddystoneUid.equals(anotherPicker.eddystoneUid)
            && messageType.equals(anotherPicker.messageType)
            && iBeaconInfo.equals(anotherPicker.iBeaconInfo);
    }

    /**
     * Get the iBeacon Msg picker of the picker.
     *
     * @return iBeaconInfos
     */
    public List<IBeaconInfo> getBeaconInfo() {
        return iBeaconInfo;
    }

    /**
     * Get the list of Eddystone Uid.
     *
     * @return eddystoneUid
     */
    public List<UidInstance> getEddystoneUid() {
        return eddystoneUid;
    }

    /**
     * The flag get the pick for include all types.
     *
     * @return isIncludeAll
     */
    public boolean getIncludeAll() {
        return isIncludeAll;
    }

    /**
     * Get the list of got types.
     *
     * @return type
     */
    public List<NamespaceType> getMsgType() {
        return messageType;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal pickers in the same
        // hash bucket.
        return Objects.hash(isIncludeAll, messageType, eddystoneUid, iBeaconInfo);
    }

    @Override
    public String toString() {
        // Builds a display-only list. A non-empty Eddystone or iBeacon list is shown as a single
        // reserved namespace entry rather than one entry per item. For example, two UIDs plus one
        // type give two entries: the Eddystone marker, then the type. Nothing here is stored back.
        List<NamespaceType> typeList = new ArrayList<>();
        if (eddystoneUid.size() > 0) {
            typeList.add(new NamespaceType("_reserved_namespace", "_eddystone_uid"));
        }

        typeList.addAll(messageType);

        if (iBeaconInfo.size() > 0) {
            typeList.add(new NamespaceType("_reserved_namespace", "_ibeacon_id"));
        }

        return "MessagePicker{" + "includeAllTypes=" + isIncludeAll + ", messageTypes=" + typeList + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR.
        dest.writeTypedList(messageType);
        dest.writeTypedList(eddystoneUid);
        dest.writeTypedList(iBeaconInfo);
        dest.writeInt(isIncludeAll ? 1 : 0);
    }

    /**
     * The Builder of {@link MessagePicker}  object.
     * It can be used to build  {@link MessagePicker} object which is used by subscribers to
     * provide an interest of messages.
     *
     */
    public static final class Builder {

        /**
         * Entries that are equal under their own equals are kept only once across repeated include
         * calls.
         */
        private final Set<NamespaceType> namespaceTypes = new HashSet<>();

        private final Set<UidInstance> eddystoneUids = new HashSet<>();

        private final Set<IBeaconInfo> beaconInfos = new HashSet<>();

        private boolean includeAll;

        /**
         * Adds everything the given picker includes to this builder.
         */
        public MessagePicker.Builder includePicker(MessagePicker anotherMessagePicker) {
            Preconditions.checkNotNull(anotherMessagePicker);
            // The OR means that merging a picker whose flag is false never clears an include-all
            // that was already set.
            includeAll = includeAll || anotherMessagePicker.isIncludeAll;
            beaconInfos.addAll(anotherMessagePicker.iBeaconInfo);
            eddystoneUids.addAll(anotherMessagePicker.eddystoneUid);
            namespaceTypes.addAll(anotherMessagePicker.messageType);
            return this;
        }

        public MessagePicker build() {
            // Fails unless at least one include method has added something, so an empty picker
            // cannot be built.
            Preconditions.checkState(
                includeAll || !namespaceTypes.isEmpty() || !eddystoneUids.isEmpty() || !beaconInfos.isEmpty(),
                "you must call one include method at least.");
            // Copies the sets into new lists, so further calls on this builder do not alter
            // pickers already built.
            return new MessagePicker(new ArrayList<>(namespaceTypes), includeAll,
                new ArrayList<>(eddystoneUids), new ArrayList<>(beaconInfos));
        }

        public Builder includeAllTypes() {
            includeAll = true;
            return this;
        }

        public Builder includeEddystoneUids(String hexNamespace, String hexInstance) {
            // Rejects a null, empty or wildcard ("*") namespace. hexInstance is passed on without
            // any check here.
            Preconditions.checkArgument(hexNamespace != null && hexNamespace.length() > 0 && !hexNamespace.contains("*"),
                "hexNamespace %s is invalid.", hexNamespace);
            eddystoneUids.add(new UidInstance(hexNamespace, hexInstance));
            return this;
        }

        public Builder includeIBeaconIds(UUID uuid, Short major, Short minor) {
            Preconditions.checkArgument(uuid != null, "%s can not be null.", "uuid");
            // UUID.toString gives 36 characters with four hyphens. Stripping them leaves 32 hex
            // digits, e.g. "123e4567-e89b-12d3-a456-426614174000" becomes
            // "123e4567e89b12d3a456426614174000".
            String hexUuid = uuid.toString().replaceAll("\\-", "");
            beaconInfos.add(new IBeaconInfo(hexUuid, major, minor));
            return this;
        }

        public Builder includeNamespaceType(String namespace, String type) {
            // Null checks come first so the length and contains calls below cannot throw on null.
            Preconditions.checkNotNull(namespace);
            Preconditions.checkNotNull(type);
            // Both parts must be non-empty and free of the "*" wildcard.
            Preconditions.checkArgument(namespace.length() > 0 && type.length() > 0 && !namespace.contains("*")
                && !type.contains("*"));
            namespaceTypes.add(new NamespaceType(namespace, type));
            return this;
        }
    }
}

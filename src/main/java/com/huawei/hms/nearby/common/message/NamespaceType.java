/*
 * Pairs a namespace with a type inside it, carries the pair across a parcel as two strings, and
 * compares by both strings. equals uses TextUtils.equals, so two null namespaces match. hashCode
 * hashes the same two fields, so equal pairs land in the same hash bucket.
 */
package com.huawei.hms.nearby.common.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * A message type: a namespace and a type within it.
 */
public class NamespaceType implements Parcelable {
    public static final Creator<NamespaceType> CREATOR = new Creator<NamespaceType>() {
        @Override
        public NamespaceType createFromParcel(Parcel parcel) {
            // Read in the order writeToParcel writes: namespace, then type.
            String namespace = parcel.readString();
            return new NamespaceType(namespace, parcel.readString());
        }

        @Override
        public NamespaceType[] newArray(int size) {
            return new NamespaceType[size];
        }
    };

    private String namespace;
    private String type;

    public NamespaceType(String namespace, String type) {
        this.namespace = namespace;
        this.type = type;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The check uses instanceof, so an instance of a subclass with the same two strings also
        // counts as equal.
        if (!(obj instanceof NamespaceType)) {
            return false;
        }
        NamespaceType other = (NamespaceType) obj;
        return TextUtils.equals(namespace, other.namespace) && TextUtils.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, type);
    }

    @Override
    public String toString() {
        // For namespace "ns" and type "t" this gives "namespace=ns, type=t"; a null field prints
        // as "null".
        return "namespace=" + namespace + ", type=" + type;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(namespace);
        dest.writeString(type);
    }
}

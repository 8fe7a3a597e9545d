/*
 * Immutable Wire message pairing a KEY enum with a raw byte value. Both fields are REQUIRED, so
 * build() refuses to produce an instance with either one missing. equals and hashCode cover just
 * these two fields.
 */
package com.brarofen.cloud.protocol;

import okio.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

public final class KeyValue extends Message {

    public static final KEY DEFAULT_KEY = KEY.KEY_ID;
    public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;

    @ProtoField(label = Label.REQUIRED, type = Datatype.ENUM, tag = 1)
    public final KEY key;

    @ProtoField(label = Label.REQUIRED, type = Datatype.BYTES, tag = 2)
    public final ByteString value;

    KeyValue(KeyValue$Builder builder) {
        setBuilder(builder);
        key = builder.key;
        value = builder.value;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof KeyValue)) {
            return false;
        }

        KeyValue keyvalue = (KeyValue) object;
        return equals(key, keyvalue.key) && equals(value, keyvalue.value);
    }

    /**
     * The hash is key's hash * 37 plus the ByteString's content hash, cached once it is non-zero.
     * The key part is the enum's identity hash, so the result varies between runs.
     */
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            int acc;
            int keyHash;
            int valueHash;
            if (key != null) {
                keyHash = key.hashCode();
            } else {
                keyHash = 0;
            }
            acc = keyHash * 37;
            if (value != null) {
                valueHash = value.hashCode();
            } else {
                valueHash = 0;
            }
            result = acc + valueHash;
            hashCode = result;
        }
        return result;
    }

}

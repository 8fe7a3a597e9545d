package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

/**
 * Wraps a single required INT64 value. It is mutable.
 */
public final class LongValue extends Message {

    /**
     * The builder's value is copied here. equals and hashCode then depend on that value alone.
     */
    LongValue(LongValue$Builder builder) {
        setBuilder(builder);
        value = builder.value;
    }

    public static final Long DEFAULT_VALUE = Long.valueOf(0L);

    @ProtoField(label = Label.REQUIRED, type = Datatype.INT64, tag = 1)
    public Long value;

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LongValue)) {
            return false;
        }
        LongValue longvalue = (LongValue) object;
        return equals(value, longvalue.value);
    }

    /**
     * Long.hashCode xors the high and low 32 bits, so a value of 5 hashes to 5. A value of 0
     * hashes to 0, which is also the not-computed marker, so that case is recomputed on each call.
     */
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            int valueHash;
            if (value != null) {
                valueHash = value.hashCode();
            } else {
                valueHash = 0;
            }
            result = valueHash;
            hashCode = result;
        }
        return result;
    }

}

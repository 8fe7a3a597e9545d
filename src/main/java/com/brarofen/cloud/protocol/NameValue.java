/*
 * Immutable Wire message holding a required name string and a required value string. It is used as
 * an entry in the extras of ClientInfo and the nameValues of CommandRequest.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

public final class NameValue extends Message {

    @ProtoField(label = Label.REQUIRED, type = Datatype.STRING, tag = 1)
    public final String name;

    @ProtoField(label = Label.REQUIRED, type = Datatype.STRING, tag = 2)
    public final String value;

    NameValue(NameValue$Builder builder) {
        setBuilder(builder);
        name = builder.name;
        value = builder.value;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NameValue)) {
            return false;
        }

        NameValue namevalue = (NameValue) object;
        return equals(name, namevalue.name) && equals(value, namevalue.value);
    }

    /**
     * The hash is name's hash * 37 plus value's hash, cached in the inherited field. For name "a"
     * (97) and value "b" (98) it is 97 * 37 + 98 = 3687. Swapping the two strings gives 98 * 37 +
     * 97 = 3723, so the order of the pair matters.
     */
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            int acc;
            int nameHash;
            int valueHash;
            if (name != null) {
                nameHash = name.hashCode();
            } else {
                nameHash = 0;
            }
            acc = nameHash * 37;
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

package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;

/**
 * Builder for LongValue. Wire fills its field when a value is parsed.
 */
public final class LongValue$Builder extends Message.Builder {

    public Long value;

    @Override
    public LongValue build() {
        // Throws if value is still null.
        super.checkRequiredFields();
        return new LongValue(this);
    }

    public LongValue$Builder setValue(Long value) {
        this.value = value;
        return this;
    }

}

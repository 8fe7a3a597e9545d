/*
 * Chained-setter builder for NameValue. build() needs both name and value set, since both are
 * REQUIRED strings in NameValue, and then hands itself to the constructor.
 */
package com.brarofen.cloud.protocol;

import com.squareup.wire.Message;

public final class NameValue$Builder extends Message.Builder {

    public String name;
    public String value;

    @Override
    public NameValue build() {
        super.checkRequiredFields();
        return new NameValue(this);
    }

    public NameValue$Builder setName(String name) {
        this.name = name;
        return this;
    }

    public NameValue$Builder setValue(String value) {
        this.value = value;
        return this;
    }

}

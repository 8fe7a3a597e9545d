/*
 * An Event whose JSON also carries a payload of type T in content.
 */
package com.brarofen.worldcup.io.net;

import com.brarofen.worldcup.bean.Event;

public class EventResponse<T> extends Event {

    private T content;

    public EventResponse() {
        super();
    }

    public T getContent() {
        return content;
    }
}

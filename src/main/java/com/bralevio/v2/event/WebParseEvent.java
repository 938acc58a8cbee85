package com.bralevio.v2.event;

/**
 * What PSWebView saw on a play page: a media address (DEFAULT, value is the URL) or none in time
 * (TIME_OUT).
 */
public class WebParseEvent {

    public enum Type {
        DEFAULT,
        TIME_OUT
    }

    public Type type;
    public Object value;

    public WebParseEvent(Type type, Object value) {
        this.type = type;
        this.value = value;
    }
}

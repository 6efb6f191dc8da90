package com.syrafen.aiclock.function.bean;

import java.io.Serializable;

/**
 * The data of a push message. Gson fills the fields from the message's keys "type", "title" and
 * "content"; the bean is passed on in a Bundle, hence Serializable.
 */
public class FirebasePushExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

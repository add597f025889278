package com.b2b.mengtu.bean;

import java.io.Serializable;

/**
 * Envelope shared by every reply: Code (1 = success, 5 or -1 = token invalid) and Message.
 * Subclasses declare their own Result field, so none is declared here.
 */
public class BaseResult implements Serializable {
    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}

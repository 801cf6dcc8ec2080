/*
 * Checked, non-I/O catch-all exception tagged with the YuekuappException marker, built from a
 * message, a cause, or nothing.
 */
package com.pelnovia.media.api.exception;

/**
 * The class of the exception with any information
 *
 *
 */
public class YuekuappOtherException extends Exception implements YuekuappException{

    private static final long serialVersionUID = 1L;

    public YuekuappOtherException(String message) {
        super(message);
    }

    public YuekuappOtherException() {
        super();
    }

    public YuekuappOtherException(Throwable throwable) {
        super(throwable);
    }
}

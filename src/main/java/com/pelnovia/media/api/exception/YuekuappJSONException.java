/*
 * Checked, non-I/O exception for JSON failures, tagged with the YuekuappException marker; unlike
 * the I/O variants it has no no-argument constructor.
 */
package com.pelnovia.media.api.exception;

/**
 * A class of Yuekuapp exception/error
 *
 *
 */
public class YuekuappJSONException extends Exception implements YuekuappException{
    private static final long serialVersionUID = 1L;

    public YuekuappJSONException(Throwable cause) {
        super(cause);
    }

    public YuekuappJSONException(String detailMessage) {
        super(detailMessage);
    }

    public YuekuappJSONException(String message, Throwable cause) {
        super(message, cause);
    }
}

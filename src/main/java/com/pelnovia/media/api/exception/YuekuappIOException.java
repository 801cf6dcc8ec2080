/*
 * Checked I/O exception for general failures, tagged with the YuekuappException marker so it can
 * be caught as IOException or through that interface.
 */
package com.pelnovia.media.api.exception;

import java.io.IOException;

/**
 * A class of Yuekuapp exception/error
 *
 *
 */
public class YuekuappIOException extends IOException implements YuekuappException {
    public YuekuappIOException() {
    }

    public YuekuappIOException(Throwable cause) {
        super(cause);
    }

    public YuekuappIOException(String detailMessage) {
        super(detailMessage);
    }

    public YuekuappIOException(String message, Throwable cause){
        super(message, cause);
    }
}

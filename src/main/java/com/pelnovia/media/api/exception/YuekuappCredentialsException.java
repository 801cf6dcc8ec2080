/*
 * Checked I/O exception for credential failures, tagged with the YuekuappException marker so
 * callers can catch it as either IOException or that interface.
 */
package com.pelnovia.media.api.exception;

import java.io.IOException;

public class YuekuappCredentialsException extends IOException implements YuekuappException{
    public YuekuappCredentialsException() {
    }

    public YuekuappCredentialsException(Throwable cause) {
        super(cause);
    }

    public YuekuappCredentialsException(String detailMessage) {
        super(detailMessage);
    }

    public YuekuappCredentialsException(String message, Throwable cause){
        super(message, cause);
    }
}

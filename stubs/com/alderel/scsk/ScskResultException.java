// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

/** A failed SDK call, with the SDK's error code. */
public class ScskResultException extends Exception {

    private final int errorCode;

    public ScskResultException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ScskResultException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the outcome of connecting a client. */
public class ConnectionResult {

    public static final ConnectionResult RESULT_SUCCESS = new ConnectionResult(0);

    /**
     * Unlike Play services' class, no getErrorCode exposes this code.
     */
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}

// Stand-in for the array server's web-services client: a fault reported by the array.
package com.tarantella.tta.webservices;

import java.rmi.RemoteException;

/** A fault answered by the array server, with its code, text and details. */
public class TTAException extends RemoteException {

    private final String msFaultCode;
    private final String msFaultString;
    private final String msFaultDetails;

    public TTAException(String faultCode, String faultString, String faultDetails) {
        super(faultString);
        msFaultCode = faultCode;
        msFaultString = faultString;
        msFaultDetails = faultDetails;
    }

    public String getFaultCode() {
        return msFaultCode;
    }

    public String getFaultString() {
        return msFaultString;
    }

    public String getFaultDetails() {
        return msFaultDetails;
    }
}

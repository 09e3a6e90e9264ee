// Stand-in for the QuickBlox SDK: the error a request fails with; not the real SDK.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}

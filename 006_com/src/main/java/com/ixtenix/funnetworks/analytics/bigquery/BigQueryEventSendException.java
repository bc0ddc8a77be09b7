package com.ixtenix.funnetworks.analytics.bigquery;

/**
 * A batch of events could not be sent to the backend.
 */
public class BigQueryEventSendException extends RuntimeException {

    public BigQueryEventSendException(Throwable cause) {
        super(cause);
    }
}

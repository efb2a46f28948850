/*
 * Holds the raw byte body that WebServiceClient.send uploads as the request.
 */
package com.lordenia.eshop.webservice;

public final class RequestPayload {

    public final byte[] data;

    public RequestPayload(byte[] data) {
        this.data = data;
    }

}

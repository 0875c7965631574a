/*
 * Declares the contract for sending a JSON request string to a URL and getting a String back, with
 * its own checked exception for when the service is unavailable.
 */
package com.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

public interface RemoteService {

    public String performRequest(String url, String eventRequestJSONString, boolean prune,
                                 SSLSocketFactory socketFactory) throws IOException, JSONException, ServiceUnavailableException;

    /**
     * Being checked, this must be handled by every caller of performRequest, alongside IOException
     * and JSONException.
     */
    public static class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}

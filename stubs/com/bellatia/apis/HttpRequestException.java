// Stand-in for the maker's HTTP library, which is not to be had: only what this project calls.
package com.bellatia.apis;

public class HttpRequestException extends Exception {
    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}

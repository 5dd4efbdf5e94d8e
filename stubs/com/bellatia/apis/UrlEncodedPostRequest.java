// Stand-in for the maker's HTTP library, which is not to be had: only what this project calls.
package com.bellatia.apis;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * A form-encoded HTTP POST.
 */
public class UrlEncodedPostRequest {
    private final String url;
    private final StringJoiner form = new StringJoiner("&");

    public UrlEncodedPostRequest(String url) {
        this.url = url;
    }

    /** A null value leaves the parameter out. */
    public void addParameter(String name, String value) {
        if (value != null) {
            form.add(URLEncoder.encode(name, StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * @return the reply body.
     * @throws HttpRequestException on an I/O failure or a status other than 2xx.
     */
    public String send() throws HttpRequestException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        HttpResponse<String> response;
        try {
            response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw new HttpRequestException("POST " + url + " failed", e);
        }
        if (response.statusCode() / 100 != 2) {
            throw new HttpRequestException("POST " + url + " gave status " + response.statusCode(), null);
        }
        return response.body();
    }
}

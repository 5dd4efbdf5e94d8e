package com.bellatia.recaptcha;

import com.bellatia.apis.HttpRequestException;
import com.bellatia.apis.UrlEncodedPostRequest;
import com.bellatia.json.JsonObject;
import com.bellatia.json.JsonParser;

/**
 * Server-side verification of Google reCAPTCHA tokens.
 *
 * After a form with a {@link ReCaptcha} element is submitted, use this class
 * to verify the token with Google's API.
 *
 * Usage:
 *     String token = request.getParameter(ReCaptcha.INPUT_NAME);
 *     ReCaptchaResponse response = ReCaptchaVerifier.getResponse(token);
 *     if (response.isSuccess() && response.getScore() >= 0.5) {
 *         // Valid submission
 *     }
 *
 * The secret key is taken from {@link ReCaptchaConfig#getSecretKey()}.
 */
public class ReCaptchaVerifier {
    private static final String VERIFY_URL = "https://www.google.com/recaptcha/api/siteverify";

    /**
     * Verify a reCAPTCHA token with the score threshold.
     *
     * @param token The token from the g-recaptcha-response form field.
     * @param scoreThreshold The minimum score to accept (e.g. 0.5).
     * @return true if verification successful and score meets threshold.
     * @throws HttpRequestException if verification fails
     */
    public static boolean verify(String token, double scoreThreshold) throws HttpRequestException {
        ReCaptchaResponse response = getResponse(token);
        // Inclusive comparison: a score of 0.5 passes a 0.5 threshold. An unsuccessful reply is
        // rejected whatever its score.
        return response.isSuccess() && response.getScore() >= scoreThreshold;
    }

    /**
     * Get the full verification response from Google.
     *
     * @param token The token from the g-recaptcha-response form field.
     * @return ReCaptchaResponse with success, score, action, etc.
     * @throws HttpRequestException if verification fails
     */
    public static ReCaptchaResponse getResponse(String token) throws HttpRequestException {
        // Each call makes one blocking POST to the verify endpoint, which the system property
        // bellatia.recaptcha.verifyUrl can point elsewhere.
        UrlEncodedPostRequest request = new UrlEncodedPostRequest(
                System.getProperty("bellatia.recaptcha.verifyUrl", VERIFY_URL));
        // Taken from global config at call time; sends the empty default if no secret was set.
        request.addParameter("secret", ReCaptchaConfig.getSecretKey());
        request.addParameter("response", token);

        // Failures from send propagate to the caller as HttpRequestException.
        String responseBody = request.send();

        // The cast requires the body to parse to a JSON object; any other JSON value throws
        // ClassCastException.
        JsonObject json = (JsonObject) JsonParser.parse(responseBody);
        return new ReCaptchaResponse(json);
    }
}

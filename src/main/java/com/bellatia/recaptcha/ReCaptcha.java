package com.bellatia.recaptcha;

import com.bellatia.apis.HttpRequestException;
import com.bellatia.html.elements.Div;
import com.bellatia.html.elements.Head;
import com.bellatia.html.elements.HiddenInput;
import com.bellatia.html.elements.JavaScript;

/**
 * A Google reCAPTCHA element that can be embedded in an HTML form.
 *
 * This element renders a reCAPTCHA that automatically runs in the background
 * without user interaction, and including a hidden token input for server-side
 * verification. Additionally it loads a script that refreshes the token.
 *
 * Usage:
 *     ReCaptcha captcha = new ReCaptcha("submit");
 *     form.addElement(captcha);
 *
 * An action can be specified for analytics grouping:
 *     ReCaptcha captcha = new ReCaptcha("login");
 *
 * It is recommended to provide the action parameter as to associate activity
 * with actions on the site:
 *     ReCaptcha captcha = new ReCaptcha("contact");
 *
 * Server-side verification must be performed using {@link #verify(String, double)} by
 * passing the submitted {@value #INPUT_NAME} parameter bound to this captcha.
 * */
public class ReCaptcha extends Div {
    /** The name of the hidden input containing the token */
    public static final String INPUT_NAME = "g-recaptcha-response";

    /**
     * Loaded into a script element inside each ReCaptcha, so the refresh logic travels with the
     * element rather than the page head.
     */
    private static final String SCRIPT_PATH = "/bellatia/recaptcha/recaptcha.js";

    private String action;
    private int refreshInterval;

    /**
     * Same defaults as the one-argument constructor: action "submit" and a 90000 ms refresh.
     */
    public ReCaptcha() {
        this.action = "submit";
        this.refreshInterval = 90000;
    }

    public ReCaptcha(String action) {
        this.action = action;
        this.refreshInterval = 90000;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Set the interval in milliseconds at which the token is refreshed.
     * Default is 90000 (1.5 minutes).
     *
     * @param milliseconds The refresh interval in milliseconds.
     */
    public void setRefreshInterval(int milliseconds) {
        // No range check is made. The value is only copied into the element's attributes during
        // initialize(), so changes after that point do not reach attributes already written.
        this.refreshInterval = milliseconds;
    }

    /**
     * Set the ReCaptcha site key (delegates to {@link ReCaptchaConfig}).
     *
     * @param siteKey The ReCaptcha site key provided by Google.
     */
    public void setSiteKey(String siteKey) {
        // Writes process-wide static state, so this changes the site key for every ReCaptcha
        // element and for later addScript calls, not just this instance.
        ReCaptchaConfig.setSiteKey(siteKey);
    }

    /**
     * Set the ReCaptcha secret key (delegates to {@link ReCaptchaConfig}).
     *
     * @param secretKey The ReCaptcha secret key provided by Google.
     */
    public void setSecretKey(String secretKey) {
        // Global like the site key, so every later verification in the process uses this secret.
        ReCaptchaConfig.setSecretKey(secretKey);
    }

    /**
     * Add the ReCaptcha script to the page head (delegates to {@link ReCaptchaConfig}).
     */
    public void addScript(Head head) {
        ReCaptchaConfig.addScript(head);
    }

    /**
     * Verify a ReCaptcha token from a form submission.
     *
     * Example:
     *     String token = request.getParameter(ReCaptcha.INPUT_NAME);
     *     boolean valid = captcha.verify(token, 0.5);
     *
     * @param token The token received from the form submission.
     * @param scoreThreshold The minimum score to accept (e.g. 0.5).
     * @return true if the token is valid and score meets the threshold.
     * @throws HttpRequestException if verification fails
     */
    public boolean verify(String token, double scoreThreshold) throws HttpRequestException {
        // Uses only the token and the global secret key; this element's action and interval play
        // no part.
        return ReCaptchaVerifier.verify(token, scoreThreshold);
    }

    /**
     * Get the full verification response from Google.
     *
     * @param token The token received from the form submission.
     * @return The verification response with success, score, action, etc.
     * @throws HttpRequestException if verification fails
     */
    public ReCaptchaResponse getVerificationResponse(String token) throws HttpRequestException {
        return ReCaptchaVerifier.getResponse(token);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Read when the element initializes, so the site key must be configured before then, or
        // the attribute carries the empty default.
        addAttribute("data-site-key", ReCaptchaConfig.getSiteKey());
        addAttribute("data-action", action);
        // Written as decimal text; for example, 90000 becomes "90000".
        addAttribute("data-refresh-interval", String.valueOf(refreshInterval));

        // Hidden input for the token
        HiddenInput tokenInput = new HiddenInput();
        // The server reads the token back with this exact name through
        // request.getParameter(INPUT_NAME).
        tokenInput.setName(INPUT_NAME);
        super.addElement(tokenInput);

        // JavaScript to execute reCAPTCHA and refresh the token
        JavaScript script = new JavaScript();
        script.setSrcCodeFromFile(SCRIPT_PATH);
        super.addElement(script);
    }
}

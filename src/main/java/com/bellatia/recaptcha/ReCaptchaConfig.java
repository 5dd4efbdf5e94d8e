package com.bellatia.recaptcha;

import com.bellatia.html.elements.Head;

/**
 * Central configuration for Google reCAPTCHA.
 *
 * Set the site key, secret key, and version once at application startup, then
 * use {@link #addScript(Head)} on each page that needs the reCAPTCHA script.
 *
 * Usage (typically in webapp initialization):
 *     ReCaptchaConfig.setSiteKey("your-site-key");
 *     ReCaptchaConfig.setSecretKey("your-secret-key");
 *
 * Usage (on each page with a form):
 *     ReCaptchaConfig.addScript(head);
 */
public class ReCaptchaConfig {
    /**
     * The site key is appended to this prefix unencoded, as the render query value.
     */
    private static final String V3_SCRIPT_BASE = "https://www.google.com/recaptcha/api.js?render=";

    /**
     * Static fields are shared by all pages and requests; set them once at startup before any page
     * renders or token is verified.
     */
    private static String siteKey = "";
    private static String secretKey = "";
    private static ReCaptchaVersion version = ReCaptchaVersion.V3;

    /**
     * Set the reCAPTCHA site key (public, embedded in HTML).
     *
     * @param siteKey The site key provided by Google.
     */
    public static void setSiteKey(String siteKey) {
        ReCaptchaConfig.siteKey = siteKey;
    }

    /**
     * Set the reCAPTCHA secret key (private, used for server-side verification).
     *
     * @param secretKey The secret key provided by Google.
     */
    public static void setSecretKey(String secretKey) {
        ReCaptchaConfig.secretKey = secretKey;
    }

    /**
     * Set the reCAPTCHA version. Defaults to V3.
     *
     * @param version The reCAPTCHA version to use.
     */
    public static void setVersion(ReCaptchaVersion version) {
        ReCaptchaConfig.version = version;
    }

    /**
     * @return The configured site key.
     */
    public static String getSiteKey() {
        return siteKey;
    }

    /**
     * @return The configured secret key.
     */
    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * @return The configured reCAPTCHA version.
     */
    public static ReCaptchaVersion getVersion() {
        return version;
    }

    /**
     * Add the reCAPTCHA script to the page head.
     *
     * @param head The page head to add the script to.
     */
    public static void addScript(Head head) {
        // Reads the site key at call time; for example, key "abc" yields ".../api.js?render=abc",
        // so set the key before building the head.
        head.addJavaScript(V3_SCRIPT_BASE + siteKey);
    }
}

/*
 * Holds the library release and the supported reCAPTCHA version as constant strings, and prints
 * each on its own line to standard output.
 */
package com.bellatia.recaptcha;

public class Version {
    public static final String release = "1.0.2";
    public static final String product = "3";

    public static void print() {
        System.out.println(String.format("Bellatia ReCaptchaLib Version %s", release));
        System.out.println(String.format("Supported reCAPTCHA Version %s", product));
    }
}

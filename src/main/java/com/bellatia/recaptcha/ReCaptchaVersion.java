package com.bellatia.recaptcha;

/**
 * The reCAPTCHA versions the library supports.
 */
public enum ReCaptchaVersion {
    V3
}

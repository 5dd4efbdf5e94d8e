/*
 * Configures the site and secret keys from the first two arguments, prints a head element with the
 * reCAPTCHA API script and a captcha rendered for action "contact", then verifies each further
 * argument as a token. For each token it prints the reply fields and whether the token passes at
 * threshold 0.5.
 */
package com.bellatia.recaptcha.example;

import com.bellatia.apis.HttpRequestException;
import com.bellatia.html.elements.Head;
import com.bellatia.recaptcha.ReCaptcha;
import com.bellatia.recaptcha.ReCaptchaConfig;
import com.bellatia.recaptcha.ReCaptchaResponse;
import com.bellatia.recaptcha.Version;

/**
 * A web application's part. Arguments: site key, secret key, then tokens as a form submits them
 * under {@link ReCaptcha#INPUT_NAME}.
 */
public class Example {
    public static void main(String[] args) throws HttpRequestException {
        Version.print();
        ReCaptchaConfig.setSiteKey(args[0]);
        ReCaptchaConfig.setSecretKey(args[1]);

        Head head = new Head();
        ReCaptchaConfig.addScript(head);
        System.out.println(head.render());
        ReCaptcha captcha = new ReCaptcha("contact");
        System.out.println(captcha.render());

        // Tokens start at index 2, so with only the two keys given nothing is verified.
        for (int i = 2; i < args.length; i++) {
            ReCaptchaResponse response = captcha.getVerificationResponse(args[i]);
            System.out.printf("%s: success=%s score=%s action=%s timestamp=%s hostname=%s verify(0.5)=%s%n",
                    args[i], response.isSuccess(), response.getScore(), response.getAction(),
                    response.getChallengeTimestamp(), response.getHostname(), captcha.verify(args[i], 0.5));
        }
    }
}

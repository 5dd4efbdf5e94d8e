package com.bellatia.recaptcha;

import com.bellatia.json.JsonObject;

/**
 * Represents a verification response from Google reCAPTCHA API.
 */
public class ReCaptchaResponse {
    /**
     * All fields are fixed at construction from a single JSON reply.
     */
    private final boolean success;
    private final double score;
    private final String action;
    private final String challengeTs;
    private final String hostname;

    public ReCaptchaResponse(JsonObject json) {
        this.success = json.getAsBoolean("success");
        // A reply without a score gets 0.0, so it fails any threshold above zero in
        // ReCaptchaVerifier.verify.
        this.score = json.containsKey("score") ? json.getAsDouble("score") : 0.0;
        this.action = json.getAsString("action");
        this.challengeTs = json.getAsString("challenge_ts");
        this.hostname = json.getAsString("hostname");
    }

    /**
     * @return true if the verification was successful.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return The score from 0.0 to 1.0, where higher is more likely human.
     */
    public double getScore() {
        return score;
    }

    /**
     * @return The action name specified when the token was generated.
     */
    public String getAction() {
        return action;
    }

    /**
     * @return The timestamp of the challenge.
     */
    public String getChallengeTimestamp() {
        return challengeTs;
    }

    /**
     * @return The hostname where the challenge was solved.
     */
    public String getHostname() {
        return hostname;
    }
}

package com.bellatia.recaptcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellatia.apis.HttpRequestException;
import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.time.Instant;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import siteverify.SiteVerifyServer;

class ReCaptchaVerifierTest {
    private static final String PROPERTY = "bellatia.recaptcha.verifyUrl";
    private static HttpServer server;
    private static String verifyUrl;
    private final ReCaptcha captcha = new ReCaptcha("contact");

    @BeforeAll
    static void startSiteVerify() throws Exception {
        // Each token spec reads token=score:action, and the server answers that token with that
        // score and action.
        server = SiteVerifyServer.start(0, "secret", "human=0.9:contact", "bot=0.1:contact", "edge=0.5:login");
        verifyUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/recaptcha/api/siteverify";
        System.setProperty(PROPERTY, verifyUrl);
    }

    @AfterAll
    static void stopSiteVerify() {
        server.stop(0);
        System.clearProperty(PROPERTY);
    }

    @BeforeEach
    void configure() {
        // Resets the secret that the wrong-secret test overwrites through ReCaptchaConfig, since
        // JUnit does not promise to run tests in source order.
        captcha.setSecretKey("secret");
    }

    @Test
    void verifyAcceptsScoresAtOrAboveThreshold() throws Exception {
        assertTrue(captcha.verify("human", 0.5));
        assertFalse(captcha.verify("bot", 0.5));
        // Score 0.5 at threshold 0.5 passes, so the comparison includes equality; the test expects
        // this even though edge's action is login, not contact.
        assertTrue(ReCaptchaVerifier.verify("edge", 0.5));
    }

    @Test
    void verifyRejectsWrongSecretAndEmptyToken() throws Exception {
        ReCaptchaResponse empty = ReCaptchaVerifier.getResponse("");
        assertFalse(empty.isSuccess());
        assertEquals(0.0, empty.getScore());
        // The reply has success false, so even threshold 0.0 fails.
        assertFalse(ReCaptchaVerifier.verify("", 0.0));

        ReCaptchaConfig.setSecretKey("wrong");
        assertFalse(ReCaptchaVerifier.verify("human", 0.5));
    }

    @Test
    void verificationResponseCarriesTheReply() throws Exception {
        ReCaptchaResponse response = captcha.getVerificationResponse("edge");
        assertTrue(response.isSuccess());
        assertEquals(0.5, response.getScore());
        assertEquals("login", response.getAction());
        Instant.parse(response.getChallengeTimestamp());
        assertEquals("127.0.0.1", response.getHostname());
    }

    @Test
    void unreachableVerifyAddressThrows() throws Exception {
        int port;
        // Binding and closing port 0 yields a port with no listener, so the POST is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(PROPERTY, "http://127.0.0.1:" + port + "/recaptcha/api/siteverify");
        try {
            assertThrows(HttpRequestException.class, () -> ReCaptchaVerifier.verify("human", 0.5));
        } finally {
            System.setProperty(PROPERTY, verifyUrl);
        }
    }
}

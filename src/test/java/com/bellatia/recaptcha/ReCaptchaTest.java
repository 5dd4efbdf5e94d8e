/*
 * Checks the HTML and script the library emits: the version banner on standard output, the API
 * script tag the config adds to a head, and the div ReCaptcha renders with its data attributes,
 * hidden input and inlined script. It also runs that script under node against fake browser and
 * grecaptcha objects. The render test relies on a site key set through one instance being seen by
 * another.
 */
package com.bellatia.recaptcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellatia.html.elements.Head;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class ReCaptchaTest {
    @Test
    void versionPrintsReleaseAndSupportedVersion() {
        // System.out is swapped for a buffer and restored in finally, so a throwing print cannot
        // leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            Version.print();
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped so the expected text holds whether println ends lines with
        // \n or \r\n.
        assertEquals("Bellatia ReCaptchaLib Version 1.0.2\nSupported reCAPTCHA Version 3\n",
                captured.toString().replace("\r", ""));
    }

    @Test
    void addScriptPutsApiScriptWithSiteKeyIntoHead() {
        ReCaptchaConfig.setSiteKey("head-key");
        Head head = new Head();
        ReCaptchaConfig.addScript(head);
        assertEquals("<head><script src=\"https://www.google.com/recaptcha/api.js?render=head-key\">"
                + "</script></head>", head.render());
    }

    @Test
    void renderedElementCarriesSettingsHiddenInputAndScript() throws Exception {
        String script;
        // The expected markup is built from the same classpath resource the element inlines, so
        // editing recaptcha.js does not break this assertion.
        try (InputStream in = getClass().getResourceAsStream("/bellatia/recaptcha/recaptcha.js")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ReCaptcha defaults = new ReCaptcha();
        defaults.setSiteKey("site-key");
        assertEquals("<div data-site-key=\"site-key\" data-action=\"submit\" data-refresh-interval=\"90000\">"
                + "<input type=\"hidden\" name=\"g-recaptcha-response\"><script>" + script + "</script></div>",
                defaults.render());

        // This instance never gets a site key of its own, yet the expected div carries "site-key"
        // set on defaults; setAction replaces the constructor's "login".
        ReCaptcha set = new ReCaptcha("login");
        set.setAction("contact");
        set.setRefreshInterval(30000);
        String html = set.render();
        assertTrue(html.startsWith(
                "<div data-site-key=\"site-key\" data-action=\"contact\" data-refresh-interval=\"30000\">"), html);
    }

    @Test
    void scriptWritesTokenOnLoadAndOnEveryRefresh() throws Exception {
        ReCaptcha captcha = new ReCaptcha();
        String html = captcha.render();
        String script = html.substring(html.indexOf("<script>") + 8, html.lastIndexOf("</script>"));
        // A browser's div, window and Google's grecaptcha, faked for node.
        String page = """
                const attrs = {'data-site-key': 'site', 'data-action': 'login', 'data-refresh-interval': '250'};
                const input = {value: ''};
                globalThis.document = {currentScript: {parentElement: {getAttribute: n => attrs[n],
                    querySelector: s => s === 'input[name="g-recaptcha-response"]' ? input : null}}};
                globalThis.window = {addEventListener: (e, f) => e === 'load' && setTimeout(f, 0)};
                let calls = 0;
                globalThis.grecaptcha = {ready: f => setTimeout(f, 0),
                    execute: (key, o) => Promise.resolve(key + '/' + o.action + '/' + ++calls)};
                """ + script + "\nsetTimeout(() => { console.log(input.value); process.exit(0); }, 400);";
        Path file = Files.createTempFile("recaptcha", ".js");
        Files.writeString(file, page);
        Process node = new ProcessBuilder("node", file.toString()).redirectErrorStream(true).start();
        String output = new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, node.waitFor(), output);
        // The fake execute numbers its calls, so "/2" means the token was written on load and then
        // replaced by exactly one refresh at the 250 ms interval before the 400 ms timer exits.
        assertEquals("site/login/2", output.trim());
    }
}

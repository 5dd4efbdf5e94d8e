// Stand-in for the maker's HTML framework, which is not to be had: only what this project calls.
package com.bellatia.html.elements;

public class Head extends Element {
    public Head() {
        super("head", false);
    }

    /** Adds {@code <script src="url"></script>}. */
    public void addJavaScript(String url) {
        JavaScript script = new JavaScript();
        script.addAttribute("src", url);
        addElement(script);
    }
}

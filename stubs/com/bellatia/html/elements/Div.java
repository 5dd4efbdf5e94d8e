// Stand-in for the maker's HTML framework, which is not to be had: only what this project calls.
package com.bellatia.html.elements;

public class Div extends Element {
    public Div() {
        super("div", false);
    }
}

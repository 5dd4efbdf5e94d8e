// Stand-in for the maker's HTML framework, which is not to be had: only what this project calls.
package com.bellatia.html.elements;

public class HiddenInput extends Element {
    public HiddenInput() {
        super("input", true);
        addAttribute("type", "hidden");
    }

    public void setName(String name) {
        addAttribute("name", name);
    }
}

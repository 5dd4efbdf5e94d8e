// Stand-in for the maker's HTML framework, which is not to be had: only what this project calls.
package com.bellatia.html.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element: a tag with attributes, then child elements or inline text.
 */
public class Element {
    private final String tag;
    private final boolean empty;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<Element> elements = new ArrayList<>();
    private String text = "";
    private boolean initialized;

    protected Element(String tag, boolean empty) {
        this.tag = tag;
        this.empty = empty;
    }

    /** Runs once, before the element first renders. */
    protected void initialize() {
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addElement(Element element) {
        elements.add(element);
    }

    protected void setText(String text) {
        this.text = text;
    }

    public String render() {
        if (!initialized) {
            initialized = true;
            initialize();
        }
        StringBuilder html = new StringBuilder("<").append(tag);
        attributes.forEach((name, value) -> html.append(' ').append(name).append("=\"")
                .append(value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                .append('"'));
        html.append('>');
        if (empty) {
            return html.toString();
        }
        html.append(text);
        elements.forEach(element -> html.append(element.render()));
        return html.append("</").append(tag).append('>').toString();
    }
}

/*
 * Builds a <style> element whose text gathers CSS rules, one per addRule call.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

class Style extends Element
{
    public Style()
    {
        super("style");
    }

    public StyleRule addRule(String selector, String value)
    {
        StyleRule result = new StyleRule(selector, value);
        // Only the text is added to the element; the returned rule is not a child node.
        this.addText(selector + " " + value);

        return result;
    }
}

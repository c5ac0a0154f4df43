/*
 * Event object that carries a View as its source, built only within this package; getView casts
 * the stored source back to View.
 */
package com.cylavan.events;

import com.cylavan.View;

import java.util.EventObject;

/**
 * View events.
 */
public final class ViewEvent extends EventObject {

    ViewEvent(
        View v
        )
    {
        super(v);
    }

    public View getView() {
        return (View) getSource();
    }

    public String toString()
    {
        View v = getView();
        return "ViewEvent(\"" + v.getName() + "\")";
    }

}

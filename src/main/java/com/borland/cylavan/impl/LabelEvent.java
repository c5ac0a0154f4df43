package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * The event source is always a Label, since the only constructor takes one, so the cast in
 * getLabel holds.
 */
public final class LabelEvent extends EventObject
    {
        /**
        * Default constructor, which sets the relevant data.
        * @param label The label associated with this event
        */
        LabelEvent (Label label)
        {
            super(label);
        }
        
        /**
        * Get the label associated with this event.
        */
        public Label getLabel()
        {
            return (Label)getSource();
        }
        
        public String toString ()
        {
            Label label = getLabel();
            StringBuffer sb = new StringBuffer();
            sb.append("LabelEvent(\"");
            sb.append(label.getName());
            sb.append("\")");
            return sb.toString();
        }
    }

/*
 * Abstract hooks to apply checkout options from an event and to give the EOL characters as text.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutEvent;

public abstract class CheckoutOptionsImpl
{
    protected abstract void setOptions(CheckoutEvent event);

    protected abstract String getEOLCharsString();
}

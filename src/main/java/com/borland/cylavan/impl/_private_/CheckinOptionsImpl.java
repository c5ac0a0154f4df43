package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinEvent;

/**
 *  This class defines the implementation to configure the client and the check-in options.
 */
public abstract class CheckinOptionsImpl {
    /**
     *  This function configures the check-in options from the CheckinEvent.
     */
    protected abstract void setOptions(CheckinEvent event);

}

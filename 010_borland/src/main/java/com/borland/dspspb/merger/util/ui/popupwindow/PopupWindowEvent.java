package com.borland.dspspb.merger.util.ui.popupwindow;

import java.util.EventObject;

/**
 * Event thrown by popup window when it is shown or hidden.
 * Event can be caused by the user or system.
 * <br>Event type describes which event did happen.
 * <br>Event modifier (user or system) describe initiator of cause of event.
 *
 */
public class PopupWindowEvent extends EventObject{

    /**
     * Types are plain values with WINDOW_SHOWN equal to 0, so compare them with ==, not as bit
     * masks.
     */
    public static final int WINDOW_SHOWN    = 0x00000000;
    public static final int WINDOW_CLOSED   = 0x00000001;

    /**
     * Distinct bits; hide passes exactly one of them.
     */
    public static final int USER_MODIFIER   = 0x00000001;
    public static final int SYSTEM_MODIFIER = 0x00000002;


    private int _type;

    private int _modifiers;

    /**
     * Creates new event. All parametrs are in this constructor,
     * because events should be fired synchronously.
     * @param popup            popup window that invokes event
     * @param type             integer specified one of default types
     * @param modifiers        <code>USER_MODIFIER</code> or <code>SYSTEM_MODIFIER</code>
     */
    public PopupWindowEvent(PopupWindow popup, int type, int modifiers){
        // The popup becomes the event source; getPopupWindow casts it back.
        super(popup);
        _type = type;
        _modifiers = modifiers;
    }

    public PopupWindow getPopupWindow() {
        return (PopupWindow)getSource();
    }

    /**
     * Type is integer specified one of 2 default types
     * @return <code>WINDOW_SHOWN</code> or <code>WINDOW_CLOSED</code>
     */
    public int getType(){
        return _type;
    }

    /**
     * Get the initiator of the event.
     * @return <code>USER_MODIFIER</code> or <code>SYSTEM_MODIFIER</code>
     */
    public int getModifiers(){
        return _modifiers;
    }

}

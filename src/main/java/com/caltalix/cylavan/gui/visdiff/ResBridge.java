/*
 * Builds a ButtonLook for a resource id from its action info, an optional shortcut and two
 * optional icons fetched under suffixed ids. It returns null when no action info exists for the
 * id.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.util.swing.ButtonLook;

import javax.swing.Icon;

public class ResBridge {
    public static String getString(String id) {
        return Res.getString(id);
    }

    public static ButtonLook getButtonLook(String idBase, Shortcut shortcut) {
        ActionInfo ai = Res.getActionInfo(idBase);
        if (ai == null) {
            // something is not right getting action info
            return null;
        }
        // now extract the icon information; a missing icon is left as null
        Icon icon = null;
        try {
            icon = Res.getIcon(idBase + "_icon");
        } catch (Throwable ignore) {
        }
        Icon selicon = null;
        try {
            // The selected-state icon is looked up under its own suffix, so the id "save" asks for
            // "save_selicon".
            selicon = Res.getIcon(idBase + "_selicon");
        } catch (Throwable ignore) {
        }
        return new ButtonLook(ai.getDisplayText(),
                ai.getToolTip(),
                mnemonicToChar(ai.getMnemonic()),
                ButtonFactory.shortcutToKeyStroke(shortcut),
                icon,
                selicon);
    }

    /**
     * Turns a mnemonic code into an uppercase letter, or char 0 when it is not a letter. For
     * example, 's' (115) becomes 'S', while '1' gives 0.
     */
    private static char mnemonicToChar(int mnemonic) {
        if (!validChar(mnemonic)) {
            return (char) 0;
        }
        return Character.toUpperCase((char) mnemonic);
    }

    /**
     * Only ASCII letters pass; digits and accented letters do not.
     */
    private static boolean validChar(int mnemonic) {
        return ((mnemonic >= 'a' && mnemonic <= 'z') || (mnemonic >= 'A' && mnemonic <= 'Z'));
    }

}

package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.NestedException;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.license.Licenses;
import com.caltalix.cylavan.gui.license.RegistrationDialog;

import java.awt.Component;
import java.io.IOException;

/**
 Contains utility methods for checking the state of CylaVan
 client licenses.
 */
public class LicenseUtils {
    /**
     * Static utilities only.
     */
    private LicenseUtils() {
    }

    /**
     Shows the license management dialog.
     @param parent - The parent window.
     */
    public static void showLicenseManager(Component parent) {
        // License data is read before the dialog opens; a read failure is rethrown with a
        // localized message.
        try {
            // gets the standard license data for this machine
            Licenses.getLicenses().startup();
            // forces display of the dialog even if no licenses exist
            Licenses.getLicenses().initForEval();

            // create the registering dialog
            RegistrationDialog dlg = RegistrationDialog.create(parent, Licenses.getLicenses());
            dlg.pack();
            dlg.show();
        } catch (IOException ioe) {
            throw new NestedException(Res.getString(Res.LICENSE_READ_ERR), ioe);
        }
    }

    /**
     Determines if the customer has a valid CylaVan client
     license and a valid license for the specified component.
     */
    public static boolean hasLicenseForComponent(Type type) {
        // A null type is reported as unlicensed without consulting the license data.
        if (type == null)
            return false;

        boolean bRet;
        // Any failure of the check, of any Throwable kind, is reported as false.
        try {
            verifyComponentLicense(type);
            bRet = true;
        } catch (Throwable t) {
            bRet = false;
        }

        return bRet;
    }

    /**
     Determines if the customer has a valid CylaVan client and license.
     */
    public static boolean hasClientLicense() {
        boolean bRet;

        // Any failure, including a license read error, is reported as false.
        try {
            verifyCanRunClient();
            bRet = true;
        } catch (Throwable t) {
            bRet = false;
        }

        return bRet;
    }

    /*
     * Checks for specified component and client licenses and throws
     * exception if either is not found.
     */
    static void verifyComponentLicense(Type type) {
        // must have general client license
        verifyCanRunClient();

        // must have specific component license
        ItemPropUtil.checkLicense(WrapUtils.unwrapType(type));
    }

    /*
     * Checks for client licenses and throws exception if
     * none is valid
     */
    static void verifyCanRunClient() {
        // License data is reread on every check.
        try {
            // gets the standard license data for this machine
            Licenses.getLicenses().startup();
        } catch (IOException ioe) {
            throw new NestedException(Res.getString(Res.LICENSE_READ_ERR), ioe);
        }

        // Beta expiry is checked before the client license, so an expired beta reports
        // BETA_EXPIRED_ERR even if no license exists.
        if (Licenses.hasBetaExpired()) {
            throw new RuntimeException(Res.getString(Res.BETA_EXPIRED_ERR));
        }
        if (!Licenses.getLicenses().canRunClient()) {
            throw new RuntimeException(Res.getString(Res.NO_LICENSE_ERR));
        }
    }

    /**
     Extends an evaluation license key using the specified eval key.
     @param key - The CylaVan eval key.
     */
    public static void extendEvaluation(String key) {
        // A read failure and an extension failure produce different messages.
        try {
            // gets the standard license data for this machine
            Licenses.getLicenses().startup();

        } catch (IOException ioe) {
            throw new NestedException(Res.getString(Res.LICENSE_READ_ERR), ioe);
        }

        try {
            Licenses.getLicenses().extendEval(key);
        } catch (IOException e) {
            throw new NestedException(Res.getString(Res.EXTENDING_KEY_ERR), e);
        }
    }

}

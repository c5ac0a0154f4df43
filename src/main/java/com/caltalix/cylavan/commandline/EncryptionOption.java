/*
 * Maps an algorithm name, ignoring case, to the matching EncryptionAlgorithm constant; RC4,
 * RC2_ECB, RC2_CBC and RC2_CFB are recognized, and any other text resolves to null.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;

class EncryptionOption extends Option {

    EncryptionOption(String name, boolean required) {
        super(name, required);
    }

    Object resolveValue(String value) {
        if (value.equalsIgnoreCase("RC4"))
            return EncryptionAlgorithm.RC4;
        else if (value.equalsIgnoreCase("RC2_ECB"))
            return EncryptionAlgorithm.RC2_ECB;
        else if (value.equalsIgnoreCase("RC2_CBC"))
            return EncryptionAlgorithm.RC2_CBC;
        else if (value.equalsIgnoreCase("RC2_CFB"))
            return EncryptionAlgorithm.RC2_CFB;
        else
            return null;
    }
}

/*
 * Converts between EncryptionAlgorithm values and the integer codes 0 to 4, in both directions.
 * The two methods must keep the same pairing, and any algorithm or code outside it raises
 * IllegalArgumentException with a message formatted from Res.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.EncryptionAlgorithm;

public class EncryptionLevel {
    /**
     * Compares by identity against each constant; a null alg reaches the final branch and fails on
     * toString with NullPointerException.
     */
    public static int getEncryptionAlgorithmCode(EncryptionAlgorithm alg) {
        if (alg == EncryptionAlgorithm.NULL) {
            return 0;
        } else if (alg == EncryptionAlgorithm.RC4) {
            return 1;
        } else if (alg == EncryptionAlgorithm.RC2_ECB) {
            return 2;
        } else if (alg == EncryptionAlgorithm.RC2_CBC) {
            return 3;
        } else if (alg == EncryptionAlgorithm.RC2_CFB) {
            return 4;
        } else {
            String name = alg.toString();
            String err = Res.formatKey(Res.ALG_NOT_SUPPORTED_FMT, new Object[]{name});
            throw new IllegalArgumentException(err);
        }
    }

    public static EncryptionAlgorithm getEncryptionAlgorithm(int code) {
        switch(code) {
            case 0:
                return EncryptionAlgorithm.NULL;
            case 1:
                return EncryptionAlgorithm.RC4;
            case 2:
                return EncryptionAlgorithm.RC2_ECB;
            case 3:
                return EncryptionAlgorithm.RC2_CBC;
            case 4:
                return EncryptionAlgorithm.RC2_CFB;
            default:
                // The code itself goes into the message, since there is no algorithm name to show.
                String name = "code=" + code;
                String err = Res.formatKey(Res.ALG_NOT_SUPPORTED_FMT, new Object[]{name});
                throw new IllegalArgumentException(err);
        }
    }
}

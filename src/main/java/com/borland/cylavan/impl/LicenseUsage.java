package com.borland.cylavan.impl;

/**
* LicenseUsage holds a formatted and an encrypted
* report of license usage.
*/
public final class LicenseUsage
    {
        private byte[] m_formatted;
        private byte[] m_encrypted;
        
        /**
         * Both arrays are kept and returned as passed, without copying, so a caller who changes
         * one changes this report.
         */
        LicenseUsage (byte[] formatted, byte[] encrypted)
        {
            m_formatted = formatted;
            m_encrypted = encrypted;
        }
        
        /**
        * Returns the formatted usage report.
        */
        public byte[] getFormattedReport()
        {
            return m_formatted;
        }
        
        /**
        * Returns the encrypted usage report.
        */
        public byte[] getEncryptedReport()
        {
            return m_encrypted;
        }
    }

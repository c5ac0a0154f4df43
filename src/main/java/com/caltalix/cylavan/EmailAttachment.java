package com.caltalix.cylavan;

/**
 * This object represents an individual attachment for an email message.
 */
@SuppressWarnings("deprecation")
public class EmailAttachment {
    protected com.borland.cylavan.impl.EmailAttachment m_wrap = null;

    public com.borland.cylavan.impl.EmailAttachment unwrap() {
        return this.m_wrap;
    }

    private EmailAttachment(com.borland.cylavan.impl.EmailAttachment attachment) {
        this.m_wrap = attachment;
    }

    static com.borland.cylavan.impl.EmailAttachment[] unwrap(EmailAttachment[] attachments) {
        // No null handling here: a null array or null element throws NullPointerException.
        com.borland.cylavan.impl.EmailAttachment[] unwrapped = new com.borland.cylavan.impl.EmailAttachment[attachments.length];
        for (int i = 0; i < attachments.length; i++) {
            unwrapped[i] = attachments[i].unwrap();
        }
        return unwrapped;
    }

    public static EmailAttachment wrap(com.borland.cylavan.impl.EmailAttachment attachment) {
        try {
            // A null attachment yields null; a non-null one gets a new wrapper that shares it.
            return attachment == null ? null : new EmailAttachment(attachment);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }


    /**
     * Construct a new attachment for an email message.
     *
     * @param file The file that will be attached
     * @param disposition The disposition of this attachment
     * @param mimeType The mime type for this attachment
     */
    public EmailAttachment(java.io.File file, String disposition, String mimeType) {
        try {
            // File, disposition and MIME type go to the implementation unchecked here; any runtime
            // exception it throws is rethrown via Server.wrap.
            this.m_wrap = new com.borland.cylavan.impl.EmailAttachment(file, disposition, mimeType);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the parameter is an EmailAttachment wrapping
     * an equal attachment.
     * 
     * @param obj The object being compared for equality
     */
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof EmailAttachment)) return false;
            // Equality and hashCode both delegate to the wrapped attachment, so they stay
            // consistent.
            return unwrap().equals(((EmailAttachment)obj).unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
    /* The hash code of the wrapped attachment. */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
}

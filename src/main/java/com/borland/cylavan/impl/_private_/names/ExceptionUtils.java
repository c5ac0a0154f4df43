package com.borland.cylavan.impl._private_.names;

/**
 * ExceptionUtils is a utility class that maps server exception names
 * and error codes to localized messages.
 */
public class ExceptionUtils
{
    private static final String SECURITY_EXCEPTION1 = "CStSecurityException"; //NOTRANS
    private static final String SECURITY_EXCEPTION2 = "SecurityException"; //NOTRANS

    /**
     * Returns null unless the name is one of the two security exception names and the code is
     * 10001 or 10002.
     */
    public static String getServerExceptionMessage(String exceptionName, int errorCode)
    {
        String retVal = null;

        // The constant is the receiver, so a null exceptionName gives false rather than a
        // NullPointerException.
        if (SECURITY_EXCEPTION1.equals(exceptionName) || SECURITY_EXCEPTION2.equals(exceptionName))
        {
            switch(errorCode)
            {
                case 10001: retVal = Res.getString(Res.SERVER_MSG_INVALID_USER_NAME); break;
                case 10002: retVal = Res.getString(Res.SERVER_MSG_INVALID_PASSWORD); break;
            }
        }

        return retVal;
    }
}

/*
 * Unchecked exception with a private constructor; both accessors return empty strings.
 */
package System;

public class Exception extends RuntimeException {
    private Exception() {}
    public String get_Message() { return ""; }
    public String get_StackTrace() { return ""; }
}

/*
 * Static string utilities. They read a string through an InputStream and back, compare and trim
 * with null tolerance, write bytes as digits, expand and collapse %name% placeholders against a
 * map, %XX-escape characters outside an allowed set, and encode and decode HTML entities. The
 * escaping methods share the hex table and the alphanumChar set. The HTML methods share two maps
 * and a tester string, all built once in a static initializer from one name-to-character table.
 */
package com.borland.dspspb.util.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class StringHelper {
    private StringHelper() {
    }

    /**
     * Presents a string as a stream: each char is returned as its int value, and -1 once the index
     * passes the end or the string is null.
     */
    public static class StringStream extends InputStream {
        public StringStream(String string) {
            myString = string;
            index = 0;
        }

        public int read() throws IOException {
            if (myString == null  ||  index >= myString.length())
                return -1;  // End of stream

            return myString.charAt(index++);
        }

        /**
         * The string to access as inputStream.
         */
        private String    myString;

        /**
         * The current index.
         */
        private int   index;
    }

    /**
     * Each value read is cast to char. An exception while reading ends the loop and returns what
     * was read so far; a null stream gives null.
     */
    public static String convert2String(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();

        try {
            int ch;
            while ((ch = inputStream.read()) != -1) {
                buffer.append((char)ch);
            }
        } catch (Exception ex) {}

        return buffer.toString();
    }

    /**
     * The zero-length prototype lets Collection.toArray allocate a String[] of the right size; an
     * element that is not a String raises ArrayStoreException.
     */
    static private final String[] arrayPrototype = new String[0];
    public static final String defaultQuoteStart = "%";
    public static final String defaultQuoteFinish = "%";

    public static String[] toArray(Collection collection) {
        return (String[]) collection.toArray(arrayPrototype);
    }

    public static boolean notEqual(String one, String second) {
        // Null-tolerant: (null, null) gives false, while (null, "a") and ("a", null) both give
        // true.
        return one != second && (one == null || !one.equals(second));
    }

    public static boolean isEmpty(String string) {
        return string == null || "".equals(string);
    }

    public static String concat(int value, String string) {
        return new StringBuffer().append((char)value).append(string).toString();
    }

    public static boolean isSeparator(char c) {
        // Character.isSpaceChar covers Unicode space, line and paragraph separators but not '\t'
        // or '\n', so '\r' is added by hand.
        return c == '\r' || Character.isSpaceChar(c);
    }

    /**
     * True when the inclusive span index1..index2 has a separator or the string edge on each side;
     * an index2 at or past the last character counts as the end.
     */
    public static boolean isDelimitedBySeparator(String string, int index1, int index2) {
        return (index1 ==  0 || isSeparator(string.charAt(index1 - 1))) &&
        (index2 >= string.length() - 1 || isSeparator(string.charAt(index2 + 1)));
    }

    /**
     * Produces a head of a string.
     * Interpretation of word 'head' is place inside the 'string' to a first string delimited with 'delimeter'.
     */
    public static String head(String string, String delim) {
        // StringTokenizer skips leading delimiters, so head(",,a,b", ",") gives "a"; a string made
        // only of delimiters is returned unchanged.
        StringTokenizer tokenizer = new StringTokenizer(string, delim);
        if (tokenizer.hasMoreTokens())
            return tokenizer.nextToken();
        return string;
    }

    public static String trim(String string) {
        if (!StringHelper.isEmpty(string))
            return string.trim();
        return string;
    }

    /**
     * Produces a string trimmed of all leading and trailing occurrences of <i>charToRemove</i>
     * @param charToRemove the char to remove from the string head and tail
     */
    public static String trimChar(String string, char charToRemove) {
        return trimChar(string, charToRemove, 0, 0);
    }

    /**
     * Produces a string trimmed of leading and trailing occurrences of <i>charToRemove</i>
     * @param charToRemove the char to remove from the string head and tail
     * @param keepAtHead how many <i>charToRemove</i> need to be kept at the string head
     * @param keepAtTail how many <i>charToRemove</i> need to be kept at the string tail
     */
    public static String trimChar(String string, char charToRemove, int keepAtHead, int keepAtTail) {
        // Scans back from the end, then forward from the start, moving each cut inward by the kept
        // count. Example "xxabxxx", 'x', keepAtHead 1, keepAtTail 2: the tail scan stops at 'b'
        // (index 3), and 3 + 2 = 5 gives "xxabxx". The head scan stops at 2, and 2 - 1 = 1 gives
        // "xabxx".
        if (!StringHelper.isEmpty(string)) {

            int i;
            boolean hasBody = false; // string consist of <i>charToRemove</i> only
            for (i = string.length() - 1; i >= 0 && string.charAt(i) == charToRemove; i--) ;

            hasBody = i >= 0;
            // With no body, only the tail cut runs and keeps max(keepAtHead, keepAtTail)
            // characters: "xxxx" with keepAtHead 2 and keepAtTail 0 gives "xx".
            if (!hasBody && keepAtTail < keepAtHead) // there is no body, guarantee equivalence of keepAtTail and keepAtHead
                keepAtTail = keepAtHead;
            i += keepAtTail;

            if (i < string.length() - 1)
                // remove tail
                string = string.substring(0, i + 1);
            if (!hasBody) return string;

            for (i = 0; i < string.length() && string.charAt(i) == charToRemove; i++) ;

            i -= keepAtHead;
            if (i > 0)
                // remove head
                string = string.substring(i);
        }
        return string;
    }

    public static String[] splitString(String string, String delimiter) { // to do remove it
        String[] resultingStrings = new String[2]; // head, tail
        StringTokenizer tokenizer = new StringTokenizer(string);
        String token; // identifier token
        resultingStrings[0] = string;

        // After the first token the delimiter set becomes empty, so the next token is the whole
        // rest of the string, leading delimiter included: "a.b.c" with "." gives {"a", ".b.c"}.
        // With no token at all, slot 0 keeps the input and slot 1 stays null.
        for (int i = 0; tokenizer.hasMoreTokens(); delimiter = "", i++) {
            token = tokenizer.nextToken(delimiter);
            resultingStrings[i] = token;
        }
        return resultingStrings;
    }

    /**
     * Converts an byte array to a string.
     */
    public static String convert2String(byte[] source, int radix) {
        return convert2String(source, 0, source.length, radix);
    }

    /**
     * Converts an byte array to a string.
     */
    public static String convert2String(byte[] source, int off, int len, int radix) {
        StringBuffer buffer = new StringBuffer();

        // Output stops at the array end even when off + len reaches past it; a leading '0' is
        // added only when a byte gives a single digit.
        int stop = Math.min(source.length, off + len);
        while (off < stop) {
            // Bytes are read unsigned and Integer.toString uses lower case: in radix 16, 0x0A gives
            // "0a" and 0xFF gives "ff".
            String value = Integer.toString(source[off++] & 0xFF, radix);
            if (value.length() == 1) {
                buffer.append('0');
            }
            buffer.append(value);
        }

        return buffer.toString();
    }

    /**
     * Collects printed output in a ByteArrayOutputStream; getPrintedString decodes it with the
     * platform default charset. The constructor is package-private, so other packages obtain an
     * instance through getPrintStream.
     */
    static public class PrintStream extends java.io.PrintStream {
        PrintStream() {
            super(new ByteArrayOutputStream());
        }
        public String getPrintedString() {
            return out.toString();
        }
    }
    static public PrintStream getPrintStream() {
        return new PrintStream();
    }

    /**
     * Wrapper to decodeName(String name, Map context, String quoteStart, String quoteFinish).
     * Use '%' for <i>quoteStart</i> and <i>quoteFinish</i>
     */
    static public String decodeName(String name, Map context) throws Exception {
        return decodeName(name, context, "%", "%");
    }

    /**
     * Substitutes names in the <i>context</i> encountered in the <i>name</i> with <i>quoteStart</i> <i>"nameFromContext"</i> <i>quoteFinish</i>
     * Searching for enclosing <i>quoteFinish</i> started from the position of <i>quoteStart</i>
     * @see com.borland.dspspb.util.helpers.StringHelper#encodeName(String name, Map context, String quoteStart, String quoteFinish)
     */
    static public String decodeName(String name, Map context, String quoteStart, String quoteFinish) throws Exception {
        return decodeName(name, context, quoteStart, quoteFinish, null);
    }

    /**
     * Replaces each quoteStart key quoteFinish with context.get(key), which is itself expanded
     * recursively. With {A: "x%B%y", B: "1"}, "pre%A%post" copies "pre", expands A to "x1y" and
     * appends "post", giving "prex1ypost". An empty context returns name untouched, even if it
     * holds markers.
     */
    static public String decodeName(String name, Map context, String quoteStart, String quoteFinish, Collection usedDecodings) throws Exception {
        if (context.size() == 0)
            return name;

        StringBuffer accumulator = null;

        int index = 0;
        int startIndex;
        int stopIndex;

        String decodedName;
        while (index < name.length() && (startIndex = name.indexOf(quoteStart, index)) != -1) {
            if (accumulator == null)
                accumulator = new StringBuffer();
            if (startIndex - index > 0) {
                accumulator.append(name.substring(index, startIndex));
            }

            stopIndex = name.indexOf(quoteFinish, startIndex + 1);
            // The key starts one character after startIndex, which fits a one-character
            // quoteStart. A missing closing quote and an unknown key raise the same exception.
            if (stopIndex == -1 || (decodedName = (String) context.get(name.substring(startIndex + 1, stopIndex))) == null)
                throw new Exception("Not found enclosing " + quoteFinish + " in: " + name);

            decodedName = decodeName(decodedName, context, quoteStart, quoteFinish, usedDecodings);
            accumulator.append(decodedName);

            index = stopIndex + 1;
        }
        if (index > 0 && index < name.length()) {
            accumulator.append(name.substring(index));
        }
        return accumulator == null ? name : accumulator.toString();
    }

    /**
     * Wrapper to encodeName(String name, Map context, String quoteStart, String quoteFinish).
     * Use '%' for <i>quoteStart</i> and <i>quoteFinish</i>
     */
    static public String encodeName(String name, Map context) throws Exception {
        return encodeName(name, context, "%", "%");
    }

    /**
     * Substitutes names of the <i>context</i> encountered in the <i>name</i> with <i>quoteStart</i> "nameFromContext" <i>quoteFinish</i>
     * @see com.borland.dspspb.util.helpers.StringHelper#decodeName(String name, Map context, String quoteStart, String quoteFinish)
     */
    static public String encodeName(String name, Map context, String quoteStart, String quoteFinish) throws Exception {
        return encodeName(name, context, quoteStart, quoteFinish, null);
    }

    /**
     * Wraps matched text in quoteStart and quoteFinish around that text's map value, so here the
     * map runs from text to name, the reverse of decodeName. Each pass takes keys in map iteration
     * order and replaces at most one match per key, searching only after the previous match. The
     * result is encoded again until a pass finds nothing: with {"C:/work": "ROOT"}, "C:/work/src"
     * becomes "%ROOT%/src", and the next pass returns it unchanged.
     */
    static public String encodeName(String name, Map context, String quoteStart, String quoteFinish, Collection usedEncodings) throws Exception {
        if (context.size() == 0)
            return name;

        String encodedName = null;
        StringBuffer accumulator = null;

        int entryIndex = 0;
        int newIndex;
        String encodingKey;

        Iterator iterator = context.keySet().iterator();

        while (entryIndex < name.length() && iterator.hasNext()) {
            encodingKey = (String) iterator.next();
            newIndex = name.indexOf(encodingKey, entryIndex);
            // A key that is not found leaves entryIndex where it was, so the next key is searched
            // from the same place.
            if (newIndex != -1) {
                if (entryIndex != newIndex) {
                    if (accumulator == null)
                        accumulator = new StringBuffer();
                    accumulator.append(name.substring(entryIndex, newIndex));
                }
                // calculate new search index
                entryIndex = newIndex + encodingKey.length();
                encodedName = (String) context.get(encodingKey);
                if (accumulator == null)
                    accumulator = new StringBuffer();
                accumulator.append(quoteStart).append(encodedName).append(quoteFinish);
            }
        }

        if (entryIndex > 0 && entryIndex < name.length()) {
            accumulator.append(name.substring(entryIndex));
        }
        return (accumulator == null ? name : encodeName(accumulator.toString(), context, quoteStart, quoteFinish, usedEncodings));
    }

    static public String escapeFriendly(String string) {
        return escapeFriendly(string, alphanumChar);
    }

    /**
     * Behaves like escape, except that a disallowed character above 255 yields null instead of an
     * exception.
     */
    static public String escapeFriendly(String string, BitSet allowedChar) {
        try {
            return escape(string, allowedChar);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     *  Escapes non-alphanumeric characters as %XX sequences
     * @param string
     * @return              The String parameters non-alphanumeric characters escaped
     */
    static public String escape(String string) throws ParseException {
        return escape(string, alphanumChar);
    }

    /**
     * Disallowed characters are counted first so the result array is sized exactly, since each one
     * grows from one char to three. BitSet.get is false for bits never set, so with alphanumChar
     * every character outside 0-9, A-Z and a-z is escaped.
     */
    static public String escape(String string, BitSet allowedChar) throws ParseException {
        if (string == null) return null;

        int  cnt = 0;
        char[] buf = string.toCharArray();

        //count number of illegal chars
        for (int idx = 0; idx < buf.length; idx++)
            if (!allowedChar.get(buf[idx]))
                cnt++;
        //quick exit
        if (cnt == 0) return string;
        //create escaped string
        char[] res = new char[buf.length + 2 * cnt];
        int   pos = 0;
        for (int idx = 0 ; idx < buf.length; idx++, pos++) {
            if (allowedChar.get(buf[idx])) {
                res[pos] = buf[idx];
            } else {
                if (buf[idx] > 255) throw new ParseException(string.substring(idx, idx + 1) + " can't handle non 8bit char", idx);
                // Writes '%' and two upper-case hex digits, high nibble first, so ' ' (0x20)
                // becomes "%20". pos ends on the last digit, and the loop's pos++ moves past it.
                res[pos++] = '%';
                res[pos++] = hex[(buf[idx] >> 4) & 15];
                res[pos]   = hex[ buf[idx]       & 15];
            }
        }
        return new String(res);
    }

    public static String unescapeFriendly(String string) {
        try {
            // Passing true means a bad escape does not raise ParseException here.
            return unescape(string, true);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     *  Replaces %-escape sequences
     * @param string
     * @return      The String with %-escape sequences replaced
     */
    public static String unescape(String string) throws ParseException {
        return unescape(string, false);
    }

    /**
     * Each '%' consumes the next two characters as hex and yields one character, so "a%20b" gives
     * "a b". The result is cut to the chars actually written.
     */
    public static String unescape(String string, boolean ignoreException) throws ParseException {
        if (string == null || string.indexOf('%') == -1)
            return string; //quick exit

        char[] buf = string.toCharArray();
        char[] res = new char[buf.length];
        int   didx = 0;

        for (int sidx = 0; sidx < buf.length; sidx++, didx++) {
            if (buf[sidx] != '%')
                res[didx] = buf[sidx];
            else {
                try {
                    int ch = Integer.parseInt(string.substring(sidx + 1, sidx + 3), 16);
                    // parseInt accepts a sign, so "%-1" parses to -1; this line makes it fail like
                    // any non-hex pair.
                    if (ch < 0) throw new NumberFormatException();
                    res[didx] = (char)ch;
                } catch (NumberFormatException ex) {
                    // When the error is ignored, the output slot keeps the char value 0 and the
                    // two characters after '%' are still skipped.
                    if (!ignoreException) throw new ParseException(string.substring(sidx, sidx + 3) + " is a non integer code", sidx);
                }
                sidx += 2;
            }
        }

        return new String(res, 0, didx);
    }

    /** conversion table for ints to hex */
    private static final char[] hex =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * bit-vector of the chars that are left unescaped.
     */
    public static BitSet alphanumChar;

    static {
        // Default allowed set for the one-argument escape forms. It is public and not final, so a
        // change affects every caller of those forms.
        alphanumChar = new BitSet(128);

        for (int ch = '0'; ch <= '9'; ch++) alphanumChar.set(ch);
        for (int ch = 'A'; ch <= 'Z'; ch++) alphanumChar.set(ch);
        for (int ch = 'a'; ch <= 'z'; ch++) alphanumChar.set(ch);
    }

    private static HashMap htmlSpecials2Decimal;
    private static HashMap decimals2HtmlSpecial;
    /**
     * Concatenation of every entity character, so a single indexOf tells htmlEncode whether a char
     * has a named entity.
     */
    private static String decimals2HtmlSpecialTester;

    static {
        // Maps each entity name to its one-character string. The loop below builds the reverse map
        // and the tester from the same entries, so an entry added here serves both encoding and
        // decoding.
        htmlSpecials2Decimal = new HashMap();
        decimals2HtmlSpecial = new HashMap();

        htmlSpecials2Decimal.put("nbsp", " ");
        htmlSpecials2Decimal.put("copy", "\u00a9");
        htmlSpecials2Decimal.put("reg", "\u00ae");
        htmlSpecials2Decimal.put("para", "\u00b6");
        htmlSpecials2Decimal.put("quot", "\"");
        htmlSpecials2Decimal.put("amp", "&");
        htmlSpecials2Decimal.put("lt", "<");
        htmlSpecials2Decimal.put("gt", ">");
        htmlSpecials2Decimal.put("euro", "\u20ac");

        StringBuffer accumulator = new StringBuffer();
        for (Iterator i = htmlSpecials2Decimal.entrySet().iterator(); i.hasNext();) {
            Map.Entry pair = (Map.Entry)i.next();
            decimals2HtmlSpecial.put(pair.getValue(), pair.getKey());
            accumulator.append(pair.getValue());
        }
        decimals2HtmlSpecialTester = accumulator.toString();
    }

    /**
     * Decodes the text between '&' and ';'. It returns char 65535 when that text is neither a
     * decimal reference nor a known name; names must match case exactly.
     */
    private static char html2java(String s, int startIndex, int endIndex) {
        char result = (char) 65535;
        if (s.charAt(startIndex) == '#'){
            int code = 0;
            try{
                // Only decimal references: "&#169;" decodes, "&#xA9;" does not. Larger codes are
                // cut to 16 bits.
                code = Integer.parseInt(s.substring(startIndex + 1, endIndex));
                result = (char)code;
            }catch (NumberFormatException nfe) {}
        }else{
            s = (String)htmlSpecials2Decimal.get(s.substring(startIndex, endIndex));
            if (s != null){
                result = s.charAt(0);
            }
        }
        return result;
    }

    public static String htmlDecode(String s){
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Scans to the first ';' after the '&'. If the text between is recognised, i jumps to
            // the ';' and the decoded char stands for the whole entity; otherwise the '&' is kept
            // and scanning resumes after it. So "a&lt;b" gives "a<b", while "&foo;" stays as it
            // is.
            if (c == '&'){
                for (int j = i+1; j < s.length(); j++) {
                    char c2 = s.charAt(j);
                    if (c2 == ';'){
                        c2 = html2java(s, i+1, j);
                        if (c2 != (char) 65535){
                            i = j;
                            c = c2;
                        }
                        break;
                    }
                }
            }
            result.append(c);
        }
        return result.toString();
    }

    public static String htmlEncode(String s){
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Chars with a named entity become &name;. Other chars above 0xff become decimal
            // references, so U+2122 gives "&#8482;". Chars up to 0xff without a name pass through
            // unchanged.
            if (decimals2HtmlSpecialTester.indexOf(c) != -1){
                result.append('&');
                result.append((String)decimals2HtmlSpecial.get(s.substring(i, i+1)));
                result.append(';');
            }else if (c > 0xff){
                result.append('&');
                result.append('#');
                result.append(Integer.toString(c));
                result.append(';');
            }else
                result.append(c);
        }
        return result.toString();
    }
}

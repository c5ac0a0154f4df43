package com.borland.cylavan.gui.model;

/**
 * This class handles the generation of file names that map to win32 file names
 */
public class Win32FileNameUtils
{
    /**
     *  Table of runs of characters containing offsets to perform.
     *  Runs are lower to upper, thus offset = A - a, or -32
     *  Entries contain switch run boundaries, [start, end), and offset 
     */
    static final int[][] uc_run_table = {
                                             { 0x0061, 0x007B, -32},
                                             { 0x0451, 0x045D, -80},
                                             { 0x1F70, 0x1F72,  74},
                                             { 0x00E0, 0x00F7, -32},
                                             { 0x045E, 0x0460, -80},
                                             { 0x1F72, 0x1F76,  86},
                                             { 0x00F8, 0x00FF, -32},
                                             { 0x0561, 0x0587, -48},
                                             { 0x1F76, 0x1F78, 100},
                                             {  598,    600, -205},
                                             { 0x1F00, 0x1F08,   8},
                                             { 0x1F78, 0x1F7A, 128},
                                             {  650,    652, -217},
                                             { 0x1F10, 0x1F16,   8},
                                             { 0x1F7A, 0x1F7C, 112},
                                             {  940,    941, -38},
                                             { 0x1F20, 0x1F28,   8},
                                             { 0x1F7C, 0x1F7E, 126},
                                             {  941,    944, -37},
                                             { 0x1F30, 0x1F38,   8},
                                             { 0x1FB0, 0x1FB2,   8},
                                             {  945,    962, -32},
                                             { 0x1F40, 0x1F46,   8},
                                             { 0x1FD0, 0x1FD2,   8},
                                             {  962,    963, -31},
                                             { 0x1F51, 0x1F52,   8},
                                             { 0x1FE0, 0x1FE2,   8},
                                             {  963,    972, -32},
                                             { 0x1F53, 0x1F54,   8},
                                             { 0x1FE5, 0x1FE6,   7},
                                             {  972,    973, -64},
                                             { 0x1F55, 0x1F56,   8},
                                             { 0x2170, 0x2180, -16},
                                             {  973,    975, -63},
                                             { 0x1F57, 0x1F58,   8},
                                             { 0x24D0, 0x24EA, -26},
                                             { 0x0430, 0x0450, -32},
                                             { 0x1F60, 0x1F68,   8},
                                             { 0xFF41, 0xFF5B, -32}
                                         };

    /**
     *  Table of duplicate runs, step by 2
     */
    static final char[][] uc_dup_table =
        {
            { 0x0100, 0x012F },
            { 0x01A0, 0x01A6 },
            { 0x03E2, 0x03EF },
            { 0x04CB, 0x04CC },

            { 0x0132, 0x0137 },
            { 0x01B3, 0x01B7 },
            { 0x0460, 0x0481 },
            { 0x04D0, 0x04EB },

            { 0x0139, 0x0149 },
            { 0x01CD, 0x01DD },
            { 0x0490, 0x04BF },
            { 0x04EE, 0x04F5 },

            { 0x014A, 0x0178 },
            { 0x01DE, 0x01EF },
            { 0x04BF, 0x04BF },
            { 0x04F8, 0x04F9 },

            { 0x0179, 0x017E },
            { 0x01F4, 0x01F5 },
            { 0x04C1, 0x04C4 },
            { 0x1E00, 0x1E95 },

            { 0x018B, 0x018B },
            { 0x01FA, 0x0218 },
            { 0x04C7, 0x04C8 },
            { 0x1EA0, 0x1EF9 }
        };

    /**
     *  Table of word indices and indirect casing values
     */
    static final char[][] uc_word_table =
        {
            { 0x00FF, 0x0178 },
            { 0x01AD, 0x01AC },
            { 0x01F3, 0x01F1 },
            { 0x0269, 0x0196 },

            { 0x0183, 0x0182 },
            { 0x01B0, 0x01AF },
            { 0x0253, 0x0181 },
            { 0x026F, 0x019C },
                    
            { 0x0185, 0x0184 },
            { 0x01B9, 0x01B8 },
            { 0x0254, 0x0186 },
            { 0x0272, 0x019D },
                    
            { 0x0188, 0x0187 },
            { 0x01BD, 0x01BC },
            { 0x0259, 0x018F },
            { 0x0275, 0x019F },
                    
            { 0x018C, 0x018B },
            { 0x01C6, 0x01C4 },
            { 0x025B, 0x0190 },
            { 0x0283, 0x01A9 },
                    
            { 0x0192, 0x0191 },
            { 0x01C9, 0x01C7 },
            { 0x0260, 0x0193 },
            { 0x0288, 0x01AE },
                    
            { 0x0199, 0x0198 },
            { 0x01CC, 0x01CA },
            { 0x0263, 0x0194 },
            { 0x0292, 0x01B7 },
                    
            { 0x01A8, 0x01A7 },
            { 0x01DD, 0x018E },
            { 0x0268, 0x0197 },
        };

    /**
     * size of the uppercase lookup table, one entry per char value
     */
    private static final int uppercase_table_size = 65536;

    /**
     * the uppercase mapping for every char value
     */
    private static final char[] uppercase_lookup_table = createUpperCaseLookupTable();

    /**
    * Creates the uppercase lookup table at runtime from the run, duplicate
    * and word tables above.
    */
    public static char[] createUpperCaseLookupTable() {
        // Order matters. Runs shift whole ranges, duplicate pairs then decrement the current
        // value, and word entries are applied last as absolute values that override both.
        final char[] all_uc = new char[uppercase_table_size];
        for (int ii = 0; ii < uppercase_table_size; ii++)
        {
            // Every char value starts by mapping to itself, so chars not listed in any table are
            // left unchanged.
            all_uc[ii] = (char)ii;
        }

        for (int ii = 0, jj; ii < uc_run_table.length; ii++)
        {
            // A run {s, e, k} adds k to every char from s up to e-1. For example, with {0x61,
            // 0x7B, -32}, 0x61 maps to 0x41.
            for (jj = uc_run_table[ii][0]; jj < uc_run_table[ii][1]; jj++)
            {
                all_uc[jj] += uc_run_table[ii][2];
            }
        }

        for (int ii = 0, jj; ii < uc_dup_table.length; ii++)
        {
            // For each pair starting at s, the chars s+1, s+3, ... map one below their current
            // value. For example, {0x100, 0x12F} makes 0x101 map to 0x100. When start equals end,
            // nothing changes.
            for (jj = uc_dup_table[ii][0]; jj < uc_dup_table[ii][1]; jj += 2)
            {
                all_uc[jj + 1]--;
            }
        }

        for (int ii = 0; ii < uc_word_table.length; ii++)
        {
            all_uc[uc_word_table[ii][0]] = uc_word_table[ii][1];
        }
        
        return all_uc;
    }

    static public char toUpperCase(char uc)
    {
        // Any char is a valid index, since the table has 65536 entries.
        return uppercase_lookup_table[uc];
    }

    /**
     * Create a string that traverses the file system in a "path1/../path2/path3" style.
     *  
     * Given a name, this returns a canonical string which is equivalent as a 
     * path to the input string.  The input string may contain any sequence of 
     * "path/../path" strings or any sequence of "path/./" sub-strings.
     * 
     * * Slashes are converted into backslashes
     * * The result is converted to upper case
     */
    static public String getWin32CanonicalPath(String aPathName)
    {
        char chBSlash = '\\';
        char chDOT = '.';
        char chNULL = '\0';
        // The extra slot stays '\0' and acts as the terminator for every scan. Processing also
        // stops early at any '\0' inside the input.
        char name[] = new char[aPathName.length() + 1];
        aPathName.getChars(0, aPathName.length(), name, 0);

        // Convert all slashes into backslashes
        if (chBSlash != chNULL)
        {
            for (int l = 0; name[l] != chNULL; l++)
            {
                if (name[l] == '\\' || name[l] == '/')
                {
                    name[l] = chBSlash;
                }
            }
        }

        int l, w;

        // Replace all repetitive sequences of slashes, except at the very beginning.
        for (l = 0, w = 0; name[l] != chNULL; )
        {
            // The first two chars are always copied, so a leading pair of slashes is kept. For
            // example, "//srv//x" becomes "\\srv\x" and "a//b" becomes "a\b".
            if (w <= 1 || chBSlash != name[w-1] || chBSlash != name[l])
            {
                name[w++] = name[l++];
            }
            else
            {
                l++;
            }
        }
        name[w] = chNULL;

        // Remove dot back slash sequences (.\) at the start of a path element.
        for (l = 0, w = 0; name[l] != chNULL; )
        {
            // ".\" is dropped only at the start or right after a backslash. For example, "a\.\b"
            // becomes "a\b", but "a.\b" is kept. Reading name[l+1] stays in bounds because of the
            // terminator slot.
            if (chDOT != name[l] || chBSlash != name[l+1] || (l != 0 && chBSlash != name[l-1]))
            {
                name[w++] = name[l++];
            }
            else
            {
                l += 2;
            }
        }

        // Remove back slash, dot sequences from the ending.
        l = 0;
        // A lone "." becomes empty. A trailing "\." loses only the dot, and the backslash left
        // behind is removed further down.
        if (w == 1 && chDOT == name[l])
        {
            w--;
        }
        else if (w > 1 && chDOT == name[w-1] && chBSlash == name[w-2])
        {
            w--;
        }
        name[w] = chNULL;

        // Collapse "dir\..\" sequences.
        for (l = 0; name[l] != chNULL; )
        {
            // Short-circuiting keeps l+1 and l+2 in bounds. A ".." counts only as a whole path
            // element.
            if (chDOT != name[l] || chDOT != name[l+1] || chBSlash != name[l+2] || !(l == 0 || chBSlash == name[l-1]))
            {
                l++;
            }
            else
            {
                // m points just past "..\", at the rest of the path.
                int n, m = l + 3;

                // Step back to the start of the previous directory
                l -= 2;
                if (l >= 0)
                {
                    // Keep the root of a drive, e.g. "C:\"
                    if (l == 1 && ':' == name[l] && chBSlash == name[l+1])
                    {
                        // "C:\..\x" becomes "C:\x", so the drive root is never removed.
                        l += 2;
                    }
                    else
                    {
                        for (; l >= 0 && chBSlash != name[l]; l--)
                        {
                            ; // Do Nothing!
                        }
                        l++;
                    }
                }
                else
                {
                    // A leading "..\" has no parent to remove and is simply dropped. For example,
                    // "..\x" becomes "x".
                    l = 0;
                }

                // Shift the rest of the path over the removed directory
                for (n = l; chNULL != (name[n] = name[m]); n++, m++)
                {
                    // Do Nothing!
                }
            }
        }

        // Remove dot dot back slash sequences from the ending.
        if (l == 2 && chDOT == name[0] && chDOT == name[1])
        {
            name[0] = chNULL;
        }
        else if (l > 2 && chDOT == name[l-1] && chDOT == name[l-2] && chBSlash == name[l-3])
        {
            // For example, with "a\b\.." (l=6), l=2 walks back to the '\' at 1. The cut at 2
            // leaves "a\", and the trailing backslash is removed below, giving "a".
            l -= 4;
            if (l >= 0)
            {
                for (; l >= 0 && chBSlash != name[l]; l--)
                {
                    ; // Do Nothing!
                }
                l++;
            }
            else
            {
                l = 0;
            }
            name[l] = chNULL;
        }

        // Remove back slash from the ending.
        for (w = 0; name[w] != chNULL; w++)
        {
            ;
        }

        if (w != 0 && chBSlash == name[w - 1])
        {
            w--;
            name[w] = chNULL;
        }

        // Uppercasing happens after all dot handling, so it never affects "." or "\" matching.
        for ( int i = 0; i < w; i++)
        {
            name[i] = uppercase_lookup_table[name[i]];
        }
        
        // Add backslash in case if root of the drive (and nothing else)
        if (w == 2 && name[1] == ':' && isDriveLetter(name[0]))
        {
            name[2] = chBSlash;
            w++;
        }

        String aCanonicalString = new String(name, 0, w);

        return aCanonicalString;
    }

    static private boolean isDriveLetter(char ch)
    {
        // Only ASCII letters count.
        return ( 'a' <= ch && 'z' >= ch ) || ( 'A' <= ch && 'Z' >= ch );
    }
}

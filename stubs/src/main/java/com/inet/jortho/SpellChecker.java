/*
 * Stand-in for the spell checker com.inet.jortho.SpellChecker (not served under that package):
 * the members the client calls, handed on to io.github.geniot.jortho, the served fork.
 */
package com.inet.jortho;

import javax.swing.text.JTextComponent;

public class SpellChecker
{
    private SpellChecker()
    {
    }

    public static boolean isDictionaryLoaded()
    {
        return io.github.geniot.jortho.SpellChecker.isDictionaryLoaded();
    }

    public static void register(JTextComponent text)
    {
        io.github.geniot.jortho.SpellChecker.register(text);
    }
}

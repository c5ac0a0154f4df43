package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.util.Hashtable;

/**
 * A closed set of named key combinations. Every instance is one of the public constants below,
 * each built once during class initialization and registered under its lower-case name. Because of
 * that, code can compare Shortcuts with == and can turn a stored name back into its constant with
 * lookup. Besides the Ctrl, Shift and Alt patterns, the set also holds None, Escape and AltEnter.
 */
public class Shortcut
{
    /**
     * Registry of every constant, keyed by lower-cased name, e.g. "ctrlshiftf2" for CtrlShiftF2.
     * It must stay declared above the constants. Static initializers run in textual order, and
     * each constant's constructor puts itself into this table. Moved below them, it would still be
     * null when the first constant is built, and class initialization would fail.
     */
    private static Hashtable m_all = new Hashtable();

    /**
     * Private, as is the named constructor, so no code outside this class can create a Shortcut.
     */
    private Shortcut()
    {

    }

    /**
     * name is converted to lower case before it is registered.
     */
    private Shortcut(String name)
    {
        // Lower-casing here and in lookup is what makes lookups case-insensitive: "CtrlA", "ctrla"
        // and "CTRLA" all give the same key. A null name throws NullPointerException before
        // anything is registered.
        name = name.toLowerCase();
        // The stored name is the lower-cased form, so getName never returns the mixed-case
        // spelling used in the constant's declaration.
        m_name = name;
        // Registration happens inside the constructor, so every constant is in the table as soon
        // as its field is initialized. A second constant whose name differed only in case would be
        // stored under the same key as the first, and lookup could no longer tell the two apart.
        m_all.put(name,this);
    }

    /**
     * Returns the constant registered under name, matched without regard to case, e.g.
     * lookup("altf4") and lookup("AltF4") both look up the key "altf4". Calling this static method
     * initializes the class first, so all constants are registered before the table is read. name
     * must not be null.
     */
    public static Shortcut lookup(String name)
    {
        // Must lower-case exactly as the constructor does, or keys stored there would not be found
        // here. Both use toLowerCase with the default locale.
        name = name.toLowerCase();
        // The cast cannot fail: only the constructor writes to m_all, and it stores only Shortcut
        // instances.
        return (Shortcut)m_all.get(name);
    }


    /**
     * name is all lower case, lookups are case insensitive.
     */
    private String m_name = null;

    /**
     * Returns the lower-case name, e.g. "ctrlshiftf2" for CtrlShiftF2. Passing it to lookup gives
     * back the same constant.
     */
    public String getName()
    {
        return m_name;
    }

    public String toString()
    {
        // Same lower-case text as getName, so the string form of a Shortcut can be fed back to
        // lookup.
        return getName();
    }


    /**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
     */
    public static final Shortcut Alt0 = new Shortcut("Alt0");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt1 = new Shortcut("Alt1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt2 = new Shortcut("Alt2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt3 = new Shortcut("Alt3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt4 = new Shortcut("Alt4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt5 = new Shortcut("Alt5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt6 = new Shortcut("Alt6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt7 = new Shortcut("Alt7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt8 = new Shortcut("Alt8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Alt9 = new Shortcut("Alt9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltBksp = new Shortcut("AltBksp");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltEnter = new Shortcut("AltEnter");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF1 = new Shortcut("AltF1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF10 = new Shortcut("AltF10");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF11 = new Shortcut("AltF11");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF12 = new Shortcut("AltF12");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF2 = new Shortcut("AltF2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF3 = new Shortcut("AltF3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF4 = new Shortcut("AltF4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF5 = new Shortcut("AltF5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF6 = new Shortcut("AltF6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF7 = new Shortcut("AltF7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF8 = new Shortcut("AltF8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut AltF9 = new Shortcut("AltF9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl0 = new Shortcut("Ctrl0");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl1 = new Shortcut("Ctrl1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl2 = new Shortcut("Ctrl2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl3 = new Shortcut("Ctrl3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl4 = new Shortcut("Ctrl4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl5 = new Shortcut("Ctrl5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl6 = new Shortcut("Ctrl6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl7 = new Shortcut("Ctrl7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl8 = new Shortcut("Ctrl8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ctrl9 = new Shortcut("Ctrl9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlA = new Shortcut("CtrlA");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlB = new Shortcut("CtrlB");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlC = new Shortcut("CtrlC");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlD = new Shortcut("CtrlD");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlDel = new Shortcut("CtrlDel");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlE = new Shortcut("CtrlE");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF = new Shortcut("CtrlF");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlF1 = new Shortcut("CtrlF1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF10 = new Shortcut("CtrlF10");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF11 = new Shortcut("CtrlF11");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF12 = new Shortcut("CtrlF12");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF2 = new Shortcut("CtrlF2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF3 = new Shortcut("CtrlF3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlF4 = new Shortcut("CtrlF4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF5 = new Shortcut("CtrlF5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlF6 = new Shortcut("CtrlF6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlF7 = new Shortcut("CtrlF7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlF8 = new Shortcut("CtrlF8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlF9 = new Shortcut("CtrlF9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlG = new Shortcut("CtrlG");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlH = new Shortcut("CtrlH");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlI = new Shortcut("CtrlI");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlIns = new Shortcut("CtrlIns");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlJ = new Shortcut("CtrlJ");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlK = new Shortcut("CtrlK");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlL = new Shortcut("CtrlL");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlM = new Shortcut("CtrlM");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlN = new Shortcut("CtrlN");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlO = new Shortcut("CtrlO");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlP = new Shortcut("CtrlP");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlQ = new Shortcut("CtrlQ");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlR = new Shortcut("CtrlR");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlS = new Shortcut("CtrlS");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift0 = new Shortcut("CtrlShift0");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift1 = new Shortcut("CtrlShift1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift2 = new Shortcut("CtrlShift2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift3 = new Shortcut("CtrlShift3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift4 = new Shortcut("CtrlShift4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift5 = new Shortcut("CtrlShift5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift6 = new Shortcut("CtrlShift6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift7 = new Shortcut("CtrlShift7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift8 = new Shortcut("CtrlShift8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShift9 = new Shortcut("CtrlShift9");
	
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftA = new Shortcut("CtrlShiftA");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftB = new Shortcut("CtrlShiftB");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftC = new Shortcut("CtrlShiftC");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftD = new Shortcut("CtrlShiftD");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftE = new Shortcut("CtrlShiftE");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF = new Shortcut("CtrlShiftF");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF1 = new Shortcut("CtrlShiftF1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF10 = new Shortcut("CtrlShiftF10");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF11 = new Shortcut("CtrlShiftF11");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF12 = new Shortcut("CtrlShiftF12");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF2 = new Shortcut("CtrlShiftF2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF3 = new Shortcut("CtrlShiftF3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftF4 = new Shortcut("CtrlShiftF4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF5 = new Shortcut("CtrlShiftF5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftF6 = new Shortcut("CtrlShiftF6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftF7 = new Shortcut("CtrlShiftF7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftF8 = new Shortcut("CtrlShiftF8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftF9 = new Shortcut("CtrlShiftF9");
	
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftG = new Shortcut("CtrlShiftG");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftH = new Shortcut("CtrlShiftH");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftI = new Shortcut("CtrlShiftI");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftJ = new Shortcut("CtrlShiftJ");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftK = new Shortcut("CtrlShiftK");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftL = new Shortcut("CtrlShiftL");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftM = new Shortcut("CtrlShiftM");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftN = new Shortcut("CtrlShiftN");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftO = new Shortcut("CtrlShiftO");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftP = new Shortcut("CtrlShiftP");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftQ = new Shortcut("CtrlShiftQ");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftR = new Shortcut("CtrlShiftR");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftS = new Shortcut("CtrlShiftS");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftT = new Shortcut("CtrlShiftT");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftU = new Shortcut("CtrlShiftU");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut CtrlShiftV = new Shortcut("CtrlShiftV");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftW = new Shortcut("CtrlShiftW");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftX = new Shortcut("CtrlShiftX");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftY = new Shortcut("CtrlShiftY");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlShiftZ = new Shortcut("CtrlShiftZ");
	
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlT = new Shortcut("CtrlT");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlU = new Shortcut("CtrlU");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlV = new Shortcut("CtrlV");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlW = new Shortcut("CtrlW");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlX = new Shortcut("CtrlX");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlY = new Shortcut("CtrlY");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut CtrlZ = new Shortcut("CtrlZ");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Del = new Shortcut("Del");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F1 = new Shortcut("F1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F10 = new Shortcut("F10");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F11 = new Shortcut("F11");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F12 = new Shortcut("F12");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F2 = new Shortcut("F2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F3 = new Shortcut("F3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F4 = new Shortcut("F4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F5 = new Shortcut("F5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F6 = new Shortcut("F6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F7 = new Shortcut("F7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F8 = new Shortcut("F8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut F9 = new Shortcut("F9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Ins = new Shortcut("Ins");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut None = new Shortcut("None");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftDel = new Shortcut("ShiftDel");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut ShiftF1 = new Shortcut("ShiftF1");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF10 = new Shortcut("ShiftF10");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF11 = new Shortcut("ShiftF11");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF12 = new Shortcut("ShiftF12");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF2 = new Shortcut("ShiftF2");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF3 = new Shortcut("ShiftF3");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF4 = new Shortcut("ShiftF4");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF5 = new Shortcut("ShiftF5");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF6 = new Shortcut("ShiftF6");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF7 = new Shortcut("ShiftF7");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF8 = new Shortcut("ShiftF8");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut ShiftF9 = new Shortcut("ShiftF9");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
	public static final Shortcut ShiftIns = new Shortcut("ShiftIns");
	/**
	 * Use one of the pre-defined Shortcuts. The naming pattern is Ctrl[Shift][n] or Alt[n]
	 * where n is a character: 0-9, A-Z, F[1-12], Del, Bksp or Ins.
	 */
    public static final Shortcut Escape = new Shortcut("Escape");
}

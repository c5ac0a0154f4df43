package com.borland.cylavan.admintool.gui.wizard;

import java.util.Hashtable;

/**
 * Keeps page order as two mirrored name tables: next maps a page to its successor, prev maps a
 * page to its predecessor.
 */
public class WizardSequenceManager implements SequenceManager {

    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /*
     Mappings; next is the next, prev is the previous
     key = component name, value = name of the linked component
     */
    protected String first; //the first page in the sequence
    protected String current; //the currently selected component's name
    protected Hashtable next = new Hashtable(); // track links forward
    protected Hashtable prev = new Hashtable(); // track links backward

    /**
     Retrieves the first component in the sequence
     @return the name of the first component in the sequence. Returns null if not set.
     */
    public String getFirst() { return first;}

    /**
     Sets the first component in the sequence
     @param first the name of the first component in the sequence
     **/
    public void setFirst(String first) { this.first = first; }

    /**
     Retrieves the current component in the sequence
     @return the name of the current component in the sequence. Returns null if not set.
     */
    public String getCurrent() { return current; }

    /**
     Sets the current component in the sequence
     @param current the name of the current component in the sequence
     **/
    public void setCurrent(String current) { this.current = current; }

    /**
     Retrieves the next component in the sequence
     @param name The identifier of the component
     @return The name of the next component in the sequence. Returns an empty string if none exists.
     */
    public String getNext(String name) {
        // An unknown name gives "" rather than null; a null name throws, since Hashtable rejects
        // null keys.
        if (!next.containsKey(name)) return EMPTY_STRING;
        return (String)next.get(name);
    }

    /**
     Sets the next value
     @param name the identifier of the component
     @param link the name of the component that follows name
     **/
    public void setNext(String name, String link) {
        if (next.containsKey(name)) next.remove(name);
        if (prev.containsKey(link)) prev.remove(link);
        // Afterwards getNext(name) is link and getPrevious(link) is name; null name or link
        // throws.
        next.put(name, link);
        prev.put(link, name);
    }

    /**
     Retrieves the previous component in the sequence
     @param name The identifier of the component
     @return The name of the previous component in the sequence. Returns an empty string if none exists.
     */
    public String getPrevious(String name) {
        if (!prev.containsKey(name)) return EMPTY_STRING;
        return (String)prev.get(name);
    }

    /**
     Sets the previous value
     @param name the identifier of the component
     @param link the name of the component that precedes name
     **/
    public void setPrevious(String name, String link) {
        if (prev.containsKey(name)) prev.remove(name);
        if (next.containsKey(link)) next.remove(link);
        // Mirror of setNext: afterwards getPrevious(name) is link and getNext(link) is name.
        prev.put(name, link);
        next.put(link, name);
    }

}

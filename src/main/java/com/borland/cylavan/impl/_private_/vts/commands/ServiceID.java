/*
 * Lists one int ID per service, without the String twins the command classes use. Each ID is a
 * multiple of 0x10000, so its low 16 bits are zero. The largest command code in this package,
 * 20071, fits below 0x10000. BOOKMARK (0x100000) is declared out of numeric order and is the only
 * ID above 0xE0000.
 */
package com.borland.cylavan.impl._private_.vts.commands;

/**
 * <p/>
 * Service IDs
 */
public class ServiceID {

    public static final int NOTIFY = 0x10000;
    public static final int ATTACHMENT = 0x20000;
    public static final int FILTERQUERY = 0x30000;
    public static final int FILTERQUERY2 = 0x40000;
    public static final int CLASSINFO = 0x50000;
    public static final int CLASSCATALOG = 0x60000;
    public static final int MAIL = 0x70000;
    public static final int ITEMDATA = 0x80000;
    public static final int TREEITEMDATA = 0x90000;
    public static final int OBJECTDATA = 0xA0000;
    public static final int BOOKMARK = 0x100000;
    public static final int PROFILE = 0xB0000;
    public static final int MERGE = 0xc0000;
    public static final int COMPONENTSECURITYSERVICE = 0xd0000;
    public static final int STORAGE = 0xe0000;


}

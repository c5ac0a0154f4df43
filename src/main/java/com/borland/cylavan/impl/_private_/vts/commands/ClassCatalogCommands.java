/*
 * Holds catalog load command codes 1151, 1152 and 1154, each paired with a String that spells its
 * constant's identifier.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ClassCatalogCommands {
    public static final int PROJ_CMD_CATALOG_LOADALL = 1151;
    public static final String PROJ_CMD_CATALOG_LOADALL_NAME = "PROJ_CMD_CATALOG_LOADALL";
    public static final int PROJ_CMD_CATALOG_LOADSET = 1152;
    public static final String PROJ_CMD_CATALOG_LOADSET_NAME = "PROJ_CMD_CATALOG_LOADSET";
    /**
     * The numbering jumps here from 1152 to 1154, so 1153 is not used by this class.
     */
    public static final int PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES = 1154;
    public static final String PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES_NAME = "PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES";
}

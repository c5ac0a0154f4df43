/*
 * German error, warning and info texts for the utility package, keyed by ResIDs constants. Several
 * of them are MessageFormat patterns with numbered arguments that the caller fills in.
 */
package com.borland.cylavan.gui.util;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * In the command-error pattern the first argument is typed as number, so the caller must pass
     * a Number there. MessageFormat rejects other types with IllegalArgumentException.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CALL_INTERRUPTED_WARNING_MSG, "Aufruf unterbrochen: {0}"},
        {ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "Der angegebene Editor kann nicht ausgeführt werden."},
        {ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "{0} kann nicht ausgeführt werden."},
        {ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, "Fehler [{0,number}] beim Ausführen von: {1} {2}"},
        {ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG, "Der \"Öffnen mit\"-Pfad in den persönlichen Optionen ist leer."},
        {ResIDs.LAUNCH_PATH_REQUIRED_INFO_MSG, "Geben Sie bitte den Pfad zu Ihrem Standard-Browser in der \"Öffnen mit\"-Einstellung in den persönlichen Optionen an."},
        {ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "Die angegebene Datei hat keine Erweiterung und kann nicht geöffnet werden."}
    };
    

    
}

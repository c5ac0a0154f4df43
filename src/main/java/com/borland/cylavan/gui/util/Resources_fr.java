/*
 * French error, warning and info texts for the utility package, keyed by the same ResIDs constants
 * as the German and Japanese tables.
 */
package com.borland.cylavan.gui.util;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * In a MessageFormat pattern a single quote starts quoted text. The apostrophe in the
     * cannot-execute message is therefore doubled, so it prints as one apostrophe before the
     * substituted {0}.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CALL_INTERRUPTED_WARNING_MSG, "Appel interrompu : {0}"},
        {ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "Impossible d'exécuter l'éditeur sélectionné."},
        {ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "Impossible d''exécuter {0}."},
        {ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, "Erreur [{0,number}] exécution : {1} {2}"},
        {ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG, "Le chemin pour \"Ouvrir avec\" est vide dans les options personnelles."},
        {ResIDs.LAUNCH_PATH_REQUIRED_INFO_MSG, "Veuillez indiquer le chemin de votre navigateur par défaut dans le paramètre \"Ouvrir avec\" dans les options personnelles."},
        {ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "Le fichier indiqué ne possède pas d'extension et ne peut pas être ouvert."}
    };
    
}

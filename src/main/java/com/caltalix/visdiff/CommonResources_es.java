package com.caltalix.visdiff;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Resource class to replace messages and other resources for the Spanish language
 */
public class CommonResources_es extends CommonResources
{
    /**
     * Replacement resource strings
     */
    private Object[][] m_contents = {
        // LOCALIZE THIS
        { "ApplicationName", "Visual Diff para Espa\u00f1ol" },

        { "BTN_IDOK", "Aceptar" },
        { "BTN_IDYES", "S\u00ed" },
        { "BTN_IDCANCEL", "Cancelar" },
        { "BTN_IDNO", "No" },

        { "BTN_FIND_NEXT", "Buscar siguiente" },

        //=============================================================
        // Options dialog.
        //=============================================================
        { "OPT_Title", "Opciones de Visual Diff" },
        { "OPT_TAB_DISPLAY", "Mostrar" },
        { "OPT_TAB_COLOR", "Color" },
        { "OPT_TAB_COMPARE", "Comparar" },

        { "OPT_DISP_TAB_LABEL", "Tabuladores:" },
        { "OPT_DISP_LINE_NUMBERS", "Muestra las l\u00edneas de texto" },
        { "OPT_DISP_FONT", "Fuente..." },
        { "OPT_DISP_SHOW_TOOLBAR", "Mostrar barra de herramientas" },
        { "OPT_DISP_SHOW_STATUSBAR", "Mostrar barra de estado" },

        { "OPT_COMP_CASE", "Ignorar may\u00fasculas/min\u00fasculas" },
        { "OPT_COMP_EOL", "Ignorar fin de l\u00ednea" },
        { "OPT_COMP_WHITESPACE", "Ignorar espacio en blanco" },

        // General purpose status bar messages.
        { "STATUS_OPENING", "Abriendo los archivos..." },
        { "STATUS_DONE", "Finalizada." },

        // Find text dialog
        { "FIND_DIALOG_TITLE", "Buscar" },
        { "FIND_NOT_FOUND", "No se ha encontrado el texto especificado." },
        { "FIND_ENTRY_LABEL", "Buscar:" },
        { "FIND_DIRECTION_LABEL", "Direcci\u00f3n" },
        { "FIND_DIRECTION_UP", "Arriba" },
        { "FIND_DIRECTION_DOWN", "Abajo" },
        { "FIND_MATCH_CASE", "May\u00fasculas/min\u00fasculas" },

        { "FILETYPE_TXT", "Archivos de texto" },

        //======== Menu names.
        { "MenuFile", createMenuLook("Archivo", 'A') },
        { "MenuEdit", createMenuLook("Editar", 'E') },
        { "MenuSearch", createMenuLook("Buscar", 'B') },
        { "MenuWindow", createMenuLook("Ventana", 'V') },
        { "MenuHelp", createMenuLook("Ayuda", 'u') },

        { "MenuLookNFeel", createMenuLook("Look & Feel", 'L') },

        //======== Existing commands.
        { "act_FileOpen.toolbar",
            createToolbarItemLook("", "Abrir", loadIcon("images/ic_open.gif"), null) },
        { "act_FileOpen.menubar",
            createMenuItemLook
            ("Abrir archivos...", 'A', KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK)) },

        { "act_FileFolders.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FileFolders.menubar",
            createMenuItemLook
            ("Abrir carpetas...", 't', KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK)) },

        { "act_FileClose.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FileClose.menubar",
            createMenuItemLook("Cerrar", 'C', null) },

        { "act_FileMerge.toolbar",
            createToolbarItemLook("", "Combina", loadIcon("images/ic_merge.gif"), null) },
        { "act_FileMerge.menubar",
            createMenuItemLook("Combina archivos...", 'M', null) },

        { "act_FilePrintPageSetup.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FilePrintPageSetup.menubar",
            createMenuItemLook("Configurar impresi\u00f3n...", 'C', null) },

        { "act_FilePrint.toolbar",
            createToolbarItemLook("", "Imprimir", loadIcon("images/ic_print.gif"), null) },
        { "act_FilePrint.menubar",
            createMenuItemLook("Imprimir...", 'P', KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK)) },

        { "act_FileChart.toolbar",
            createToolbarItemLook("", "Chart", loadIcon("images/ic_chart.gif"), null) },
        { "act_FileChart.menubar",
            createMenuItemLook("Chart", 'C', null) },

        { "act_FileReload.toolbar",
            createToolbarItemLook("", "Recargar", loadIcon("images/ic_reload.gif"), null) },
        { "act_FileReload.menubar",
            createMenuItemLook("Recargar", 'R', null) },

        { "act_ApplicationExit.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_ApplicationExit.menubar",
            createMenuItemLook("Salir", 's', null) },

        { "act_Copy.toolbar",
            createToolbarItemLook("", "Copiar", loadIcon("images/ic_copy.gif"), null) },
        { "act_Copy.menubar",
            createMenuItemLook("Copiar", 'C', KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK)) },

        { "act_SelectAll.toolbar",
            createToolbarItemLook("", "Seleccionar todo", null, null) },
        { "act_SelectAll.menubar",
            createMenuItemLook("Seleccionar todo", 'S', KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK)) },

        { "act_Find.toolbar",
            createToolbarItemLook("", "Buscar", loadIcon("images/ic_find.gif"), null) },
        { "act_Find.menubar",
            createMenuItemLook("Buscar", 'B', KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK)) },

        { "act_FindNext.toolbar",
            createToolbarItemLook("", "", null, null) },
        { "act_FindNext.menubar",
            createMenuItemLook("Buscar siguiente", 's', KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)) },

        { "act_DiffOnly.toolbar",
            createToolbarItemLook
            ("", "Differences Only", 
             loadIcon("images/ic_diffonlyon.gif"),
             loadIcon("images/ic_diffonlyoff.gif")) },
        { "act_DiffOnly.menubar",
            createMenuItemLook("Differences Only", 'D', null) },

        { "act_FindDiffNext.toolbar",
            createToolbarItemLook("", "Diferencia siguiente",
                loadIcon("images/ic_diffnext.gif"), null) },
        { "act_FindDiffNext.menubar",
            createMenuItemLook
            ("Diferencia siguiente", 'D', KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0)) },

        { "act_FindDiffPrev.toolbar",
            createToolbarItemLook("", "Diferencia anterior",
                loadIcon("images/ic_diffprev.gif"), null) },
        { "act_FindDiffPrev.menubar",
            createMenuItemLook
            ("Diferencia anterior", 'a', KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0)) },

        { "act_FindMatchNext.toolbar",
            createToolbarItemLook("", "Coincidencia siguiente",
                loadIcon("images/ic_matchnext.gif"), null) },
        { "act_FindMatchNext.menubar",
            createMenuItemLook
            ("Coincidencia siguiente", 'e', KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_MASK)) },

        { "act_FindMatchPrev.toolbar",
            createToolbarItemLook("", "Coincidencia anterior",
                loadIcon("images/ic_matchprev.gif"), null) },
        { "act_FindMatchPrev.menubar",
            createMenuItemLook
            ("Coincidencia anterior", 'r',
             KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.SHIFT_MASK)) },

        { "act_Options.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_Options.menubar", createMenuItemLook("Opciones...", 'O', null) },

        { "act_EncodingSource.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_EncodingSource.menubar", createMenuItemLook("Source Encoding...", 'S', null) },

        { "act_EncodingTarget.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_EncodingTarget.menubar", createMenuItemLook("Target Encoding...", 'T', null) },

        { "act_SplitVert.toolbar",
            createToolbarItemLook("", "Dividir Verticalmente",
                loadIcon("images/ic_splitvert.gif"), null) },
        { "act_SplitVert.menubar",
            createMenuItemLook("Dividir Verticalmente", 'V', null) },
        { "act_SplitHoriz.toolbar",
            createToolbarItemLook("", "Dividir Horizontalmente",
                loadIcon("images/ic_splithoriz.gif"), null) },
        { "act_SplitHoriz.menubar",
            createMenuItemLook("Dividir Horizontalmente", 'H', null) },
        { "act_SplitNone.toolbar",
            createToolbarItemLook("", "Show Together",
                loadIcon("images/ic_splitnone.gif"), null) },
        { "act_SplitNone.menubar",
            createMenuItemLook("Show Together", 'T', null) },
        { "act_SwitchPanes.toolbar",
            createToolbarItemLook("", "Switch Panes",
                loadIcon("images/ic_swap.gif"), null) },
        { "act_SwitchPanes.menubar",
            createMenuItemLook("Switch Panes", 'S', null) },

        { "act_Help.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_Help.menubar", createMenuItemLook("Temas de Ayuda...", 'T', null) },
        { "act_HelpAbout.toolbar", createToolbarItemLook("", "", null, null) },
        { "act_HelpAbout.menubar", createMenuItemLook("Acerca de VisualDiff...", 'A', null) }
        // END OF MATERIAL TO LOCALIZE
    };

    /**
     * Required method for ListResourceBundle derived classes
     *
     * @see ListResourceBundle
     */
    public Object[][] getContents()
    {
        // Returns only this class's array, never the base table. For example, looking up
        // "MenuTheme" on a bundle from getBundle with a Spanish locale finds nothing here, so
        // ResourceBundle asks the parent, and the base "Metal Theme" menu look is returned. A key
        // such as "MenuFile" is found here and its Spanish "Archivo" look wins over the base
        // entry.
        return m_contents;
    }
}

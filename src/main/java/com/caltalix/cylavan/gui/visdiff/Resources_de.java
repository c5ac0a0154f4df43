/*
 * Supplies German display text and toolbar icon descriptions for the visual diff window, as a
 * table of key/value pairs that Java's resource bundle machinery loads by locale. A single static
 * two-column array pairs ResIDs keys with values of three kinds: plain strings for dialogs, labels
 * and prompts, ActionInfo objects for menu and toolbar actions, and IconStrip objects for toolbar
 * images. getContents hands that array to ListResourceBundle, which reads it on the first lookup
 * and answers later lookups from its own table. The file holds no logic beyond that table.
 */
package com.caltalix.cylavan.gui.visdiff;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.utility.IconStrip;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class when the requested locale resolves to German,
 * because the _de suffix follows the bundle naming convention, so the base name Resources and this
 * package must stay as they are. A key missing from this table is looked up in the parent bundle
 * of the chain, if one exists, so leaving a key out shows the parent's text instead of failing. A
 * key found in no bundle of the chain makes getObject throw MissingResourceException. Callers must
 * cast each value to the type stored for its key, since the table mixes String, ActionInfo and
 * IconStrip.
 */
public class Resources_de extends ListResourceBundle
{

	/**
	 * This constructor must stay public and take no arguments, because getBundle creates bundle
	 * classes reflectively through such a constructor. Making it non-public, or replacing it with
	 * one that takes parameters, would stop the bundle from loading. It has no setup to do because
	 * all content lives in the static table, which is already built when the class is initialized,
	 * before any instance exists.
	 */
	public Resources_de()
	{
		//--------------------------------------------------------------------
		// Default constructor for ListResourceBundle has nothing to do.
		//--------------------------------------------------------------------		
	}


	//------------------------------------------------------------------------
	// Overridden method from ListResourceBundle
	//------------------------------------------------------------------------

	public Object[][] getContents()
	{
		// The same static array is returned on every call rather than a copy, so every instance of
		// this bundle sees identical entries. ListResourceBundle calls this method on the first
		// lookup and copies the pairs into a hash table. While copying it casts each key to String
		// and rejects a null key or value with NullPointerException, and when a key appears twice
		// the later pair wins. Changing the array afterwards therefore does not alter what an
		// already loaded bundle returns.
		return m_impl;
	}


	/**
	 * Each row pairs a key with its value. Non-ASCII letters are written as Unicode escapes, which
	 * the compiler turns into the real characters, so the source stays plain ASCII. Entries
	 * containing {0} are patterns whose placeholder a caller must fill in before showing them. For
	 * actions, the menubar key takes an ActionInfo whose first string is the menu label. The
	 * toolbar key takes one whose second string is the tooltip, and some toolbar keys carry two
	 * empty strings. All ActionInfo and IconStrip objects are built once, during class
	 * initialization, and shared by every instance.
	 */
	private static final Object[][] m_impl =
	{
		{ ResIDs.ApplicationName, "Visual Diff" },

		{ ResIDs.BTN_FIND_NEXT, "Weitersuchen" },
		{ ResIDs.BTN_IDCANCEL,  "Abbrechen"    },
		{ ResIDs.BTN_IDNO,      "Nein"         },
		{ ResIDs.BTN_IDOK,      "OK"           },
		{ ResIDs.BTN_IDYES,     "Ja"           },

		{ ResIDs.ENCODING_FORMAT_DEFAULT_STRING, "Systemvorgabe: {0}" },
		{ ResIDs.ENCODING_LABEL,                 "Codierung w\u00e4hlen:" },
		{ ResIDs.ENCODING_PICKER_DIALOG_TITLE,   "Dateicodierung" },
		{ ResIDs.ENCODING_SOURCE_TITLE,          
            new ActionInfo("&Quellcodierung:","") },
		{ ResIDs.ENCODING_TARGET_TITLE,          
            new ActionInfo("Ziel&codierung:", "") },

		{ ResIDs.FILETYPE_CPP,       "C/C++-Quelle"     },
		{ ResIDs.FILETYPE_DEF,       "Moduldefinitionen"},
		{ ResIDs.FILETYPE_HEADER,    "Kopfzeilen"       },
		{ ResIDs.FILETYPE_JAVA,      "Java-Dateien"     },
		{ ResIDs.FILETYPE_RESOURCES, "Ressourcen"       },
		{ ResIDs.FILETYPE_TXT,       "Textdateien"      },
		{ ResIDs.FILETYPE_VB,        "Visual Basic"     },
		{ ResIDs.FILETYPE_WEB,       "Web-Dateien"      },

		{ ResIDs.FIND_DIALOG_TITLE,        "Textsuche"                      },
		{ ResIDs.FIND_DIRECTION_DOWN,      "Abw\u00e4rts"                   },
		{ ResIDs.FIND_DIRECTION_LABEL,     "Richtung"                       },
		{ ResIDs.FIND_DIRECTION_UP,        "Aufw\u00e4rts"                  },
		{ ResIDs.FIND_ENTRY_LABEL,         "Suchen nach:"                   },
		{ ResIDs.FIND_MATCH_CASE,          "Gro\u00df-/Kleinschreibung beachten" },
		{ ResIDs.FIND_NOT_FOUND,           "Der angegebene Text wurde nicht gefunden." },

		{ ResIDs.MenuEdit,         
                new ActionInfo("&Bearbeiten","") },
		{ ResIDs.MenuFile,         
                new ActionInfo("&Datei","") },
		{ ResIDs.MenuHelp,         
                new ActionInfo("&Hilfe","") },
		{ ResIDs.MenuLookNFeel,    
                new ActionInfo("&Look && Feel","") },
		{ ResIDs.MenuSearch,       
                new ActionInfo("&Suchen","") },
		{ ResIDs.MenuTheme,        
                new ActionInfo("Me&tal Theme","") },
		{ ResIDs.MenuUserInterface,
                new ActionInfo("Benutzer&oberfl\u00e4che","") },
		{ ResIDs.MenuWindow,       
                new ActionInfo("&Fenster","") },

		{ ResIDs.OPT_COLOR_DEFAULTS,         "Standardfarben"                      },
		{ ResIDs.OPT_COLOR_LABEL,            "Farbe festlegen f\u00fcr:"           },
		{ ResIDs.OPT_COLOR_PICKER_TITLE,     "Farbe w\u00e4hlen"                   },
		{ ResIDs.OPT_COLOR_SAMPLE,           "-------  Beispieltext  -------"      },
		{ ResIDs.OPT_COLOR_SELECT,           "Farbe w\u00e4hlen..."                },
		{ ResIDs.OPT_COLOR_TYPE_DELETE,      "Gel\u00f6schter Text"                },
		{ ResIDs.OPT_COLOR_TYPE_INSERT,      "Eingef\u00fcgter Text"               },
		{ ResIDs.OPT_COLOR_TYPE_MATCH,       "\u00dcbereinstimmender Text"         },
		{ ResIDs.OPT_COLOR_TYPE_MOVE,        "Verschobener Text"                   },
		{ ResIDs.OPT_COLOR_TYPE_REPLACE,     "Ersetzter Text"                      },

		{ ResIDs.OPT_COMP_CASE,              "Gro\u00df-/Kleinschreibung ignorieren" },
		{ ResIDs.OPT_COMP_EOL,               "Zeilenende ignorieren"               },
		{ ResIDs.OPT_COMP_WHITESPACE,        "Leerzeichen ignorieren"              },
		{ ResIDs.OPT_COMP_WS_DIFF_B,         "Unix \"diff -b\"-Format"             },
		{ ResIDs.OPT_COMP_WS_NONE,           "Nicht ignorieren"                    },
		{ ResIDs.OPT_COMP_WS_PVCS,           "PVCS-Format"                         },
		{ ResIDs.OPT_COMP_WS_VSS,            "VSS-Format"                          },

		{ ResIDs.OPT_DISP_DIFFS_ONLY,        "Nur Unterschiede anzeigen"           },
		{ ResIDs.OPT_DISP_FONT,              "Schriftart..."                       },
		{ ResIDs.OPT_DISP_LINE_NUMBERS,      "Zeilennummern anzeigen"              },
		{ ResIDs.OPT_DISP_SHOW_STATUSBAR,    "Statusleiste anzeigen"               },
		{ ResIDs.OPT_DISP_SHOW_TOOLBAR,      "Symbolleiste anzeigen"               },
		{ ResIDs.OPT_DISP_TAB_LABEL,         "Tabstoppgr\u00f6\u00dfe:"            },

		{ ResIDs.OPT_TAB_COLOR,              "Farbe"                               },
		{ ResIDs.OPT_TAB_COLOR_DES,          "Farboptionen festlegen"              },
		{ ResIDs.OPT_TAB_COMPARE,            "Vergleichen"                         },
		{ ResIDs.OPT_TAB_COMPARE_DES,        "Vergleichsoptionen festlegen"        },
		{ ResIDs.OPT_TAB_DISPLAY,            "Anzeige"                             },
		{ ResIDs.OPT_TAB_DISPLAY_DES,        "Anzeigeoptionen festlegen"           },
		{ ResIDs.OPT_Title,                  "Optionen"                            },

		{ ResIDs.SHOW_ENCODING_LABEL,           "Codierung: {0}"                   },

		{ ResIDs.SOURCECHANGE_PROMPT_MANY,      "Die Quelldateien wurden ver\u00e4ndert. M\u00f6chten Sie sie neu laden?" },
		{ ResIDs.SOURCECHANGE_PROMPT_SINGLE,    "Eine Quelldatei wurde ver\u00e4ndert. M\u00f6chten Sie sie neu laden?"    },

		{ ResIDs.STATUS_DONE,                   "Fertig." },
		{ ResIDs.STATUS_OPENING,                "Dateien werden ge\u00f6ffnet..." },


		//=====================================================================
		// These ids are for actions (menu items or toolbar buttons.)
		//
		// The actions are rendered into either a toolbar button or a menu item.
		// Additionally:
		//  * toolbar buttons have an icon and some tooltip text
		//  * menu items have a label that may contain mnemonic characters
		//
		// Text entries are ActionInfo instances holding the menu label or the
		// toolbar tooltip; icon entries are IconStrip instances that describe
		// the image file to be rendered onto the button.
		//=====================================================================

		{ ResIDs.act_Copy_toolbar,             
                new ActionInfo("", "Kopieren") },
		{ ResIDs.act_Copy_menubar,             
                new ActionInfo("&Kopieren", "") },
		{ ResIDs.act_Copy_toolbar_icon,        
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_copy.gif", 1,1,0,0) },

		{ ResIDs.act_DiffOnly_toolbar,         
                new ActionInfo("", "Nur Unterschiede") },
		{ ResIDs.act_DiffOnly_menubar,         
                new ActionInfo("N&ur Unterschiede", "") },
		{ ResIDs.act_DiffOnly_toolbar_icon,    
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffonlyon.gif", 1,1,0,0) },
		{ ResIDs.act_DiffOnly_toolbar_selicon, 
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffonlyon.gif", 1,1,0,0) },

		{ ResIDs.act_FileClose_toolbar,        
                new ActionInfo("","") },
		{ ResIDs.act_FileClose_menubar,        
                new ActionInfo("S&chlie\u00dfen", "") },

		{ ResIDs.act_FileChart_toolbar,        
                new ActionInfo("", "Diagramm") },
		{ ResIDs.act_FileChart_menubar,        
                new ActionInfo("&Diagramm", "") },
		{ ResIDs.act_FileChart_toolbar_icon,   
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_chart.gif", 1,1,0,0) },

		{ ResIDs.act_FileFolders_menubar,      
                new ActionInfo("&Ordner \u00f6ffnen","") },
		{ ResIDs.act_FileFolders_toolbar,      
                new ActionInfo("","") },

		{ ResIDs.act_FileMerge_toolbar,        
                new ActionInfo("", "Zusammenf\u00fchren") },
		{ ResIDs.act_FileMerge_menubar,        
                new ActionInfo("Dateien zusammen&f\u00fchren...", "") },
		{ ResIDs.act_FileMerge_toolbar_icon,   
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_merge.gif", 1,1,0,0) },

		{ ResIDs.act_FileOpen_toolbar,         
                new ActionInfo("", "\u00d6ffnen") },
		{ ResIDs.act_FileOpen_menubar,         
                new ActionInfo("&Dateien \u00f6ffnen...", "") },
		{ ResIDs.act_FileOpen_toolbar_icon,    
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_open.gif", 1,1,0,0) },

		{ ResIDs.act_FilePrint_toolbar,        
                new ActionInfo("", "Drucken") },
		{ ResIDs.act_FilePrint_menubar,        
                new ActionInfo("&Drucken...", "") },
		{ ResIDs.act_FilePrint_toolbar_icon,   
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_print.gif", 1,1,0,0) },

		{ ResIDs.act_FilePrintPageSetup_toolbar, 
                new ActionInfo("", "") },
		{ ResIDs.act_FilePrintPageSetup_menubar, 
                new ActionInfo("D&ruckereinrichtung...", "") },

		{ ResIDs.act_FileReload_toolbar,       
                new ActionInfo("", "Neu laden") },
		{ ResIDs.act_FileReload_menubar,       
                new ActionInfo("&Neu laden", "") },
		{ ResIDs.act_FileReload_toolbar_icon,  
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_reload.gif", 1,1,0,0) },

		{ ResIDs.act_Find_toolbar,             
                new ActionInfo("", "Suchen") },
		{ ResIDs.act_Find_menubar,             
                new ActionInfo("&Suchen", "") },
		{ ResIDs.act_Find_toolbar_icon,        
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_find.gif", 1,1,0,0) },

		{ ResIDs.act_FindNext_toolbar,         
                new ActionInfo("", "") },
		{ ResIDs.act_FindNext_menubar,         
                new ActionInfo("&Weitersuchen","") },

		{ ResIDs.act_FindDiffNext_toolbar,     
                new ActionInfo("", "N\u00e4chster Unterschied") },
		{ ResIDs.act_FindDiffNext_menubar,     
                new ActionInfo("&N\u00e4chster Unterschied", "") },
		{ ResIDs.act_FindDiffNext_toolbar_icon,
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffnext.gif", 1,1,0,0) },
		
		{ ResIDs.act_FindDiffPrev_toolbar,     
                new ActionInfo("", "Vorheriger Unterschied") },
		{ ResIDs.act_FindDiffPrev_menubar,     
                new ActionInfo("&Vorheriger Unterschied", "") },
		{ ResIDs.act_FindDiffPrev_toolbar_icon,
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_diffprev.gif", 1,1,0,0) },

		{ ResIDs.act_FindMatchNext_toolbar,    
                new ActionInfo("", "N\u00e4chste \u00dcbereinstimmung") },
		{ ResIDs.act_FindMatchNext_menubar,    
                new ActionInfo("N\u00e4&chste \u00dcbereinstimmung","") },
		{ ResIDs.act_FindMatchNext_toolbar_icon,
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_matchnext.gif", 1,1,0,0) },

		{ ResIDs.act_FindMatchPrev_toolbar,     
                new ActionInfo("", "Vorherige \u00dcbereinstimmung") },
		{ ResIDs.act_FindMatchPrev_menubar,     
                new ActionInfo("Vo&rherige \u00dcbereinstimmung", "") },
		{ ResIDs.act_FindMatchPrev_toolbar_icon,
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_matchprev.gif", 1,1,0,0) },

		{ ResIDs.act_ApplicationExit_toolbar,  
                new ActionInfo("", "") },
		{ ResIDs.act_ApplicationExit_menubar,  
                new ActionInfo("&Beenden", "") },

		{ ResIDs.act_Help_toolbar,             
                new ActionInfo("", "") },
		{ ResIDs.act_Help_menubar,             
                new ActionInfo("&Hilfethemen","") },

		{ ResIDs.act_HelpAbout_toolbar,        
                new ActionInfo("", "") },
		{ ResIDs.act_HelpAbout_menubar,        
                new ActionInfo("Info zu &Visual Diff...", "") },

		{ ResIDs.act_Options_toolbar,          
                new ActionInfo("", "") },
		{ ResIDs.act_Options_menubar,          
                new ActionInfo("&Optionen...", "") },

		{ ResIDs.act_SelectAll_toolbar,        
                new ActionInfo("", "Alle ausw\u00e4hlen") },
		{ ResIDs.act_SelectAll_menubar,        
                new ActionInfo("A&lle ausw\u00e4hlen","") },

		{ ResIDs.act_SetEncoding_toolbar,      
                new ActionInfo("", "") },
		{ ResIDs.act_SetEncoding_menubar,      
                new ActionInfo("Codi&erung...","") },

		{ ResIDs.act_SetLocale_toolbar,        
                new ActionInfo("", "Gebietsschema einstellen...") },
		{ ResIDs.act_SetLocale_menubar,        
                new ActionInfo("Gebiet&sschema einstellen...", "") },

		{ ResIDs.act_SplitNone_menubar,        
                new ActionInfo("&Zusammen anzeigen", "") },
		{ ResIDs.act_SplitNone_toolbar,        
                new ActionInfo("", "Zusammen anzeigen") },
		{ ResIDs.act_SplitNone_toolbar_icon,   
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splitnone.gif", 1,1,0,0) },

		{ ResIDs.act_SplitVert_menubar,        
                new ActionInfo("&Vertikal teilen", "") },
		{ ResIDs.act_SplitVert_toolbar,        
                new ActionInfo("", "Vertikal teilen") },
		{ ResIDs.act_SplitVert_toolbar_icon,   
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splitvert.gif", 1,1,0,0) },

		{ ResIDs.act_SplitHoriz_menubar,       
                new ActionInfo("&Horizontal teilen", "") },
		{ ResIDs.act_SplitHoriz_toolbar,       
                new ActionInfo("", "Horizontal teilen") },
		{ ResIDs.act_SplitHoriz_toolbar_icon,  
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_splithoriz.gif", 1,1,0,0) },

		{ ResIDs.act_SwitchPanes_menubar,      
                new ActionInfo("Fenster &wechseln", "") },
		{ ResIDs.act_SwitchPanes_toolbar,      
                new ActionInfo("", "Fenster wechseln") },
		{ ResIDs.act_SwitchPanes_toolbar_icon, 
                new IconStrip("/com/caltalix/cylavan/gui/visdiff/ic_swap.gif", 1,1,0,0) }
	};
}

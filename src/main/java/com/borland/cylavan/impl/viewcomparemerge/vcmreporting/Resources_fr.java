/*
 * French translations of the View Compare Merge report text, served through Java's
 * ListResourceBundle. Each entry pairs a fixed key with the French wording, and
 * ResourceBundle.getBundle picks this class when the requested locale is French and the base name
 * matches this package and the Resources prefix. getContents hands the shared table to the bundle
 * machinery, which builds its key lookup from it. Keys missing here are looked up in the parent
 * bundle in the locale chain instead. Keys ending in _FMT hold MessageFormat patterns whose {0}
 * and {1} slots are filled at report time.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.util.ListResourceBundle;

/**
* French language resources for the View Compare Merge
*/
public class Resources_fr extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it first needs a key and copies the pairs into its own
	 * hash map, so later lookups never walk the array again. A null key or null value in any row
	 * makes that load throw NullPointerException. If the same key appears twice, the later row
	 * replaces the earlier one in the map.
	 */
	protected Object[][] getContents()
	{
		// Returns the one static table rather than building a new one, so every load of this
		// bundle reads the same rows.
		return m_impl;
	}

    private static final Object[][] m_impl =
	{
		{ "COMMON_REPORT_HEADING", 				 "Comparaison/fusion de vues CylaVan" },		// COMMON_REPORT_HEADING
		{ "DIFF_REPORT_HEADING", 				 "Rapport des diff\u00E9rences" },				// DIFF_REPORT_HEADING
		{ "UPDATE_REPORT_HEADING", 				 "Rapport de mise \u00E0 jour" },				// UPDATE_REPORT_HEADING
		{ "DIFF_DOC_TITLE", 					 "Rapport des diff\u00E9rences de la Comparaison/fusion de vues CylaVan" },// DIFF_DOC_TITLE
		{ "UPDATE_DOC_TITLE", 					 "Rapport de mise \u00E0 jour de Comparaison/fusion de vues CylaVan" },// UPDATE_DOC_TITLE
		{ "SUMMARY_DOC_TITLE", 					 "R\u00E9sum\u00E9 de la session de Comparaison/fusion de vues CylaVan" },// SUMMARY_DOC_TITLE
		{ "PROCESS_TASK_NOTES", 				 "Modifications effectu\u00E9es par la comparaison/fusion de vues lors de la session suivante : " },// PROCESS_TASK_NOTES
		{ "VCM_SESSION_PARAMETERS", 			 "Param\u00E8tres de session de la comparaison/fusion de vues :" },// VCM_SESSION_PARAMETERS
		{ "VCM_SESSION_OPTIONS", 				 "Options de session de la comparaison/fusion de vues :" },// VCM_SESSION_OPTIONS
		{ "VCM_APPLICATION_OPTIONS", 			 "Options d'application de la comparaison/fusion de vues :" },// VCM_APPLICATION_OPTIONS
		{ "EXCLUDED_PROPS_FOR_MERGE", 			 "Propri\u00E9t\u00E9s exclues de la fusion :" },				// EXCLUDED_PROPS_FOR_MERGE
		{ "CHANGE_PACKAGE_INFORMATION", 		 "Package de modifications :" },				// CHANGE_PACKAGE_INFORMATION
		{ "OVERVIEW_SECTION_TITLE", 			 "Pr\u00E9sentation de la session de Comparaison/fusion de vues" },// OVERVIEW_SECTION_TITLE
		{ "CYLAVAN_SERVER", 					 "CylaVan Server" }, 						// CYLAVAN_SERVER
		{ "PROJECT", 							 "Projet" }, 								// PROJECT
		{ "TIMESTAMP_FMT", 						 "Horodatage : {0}" },					// TIMESTAMP_FMT
		{ "SOURCE_VIEW", 						 "Vue source" }, 							// SOURCE_VIEW
		{ "SOURCE_VIEW_CONFIG", 				 "Configuration de la vue source" },		// SOURCE_VIEW_CONFIG
		{ "DEFAULT_COMMENT", 					 "Commentaire par d\u00E9faut" },			// DEFAULT_COMMENT 
		{ "MERGE_TYPE", 						 "Type de fusion" }, 						// MERGE_TYPE
		{ "ACTION",							  	 "Action" }, 								// ACTION
		{ "AUTO_BREAK_LOCKS", 					 "Rompre automatiquement les verrous" },	// AUTO_BREAK_LOCKS
		{ "AUTO_MERGE_FILES", 					 "Fusionner automatiquement les fichiers" },// AUTO_MERGE_FILES
		{ "AUTO_MERGE_PROPERTIES", 				 "Fusionner automatiquement les propri\u00E9t\u00E9s" },// AUTO_MERGE_PROPERTIES
		{ "FIX_FLOATING_CHILD_SHARES", 			 "Fixer les partag\u00E9s enfant flottants" },	// FIX_FLOATING_CHILD_SHARES
		{ "COMPARISON_ACTION_OVERRIDES", 		 "L'action de comparaison red\u00E9finit :" },	// COMPARISON_ACTION_OVERRIDES
		{ "MATCH_FILES_BY_NAME", 				 "Faire correspondre les fichiers par le nom" },	// MATCH_FILES_BY_NAME
		{ "IGNORE_MERGE_POINTS", 				 "Ignorer les points de fusion" },			// IGNORE_MERGE_POINTS
		{ "CASE_SENSITIVE_FILENAMES", 			 "Traiter les noms de fichier comme sensibles \u00E0 la casse" },// CASE_SENSITIVE_FILENAMES
		{ "DIFFERENCES_SECTION_TITLE", 			 "Diff\u00E9rences des vues source/cible" },	// DIFFERENCES_SECTION_TITLE
		{ "TARGET_VIEW_CONFIG", 				 "Configuration de la vue cible" },			// TARGET_VIEW_CONFIG
		{ "TARGET_VIEW", 						 "Vue cible" }, 							// TARGET_VIEW
		{ "SOURCE_DIFFS_IGNORED", 				 "Diff\u00E9rences des sources ignor\u00E9es" },	// SOURCE_DIFFS_IGNORED
		{ "DIFFERENCES_BY_TYPE", 				 "Diff\u00E9rences par type :" }, 			// DIFFERENCES_BY_TYPE
		{ "DIFFERENCES_BY_ACTION",				 "Diff\u00E9rences par action :" }, 		// DIFFERENCES_BY_ACTION
		{ "LOCK_SOURCE_ITEMS",					 "Verrouiller les \u00E9l\u00E9ments source ayant des diff\u00E9rences" },// LOCK_SOURCE_ITEMS
		{ "LOCK_TARGET_ITEMS",					 "Verrouiller les \u00E9l\u00E9ments cible ayant des diff\u00E9rences" },// LOCK_TARGET_ITEMS
		{ "NO_SOURCE_DIFFS_FOUND", 				 "<Aucun \u00E9l\u00E9ment source avec diff\u00E9rence n'a \u00E9t\u00E9 trouv\u00E9.>" },// NO_SOURCE_DIFFS_FOUND
		{ "DIFF_REPORT_FAILED_FMT", 			 "Echec du rapport des diff\u00E9rences : {0}" },// DIFF_REPORT_FAILED_FMT
		{ "SUMMARY_REPORT_FAILED_FMT", 			 "Echec du rapport r\u00E9sum\u00E9 : {0}" },// SUMMARY_REPORT_FAILED_FMT
		{ "UPDATE_REPORT_FAILED_FMT", 			 "Echec de la mise \u00E0 jour du rapport : {0}" },// UPDATE_REPORT_FAILED_FMT
		{ "ERROR_POP_SOURCE_PROPS_FMT",			 "Erreur de remplissage des propri\u00E9t\u00E9s de la vue : {0}" },// ERROR_POP_SOURCE_PROPS_FMT
		{ "ERROR_POP_TARGET_PROPS_FMT", 		 "Erreur de remplissage des propri\u00E9t\u00E9s de la vue cible : {0}" },// ERROR_POP_TARGET_PROPS_FMT
		{ "NON_TIP_REVISION", 					 "(d'une r\u00E9vision qui n'est pas la plus r\u00E9cente)" }, 	// NON_TIP_REVISION
		{ "TIP", 								 "Derni\u00E8re r\u00E9vision" }, 	// TIP
		{ "SEE_ALSO_ITEM_DIFF_FMT", 			 "; voir aussi {0}." }, 					// SEE_ALSO_ITEM_DIFF_FMT
		{ "SOURCE", 							 "Source" }, 								// SOURCE
		{ "TARGET", 							 "Cible" }, 								// TARGET
		{ "CHANGES", 							 "Modifications" }, 						// CHANGES
		{ "CONFLICTS", 							 "Conflits" }, 								// CONFLICTS
		{ "OVERRIDE_NUMBER", 			 		 "Red\u00E9finir #{0, number}" }, // OVERRIDE_NUMBER
		{ "DIFFERENCE", 						 "Diff\u00E9rence" }, 					// DIFFERENCE
		{ "UNMATCHED_TARGET_ITEMS", 			 "El\u00E9ments cible non correspondants" }, // UNMATCHED_TARGET_ITEMS
		{ "DELETED", 							 "supprim\u00E9" }, // DELETED
		{ "MOVED_AND_REPINNED_FMT", 			 "D\u00E9plac\u00E9 et r\u00E9\u00E9pingl\u00E9 \u00E0 la configuration : {0}" }, // MOVED_AND_REPINNED_FMT
		{ "PROMOTION_STATE_NAME_FMT", 			 "Etat de promotion : {0}" }, // PROMOTION_STATE_NAME_FMT
		{ "PROMOTION_STATE_ID_FMT", 			 "ID de l''\u00E9tat de promotion :  {0}" }, // PROMOTION_STATE_ID_FMT
		{ "SHARED", 							 "Partag\u00E9 depuis l'\u00E9l\u00E9ment source" }, // SHARED
		{ "REVERSE_SHARED", 					 "Partage interverti depuis la vue source" }, // REVERSE_SHARED
		{ "ITEM_DELETED_FMT", 					 "{0} (supprim\u00E9)" }, // ITEM_DELETED_FMT
		{ "UPDATES_BY_FOLDER_FMT", 				 "Mises \u00E0 jour de {0} par dossier" }, // UPDATES_BY_FOLDER_FMT
		{ "SOURCE_FOLDER", 						 "Dossier source :" }, // SOURCE_FOLDER
		{ "LINKED_TO_PI", 						 "Li\u00E9 \u00E0 l'\u00E9l\u00E9ment de processus : " }, // LINKED_TO_PI
		{ "MERGE_ACTION_FMT", 					 "Action de fusion :  {0}" }, // MERGE_ACTION_FMT
		{ "MERGE_ACTION_CONDITIONS", 			 "Conditions :" }, // MERGE_ACTION_CONDITIONS
		{ "MERGE_TYPE_FMT", 					 "Type de fusion : {0}" }, // MERGE_TYPE_FMT
		{ "MERGE_ITEM_TYPE_FMT", 				 "Nom du type d''\u00E9l\u00E9ment : {0}" }, // MERGE_ITEM_TYPE_FMT
		{ "MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT",
				"L''\u00E9l\u00E9ment est un fichier binaire = {0}" }, // MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT
		{ "MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT",		
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 supprim\u00E9 dans la vue source = {0}" }, // MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT
		{ "MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT", 		
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 supprim\u00E9 dans la vue cible = {0}" }, // MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT
		{ "MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT", 		
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 modifi\u00E9 dans la vue source = {0}" }, // MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT
		{ "MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT", 		
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 modifi\u00E9 dans la vue cible = {0}" }, // MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT
		{ "MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT", 			
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 d\u00E9plac\u00E9 dans la vue source = {0}" }, // MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT
		{ "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT", 			
			 	"L''\u00E9l\u00E9ment a \u00E9t\u00E9 d\u00E9plac\u00E9 dans la vue cible = {0}" }, // MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT
		{ "MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT", 
			 	"Le dossier parent a \u00E9t\u00E9 supprim\u00E9 dans la vue cible = {0}" }, // MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT
		{ "MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT", 		
			 	"L''\u00E9l\u00E9ment est pr\u00E9sent dans la vue source = {0}" }, // MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT
		{ "MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT", 		
			 	"L''\u00E9l\u00E9ment est pr\u00E9sent dans la vue cible = {0}" }, // MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT
		{ "MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT",	
			 	"Les \u00E9l\u00E9ments ont le m\u00EAme contenu = {0}" }, // MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT
		{ "MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT",
			 	"Les \u00E9l\u00E9ments ont diff\u00E9rentes branches = {0}" }, // MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT
		{ "MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT",	
			 	"L''\u00E9l\u00E9ment source est sur la branche racine de son arborescence de partage = {0}" }, // MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT
		{ "MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT", 	
			 	"L''\u00E9l\u00E9ment cible est sur la branche racine de son arborescence de partage = {0}" }, // MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT
		{ "MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT", 	
			 	"L''\u00E9l\u00E9ment source est un partag\u00E9 enfant de l''\u00E9l\u00E9ment cible = {0}" }, // MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT
		{ "MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT", 	
			 	"L''\u00E9l\u00E9ment cible est un partag\u00E9 enfant de l''\u00E9l\u00E9ment source = {0}" }, // MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT
		{ "MERGE_ACTION_SOURCE_IS_FLOATING_FMT", 			
			 	"L''\u00E9l\u00E9ment source est flottant = {0}" }, // MERGE_ACTION_SOURCE_IS_FLOATING_FMT
		{ "MERGE_ACTION_TARGET_IS_FLOATING_FMT", 			
			 	"L''\u00E9l\u00E9ment cible  est flottant = {0}" }, // MERGE_ACTION_TARGET_IS_FLOATING_FMT
		{ "MERGE_ACTION_CHANGES_EXCLUDED_FMT", 
				"Exclusion de certaines propri\u00E9t\u00E9s modifi\u00E9es = {0}" }, // MERGE_ACTION_CHANGES_EXCLUDED_FMT
		{ "ITEM_IDENTITY_FMT", 					 "{0} ({1})" }, // ITEM_IDENTITY_FMT
		{ "ITEMS_WITH_CONFLICTS", 				 "El\u00E9ments restant en conflit :" }, // ITEMS_WITH_CONFLICTS
		{ "SUMMARY_SECTION_TITLE", 				 "R\u00E9sum\u00E9 des diff\u00E9rences" }, // SUMMARY_SECTION_TITLE
		{ "TOTAL_TARGET_ITEM_UPDATES",			  "Total des mises \u00E0 jour de l'\u00E9l\u00E9ment cible" }, // TOTAL_TARGET_ITEM_UPDATES
		{ "SUMMARY_OF_ALL_DIFFERENCES", 		 "R\u00E9sum\u00E9 de toutes les diff\u00E9rences :" }, // SUMMARY_OF_ALL_DIFFERENCES
		{ "TOTAL_ITEM_DIFFERENCES", 			 "Total des diff\u00E9rences" }, // TOTAL_ITEM_DIFFERENCES
		{ "TOTAL_UNRESOLVED_CONFLICTS", 		 "Total des conflits non r\u00E9solus" }, // TOTAL_UNRESOLVED_CONFLICTS
		{ "TARGET_ITEM_UPDATE_TYPES", 			 "Types de mise \u00E0 jour de l'\u00E9l\u00E9ment cible :" }, // TARGET_ITEM_UPDATE_TYPES
		{ "UNRESOLVED_PROPERTY_MERGES", 		 "Fusions de propri\u00E9t\u00E9s non r\u00E9solues" }, // UNRESOLVED_PROPERTY_MERGES
		{ "UNRESOLVED_FILE_MERGES", 			 "Fusions de fichiers non r\u00E9solues" }, // UNRESOLVED_FILE_MERGES
		{ "UPDATED_WITH_ACTION_FMT", 			 "Mis \u00E0 jour par l''action : {0}" }, // UPDATED_WITH_ACTION_FMT
		{ "UPDATED", 							 "Mis \u00E0 jour" }, // UPDATED
		{ "MARKED_RESOLVED", 					 "Marqu\u00E9 r\u00E9solu avec l'\u00E9l\u00E9ment source" }, // MARKED_RESOLVED
		{ "MERGED", 							 "Fusionn\u00E9 avec l'\u00E9l\u00E9ment source" }, // MERGED
		{ "OVERWRITTEN", 						 "Red\u00E9finis avec le contenu de l'\u00E9l\u00E9ment source" }, // OVERWRITTEN
		{ "DELETED_AND_SHARED", 				 "Supprim\u00E9 et partag\u00E9 de l'\u00E9l\u00E9ment source" }, // DELETED_AND_SHARED
		{ "DELETED_REVERSE_SHARE", 				 "Supprim\u00E9 et remplac\u00E9 par l'interversion de partage" }, // DELETED_REVERSE_SHARE
		{ "MOVED", 								 "D\u00E9plac\u00E9" }, // MOVED
		{ "MOVED_AND_MERGED", 					 "D\u00E9plac\u00E9 et fusionn\u00E9 avec l'\u00E9l\u00E9ment source" }, // MOVED_AND_MERGED
		{ "MOVED_AND_OVERWRITTEN", 				 "D\u00E9plac\u00E9 et remplac\u00E9 par le contenu de l'\u00E9l\u00E9ment source" }, // MOVED_AND_OVERWRITTEN
		{ "ELLIPSIS", 							 " ..." }, // ELLIPSIS
		{ "NO_TARGET_DIFFS_FOUND", 				 "<Aucune mise \u00E0 jour de vue cible n'a \u00E9t\u00E9 trouv\u00E9e.>" }, // NO_TARGET_DIFFS_FOUND
		{ "TARGET_ITEM_UPDATES", 				 "Mises \u00E0 jour de l'\u00E9l\u00E9ment cible" }, // TARGET_ITEM_UPDATES
		{ "MERGE_DIFFERENCE_TYPE_FMT", 			 "Type de diff\u00E9rence : {0}" }, // MERGE_DIFFERENCE_TYPE_FMT
		{ "UNRESOLVED_PROP_MERGE", 				 "Fusion de propri\u00E9t\u00E9s non r\u00E9solue" }, // UNRESOLVED_PROP_MERGE
		{ "UNRESOLVED_FILE_MERGE", 				 "Fusion de fichiers non r\u00E9solue" }, // UNRESOLVED_FILE_MERGE
		{ "UNRESOLVED_FILE_AND_PROPERTY_MERGE", "Fusion de fichiers et de propri\u00E9t\u00E9s non r\u00E9solue" }, // UNRESOLVED_FILE_AND_PROPERTY_MERGE
		{ "POST_COMMIT_REV_LABEL", 				 "Etiquette de r\u00E9vision apr\u00E8s validation" }, // POST_COMMIT_REV_LABEL
		{ "PRE_COMMIT_REV_LABEL", 				 "Etiquette de r\u00E9vision avant validation" }, // PRE_COMMIT_REV_LABEL
		{ "POST_COMMIT_VIEW_LABEL", 			 "Etiquette de vue apr\u00E8s validation" }, // POST_COMMIT_VIEW_LABEL
		{ "PRE_COMMIT_VIEW_LABEL", 				 "Etiquette de vue avant validation" }, // PRE_COMMIT_VIEW_LABEL
		{ "REPINNED_TO_CONFIG_FMT", 			 "R\u00E9\u00E9pingl\u00E9 \u00E0 la configuration : {0}" }, // REPINNED_TO_CONFIG_FMT
		{ "ROOT_VIEW_FMT", 						 "{0} (vue racine)" }, // ROOT_VIEW_FMT
		{ "ITEMS_IN_MOVED_FOLDER_FMT", 			 "Le dossier {0} d\u00E9plac\u00E9 contient :" }, // ITEMS_IN_MOVED_FOLDER_FMT
		{ "MERGE_POINT_CREATED", 				 "(point de fusion cr\u00E9\u00E9)" }, // MERGE_POINT_CREATED
		{ "ROOT_VIEW", 							 "vue racine" }, // ROOT_VIEW
		{ "UPDATES_SECTION_TITLE_FMT", 			 "Mises \u00E0 jour de la vue : {0}" }, // UPDATES_SECTION_TITLE_FMT
		{ "FLOATING", 							 "Flottant(e)" }, // FLOATING
		{ "FOLDER", 							 "dossier" }, // FOLDER
		{ "_NONE_", 							 "<aucun(e)>" }, // _NONE_
		{ "_NO_MATCH_", 						 "<aucune correspondance>" }, // _NO_MATCH_
		{ "__END_OF_REPORT__", 					 "--Fin du rapport--" }, // __END_OF_REPORT__
		{ "KEY_AND_VALUE_FMT", 					 "{0} : {1}" }, // KEY_AND_VALUE_FMT
		{ "LABEL_NAME_FMT", 					 "Etiquette : {0}" }, // LABEL_NAME_FMT
		{ "LABEL_ID_FMT", 						 "ID \u00E9tiquette : {0}" }, // LABEL_ID_FMT
		{ "IGNORED", 							 "Ignor\u00E9" }, // IGNORED
		{ "FOLDER_FIRST_CAPITAL", 				 "Dossier : " }, // FOLDER_FIRST_CAPITAL
		{ "FOLDER_WITH_COMMA", 					 ", dossier " }, // FOLDER_WITH_COMMA
		{ "DIFFS_BY_SOURCE_FOLDER_FMT", 		 "Diff\u00E9rences de {0} par dossier source" }, // DIFFS_BY_SOURCE_FOLDER_FMT
		{ "SCOPE", 								 "Port\u00E9e" }, // SCOPE
		{ "DELETED_FIRST_CAPITAL", 				 "Supprim\u00E9" }, // DELETED_FIRST_CAPITAL
	};
}

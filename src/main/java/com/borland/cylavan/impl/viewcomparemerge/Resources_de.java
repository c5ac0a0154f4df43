package com.borland.cylavan.impl.viewcomparemerge;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
	/**
		Overrides java.util.ListResourceBundle.getContents
	*/
	
	protected Object[][] getContents()
	{
		// Returns the same shared array on every call instead of building a new one. The base
		// class calls this method lazily, the first time any key is looked up in this bundle, and
		// keeps the pairs in its own lookup table, so later lookups do not go back to this method.
		// The array is handed out by reference, so anything that calls getContents directly can
		// change its entries. Returning null here would make that first lookup fail with
		// NullPointerException instead of falling back to the parent bundle.
		return m_impl;
	}
	
	private static final Object[][] m_impl = new Object[][]
	{
		{ "ACTION_AND_DEFAULT_FMT", "{0} (Vorgabe war {1})" },
		//{0} = The action value
		//{1} = The default action value 
		
		{ "ALREADY_COMPARED", "Die angeforderte Operation wird nicht unterstützt, da der Vergleich bereits ausgeführt wurde." },
		
		{ "AMBIGUOUS_MATCH_FMT", "Die Übereinstimmung für {0} in der {0}sicht kann nicht festgelegt werden. Um fortfahren zu könne, müssen Sie die Entsprechung für {2} in der {3}sicht angeben." },
		//{0} = The view scope.
		//{1} = The other view scope.
		//{2} = A label scope view.
		//{3} = A product item description. 
		
		{ "AND", "{0} UND {1}" },
		//{0} = A term.
		//{1} = A term.
		
		{ "AND_ETC", "{0} UND {1} ... etc." },
		//{0} = A term.
		//{1} = A term.
		
		{ "BAD_VIEW_FOR_PROCESS_ITEM_FMT", "Das angegebene Prozesselement befindet sich weder in der Quellansicht noch in der Zielansicht: {0}." },
		//{0} = A process item description. 
		
		{ "BAD_VIEW_FOR_PROCESS_ITEM_SCOPE", "Das Prozesselement, das den Gültigkeitsbereich dieser Operation zum Vergleichen und Zusammenführen von Ansichten definiert, ist auf einem anderen Server gespeichert." },
		
		{ "CANNOT_CHANGE_LABEL_STATE", "Labels können weder aktiviert, deaktiviert noch umbenannt werden, wenn die Sitzung vollständig oder teilweise zurückgeschrieben wird." },
		
		{ "CANNOT_COMMIT_READONLY_SESSION", "Diese Sitzung ist schreibgeschützt und kann nicht zurückgeschrieben werden." },
		
		{ "CANNOT_COMMIT_SESSION", "Diese Sitzung kann nicht zurückgeschrieben werden, da es keine Änderungen beim Zusammenführen gab." },
		
		{ "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", "{0} wurde in der Zielansicht nicht gefunden. {1}" },
		//{0} = A view item description.
		//{1} = An accompanying message.
		
		{ "CANNOT_PROMOTE_ROOT_VIEW", "Die Stammansicht eines Projektes kann nicht überführt werden." },
		
		{ "CANNOT_REBASE_ROOT_VIEW", "Die Basis einer Stammansicht eines Projektes kann nicht neu bestimmt werden." },
		
		{ "CANNOT_REBUILD_LABEL_SCOPE_FMT", "Der Bereich für Label \"{0}\", das sich in Quellansicht \"{1}\" befinden sollte, kann nicht neu aufgebaut werden." },
		//{0} = The view label description value 
		//{1} = The source view name.
		
		{ "CANNOT_REBUILD_PI_SCOPE_FMT", "Der Bereich für \"{0}\", das sich in Quellansicht \"{1}\" befinden sollte, kann nicht neu aufgebaut werden.." },
		//{0} = The product item description. 
		//{1} = The source view name.
		
		{ "CANT_RESTORE_ITEM_FMT", "Das verknüpfte Element \"{0}\" von Typ \"{1}\", das in der Quellansicht \"{2}\" liegen sollte, kann nicht wiederhergestellt werden." },
		//{0} = The item description.
		//{1} = The item type's name.
		//{2} = A view name.
		
		{ "CANT_RESTORE_ITEM_REVISION_FMT", "Das angegebene Element kann nicht wiederhergestellt werden: \"{0}\". Seine angeheftete revision \"{1}\" kann in der angegebenen Ansicht \"{2}\" nicht gefunden werden. " },
		//{0} = The item description.
		//{1} = The item pinned revision number.
		//{2} = The view name. 
		
		{ "CANT_RUN_MERGE_TOOL_FMT", "Das angegebene Merge-Tool \"{0}\" kann nicht ausgeführt werden. Bitte überprüfen Sie, ob es ordnungsgemäß installiert ist." },
		//{0} = The merge tool description. 
		
		{ "CLOSED", "Geschlossen" },
		
		{ "COMMITTED", "Festgeschrieben" },
		
		{ "COMPARE", "Vergleichen" },
		{ "COMPARE_DOES_NOT_SUPPORT", "Die angeforderte Operation wird bei Sitzungen \"Nur Vergleich\" nicht unterstützt." },
		{ "COMPARED", "Verglichen" },
		{ "COMPLEX_ACTION_FMT", "{0} und {1}" },
		//{0} = Replicate, Promote, Rebase or Compare (no localization necessary)
		//{1} = A folder path (local).
		
		{ "CONNECTED", "Verbunden" },
		{ "DEFAULT_ACTION", "Standardaktion" },
		{ "DEFAULT_COMMENT", "{0} von {1}" },
		//{0} = The session name
		//{1} = The product name.
		
		{ "DELETE", "Löschen" },
		{ "DIFFERENCE_REPORT", "Vergleichsreport" },
		{ "DIFFTYPE", "Unterschiedstyp" },
		{ "DIFFTYPE_DELETED_IN_SOURCE", "In Quelle gelöscht" },
		{ "DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET", "In Quelle gelöscht, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET", "In Quelle gelöscht, in Ziel gelöscht" },
		{ "DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET", "In Quelle gelöscht, in Ziel nicht vorhanden" },
		{ "DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET", "In Quelle gelöscht, in Ziel geändert" },
		{ "DIFFTYPE_DELETED_IN_TARGET", "In Ziel gelöscht" },
		{ "DIFFTYPE_FLOATING_CHILD_SHARE", "Freigabe eines unverankerten untergeordneten Elements" },
		{ "DIFFTYPE_FLOATING_CHILD_SHARE_SOURCE_IS_ROOT_SHARE", "Freigabe eines unverankerten untergeordneten Elements, Quelle nicht verzweigt" },
		{ "DIFFTYPE_FOR_MERGETYPE_FMT", "{0} ({1})" },
		//{0} = The difference type.
		//{1} = The merge type.
		
		{ "DIFFTYPE_IDENTICAL", "In Quelle und Ziel identisch" },
		{ "DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET", "Keine Übereinstimmung in Quelle, in Ziel gelöscht" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE", "In Quelle geändert" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE", "In Quelle geändert, Ziel ist eine untergeordnete gemeinsame Nutzung der Quelle" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET", "In Quelle geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT", "In Quelle geändert, Ziel auf anderem Zweig, gleicher Inhalt" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET", "In Quelle geändert, in Ziel geändert" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT", "In Quelle geändert, in Ziel geändert, gleicher Inhalt" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET", "In Quelle geändert, in Ziel verschoben, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT", "In Quelle geändert, in Ziel verschoben, Ziel auf anderem Zweig, gleicher Inhalt" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET", "In Quelle geändert, in Ziel verschoben" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE", "In Quelle geändert, in Ziel verschoben, Ziel ist eine untergeordnete gemeinsame Nutzung der Quelle" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT", "In Quelle geändert, im Ziel verschoben, gleicher Inhalt" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET", "In Quelle geändert, in Ziel verschoben und geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MODIFIED_IN_SOURCE_SAME_CONTENT", "In Quelle geändert, gleicher Inhalt" },
		{ "DIFFTYPE_MODIFIED_IN_TARGET", "In Ziel geändert" },
		{ "DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT", "In Ziel geändert, gleicher Inhalt" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE", "In Quelle verschoben und geändert" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET", "In Quelle verschoben und geändert, in Ziel geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET", "In Quelle verschoben und geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT", "In Quelle verschoben und geändert, Ziel auf anderem Zweig, gleicher Inhalt" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET", "In Quelle verschoben und geändert, in Ziel verschoben, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT", "In Quelle verschoben und geändert, in Ziel verschoben, Ziel auf anderem Zweig, gleicher Inhalt" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET", "In Quelle verschoben und geändert, in Ziel verschoben" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE", "In Quelle verschoben und geändert, in Ziel verschoben, Ziel ist untergeordnete Freigabe der Quelle" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT", "In Quelle verschoben und geändert, in Ziel verschoben, Tiel auf gleichem Zweig, gleicher Inhalt" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET", "In Quelle verschoben und geändert, in Ziel verschoben und geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT", "In Quelle verschoben und geändert, Inhalt gleich" },
		{ "DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET", "In Ziel verschoben und geändert" },
		{ "DIFFTYPE_MOVED_IN_SOURCE", "In Quelle verschoben" },
		{ "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET", "In Quelle verschoben, in Ziel geändert, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET", "In Quelle verschoben, Ziel auf anderem Zweig" },
		{ "DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET", "In Quelle verschoben, in Ziel geändert" },
		{ "DIFFTYPE_MOVED_IN_SOURCE_MOVED_AND_MODIFIED_IN_TARGET", "In Quelle verschoben, in Ziel verschoben und geändert" },
		{ "DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET", "In Quelle verschoben, in Ziel verschoben" },
		{ "DIFFTYPE_MOVED_IN_TARGET", "In Ziel verschoben" },
		{ "DIFFTYPE_NEW_IN_SOURCE", "Neu in Quelle" },
		{ "DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT", "Neu in Quelle, freigegeben" },
		{ "DIFFTYPE_NEW_IN_TARGET", "Neu in Ziel" },
		{ "DIFFTYPE_NO_CHANGE", "Keine Änderung" },
		{ "DIFFTYPE_PARENT_FAILED", "Fehler beim übergeordneten Ordner" },
		{ "DIFFTYPE_PARENT_IGNORED", "Übergeordneter Ordner ignoriert" },
		{ "DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES", "Der Zielordner besitzt eine unverankerte Freigabe in der Quellansicht" },
		{ "DIFFTYPE_UNCHANGED_SINCE_MERGE", "Unverändert seit letzter Zusammenführung" },
		{ "DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT", "Unverändert seit letzter Zusammenführung, gleicher Inhalt" },
		{ "DIFFTYPE_UNRECOGNIZED", "Nicht erkannt" },
		{ "DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT", "{0}, einige geänderte Eigenschaften sind ausgeschlossen" },
		//{0} = The difference type.
		
		{ "DIFFTYPE_VARIATION_SAME_CONTENT_FMT", "{0}, gleicher Inhalt" },
		//{0} = The difference type.
		
		{ "DISCONNECTED", "Verbindung getrennt" },
		{ "ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT", "Dieser Elementvergleich führt keinen Dateiinhalt zusammen." },
		{ "ERROR_ITEM_ALREADY_LOCKED", "Dieses Element ist bereits von einem anderen Benutzer exklusiv gesperrt." },
		{ "ERROR_RESTORE_REFERENCE_SESSION_FMT", "Aus Datei {0} kann keine aktive Sitzung wiederhergestellt werden. Der Arbeitspfad {1} kann nicht gefunden werden. Möglicherweise wurde die Sitzung gelöscht oder ist auf einer anderen Rechner." },
		//{0} = The location of the session's session filex.
		//{1] = The local working folder path.
		
		{ "ERROR_SESSION_CLOSED", "Die angegebene Operation wird nicht unterstützt, da die Sitzung zum Vergleich/Zusammenführen der Ansicht bereits geschlossen ist." },
		{ "ERROR_SESSION_COMMITTED", "Die angeforderte Operation wird nicht unterstützt, da diese Sitzung für den Vergleich/das Zusammenführen einer Ansicht bereits zurückgeschrieben worden ist." },
		{ "ERROR_SESSION_COMPARED", "Die angeforderte Operation wird nicht unterstützt, da diese Vergleichs-/Zusammenführungssitzuung bereits verglichen worden ist." },
		{ "ERROR_SESSION_STATE", "Das Format für die Sitzungsdatei wird nicht unterstützt. Bitte aktualisieren Sie die Client-Anwendung mit einer neueren Version." },
		{ "ETC", "{0} ... etc." },
		//{0} = A term.

		{ "FAIL", "Fehlschlag" },
		{ "FAILED_ATTACH_POST_COMMIT_REVISION_LABEL", "Dieses Element kann nicht an das Revisions-Label nach Festschreibung angehängt werden" },
		{ "FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL", "Dieses Element kann nicht an das Revisions-Label vor Festschreibung angehängt werden" },
		{ "FAILED_BULK_ATTACH_POST_COMMIT_REVISION_LABEL", "Die Elemente können nicht an das Post-Commit-Revisions-Label angehängt werden" },
		{ "FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL", "Das Post-Commit-Ansichts-Label kann nicht an frühere Versionen der Elemente verschoben werden" },
		{ "FAILED_CHECKIN", "Einchecken nicht möglich" },
		{ "FAILED_CHECKOUT", "Ausschecken nicht möglich" },
		{ "FAILED_CREATE_REVISION_LABEL", "Das angeforderte Revisions-Label kann nicht angelegt werden" },
		{ "FAILED_CREATE_VIEW_LABEL", "Das angeforderte Ansichts-Label kann nicht angelegt werden" },
		{ "FAILED_DETACH_POST_COMMIT_VIEW_LABEL", "Die Elemente können nicht vom Ansichts-Label nach Festschreibung gelöst werden" },
		{ "FAILED_ITEM_HISTORY", "Abrufen der Elementhistorie nicht möglich" },
		{ "FAILED_LINK_ITEM", "Der gemeinsame genutzte Stamm dieses Lements kann nicht mit der Prozessaufgabe verknüpft werden" },
		{ "FAILED_LOCK_ITEM", "Dieses Element kann nicht exklusiv gesperrt werden" },
		{ "FAILED_MOVE_ITEM_FMT", "Element kann nicht in den Zielordner \"{0}\" verschoben werden" },
		//{0} = A folder path
		
		{ "FAILED_MOVE_POST_COMMIT_VIEW_LABEL", "Das Ansichts-Label nach Festschreibung kann nicht in eine ältere Revision dieses Elements verschoben werden" },
		{ "FAILED_REMOVE_ITEM", "Element kann nicht entfernt werden" },
		{ "FAILED_REPIN_ITEM", "Dieses Element kann nicht neu angeheftet werden" },
		{ "FAILED_REPIN_ITEMS_FMT", "Die Elemente in {0}können nicht neu angeheftet werden. {1}" },
		{ "FAILED_RESTORE_SESSION_FMT", "Dieser Vorgang kann nicht abgeschlossen werden. Die Aktion \"{0}\" ist in diesem Kontext nicht zulässig. {1} Wurde die Sitzung festgeschrieben?" },
		//{0} = The action.
		//{1} = The session name
		
		{ "FAILED_REVERSE_SHARE_ITEM_FMT", "Umgekehrte Freigabe des Elements in Zielordner \"{0}\" nicht möglich" },
		//{0} = The folder path
		
		{ "FAILED_SHARE_ITEM_FMT", "Freigabe des Elements in Zielordner \"{0}\" nicht möglich" },
		//{0} = The folder path
		
		{ "FAILED_UPDATE_FILES_FMT", "Die Dateieigenschaften in {0} aktualisiert werden. {1}" },
		//{0} = The local path to the files.
		//{1} = The exception message.
		
		{ "FAILED_UPDATE_ITEM", "Aktualisierung des Elements nicht möglich" },
		{ "FILE_VERSION_SUFFIX_FMT", " [v. {0}]" },
		//{0} = The version number
		
		{ "FILE_VERSION_SUFFIX_QUALIFIED_FMT", " [{1} v. {0}]" },
		//{0} = The version number
		//{1} = The history label description
		
		{ "HASCHANGES", "Dieser Ordner enthält vorgeschlagene Änderungen" },
		{ "HASCOMPAREDITEMS", "Dieser Ordner enthält Elemente, die verglichen wurden" },
		{ "HASCONFLICTS", "Dieser Ordner enthält ungelöste Änderungen" },
		{ "HASNOCOMPAREDITEMS", "Dieser Ordner enthält Elemente und Ordner, die nicht verglichen wurden" },
		{ "IGNORE", "Ignorieren" },
		{ "ILLEGAL_ACTION_OVERRIDE_FMT", "Die Standardaktion in diesem Kontext wurde in \"{0}\" geändert. Dies ist für den Unterschiedstyp \"{1}\" nicht zulässig." },
		//{0} = The action.
		//{1} = The difference type.
		
		{ "INVALID_ACTION_SPECIFIED_FMT", "Die Aktion \"{0}\" ist nicht zulässig für den Unterschiedstyp: {1}." },
		//{0} = The action.
		//{1} = The difference type.
		
		{ "INVALID_PROJECT", "Die für diese Sitzung angegebene Projekt-ID wurde nicht gefunden. Sie wurde möglicherweise gelöscht." },
		
		{ "INVALID_SERVER_FOR_SESSION", "Die angegebene Sitzung kann für diesen Server nicht wiederhergestellt werden." },
		
		{ "INVALID_SESSION_FOR_RESOLVING_VIEW", "Die Zielansicht kann nicht in die angegebene Sitzung umgewandelt werden." },
		{ "INVALID_SESSION_STATE", "Die Zielansicht kann nicht in eine zurückgeschriebene Sitzung umgewandelt werden." },

		{ "INVALID_VIEW_FMT", "Die für die Ansicht \"{0}\" angegebene Ansichts-ID wurde nicht gefunden. Sie wurde möglicherweise gelöscht." },
		
		{ "INVALID_VIEW_IS_PREVIEW_FMT", "Die Zusammenführungsvorschau einer Sitzung zum Vergleichen und Zusammenführen von Ansichten kann nicht als Ansicht \"{0}\" einer anderen Sitzung verwendet werden." },

		{ "INVALID_VIEW_PROMOTE", "Zum Ausführen einer Heraufstufung muss die Quellansicht der Zielansicht untergeordnet sein." },
		
		{ "INVALID_VIEW_REBASE", "Zur Neubestimmung der Basis muss die Quellansicht der Zielansicht übergeordnet sein." },
		
		{ "INVALID_VIEW_SAME_SOURCE_AND_TARGET", "Sie können dieselbe Ansicht nicht gleichzeitig als Quelle und als Ziel verwenden." },
		
		{ "INVALID_VIEW_TARGET_READONLY", "Sie können keine schreibgeschützte bzw. Referenzansicht als Zielansicht verwenden." },
		
		{ "IS_ACTION_OVERRIDDEN", "Aktion überschrieben?" },
		
		{ "ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT", "{0} - {1}" },
		//{0} = A child source item description.
		//{1} = A target item description.
		
		{ "ITEM_DIFFERENCE_DESCRIPTION_FMT", "{0} - {1} - {2}" },
		//{0} = A child source item description.
		//{1} = A target item description.
		//{2} = A parent item description.
		
		{ "ITEM_TYPE_NOT_SUPPORTED_FMT", "Der Typ \"{0}\" wird in einer Sitzung zum Vergleichen und Zusammenführen von Ansichten nicht unterstützt." },
		//{0} = The source item type.
		
		{ "LABEL_DESC_COMMITTED", "Zurückgeschrieben: {0} von {1}" },
		//{0} = The name of the new label.
		//{1} = The backup label.
		
		{ "LABEL_DESC_SOURCE", "Quelle: {0}/{1}" },
		//{0} = The label's name.
		//{1] = The the label's alternate name.
		
		{ "LABEL_DESC_TARGET", "Ziel: {0}/{1}" },
		//{0} = The label's name.
		//{1] = The the label's alternate name.
		
		{ "LABEL_DESC_TYPE", "VCM-Typ: {0}" },
		//{0} = The name of the VCM label type.
		
		{ "LABEL_IS_DELETED_FMT", "Das Label \"{0}\" wurde gelöscht." },
		//{0} = A label description
		
		{ "LABEL_NOT_REVISION_LABEL_FMT", "Das Label \"{0}\" ist kein Revisions-Label." },
		//{0} = A label description
		
		{ "MARK_RESOLVED", "Als gelöst markieren" },
		{ "MATCH_HINT", "Diese Elemente können vom Compare/Merge als zusammenhängend betrachtet werden." },
		{ "MERGE", "Zusammenführen" },
		{ "MERGE_ACTION", "Zusammenführungsaktion" },
		{ "MERGE_NOT_SUPPORTED_BY_TOOL", "Dieser Vorgang zum Zusammenführen wird von dem angegebenen Zusammenführungs-Tool nicht unterstützt." },
		{ "MERGE_REQUIRES_TWO_FILES", "Der angeforderte Zusammenführungsvorgang setzt voraus, dass Quell- und Zielelemente Dateien sind." },
		{ "MERGED_FILE_SUFFIX", " [Zusammengeführt]" },
		{ "MERGED_ITEM_NULL", "Das Vorschauelement fehlt. Bitte wenden Sie sich an den technischen Support von Examplesoft." },
		{ "MERGESTATUS", "Zusammenführungsstatus" },
		{ "MERGESTATUS_CHANGED", "Geändert" },
		{ "MERGESTATUS_NOT_COMPARED", "Nicht verglichen" },
		{ "MERGESTATUS_RESOLVED", "Gelöst" },
		{ "MERGESTATUS_UNCHANGED", "Unverändert" },
		{ "MERGESTATUS_UNRESOLVED", "Ungelöst" },
		{ "MOVE", "Verschieben" },
		{ "MUST_COMPARE_PRIOR_TO_COMMIT", "Vor dem Festschreiben ist ein Vergleich erforderlich." },
		{ "MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT", "Vor dem Festschreiben müssen Konflikte behoben werden." },
		{ "NEEDS_REVIEW", "Nachbearbeitung benötigt" },
		{ "NO_PROCESS_ITEM_SPECIFIED_FMT", "Geben Sie ein Prozesselement für den auf Element \"{1}\" angewendeten Vorgang \"{0}\" an." },
		//{0} = An operation.
		//{1} = An item's name.
		
		{ "NO_SUCH_LABEL_FMT", "Das Label mit der ID={0} wurde in der Ansicht \"{1}\" nicht gefunden." },
		//{0} = The view label ID value. 
		//{1} = The number for the view in which the label's QueryLabel operation was performed.
		
		{ "ONLY_BRANCHABLE_ITEM_TYPES_CAN_BE_EXCLUDED", "Nur verzweigbare Elementtypen dürfen ausgeschlossene Eigenschaften besitzen." },
		{ "OR", "{0} ODER {1}" },
		//{0} = A term.
		//{1} = A term.
		
		{ "OR_ETC", "{0} ODER {1} ... etc." },
		//{0} = A term.
		//{1} = A term.
		
		{ "OVERWRITE", "Überschreiben" },
		{ "POST_COMMIT_REVISION_LABEL_FMT", "{0}{1} *{2} von {3} (Revision)" },
		//{0} = The label's prefix.
		//{1} = The label's qualifier.
		//{2} = The label's name.
		//{3] = The the label's alternate name.
		
		{ "POST_COMMIT_VIEW_LABEL_FMT", "{0}{1} {2} vob {3}" },
		//{0} = The label's prefix.
		//{1} = The label's qualifier.
		//{2} = The label's name.
		//{3] = The label's alternate name.
		
		{ "PRE_COMMIT_REVISION_LABEL_FMT", "{0}{1} *Prä-{2} von {3} (Revision)" },
		//{0} = The label's prefix.
		//{1} = The label's qualifier.
		//{2} = The label's name.
		//{3] = The label's alternate name.
		
		{ "PRE_COMMIT_VIEW_LABEL_FMT", "{0}{1} Prä-{2} von {3}" },
		//{0} = The label's prefix.
		//{1} = The label's qualifier.
		//{2} = The label's name.
		//{3] = The the label's alternate name.
		
		{ "PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT", "Das Prozesselement \"{0}\" stammt aus der Vorschau einer anderen Sitzung zum Vergleichen und Zusammenführen von Ansichten ." },
		//{0} = A process item description.
		
		{ "PROCESS_ITEM_LINK_FMT", "Das angegebene Prozesselement kann nicht zum Festlegen des Gültigkeitsbereichs dieser Operation zum Vergleichen und Zusammenführen von Ansichten verwendet werden. {0}" },
		//{0} = An accompanying message.
		
		{ "PROCESS_ITEM_NOT_IN_SCOPE_FMT", "Das Prozesselement \"{0}\" befindet sich zwar in der Quellansicht, ist aber außerhalb des Gültigkeitsbereichs." },
		//{0} = The process item description.
		
		{ "PROCESS_ITEM_NOT_MERGED_FMT", "Das Prozesselement \"{0}\" wurde nicht in der Zielansicht zusammengeführt." },
		//{0} = A process item description.
		
		{ "PROCESS_ITEM_WONT_MERGE_FMT", "\"{0}\" ist kein gültiges Prozesselement. Das Element wird nicht in der Zielansicht zusammengeführt, da die Aktion für den zugeordneten Unterschied zurzeit auf \"Ignorieren\" gesetzt ist." },
		//{0} = A process item description.
		
		{ "PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT", "Ein Prozesselement kann nicht mit einem Element des Typs \"{0}\" verknüpft werden." },
		//{0} = The item type name.
		
		{ "PROGRESS_ACQUIRE_LOCKS", "Die Sperren für die Vergleichselemente werden geholt." },
		{ "PROGRESS_ATTACH_LABELS", "Labels nach Festschreibung werden angehängt." },
		{ "PROGRESS_ATTACH_PRECOMMIT_LABEL", "Labels vor Festschreibung werden angehängt." },
		{ "PROGRESS_BACKUP_DIFFERENCES", "Unterschiede werden vorbereitet." },
		{ "PROGRESS_CHECKIN_CONTENT", "Der Dateiinhalt wird in den Datenspeicher hochgeladen." },
		{ "PROGRESS_COMMIT_DIFFERENCE", "{0} wird zurückgeschrieben." },
		//{0} = The difference description.

		{ "PROGRESS_COMPARE_ITEMS", "{0} wird verglichen." },
		//{0} = The count of items being compared.

		{ "PROGRESS_CREATE_LABELS", "Labels werden erzeugt." },
		{ "PROGRESS_DETACH_LABEL", "Gelöschte Elemente werden von Label gelöst." },
		{ "PROGRESS_GENERATE_REPORTS", "Vergleichsreporte werden generiert." },
		{ "PROGRESS_INITIALIZING_SCOPE", "Der Sitzungsbereich wird initialisiert." },
		{ "PROGRESS_POPULATE_DATA", "Die {0}-Eigenschaften für {1} werden bestückt." },
		//{0} = A item type's pluralized name.
		//{1] = A folder name.

		{ "PROGRESS_PROCESS_TASK", "Prozessaufgaben und Verknüpfungen werden verarbeitet." },
		{ "PROGRESS_QUERY_ITEM_BEHAVIOR", "Das Elementverhalten wird abgefragt." },
		{ "PROGRESS_QUERY_ITEM_REFERENCE", "Elementverweise werden abgefragt." },
		{ "PROGRESS_RELEASE_LOCKS", "Empfangene Sperren werden freigegeben." },
		{ "PROGRESS_REPINNING_TARGET_ITEMS", "Zielelemente werden neu angeheftet." },
		{ "PROGRESS_RUN_RULES", "Quell- und Zielelemente werden abgeglichen." },
		{ "PROGRESS_SETUP_MERGE_PREVIEW", "Die Vorschau für die Zusammenführung wird generiert." },
		{ "PROGRESS_SORT_DIFFERENCES", "Unterscheide werden sortiert." },
		{ "PROMOTE", "Heraufstufen" },
		{ "PROPERTY_EXCLUDED_FROM_MERGE", "Die {0}-Eigenschaft wurde von der Zusammenführung ausgeschlossen." },
		//{0} = The property id or name. 

		{ "PROPERTY_NOT_EXCLUDABLE", "Die angegebene Eigenschaft kann nicht ausgeschlosssen werden." },
		{ "RE_PIN", "Erneut anheften" },
		{ "READONLY_DOES_NOT_SUPPORT", "Die angeforderte Operation wird bei schreibgeschützten Sitzungen nicht unterstützt." },
		{ "REBASE", "Basis neu bestimmen" },
		{ "REPLICATE", "Replizieren" },
		{ "RESTORE_PROCESS_ITEM", "Ein Elementunterschied kann in dieser Sitzung nicht wiederhergestellt werden. Das angegebene Prozesselement wurde nicht gefunden." },
		{ "RESTORE_PROCESS_ITEM_REV", "Ein Elementunterschied kann in dieser Sitzung nicht wiederhergestellt werden. Die für das Prozesselement angegebene Revision existiert nicht." },
		{ "RESTORE_PROCESS_ITEM_SCOPE", "Der Gültigkeitsbereich für diese Operation zum Vergleichen und Zusammenführen von Ansichten kann nicht wiederhergestellt werden. Das angegebene Prozesselement wurde nicht gefunden." },
		{ "REVERSE_SHARE", "Umgekehrte Freigabe" },
		{ "SESSION_ALREADY_CONNECTED", "Die angeforderte Operation wird nicht unterstützt, da bereits eine Verbindung zur Sitzung besteht." },
		{ "SESSION_DISCONNECTED", "Der angeforderte Vorgang kann nicht abgeschlossen werden, da noch keine Verbindung zur Sitzung besteht" },
		{ "SESSION_NAME_COMPARE_FMT", "Vergleich von {0} mit {1} am {2}" },
		//{0} = The source view name.
		//{1} = The target view name.
		//{2} = The date and time when the session was created.

		{ "SESSION_NAME_PROMOTE_FMT", "Heraufstufen von {0} am {1}" },
		//{0} = The source view name.
		//{1} = The date and time when the session was created.

		{ "SESSION_NAME_REBASE_FMT", "Neu Basieren von {0} am {1}" },
		//{0} = The source view name.
		//{1} = The date and time when the session was created.

		{ "SESSION_NAME_REPLICATE_FMT", "Replizieren von {0} nach {1} am {2}" },
		//{0} = The source view name.
		//{1} = The target view name.
		//{2} = The date and time when the session was created.

		{ "SESSION_NAME_TYPE_COMPARE_FMT", "Vergleich von {0} aus {1} mit {2} am {3}" },
		//{0} = The source view name.
		//{1} = The source vob name.
		//{2} = The target view name.

		{ "SESSION_NAME_TYPE_PROMOTE_FMT", "Heraufstufen von {0} aus {1} am {2}" },
		//{0} = The source view name.
		//{1] = The source vob name
		//{2} = The date and time when the session was created.

		{ "SESSION_NAME_TYPE_REBASE_FMT", "Neu Basieren von {0} nach {1} am {2}" },
		//{0} = The target view name.
		//{1] = The target vob name
		//{2} = The date and time when the session was created.

		{ "SESSION_NAME_TYPE_REPLICATE_FMT", "replizieren von {0} aus {1} nach {2} am {3}" },
		//{0} = The source view name.
		//{1] = The source vob name
		//{2} = The target view name.

		{ "SESSION_NOT_COMMITTED", "Die angeforderte Operation kann nicht ausgeführt werden, da die Sitzung noch nicht zurückgeschrieben wurde." },
		{ "SHARE", "Freigeben" },
		{ "SOURCE_CONFIG_LABEL_DESC", "Label \"{0}\"" },
		//{0} = A label's description.

		{ "SOURCE_CONFIG_PROMOTION_DESC", "Heraufstufungsstatus \"{0}\"" },
		//{0} = A promotion state's name.

		{ "SOURCE_CONFIG_RESULT", " ({0})" },
		//{0} = The label or promotion state display name and id.

		{ "SOURCE_ITEM_NULL", "Das Quellelement ist nicht vorhanden. Möglicherweise wurde es verschoben oder gelöscht." },

		{ "SOURCE_ITEMS_LINKED_VIA_PROCESS_LINKS_TO", "Arbeit für {0}" },
		//{0} = A process item description.

		{ "SOURCE_OR_TARGET_ITEM_NULL", "Das Quell- oder das Zielelement ist nicht vorhanden. Möglicherweise wurde es verschoben oder gelöscht." },
		
		{ "TARGET_FOLDER_MISSING_FMT", "Der Zielordner ist nicht vorhanden oder kann nicht aufgelöst werden. Das Ausführen der Aktion \"{0}\" ist nicht möglich und der Elementunterschied \"{1}\" kann nicht festgeschrieben werden." },
		//{0} = An action.
		//{1] = An item difference type.

		{ "TARGET_ITEM_NULL", "Das Zielelement ist nicht vorhanden. Möglicherweise wurde es verschoben oder gelöscht." },
		
		{ "TARGET_ITEM_OR_TARGET_FOLDER_NULL", "Das Zielelement oder der Zielordner ist nicht vorhanden. Möglicherweise wurde es/er verschoben oder gelöscht." },
		
		{ "UNABLE_LOCK_ITEMS_FMT", "Mindestens ein Element kann in dieser Sitzung nicht exklusiv gesperrt werden. {0}" },
		//{0} = A list of items.
		
		{ "UNKNOWN", "Unbekannt" },
		{ "UPDATE_REPORT", "Aktualisierungsreport" },
		{ "VCM_", "VCM " },
		{ "VIEW_SOURCE", "Quelle" },
		{ "VIEW_TARGET", "Ziel" },
		{ "VISMERGE_RESULT_WINDOW_TITLE_FMT", "{0}; abgeleitet von {1}" },
		//{0} = The merge preview item's name.
		//{1} = The source item's name.

		{ "WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT", "In Zielansicht kann kein Änderungspaket angelegt werden. {1}" },
		//{0} = An accompanying message.
		
		{ "WRAP_SERVER_EXCEPTION_FMT", "Bei der Bearbeitung von {0} in Ordner {1} der Ansicht {2} ist ein Fehler aufgetreten. {3}. {4}" },
		//{0} = A product item description.
		//{1} = A folder path.
		//{2} = A view name or ID.
		//{3} = The name of the associated operation (ADD, MOVE, UPDATE, SHARE...)
		//{4} = An accompanying message.
		
		{ "WRAP_SERVER_LABEL_EXCEPTION_FMT", "Bei der Bearbeitung von Label \"{0}\" in der Zielansicht ist ein Fehler aufgetreten. {1}. {2}" },
		//{0} = The label description or name.
		//{1} = An accompanying message.
		
		{ "WRAP_SERVER_POPULATE_EXCEPTION_FMT", "Die Eigenschaften für Elemente von Typ {0} können nicht eingelesen werden. {1}" },
		//{0} = The item type.
		//{1} = An accompanying message.
		
		{ "WRAP_SERVER_TASK_EXCEPTION_FMT", "Es kann keine Prozessaufgabe in Ordner {0} der Zielansicht angelegt werden. {1}" }
		//{0} = A folder path.
		//{1} = An accompanying message.
	};
}

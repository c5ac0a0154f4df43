/*
 * Supplies French text for the same message keys, as a ListResourceBundle that
 * ResourceBundle.getBundle selects for a French locale. Each row pairs a key with a pattern whose
 * {0} and {1} placeholders are filled with values such as an ID, a name or a port, and getContents
 * hands the whole table to the base class.
 */
package com.borland.cylavan.impl._private_.url;

import java.util.ListResourceBundle;

/**
 * The _fr suffix ties this class to the French language code during ResourceBundle lookup, so the
 * class name must keep it.
 */
public class Resources_fr extends ListResourceBundle {
  /**
   * In patterns with placeholders, French apostrophes are written as '' because MessageFormat
   * treats a lone apostrophe as a quote marker; ITEM_ID_NOT_FOUND with ("Task", "42") formats as
   * L'élément de type Task et d'ID=42 n'a pas été trouvé. Entries written with \' are a plain Java
   * escape that puts one apostrophe in the string.
   */
  private static final Object[][] contents = {
    {"BAD_ITEM_FORMAT", "Format d\'élément incorrect"},
    {"CHANGE_PACKAGE_ID_NOT_FOUND_MSG", "ID package de modifications introuvable : {0}"},
    {"CHANGE_PACKAGE_NOT_FOUND_MSG", "Package de modifications introuvable : {0}"},
    {"FILTER_ID_NOT_FOUND_MSG", "ID filtre introuvable : {0}"},
    {"FILTER_NOT_FOUND_MSG", "Filtre introuvable : {0}"},
    {"GROUP_ID_NOT_FOUND_MSG", "ID groupe introuvable : {0}"},
    {"GROUP_NOT_FOUND_MSG", "Groupe introuvable : {0}"},
    {"INVALID_ENCRYPTION_ALG_ERROR", "Algorithme de chiffrement invalide : {0}"},
    {"INVALID_ESCAPE_SEQUENCE_ERROR", "Séquence d\'échappement invalide"},
    {"INVALID_NAMESPACE_ERROR", "Espace de nommage invalide : {0}"},
    {"INVALID_PORT_ERROR", "Port invalide : {0}"},
    {"INVALID_SCHEME_ERROR", "Schéma \"{1}:\" invalide, devrait être \"{0}:\"."},
    {"INVALID_SCOPE_ERROR", "Portée invalide={0}"},
    {"INVALID_URI_CHARACTER_ERROR", "Caractère URI invalide : {0}"},
    {"INVALID_USERINFO_ERROR", "Information utilisateur invalide : {0}"},
    {"ITEM_ID_NOT_FOUND", "L''élément de type {0} et d''ID={1} n''a pas été trouvé."},
    {"ITEM_NAME_NOT_FOUND", "L''élément de type {0} et de nom \"{1}\" n''a pas été trouvé."},
    {"LABEL_ID_NOT_FOUND_MSG", "ID étiquette introuvable : {0}"},
    {"LABEL_NOT_FOUND_MSG", "Etiquette introuvable : {0}"},
    {"LINK_ID_NOT_FOUND_MSG", "ID lien introuvable : {0}"},
    {"LINK_NOT_FOUND_MSG", "Lien introuvable : {0}"},
    {"NAME_SCHEME_NOT_SUPPORTED_ERROR", "Nom de schéma non pris en charge"},
    {"NO_SCHEME_SPECIFIED_ERROR", "Aucun schéma spécifié : {0}"},
    {"PORT_MUST_BE_SPECIFIED_ERROR", "Le port doit être spécifié."},
    {"PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", "Descripteur principal non trouvé pour l''élément de type : {0}"},
    {"PROJECT_ID_NOT_FOUND_MSG", "ID projet introuvable : {0}"},
    {"PROJECT_NOT_FOUND_MSG", "Projet introuvable : {0}"},
    {"PROMOTION_STATE_ID_NOT_FOUND_MSG", "ID état de promotion introuvable : {0}"},
    {"PROMOTION_STATE_NOT_FOUND_MSG", "Etat de promotion introuvable : {0}"},
    {"PROPERTY_ID_NOT_FOUND_MSG", "ID propriété introuvable : {0}"},
    {"PROPERTY_NOT_FOUND_MSG", "Propriété introuvable : {0}"},
    {"QUERY_ID_NOT_FOUND_MSG", "ID requête introuvable : {0}"},
    {"QUERY_NOT_FOUND_MSG", "Requête introuvable : {0}"},
    {"RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT", "Le dossier relatif spécifié ne se trouve pas dans la hiérarchie de dossiers de l''élément : {0}"},
    {"TOO_MANY_VIEW_CONFIG_PARAMS", "trop de paramètres de configuration de vue : {0}"},
    {"TRACE_ID_NOT_FOUND_MSG", "ID trace introuvable : {0}"},
    {"TRACE_NOT_FOUND_MSG", "Trace introuvable : {0}"},
    {"TRACE_NOT_SUPPORTED", "Les traces ne sont pas prises en charge sur ce serveur : {0}"},
    {"TYPE_ID_NOT_FOUND_MSG", "ID type non trouvé : {0}"},
    {"TYPE_NOT_FOUND_MSG", "Type non trouvé : {0}"},
    {"UNABLE_TOLOCATE_SERVER_ERROR", "Impossible de localiser le serveur : {0}"},
    {"UNKNOWN_SCHEME_ERROR", "Schéma inconnu {0}={1}"},
    {"UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT", "ID d''étiquette de configuration de vue inconnu : {0}"},
    {"UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT", "ID d''état de promotion de configuration de vue inconnu : {0}"},
    {"UNKNOWN_VIEW_CONFIG_TYPE_FMT", "Type de configuration de vue inconnu : {0}"},
    {"URI_MUST_BE_ABSOLUTE_ERROR", "L\'URI doit être absolu"},
    {"USER_ID_NOT_FOUND_MSG", "ID utilisateur introuvable : {0}"},
    {"USER_NOT_FOUND_MSG", "Utilisateur introuvable : {0}"},
    {"VIEW_ID_NOT_FOUND_MSG", "ID vue introuvable : {0}"},
    {"VIEW_NOT_FOUND_MSG", "Vue introuvable : {0}"},
  };

  /**
   * The base class calls this once to load its key map and returns the static array directly. Keys
   * absent from it fall back to the parent bundle, if there is one, and lookup fails with
   * MissingResourceException when no bundle in the chain defines the key.
   */
  protected Object[][] getContents() {
    return contents;
  }
}

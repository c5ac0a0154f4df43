/*
 * Supplies French display text for the custom component administration screens as a Java resource
 * bundle. ResourceBundle.getBundle picks this class by its _fr suffix when the requested locale is
 * French. Any key missing here falls back to the parent bundle in the lookup chain. One static
 * table pairs each ResIDs key with either a plain String (titles, messages, list choices) or an
 * ActionInfo built from two strings. getContents hands that table to ListResourceBundle, which
 * builds its lookup map from it.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle does the key lookup itself, so a subclass only supplies the entries.
 * getBundle creates the class by name, which needs a public no-argument constructor; the implicit
 * default constructor provides it.
 */
public class Resources_fr extends ListResourceBundle
{

  /**
   * Returns the same static array on every call. ListResourceBundle calls this when it first needs
   * a key and copies the pairs into its own map, so text changes belong in m_impl rather than
   * here.
   */
  public Object[][] getContents()
  {
      // Every key and every value in the array must be non-null, because ListResourceBundle throws
      // NullPointerException while building its map. A null passed into an ActionInfo, as for the
      // next-month button, is not checked there, since the ActionInfo object itself is the value.
      return m_impl;
  }

  static private final Object[][] m_impl =
  {

    { ResIDs.ADD_COMPONENT_DIALOG_TITLE , "Ajouter un composant" },

    { ResIDs.ADD_ENUM_DIALOG_TITLE , "Ajouter une valeur" },

    { ResIDs.ADD_PROPERTY_DIALOG_TITLE , "Nouvelle" },

    { ResIDs.BOOLEAN_ENUM_BOX_TEXT , "Booléen" },

    { ResIDs.CLONE_COMPONENT_NOTE , "La définition du composant fournie ci-dessous n'est qu'un modèle basé sur le type sélectionné. La fonctionnalité de certaines propriétés peut ne pas être répliquée." },

    { ResIDs.COMPONENT_CREAT_INSTANT_ACTION , new ActionInfo( "&Créer le composant personnalisé maintenant" , "" ) },

    { ResIDs.COMPONENT_CREAT_RESTART_ACTION , new ActionInfo( "Créer le composant personnalisé &après le redémarrage du serveur" , "" ) },

    { ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS , "La définition du composant \"{0}\" a bien été validée." },

    { ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION , new ActionInfo( "Nom &d'affichage :" , "" ) },

    { ResIDs.COMPONENT_HEADERS_BUTTON , new ActionInfo( "&Définition de composant " , "" ) },

    { ResIDs.COMPONENT_NAME_LABEL_ACTION , new ActionInfo( "Nom du &composant :" , "" ) },

    { ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE , "Définition de composant" },

    { ResIDs.COMPONENT_TYPE_LABEL_ACTION , new ActionInfo( "&Type :" , "" ) },

    { ResIDs.CONFIRM_DISCARD_MSG , "Voulez-vous annuler vos modifications ?" },

    { ResIDs.CONTENT_ENUM_BOX_TEXT , "Contenu" },

    { ResIDs.CREATE_BUTTON , new ActionInfo( "&Déployer" , "" ) },

    { ResIDs.CREATE_ON_SERVER_TITLE , "Déployer" },

    { ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION , new ActionInfo( "Entrée re&quise :" , "" ) },

    { ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG , "Le composant personnalisé doit avoir au moins une propriété." },

    { ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG , "Le composant personnalisé \"{0}\" a été créé sur le serveur CylaVan." },

    { ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG , "Le nom d'affichage du composant personnalisé n'est pas valide. Le nom d'affichage du composant personnalisé ne peut pas être vide. " },

    { ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG , "Nom de composant personnalisé non valide. Le nom d'un composant personnalisé ne peut pas dépasser 20\u00a0caractères. Seuls les caractères ASCII suivants sont valides\u00a0: Aa-Zz 0-9." },

    { ResIDs.CUSTOM_COMPONENT_TITLE , "Composant personnalisé" },

    { ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION , new ActionInfo( "&Date" , "" ) },

    { ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION , new ActionInfo( "&Intervalle de temps" , "" ) },

    { ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION , new ActionInfo( "Vale&ur par défaut :" , "" ) },

    { ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION , new ActionInfo( "Nom aff&iché :" , "" ) },

    { ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION , new ActionInfo( "&Nom du champ :    {0}" , "" ) },

    { ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION , new ActionInfo( "&Longueur :" , "" ) },

    { ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE , "Sélectionner les valeurs par défaut" },

    { ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG , "Vous devez sélectionner au moins 1 valeur par défaut." },

    { ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION, new ActionInfo( "Modifier la valeur par défaut" , "" ) },

    { ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION , new ActionInfo( "&Type :" , "" ) },

    { ResIDs.CUSTOM_PROPERTY_DESCRIPTION , "Le nom d'une propriété de composant personnalisé ne peut pas dépasser 27\u00a0caractères. Seuls les caractères ASCII suivants sont valides : Aa-Zz 0-9 _." },

    { ResIDs.CUSTOM_PROPERTY_LIST_LABEL , new ActionInfo( "&Propriétés personnalisées" , "" ) },

    { ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT , "Composant pouvant être branché" },

    { ResIDs.Component_Types_TREE_COMPONENT_TEXT , "Composant d'arborescence" },

    { ResIDs.DATE_ENUM_BOX_TEXT , "Date" },

    { ResIDs.DATE_TIME_ENUM_BOX_TEXT , "Date/Heure" },

    { ResIDs.DATECHOOSER_MONTH_YEAR_HEADER , "{0} {1}" },

    { ResIDs.DATECHOOSER_NEXT_MONTH_BTN , new ActionInfo( "Jours" , null ) },

    { ResIDs.DATECHOOSER_NEXT_YEAR_BTN , new ActionInfo( ">>" , "Année suivante" ) },

    { ResIDs.DATECHOOSER_PREV_MONTH_BTN , new ActionInfo( "<" , "Mois précédent" ) },

    { ResIDs.DATECHOOSER_PREV_YEAR_BTN , new ActionInfo( "<<" , "Année précédente" ) },

    { ResIDs.DATECHOOSER_TODAY_BTN , "Aujourd''hui : {0}" },

    { ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG , "La valeur {0} est définie en tant que valeur par défaut ; elle ne peut être désactivée." },

    { ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG , "Supprimer la valeur de type énumération : {0} ?" },

    { ResIDs.DIALOG_UTILS_CANCEL_BTN , "Annuler" },

    { ResIDs.DIALOG_UTILS_OK_BTN , "OK" },

    { ResIDs.DISABLE_ENUM_CONFIRM_MSG , "Désactiver la valeur de type énumération : {0} ?" },

    { ResIDs.EDIT_ENUM_DIALOG_TITLE , "Modifier la valeur" },

    { ResIDs.EDIT_PROPERTY_BUTTON , new ActionInfo( "&Modifier" , "" ) },

    { ResIDs.ENABLE_ENUM_CONFIRM_MSG , "Activer la valeur de type énumération : {0} ?" },

    { ResIDs.ENUM_CODE_LABEL_ACTION , new ActionInfo( "&Code :" , "" ) },

    { ResIDs.ENUM_NAME_LABEL_ACTION , new ActionInfo( "&Nom :" , "" ) },

    { ResIDs.ENUMERATED_ENUM_BOX_TEXT , "Enumération" },

    { ResIDs.GROUP_ENUM_BOX_TEXT , "Groupe" },

    { ResIDs.GROUP_LIST_ENUM_BOX_TEXT , "Liste de groupes" },

    { ResIDs.INTEGER_ENUM_BOX_TEXT , "Entier" },

    { ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG , "Avant de créer un composant personnalisé sur le serveur, vous devez utiliser l'utilitaire Server Administration ou l'utilitaire de ligne de commande CylaVan pour déverrouiller tous les utilisateurs.\n\nSélectionnez \"Créer le composant personnalisé maintenant\" si vous pouvez verrouiller le serveur pour l'utilisation exclusive de l'administrateur.\n\nSélectionnez \"Créer le composant personnalisé après le redémarrage du serveur\" si vous ne pouvez pas verrouiller le serveur." },

    { ResIDs.MAP_ENUM_BOX_TEXT , "Mapper" },

    { ResIDs.MODIFY_PROPERTY_DIALOG_TITLE , "Modifier" },

    { ResIDs.NEW_FROM_SERVER_BUTTON , new ActionInfo( "&Nouveau sur le serveur" , "" ) },

    { ResIDs.NEW_PROPERTY_BUTTON , new ActionInfo( "&Nouvelle" , "" ) },

    { ResIDs.NEW_TYPES_AND_PROPERTIES , "Nouveaux types et nouvelles propriétés :" },

    { ResIDs.POSITIVE_INT_ERROR_MSG , "Veuillez saisir un entier positif." },

    { ResIDs.POSSIBLE_VALUES_TITLE_BORDER , "Valeurs possibles" },

    { ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION , new ActionInfo( "&Ajouter..." , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION, new ActionInfo( "La valeur par défaut est Vrai." , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION , new ActionInfo( "&Supprimer" , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION , new ActionInfo( "Désac&tiver" , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION , new ActionInfo( "Modifi&er..." , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION , new ActionInfo( "Acti&ver" , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION, new ActionInfo( "Prend en charge la sélection multiple" , "" ) },

    { ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD , new ActionInfo( "Faire un enfant de" , "" ) },

    { ResIDs.REAL_ENUM_BOX_TEXT , "Réel" },

    { ResIDs.REMOVE_PROPERTY_BUTTON , new ActionInfo( "&Supprimer" , "" ) },

    { ResIDs.SAVE_BUTTON , new ActionInfo( "&Enregistrer..." , "" ) },

    { ResIDs.SELECT_DATE_TITLE , "Sélectionner une date" },

    { ResIDs.TEXT_ENUM_BOX_TEXT , "Texte" },

    { ResIDs.TIMESPAN_BOX_TEXT , "Intervalle de temps" },

    { ResIDs.TIMESPAN_DAY_LABEL , "Jours" },

    { ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL , "H:M:S" },

    { ResIDs.TITLE_CONFIRM_DISCARD , "Confirmer l'annulation" },

    { ResIDs.TRANSLATE_BUTTON_ACTION , new ActionInfo( "T&raduire..." , "Gérer les traductions des noms affichés." ) },

    { ResIDs.USER_LIST_ENUM_BOX_TEXT , "Liste des utilisateurs" },

    { ResIDs.USERID_ENUM_BOX_TEXT , "Utilisateur" },

    { ResIDs.VALIDATE_BUTTON , new ActionInfo( "&Valider" , "" ) },

    { ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE , "Valider la définition du composant" }
  };
}

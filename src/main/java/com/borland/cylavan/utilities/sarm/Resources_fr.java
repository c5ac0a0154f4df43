/*
 * Supplies the French translations for the user-interface labels, report text, confirmation
 * prompts and permission descriptions of the access-rights tool, as one table of key/value rows.
 * ResourceBundle.getBundle picks this class when the requested locale is French and calls
 * getContents through the ListResourceBundle machinery. The first lookup turns the rows into a key
 * map, and later lookups read that map. Keys come from ResIDs constants. Values with numbered
 * placeholders are meant to be filled by java.text.MessageFormat, which is why their apostrophes
 * are doubled.
 */
package com.borland.cylavan.utilities.sarm;

import java.util.ListResourceBundle;

/**
 * Holds the French-language rows for the bundle family this class belongs to. Because it extends
 * ListResourceBundle, it only has to hand back its table; lookup, caching and key enumeration come
 * from the superclass. When getObject or getString asks for a key that is not in this table, the
 * lookup moves on to the parent bundle that getBundle attached for a more general locale, when one
 * exists. If no bundle in the chain has the key, a MissingResourceException is thrown.
 */
public class Resources_fr extends ListResourceBundle
{
    /**
     * Overrides the ListResourceBundle hook that supplies the rows. The superclass calls it when
     * it first needs its lookup map, not on every getString, and then copies each pair into that
     * map. Each row must be a two-element array whose first element is a String key. A row with a
     * non-String key fails with a ClassCastException. A null key or null value fails with a
     * NullPointerException while the map is built.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the shared static table itself rather than building a new array, so every
        // instance of this bundle reads the same rows. Any change to the text therefore belongs in
        // the initializer below, not here.
        return m_impl;
    }


    private static final Object[][] m_impl =
    {

        {ResIDs.ACCESS_RIGHTS_REPORT_LBL,"Rapport des droits d'accès"},
        {ResIDs.CLONE_ACCESS_RIGHTS_NONE_FOUND_TITLE,"Supprimer les droits d'accès de la vue"},
        {ResIDs.CLONE_VIEW_ACCESS_RIGHTS_PANEL_NAME,"Cloner les droits d'accès de la vue"},
        {ResIDs.INCLUDE_SERVER_ACL_CHECKBOX,"Inclure le serveur ACL ?"},
        {ResIDs.INCLUDE_FOLDERS_CHECKBOX,"Inclure les dossiers ?"},
        {ResIDs.CLONE_FOLDER_RIGHTS_CHK,"Cloner les droits du dossier (si définis) ?"},
        {ResIDs.CLONE_VIEW_RIGHTS_BTN,"Cloner les droits de la vue"},
        {ResIDs.CLONE_SOURCE_VIEWS_LBL,"Sélectionner la vue à cloner (source)"},
        {ResIDs.CLONE_TARGET_VIEWS_LBL,"Sélectionner la(les) vue(s) vers lesquelles effectuer le clonage (cible)"},
        {ResIDs.REMOVE_ACL_FROM_PROJ_TITLE,"Supprimer les droits d'accès du projet"},
        {ResIDs.CLONE_PROJECT_RIGHTS_BTN,"Cloner les droits du projet"},
        {ResIDs.CLONE_ACCESS_RIGHTS_TITLE,"Cloner les droits d'accès"},
        {ResIDs.SET_SELECTED_RIGHTS_BTN,"Définir les droits sélectionnés"},
        {ResIDs.SELECT_TYPE_LBL,"Sélectionner le type"},
        {ResIDs.RESULTS_OF_CLONE_LBL,"Résultats de l'action de clonage"},
        {ResIDs.CLONE_PROJECT_ACCESS_RIGHTS_PANEL_NAME,"Cloner les droits d'accès du projet"},
        {ResIDs.CLONE_SOURCE_PROJECT_LBL,"Sélectionner le projet"},
        {ResIDs.MAKE_PROJECT_INACCESSIBLE_USER_GROUP,"Rendre le ou les projets inaccessibles aux utilisateur(s)/groupe(s)"},
        {ResIDs.MAKE_VIEW_INACCESSIBLE_USER_GROUP,"Rendre la ou les vues inaccessibles aux utilisateur(s)/groupe(s)"},
        {ResIDs.SELECT_SOURCE_PROJECTS_FOR_CLONE_LBL,"Sélectionner le projet à cloner (source)"},
        {ResIDs.SELECT_TARGET_PROJECTS_FOR_CLONE_LBL,"Sélectionner le(s) projet(s) vers lesquels effectuer le clonage (cible)"},
        {ResIDs.SELECT_GROUPS_LBL,"Sélectionner le(s) groupe(s)"},
        {ResIDs.SELECT_PERMISSION_LBL,"Sélectionner l'autorisation"},
        {ResIDs.SELECT_USER_LBL,"Sélectionner l'utilisateur"},
        {ResIDs.SELECT_VIEWS_LBL,"Sélectionner la(les) vue(s), facultatif"},
        {ResIDs.SELECT_PROJECT_LBL,"Sélectionner le(s) projet(s)"},
        {ResIDs.CLONE_ACCESS_RIGHTS_TEXT,"Cloner les droits d'accès"},
        {ResIDs.CLONE_PROJECT_CONFIRMATION_MESSAGE,"Voulez-vous vraiment cloner les droits du projet à partir de {0} vers le(s) projet(s) cible(s) sélectionné(s) ?\nCela écrasera tout ACE existant."},
        {ResIDs.SELECT_USR_LBL,"Sélectionner l'utilisateur"},
        {ResIDs.LOGIN_PAGE_NAME,"Identifiant"},
        {ResIDs.QUICK_SET_RIGHTS_MSG,"Voulez-vous vraiment appliquer le modèle de droits d''accès sélectionné à... {0} vers le(s) groupe(s) sélectionné(s) ?\nCela écrasera tout ACE existant."},
        {ResIDs.PASSWORD_LBL,"Mot de passe"},
        {ResIDs.SELECT_PROJECTS_LBL,"Sélectionner le(s) projet(s)"},
        {ResIDs.DENIED_TEXT,"Refusé"},
        {ResIDs.FOLDER_TEXT,"dossier"},
        {ResIDs.REMOVE_ACL_FROM_PROJ_COMPLETED_MSG,"PROJET CIBLE {0} : ACL supprimé"},
        {ResIDs.CLONE_ACCESS_RIGHTS_TARGET_REMOVED_TEXT,"VUE CIBLE {0} : ACL supprimé"},
        {ResIDs.GET_PROJECT_RIGHTS_BUTTON,"Signaler les droits du projet"},
        {ResIDs.LOGIN_BTN,"Identifiant"},
        {ResIDs.REPORT_RUN_TEXT,"** Ce rapport a été exécuté face au serveur CylaVan : "},
        {ResIDs.LOGIN_PAGE_TITLE,"Identifiant CylaVan"},
        {ResIDs.MAIN_PANEL_NAME,"Volet principal"},
        {ResIDs.QUICK_SET_RIGHTS_TITLE,"Définir le modèle de droits d'accès"},
        {ResIDs.CYLAVAN_ACCESS_RIGHTS_REPORT_TEXT,"RAPPORT DES DROITS D'ACCES CYLAVAN"},
        {ResIDs.CLONE_RESULT_LBL,"Résultats de l'action de clonage"},
        {ResIDs.PROGRESS_ACCESS_REPORT_SUBTITLE_TEXT,"Signaler les droits d'accès du projet"},
        {ResIDs.ITEM_TEXT,"l'élément"},
        {ResIDs.CYLAVAN_SERVER_LBL,"Serveur CylaVan"},
        {ResIDs.SELECT_PREDEFINED_ACC_RIGHTS_MSG,"Sélectionner les droits d'accès prédéfinis"},
        {ResIDs.CLONE_RIGHTS_FAILED_TEXT,"*** ECHEC DU CLONAGE DES DROITS ***"},
        {ResIDs.REMOVE_ACL_FROM_PROJ_TEXT,"Le projet source sélectionné ({0}) n''a AUCUN droit d''accès défini.\nVoulez-vous également supprimer tout droit d''accès du(des) projet(s) cible(s) ?"},
        {ResIDs.GET_PROJECT_VIEW_RIGHTS_BUTTON,"Signaler les droits du projet et de la vue"},
        {ResIDs.CLONE_SOURCE_PROJECT_TEXT,"PROJET SOURCE : {0}"},
        {ResIDs.SERVER_ADMIN_ACCESS_RIGHTS_TEXT,"DROITS D'ACCES D'ADMINISTRATION DE SERVEUR"},
        {ResIDs.CLONE_TARGET_PROJECT_TEXT,"PROJET CIBLE {0}"},
        {ResIDs.GENERATE_REPORT_BTN,"Générer le rapport"},
        {ResIDs.USER_ACCESS_RIGHTS_REPORT_TEXT,"RAPPORT DES DROITS D'ACCES DE L'UTILISATEUR"},
        {ResIDs.CLONE_SOURCE_VIEW_TEXT,"VUE SOURCE : {0}"},
        {ResIDs.CLONE_TARGET_VIEW_TEXT,"VUE CIBLE {0}"},
        {ResIDs.EDIT_VIEW_ACCESS_BTN,"Modifier les droits d'accès de la \"vue\""},
        {ResIDs.EDIT_PROJ_ACL_PANEL_NAME,"Afficher/modifier/signaler les droits d'accès"},
        {ResIDs.END_OF_REPORT_TEXT,"FIN DU RAPPORT :"},
        {ResIDs.EDIT_PROJECT_ACCESS_BTN,"Modifier les droits d'accès du \"projet\""},
        {ResIDs.EXPLANATION_TEXT,"EXPLICATION"},
        {ResIDs.CLONE_VIEW_RIGHTS_MESSAGE,"Voulez-vous vraiment cloner les droits de la vue à partir de {0} vers la(les) vue(s) cible(s) sélectionnée(s) ?\nCela écrasera tout ACE existant."},
        {ResIDs.PRINT_REPORT_BTN,"Imprimer le rapport"},
        {ResIDs.FOLDER_LEVEL_RIGHTS_TEXT,"DROITS AU NIVEAU DOSSIER POUR LE DOSSIER : {0} dans {1} :: {2} :: {3}"},
        {ResIDs.CLONE_ACCESS_RIGHTS_NONE_FOUND_MESSAGE,"La vue source sélectionnée ({0}) n''a AUCUN droit d''accès défini au niveau vue.\nVoulez-vous également supprimer les droits d''accès au niveau vue de la(des) vue(s) cible(s) ?"},
        {ResIDs.NO_ACCESS_RIGHTS_AT_FOLDER_LEVEL_MESSAGE,"**** AUCUN DROIT D''ACCES DEFINI AU NIVEAU DOSSIER POUR LE DOSSIER : {0}****"},
        {ResIDs.NO_ACCESS_RIGHTS_AT_VIEW_LEVEL_MESSAGE,"**** AUCUN DROIT D''ACCES DEFINI AU NIVEAU VUE POUR LA VUE : {0}****"},
        {ResIDs.FETCHING_PROJECT_ACCESS_REPORT_PROGRESS_TEXT,"Récupération des droits d'accès du projet"},
        {ResIDs.GRANTED_TEXT,"Accordé"},{ResIDs.LOGOFF_BTN,"Déconnexion"},{ResIDs.PROJ_CATEGORY_TEXT,"<CATEGORIE DU PROJET >"},
        {ResIDs.TYPE_CATEGORY_TEXT,"<CATEGORIE {0} >"},{ResIDs.VIEW_CATEGORY_TEXT,"<CATEGORIE DE LA VUE >"},
        {ResIDs.THIS_FOLDER_CATEGORY_TEXT,"<CETTE CATEGORIE DE DOSSIER >"},
        {ResIDs.CHILD_FOLDER_CATEGORY_TEXT,"<CATEGORIE DE DOSSIER(S) ENFANT(S) >"},
        {ResIDs.USER_ACCESS_REPORT_COMPLETED_TEXT,"Génération du rapport terminée à "},
        {ResIDs.USER_ACCESS_REPORT_CANCELLED_TEXT,"La génération du rapport d'accès de l'utilisateur a été annulée par l'utilisateur"},
        {ResIDs.USER_ID_LBL,"ID utilisateur"},{ResIDs.VIEW_LEVEL_RIGHTS_VIEW_TEXT,"DROITS AU NIVEAU VUE POUR LA VUE {0} DANS LE PROJET : {1}"},
        {ResIDs.SAVE_TO_FILE_BTN,"Enregistrer dans le fichier"},{ResIDs.USER_ACCESS_RIGHTS_PANEL_NAME,"Rapport des droits d'accès de l'utilisateur"},
        {ResIDs.CHECK_FOLDER_RIGHTS_TEXT,"VERIFICATION DES DROITS AU NIVEAU DOSSIER DANS LA VUE : {0} DU PROJET : {1}"},
        {ResIDs.SAVED_CANCELLED_TEXT,"Commande d'enregistrement annulée par l'utilisateur."},
        {ResIDs.PROJ_LEVEL_RIGHTS_TEXT,"DROITS AU NIVEAU PROJET POUR LE PROJET {0}"},
        {ResIDs.EXIT_TITLE,"Quitter SARM"},
        {ResIDs.USER_ACCESS_REPORT_PROGRESS_TEXT,"Vérification des droits d'accès de l'utilisateur"},
        {ResIDs.CHECK_ITEM_LEVEL_RIGHTS_TEXT,"VERIFICATION DES DROITS AU NIVEAU ELEMENT DANS LA VUE {0} DU PROJET {1}"},
        {ResIDs.SAVED_TEXT,"Enregistré\u00a0: "},
        {ResIDs.CHECK_PROJ_RIGHTS_TEXT,"VERIFICATION DES DROITS AU NIVEAU PROJET DANS LE PROJET : {0}"},
        {ResIDs.CHECK_VIEW_RIGHTS_TEXT,"VERIFICATION DES DROITS AU NIVEAU VUE DANS LA VUE : {0} DU PROJET : {1}"},
        {ResIDs.ERR_ACCESS_RIGHTS_TITLE,"Erreur des droits d'accès"},
        {ResIDs.ERR_INVALID_TYPE,"{0} n''est pas un type d''élément valide pour ce serveur."},
        {ResIDs.NO_RIGHTS_SELECTED_TEXT,"<aucun droit sélectionné>"},
        {ResIDs.USER_GRANTED_ITEM_RIGHTS,"L''utilisateur {0} s''est vu accorder {1} pour le type {2} de la vue ({3}) du projet {4}"},
        {ResIDs.USER_ACCESS_REPORT_SUBTITLE,"Génération du rapport d'accès de l'utilisateur"},
        {ResIDs.WANT_TO_QUIT,"Voulez-vous vraiment quitter ?"},
        {ResIDs.ERR_USER_DENIED_ITEM_RIGHTS,"L''utilisateur {0} s''est vu refuser {1} pour l''élément ({3}) de type {2}"},
        {ResIDs.ERR_USER_DENIED_VIEW_RIGHTS,"L''utilisateur {0} s''est vu refuser {1} pour le type {2} au niveau vue"},
        {ResIDs.ERR_USER_DENIED_PROJ_RIGHTS,"L''utilisateur {0} s''est vu refuser {1} pour le type {2} au niveau projet"},
        {ResIDs.CHECK_ITEM_RIGHTS_TEXT,"VERIFICATION DES DROITS AU NIVEAU ELEMENT DANS LA VUE : {0} DU PROJET : {1}"},
        {ResIDs.ERR_USER_DENIED_FOLDER_RIGHTS,"L''utilisateur {0} s''est vu refuser {1} pour le type {2} dans le dossier ({3})"},
        {ResIDs.NO_ACCESS_RIGHTS_AT_PROJ_LEVEL_MESSAGE,"**** AUCUN DROIT D''ACCES DEFINI AU NIVEAU PROJET POUR LE PROJET : {0}****"},
        {ResIDs.TIME_OF_REPORT_TEXT,"** Heure du rapport : "},{ResIDs.ERR_ACCESS_RIGHTS_MSG,"Fin des droits d''accès avec l''erreur {0}"},

        // Permission name strings
        {ResIDs.PERMISSION_DENIED,"Refusé" },
        {ResIDs.PERMISSION_GRANTED,"Accordé" },
        {ResIDs.PERMISSION_NAME,"Autorisation" },
        {ResIDs.PERMISSION_REPORT_NAME,"Nom d'Affichage" },
        {ResIDs.PERMISSION_REPORT_TYPE,"Type" },
        {ResIDs.PERMISSION_REPORT_PRINCIPAL_ID,"ID Principal" },
        {ResIDs.PERMISSION_REPORT_PRINCIPAL_NAME,"Nom Principal" },
        {ResIDs.PERMISSION_REPORT_IS_GROUP,"Est un Groupe" },
        {ResIDs.PERMISSION_REPORT_IS_CONTAINER,"Est un Conteneur ACE" },
        {ResIDs.PERMISSION_REPORT_SERVER,"Serveur" },
        {ResIDs.PERMISSION_ID,"ID d'autorisation" },
        {ResIDs.PERMISSION_ALL,"Tous droits d'accès." },
        {ResIDs.PERMISSION_COMPONENT_CREATE_FILTERS,"Le droit de créer des filtres." },
        {ResIDs.PERMISSION_COMPONENT_CREATE_QUERIES,"Le droit de créer des requêtes." },
        {ResIDs.PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_FILTERS,"Droit de créer des filtres publics de projet." },
        {ResIDs.PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_QUERIES,"Droit de créer des requêtes publiques de projet." },
        {ResIDs.PERMISSION_FILE_CHECKOUT,"[EXTRAIRE UN FICHIER] Le droit d'extraire un fichier." },
        {ResIDs.PERMISSION_FILE_CHECKIN,"[ARCHIVER UN FICHIER] Le droit d'archiver un fichier." },
        {ResIDs.PERMISSION_GENERIC_SEE_OBJECT,"[VOIR L'OBJET/ELEMENT ET SES PROPRIETES] Le droit de voir un objet et ses propriétés (mais pas nécessairement le contenu physique)." },
        {ResIDs.PERMISSION_GENERIC_AQUIRE_OWNERSHIP,"Le droit de s'approprier un objet." },
        {ResIDs.PERMISSION_GENERIC_CREATE_NEW_OBJECT,"[CREER {0} s] Le droit de créer un nouvel objet et de le placer dans le conteneur." },
        {ResIDs.PERMISSION_GENERIC_CREATE_NEW_OBJECT_FILE,"[AJOUTER {0} s] Le droit d''ajouter de nouveau(x) fichier(s) et de le(s) placer dans le conteneur." },
        {ResIDs.PERMISSION_GENERIC_DELETE_OBJECT,"[SUPPRIMER DU DOSSIER] Le droit de supprimer un objet d'un conteneur (cela sera nécessaire lorsqu'un objet est déplacé d'un conteneur vers un autre et peut être nécessaire lorsque l'objet est supprimé) ; c'est l'équivalent du droit à supprimer (suppression logique) un objet." },
        {ResIDs.PERMISSION_GENERIC_PURGE_OBJECT,"Le droit de purger (suppression physique) d'un objet." },
        {ResIDs.PERMISSION_GENERIC_MODIFY_OBJECT,"[MODIFIER LES PROPRIETES] Le droit de modifier les propriétés d'un objet (l'étendue du droit peut être différente d'une classe d'objet à l'autre)." },
        {ResIDs.PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS,"[MODIFIER LES DROITS D'ACCES D'UN OBJET/ELEMENT] Le droit de modifier les paramètres de sécurité d'un objet." },
        {ResIDs.PERMISSION_ITEM_LOCK_EXCLUSIVELY,"[POSITIONNER DES VERROUS EXCLUSIFS] Le droit de positionner un verrou exclusif." },
        {ResIDs.PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK,"[SUSPENDRE DES VERROUS EXCLUSIFS] Le droit de suspendre un verrou exclusif." },
        {ResIDs.PERMISSION_ITEM_MODIFY_LINKS,"[MODIFIER DES LIENS] Le droit de modifier des liens pour l'objet." },
        {ResIDs.PERMISSION_ITEM_SEE_LINKS,"[CONSULTER LES LIENS] Le droit de consulter les liens d'un objet." },
        {ResIDs.PERMISSION_ITEM_MODIFY_BEHAVIOR,"[MODIFIER LE COMPORTEMENT {0}] Le droit de modifier le comportement {1}." },
        {ResIDs.PERMISSION_ITEM_ADD_LABEL,"Le droit d'ajouter des objets à un label de vue." },
        {ResIDs.PERMISSION_ITEM_DETACH_LABEL,"Le droit d'exclure des objets d'un label." },
        {ResIDs.PERMISSION_ITEM_PERFORM_MAINTENANCE,"[EFFECTUER LA MAINTENANCE] Le droit de modifier des commentaires." },
        {ResIDs.PERMISSION_ITEM_SEE_HISTORY,"[CONSULTER L'HISTORIQUE] Le droit de consulter l'historique d'un objet." },
        {ResIDs.PERMISSION_ITEM_MOVE,"[DEPLACER {0} DEPUIS SON DOSSIER PARENT] Le droit de déplacer {1} depuis son dossier parent." },
        {ResIDs.PERMISSION_ITEM_ADD_TO_REVISION_LABEL,"[JOINDRE/MODIFIER DES LABELS DE REVISION] Le droit d'ajouter des objets à un label de révision." },
        {ResIDs.PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL,"[DETACHER DES LABELS DE REVISION] Le droit d'exclure des objets d'un label de révision." },
        {ResIDs.PERMISSION_ITEM_ADD_TO_VIEW_LABEL,"[JOINDRE/MODIFIER DES LABELS DE VUE] Le droit d'ajouter des objets à un label de vue." },
        {ResIDs.PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL,"[DETACHER DES LABELS DE VUE] Le droit d'exclure des objets d'un label de vue." },
        {ResIDs.PERMISSION_ITEM_SHARE,"[PARTAGER {0} DEPUIS SON DOSSIER PARENT] Le droit de partager {1} depuis son dossier parent." },
        {ResIDs.PERMISSION_ITEM_CREATE_LINKS,"[CREER DES LIENS] Le droit de créer des liens pour l'objet." },
        {ResIDs.PERMISSION_ITEM_DELETE_LINKS,"[SUPPRIMER DES LIENS] Le droit de supprimer des liens pour l'objet." },
        {ResIDs.PERMISSION_VIEW_CREATE_LABEL,"Le droit de créer un label de vue." },
        {ResIDs.PERMISSION_VIEW_DELETE_LABEL,"Le droit de supprimer un label de vue." },
        {ResIDs.PERMISSION_VIEW_EDIT_LABEL,"Le droit de modifier un label de vue." },
        {ResIDs.PERMISSION_VIEW_CREATE_REVISION_LABEL,"[CREER DES LABELS DE REVISION] Le droit de créer un label de révision." },
        {ResIDs.PERMISSION_VIEW_DELETE_REVISION_LABEL,"[SUPPRIMER LES LABELS DE REVISION] Le droit de supprimer les labels de révision." },
        {ResIDs.PERMISSION_VIEW_EDIT_REVISION_LABEL,"[MODIFIER LES LABELS DE REVISION] Le droit de modifier les labels de révision." },
        {ResIDs.PERMISSION_VIEW_CREATE_VIEW_LABEL,"[CREER DES LABELS DE VUE] Le droit de créer un label de vue." },
        {ResIDs.PERMISSION_VIEW_DELETE_VIEW_LABEL,"[SUPPRIMER LES LABELS DE VUE] Le droit de supprimer les labels de vue." },
        {ResIDs.PERMISSION_VIEW_EDIT_VIEW_LABEL,"[MODIFIER LES LABELS DE VUE] Le droit de modifier les labels de vue." },
        {ResIDs.PERMISSION_VIEW_MODIFY_PROMOTION_STATUS,"Le droit de modifier un état promotionnel." },
        {ResIDs.PERMISSION_VIEW_DEFINE_PROMOTION_MODEL,"[DEFINIR UN MODELE DE PROMOTION] Le droit de définir le modèle de promotion." },
        {ResIDs.PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES,"[REDEFINIR LES TYPES PAR DEFAUT] Le droit de définir quels types d'éléments sont partagés à la création d'une vue (pour les vues de type variant seulement)." },
        {ResIDs.PERMISSION_PROMOTION_STATE_MODIFY_STATUS,"[MODIFIER L'AFFECTATION DES LABELS] Le droit de modifier l'état promotionnel." },
        {ResIDs.PERMISSION_SERVER_REPLICATION_RIGHTS,"Le droit d'autoriser la réplication des droits d'un utilisateur." },
        {ResIDs.PERMISSION_SERVER_CREATE_PROJECT,"Le droit de créer des projets." },
        {ResIDs.PERMISSION_SERVER_MODIFY_CONFIGURATION,"Le droit de modifier les paramètres de configuration du serveur." },
        {ResIDs.PERMISSION_SERVER_VIEW_CONFIGURATION,"Le droit de consulter les paramètres du serveur." },
        {ResIDs.PERMISSION_SERVER_VIEW_DIAGNOSTICS,"Le droit de consulter les diagnostics du serveur." },
        {ResIDs.PERMISSION_SERVER_ADMIN_REMOTELY,"Le droit d'administrer le serveur à distance." },
        {ResIDs.PERMISSION_SERVER_MODIFY_SCHEMA,"Le droit d'ajouter/modifier les définitions de propriétés des objets dans les composants." },
        {ResIDs.PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS,"Le droit d'administrer les droits d'accès aux composants." },
        {ResIDs.PERMISSION_SERVER_ADD_COLLABORATION_USER,"Le droit d'ajouter un nouvel utilisateur au groupe d'utilisateurs en collaboration." },
        {ResIDs.PERMISSION_SERVER_MODIFY_SYSTEM_POLICY,"Le droit de modifier la stratégie système." },
        {ResIDs.PERMISSION_SERVER_VIEW_SYSTEM_POLICY,"Le droit de consulter la stratégie système." },
        {ResIDs.PERMISSION_SERVER_VIEW_LOG,"Le droit de consulter les traces du serveur." },
        {ResIDs.PERMISSION_SERVER_VIEW_COMMAND_STATS,"Le droit de voir les statistiques des commandes serveur." },
        {ResIDs.PERMISSION_SERVER_VIEW_SECURITY_LOG,"Le droit de consulter les traces de sécurité." },
        {ResIDs.PERMISSION_SERVER_ADMIN_USER_ACCOUNTS,"Le droit d'administrer les comptes utilisateurs." }

    };


}

package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Building the lookup map fails with an exception on the first lookup if a key or value is null,
 * or if a key is not a String.
 */
public class Resources_fr extends ListResourceBundle
{
    /**
     * The static array is handed back as it is. Only its pairs matter once ListResourceBundle has
     * copied them, and a key that appeared twice would keep the value from its last row.
     */
    @Override
	public Object[][] getContents() { return m_impl; }

    /**
     * MessageFormat treats a single apostrophe as the start of quoted text, so rows with
     * placeholders double it. For example, CANNOT_EXECUTE_CMD_ERROR_MSG formatted with "edit.exe"
     * gives "Impossible d'exécuter edit.exe.". With a single apostrophe, the apostrophe would
     * vanish and the rest would be quoted, leaving {0} unreplaced. Rows without placeholders, such
     * as PASSWORD_SAME_WARNING_MSG or SERVER_UTIL_TODAY, keep a single apostrophe, so they read
     * correctly when shown as they are, without MessageFormat. Number elements work as in the
     * German bundle: SERVER_UTIL_NUM_DAYS with 3 gives "dans 3 jours", and
     * PASSWORD_MIN_LENGTH_STRING with 6 gives "6".
     */
    private static final Object[][] m_impl = {
{ ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING													, "{0, number} (les mots de passe vides sont autorisés)"},
{ ResIDs.BUG_REPORT_WHERE_TO_SEND															, "Veuillez envoyer l'information suivante au Support développeur Borland"},
{ ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG													, "Impossible d'exécuter l'éditeur sélectionné."},
{ ResIDs.CANCEL																				, "Annuler"},
{ ResIDs.CANCEL_BUTTON_ACTION																, new ActionInfo ("Annuler", "")  },
{ ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG														, "Impossible d''exécuter {0}."},
{ ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG											, "Impossible d''exécuter : \"{0}\", \"{1}\" ou \"{2}\"."},
{ ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION										, new ActionInfo ("Confirmer :", "")  },
{ ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION										, new ActionInfo ("Mot de passe :", "")  },
{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE														, "Modification du mot de passe du serveur"},
{ ResIDs.ERR_FILE_NOT_FOUND																	, "Le fichier spécifié est introuvable : {0}."},
{ ResIDs.ERR_FILE_NOT_SUPPORTED																, "{0} n''est pas un nom de fichier pris en charge."},
{ ResIDs.ERR_INVALID_PATH																	, "Vous avez indiqué un chemin incorrect, inexistant ou inaccessible. Veuillez utiliser le bouton Parcourir pour créer ou sélectionner un chemin correct."},
{ ResIDs.ERROR_HANDLER_FILE_NOT_FOUND														, "Fichier introuvable : {0}"},
{ ResIDs.ERROR_HANDLER_INTERNAL_ERROR														, "Erreur interne d''application : {0}"},
{ ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR												, "Erreur interne CylaVan Server : {0}"},
{ ResIDs.ERROR_HANDLER_IO_ERROR																, "Erreur E/S : {0}"},
{ ResIDs.ERROR_HANDLER_NETWORK_PROBLEM														, "Problème réseau : {0}"},
{ ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION												, new ActionInfo ("&Rapport de bogue...", "")  },
{ ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT													, "Impossible de se connecter au serveur."},
{ ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON													, "Verrouiller le serveur &exclusivement pour {0}"},
{ ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG													, "{0} existe déjà. Voulez-vous le remplacer ?"},
{ ResIDs.IGNORE_ALL																			, "Tout ignorer"},
{ ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG												, "'Les paramètres de connexion des serveurs sélectionnés sont incorrects. Veuillez sélectionner un autre serveur."},
{ ResIDs.LOCK_SERVER_RADIO_BUTTON															, "&Verrouiller le serveur"},
{ ResIDs.LOG_ON_DIALOG_TITLE																, "Connexion à {0} : [{1}]"},
{ ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION									, new ActionInfo ("&Enregistrer comme identifications par défaut pour ce serveur", "")  },
{ ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION														, new ActionInfo ("Mot de passe :", "")  },
{ ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION													, new ActionInfo ("Nom d'utilisateur :", "")  },
{ ResIDs.MSG_FOLDER_DOES_NOT_EXIST															, "Le dossier : {0} n''existe pas. Voulez-vous créer le dossier ?"},
{ ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION										, new ActionInfo ("&Non pour tous", "")  },
{ ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION										, new ActionInfo ("&Oui pour tous", "")  },
{ ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG													, "Vous devez changer votre mot de passe maintenant pour accéder à CylaVan."},
{ ResIDs.OK																					, "OK"},
{ ResIDs.OK_BUTTON_ACTION																	, new ActionInfo ("OK", "")  },
{ ResIDs.OPTION_DIALOG_NO_OPTION															, "Non"},
{ ResIDs.OPTION_DIALOG_YES_OPTION															, "Oui"},
{ ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG											, "Les c&hamps \"Mot de passe\" et \"Confirmer\" ne contiennent pas le même texte.\nVeuillez retaper le mot de passe."},
{ ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG													, "Votre mot de passe a expiré. Veuillez contacter votre administrateur système pour définir votre nouveau mot de passe."},
{ ResIDs.PASSWORD_LENGTH_NOTE																, "La longueur du mot de passe doit être comprise entre {0} et {1, number} caractères."},
{ ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG											, "Le mot de passe doit comporter au moins {0, number} caractères"},
{ ResIDs.PASSWORD_MIN_LENGTH_STRING															, "{0, number}"},
{ ResIDs.PASSWORD_SAME_WARNING_MSG															, "Le nouveau mot de passe est identique à l'ancien."},
{ ResIDs.PASSWORD_STRONG_PASSWORD_NOTE														, "Votre serveur peut imposer des mots de passe sécurisés. Un mot de passe sécurisé doit être non-récurrent. Il doit contenir au moins une majuscule, une minuscule et un caractère qui ne soit pas une lettre. Il ne peut pas être identique au nom d'utilisateur."},
{ ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG													, "Votre mot de passe expire {0}. Vous devez changer votre mot de passe {1} afin de pouvoir vous connecter à CylaVan. Voulez-vous changer votre mot de passe maintenant ?"},
{ ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE														, "Les mots de passe sont sensibles à la casse (alors que les noms d'utilisateur ne le sont pas). Les deux champs \"Mot de passe\" et \"Confirmer\" doivent contenir le même texte."},
{ ResIDs.SAVE_AS_TITLE																		, "Enregistrer sous..."},
{ ResIDs.SAVE_BUG_TO_FILE_ACTION															, new ActionInfo ("Enregistrer dans le fichier", "")  },
{ ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION												, new ActionInfo ("&Enregistrer", "")  },
{ ResIDs.SAVE_FILE_TITLE																	, "Enregistrement du fichier"},
{ ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG									, "Actuellement, la multidiffusion n'est pas prise en charge par le client. Pour activer MPX en utilisant Unicast, sélectionnez un autre profil MPX dans la boîte de dialogue Profils MPX.\nCette session s'exécutera sans les avantages de MPX."},
{ ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG												, "MPX est disponible pour ce serveur, mais il n'a pas pu être démarré. Cette session s'exécutera sans les avantages de MPX."},
{ ResIDs.SERVER_UTIL_NUM_DAYS																, "dans {0,number} jours"},
{ ResIDs.SERVER_UTIL_TODAY																	, "aujourd'hui"},
{ ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT												, "<B>{0,number}</B> utilisateur(s) actif(s)"},
{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG												, "{0} - utilisateur par défaut"},
{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL											, "*"},
{ ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY													, "Serveur : {0}({1})"},
{ ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY													, " - {0}{1}"},
{ ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG											, "Le fichier spécifié ne possède pas d'extension et ne peut pas être ouvert."},
{ ResIDs.SUBMIT_BUG_REPORT_TITLE															, "Soumission de rapport de bogue"},
{ ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG													, "CylaVan prend en charge uniquement les connexions TCP/IP (Sockets). Veuillez sélectionner un autre serveur."},
{ ResIDs.TITLE_SERVER_ADMINISTRATION														, "Administration du serveur"}
};

}

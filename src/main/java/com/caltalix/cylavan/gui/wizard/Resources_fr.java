/*
 * Supplies the French-locale values for the wizard and server dialogs as a ListResourceBundle.
 * Each key from ResIDs maps to one of three kinds of value: a plain String (messages, titles,
 * notes), an ActionInfo wrapping a label, or an IconStrip that names a GIF on the classpath. The
 * Java ResourceBundle lookup finds this class by its _fr suffix when a French locale is requested
 * and falls back to the base bundle for any key missing here. The lookup calls getContents and
 * indexes the pairs once, so the static table below is the only data source.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.utility.IconStrip;

import java.util.ListResourceBundle;

/**
 * The class is stateless apart from the shared static table, so every instance of the bundle
 * exposes identical content. Because values are of mixed types, callers must fetch the ActionInfo
 * and IconStrip entries with getObject and cast them. Calling getString on those keys throws
 * ClassCastException; only the plain-String entries can be read with getString.
 */
public class Resources_fr extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this method when it first needs the lookup table and copies each
    * pair into its own map. Each pair is read as key at index 0 and value at index 1. The key is
    * cast to String, and a null key or value raises NullPointerException during that load. If the
    * same key appeared twice, the later pair would overwrite the earlier one in the map.
    */
   public Object[][] getContents()
   {
      // The static array itself is returned, not a fresh copy, so every call hands back the same
      // object. Editing the array after the bundle has built its lookup would not change what
      // lookups return. Editing it beforehand would change what lookups return.
      return m_impl;
   }

   private static final Object[][] m_impl = {

      {ResIDs.PROTOCOL_LABEL_ACTION,new ActionInfo("Protocole :","")},
      {ResIDs.ENDPOINT_LABEL_ACTION,new ActionInfo("Point d&e terminaison TCP/IP :","")},
      {ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG,"Ce serveur n'est pas connecté ou les paramètres de connexion sont incorrects. Souhaitez-vous tout de même l'ajouter à la liste ?"},
      {ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG,"{0} ne prend en charge que les connexions via TCP/IP (Sockets). Souhaitez-vous quand même ajouter ce serveur à la liste ?"},
      {ResIDs.ENTER_DIFFERENT_VIEW_NAME_ERROR_MSG,"Veuillez entrer un nom de vue différent, car une vue porte déjà ce nom pour ce projet."},
      {ResIDs.VIEW_TYPE_ADVANCED_CHECK_ACTION,new ActionInfo("Aff&icher les types de vue avancés","")},
      {ResIDs.PORT_BLANK_ERROR_MSG,"Vous devez entrer un port."},
      {ResIDs.PORT_RANGE_ERROR_MSG,"Le numéro du port doit être compris entre {0, number} et {1, number}."},
      {ResIDs.HOST_BLANK_ERROR_MSG,"Vous devez entrer un hôte."},
      {ResIDs.DESCRIPTION_BLANK_ERROR_MSG,"Vous devez entrer une description "},
      {ResIDs.ADVANCED_VIEW_TYPE_WARNING_MSG,"Exemplo déconseille d'utiliser des types de vue avancés car ils peuvent provoquer des situations ambiguës lors des fusions effectuées avec l'outil de comparaison/fusion de vues.\nCréer quand même cette vue ?"},
      {ResIDs.ACCESS_PROHIBITED_ERROR_MSG,"ACCES NON AUTORISE. Vous ne disposez pas des droits nécessaires pour accéder à cette vue."},
      {ResIDs.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION,new ActionInfo("Description de la vue :","")},
      {ResIDs.VIEW_TYPE_PANEL_WELCOME_LABEL_ACTION,new ActionInfo("Bienvenue dans l'Expert Nouvelle vue.","")},
      {ResIDs.VIEW_TYPE_PANEL_SELECT_TYPE_LABEL_ACTION,new ActionInfo("Sé&lectionner un type de vue :","")},
      {ResIDs.VIEW_NAME_SELECTION_LABEL_ACTION,new ActionInfo("Nom de la vue :","")},

      {ResIDs.LOG_ON_AS_BUTTON_ACTION,new ActionInfo("Se co&nnecter en tant que...","")},
      {ResIDs.SERVER_PROPERTIES_BUTTON_ACTION,new ActionInfo("P&ropriétés du serveur...","")},
      {ResIDs.ADD_SERVER_BUTTON_ACTION,new ActionInfo("&Ajouter un serveur...","")},
      {ResIDs.OK,"OK"},
      {ResIDs.OK_BUTTON_ACTION,new ActionInfo("OK","")},
      {ResIDs.NEXT_WIZARD_BUTTON_ACTION,new ActionInfo("&Suivant >","")},
      {ResIDs.BROWSE_BUTTON_ACTION,new ActionInfo("&Parcourir...","")},
      {ResIDs.BACK_WIZARD_BUTTON_ACTION,new ActionInfo("< &Précédent","")},
      {ResIDs.FINISH_WIZARD_BUTTON_ACTION,new ActionInfo("&Terminer","")},
      {ResIDs.EXCLUDE_BUTTON_ACTION,new ActionInfo("E&xclure","")},
      {ResIDs.RESET_BUTTON_ACTION,new ActionInfo("Rét&ablir","")},
      {ResIDs.CANCEL_WIZARD_BUTTON_ACTION,new ActionInfo("Annuler","")},
      {ResIDs.DELETE_SERVER_BUTTON_ACTION,new ActionInfo("S&upprimer le serveur","")},
      {ResIDs.RESET_FOLDERS_BUTTON_ACTION,new ActionInfo("Rétab&lir les dossiers","")},
      {ResIDs.EXCLUDE_E_BUTTON_ACTION,new ActionInfo("&Exclure","")},
      {ResIDs.EXCLUDE_ALL_BUTTON_ACTION,new ActionInfo("T&ous les exclure","")},


      {ResIDs.ADD_SERVER_TITLE,"Ajouter un serveur"},
      {ResIDs.SERVER_PROPERTIES_TITLE,"Propriétés du serveur"},
      {ResIDs.MPX_PROFILES_DIALOG_TITLE,"Profils de l'Agent de messages MPX"},
      {ResIDs.NEW_PROJECT_WIZARD_TITLE,"Expert Nouveau projet"},
      {ResIDs.NEW_PROJECT_WIZARD_PROJECT_TITLE,"Expert Nouveau projet : Nom du projet"},
      {ResIDs.NEW_PROJECT_WIZARD_CHILD_TITLE,"Expert Nouveau projet : Dossiers enfant"},
      {ResIDs.NEW_PROJECT_WIZARD_WORKING_TITLE,"Expert Nouveau projet : Dossier de travail"},
      {ResIDs.NEW_FOLDER_WIZARD_TITLE,"Expert Nouveau dossier : Dossier parent"},
      {ResIDs.SELECT_DIRECTORY_TITLE,"Sélectionner un répertoire"},
      {ResIDs.CREATE_NEW_FOLDER_WIZARD_TITLE,"Expert Nouveau dossier : Dossier parent"},
      {ResIDs.NEW_FOLDER_WIZARD_NAME_TITLE,"Expert Nouveau dossier : Nom du dossier"},
      {ResIDs.NEW_FOLDER_WIZARD_CHILD_TITLE,"Expert Nouveau dossier : Dossiers enfant"},
      {ResIDs.NEW_FOLDER_WIZARD_CYLAVAN_TITLE,"Expert Nouveau dossier : Dossiers CylaVan"},
      {ResIDs.OPEN_PROJECT_WIZARD_TITLE,"Expert Ouvrir un projet"},
      {ResIDs.OPEN_PROJECT_WIZARD_SELECT_TITLE,"Expert Ouvrir un projet : Sélectionner une vue"},
      {ResIDs.NEW_VIEW_WIZARD_TITLE,"Expert Nouvelle vue"},
      {ResIDs.NEW_VIEW_WIZARD_CONFIGURATION_TITLE,"Expert Nouvelle vue : Configuration"},
      {ResIDs.NEW_VIEW_WIZARD_FOLDER_TITLE,"Expert Nouvelle vue : Dossier racine"},
      {ResIDs.NEW_VIEW_WIZARD_WORKING_TITLE,"Expert Nouvelle vue : Dossier de travail"},
      
      {ResIDs.PROJECT_WIZARD_NAME_TITLE,"Nom du projet"},
      {ResIDs.PROJECT_WIZARD_WORKING_FOLDER_TITLE,"Dossier de travail"},
      {ResIDs.PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE,"Indiquez le nom du dossier, une description et le dossier de travail."},
      {ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_TITLE,"Dossiers enfant"},
      {ResIDs.FOLDER_WIZARD_NAME_TITLE,"Nom du dossier"},
      {ResIDs.ENCRYPTION,"Niveau de chiffrement :"},
      {ResIDs.SERVER_COMPRESSION,new ActionInfo("&Compresser les données transmises","")},
      {ResIDs.VIEW_WIZARD_ROOT_FOLDER_TITLE,"Dossier racine"},

      {ResIDs.SERVER_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif",1,9,0,0)},
      {ResIDs.PROJECT_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif",1,9,2,0)},
      {ResIDs.VIEW_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif",1,9,5,0)},
      {ResIDs.BLOCKED_VIEW_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/ServerProjectView.gif",1,9,8,0)},
      {ResIDs.FOLDER_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/FolderImages.gif",1,5,0,0)},
      {ResIDs.NEW_FOLDER_ICON,new IconStrip("/com/caltalix/cylavan/gui/wizard/FolderImages.gif",1,5,2,0)},
      {ResIDs.NEW_FOLDER,"Nouveau dossier"},
      {ResIDs.NEW_VIEW,"Nouvelle vue"},


      {ResIDs.SERVER_ADDRESS_LABEL_ACTION,new ActionInfo("&Adresse du serveur :","")},
      {ResIDs.SERVER_DESCRIPTION_LABEL_ACTION,new ActionInfo("&Description du serveur :","")},
      {ResIDs.NETBIOS_OVER_NETBEUI,"NetBIOS sur NetBEUI (RPC)"},
      {ResIDs.NAMED_PIPE_RPC,"Pipe nommé (RPC)"},
      {ResIDs.TCP_IP_SOCKETS,"TCP/IP (Sockets)"},
      {ResIDs.XML_OVER_TCP_IP,"XML sur TCP/IP"},
      {ResIDs.TCP_IP_RPC,"TCP/IP (RPC)"},
      {ResIDs.LIGHT_WEIGHT_RPC,"RPC léger"},
      {ResIDs.IPX_SPX_RPC,"IPX/SPX (RPC)"},
      {ResIDs.NO_ACCESS_RIGHTS_ERROR_MSG,"Vous ne disposez pas des droits nécessaires pour effectuer cette opération. Si vous avez besoin d'un accès, contactez votre administrateur."},
      {ResIDs.UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG,"Impossible de récupérer les profils MPX du serveur.  Veuillez vérifier que le serveur prend en charge MPX."},
      {ResIDs.SELECTED_SERVER_UNAVAILABLE_ERROR_MSG,"Le serveur sélectionné n'est pas disponible."},
      {ResIDs.PROJECT_EXISTS_ERROR_MSG,"Un projet portant ce nom existe déjà sur le serveur."},
      {ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG,"{0} existe déjà dans la liste. Veuillez choisir un autre nom."},

      {ResIDs.DELETE_SERVER_CONFIRM_MSG,"Souhaitez-vous supprimer {0} définitivement de la liste ?"},
      {ResIDs.SERVER_TREE_NODE_TOSTRING,"{0}{1}"},
      {ResIDs.SERVER_PROJECT_TREE,"Ar&borescence Serveur/projet :"},
      {ResIDs.SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION,new ActionInfo("Profils &MPX...","")},
      {ResIDs.SERVER_PROP_ERROR_FORMAT,"{0}; {1}"},
      {ResIDs.WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG,"Le dossier de travail indiqué n'est pas un chemin d'accès absolu. Veuillez entrer un chemin d'accès absolu valide."},
      {ResIDs.WORKING_FOLDER_NON_EXISTANT_NOTE,"Si le dossier de travail n'existe pas, CylaVan le crée lorsque vous en avez besoin."},
      {ResIDs.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG,"Le dossier de travail indiqué n'existe pas sur cet ordinateur. Souhaitez-vous continuer avec ce dossier de travail ?"},
      {ResIDs.WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG,"Le dossier de travail indiqué correspond au dossier de travail de la vue parent. \nSi les deux vues sont utilisées sur le même ordinateur, certains fichiers risquent d'être écrasés et des données perdues.  \n\nSouhaitez-vous changer de dossier de travail ?"},

      {ResIDs.PROJECT_DESCRIPTION_LABEL_ACTION,new ActionInfo("&Description du projet :","")},
      {ResIDs.WORKING_FOLDER_LABEL_ACTION,new ActionInfo("Dossier de tra&vail :","")},
      {ResIDs.CURRENT_VIEW_FOLDERS_LABEL_ACTION,new ActionInfo("Dossiers de la vue en &cours :","")},
      {ResIDs.CHILD_FOLDERS_CAN_BE_ADDED_NOTE,"Les dossiers enfant de ce dossier de travail peuvent être ajoutés comme dossiers CylaVan. Si vous souhaitez exclure un dossier enfant de cette vue, sélectionnez-le et cliquez sur Exclure."},
      {ResIDs.CYLAVAN_FOLDER_TREE_NOTE,"L'arborescence des dossiers CylaVan affiche les dossiers en cours et les nouveaux dossiers."},
      {ResIDs.CYLAVAN_FOLDER_TREE_LABEL_ACTION,new ActionInfo("&Arborescence des dossiers CylaVan :","")},
      {ResIDs.FOLDER_NAME_LABEL_ACTION,new ActionInfo("&Nom du dossier :","")},
      {ResIDs.FOLDER_DESCRIPTION_LABEL_ACTION,new ActionInfo("D&escription du dossier CylaVan :","")},
      {ResIDs.FOLDER_CHILD_FOLDERS_LABEL_ACTION,new ActionInfo("Dossiers enfant du nouveau dossier :","")},
      {ResIDs.CYLAVAN_FOLDERS_LABEL_ACTION,new ActionInfo("Dossiers CylaVan :","")},
      {ResIDs.DEFAULT_WORKING_FOLDER_LABEL_ACTION,new ActionInfo("&Dossier de travail par défaut :","")},
      {ResIDs.SELECT_WORKING_FOLDER_NOTE,"Sélectionnez un dossier de travail pour le dossier racine de la nouvelle vue. Par défaut, les dossiers de travail des nouvelles vues sont identiques aux dossiers de travail de leurs parents. Pour les vues de branchement, il peut s'avérer utile d'utiliser différents dossiers de travail."},
      {ResIDs.VIEW_NAME_LABEL_ACTION,new ActionInfo("Nom d&e la vue :","")},
      {ResIDs.VIEW_DESCRIPTION_LABEL_ACTION,new ActionInfo("&Description de la vue :","")},
      {ResIDs.PROJECT_NAME_LABEL_ACTION,new ActionInfo("&Nom du projet :","")},
      {ResIDs.STORE_WORKING_VERSION_LABEL_ACTION,new ActionInfo("Où souhaitez-vous stocker la version de travail de votre projet ?","")},
      {ResIDs.VIEW_FOLDERS_LABEL_ACTION,new ActionInfo("&Dossiers de la vue en cours :","")},
      {ResIDs.VIEW_TREE_LABEL_ACTION,new ActionInfo("&Arborescence Vue :","")},
      {ResIDs.VIEW_WIZARD_ROOT_FOLDER_SUBTITLE,"Sélectionnez un des dossiers de la vue actuelle comme dossier racine."},
      {ResIDs.VIEW_WORKING_FOLDER_LABEL_ACTION,new ActionInfo("&Dossier de travail par défaut :","")},
      {ResIDs.CURRENT_VIEW_FOLDERS_NOTE,"La nouvelle vue aura le dossier sélectionné comme racine."},
      {ResIDs.SELECT_DIFFERENT_ROOT_NOTE,"Sélectionner un dossier racine différent pour la vue si nécessaire"},

      {ResIDs.RSA_R2_CODEBOOK_RADIO_ACTION,new ActionInfo("Chiffrement par bloc RSA R&2 (ECB)","")},
      {ResIDs.RSA_R2_CHAINING_RADIO_ACTION,new ActionInfo("Chiffrement par &bloc RSA R2 (CBC)","")},
      {ResIDs.RSA_R2_FEEDBACK_RADIO_ACTION,new ActionInfo("Chi&ffrement par bloc RSA R2 (CFB)","")},
      {ResIDs.RSA_R4_STREAM_CIPHER_RADIO_ACTION,new ActionInfo("Chiffrement en continu RSA R&4 (rapide)","")},
      {ResIDs.NO_ENCRYPTION_RADIO_ACTION,new ActionInfo("Pas de chiffreme&nt","")},
      {ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG,"Le niveau de chiffrement requis est supérieur à celui sélectionné. La connexion sera mise au niveau du chiffrement requis."},

      {ResIDs.WELCOME_TO_FOLDER_WIZARD_NOTE,"Bienvenue dans l'expert Nouveau dossier."},
      {ResIDs.SELECT_FOLDER_AUTOMATICALLY_NOTE,"Si vous ne sélectionnez pas de dossier, CylaVan en fournit un automatiquement en ajoutant le nom du nouveau dossier CylaVan au chemin d'accès du dossier de travail de son parent."},
      {ResIDs.CHILD_FOLDER_CREATE_NOTE,"Utilisez cet expert pour créer un dossier enfant. Sélectionnez son dossier parent parmi les dossiers de la vue en cours."},
      {ResIDs.CHILD_FOLDERS_EXCLUDE_NOTE,"Les dossiers enfant de ce dossier de travail peuvent être ajoutés comme dossiers CylaVan. Si vous souhaitez exclure un dossier enfant de ce projet, sélectionnez-le et cliquez sur \"Exclure\". Pour réafficher les dossiers exclus, cliquez sur Rétablir."},
      {ResIDs.NEW_VIEW_CAN_FLOAT_NOTE,"La nouvelle vue peut flotter ou être basée sur une configuration particulière de la vue en cours."},
      {ResIDs.SELECT_PROJECT_TO_OPEN_NOTE,"Bienvenue dans l'Expert Ouvrir un projet.\n\nDouble-cliquez sur un serveur pour le sélectionner dans la liste de projets."},
      {ResIDs.SPECIFY_CONFIGURATION,"Définir une configuration"},
      {ResIDs.FLOATING_CONFIGURATION,"Configuration flottante"},
      {ResIDs.REDISPLAY_EXCLUDED_FOLDERS_NOTE,"Pour afficher à nouveau les dossiers exclus, cliquez sur Rétablir les dossiers."},
      {ResIDs.SELECT_VIEW_TO_FINISH_NOTE,"Cliquez sur Terminer pour ouvrir la vue sélectionnée."},
      {ResIDs.CLICK_FINISH_NEW_FOLDERS_NOTE,"Cliquez sur Terminer pour terminer la procédure avec l'expert ou sur Annuler pour rejeter les nouveaux dossiers."},
      {ResIDs.CLICK_FINISH_OPEN_PROJECT_NOTE,"Cliquez sur Terminer pour ouvrir votre projet dans la vue par défaut ou sur Suivant> pour sélectionner une autre vue."},
      {ResIDs.CLICK_FINISH_OPEN_VIEW_NOTE,"Cliquez sur Terminer pour ouvrir la vue sélectionnée."},
      {ResIDs.CONFIGURATION_ISOLATE_VIEW_NOTE,"Avec une configuration particulière, vous pouvez isoler la nouvelle vue de toute modification apportée dans la vue en cours."},
      {ResIDs.FLOATING_CONFIGURATION_NOTE,"Avec la configuration flottante, la propagation des modifications entre la vue en cours et la nouvelle vue dépend des paramètres de comportement de chaque élément."},
      {ResIDs.SELECT_SERVER_TO_STORE_NOTE,"Bienvenue dans l'Expert Nouveau projet.\n\nSélectionnez le serveur qui stockera votre nouveau projet. Si le serveur n'est pas dans la liste, cliquez sur Ajouter un serveur...."},
      {ResIDs.VIEW_TYPE_BRANCH_ALL_DISPLAY,"Toujours créer des branches"},
      {ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY,"Toujours créer des branches, Flottante"},
      {ResIDs.VIEW_TYPE_BRANCH_NONE_DISPLAY,"Ne créer aucune branche"},
      {ResIDs.VIEW_TYPE_NON_DERIVED_DISPLAY,"Non dérivé"},

      {ResIDs.VIEW_TYPE_BRANCH_ALL_DESCRIPTION,"Sera basée sur la configuration de vue actuellement ouverte. La création de branches sera permise pour tous les éléments de la nouvelle vue quand ils sont modifiés. Cette création de branches peut être modifiée ultérieurement pour des éléments individuels de la nouvelle vue afin que la création de branches ne se produise pas pour les éléments modifiés."},
      {ResIDs.VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION,"Sera basée sur la configuration de la vue actuellement ouverte. Tous les éléments de la nouvelle vue deviendront des branches dès qu'ils seront modifiés. Ce comportement peut être modifié ultérieurement pour les éléments individuels de la nouvelle vue afin que la création de branche ne se produise pas en cas de modification.  La configuration de la vue sera flottante."},
      {ResIDs.VIEW_TYPE_BRANCH_NONE_DESCRIPTION,"Sera basée sur la configuration de vue actuellement ouverte. Aucune création de branches ne se produira lors de la modification des éléments de la nouvelle vue. Une création de branche pour un élément ne peut se produire tant que son comportement n'est pas modifié. Si la configuration parent était A jour (flottant), les modifications sur un élément s'affichent aussi dans la vue parent. Si la configuration parent était Dans le passé, les éléments deviennent en lecture-seule."},
      {ResIDs.VIEW_TYPE_NON_DERIVED_DESCRIPTION,"Crée une vue vide. Aucun élément n'apparaîtra dans cette vue. Tous les nouveaux éléments doivent être ajoutés par l'utilisateur."},
      {ResIDs.VIEW_TYPE_REFERENCE_DISPLAY,"Référence"},
      {ResIDs.VIEW_TYPE_REFERENCE_DESCRIPTION,"Permet aux utilisateurs de lire depuis et d'écrire dans un sous-ensemble de la configuration actuelle de la vue parent. Tout changement apparaît à la fois dans la vue de référence et de son parent."},
      {ResIDs.VIEW_TYPE_READ_ONLY_DISPLAY,"Référence lecture-seule"},
      {ResIDs.VIEW_TYPE_READ_ONLY_DESCRIPTION,"Permet aux utilisateurs de lire depuis un sous-ensemble de la vue parent. Contrairement à une vue référence lecture-écriture, le contenu d'une vue référence lecture-seule peut être A jour (flottant) ou configuré à un point dans le passé de la vue parent en spécifiant une étiquette, un état de promotion ou une heure."},
      

      {ResIDs.PROJECT_WIZARD_NAME_SUBTITLE,"Indiquer le nom et la description du projet."},
      {ResIDs.PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE,"Indiquer un dossier de travail pour le dossier racine de ce projet."},
      {ResIDs.FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE,"Ajouter les dossiers enfant au dossier de travail."}
   };
}

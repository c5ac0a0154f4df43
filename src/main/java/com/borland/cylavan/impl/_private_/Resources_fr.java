/*
 * Supplies French text for message keys through the standard ResourceBundle lookup, so code that
 * asks for a key under a French locale gets the French wording. The only behavior is getContents,
 * which hands ListResourceBundle a static table of key and text pairs. ListResourceBundle builds
 * its key map from that table on the first lookup and answers every later getString or getObject
 * from it. Placeholders such as {0} and {1} in the texts are filled in by whoever formats the
 * text. Callers insert names, counts or values there, so argument order must match the numbering.
 */
package com.borland.cylavan.impl._private_;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle forms candidate names by appending locale suffixes to a base name, so a
 * class whose name ends in _fr is picked up for French locales. A key missing from this table
 * falls through to the parent bundle in that chain. If no bundle has the key,
 * MissingResourceException is thrown. New keys therefore need a matching row here to appear in
 * French. Otherwise users see the parent's text for that key.
 */
public class Resources_fr extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        // The shared static array is returned as is, and the bundle keeps the map it builds from
        // it. Worked example for CANNOT_WRITE_TO_FILE_FMT with the argument a.txt: MessageFormat
        // turns d'' into d' and {0} into a.txt. The result is Impossible d'écrire dans le fichier
        // : "a.txt". Had the text held a single apostrophe, the rest of the string would be taken
        // literally. The output would then show {0} instead of the file name.
        return m_impl;
    }

    // each row in m_impl is a pair where
    //  .     the first item is the message keyword.
    //  .     the second item is the corresponding localized message.
    private final static Object[][] m_impl = new Object[][]
    {
         {"A_GROUP_CANNOT_FOLLOW_A_SORT", "Dans un filtre, un \"group\" ne peut pas suivre un \"sort\"."}
        ,{"ACE_CONTAINER_ACL_FMT", "Ces droits d''acc\u00e8s sont explicitement {0} \u00e0 {1} dans la Liste de contr\u00f4le d''acc\u00e8s (ACL) au niveau conteneur, d\u00e9finie pour les objets de type {2} dans {3}."}
        ,{"ACE_GROUP_PRIVILEGES_FMT", "Des privil\u00e8ges particuliers ont \u00e9t\u00e9 accord\u00e9s \u00e0 {0}."}
        ,{"ACE_MISSING", "Si un droit d'acc\u00e8s n'est pas explicitement sp\u00e9cifi\u00e9 dans la Liste de contr\u00f4le d'acc\u00e8s (ACL), l'acc\u00e8s est refus\u00e9 par d\u00e9faut."}
        ,{"ACE_MISSING_ACL", "Si aucune Liste de contr\u00f4le d'acc\u00e8s (ACL) n'est d\u00e9finie pour un objet donn\u00e9 ou un conteneur parent, l'acc\u00e8s est accord\u00e9 par d\u00e9faut."}
        ,{"ACE_OBJECT_ACL_FMT", "Ces droits d''acc\u00e8s sont explicitement {0} \u00e0 {1} dans la Liste de contr\u00f4le d''acc\u00e8s (ACL) au niveau objet, d\u00e9finie pour {2}."}
        ,{"ACE_OBJECT_OWNERSHIP_FMT", "L''utilisateur \"{0}\" est le propri\u00e9taire de {1} et les droits d''acc\u00e8s complets lui sont automatiquement accord\u00e9s."}
        ,{"ALREADY_LOGGED_ON", "Un utilisateur s'est d\u00e9j\u00e0 connect\u00e9 pour cette session."}
        ,{"ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH", "La longueur des tableaux d'argument doit correspondre."}
        ,{"ATTACHMENT_ID_MISSING", "Cet \u00e9l\u00e9ment ne poss\u00e8de pas de pi\u00e8ce jointe portant l'ID sp\u00e9cifi\u00e9."}
        ,{"ATTACHMENT_NAME_CONTAIN_NEWLINE", "Les noms des pi\u00e8ces jointes ne peuvent pas contenir de caract\u00e8re de nouvelle ligne."}
        ,{"AUTO_LOGON_ILLEGAL_STATE", "Echec de la connexion automatique. Veuillez v\u00e9rifier que le service de mise en cache des informations d'identification est disponible et que les identifications pour ce serveur sont mises en cache sur cette station de travail."}
        ,{"BAD_CONFIGOPTIONS_FILE_FMT", "Le fichier d''options de configuration \"{0}\" a un format de donn\u00e9es incorrect."}
        ,{"BAD_SERVER_LIST_FILE_FMT", "Le fichier de liste de serveur \"{0}\" a un format de donn\u00e9es incorrect."}
        ,{"BLANK_FOREIGN_PW_REQUIRED_FMT", "Pour effectuer cette op\u00e9ration, votre mot de passe tiers pour le projet situ\u00e9 dans \"{0}\" doit \u00eatre vierge ou le m\u00eame que votre mot de passe CylaVan."}
        ,{"BUILD_NUMBER_DISPLAY_FMT", "{0}, Build {1}"}
        ,{"CACHE_LOGON_CREDENTIALS_FAILED", "Impossible de mettre en cache les identifications de connexion. Veuillez v\u00e9rifier que le service de mise en cache des informations d'identification est disponible sur cette station de travail."}
        ,{"CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION", "Impossible de changer un gestionnaire d'\u00e9tats de r\u00e9pertoire \u00e0 central."}
        ,{"CAN_NOT_CONVERT_ARCHIVE", "Un fichier Pas-dans-la-vue n'a pas d'archive, donc la conversion d'archive ne s'applique pas."}
        ,{"CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT", "Impossible de modifier une propri\u00e9t\u00e9 calcul\u00e9e par le client : {0} (\"{1}\")."}
        ,{"CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT", "Impossible de modifier une propri\u00e9t\u00e9 calcul\u00e9e par le serveur : {0} (\"{1}\")."}
        ,{"CANNOT_REMOVE_DEFAULT_LOCALE", "Impossible de retirer la traduction pour la locale par d\u00e9faut."}
        ,{"CANNOT_WRITE_TO_FILE_FMT", "Impossible d''\u00e9crire dans le fichier : \"{0}\"."}
        ,{"CENTRAL_STATUS_REPOSITORY_ERROR", "Impossible de configurer le r\u00e9f\u00e9rentiel d'\u00e9tat central."}
        ,{"CHECKOUT_MANAGER_NOT_BY_DATE", "Cette op\u00e9ration n'est disponible que pour l'extraction des fichiers par date."}
        ,{"CHECKOUT_MANAGER_NOT_BY_LABEL", "Cette op\u00e9ration n'est disponible que pour l'extraction des fichiers par \u00e9tiquette."}
        ,{"CHECKOUT_MANAGER_NOT_BY_PROMOTION", "Cette op\u00e9ration n'est disponible que pour l'extraction des fichiers par \u00e9tat de promotion."}
        ,{"CONNECT_REQUIRED", "Vous devez \u00eatre connect\u00e9 au serveur pour effectuer cette op\u00e9ration."}
        ,{"CONVERTED_TO_BOOLEAN_PROPERTY", "La propri\u00e9t\u00e9 EnumeratedProperty \"{0}\" a \u00e9t\u00e9 convertie en BooleanProperty et est maintenant obsol\u00e8te."}
        ,{"CONVERTED_TO_TIMESPAN_PROPERTY", "La propri\u00e9t\u00e9 DoubleProperty \"{0}\" a \u00e9t\u00e9 convertie en TimeSpan Property et est maintenant obsol\u00e8te."}
        ,{"CREDENTIAL_CACHING_SERVICE_UNAVAILABLE", "Le service de mise en cache des informations d'identification n'est pas disponible et ne peut pas \u00eatre install\u00e9."}
        ,{"DEFAULT_MPX_PROFILE_IS_MISSING", "Il n'existe pas de profil MPX client par d\u00e9faut d\u00e9fini sur ce serveur."}
        ,{"DENIED", "refus\u00e9(s)"}
        ,{"DISEMBODIED_FILE_OPERATION", "L'op\u00e9ration demand\u00e9e n'est pas prise en charge pour les fichiers hors contexte."}
        ,{"DISEMBODIED_FOLDER_OPERATION", "L'op\u00e9ration demand\u00e9e n'est pas prise en charge pour les Dossiers hors contexte."}
        ,{"DISEMBODIED_ITEM_OPERATION", "L'op\u00e9ration demand\u00e9e n'est pas prise en charge pour les El\u00e9ments hors contexte."}
        ,{"DUPLICATE_ENUM_VALUE_FMT", "La valeur {0} appara\u00eet plus d''une fois dans la liste sp\u00e9cifi\u00e9e de EnumeratedValues."}
        ,{"DUPLICATE_PROPERTY_NAME_FMT", "Le type \"{0}\" a d\u00e9j\u00e0 une propri\u00e9t\u00e9 portant le nom interne \"{1}\"."}
        ,{"DUPLICATE_SERVER_INFO_FMT", "Un serveur portant le nom \"{0}\" existe d\u00e9j\u00e0 dans la liste. Veuillez choisir un autre nom."}
        ,{"ENABLE_CREDENTIAL_CACHING_FAILED", "Impossible de d\u00e9marrer le service de mise en cache des informations d'identification."}
        ,{"ENABLE_MPX_REQUIRED", "Cette op\u00e9ration n'est prise en charge qu'apr\u00e8s avoir activ\u00e9 MPX."}
        ,{"ENUMERATED_VALUE_NO_TRANSLATIONS"," Impossible de d\u00e9finir les traductions pour cette valeur de type \u00e9num\u00e9ration."}
        ,{"ENUMERATION_INTERNAL_NAMES_UNSUPPORTED", "Impossible d'affecter un nom interne \u00e0 une valeur de type \u00e9num\u00e9ration."}
        ,{"ERROR_DELETING_WORKING_FILE_FMT", "Impossible de supprimer le fichier de travail : \"{0}\"."}
        ,{"ERROR_LOADING_INI_FILE_FMT","Erreur lors du chargement du fichier ini : \"{0}\"."}
        ,{"EVANT_HANDLERS_REQUIRED", "Cette op\u00e9ration est prise en charge uniquement quand des gestionnaires d'\u00e9v\u00e9nements sont en cours d'ex\u00e9cution."}
        ,{"FAILED_TO_CREATE_TEMPFILE", "Impossible de cr\u00e9er un fichier temporaire."}
        ,{"FAILED_TO_LOAD_CYLAVAN_INI", "Echec lors du chargement du fichier ini CylaVan."}
        ,{"FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT", "Echec du rechargement du r\u00e9pertoire red\u00e9fini : \"{0}\"."}
        ,{"FAILED_TO_TRANSFER_CONTENT_FMT", "Une erreur s''est produite lors de la sauvegarde du contenu dans le fichier : \"{0}\"."}
        ,{"FETCH_TRIGGERED_NET_MONITOR_MSG_FMT", "{0} d\u00e9clenche une extraction depuis le serveur."}
        ,{"FILE_TOO_LARGE_FMT", "Le fichier est trop grand pour le r\u00e9f\u00e9rentiel CylaVan : {0} octets."}
        ,{"FILTER_HAS_BEEN_DELETED", "Ce filtre a \u00e9t\u00e9 supprim\u00e9."}
        ,{"FILTER_TYPE_MISMATCH_FMT", "Ce filtre est pour le type \"{0}\", mais doit correspondre au type de ItemListManager: \"{1}\"."}
        ,{"FOLDER_MISSING", "Impossible de trouver le dossier sp\u00e9cifi\u00e9. Il a peut-\u00eatre \u00e9t\u00e9 supprim\u00e9 de la vue."}
        ,{"FOREIGN_CONVERSION_ALREADY_IN_PROGRESS", "La conversion de cette archive \u00e9trang\u00e8re en format natif est d\u00e9j\u00e0 en cours."}
        ,{"FOREIGN_PROJECT_TYPE_EXPECTED_FMT", "Un des types de projet \u00e9tranger suivant est attendu : {0}."}
        ,{"GENERIC_INSTANCE_OF_TYPE_FMT", "ce(tte) {0}"}
        ,{"GENERIC_PARENT_CONTAINER", "est un conteneur parent"}
        ,{"GRANTED", "accord\u00e9(s)"}
        ,{"GROUP_IS_NEW", "Le compte groupe sp\u00e9cifi\u00e9 n'a pas encore \u00e9t\u00e9 cr\u00e9\u00e9 sur le serveur."}
        ,{"GROUP_MEMBERS_DESCRIPTION_FMT", "les membres du groupe \"{0}\""}
        ,{"GROUP_NO_GROUP_MEMBERSHIP", "Retirer ce compte groupe ou l'un de ses descendants laisserait un utilisateur sans appartenance \u00e0 un groupe."}
        ,{"GROUP_NO_REMOVE_BUILT_IN", "Impossible de retirer un compte groupe int\u00e9gr\u00e9."}
        ,{"GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT", "La longueur de GroupNode ne doit pas \u00eatre inf\u00e9rieure \u00e0 z\u00e9ro : {0}."}
        ,{"GROUPNODE_REQUIRES_A_VALID_NAME_FMT", "\"{0}\" n''est pas un nom de GroupNode correct."}
        ,{"GROUPNODE_STARTING_INDEX_FMT", "L''index de d\u00e9part de GroupNode ne doit pas \u00eatre inf\u00e9rieur \u00e0 z\u00e9ro : {0}."}
        ,{"HANDLE_EVENTS_ALREADY_CALLED", "Un thread g\u00e8re d\u00e9j\u00e0 les \u00e9v\u00e9nements pour cet objet Server."}
        ,{"IMPORT_MODE_REQUIRED", "L'op\u00e9ration demand\u00e9e est prise en charge uniquement en mode importation."}
        ,{"INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT", "{0} {1}"}
        ,{"INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT", "{0} \"{1}\""}
        ,{"INVALID_ACCESS_POLICY_FMT", "La strat\u00e9gie d''acc\u00e8s sp\u00e9cifi\u00e9e est incorrecte : {0}; une des valeurs suivantes est attendue : {1}."}
        ,{"INVALID_ACCOUNT_LICENSE_TYPE_FMT", "Le type de licence sp\u00e9cifi\u00e9 est incorrect : {0} ; l''une des valeurs suivantes est attendue : {1}."}
        ,{"INVALID_ACCOUNT_STATUS_FMT", "L''\u00e9tat du compte sp\u00e9cifi\u00e9 est incorrect : {0} ; une des valeurs suivantes est attendue : {1}."}
        ,{"INVALID_ACL_CONTAINER_TYPE_FMT", "Le type sp\u00e9cifi\u00e9 n''est pas un conteneur ACL : {0}."}
        ,{"INVALID_COMPRESSION_LEVEL_FMT", "Niveau de compression incorrect : {0}."}
        ,{"INVALID_CONTAINER_TYPE_FMT", "Type de conteneur incorrect : {0}."}
        ,{"INVALID_DAY_OF_WEEK_FMT", "Le jour de la semaine sp\u00e9cifi\u00e9 est incorrect : {0} ; une valeur comprise entre {1} ({2}) et {3} ({4}) est attendue."}
        ,{"INVALID_DOT_NOTATION", "Notation par points incorrecte."}
        ,{"INVALID_ENCRYPTION_FMT", "L''algorithme de chiffrement sp\u00e9cifi\u00e9 est incorrect : {0}."}
        ,{"INVALID_ENUM_CODE_FMT", "{0} est un code enum incorrect pour la propri\u00e9t\u00e9 \"{1}\"."}
        ,{"INVALID_ENUM_PROPERTY_FMT", "\"{0}\" n''est pas une propri\u00e9t\u00e9 de type \u00e9num\u00e9ration."}
        ,{"INVALID_FILTER_DATA_CONTEXT_FMT", "Contexte de filtre incorrect : {0}."}
        ,{"INVALID_IP_ADDRESS_FMT", "Adresse IP incorrecte : \"{0}\"."}
        ,{"INVALID_MINUTES_FROM_MIDNIGHT_FMT", "Le temps sp\u00e9cifi\u00e9 est incorrect : {0} ; un temps exprim\u00e9 en nombre de minutes apr\u00e8s minuit est attendu, de {1} \u00e0 {2} ou bien {3} pour indiquer que n''importe quel temps est correct."}
        ,{"INVALID_PASSWORD_LENGTH_FMT", "Le mot de passe sp\u00e9cifi\u00e9 est incorrect ; la longueur maximum du mot de passe est de {0} caract\u00e8res UTF-8."}
        ,{"INVALID_PORT_FMT", "Le num\u00e9ro de port sp\u00e9cifi\u00e9 est incorrect : \"{0}\"."}
        ,{"INVALID_PROJECT_TYPE_FMT", "La valeur {0} n''est pas un type de projet valide ; un des types suivants est attendu : {1}."}
        ,{"INVALID_PROTOCOL_FMT", "Le protocole sp\u00e9cifi\u00e9 est incorrect : {0}."}
        ,{"INVALID_QUERY_OPERATOR_FMT", "L''op\u00e9rateur de requ\u00eate sp\u00e9cifi\u00e9 est incorrect : {0} ; une des valeurs suivantes est attendue : {1}."}
        ,{"INVALID_SERVER_NAME_FMT", "Il n''existe pas d''entr\u00e9e pour \"{0}\" dans la liste de serveurs."}
        ,{"INVALID_STATUS_CODE_FMT", "Code d''\u00e9tat incorrect : {0}."}
        ,{"IO_EXCEPTION_ENCOUNTERED", "Une erreur s'est produite lors de la recherche des fichiers \"Pas-dans-la-vue\"."}
        ,{"ITEMS_DIFFERENT_TYPES", "Les deux \u00e9l\u00e9ments doivent \u00eatre du m\u00eame type."}
        ,{"ITEMS_FROM_DIFFERENT_SERVERS", "Les deux \u00e9l\u00e9ments doivent r\u00e9sider sur le m\u00eame serveur CylaVan."}
        ,{"LABEL_COPY_UNSUPPORTED", "Impossible de copier une \u00e9tiquette."}
        ,{"LABEL_LOCKING_UNSUPPORTED", "Impossible de verrouiller une \u00e9tiquette."}
        ,{"LIST_FMT", "{0}, {1}"}
        ,{"LOGON_REQUIRED", "Vous devez \u00eatre connect\u00e9 pour effectuer cette op\u00e9ration."}
        ,{"MD5_HAS_16_BYTES", "La forme binaire d'un MD5 n\u00e9cessite 16 octets."}
        ,{"MD5_HAS_32_CHARS", "La forme cha\u00eene d'un MD5 doit avoir 32 caract\u00e8res."}
        ,{"MISMATCH_OBJECT_IDS_FMT", "L''ID de l''objet sp\u00e9cifi\u00e9 ({0}) ne correspond pas \u00e0 l''ID de l''objet de l''\u00e9l\u00e9ment ({1})."}
        ,{"MISMATCH_REVISION_TIME_FMT", "L''heure de r\u00e9vision sp\u00e9cifi\u00e9e ({0}) ne correspond pas \u00e0 l''heure de r\u00e9vision de l''\u00e9l\u00e9ment ({1})."}
        ,{"MISMATCH_VIEW_FOLDERS", "Tous les dossiers de la liste doivent appartenir \u00e0 la m\u00eame vue."}
        ,{"MISSING_REQUIRED_ATTRIBUTE_FMT", "Il manque l''attribut XML \"{0}\" demand\u00e9."}
        ,{"MPX_EVENT_TRANSMITTER_NOT_RESPONDING","L'Emetteur d'\u00e9v\u00e9nements MPX ne r\u00e9pond pas."}
        ,{"MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT","Le cache du fichier MPX a \u00e9chou\u00e9 pour recevoir le contenu."}
        ,{"MPX_FILE_CACHE_MISSING_MD5","Il n'existe pas de tel MD5 dans le cache MPX."}
        ,{"MPX_FILE_CACHE_REQUESTS_CANCELLED","Une ou plusieurs demandes d'extraction ont \u00e9t\u00e9 annul\u00e9es."}
        ,{"MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT", "Une erreur interne inattendue s''est produite lors de l''extraction des fichiers depuis l''Agent de mise en cache MPX : {0}."}
        ,{"MPX_INTERNAL_ERROR_FMT", "Une erreur interne inattendue s''est produite dans : {0}. Veuillez contacter le support technique Borland."}
        ,{"MPX_IS_NOT_INSTALLED", "MPX n'est pas install\u00e9 sur ce serveur."}
        ,{"MPX_MESSAGE_BROKER_NOT_CONNECTED","L'Agent de message MPX n'est pas connect\u00e9."}
        ,{"MPX_MESSAGE_BROKER_NOT_RESPONDING","L'Agent de message MPX ne r\u00e9pond pas."}
        ,{"MPX_MESSAGE_BROKER_PROBLEM","Un probl\u00e8me s'est produit lors de la connexion \u00e0 l'Agent de message MPX."}
        ,{"MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING","Le thread qui traite les messages MPX ne fonctionne plus."}
        ,{"MPX_MULTICAST_IS_NOT_SUPPORTED","Un probl\u00e8me s'est produit lors de la connexion \u00e0 l'Agent de message MPX. La multidiffusion n'est pas prise en charge dans cette version du SDK."}
        ,{"MPX_PROFILE_IS_MISSING_FMT", "Il n''existe pas de profil MPX nomm\u00e9 \"{0}\" sur ce serveur."}
        ,{"MSPROJECT_ORIGIN_FMT", "Impossible de d\u00e9finir explicitement la propri\u00e9t\u00e9 \"{0}\" d''une t\u00e2che \u00e0 \"{1}\". Essayez plut\u00f4t de d\u00e9finir la propri\u00e9t\u00e9 \"{2}\"."}
        ,{"NATIVE_LIBRARY_NOT_FOUND_FMT",  "La biblioth\u00e8que native \"{0}.dll\" est introuvable. Veuillez v\u00e9rifier que le SDK CylaVan est correctement install\u00e9."}
        ,{"NEW_ITEM_UPDATE_REVISION_COMMENT","Impossible de mettre \u00e0 jour le commentaire de r\u00e9vision d'un nouvel \u00e9l\u00e9ment."}
        ,{"NEXT_BUILD", "Build suivant"}
        ,{"NO_ACCESS_RIGHTS", "Vous n'avez pas les droits d'acc\u00e8s appropri\u00e9s pour effectuer cette op\u00e9ration."}
        ,{"NO_SUCH_FILTER_ID_FMT", "Ce type n''a pas de filtre dont l''ID est {0}."}
        ,{"NO_SUCH_FILTER_NAME_FMT", "Ce type n''a pas de filtre dont le nom est \"{0}\"."}
        ,{"NO_SUCH_PROPERTY_WITH_ID_FMT", "Le type \"{0}\" n''a pas de propri\u00e9t\u00e9 portant l''ID={1}."}
        ,{"NO_SUCH_PROPERTY_WITH_NAME_FMT", "Le type \"{0}\" n''a pas de propri\u00e9t\u00e9 nomm\u00e9e \"{1}\"."}
        ,{"NO_SUCH_QUERY_ID_FMT", "Ce type n''a pas de requ\u00eate dont l''ID est {0}."}
        ,{"NO_SUCH_QUERY_NAME_FMT", "Ce type n''a pas de requ\u00eate dont le nom est \"{0}\"."}
        ,{"NO_SUCH_TYPE_ID_FMT", "Aucun type ayant ClassID={0} n''a \u00e9t\u00e9 trouv\u00e9 sur ce serveur."}
        ,{"NO_SUCH_TYPE_NAME_FMT", "Le type \"{0}\" n''est pas un type correct sur ce serveur."}
        ,{"NOT_A_DIR_FMT","Le fichier existe et n''est pas un r\u00e9pertoire : \"{0}\"."}
        ,{"NOT_SUPPORTED_IN_IMPORT_MODE", "L'op\u00e9ration demand\u00e9e n'est pas disponible en mode importation."}
        ,{"NULL_ENCRYPTIONALGORITHM", "Pas de chiffrement"}
        ,{"NULL_PARENT_GROUP", "Impossible d'ajouter un compte groupe sans avoir assign\u00e9 au pr\u00e9alable un groupe de parent."}
        ,{"OBJECT_WITH_ID_NOT_FOUND_FMT", "Un objet portant cet ID est introuvable dans le catalogue : {0}."}
        ,{"ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED", "Seuls quatre niveaux de groupement et de tri sont pris en charge."}
        ,{"OPTION_NAME_WITH_EQUAL_SIGN_FMT",  "Le nom de l''option ne peut pas contenir le caract\u00e8re \"=\" : \"{0}\"."}
        ,{"PROBLEM_OPENING_CONNECTION_FMT", "Probl\u00e8me lors de l''ouverture de la connexion : \"{0}\"."}
        ,{"PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT", "Une erreur s''est produite lors du calcul de la valeur de la propri\u00e9t\u00e9 \"{0}\"."}
        ,{"PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", "Impossible de convertir \"{0}\" du type {1} en type {2}."}
        ,{"PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT", "{0} : {1}"}
        ,{"PROPERTY_TYPE_UNRECOGNIZED_FMT", "Type de propri\u00e9t\u00e9 non reconnu : {0}."}
        ,{"PROPERTY_TYPE_UNSUPPORTED_FMT", "Type de propri\u00e9t\u00e9 non pris en charge : {0}."}
        ,{"PROTOCOL_EXCEPTION_FMT", "Erreur d''E/S lors de l''extraction du fichier \"{0}\" du dossier \"{1}\". {2}"}
        ,{"PROTOCOL_NOT_AVAILABLE_FMT", "Le protocole sp\u00e9cifi\u00e9 n''est pas disponible sur le serveur : {0}."}
        ,{"PROTOCOL_NOT_SUPPORTED_FMT", " Le protocole sp\u00e9cifi\u00e9 n''est pas pris en charge : {0}."}
        ,{"QUERY_HAS_BEEN_DELETED", "Cette requ\u00eate a \u00e9t\u00e9 supprim\u00e9e."}
        ,{"QUERY_INCOMPATIBLE_TYPES_FMT",  "Impossible de comparer une valeur du type {0} avec une valeur du type {1}."}
        ,{"QUERY_OPERATOR_NOT_UNSUPPORTED", "Cette requ\u00eate utilise l'op\u00e9rateur \"NOT\"."}
        ,{"QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT",  "Les relations de requ\u00eate date/heure ({0}) ne sont pas prises en charge pour les valeurs de ce type : {1}."}
        ,{"RECONNECT_UNSUPPORTED", "Impossible de se reconnecter au serveur CylaVan."}
        ,{"SELECTABLE_ENUMERATIONS_UNSUPPORTED", "Les valeurs de type \u00e9num\u00e9ration ne peuvent pas \u00eatre marqu\u00e9es comme S\u00e9lectable ou Non s\u00e9lectable."}
        ,{"SERVER_COMMAND_STATS_UNSUPPORTED", "Impossible de r\u00e9cup\u00e9rer les statistiques de commande du serveur."}
        ,{"SERVER_INFO_OWNER", "Ce ServerInfo appartient d\u00e9j\u00e0 \u00e0 un autre ServerList."}
        ,{"SERVER_LIST_FILE_HAS_EXTRA_DATA", "Le fichier de liste de serveur contient des donn\u00e9es suppl\u00e9mentaires apr\u00e8s la derni\u00e8re entr\u00e9e."}
        ,{"SERVER_NO_LDAP_PROPERTIES", "Le serveur ne prend pas en charge le service d'annuaire."}
        ,{"SERVER_NO_MERGE_SERVICE", "Le serveur ne prend pas en charge le service de fusion."}
        ,{"SERVER_NO_TRANSLATIONS", "Le serveur ne prend pas en charge les traductions du nom affich\u00e9 personnalis\u00e9."}
        ,{"SHARE_ITEMS_WITHIN_SAME_SERVER", "Les \u00e9l\u00e9ments peuvent \u00eatre uniquement partag\u00e9s sur le m\u00eame serveur."}
        ,{"SPECIFIED_VERSION_CANNOT_BE_FOUND", "La version du fichier sp\u00e9cifi\u00e9 est introuvable."}
        ,{"CYLAVAN_SERVER_NOT_RESPONDING", "Le serveur Cylavan ne r\u00e9pond pas."}
        ,{"CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT", "El\u00e9ment XML attendu <{0}> ; <{1}> trouv\u00e9."}
        ,{"CYLAVAN_XML_INVALID_FORMAT_FMT", "Le fichier CylaVan.xml poss\u00e8de un format incorrect."}
        ,{"CYLAVAN_XML_MISSING_TAG_FMT", "El\u00e9ment XML <{0}> manquant dans <{1}>."}
        ,{"CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT", "El\u00e9ment XML attendu </{0}> ; <{1}> trouv\u00e9."}
        ,{"CYLAVAN_XML_UNEXPECTED_ERROR_PARSING", "Une erreur s'est produite lors de la lecture du fichier CylaVan.xml."}
        ,{"STATUS", "Etat"}
        ,{"STATUS_CURRENT", "A jour" }
        ,{"STATUS_MERGE", "Fusion" }
        ,{"STATUS_METHOD_CENTRAL_DISPLAY_NAME", "Central"}
        ,{"STATUS_METHOD_DEFAULT_DISPLAY_NAME", "D\u00e9faut"}
        ,{"STATUS_METHOD_IS_DEFAULT_FMT", "Impossible de d\u00e9finir {0} comme StatusMethod."}
        ,{"STATUS_METHOD_PERFOLDER_DISPLAY_NAME", "Par dossier"}
        ,{"STATUS_MISSING", "Manquant" }
        ,{"STATUS_MODIFIED", "Modifi\u00e9" }
        ,{"STATUS_NOT_IN_VIEW","Pas dans la vue"}
        ,{"STATUS_OUT_OF_DATE", "Obsol\u00e8te" }
        ,{"STATUS_READ_PROBLEM", "Impossible de lire les informations d'\u00e9tat du fichier dans la base de donn\u00e9es de la station de travail locale."}
        ,{"STATUS_UNKNOWN", "Inconnu"}
        ,{"STATUS_UPDATE_PROBLEM", "Impossible de mettre \u00e0 jour les informations d'\u00e9tat du fichier dans la base de donn\u00e9es de la station de travail locale."}
        ,{"SUB_ELEMENT_NOT_ALLOWED_FMT", "L''\u00e9l\u00e9ment XML <{0}> n''est pas autoris\u00e9 dans ce contexte."}
        ,{"SYNCDB_CORRUPT_FMT", "Un fichier endommag\u00e9 a \u00e9t\u00e9 trouv\u00e9 dans la base de donn\u00e9es d''\u00e9tats des fichiers sur la station de travail locale : {0}. Veuillez vous procurer une copie du fichier suivant aupr\u00e8s du support technique Borland : {1}."}
        ,{"TASK_REMOVEDEPENDENCY", "La d\u00e9pendance sp\u00e9cifi\u00e9e n'appartient pas \u00e0 cette t\u00e2che."}
        ,{"TASK_REMOVEWORKRECORD", "L'enregistrement de travail sp\u00e9cifi\u00e9 n'appartient pas \u00e0 cette t\u00e2che."}
        ,{"TO_AVOID_LOSS_OF_DATA", "Pour \u00e9viter des pertes de donn\u00e9es, appelez File.update() pour enregistrer les changements avant d'appeler File.getStatusNow()."}
        ,{"TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT", "Le type {0} n''a pas de descripteur primaire."}
        ,{"TYPE_NOT_FOUND_DETAILS_FMT", "{0} Les types suivants sont pris en charge : {1}. Les types manquants sont quelquefois d\u00fbs \u00e0 une licence expir\u00e9e."}
        ,{"TYPE_OF_VALUE_NOT_SUPPORTED_FMT", "Les propri\u00e9t\u00e9s d''objets personnalis\u00e9s dont les valeurs sont de type \"{0}\" ne sont pas prises en charge actuellement."}
        ,{"UNABLE_TO_ADD_FILE_FMT", "Une erreur s''est produite lors de l''ajout de ce fichier au r\u00e9f\u00e9rentiel : \"{0}\"."}
        ,{"UNABLE_TO_CONVERT_CONTENT_WITH_NON_TEXT_CONTENT_TYPE_FMT", "Impossible de convertir le contenu de type \"{0}\" en une valeur cha\u00eene. " }
        ,{"UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT", "Impossible de convertir le contenu indiqu\u00e9 en une cha\u00eene, car il utilise un jeu de caract\u00e8res non pris en charge : \"{0}\"." }
        ,{"UNABLE_TO_CONVERT_CONTENT_WITHOUT_CHARSET", "Impossible de convertir le contenu indiqu\u00e9 en une cha\u00eene, car le type du contenu ne sp\u00e9cifie pas le jeu de caract\u00e8res." }
        ,{"UNABLE_TO_CREATE_DIR_FMT", "Impossible de cr\u00e9er le r\u00e9pertoire : \"{0}\"."}
        ,{"UNABLE_TO_OBTAIN_SYNCDB_LOCK", "Impossible d'obtenir un verrou sur la base de donn\u00e9es d'\u00e9tats des fichiers locaux."}
        ,{"UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER", "Exception non captur\u00e9e dans le gestionnaire d'\u00e9v\u00e9nements :"}
        ,{"UNKNOWN_STATUS_METHOD_CODE_FMT", "Code StatusMethod inconnu : {0}."}
        ,{"UNKNOWN_SYNC_FILE_VERSION_FMT", "Version de fichier SyncDB non prise en charge : {0}."}
        ,{"UNRECOGNIZED_LISTENER_FMT" ,"Interface d''\u00e9couteur non reconnue ; une des valeurs suivantes est attendue : {0}."}
        ,{"UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT", "La version {0} du format du fichier des options de configuration n''est pas prise en charge."}
        ,{"UNSUPPORTED_EOL_FMT", "La s\u00e9quence end-of-line suivante n''est pas prise en charge : \"{0}\"."}
        ,{"UNSUPPORTED_SERVER_OPERATION_FMT", "{0} Cette fonctionnalit\u00e9 n''est pas prise en charge par la version suivante du serveur CylaVan : {1}."}
        ,{"UNSUPPORTED_SERVERLIST_VERSION_FMT", "La version {0} du format du fichier de liste de serveurs n''est pas prise en charge."}
        ,{"USER_AND_GROUP_NOT_SAME_SERVER", "Le compte utilisateur et le compte groupe appartiennent \u00e0 des serveurs diff\u00e9rents."}
        ,{"USER_DESCRIPTION_FMT", "utilisateur \"{0}\""}
        ,{"USER_IS_NEW", "Le compte utilisateur sp\u00e9cifi\u00e9 n'a pas encore \u00e9t\u00e9 cr\u00e9\u00e9 sur le serveur."}
        ,{"USERID_DELETED", "L'ID utilisateur sp\u00e9cifi\u00e9 correspond \u00e0 un compte qui a \u00e9t\u00e9 supprim\u00e9."}
        ,{"USERID_INVALID", "La valeur sp\u00e9cifi\u00e9e n'est pas un ID utilisateur correct."}
        ,{"VIEW_CONFIGURATION_NOT_BY_LABEL", "Cette configuration de vue n'est pas bas\u00e9e sur une \u00e9tiquette."}
        ,{"VIEW_CONFIGURATION_NOT_BY_PROMOTION", "Cette configuration de vue n'est pas bas\u00e9e sur un \u00e9tat de promotion."}
        ,{"VIEW_CONFIGURATION_NOT_BY_TIME", "Cette configuration de vue n'est pas bas\u00e9e sur une heure sp\u00e9cifique."}
        ,{"VIEW_NOT_SAVED_YET", "Cette op\u00e9ration n'est pas disponible tant que la Vue n'est pas sauvegard\u00e9e sur le serveur."}
        ,{"VIEWPOLLINGAGENT_ALREADY_INITIALIZED", "Tous les ItemUpdateListeners doivent \u00eatre ajout\u00e9s avant le premier appel \u00e0 refresh()."}
        ,{"WILL_NOT_DELETE_DIRECTORY_FMT", "Le fichier sp\u00e9cifi\u00e9 est un r\u00e9pertoire et ne sera pas supprim\u00e9 : \"{0}\"."}
        ,{"XML_PROTOCOL_IS_OBSOLETE", "Le protocole \"XML over TCP/IP\" est obsol\u00e8te et n'est plus pris en charge."}
    };
}

/*
 * Supplies the French texts for the admin tool's setup and migration wizard as a Java resource
 * bundle, keyed by the ResIDs constants. The key/value table is built once when the class is
 * initialised, and getContents hands that same table to the ListResourceBundle machinery.
 * ResourceBundle.getBundle finds this class by its _fr suffix when a French locale is asked for,
 * and a key absent here is looked up in the parent bundle chain. Each value is either a plain
 * String or an ActionInfo built from a label text and an empty second string, so callers must
 * fetch a key with the matching accessor.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 *  This class contains French I18N Resources
 */

public class Resources_fr extends ListResourceBundle
{

    /**
     * Returns the key/value pairs that ListResourceBundle reads on its first lookup, when it
     * copies them into its own map; later lookups use that map. Every key must be a String,
     * because ListResourceBundle casts each key, and no key or value may be null, or the first
     * lookup throws NullPointerException. If two rows share a key, the map keeps the value from
     * the later row.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the single static table rather than building a new array per call, so
        // repeated calls return the same array.
        return m_impl;
    }

    private static final Object[][] m_impl = {

        { ResIDs.ACTIVE_SERVERS_LABEL, "Serveurs actifs :" },
        {
            ResIDs.ALLOW_NEW_ARCHIVES,
            new ActionInfo( "Autor&iser les nouvelles archives", "" )
        },
        {
            ResIDs.BACK_BUTTON,
            new ActionInfo( "Pr\u00e9cédent", "" )
        },
        { ResIDs.BROWSE_BUTTON, new ActionInfo( "Parco&urir...", "" ) },
        { ResIDs.CANCEL_BUTTON, new ActionInfo( "Annuler", "" ) },
        { ResIDs.COLUMN_FILE_NAMES, "Noms des fichiers" },
        {
            ResIDs.COLUMN_INITIAL_SIZE,
            "Taille initiale (en Mo)"
        },
        {
            ResIDs.COLUMN_LOCATION,
            "Emplacement (sur la machine h\u00F4te de la base de données)"
        },
        {
            ResIDs.CONFIGURATION_NAME_LABEL,
            new ActionInfo( "N&om de configuration :", "" )
        },
        { ResIDs.CONFIGURATION_NAME_LABEL1, "Nom de configuration : " },
        {
            ResIDs.CONFIRM_DATABASE_PATH,
            "Le chemin spécifié n\'est pas un chemin absolu valide. Voulez-vous cr\u00E9er la nouvelle configuration avec ce chemin ?"
        },
        {
            ResIDs.CONFIRM_DB_PASSWORD_LABEL,
            new ActionInfo( "&Confirmer le mot de passe de la base de données :", "" )
        },
        {
            ResIDs.CONFIRM_SCHEMA_PASSWORD_LABEL,
            new ActionInfo( "&Confirmer le mot de passe du schéma :", "" )
        },
        {
            ResIDs.CREATE_DATABASE_CHECKBOX,
            new ActionInfo( "Cr\u00E9er une nouvelle base de données &CylaVan", "" )
        },
        {
            ResIDs.CREATE_DATASOURCE_CHECKBOX,
            new ActionInfo( "C&r\u00E9er une nouvelle base de données CylaVan et une source de données ODBC", "" )
        },
        {
            ResIDs.CREATE_NEW_TARGET_CONFIGURATION,
            "Cr\u00E9er une nouvelle configuration destination pour la migration"
        },
        {
            ResIDs.DATABASE_LOGIN_NAME_LABEL,
            new ActionInfo( "N&om de connexion \u00E0 la base de données :", "" )
        },
        {
            ResIDs.DATABASE_PASSWORD_LABEL,
            new ActionInfo( "&Mot de passe de la base de données :", "" )
        },
        {
            ResIDs.DATABASE_TYPE_LABEL,
            new ActionInfo( "&Type de base de données :", "" )
        },
        { ResIDs.DB_NAME_LABEL, new ActionInfo( "&Nom de la Base de Données:", "" ) },
        {
            ResIDs.DB_PORT_LABEL,
            new ActionInfo( "&Port de la base de données :", "" )
        },
        {
            ResIDs.DB_SERVER_NAME_LABEL,
            new ActionInfo( "Nom du &Serveur de Base de Données:", "" )
        },
        { ResIDs.DB_SERVICE_NAME_LABEL, "Nom du Service" },
        { ResIDs.DB_SID_LABEL, "SID" },
        { ResIDs.DB_TYPE_DB2, "DB2" },
        {
            ResIDs.DB_TYPE_MSSQL,
            "Microsoft SQL Server/SSE"
        },
        { ResIDs.DEFAULT_ARCHIVES_PATH, "Archives" },
        { ResIDs.DEFAULT_CACHE_PATH, "Cache" },
        {
            ResIDs.DEFAULT_HIVE_NAME,
            "R\u00E9pertoire de stockage par d\u00E9faut"
        },
        { ResIDs.DELETE_BUTTON, new ActionInfo( "Supprimer", "" ) },
        {
            ResIDs.DIRECT_DATABASE_RADIOBUTTON,
            new ActionInfo( "&Base de données directe", "" )
        },
        {
            ResIDs.DISABLE_DB_PORT_CHECKBOX,
            new ActionInfo( "", "" )
        },
        {
            ResIDs.ENABLE_DB_PORT_CHECKBOX,
            new ActionInfo( "Modifier le port de la &base de données", "" )
        },
        {
            ResIDs.ENABLEE_SEARCH_CHECKBOX,
            new ActionInfo( "Activer la recherche pour CylaVan Server", "" )
        },
        {
            ResIDs.ERR_ATLEASTONE_DATAFILE_ENTRY,
            "Veuillez indiquer au moins une entrée dans la table du fichier de données"
        },
        {
            ResIDs.ERR_ATLEASTONE_TXLOGFILE_ENTRY,
            "Veuillez indiquer au moins une entrée dans la table du fichier du journal de transaction"
        },
        {
            ResIDs.ERR_CONFIG_NAME_TOO_LONG,
            "Le nom de la configuration ne doit pas dépasser 32 caractères."
        },
        {
            ResIDs.ERR_COULD_NOT_FIND_HELPDIR,
            "Impossible de trouver le r\u00E9pertoire d''aide : {0}"
        },
        {
            ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE,
            "Impossible de trouver le fichier d''aide : {0}"
        },
        {
            ResIDs.ERR_ENTER_AT_LEAST_ONE,
            "Veuillez indiquer au moins une entrée dans la table des informations de tablespace"
        },
        {
            ResIDs.ERR_FAILED_TO_CREATE_DATASOURCE,
            "Echec de cr\u00E9ation de la source de données. Message d''erreur :\n{0}"
        },
        {
            ResIDs.ERR_HIVE_INTERVAL,
            "L\'intervalle de nettoyage du r\u00E9pertoire de stockage doit \u00EAtre compris entre 60 sec (1 min) et 31536000 sec (1 an)."
        },
        {
            ResIDs.ERR_HIVE_LIMIT,
            "Le seuil limite du r\u00E9pertoire de stockage est le pourcentage de l\'espace disque total autoris\u00E9 pour le r\u00E9pertoire de stockage. Il doit \u00EAtre compris entre 1 et 100."
        },
        {
            ResIDs.ERR_INVALID_DATABASE_LOGIN_NAME,
            "Nom de connexion de base de données incorrect"
        },
        {
            ResIDs.ERR_INVALID_DATABASE_NAME,
            "Nom de base de données incorrect"
        },
        {
            ResIDs.ERR_MAX_CACHE_SIZE,
            "La taille maximum du cache du r\u00E9pertoire de stockage doit \u00EAtre compris entre 10 et {0} Mo."
        },
        {
            ResIDs.ERR_MAX_CACHE_SIZE_NO_DATA,
            "Le chemin du cache doit \u00EAtre un chemin absolu et correct et la taille du cache doit \u00EAtre un nombre situ\u00E9 dans l\'\u00E9tendue autoris\u00E9e. Cette \u00E9tendue va de -1 au nombre de Mo d\'espace disque disponible."
        },
        {
            ResIDs.ERR_NEWCONFIG_CONFIGEXIST,
            "Le nom de la configuration existe d\u00E9j\u00E0."
        },
        {
            ResIDs.ERR_PASSWORD_ALL_SPACES,
            "Le mot de passe ne doit pas contenir uniquement des espaces. Veuillez taper \u00E0 nouveau le mot de passe."
        },
        {
            ResIDs.ERR_PASSWORD_CONFIRM_DONOT_MATCH,
            "Les champs Mot de passe et Confirmation ne contiennent pas le m\u00EAme texte.  Veuillez retaper le mot de passe."
        },
        {
            ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND,
            "Pour que la recherche fonctionne, une variable d\'environnement syst\u00E8me TNS_ADMIN doit \u00EAtre d\u00E9finie\npour les connexions \u00E0 l\'aide du nom TNS. Cette variable doit contenir l\'emplacement\n du fichier TNSNames.ora (g\u00E9n\u00E9ralement enregistr\u00E9 sous {oracle home directory}\\network\\admin directory).\nUne fois que la variable est cr\u00E9\u00E9e, l\'outil admin doit \u00EAtre red\u00E9marr\u00E9 et\n la recherche doit \u00EAtre configur\u00E9e manuellement."
        },
        { ResIDs.FINISH_LABEL_TEXT, "Terminer" },
        {
            ResIDs.HELP_BUTTON,
            new ActionInfo( "&Aide", "" )
        },
        {
            ResIDs.HIVE_ARCHIVE_PATH_LABEL,
            new ActionInfo( "Chemin &de l\'archive :", "" )
        },
        {
            ResIDs.HIVE_CACHE_INTERVAL_LABEL,
            new ActionInfo( "Intervalle de nettoyage du cach&e :", "" )
        },
        {
            ResIDs.HIVE_CACHE_PATH_LABEL,
            new ActionInfo( "C&hemin du cache :", "" )
        },
        {
            ResIDs.HIVE_CUSTOM_RADIO_BUTTON,
            new ActionInfo( "Per&sonnaliser", "" )
        },
        {
            ResIDs.HIVE_DEFAULT_RADIO_BUTTON,
            new ActionInfo( "D\u00E9&faut", "" )
        },
        {
            ResIDs.HIVE_INDEX_FILE_LABEL,
            new ActionInfo( "Fichier index du r\u00E9pertoire de stockage :", "" )
        },
        { ResIDs.HIVE_INTERVAL_UNIT, "(secondes)" },
        {
            ResIDs.HIVE_LIMIT_LABEL,
            new ActionInfo( "Seuil &limite de stockage :", "" )
        },
        {
            ResIDs.HIVE_MAX_CACHE_SIZE_LABEL,
            new ActionInfo( "Taille &maximum du cache :", "" )
        },
        { ResIDs.HIVE_MAX_CACHE_SIZE_UNIT, "(Mo)" },
        { ResIDs.HIVE_NAME_LABEL, new ActionInfo( "&Nom :", "" ) },
        {
            ResIDs.MIGRATE_WARNING_EXISTINGCONFIG,
            "{0} existe d\u00E9j\u00E0. Voulez-vous convertir la base de données en utilisant cette configuration ?"
        },
        {
            ResIDs.MSG_BROKER_SELECTION_MESSAGE,

            "Votre type d\u2019agent de messages actuel est ActiveMQ. Il s\u2019agit du paramètre par défaut pour toutes les nouvelles configurations.\n\n" +
            "Si le serveur a été installé avec l\u2019option \"Par défaut ou Complète\", l\u2019agent de messages ActiveMQ est installé et \n" +
            "configuré par défaut. Si le serveur a été installé avec l\u2019option \"Personnalisée\" et que vous avez choisi de ne pas \n" +
            "installer l\u2019agent de messages ActiveMQ, vous pouvez alors modifier le type d\u2019agent de messages afin de refléter vos sélections d\u2019installation.\n\n"
        },
        {
            ResIDs.MSG_BROKER_TYPE_LABEL,
            new ActionInfo( "Type de l\u2019agent de &messages :", "" )
        },
        {
            ResIDs.MSG_CONNECTION_TEST_COMPLETED,
            "Test de connexion termin\u00E9 correctement."
        },
        {
            ResIDs.MSG_PLEASE_WAIT,
            "Veuillez patienter..."
        },
        { ResIDs.MSSQL_SERVER_SYSTEM_ADMIN_ID, "sa" },
        {
            ResIDs.NEW_DATABASE_NAME_LABEL,
            new ActionInfo( "Nouveau nom de &base de données :", "" )
        },
        {
            ResIDs.NEW_DB_LOGIN_NAME_LABEL,
            new ActionInfo( "No&uveau nom de connexion de base de données :", "" )
        },
        {
            ResIDs.NEW_DB_PASSWORD_LABEL,
            new ActionInfo( "Nouveau &mot de passe de base de données :", "" )
        },
        {
            ResIDs.NEW_DB_SCHEMA_NAME_LABEL,
            new ActionInfo( "Nom de schéma de la nouvelle &base de données :", "" )
        },
        {
            ResIDs.NEW_SCHEMA_PASSWORD_LABEL,
            new ActionInfo( "Nouveau mot de &passe de schéma :", "" )
        },
        {
            ResIDs.NEW_SCHEMA_USER_NAME_LABEL,
            new ActionInfo( "No&uveau nom d\'utilisateur de schéma :", "" )
        },
        { ResIDs.NEXT_BUTTON, new ActionInfo( "Suivant", "" ) },
        { ResIDs.NEXT_LABEL_TEXT, "Suivant" },
        {
            ResIDs.NON_DEFAULT_DB_PORT_LABEL,
            new ActionInfo( "(Pour les serveurs de base de données utilisant un port différent du port par défaut)", "" )
        },
        { ResIDs.NONE, "Aucun" },
        { ResIDs.OK_BUTTON, new ActionInfo( "OK", "" ) },
        {
            ResIDs.ORACLE_SYSTEM_ADMIN_ID,
            "syst\u00E8me"
        },
        {
            ResIDs.REPOSITORY_PATH_LABEL,
            new ActionInfo( "&Chemin du r\u00E9f\u00E9rentiel :", "" )
        },
        {
            ResIDs.SELECT_SERVER_TEXTAREA,
            "Veuillez s\u00E9lectionner un serveur et saisir le mot de passe de l\'administrateur syst\u00E8me (sa) dans la zone \"Informations d\'Administration de Base de Données\". Vous pouvez utiliser le bouton de Vérification de Connexion pour tester la connexion au serveur. Saisir le nom de la base de données, le nouveau nom d\'utilisateur et le mot de passe pour la configuration dans la zone \"Informations sur le Schéma CylaVan\". Cet utilisateur sera le propriétaire de la base de données."
        },
        {
            ResIDs.SERVICE_NAME_RADIOBUTTON,
            new ActionInfo( "Nom du &service :", "" )
        },
        {
            ResIDs.SID_RADIOBUTTON,
            new ActionInfo( "&SID :", "" )
        },
        {
            ResIDs.SYSADMIN_PASSWORD_LABEL,
            new ActionInfo( "Mot &de passe de l\'Administrateur syst\u00E8me (sa) :", "" )
        },
        {
            ResIDs.SYSTEM_PASSWORD_LABEL,
            new ActionInfo( "Mot de pa&sse syst\u00E8me :", "" )
        },
        { ResIDs.TAB_TITLE_GENERAL, "G\u00E9n\u00E9ral" },
        { ResIDs.TABLESPACE_NAME_LABEL, "Nom du Tablespace :" },
        { ResIDs.TITLE_APP_SERVER_TOOLS, "Outils du serveur" },
        {
            ResIDs.TITLE_BORDER_INITIAL_HIVE,
            "Param\u00E8tres initiaux du r\u00E9pertoire de stockage"
        },
        {
            ResIDs.TITLE_CONNECTION_TEST_FAILED,
            "Echec du test de connexion"
        },
        {
            ResIDs.TITLE_CREATE_DATA_SOURCE,
            "Cr\u00E9ation de la source de données {0}"
        },
        {
            ResIDs.TITLE_CREATE_DATAFILES_AND_LOGS,
            "Cr\u00E9ation des fichiers de données et des journaux de transaction"
        },
        {
            ResIDs.TITLE_CREATE_NEW_CONFIGURATION,
            "Cr\u00E9ation d\'une nouvelle configuration"
        },
        {
            ResIDs.TITLE_CREATE_ORACLE_SCHEMA_USER,
            "Cr\u00E9ation d\'un utilisateur du schéma Oracle"
        },
        {
            ResIDs.TITLE_CREATE_POSTGRESQL_DATABASE,
            "Cr\u00E9er une base de données PostgreSQL"
        },
        {
            ResIDs.TITLE_CREATE_SQL_SERVER_DB,
            "Cr\u00E9ation d\'une base de données SQL Server/SSE"
        },
        {
            ResIDs.TITLE_CREATE_TABLESPACE,
            "Cr\u00E9ation d\'un Tablespace pour le schéma CylaVan"
        },
        { ResIDs.TITLE_DATA_FILES, "Fichiers de données" },
        {
            ResIDs.TITLE_DATABASE_INFORMATION,
            "Informations de base de données"
        },
        {
            ResIDs.TITLE_DB_ADMIN_INFO,
            "Informations d\'administration de la base de données :"
        },
        { ResIDs.TITLE_GENERAL, "G\u00E9n\u00E9ral" },
        { ResIDs.TITLE_MIGRATION, "Migration" },
        {
            ResIDs.TITLE_MSG_BROKER_SELECTION,
            "Type de l\u2019agent de messages"
        },
        {
            ResIDs.TITLE_NEW_CONFIG_DATA,
            "Nouvelles données de configuration"
        },
        { ResIDs.TITLE_SELECT_SERVER, "S\u00E9lection du serveur" },
        {
            ResIDs.TITLE_SELECT_TARGET_CONFIG,
            "S\u00E9lection de la configuration destination pour la migration"
        },
        { ResIDs.TITLE_SOURCE, "Source" },
        {
            ResIDs.TITLE_CYLAVAN_SCHEMA_INFO,
            "Informations du schéma CylaVan"
        },
        {
            ResIDs.TITLE_TABLESPACE_INFO,
            "Informations Tablespace"
        },
        { ResIDs.TITLE_TARGET, "Destination" },
        {
            ResIDs.TITLE_TRANSACTION_LOG_FILES,
            "Fichiers journal de transaction"
        },
        { ResIDs.TITLED_BORDER_GENERAL, " G\u00E9n\u00E9ral " },
        {
            ResIDs.TNS_NAME_RADIOBUTTON,
            new ActionInfo( "Nom de &TNS", "" )
        },
        { ResIDs.TNS_SERVICE_NAME_LABEL, "Nom du service TNS :" },
        { ResIDs.UNKNOWN_STRING, "Inconnu" },
        {
            ResIDs.USE_DEFAULT_CONFIGURATION_CHECKBOX,
            new ActionInfo( "&Utiliser la configuration par défaut", "" )
        },
        {
            ResIDs.VERIFY_CONNECTION_BUTTON,
            new ActionInfo( "&Vérifier la connexion", "" )
        },
        {
            ResIDs.WARNING_BLANK_PASSWORD,
            "Pour des raisons de sécurité Borland recommande de ne pas utiliser un mot de passe de base de données vierge. Voulez-vous continuer avec un mot de passe vierge ?"
        },
        {
            ResIDs.WARNING_DISK_SPACE,
            "Veuillez vérifier que l''espace disque requis ({0} Mo au total pour les fichiers de données et les fichiers journaux de transaction)\nest disponible sur la machine hôte de la base de données"
        },
        {
            ResIDs.WARNING_ORACLE_DATAFILE_SIZE,
            "Borland recommande de créer des fichiers de données aussi grands que possible, en fonction du nombre maximum de données attendu dans la base de données. Le fait d\'allouer moins d\'espace peut provoquer une augmentation automatique de la base de données et une fragmentation de ces fichiers si un grand nombre de fichiers partagent le même disque.\n\n" +
            "Borland recommande l\'utilisation d\'au moins 3 fichiers de données lors de la création d\'un tablespace parce que :\n\n" +
            "      * La taille limite est de 2 Go par fichier de données.\n" +
            "      * Un moins grand nombre de fichiers peut engendrer des temps de réponse lents lorsque l\'activité d\'insertion est importante."
        },
        {
            ResIDs.WARNING_TRANSACTION_LOG_FILES_SIZE,
            "Borland recommande de stocker les fichiers de données et les fichiers journaux de transaction sur des unités physiques différentes utilisant leurs propres contrôleurs de disque.\n\n" +
            "Pour éviter la fragmentation, Borland recommande de créer des fichiers de données aussi grands que possible, en fonction du nombre maximum de données attendu dans la base de données.\n\n" +
            "Borland recommande l\'utilisation d\'au moins 3 fichiers de données et 3 fichiers journaux de transaction lors de la création d\'une base de données car SQL Server/SSE utilise une stratégie de remplissage proportionnelle.  De cette façon, tous les fichiers sont pleins à peu près en même temps."
        }
    };
}

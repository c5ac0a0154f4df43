package com.cylavan.importexport;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle resolves this class for a French locale through the _fr suffix on its
 * name. Lookups of a key that is absent here go on to the parent bundle, if getBundle has set one;
 * if not, getString throws MissingResourceException.
 */
public class Resources_fr extends ListResourceBundle 
{
    /**
     * Returns the static table itself, not a copy. ListResourceBundle reads it when it builds its
     * lookup map. Every key must be a String and no key or value may be null, or that load fails.
     * If a key appears twice, the later row replaces the earlier one.
     */
    @Override
    public Object[][] getContents() 
    {
        // Each call hands back the same shared array instance, so a change made to it before the
        // bundle first loads would change what the lookups return.
        return m_impl;
    }

    /**
     * Row order has no effect on lookup, because the rows are turned into a map keyed by the first
     * column. When one of these strings is passed through java.text.MessageFormat, a doubled
     * apostrophe prints as one apostrophe. For example, COMPLETED_WITH_WARNINGS formatted with
     * "Export" and 2 gives "L'opération Export s'est terminée avec 2 avertissement(s)." A
     * quadrupled apostrophe prints as two, so ERR_MISSING_REPOSITORY_PATH formatted with the path
     * C:\repo puts two apostrophes on each side of C:\repo. Argument indices map by position:
     * IMPORT_EXPORT_PARAMETERS takes ten arguments, 0 through 9, in the order of its bracketed
     * fields, so the tenth argument becomes DbPort. The embedded \n sequences are real line breaks
     * in the resulting text.
     */
    private static final Object[][] m_impl =
    {
            { ResIDs.ERR_MISSING_ENTRY_IN_BACKUP_FILE, "L''importation du fichier de sauvegarde a rencontr\u00E9 une erreur lors du traitement de {0} " },
            { ResIDs.ERR_CONTENT_METADATA, "Erreur dans les m\u00E9tadonn\u00E9es de contenu" },
            { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE, "Espace de stockage introuvable pour l'importation de contenu dans les r\u00E9pertoires de stockage cibles disponibles. " },
            { ResIDs.ERR_COULD_NOT_FIND_MANIFEST_ENTRY, "Manifeste ou entr\u00E9e de m\u00E9tadonn\u00E9es introuvable dans le fichier de sauvegarde" },
            { ResIDs.ERR_CORRUPT_BACKUP_FILE, "Le fichier de sauvegarde choisi pour l'importation utilise un format non pris en charge. S\u00E9lectionnez un fichier de sauvegarde valide." },
            { ResIDs.ERR_COULD_NOT_FIND_PARENT_GROUP, "Groupe parent {0} introuvable pour le groupe {1}" },
            { ResIDs.ERR_NO_CATALOG_TABLES_FOUND, "Entr\u00E9es introuvables dans la table Catalogue." },
            { ResIDs.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND, "Entr\u00E9e {0} manquante dans la table Catalogue." },
            { ResIDs.ERR_CATALOG_FIELD_NOT_FOUND, "Le nom de propri\u00E9t\u00E9 {0} est introuvable dans la base de donn\u00E9es pour le composant {1}" },
            { ResIDs.ERR_PROPERTY_NOT_FOUND_FOR_FIELD, " Propri\u00E9t\u00E9 {0} introuvable sur la cible pour le type {1}" },
            { ResIDs.ERR_FAILED_TO_DROP_TEMPDB, "Echec de la suppression des tables tempdb pour la raison suivante : {0}." },
            { ResIDs.ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, "Taille maximale du contenu ({0}) export\u00E9 sup\u00E9rieure \u00E0 la capacit\u00E9 individuelle de tous les r\u00E9pertoires de stockage." },
            { ResIDs.ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY, "La taille totale estim\u00E9e du contenu {0} est sup\u00E9rieure \u00E0 la capacit\u00E9 disponible du r\u00E9pertoire de stockage {1}" },
            { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE, "La taille estim\u00E9e du contenu \u00E0 importer est de {0} octets.\nEspace de stockage insuffisant dans les r\u00E9pertoires de stockage cibles disponibles. " },
            { ResIDs.ERR_MISSING_REPOSITORY_PATH, "Le dossier de chemins de r\u00E9f\u00E9rentiels ''''{0}'''' n''existe pas." },
            { ResIDs.ERR_NO_CATALOG_ENUMS_FOUND, "Enum\u00E9rations introuvables dans les tables enum de catalogue." },
            { ResIDs.ERR_COULD_NOT_FIND_OWNER_COMPONENT, "Composant propri\u00E9taire introuvable pour {0}" },
            { ResIDs.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT, "Erreur lors du traitement du contenu ChangePackage {0}" },
            { ResIDs.ERR_PROCESSING_CHANGEPACKAGE_CONTENT, "Echec du traitement du contenu ChangePackage" },
            { ResIDs.ERR_REFERENCE_TO_UNKNOWN_HIVE, "R\u00E9f\u00E9rence \u00E0 un ID de r\u00E9pertoire de stockage inconnu: {0}" },
            { ResIDs.ERR_MISMATCH_IN_PROPERTY_LENGTH, " La propri\u00E9t\u00E9 {0} poss\u00E8de le m\u00EAme nom interne dans les serveurs source et cible, mais la longueur de la source est sup\u00E9rieure \u00E0 celle de la cible. Ceci peut entra\u00EEner une troncature des donn\u00E9es au cours de l''importation. Augmentez la longueur de la propri\u00E9t\u00E9 cible, puis essayez de relancer l''importation." },
            { ResIDs.ERR_INVALID_PROPERTY_TYPE, "La propri\u00E9t\u00E9 {0} poss\u00E8de le m\u00EAme nom interne dans les serveurs source et cible, mais utilise un type de donn\u00E9es diff\u00E9rent. Modifiez le nom interne de la propri\u00E9t\u00E9 source ou cible, puis essayez de relancer l''importation." },
            { ResIDs.ERR_ROW_LENGTH_CHECK_FAILED, "L''op\u00E9ration d''importation ne peut pas ajouter de nouvelles propri\u00E9t\u00E9s \u00E0 la table {0} sur le \nserveur cible en raison de la limite de longueur de ligne de SQL Server. Essayez \nde d\u00E9sactiver les champs personnalis\u00E9s inutilis\u00E9s sur les serveurs source et cible avant \nd''ex\u00E9cuter l''utilitaire DDF2. Veuillez consulter la documentation du serveur pour plus d''informations." },
            { ResIDs.ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT, "Les ID de projet ({0}) s\u00E9lectionn\u00E9s pour l''exportation ont \u00E9t\u00E9 supprim\u00E9s ou n''existent pas." },
            { ResIDs.AUDITS_EXPORTED, "Audits export\u00E9s ?" },
            { ResIDs.AVAILABLE_HIVE_SPACE, "Espace disponible dans tous les r\u00E9pertoires de stockage = {0}" },
            { ResIDs.BACKUP_FILE_LOCATION, "Emplacement du fichier de sauvegarde sur le disque: {0}" },
            { ResIDs.BACKUP_FILE_MANIFEST, "Manifeste du fichier de sauvegarde :" },
            { ResIDs.CALCULATING_CONTENT_SIZE, "Calcul de la taille du contenu de l'espace de stockage \u00E0 importer." },
            { ResIDs.CHECK_FOR_ROW_LENGTH_RESTRICTION, "V\u00E9rifiez que l'importation de nouvelles propri\u00E9t\u00E9s ne d\u00E9passera pas la limite de longueur de ligne de SQL Server." },
            { ResIDs.CLEAN_UP_TEMP_DB_TABLES, "Nettoyage des tables tempdb..." },
            { ResIDs.COMPLETED_WITH_WARNINGS, "L''op\u00E9ration {0} s''est termin\u00E9e avec {1} avertissement(s)." },
            { ResIDs.COPIED_CONTENTS_TO_TARGET_SERVER_VAULT, "Contenu {0} copi\u00E9 dans l''espace de stockage du serveur cible." },
            { ResIDs.CONFLICTING_PROPERTY_FOUND, "Conflit d\u00E9tect\u00E9 lors de l''importation de la ou des propri\u00E9t\u00E9s {0} pour le composant {1}.\nConsultez le fichier-journal pour plus d''informations sur le type de conflit." },
            { ResIDs.DISABLE_DATABASE_INDEX, "D\u00E9sactiver les index de base de donn\u00E9es" },
            { ResIDs.ENABLE_DATABASE_INDEX, "Activer les index de base de donn\u00E9es" },
            { ResIDs.ESTIMATE_DISK_SPACE_REQUIREMENTS, "Estimation de l'espace disque n\u00E9cessaire pour l'importation" },
            { ResIDs.ESTIMATED_CONTENT_SIZE, "Taille estim\u00E9e du contenu de l'espace de stockage export\u00E9 :" },
            { ResIDs.ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS, "Espace estim\u00E9 n\u00E9cessaire pour l''importation du contenu = {0} octets " },
            { ResIDs.EXCLUDE_DISABLED_PROPERTIES, "Propri\u00E9t\u00E9s d\u00E9sactiv\u00E9es export\u00E9es ?" },
            { ResIDs.EXCLUDING_DISABLED_PROPERTY, "Exclusion de la propri\u00E9t\u00E9 d\u00E9sactiv\u00E9e {0}" },
            { ResIDs.EXPORT_ARTIFACT_DATA, "Exportation des donn\u00E9es pour le type d''\u00E9l\u00E9ment {0} (par groupes de {1})" },
            { ResIDs.EXPORT_CONTENT, "Exportation du contenu {0} vers le fichier de sauvegarde" },
            { ResIDs.EXPORT_CONTENTS_TO_BACKUP_FILE, "Contenu {0} export\u00E9 vers le fichier de sauvegarde." },
            { ResIDs.EXPORT_PRE_PROCESSING, "Pr\u00E9-traitement des donn\u00E9es pour le type d''\u00E9lement {0}" },
            { ResIDs.FILTERS_AND_QUERIES_EXPORTED, "Filtres et requ\u00EAtes export\u00E9s ?" },
            { ResIDs.EXPORTED_PROJECT_LIST, "Projets export\u00E9s :" },
            { ResIDs.EXTRACT_DATA_FROM_BACKUP, "Extraction des donn\u00E9es pour le type d''\u00E9l\u00E9ment {0} depuis le fichier de sauvegarde..." },
            { ResIDs.EXTRACT_PROJECT_DATA, "Extraction des donn\u00E9es pour les projets s\u00E9lectionn\u00E9s...." },
            { ResIDs.GET_MANIFEST, "R\u00E9cup\u00E9ration du manifeste du serveur source \u00E0 partir du fichier de sauvegarde." },
            { ResIDs.IEM_INIT_SP, "Initialisation des tables temporaires pour l'extraction." },
            { ResIDs.ERR_BACKUP_FILE_MISSING, "Le fichier de sauvegarde est manquant \u00E0 l'emplacement ImportDirectory" },
            { ResIDs.ERR_INVALID_DB_TYPE, "Type de base de donn\u00E9es non pris en charge  {0}" },
            { ResIDs.ERR_INVALID_PROJECT_LIST_FORMAT, "Le format de liste de l''ID de projet d''entr\u00E9e est incorrect. ({0})" },
            { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_NEWER, "La configuration {0} s\u00E9lectionn\u00E9e utilise une r\u00E9vision de base de donn\u00E9es\n qui est incompatible avec cette version du serveur. Veuillez v\u00E9rifier la version \ndu serveur que vous utilisez et vous assurer qu''elle est \u00E0 jour avant de r\u00E9essayer." },
            { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT, "Le type de base de donn\u00E9es du serveur source s\u00E9lectionn\u00E9 diff\u00E8re de celui du serveur cible.\n Les importations entre diff\u00E9rents types de base de donn\u00E9es ne sont pas prises en charge lorsque le serveur source ou cible utilise une base de donn\u00E9es Oracle." },
            { ResIDs.ERR_NO_PROJECTS_SELECTED_FOR_EXPORT, "Vous n'avez s\u00E9lectionn\u00E9 aucun projet \u00E0 exporter depuis le serveur source." },
            { ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "Le gestionnaire d'importation/exportation requiert la d\u00E9finition d'une variable d'environnement syst\u00E8me TNS_ADMIN\npour les connexions \u00E0 l'aide du nom TNS. Cette variable doit contenir l'emplacement\n du fichier TNSNames.ora (g\u00E9n\u00E9ralement enregistr\u00E9 sous {oracle home directory}\\network\\admin directory).\nL'outil Admin doit \u00EAtre red\u00E9marr\u00E9 apr\u00E8s la cr\u00E9ation de la variable." },
            { ResIDs.FILTER, "Filtre" },
            { ResIDs.IMPORT_ARTIFACT_DATA, "Importation des donn\u00E9es pour le type d''\u00E9l\u00E9ment {0} (par groupes de {1})" },
            { ResIDs.IGNORE_ARTIFACT_FILTER_QRY, "Ignorer {0} pour {1} (option de l''utilisateur configur\u00E9e pour ignorer les filtres/requ\u00EAtes)" },
            { ResIDs.IMPORT_CATALOG_FIELD_ENTRY, "Entr\u00E9e du champ Catalogue ajout\u00E9e \u00E0 l''ID du serveur cible- {0} FieldId - {1} Nom - {2}" },
            { ResIDs.IMPORT_CATALOG_STRC_ENTRY, "Ajout de l''entr\u00E9e de la ressource Cha\u00EEne de catalogue au StrId cible - {0} et au param\u00E8tre r\u00E9gional {1}" },
            { ResIDs.IMPORT_FROM_BACKUP_FILE, "Lancement de l''importation \u00E0 partir du fichier de sauvegarde {0}" },
            { ResIDs.IMPORT_CATALOG_TABLE_ENTRY, "Entr\u00E9e de la table Catalogue ajout\u00E9e \u00E0 l''ID du serveur cible- {0} Nom - {1}" },
            { ResIDs.IMPORT_CATALOG_ENUM_ENTRY, "Entr\u00E9e enum {0} du catalogue ajout\u00E9e \u00E0 l''ID du serveur cible - {1}" },
            { ResIDs.IMPORT_CONTENT, "Importation du contenu {0} vers le serveur cible" },
            { ResIDs.IMPORT_EXPORT_PARAMETERS, "[DatabaseName={0}, DatabaseServerName={1}, DatabaseUserName={2}, DatabaseType={3}, RepositoryPath={4}, ServerConfigName={5}, JdbcDriver={6}, SourceServerSettings={7}, SourceConfigName={8}, DbPort={9}]" },
            { ResIDs.IMPORT_PRE_PROCESSING, "Pr\u00E9-traitement de l'importation..." },
            { ResIDs.INCREASE_UDA_TEXT_LEN_TARGET, "Augmentation de la longueur de la table {0}, champ personnalis\u00E9 {1}, sur le serveur cible, \u00E0 {2}." },
            { ResIDs.INSTALLING_STORED_PROCEDURES, "Installation des proc\u00E9dures stock\u00E9es..." },
            { ResIDs.INVOKE_IEM_INIT_SP, "Invocation de la proc\u00E9dure stock\u00E9e {0} (ignorer les audits = {1} projet s\u00E9lectionn\u00E9 {2})" },
            { ResIDs.INVOKE_IEM_EXEC_SP, "Invocation de la proc\u00E9dure stock\u00E9e IEM_EXEC" },
            { ResIDs.MAX_CONTENT_SIZE_FOUND, "La plus grande taille de contenu d\u00E9tect\u00E9e est de {0} octets" },
            { ResIDs.MERGE_SOURCE_AND_TARGET_GROUP, "Fusionner le groupe source {0} avec le groupe cible {1} " },
            { ResIDs.MERGE_SOURCE_AND_TARGET_USER, "Fusionner l''utilisateur source {0} avec l''utilisateur cible {1} {2} - {3} " },
            { ResIDs.MISSING_ARCHIVE_IN_SOURCE, "Archive {0} introuvable dans l''espace de stockage du serveur source." },
            { ResIDs.MISSING_CATALOG_ENUM_ENTRY, "Entr\u00E9e enum du catalogue manquante dans la base de donn\u00E9es cible {0}" },
            { ResIDs.MISSING_CATALOG_FIELD, "Entr\u00E9e du champ Catalogue manquante dans la base de donn\u00E9es cible {0}" },
            { ResIDs.NO_DATA_TO_EXPORT, "Aucune donn\u00E9e \u00E0 exporter pour les donn\u00E9es d''\u00E9l\u00E9ment de type {0}" },
            { ResIDs.OPERATION_CANCELLED, "{0} L''op\u00E9ration a \u00E9t\u00E9 abandonn\u00E9e par l''utilisateur" },
            { ResIDs.OPERATION_COMPLETED_SUCCESSFULLY, "{0} L''op\u00E9ration s''est termin\u00E9e avec succ\u00E8s" },
            { ResIDs.OPERATION_FAILED, "L''op\u00E9ration {0} s''est termin\u00E9e avec des erreurs." },
            { ResIDs.POST_PROCESSING, "Post-traitement..." },
            { ResIDs.PREFETCH_ARTIFACT_IDS, "Pr\u00E9-r\u00E9cup\u00E9rer les ID pour tous les types d'\u00E9l\u00E9ments..." },
            { ResIDs.RENAMED_IN_TARGET, "{0} id={1} a \u00E9t\u00E9 renomm\u00E9 dans la cible de {2} \u00E0 {3}" },
            { ResIDs.UNABLE_TO_DETERMINE_CONTENT_SIZE, "Impossible de d\u00E9terminer la taille de l'archive." },
            { ResIDs.UPDATE_MAX_ID_CTABLE, "Mise \u00E0 jour de l'ID max pour les entr\u00E9es de la table Catalogue." },
            { ResIDs.ACQUIRE_SOURCE_DB_CONNECTION, "Acquisition de la connexion \u00E0 la base de donn\u00E9es source ({0})." },
            { ResIDs.ACQUIRE_TARGET_DB_CONNECTION, "Acquisition de la connexion \u00E0 la base de donn\u00E9es cible ({0})." },
            { ResIDs.ACQUIRE_TEMP_DB_CONNECTION, "Acquisition de la connexion \u00E0 tempdb." },
            { ResIDs.ADDING_NEW_PROPERTY_ON_TARGET, "Ajout d''une nouvelle propri\u00E9t\u00E9 de la cible {0} au champ cible {1}" },
            { ResIDs.CLOSING_DB_CONNECTION, "Fermeture de la connexion \u00E0 la base de donn\u00E9es {0}" },
            { ResIDs.COMPILING_STORED_PROCEDURE, "Compilation de la proc\u00E9dure stock\u00E9e {0}" },
            { ResIDs.ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT, "Les serveurs source et cible doivent \u00EAtre d\u00E9marr\u00E9s apr\u00E8s une mise \u00E0 niveau vers la version actuelle.\nRelancez l'op\u00E9ration d'importation/exportation une fois le d\u00E9marrage r\u00E9ussi." },
            { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_OLDER, "La configuration {0} s\u00E9lectionn\u00E9e utilise une r\u00E9vision de base de \ndonn\u00E9es qui est incompatible avec cette version du serveur. \nVeuillez mettre \u00E0 niveau votre base de donn\u00E9es et r\u00E9essayer." },
            { ResIDs.ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT, "Le serveur source doit \u00EAtre d\u00E9marr\u00E9 apr\u00E8s une mise \u00E0 niveau vers la version actuelle.\nRelancez l'op\u00E9ration d'importation/exportation une fois le d\u00E9marrage r\u00E9ussi." },
            { ResIDs.ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT, "Le serveur cible doit \u00EAtre d\u00E9marr\u00E9 apr\u00E8s une mise \u00E0 niveau vers la version actuelle.\nRelancez l'op\u00E9ration d'importation/exportation une fois le d\u00E9marrage r\u00E9ussi." },
            { ResIDs.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, "Entr\u00E9e ClassID {0} manquante dans la table Catalogue." },
            { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE, "Le fichier de sauvegarde a \u00E9t\u00E9 g\u00E9n\u00E9r\u00E9 \u00E0 partir d'un serveur dont le type de base de donn\u00E9es diff\u00E8re de celui du serveur cible.\n Les importations entre diff\u00E9rents types de base de donn\u00E9es ne sont pas prises en charge lorsque le serveur source ou cible utilise une base de donn\u00E9es Oracle." },
            { ResIDs.EXPORT, "Exporter" },
            { ResIDs.GROUP_NAME, "nom de groupe" },
            { ResIDs.LOGIN_NAME, "nom de connexion" },
            { ResIDs.MARK_PROJECTS_AS_DELETED, "Marquer les projets comme supprim\u00E9s {0}" },
            { ResIDs.DISTINGUISHED_NAME, "nom diff\u00E9renci\u00E9" },
            { ResIDs.CONFLICTING_ENUM_CODE, "La base de donn\u00E9es cible contient d\u00E9j\u00E0 un code enum {0} avec une cha\u00EEne diff\u00E9rente pour l''ID de champ {1} et l''ID de table {2}" },
            { ResIDs.IMPORT, "Importer" },
            { ResIDs.QUERY, "Requ\u00EAte" },
            { ResIDs.SOURCE, "Source" },
            { ResIDs.STARTING_EXPORT, "D\u00E9marrage du processus d'exportation" },
            { ResIDs.TARGET, "Target" },
            { ResIDs.WARNING_MISSING_ARTIFACT_SOURCE, "ID d''\u00E9l\u00E9ment {0} {1} manquant dans la base de donn\u00E9es source" },
            { ResIDs.WRITE_STORED_PROCEDURE_LOGS, "Ecrire les fichiers-journaux de la proc\u00E9dure stock\u00E9e..." },
    };
}

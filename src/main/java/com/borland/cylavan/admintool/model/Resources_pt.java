package com.borland.cylavan.admintool.model;

import java.util.ListResourceBundle;

/**
 * Portuguese bundle for the admin tool, found by ResourceBundle.getBundle through the "_pt" suffix
 * on the base name Resources. Any key missing here is looked up in the parent bundle. If no bundle
 * in the chain has it, getObject throws MissingResourceException. Values are either String or
 * ActionInfo, so callers must read each key with the matching type. getString on an ActionInfo
 * entry throws ClassCastException.
 */
public class Resources_pt extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this lazily, the first time a key is looked up, and copies the rows
     * into its own hash map. A null key or value in any row makes that first lookup throw
     * NullPointerException. If a key appears twice, the later row silently replaces the earlier
     * one.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so a caller that changed it would
        // change what every later call sees.
        return m_impl;
    }

    /**
     * Row order has no effect on lookup, because the rows are copied into a hash map keyed by the
     * first element, and the grouping under block comments only helps reading. To add text, append
     * a row of the form {ResIDs key, value}, with the value's type matching how callers read that
     * key. Patterns such as "{0, number}" format the argument with locale number rules, so 1234
     * may show with a grouping separator. Strings are joined with + at compile time, and spaces at
     * the edges of each piece are kept, so those spaces are what separates the words across
     * pieces.
     */
    private final static Object[][] m_impl =
    {
        /* LOCALIZE THIS */
        { ResIDs.ADD_SERVER_BUTTON         , new ActionInfo("Adicionar Ser&vidor...", "Adicionar Servidor do CylaVan") },
        { ResIDs.ADMIN_USER_REQUIRED_FOR_UPGRADE, "Esta atualiza\u00e7\u00e3o requer que novos privil\u00e9gios sejam permitidos ao Purge Online.  " +
        		"Por favor forne\u00e7a uma conta de usu\u00e1rio administrador para esta atualiza\u00e7\u00e3o." },
        { ResIDs.BACKUP_BUTTON             , new ActionInfo("&Exportar", "Exporta\u00e7\u00e3o") },
        { ResIDs.CATALOG_EXPORT_BUTTON     , new ActionInfo("Exporta\u00e7\u00e3o de &Cat\u00e1logo", "Exporta\u00e7\u00e3o de Cat\u00e1logo") },
        { ResIDs.CC_TYPE_EXIST_ON_SERVER_MSG, "Componente personalizado \u201c{0}\u201d j\u00e1 existe no Servidor do CylaVan." },
        { ResIDs.CC_TYPE_EXIST_ON_STAGING_AREA_MSG, "Componente personalizado \u201c{0}\u201d j\u00e1 existe na \u00e1rea de trabalho. " +
        		"Em vez disso, use a op\u00e7\u00e3o \u201cEditar defini\u00e7\u00e3o\u201d." },
        { ResIDs.CLONE_COMPONENT_DIALOG_TITLE, "Clonar defini\u00e7\u00e3o do componente" },
        { ResIDs.COLUMN_ACCESS             , "Acesso" },
        { ResIDs.COLUMN_ACCOUNT_STATUS     , "Estado da Conta" },
        { ResIDs.COLUMN_ARCHIVE_PATH       , "Caminho do Archive" },
        { ResIDs.COLUMN_ARCHIVE_TYPE       , "Tipo do Archive" },
        { ResIDs.COLUMN_COUNT              , "Contagem" },
        { ResIDs.COLUMN_CREATED            , "Criado" },
        { ResIDs.COLUMN_DATABASE_FILE_TYPE , "Tipo de Arquivo de Base de Dados" },
        { ResIDs.COLUMN_DATABASE_VERSION   , "Vers\u00e3o da Base de Dados" },
        { ResIDs.COLUMN_DESCRIPTION        , "Descri\u00e7\u00e3o" },
        { ResIDs.COLUMN_FEATURE            , "Funcionalidade" },
        { ResIDs.COLUMN_FILE_NAME          , "Nome do Arquivo" },
        { ResIDs.COLUMN_FULL_NAME          , "Nome Completo" },
        { ResIDs.COLUMN_LICENSE_TYPE       , "Licen\u00e7a" },
        { ResIDs.COLUMN_NAME               , "Nome" },
        { ResIDs.COLUMN_OBJECT_ID          , "ID do Objeto" },
        { ResIDs.COLUMN_OBJECT_ID_HEX      , "ID do Objeto(Hex)" },
        { ResIDs.COLUMN_REGISTERED         , "Registrado" },
        { ResIDs.COLUMN_SERIAL_NUMBERS     , "N\u00fameros de S\u00e9rie" },
        { ResIDs.COLUMN_STATUS             , "Estado" },
        { ResIDs.COLUMN_TIME_CREATED       , "Hor\u00e1rio de Cria\u00e7\u00e3o (UTC)" },
        { ResIDs.COLUMN_USER_NAME          , "Nome do Usu\u00e1rio" },
        { ResIDs.COLUMN_VALUE              , "Valor" },
        { ResIDs.COLUMN_VAULT_VERSION      , "Vers\u00e3o do Vault" },
        { ResIDs.COLUMN_WEB_STATUS         , "Estado Web" },
        { ResIDs.CONFIG_PROPERTIES_BUTTON  , new ActionInfo("&Propriedades da Configura\u00e7\u00e3o...", "Propriedades da Configura\u00e7\u00e3o") },
        { ResIDs.CONFIGURE_SERVER_BUTTON   , new ActionInfo("Con&figurar Servidor", "Configurar Servidor do CylaVan") },
        { ResIDs.CUSTOM_COMPONENT_CLONE_BUTTON, new ActionInfo("Clonar Defini\u00e7\u00e3o do Componente", "Clonar Defini\u00e7\u00e3o do Componente") },
        { ResIDs.CUSTOM_COMPONENT_NEW_BUTTON, new ActionInfo("Nova defini\u00e7\u00e3o", "Nova defini\u00e7\u00e3o") },
        { ResIDs.CUSTOM_PROPERTY_DESCRIPTION, "O nome da propriedade de um " +
        		"Componente personalizado n\u00e3o pode exceder 27 caracteres. " +
        		"Somente os seguintes caracteres ASCII s\u00e3o v\u00e1lidos: Aa-Zz 0-9 _." },
         { ResIDs.DELETE_CONFIG_BUTTON     , new ActionInfo("&Excluir Configura\u00e7\u00e3o", "Excluir Configura\u00e7\u00e3o") },
        { ResIDs.DELETE_SERVER_BUTTON      , new ActionInfo("&Excluir Servidor", "Excluir Servidor") },
        { ResIDs.DIAGNOSTICS_BUTTON        , new ActionInfo("Monitora\u00e7\u00e3o de E&stat\u00edsticas", "Monitora\u00e7\u00e3o de estat\u00edsticas") },
        { ResIDs.DISABLE_SERVER_TOOLTIP    , "Desabilitar Servidor" },
        { ResIDs.ENABLE_SERVER_BUTTON      , new ActionInfo("Habilitar Servidor", "Habilitar Servidor") },
        { ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON, "Bloquear o servidor para uso exclusivo por {0}" },
        { ResIDs.EXEMODE_SERVICE           , "Servi\u00e7o" },
        { ResIDs.EXTENSIONS_PROJECT_FOLDER_NOT_FOUND, "A pasta 'Projetos' no projeto 'StarFlow " +
        		"Extensions' n\u00e3o foi localizada.  Por favor adicione este Projeto e Pasta antes de " +
        		"tentar salvar estas configura\u00e7\u00f5es." },
        { ResIDs.LOAD_SAMPLES_BUTTON       , new ActionInfo("&Carregar Amostras", "Carregar Amostras") },
        { ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON, new ActionInfo("&Carregar projeto Starflow Extension",
			"Carregar projeto Starflow Extension") },
		{ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS, "Projeto Starflow Extensions " +
				"j\u00e1 existe neste servidor" },
		{ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_READY, "Carregar projeto Starflow Extensions." },
		{ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED, "Criar projeto Starflow " +
			"Extensions (obrigat\u00f3rio servidor em " + "execu\u00e7\u00e3o)" },
        { ResIDs.LOCK_SERVER_BUTTON        , new ActionInfo("B&loquear Servidor", "Bloquear Servidor") },
        { ResIDs.LOG_ON_AS_BUTTON          , new ActionInfo("Logar Como", "Logar Como") },
        { ResIDs.MIGRATE_LICENSE_WARNING   , " AVISO: Este processo requer que o CylaVan Server seja registrado. " +
        		"Voc\u00ea j\u00e1 registrou o seu servidor?" },
        { ResIDs.MIGRATE_SERVER_BUTTON     , new ActionInfo("&Migrar...", "Migrar Base de Dados") },
        { ResIDs.MISSING_SAMPLES_FILE      , "Arquivo de dados de amostra (sampledata.zip) " +
        		"est\u00e1 ausente desta instala\u00e7\u00e3o do servidor" },
    	{ResIDs.MISSING_STARFLOW_EXTN_FILES, "Arquivos de dados do Starflow Extensions " +
    			"(CylaVan_Extensions.zip, CylaVan_Extensions_Samples.zip) " +
    			"est\u00e3o ausentes desta instala\u00e7\u00e3o do Servidor" },
	   { ResIDs.MSG_CONFIG_FIX_OR_ABORT, "Deseja tentar criar ou corrigir o ODBC DSN?\nSelecione " +
	    		"\"Sim\" para corrigir ODBC DSN e tentar novamente ou selecione " +
	    		"\"N\u00e3o\", digite as informa\u00e7\u00f5es de conex\u00e3o \u00e0 base de dados manualmente." },
	    { ResIDs.MSG_CONFIG_USES_DSN, "Esta configura\u00e7\u00e3o utiliza ODBC DNS " +
	    		"para a conex\u00e3o da Base de Dados, o qual n\u00e3o \u00e9 " +
	    		"suportado. Voc\u00ea deseja converter para uma configura\u00e7\u00e3o inferior de DNS?" },
	    { ResIDs.MSG_CONFIG_FIX_EMPTY_FAILED, "Houve um erro desconhecido durante " +
	    		"a atualiza\u00e7\u00e3o da configura\u00e7\u00e3o com informa\u00e7\u00f5es " +
	    		"de conex\u00e3o de base de dados em branco." },
	    { ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED, "Falha ao converter DSN sem configura\u00e7\u00e3o. " +
	    		"Os motivos poss\u00edveis incluem ODBC DSN ausente ou inacess\u00edvel " +
	    		"(como acessar um ODBC de 32 bits de um servidor de 64 bits) ou par\u00e2metros de " +
	    		"conex\u00e3o de base de dados incorretos." },
	    { ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL, "Sucesso na convers\u00e3o do " +
	    		"servidor existente para uma configura\u00e7\u00e3o inferior de DNS." },
	    { ResIDs.MSG_DBCONVERT_SUCCESSFUL, "Sucesso no processo de convers\u00e3o da Base de Dados." }, 
	    { ResIDs.MSG_DBUPGRADE_SUCCESSFUL, "Sucesso no processo de atualiza\u00e7\u00e3o da Base de Dados." },
	    { ResIDs.MSG_DENIED, "Negado" },
	    { ResIDs.MSG_GRANTED, "Permitido" },
	    { ResIDs.MSG_INITIALIZING, "Inicializando" },
        { ResIDs.MSG_PURGEDATABASE, "Purge da Base de Dados completo.  " + 
       		   "Para informa\u00e7\u00f5es adicionais verifique o log de purge." },
         { ResIDs.MSG_SEARCH_MIGRATION_COMPLETED, "Metadados de pesquisa migrados " + 
         		"com \u00eaxito da instala\u00e7\u00e3o do servidor anterior" },
        { ResIDs.NEW_CONFIG_BUTTON         , new ActionInfo("&Nova Configura\u00e7\u00e3o...", "Nova Configura\u00e7\u00e3o...") },
        { ResIDs.ONLINE_PURGE_BUTTON       , new ActionInfo("&Purge Online", "") },  
        { ResIDs.ONLINE_PURGE_NOT_SUPPORTED_WARNING, "O Servidor selecionado n\u00e3o suporta Purge Online." },
        { ResIDs.ONLINE_PURGE_TITLE        , "Purge Online" },
        { ResIDs.POSITIVE_INT_ERROR_MSG    , "Informe um n\u00famero inteiro positivo." },
        { ResIDs.PURGE_SERVER_BUTTON       , new ActionInfo("&Purge", "Purge") },
        { ResIDs.PURGE_WARNING           , "Antes de continuar:\n" +
        		"* A Borland recomenda que voc\u00ea realize um backup da sua base de dados e do vault antes de executar o purge da base de dados.\n" +
        		"* Esteja ciente de que, dependendo do n\u00famero de views exclu\u00eddas da base de dados, o processo de purge\n" +
        		"  pode levar algumas horas.\n" +
        		"Voc\u00ea deseja continuar?" },
        { ResIDs.REMOVE_SERVICE_TOOLTIP    , "Remover Servi\u00e7o" },
        { ResIDs.RESTORE_BUTTON            , new ActionInfo("&Importar", "Importar") },
        { ResIDs.SAMPLES_LOG_BEGIN_LOAD    , "Come\u00e7ando a Carregar Amostras." },
        { ResIDs.SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION, "Come\u00e7ando a Carregar Amostras para configura\u00e7\u00e3o: {0}" },
        { ResIDs.SAMPLES_LOG_LOAD_COMPLETE , "Carregamento de Amostras conclu\u00eddo." },
        { ResIDs.SAMPLES_LOG_LOAD_ERROR    , "Erro ao carregar amostras: {0}" },
	  { ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD, "Iniciando Cria\u00e7\u00e3o do projeto do Starflow Extensions." },
	  { ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION,
			"Iniciando Carregamento do projeto do Starflow Extension para configura\u00e7\u00e3o: {0}" },
	  { ResIDs.STARFLOW_EXTN_LOG_LOAD_COMPLETE, "Carregamento do projeto " +
			"do Starflow Extension conclu\u00eddo." },
	  { ResIDs.STARFLOW_EXTN_LOG_LOAD_ERROR, "Erro ao carregar " +
			"projeto do Starflow Extensions: {0}" },
    	{ResIDs.STARFLOW_EXTN_LOADED, "Projeto Starflow Extensions j\u00e1 foi carregado.\n"},
        { ResIDs.START_OVERRIDE_SERVER_BUTTON, new ActionInfo("Iniciar com S&obreposi\u00e7\u00e3o...", "Iniciar com Sobreposi\u00e7\u00e3o...") },
        { ResIDs.START_SERVER_BUTTON       , new ActionInfo("Iniciar &Servidor", "Iniciar Servidor") },
        { ResIDs.START_VAULT_CONVERSION_DLG_CHECKBOX, "Excluir archives antigos depois de convert\u00ea-los com sucesso" },
	  { ResIDs.START_VAULT_CONVERSION_DLG_TEXT, "A partir do CylaVan 2005 as " +
	  		"revis\u00f5es dos arquivos s\u00e3o armazenadas de forma " +
			"diferente, tornando poss\u00edvel armazenar arquivos maiores " +
			"e realizar opera\u00e7\u00f5es de check-in e check-out mais rapidamente.\n" +
			"\nTodos os novos arquivos s\u00e3o automaticamente e " +
	  		"corretamente armazenados, mas os arquivos anteriores ao " +
	  		"CylaVan 2005 devem ser convertidos. A configura\u00e7\u00e3o " +
	  		"do servidor deve estar no estado de execu\u00e7\u00e3o para " +
	  		"que a convers\u00e3o ocorra.\n" + "\n" +
			"O processo de convers\u00e3o executa em segundo plano.  Voc\u00ea pode converter " +
			"archives de forma cont\u00ednua ou pode iniciar e parar o " +
			"processo, desta forma voc\u00ea poder\u00e1 executar apenas " +
			"durante per\u00edodos de pouca atividade, por exemplo, " +
			"durante a noite ou finais de semana." },
        { ResIDs.START_VAULT_CONVERSION_DLG_TITLE, "Iniciar Convers\u00e3o" },
        { ResIDs.CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON, new ActionInfo("Direitos de acesso do projeto",
        		"Gerenciar os direitos de acesso do projeto") },
        { ResIDs.CYLAVAN_SERVER_TO_STRING , "{0} {1}" },
        { ResIDs.STATISTICS_NOT_AVAILABLE  , "Ferramenta de monitoramento de estat\u00edsticas n\u00e3o est\u00e1 dispon\u00edvel." },
        { ResIDs.STATISTICS_NOT_ENABLED    , "Ferramenta de monitoramento de estat\u00edsticas n\u00e3o est\u00e1 habilitada." },
        { ResIDs.STATISTICS_NOT_SUPPORTED  , "Ferramenta de monitoramento de estat\u00edsticas n\u00e3o \u00e9 suportada neste servidor." },
        { ResIDs.STATUS_STARTING           , "Iniciando" },
        { ResIDs.STATUS_STOPPING           , "Parando" },
        { ResIDs.STOP_BUTTON_TEXT          , "Parar" },
        { ResIDs.STOPPING_TOOLTIP          , "parando" },
        { ResIDs.SYSTEM_POLICY_BUTTON      , new ActionInfo("Pol\u00edtica de S&istema", "") },
        { ResIDs.TITLE_CYLAVAN            , "CylaVan" },
        { ResIDs.UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT, "Algoritmo de criptografia " + 
        		"desconhecido" },
        { ResIDs.UNLOCK_SERVER_BUTTON      , new ActionInfo("Desblo&quear Servidor", "Desbloquear Servidor") },
		{ ResIDs.USER_COLUMN,                    "Usu\u00e1rio" },
        { ResIDs.USER_MANAGER_BUTTON       , new ActionInfo("amp;Gerenciador de Usu\u00e1rios", "") },
        { ResIDs.VALUE_EMPTY_ERROR_MSG     , "Valor na caixa de texto est\u00e1 vazio." },
        { ResIDs.VERIFY_IMPORT_BUTTON      , new ActionInfo("Verificar Importa\u00e7\u00e3o", "") },
        { ResIDs.WARNING_DBUPGRADE, "Atualiza\u00e7\u00e3o de Base de Dados requer uso intensivo de " +
        		"recursos e pode demorar \n" +
        		"para finalizar.  A Borland recomenda fortemente que haja espa\u00e7o suficiente \n" +
        		"(pelo menos 10GB) dispon\u00edvel no disco r\u00edgido da base de dados.  Por favor \n" +
        		"certifique de realizar o backup da base de dados antes de iniciar a atualiza\u00e7\u00e3o.\n\n" +
        		"Voc\u00ea deseja continuar atualizando a configura\u00e7\u00e3o selecionada?"},
        { ResIDs.WARNING_DELETE_SERVER_CONFIGURATION, "A configura\u00e7\u00e3o " +
        		"do servidor {0} foi exclu\u00edda. Esta opera\u00e7\u00e3o n\u00e3o " +
        		"exclui a base de dados nem o reposit\u00f3rio utilizado " +
        		"\npor esta configura\u00e7\u00e3o do servidor.\n" +
        		"Migra\u00e7\u00e3o: Se voc\u00ea migrou dados de uma " +
        		"configura\u00e7\u00e3o do servidor para uma nova " +
        		"configura\u00e7\u00e3o de servidor, esta nova " +
        		"configura\u00e7\u00e3o de servidor \n" +
        		"utilizar\u00e1 o mesmo reposit\u00f3rio da configura\u00e7\u00e3o do " +
        		"servidor original, ent\u00e3o n\u00e3o exclua o reposit\u00f3rio.\n" +
        		"Realize um backup completo da base de dados original e " +
        		"do reposit\u00f3rio.  N\u00e3o exclua as tabelas do " +
        		"CylaVan na base de dados \n" +
        		"antiga, at\u00e9 que voc\u00ea tenha certeza de que o dado " +
        		"foi migrado com sucesso para a nova base de dados." },
        { ResIDs.WARNING_DELETECONFIG      , "Voc\u00ea realmente deseja excluir a configura\u00e7\u00e3o selecionada?"},
        { ResIDs.WARNING_LOADING_SAMPLES   , "Voc\u00ea est\u00e1 prestes a carregar dados de amostra no CylaVan Server selecionado.\n" +
                                                     "Verifique se esta \u00e9 uma configura\u00e7\u00e3o em branco. Deseja prosseguir?"},
        { ResIDs.WARNING_LOADING_STARFLOW_EXTN, "Voc\u00ea est\u00e1 prestes a criar e a carregar projetos " +
        		"do Starflow Extension no CylaVan Server.\nDeseja continuar?"},
        { ResIDs.WARNING_NO_LICENSES, "Voc\u00ea est\u00e1 prestes a inciar a configura\u00e7\u00e3o sem ter " +
        		"licen\u00e7as registradas.\n" +
        		"Se esta \u00e9 uma nova instala\u00e7\u00e3o do servidor, " +
        		"ser\u00e1 permitido o uso de licen\u00e7a de avalia\u00e7\u00e3o.\n" +
        		"Para informar a licen\u00e7a do CylaVan, por favor " +
        		"acesse a op\u00e7\u00e3o Ajuda> Sobre > aba Licen\u00e7a.\n" +
        		"Voc\u00ea deseja continuar sem as licen\u00e7as " +
        		"registradas?"},
        { ResIDs.WARNING_VAULT_CONVERSION, "Esta altera\u00e7\u00e3o ter\u00e1 efeito " +
        		"na pr\u00f3xima vez que a configura\u00e7\u00e3o do " +
        		"servidor for iniciada."},
        { ResIDs.ERR_DELETECONFIG_FAILED   , "Falha ao excluir a configura\u00e7\u00e3o selecionada!"},
        { ResIDs.ERR_DBCONVERT_FAILED      , "A migra\u00e7\u00e3o da base de dados falhou!" },
        { ResIDs.ERR_DBPURGE_FAILED        , "O purge da base de dados falhou!" },
        { ResIDs.ERR_DBUPGRADE_FAILED      , "A atualiza\u00e7\u00e3o da base de dados falhou!" },
        { ResIDs.ERR_DBUPGRADE_COMPLETED_WITH_ERRORS, "A Atualiza\u00e7\u00e3o da base de dados finalizou com alguns erros! " +
        		"Para informa\u00e7\u00f5es adicionais, por favor verifique o log de atualiza\u00e7\u00e3o." },
        { ResIDs.ERR_LOADING_SAMPLES       , "Falha ao carregar amostras de dados no servidor." },
        { ResIDs.ERR_REMOVESERVICE_FAILED  , "A exclus\u00e3o do servi\u00e7o falhou." },
        { ResIDs.ERR_SAMPLES_EMPTY_SERVER  , "As amostras s\u00f3 podem ser carregadas em uma configura\u00e7\u00e3o em branco." },
        { ResIDs.ERR_SAMPLES_NOT_LOGGED    , "{0}\n" +
        		       "Voc\u00ea precisa estar conectado com uma conta administrativa para carregar amostras." },
        { ResIDs.ERR_SETSERVICE_FAILED     , "Falha ao definir a configura\u00e7\u00e3o selecionada como servi\u00e7o." },
        { ResIDs.ERR_SETSERVICE_FAILED_LOGIN, "Falha ao definir a configura\u00e7\u00e3o selecionada como servi\u00e7o; " +
        		"A causa mais prov\u00e1vel \u00e9 que as informa\u00e7\u00f5es de login n\u00e3o s\u00e3o v\u00e1lidas. " +
        		"Voc\u00ea deseja informar novamente?" },
        { ResIDs.ERR_START_VAULT_CONVERSION_NO_HIVES, "Por favor utilize o Gerenciador " +
        		"de Hive para criar um ou mais hives antes de converter o archive " +
        		"desta configura\u00e7\u00e3o do server." },
        { ResIDs.ERR_STARTCFG, "Falha ao inciar {0}. Por favor " +
        		"verifique as defini\u00e7\u00f5es da configura\u00e7\u00e3o.\n" +
				"Se esta configura\u00e7\u00e3o est\u00e1 definida para " +
				"executar como um servi\u00e7o, por favor verifique o " +
				"event viewer para identificar a causa do erro." },
        { ResIDs.ERR_STOPCONFIG_FAILED     , "Falha ao parar a configura\u00e7\u00e3o selecionada. Se esta configura\u00e7\u00e3o " +
        		"estiver definida para ser executada como um servi\u00e7o, \n" +
        		"verifique se h\u00e1 servi\u00e7os dependentes no Gerenciador de Servi\u00e7os, " +
        		"interrompa-os e tente executar esta opera\u00e7\u00e3o novamente."},
        { ResIDs.MSG_REMOVESERVICE	, "O servi\u00e7o foi removido com sucesso."},
        { ResIDs.MSG_SERVER_IS_LOCKED, "O Servidor est\u00e1 bloqueado" },
        { ResIDs.MSG_SERVER_IS_LOCKED_EXCLUSIVELY, "Servidor est\u00e1 bloqueado exclusivamente" },
        { ResIDs.MSG_SERVER_IS_UNLOCKED, "Servidor est\u00e1 desbloqueado" },
        { ResIDs.MSG_SERVICE_LOGON, "Por favor informe um nome de conta no formato\n" +
        	"\"NomeDominio\\NomeUsu\u00e1rio\". O servi\u00e7o criado ser\u00e1\n" +
        	"logado com este usu\u00e1rio." },
        { ResIDs.MSG_SETSERVICE, "A configura\u00e7\u00e3o pode ser executada agora como um servi\u00e7o do Windows. " +
                "O servi\u00e7o pode ser inicializado utilizando-se o bot\u00e3o Iniciar Servidor nas Ferramentas do Servidor. " +
                        "Voc\u00ea tamb\u00e9m pode inici\u00e1-lo manualmente atrav\u00e9s da op\u00e7\u00e3o Servi\u00e7os.\n" +
                        "Note que o servi\u00e7o" +
                " Windows ser\u00e1 iniciado automaticamente cada vez que este computador for reiniciado." },
        { ResIDs.MSG_SHUT_DOWN_AND_RESTART_SERVER, "Desligar e reiniciar o Servidor do CylaVan:" },
        { ResIDs.MSG_SHUT_DOWN_CYLAVAN_SERVER, "Desligar o Servidor do CylaVan:" },
        { ResIDs.MSG_SHUTDOWN_SERVER, "{0}{1} ({2}:{3}) ?" },	
        { ResIDs.MSG_STOP_CYLAVAN_SERVER, "Desligar o Servidor do CylaVan: {0}?" },
        { ResIDs.NAG_DIALOG_NO_NAG_OPTION, "Parar de exibir esta mensagem para esta " +
                "configura\u00e7\u00e3o de servidor" },
      { ResIDs.ERR_DATABASE_NOT_SUPPORTED, "Esta vers\u00e3o desta base de dados n\u00e3o \u00e9 mais " + 
              "suportada pelo CylaVan Server.\n" +
                "Verifique a documenta\u00e7\u00e3o para obter as vers\u00f5es de base de dados suportadas."},
        { ResIDs.STATUS_LOCKED_OUT, "Bloqueado" },
        { ResIDs.STATUS_PASSWORD_CHANGE_NOTIFIED, "Altera\u00e7\u00e3o de senha notificada" },
        { ResIDs.STATUS_PASSWORD_CHANGE_REQUIRED, "Altera\u00e7\u00e3o de senha requerida" },
        { ResIDs.STATUS_SUSPENDED, "Suspenso" },

        /* END LOCALIZE THIS */

        /* LICENSE TYPES */
        { ResIDs.MISSING_LICENSE,               "Faltando" },
        { ResIDs.CYLAVAN_CONCURRENT_LICENSE,   "CylaVan Concorrente" },
        { ResIDs.CYLAVAN_NAMED_LICENSE,        "CylaVan Nomeada" },
        { ResIDs.UNASSIGNED_LICENSE,            "N\u00e3o associado" },

        /* CATEGORY NAMES */
		{ ResIDs.ADMINISTRATION_GROUP_BUTTON,   new ActionInfo("A&dministra\u00e7\u00e3o", "") },
        { ResIDs.ACCOUNTS_GROUP_BUTTON,         new ActionInfo("&Contas", "") },

        /* ACTION BUTTON TEXT */
        { ResIDs.ACCESS_RIGHTS_BUTTON,   new ActionInfo("Di&reitos de acesso do servidor", "Gerenciar os direitos de acesso do servidor") },
        { ResIDs.ACCESS_RIGHTS_DELETED, "{0} (Exclu\u00eddo)" },
        { ResIDs.GROUP_SUFFIX, "{0} (G)" },
        { ResIDs.HIVE_MANAGER_BUTTON,           new ActionInfo("&Gerenciador do Hive", "") },
        { ResIDs.IMPORT_EXPORT_MANAGER_BUTTON,  new ActionInfo("&Gerenciador de " +
        		"Importa\u00e7\u00e3o/Exporta\u00e7\u00e3o", "Gerenciador de " +
        		"Importa\u00e7\u00e3o/Exporta\u00e7\u00e3o") },
        { ResIDs.IMPORT_FROM_CONFIGURATION_BUTTON, new ActionInfo("&Importar configura\u00e7\u00e3o de " +
        		"servidor", "Importar de configura\u00e7\u00e3o de servidor") },
        { ResIDs.IMPORT_FROM_BACKUP_FILE_BUTTON, new ActionInfo("&Importar de arquivo de backup",
        		"Iniciar importa\u00e7\u00e3o de arquivo de backup") },
        { ResIDs.LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED, "Carregar Amostras " +
                "(Configura\u00e7\u00e3o em Branco Exigida)" },
        { ResIDs.LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED, "Carregar Amostras (Login Exigido)" },
        { ResIDs.LOAD_SAMPLES_TOOLTIP_READY, "Carregar Amostras" },
        { ResIDs.LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED, "Carregar Amostras " +
                "(Servidor em Execu\u00e7\u00e3o Exigido)" },
        { ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED, "Criar projeto " +
            "Starflow Extensions (Login obrigat\u00f3rio)" },
        { ResIDs.LOCK_SERVER_RADIO_BUTTON, "Bloquear servidor" },
        { ResIDs.SEARCH_CONFIGURATION_BUTTON, new ActionInfo("Configurar pesquisa",
                "Configurar pesquisa") },
        { ResIDs.SECURED_ITEM_COLUMN,           "Item permitido" },
        { ResIDs.UPGRADE_DB_BUTTON,             new ActionInfo("&Atualizar", "Atualizar Base de Dados") },
        { ResIDs.SERVER_LOG_BUTTON,             new ActionInfo("Log do &Servidor", "Log do Servidor do CylaVan") },
        { ResIDs.SERVER_LOG_PARSER_BUTTON,      new ActionInfo("Analisador de logs do &servidor", "Analisador de logs do servidor") },
        { ResIDs.SERVER_LOG_PARSE_ONLINE_BUTTON, new ActionInfo("Analisar o log do servidor", "Analisar o log do servidor") },
        { ResIDs.SERVER_LOG_PARSE_OFFLINE_BUTTON, new ActionInfo("Analisar os logs arquivados do servidor", "Analisar os logs arquivados do servidor") },
        { ResIDs.SECURITY_LOG_BUTTON,           new ActionInfo("Log de Segura&n\u00e7a", "") },

        /* BUTTON TEXT */
        { ResIDs.CUSTOMIZE_VCM_BUTTON,          new ActionInfo("Customizar &VCM", "Customizar VCM") },
        { ResIDs.SERVER_PROPERTIES_BUTTON,      new ActionInfo("&Propriedades do Servidor...", "Propriedades do Servidor") },
        { ResIDs.SERVER_TREE_LOCAL_NODE,        "Local" },
        { ResIDs.SERVER_TREE_ROOT_NODE,         "Servidores" },
        { ResIDs.SET_SERVICE_BUTTON,            new ActionInfo("Definir para Executar como Servi\u00e7o", "Definir para Executar como Servi\u00e7o") },
        { ResIDs.TASKMASTER_CONFIGURATION_BUTTON, new ActionInfo("Configurar &Tarefas de Manuten\u00e7\u00e3o", "Configurar Tarefas de Manuten\u00e7\u00e3o") },
        { ResIDs.SHUT_DOWN_SERVER_BUTTON,       new ActionInfo("Des&ligar Servidor", "Desligar Servidor") },

        /*Tooltips */
	  { ResIDs.CONFIGURATION_TOOLTIP_FORMAT, "{0} \u00e9 {1}"},
        { ResIDs.ENABLED_TOOLTIP           , "habilitado" },
        { ResIDs.DISABLED_TOOLTIP          , "desabilitado" },
        { ResIDs.ENABLED_SERVICE_TOOLTIP   , "habilitar como um servi\u00e7o" },
        { ResIDs.ENABLED_NEW_CONFIG_TOOLTIP, "habilitar como uma nova configura\u00e7\u00e3o" },
        { ResIDs.RUNNING_TOOLTIP           , "executando" },
        { ResIDs.RUNNING_SERVICE_TOOLTIP   , "executar como um servi\u00e7o" },
        { ResIDs.STARTING_TOOLTIP          , "iniciando" },
        { ResIDs.UNKNOWN_TOOLTIP           , "desconhecido" },
        { ResIDs.UNSUPPORTED_TOOLTIP       , "n\u00e3o suportado" },
        { ResIDs.STOP_CONVERSION_TOOLTIP   , "Parar convers\u00e3o" },

        { ResIDs.CUSTOM_COMPONENT_BUILDER_BUTTON, new ActionInfo(
                "&Autor do componente personalizado",
                "Autor do componente personalizado") },
        { ResIDs.EXPORT_COMPONENT_DIALOG_TITLE, 
        		"Exportar defini\u00e7\u00e3o do componente" },
        { ResIDs.CUSTOM_COMPONENT_EXPORT_BUTTON, new ActionInfo(
                "Exportar Defini\u00e7\u00e3o do Componente",
                "Exportar Defini\u00e7\u00e3o do Componente") },
        { ResIDs.DEFAULT_BUTTON                , new ActionInfo("Padr\u00e3&o", "") },
        
        /* ERROR MESSAGES */
        { ResIDs.BOOLEAN_ENUM_ERROR_MSG    , "A lista de valores booleanos deve conter exatamente 2 valores ativados." },
        { ResIDs.DEFAULT_SELECTION_ERROR_MSG, "Selecione um valor para ser o padr\u00e3o." },
        { ResIDs.DUPLICATE_CODE_ERROR_MSG  , "Duplicar code: {0, number}" },
        { ResIDs.DUPLICATE_NAME_ERROR_MSG  , "Duplicar nome: {0}" },
	  { ResIDs.ERR_CONFIG_COULD_NOT_LOAD, "A configura\u00e7\u00e3o especificada n\u00e3o pode ser carregada." },
	  { ResIDs.ERR_CONFIG_NOT_INITIALIZED, "A configura\u00e7\u00e3o especificada n\u00e3o foi inicializada." },
	  { ResIDs.ERR_COULD_NOT_FIND_HELPDIR, "O diret\u00f3rio de ajuda n\u00e3o pode ser encontrado: {0}" },
	  { ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE, "O arquivo de ajuda n\u00e3o pode ser localizado : {0}" },
        { ResIDs.ERR_FAILED_TO_STOP_CONFIGURATION, "Falha ao parar a " +
                "configura\u00e7\u00e3o selecionada: {0}" },
        { ResIDs.ERR_FAILED_OBTAIN_DB_REV, "A tentativa de obter o n\u00famero " +
                "da revis\u00e3o da base de dados falhou (C\u00f3digo do Erro:{0})." },
        { ResIDs.ERR_INVALID_USERNAME, "Por favor informe um nome de usu\u00e1rio v\u00e1lido." },
        { ResIDs.ERR_UPGRADE_ABORTED_FORMAT, "{0}\nA atualiza\u00e7\u00e3o foi abortada." },
        { ResIDs.INTEGER_ERROR_MSG         , "Informe um inteiro entre {0, number} e {1, number}." },
        { ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG, "Informe um inteiro entre {0, number} e {1, number}." },
        { ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG   , "Informe um inteiro entre {0, number} e {1, number}." },                           
        { ResIDs.NO_TYPECODE_SELECTED_ERROR_MSG  , "Selecione um tipo v\u00e1lido da lista." },
        { ResIDs.NUMBER_ERROR_MSG          , "Informe um n\u00famero." },
        { ResIDs.POSSIBLE_VALUES_ERROR_MSG , "A lista de valores enumerados n\u00e3o pode estar vazia." },
        { ResIDs.FIELD_EXISTS_ERROR_MSG    , "Este nome de campo j\u00e1 est\u00e1 em uso." },
        { ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG, "O nome do campo e seu nome para exibi\u00e7\u00e3o n\u00e3o podem ficar vazios." },
        { ResIDs.SAMPLES_LOADED            , "As amostras Cylavan foram carregadas." },

        /* DIAGNOSTICS */
        { ResIDs.NUMBER_OF_LOGINS          , "Conectado {0}" },

        /* SHUTDOWN KEYS */
        { ResIDs.SHUTDOWN_SELECTED_SERVER_RADIOBUTTON, new ActionInfo("&Desligar Servidor " +
        		"selecionado", "" ) },
        { ResIDs.SHUTDOWN_AND_RESTART_RADIOBUTTON, new ActionInfo("Desligar e &reiniciar " +
        		"servidor selecionado", "" ) },

        /* TITLE STRINGS */
        { ResIDs.ADD_COMPONENT_DIALOG_TITLE     , "Adicionar componente" },
        { ResIDs.CREATED_ON_COLUMN              , "Criado Em" },
        { ResIDs.CUSTOM_COMPONENT_EDIT_BUTTON   , new ActionInfo("Editar defini\u00e7\u00e3o", "Editar defini\u00e7\u00e3o") },
        { ResIDs.DISABLED_ENUM_DISPLAY          , "{0} (Desabilitado)" },
        { ResIDs.ENCRYPTION_TITLED_BORDER        , "N\u00edvel de criptografia:" },
        { ResIDs.ENDING_IP_LABEL                , "IP Final" },
        { ResIDs.ENUM_CODE_COLUMN_NAME          , "C\u00f3digo" },
        { ResIDs.ENUM_NAME_COLUMN_NAME          , "Nome" },
	  { ResIDs.EXEMODE_APP, "Aplica\u00e7\u00e3o"},
        { ResIDs.FAILED_COLUMN                  , "Falhou" },
        { ResIDs.LOCAL_CONFIG_FILE_LABEL        , "Arquivo de configura\u00e7\u00e3o para as configura\u00e7\u00f5es do servidor local:" },
        { ResIDs.NO_ENCRYPTION_TEXT              , "Sem criptografia" },
        { ResIDs.OK_OPTION                      , "OK" },
        { ResIDs.PROCESS_STATUS_COLUMN_NAME     , "Propriedade do Estado" },
        { ResIDs.PROCESS_TYPE_COLUMN_NAME       , "Tipo" },
        { ResIDs.PROCESS_CLOSE_STATE_COLUMN_NAME, "Fechar Estado" },
        { ResIDs.REMOTE_SERVER_LIST_FILE_LABEL  , "Arquivo de configura\u00e7\u00e3o para configura\u00e7\u00f5es de servidor remota:" },
        { ResIDs.RSA_R2_BLOCK_CIPHER_CHAINING_TEXT, "RSA R2 block cipher (Cipher Block Chaining)" },
        { ResIDs.RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT, "RSA R2 block cipher (Electronic Codebook)" },
        { ResIDs.RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT, "RSA R2 block cipher (Cipher Feedback)" },
        { ResIDs.RSA_R4_STREAM_CIPHER_TEXT      , "RSA R4 stream cipher (fast)" },
        { ResIDs.STARTING_IP_LABEL              , "IP Inicial" },
        { ResIDs.TCP_IP_SOCKETS_LABEL            , "TCP/IP (Sockets)" },
        { ResIDs.TITLE_ABOUT_CYLAVAN_SERVER    , "Sobre o Servidor do CylaVan" },
        { ResIDs.TITLE_ADD_SERVER               , "Adicionar Servidor" },
        { ResIDs.TITLE_CONFIRM_CONVERT_CONFIGURATION, "Confirmar Convers\u00e3o da configura\u00e7\u00e3o" },
	  { ResIDs.TITLE_OPERATION_NOT_SUPPORTED, "Opera\u00e7\u00e3o n\u00e3o suportada" },
	  { ResIDs.TITLE_IMPORT_EXPORT_MANAGER, "Gerenciador de Importa\u00e7\u00e3o/Exporta\u00e7\u00e3o" },
        { ResIDs.TITLE_CONFIRM_DELETE           , "Confirmar Exclus\u00e3o" },
        { ResIDs.TITLE_CONFIRM_RESTART           , "Confirmar a Reinicializa\u00e7\u00e3o" },
        { ResIDs.TITLE_CONFIRM_SHUTDOWN         , "Confirmar Desligamento" },
        { ResIDs.TITLE_DATABASE_MIGRATION       , "Migra\u00e7\u00e3o da Base de Dados" },
        { ResIDs.TITLE_DATABASE_PURGE       , "Purge da Base de Dados" },
        { ResIDs.TITLE_ERROR                    , "Erro" },
        { ResIDs.TITLE_LOADING_SAMPLES          , "Carregando Amostras" },
        { ResIDs.TITLE_LOADING_STARFLOW_EXTN	, "Carregando Starflow Extensions" },
        { ResIDs.TITLE_LOG_ON_SERVICE_AS        , "Log On no Servi\u00e7o como" },
        { ResIDs.TITLE_LOG_ON_TO_DATABASE       , "Log on na base de dados" },
        { ResIDs.TITLE_LOGON_ACCOUNT            , "Log on na conta:" },
      { ResIDs.TITLE_MSG_CONFIG_FIX_OR_ABORT, "Op\u00e7\u00e3o de convers\u00e3o de ODBC" },
        { ResIDs.TITLE_SERVER_ADMINISTRATION    , "Administra\u00e7\u00e3o do Servidor" },
        { ResIDs.TITLE_SERVER_PROPERTIES        , "Propriedades do Servidor" },
        { ResIDs.TITLE_SERVER_SHUTDOWN          , "Desligar Servidor" },
        { ResIDs.TITLE_UPGRADE_DATABASE         , "Atualizar Base de Dados" },
        { ResIDs.TITLE_WARNING                  , "Aviso" },
        { ResIDs.UNKNOWN_ACCOUNT                , "Desconhecido: 0x{0}" },
        { ResIDs.WORKSTATION_ID_COLUMN           , "WorkstationID" },
        { ResIDs.XML_INVALID_MSG                , "Arquivo XML inv\u00e1lido. Use o Autor do componente personalizado." },
        { ResIDs.WARNING_REMOVE_SERVER, "Voc\u00ea tem certeza de que quer remover permanentemente {0}" + 
        		" da lista?" },
    };
}

/*
 * Supplies the Portuguese text for the logon and server-administration dialogs as a
 * ListResourceBundle whose single static table pairs ResIDs keys with either plain message strings
 * or ActionInfo objects. Because the class name ends in "_pt", ResourceBundle.getBundle selects it
 * for locales whose language is Portuguese. ListResourceBundle calls getContents once, when a key
 * is first requested, and copies the pairs into its own lookup map. After that, getString or
 * getObject answers from that map, so the table is read but never changed at run time.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Lookup by ResourceBundle requires a public class with a public no-argument constructor, which
 * this class gets by default because it declares none. Keys missing from this table fall through
 * to whatever parent bundle the standard lookup chain attaches, and if none has them the lookup
 * throws MissingResourceException.
 */
public class Resources_pt extends ListResourceBundle
{
                                          // Portuguese Translation
    public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy, so every call sees the same
        // rows. ListResourceBundle turns each row into one map entry, treating element 0 as the
        // key and element 1 as the value. A null key or value makes loading fail with
        // NullPointerException, and a key that is not a String fails with ClassCastException. If a
        // key appears twice, the later row replaces the earlier one in the map.
        return m_impl;
    }

    /**
     * Rows hold two kinds of values, and the caller must fetch each kind with the matching
     * accessor. String values are MessageFormat patterns: "{0}" inserts an argument as-is and "{0,
     * number}" formats it as a number. For example, PASSWORD_LENGTH_NOTE formatted with 6 and 20
     * yields "O tamanho da senha deve ser entre 6 e 20 caracteres." A single quote in any of these
     * patterns would start a quoted section and stop the placeholders from being filled, and none
     * of the current strings contains one. ActionInfo values must be fetched with getObject, since
     * getString would fail with a ClassCastException on them. Characters such as "&", "\n" and
     * "<B>" are stored literally, and how they display is up to the code that reads them.
     */
    private static final Object[][] m_impl =
    {

    { ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING,              "{0, number} (p.ex., senhas em branco permitidas)" },
    { ResIDs.BUG_REPORT_WHERE_TO_SEND,                      "Por favor envie as seguintes informações para o suporte da Borland" },
    { ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG,             "Não é possível executar o editor especificado." },
    { ResIDs.CANCEL,                                        "Cancelar" },
    { ResIDs.CANCEL_BUTTON_ACTION,                          new ActionInfo( "Cancelar", "" ) },
    { ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG,                  "Não é possível executar {0}." },
    { ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG,     "Não é possível executar: \"{0}\", \"{1}\" or \"{2}\"."},
    { ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION,   new ActionInfo( "Confirmar:", "" ) },
    { ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION,  new ActionInfo( "Senha:", "" ) },
    { ResIDs.CHANGE_SERVER_PASSWORD_TITLE,                  "Modificar Senha do Servidor" },
    { ResIDs.ERR_FILE_NOT_FOUND,                            "O arquivo especificado não foi encontrado: {0}." },
    { ResIDs.ERR_FILE_NOT_SUPPORTED,                        "{0} não é um nome de arquivo suportado." },
    { ResIDs.ERR_INVALID_PATH,                              "Você informou um caminho que não é válido, não existe, ou não está acessível. Por favor utilizar o botão localizar para criar ou selecionar um caminho válido." },
    { ResIDs.ERROR_HANDLER_FILE_NOT_FOUND,                  "Arquivo Não Encontrado: {0}" },
    { ResIDs.ERROR_HANDLER_INTERNAL_ERROR,                  "Erro interno na aplicação: {0}" },
    { ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR,           "Erro Interno no Servidor do CylaVan: {0}" },
    { ResIDs.ERROR_HANDLER_IO_ERROR,                        "Erro de I/O: {0}" },
    { ResIDs.ERROR_HANDLER_NETWORK_PROBLEM,                 "Problema de Rede: {0}" },
    { ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION,        new ActionInfo( "&Reportar Erro...", "" ) },
    { ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT,               "Não foi possível conectar ao servidor." },
    { ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON,            "Bloquear o servidor &exclusivamente para {0}" },
    { ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG,               "{0} já existe. Você quer substituir?" },
    { ResIDs.IGNORE_ALL,                                    "Ignorar Tudo" },
    { ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG,         "Os parâmetros de conexão do servidor selecionado são inválidos. Por favor selecione um servidor diferente." },
    { ResIDs.LOCK_SERVER_RADIO_BUTTON,                      "B&loquear servidor" },
    { ResIDs.LOG_ON_DIALOG_TITLE,                           "Log On para {0}: [{1}]" },
    { ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION, new ActionInfo( "Salvar como credenciais pa&drões para este servidor", "" ) },
    { ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION,                new ActionInfo( "Senha:", "" ) },
    { ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION,               new ActionInfo( "Nome do usuário:", "" ) },
    { ResIDs.MSG_FOLDER_DOES_NOT_EXIST,                     "A pasta: {0} não existe. Você quer que a pasta seja criada?" },
    { ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION,  new ActionInfo( "Nã&o para Todos", "" ) },
    { ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, new ActionInfo( "Sim para &Todos", "" ) },
    { ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG,              "Você tem que modificar sua senha agora para acessar o CylaVan." },
    { ResIDs.OK,                                            "OK" },
    { ResIDs.OK_BUTTON_ACTION,                              new ActionInfo( "OK", "" ) },
    { ResIDs.OPTION_DIALOG_NO_OPTION,                       "Não" },
    { ResIDs.OPTION_DIALOG_YES_OPTION,                      "Sim" },
    { ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG,     "Os campos \"Senha\" e \"Confirmar\" não contem o mesmo texto.\nPor favor digite novamente a senha." },
    { ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG,              "Sua senha expirou.  Por favor entre em contato com o seu administrador do sistema para definir a sua nova senha." },
    { ResIDs.PASSWORD_LENGTH_NOTE,                          "O tamanho da senha deve ser entre {0} e {1, number} caracteres." },
    { ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG,      "A senha deve conter pelo menos {0, number} caracteres" },
    { ResIDs.PASSWORD_MIN_LENGTH_STRING,                    "{0, number}" },
    { ResIDs.PASSWORD_SAME_WARNING_MSG,                     "A nova senha informada é igual a senha anterior." },
    { ResIDs.PASSWORD_STRONG_PASSWORD_NOTE,                 "O seu servidor pode obrigar senhas fortes.  Uma senha forte não deve ser uma senha recorrente.  Deve conter pelo menos um maiúsculo, um minúsculo e um caracter diferente de letra.  Não pode ser idêntica ao nome do usuário." },
    { ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG,              "Sua senha expira {0}.  Você deve mudar a sua senha   {1} para você continuar a logar no CylaVan.  Você gostaria de mudar a sua senha agora?" },
    { ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE,                 "Senhas diferenciam maiúsculas de minúsculas (enquanto que os nomes não diferenciam).  Ambos os campos \"Senha\" e \"Confirmar\" devem conter o mesmo texto." },
    { ResIDs.SAVE_AS_TITLE,                                 "Salvar Como..." },
    { ResIDs.SAVE_BUG_TO_FILE_ACTION,                       new ActionInfo( "Salvar para Arquivo", "" ) },
    { ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION,          new ActionInfo( "&Salvar", "" ) },
    { ResIDs.SAVE_FILE_TITLE,                               "Salvar Arquivo" },
    { ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "Multicast não é atualmente suportado no cliente.  Para habilitar o MPX usando Unicast, selecione um perfil MPX diferente em MPX Profiles. \nEsta sessão irá executar sem os benefícios do MPX." },
    { ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG,          "MPX está disponível para este servidor, mas não pode ser iniciado.  Esta sessão irá executar sem os benefícios do MPX." },
    { ResIDs.SERVER_UTIL_NUM_DAYS,                          "em {0,number} dias" },
    { ResIDs.SERVER_UTIL_TODAY,                             "hoje" },
    { ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT,         "<B>{0,number}</B> usuário(s) ativos" },
    { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG,          "{0} - usuário padrão" },
    { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL,       "*" },
    { ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY,            "Servidor: {0}({1})" },
    { ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY,              "- {0}{1}" },
    { ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG,     "O arquivo especificado não tem uma extensão e não pode ser aberto." },
    { ResIDs.SUBMIT_BUG_REPORT_TITLE,                       "Submeter Relatório de Erro" },
    { ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG,              "CylaVan somente suporta conexões TCP/IP (Sockets).  Por favor selecione um servidor diferente." },
    { ResIDs.TITLE_SERVER_ADMINISTRATION,                   "Administração do Servidor" },
    };
}

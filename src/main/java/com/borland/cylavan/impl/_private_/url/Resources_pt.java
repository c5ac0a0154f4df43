/*
 * Supplies the Portuguese text for the same error keys, in the same order, as the Japanese table,
 * and ResourceBundle returns it when a Portuguese locale is chosen. The messages cover failed
 * lookups by name or ID and malformed URI parts such as the scheme, port, user info, scope,
 * namespace and escape sequences.
 */
package com.borland.cylavan.impl._private_.url;

import java.util.ListResourceBundle;

/**
 * For a locale such as pt_BR, getBundle first tries a class named Resources_pt_BR and then falls
 * back to this one by dropping the country part.
 */
public class Resources_pt extends ListResourceBundle
{
    /**
     * Hands ListResourceBundle the static table, which it loads into a map on the first lookup. A
     * null key or value in any row makes that load throw NullPointerException.
     */
    protected Object[][] getContents()
    { return m_impl; }
    /**
     * Keys must exactly match, including case, the strings that callers pass in, and they are
     * never translated; only the second element of each row is. Numbered slots are argument
     * indexes, not positions: INVALID_SCHEME_ERROR prints {1} first, so with the expected scheme
     * "a" as {0} and the given scheme "b" as {1} it reads Scheme inválido "b:", deveria ser "a:".
     * The texts contain no apostrophes, which MessageFormat would treat as quote characters if any
     * were added.
     */
    private static final Object[][] m_impl =
        {
            {"FILTER_NOT_FOUND_MSG", "Filtro não encontrado: {0}"},
            {"FILTER_ID_NOT_FOUND_MSG", "Filtro do id não encontrado: {0}"},
            {"LABEL_NOT_FOUND_MSG", "Label não encontrado: {0}"},
            {"LABEL_ID_NOT_FOUND_MSG", "ID do Label não encontrado: {0}"},
            {"LINK_NOT_FOUND_MSG", "Link não encontrado: {0}"},
            {"LINK_ID_NOT_FOUND_MSG", "ID do link não encontrado: {0}"},
            {"PROJECT_NOT_FOUND_MSG", "Projeto não encontrado: {0}"},
            {"PROJECT_ID_NOT_FOUND_MSG", "ID do projeto não encontrado: {0}"},
            {"PROPERTY_NOT_FOUND_MSG", "Propriedade não encontrado: {0}"},
            {"PROPERTY_ID_NOT_FOUND_MSG", "ID da propriedade não encontrado: {0}"},
            {"QUERY_NOT_FOUND_MSG", "Query não encontrada: {0}"},
            {"QUERY_ID_NOT_FOUND_MSG", "ID da query não encontrada: {0}"},
            {"TYPE_NOT_FOUND_MSG", "Tipo não encontrado: {0}"},
            {"TYPE_ID_NOT_FOUND_MSG", "ID do tipo não encontrado: {0}"},
            {"USER_NOT_FOUND_MSG", "Usuário não encontrado: {0}"},
            {"USER_ID_NOT_FOUND_MSG", "ID do usuário não encontrado: {0}"},
            {"GROUP_NOT_FOUND_MSG", "Grupo não encontrado: {0}"},
            {"GROUP_ID_NOT_FOUND_MSG", "Id do grupo não encontrado: {0}"},
            {"TOO_MANY_VIEW_CONFIG_PARAMS", "muitos parâmetros de configuração na view: {0}"},
            {"UNKNOWN_VIEW_CONFIG_TYPE_FMT", "Tipo de view configuration desconhecido: {0}"},
            {"UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT", "View configuration label ID desconhecido: {0}"},
            {"UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT", "View configuration promotionstate ID desconhecido: {0}"},
            {"VIEW_NOT_FOUND_MSG", "View não encontrada: {0}"},
            {"VIEW_ID_NOT_FOUND_MSG", "ID da view não encontrado: {0}"},
            {"ITEM_NAME_NOT_FOUND", "Tipo do item {0} com o nome \"{1}\" não pode ser encontrado."},
            {"ITEM_ID_NOT_FOUND", "Tipo do item {0} com o ID={1} não pode ser encontrado."},
            {"BAD_ITEM_FORMAT", "Formato de arquivo ruim"},
            {"RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT", "O diretório relativo especificado não está na hierarquia de diretórios do ítem: {0}"},
            {"TRACE_NOT_FOUND_MSG", "Rastro não encontrado: {0}"},
            {"TRACE_ID_NOT_FOUND_MSG", "ID do Rastro não encontrado: {0}"},
            {"TRACE_NOT_SUPPORTED", "Rastros não são suportados nesse servidor: {0}"},
            {"PROMOTION_STATE_NOT_FOUND_MSG", "Estado Promocional não encontrado: {0}"},
            {"PROMOTION_STATE_ID_NOT_FOUND_MSG", "ID do Estado Promocional não encontrado: {0}"},
            {"CHANGE_PACKAGE_ID_NOT_FOUND_MSG", "ID do pacote de mudança não encontrado: {0}"},
            {"CHANGE_PACKAGE_NOT_FOUND_MSG", "Pacote de mudança não encontrado: {0}"},
            {"UNKNOWN_SCHEME_ERROR", "Scheme desconhecido {0}={1}"},
            {"INVALID_USERINFO_ERROR", "Informações do usuário inválidas: {0}"},
            {"INVALID_PORT_ERROR", "Porta inválida: {0}"},
            {"INVALID_ENCRYPTION_ALG_ERROR", "Algoritmo de criptografia inválido: {0}"},
            {"PORT_MUST_BE_SPECIFIED_ERROR", "A porta deve ser especificada."},
            {"UNABLE_TOLOCATE_SERVER_ERROR", "Não foi possível localizar o servidor: {0}"},
            {"INVALID_SCHEME_ERROR", "Scheme inválido \"{1}:\", deveria ser \"{0}:\"."},
            {"URI_MUST_BE_ABSOLUTE_ERROR", "URI dever ser absoluto"},
            {"NAME_SCHEME_NOT_SUPPORTED_ERROR", "Esquema do nome não suportado"},
            {"INVALID_SCOPE_ERROR", "Escopo inválido={0}"},
            {"INVALID_NAMESPACE_ERROR", "Namespace inválido: {0}"},
            {"INVALID_URI_CHARACTER_ERROR", "Caractere URI inválido: {0}"},
            {"INVALID_ESCAPE_SEQUENCE_ERROR", "Sequência de fugas inválida"},
            {"PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", "Descritor primário não encontrado para o ítem do tipo: {0}"},
            {"NO_SCHEME_SPECIFIED_ERROR", "Nenhum scheme especificado: {0}"},
        };
}

/*
 * Supplies the Portuguese text for the custom component administration screens as a fixed table of
 * key and value pairs that the standard ResourceBundle lookup reads. The keys are the ResIDs
 * constants. Each value is either a plain String or an ActionInfo built from a label and a second
 * text. Callers fetch entries by key through the inherited ResourceBundle methods. Strings such as
 * "Valor {0} ..." or "{0} {1}" carry numbered placeholders for the caller to fill.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Following the ResourceBundle naming convention, ResourceBundle.getBundle picks this class for
 * base name com.borland.cylavan.admintool.gui.CustomComponent.Resources when the requested
 * locale's language is "pt". Keys it lacks fall back to the parent bundle in the lookup chain.
 * Because values are Objects, a caller must use getObject and cast for the ActionInfo entries.
 * Calling getString on one of those keys would throw ClassCastException, since
 * ResourceBundle.getString casts the found value to String.
 */
public class Resources_pt extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it builds its internal key map on the first lookup. Every
     * row must hold a String key at index 0 and a non-null value at index 1, or that load throws.
     * If two rows repeat a key, the later row's value replaces the earlier one in the map. Rows
     * may appear in any order, since lookups go by key rather than by position.
     */
    @Override
    public Object[][] getContents()
    {
        // The same static array is returned on every call and to every instance, not a fresh copy.
        // Any change made to its rows through this reference is therefore seen by all later
        // callers of getContents. Such a change would not alter a bundle whose key map has already
        // been built.
        return m_impl;
    }

    //////////////////////////////////////////////////////////////////////////
    // Private
    //////////////////////////////////////////////////////////////////////////
    private static final Object[][] m_impl = {
            { ResIDs.ADD_COMPONENT_DIALOG_TITLE, "Adicionar componente" },
            { ResIDs.ADD_ENUM_DIALOG_TITLE, "Adicionar valor" },
            { ResIDs.ADD_PROPERTY_DIALOG_TITLE, "Novo" },
            { ResIDs.BOOLEAN_ENUM_BOX_TEXT, "Booleano" },
            { ResIDs.CLONE_COMPONENT_NOTE,
                "A definição do componente fornecida abaixo é apenas um modelo baseado no tipo escolhido. Observe que a funcionalidade de algumas propriedades pode não ser replicada." },
            { ResIDs.COMPONENT_CREAT_INSTANT_ACTION, new ActionInfo("&Criar componente personalizado agora", "") },
            { ResIDs.COMPONENT_CREAT_RESTART_ACTION,
                new ActionInfo("Criar componente personalizado &após reinicialização do servidor", "") },
            { ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS,
                "Definição para o componente \"{0}\" foi validada com êxito." },
            { ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("&Nome de exibição:", "") },
            { ResIDs.COMPONENT_HEADERS_BUTTON, new ActionInfo("Definição de &componentes", "") },
            { ResIDs.COMPONENT_NAME_LABEL_ACTION, new ActionInfo("&Nome do componente:", "") },
            { ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE, "Definição de componentes" },
            { ResIDs.COMPONENT_TYPE_LABEL_ACTION, new ActionInfo("&Tipo:", "") },
            { ResIDs.CONFIRM_DISCARD_MSG, "Deseja descartar as mudanças?" },
            { ResIDs.CONTENT_ENUM_BOX_TEXT, "Conteúdo" },
            { ResIDs.CREATE_BUTTON, new ActionInfo("&Implantar", "") },
            { ResIDs.CREATE_ON_SERVER_TITLE, "Implantar" },
            { ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION, new ActionInfo("Entrada ob&rigatória", "") },
            { ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG,
                "O Componente personalizado precisa de pelo menos 1 propriedade." },
            { ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG,
                "Componente personalizado “{0}” foi criado com êxito no Servidor do CylaVan." },
            { ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG,
                "Nome de exibição do Componente personalizado inválido. O nome de exibição do Componente personalizado não pode estar vazio." },
            { ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG,
                "Nome inválido do Componente personalizado. O nome de um Componente personalizado não pode exceder 20 caracteres. Somente os seguintes caracteres ASCII são válidos: Aa-Zz 0-9." },
            { ResIDs.CUSTOM_COMPONENT_TITLE, "Componente personalizado" },
            { ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION, new ActionInfo("&Data", "") },
            { ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION, new ActionInfo("Intervalo de &Tempo", "") },
            { ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION, new ActionInfo("Valor padr&ão:", "") },
            { ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("Nome de ex&ibição:", "") },
            { ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION, new ActionInfo("&Nome do campo:    {0}", "") },
            { ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION, new ActionInfo("&Comprimento:", "") },
            { ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE, "Selecionar valores padrão" },
            { ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG, "Selecione pelo menos 1 valor como o padrão." },
            { ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION,
                new ActionInfo("Modificar Valor Padrão", "") },
            { ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION, new ActionInfo("&Tipo:", "") },
            { ResIDs.CUSTOM_PROPERTY_DESCRIPTION,
                "O nome da propriedade de um Componente personalizado não pode exceder 27 caracteres. Somente os seguintes caracteres ASCII são válidos: Aa-Zz 0-9 _." },
            { ResIDs.CUSTOM_PROPERTY_LIST_LABEL, new ActionInfo("&Propriedades personalizadas", "") },
            { ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT, "Componente ramificável" },
            { ResIDs.Component_Types_TREE_COMPONENT_TEXT, "Componente árvore" },
            { ResIDs.DATE_ENUM_BOX_TEXT, "Data" },
            { ResIDs.DATE_TIME_ENUM_BOX_TEXT, "Data/Hora" },
            { ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}" },
            { ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo("Dias", null) },
            { ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>", "Próximo Ano") },
            { ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "Mês Anterior") },
            { ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "Ano Anterior") },
            { ResIDs.DATECHOOSER_TODAY_BTN, "Hoje: {0}" },
            { ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG,
                "Valor {0} é o valor padrão e não pode ser desabilitado." },
            { ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG, "Excluir o valor enumerado: {0}?" },
            { ResIDs.DIALOG_UTILS_CANCEL_BTN, "Cancelar" },
            { ResIDs.DIALOG_UTILS_OK_BTN, "OK" },
            { ResIDs.DISABLE_ENUM_CONFIRM_MSG, "Desabilitar o valor enumerado: {0}?" },
            { ResIDs.EDIT_ENUM_DIALOG_TITLE, "Editar Valor" },
            { ResIDs.EDIT_PROPERTY_BUTTON, new ActionInfo("&Editar", "") },
            { ResIDs.ENABLE_ENUM_CONFIRM_MSG, "Habilitar valor enumerado: {0}?" },
            { ResIDs.ENUM_CODE_LABEL_ACTION, new ActionInfo("&Código:", "") },
            { ResIDs.ENUM_NAME_LABEL_ACTION, new ActionInfo("&Nome:", "") },
            { ResIDs.ENUMERATED_ENUM_BOX_TEXT, "Enumerado" },
            { ResIDs.GROUP_ENUM_BOX_TEXT, "Grupo" },
            { ResIDs.GROUP_LIST_ENUM_BOX_TEXT, "Lista de Grupos" },
            { ResIDs.INTEGER_ENUM_BOX_TEXT, "Inteiro" },
            { ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG,
                "Antes de criar um componente personalizado no servidor você deve usar o utilitário de Administração do servidor ou o utilitário de linha de comando CylaVan para bloquear todos os usuários.\n\nSelecione \"Criar componente personalizado agora\" se você conseguir bloquear o servidor para uso exclusivo do Administrador.\n\nSelecione \"Criar componente personalizado após reinicialização do servidor\" se você não conseguir bloquear o servidor.\n" },
            { ResIDs.MAP_ENUM_BOX_TEXT, "Mapa" },
            { ResIDs.MODIFY_PROPERTY_DIALOG_TITLE, "Editar" },
            { ResIDs.NEW_FROM_SERVER_BUTTON, new ActionInfo("&Novo do servidor", "") },
            { ResIDs.NEW_PROPERTY_BUTTON, new ActionInfo("&Nova", "") },
            { ResIDs.NEW_TYPES_AND_PROPERTIES, "Novos tipos e propriedades:" },
            { ResIDs.POSITIVE_INT_ERROR_MSG, "Informe um número inteiro positivo." },
            { ResIDs.POSSIBLE_VALUES_TITLE_BORDER, "Valores possíveis" },
            { ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION, new ActionInfo("&Adicionar...", "") },
            { ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION,
                new ActionInfo("O padrão é Verdadeiro", "") },
            { ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION, new ActionInfo("&Excluir", "") },
            { ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION, new ActionInfo("Desa&bilitar", "") },
            { ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION, new ActionInfo("&Editar...", "") },
            { ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION, new ActionInfo("H&abilitar", "") },
            { ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION,
                new ActionInfo("Suporta várias seleções", "") },
            { ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD, new ActionInfo("Tornar filho de", "") },
            { ResIDs.REAL_ENUM_BOX_TEXT, "Real" },
            { ResIDs.REMOVE_PROPERTY_BUTTON, new ActionInfo("&Excluir", "") },
            { ResIDs.SAVE_BUTTON, new ActionInfo("&Salvar...", "") },
            { ResIDs.SELECT_DATE_TITLE, "Selecionar Data" },
            { ResIDs.TEXT_ENUM_BOX_TEXT, "Texto" },
            { ResIDs.TIMESPAN_BOX_TEXT, "Intervalo de tempo" },
            { ResIDs.TIMESPAN_DAY_LABEL, "Dias" },
            { ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL, "H:M:S" },
            { ResIDs.TITLE_CONFIRM_DISCARD, "Confirmar descarte" },
            { ResIDs.TRANSLATE_BUTTON_ACTION,
                new ActionInfo("T&raduzir...", "Gerenciar o nome exibido nas traduções.") },
            { ResIDs.USER_LIST_ENUM_BOX_TEXT, "Lista de Usuários" },
            { ResIDs.USERID_ENUM_BOX_TEXT, "Usuário" },
            { ResIDs.VALIDATE_BUTTON, new ActionInfo("&Validar", "") },
            { ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE, "Validar definição do componente" }, };
}

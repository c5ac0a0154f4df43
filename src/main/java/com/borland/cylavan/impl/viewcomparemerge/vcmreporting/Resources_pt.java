/*
 * Supplies Portuguese display strings for the view compare/merge reporting code as a
 * ListResourceBundle. The standard ResourceBundle.getBundle lookup picks this class for the "pt"
 * locale because of the _pt suffix on the class name. All entries come from one static key/value
 * table, which getContents hands to ListResourceBundle. The base class copies that table into a
 * lookup map the first time a key is requested and answers later lookups from that map. Keys not
 * found here are resolved through the parent bundle chain, and a key missing from every bundle
 * makes getString throw MissingResourceException.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.util.ListResourceBundle;

/**
 * Resources for the VCM Reporting project.
 */
public class Resources_pt extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it builds its lookup map for a bundle instance, normally
	 * once, on the first getObject or getString or keySet call. After that, the map answers
	 * lookups, so callers that read strings through the bundle API never see the array itself.
	 */
	protected java.lang.Object[][] getContents()
	{
		// Returns the shared static array itself rather than a copy, so every instance of this
		// class reads the same rows. Anything that writes into the returned array would change the
		// strings for later-loaded instances too, so it has to be treated as read-only.
		return m_impl;
	}

	/**
	 * Each row is a two-element pair of key string and Portuguese value. When ListResourceBundle
	 * loads the table, it throws NullPointerException for a null key or value. If a key appeared
	 * twice, the later row would replace the earlier one in its map. Keys ending in _FMT are
	 * MessageFormat patterns filled by position: ITEM_IDENTITY_FMT "{0} ({1})" with "a.txt" and
	 * "42" yields "a.txt (42)". OVERRIDE_NUMBER keeps "#" as literal text and formats {0} as a
	 * locale-aware number, so 1234 under the pt locale comes out as "#1.234". Keys match exactly
	 * and case-sensitively, so _NONE_ and __END_OF_REPORT__ must be requested with their
	 * underscores. Values such as ELLIPSIS and FOLDER_WITH_COMMA include leading or trailing
	 * spaces as part of the returned string.
	 */
	private static final Object[][] m_impl =
	{
		{ "ACTION", "Ação" },
		{ "AUTO_BREAK_LOCKS", "Quebrar bloqueios automaticamente" },
		{ "AUTO_MERGE_FILES", "Realizar merge dos arquivos automaticamente" },
		{ "AUTO_MERGE_PROPERTIES", "Realizar merge das propriedades automaticamente" },
		{ "CASE_SENSITIVE_FILENAMES", "Tratar os nomes dos arquivos diferenciando letras maiúsculas de minúsculas" },
		{ "CHANGE_PACKAGE_INFORMATION", "Alterar Pacote:" },
		{ "CHANGES", "Mudanças" },
		{ "COMMON_REPORT_HEADING", "CylaVan View Compare/Merge" },
		{ "COMPARISON_ACTION_OVERRIDES", "Ação de comparação excede:" },
		{ "CONFLICTS", "Conflitos" },
		{ "DEFAULT_COMMENT", "Comentário Padrão" },
		{ "DELETED", "excluído" },
		{ "DELETED_AND_SHARED", "Excluído e compartilhado do ítem fonte" },
		{ "DELETED_FIRST_CAPITAL", "Excluído" },
		{ "DELETED_REVERSE_SHARE", "Excluído e substituído por compartilhamento reverso" },
		{ "DIFF_DOC_TITLE", "Relatório de Diferença do CylaVan View Compare/Merge" },
		{ "DIFF_REPORT_FAILED_FMT", "Relatório de Diferença falhou: {0}" },
		{ "DIFF_REPORT_HEADING", "Relatório de Diferença" },
		{ "DIFFERENCE", "Diferença" },
		{ "DIFFERENCES_BY_ACTION", "Diferenciar por Ação:" },
		{ "DIFFERENCES_BY_TYPE", "Diferenciar por Tipo:" },
		{ "DIFFERENCES_SECTION_TITLE", "Diferenças da View Fonte/Destino" },
		{ "DIFFS_BY_SOURCE_FOLDER_FMT", "{0} diferenciar pela pasta fonte" },
		{ "ELLIPSIS", " ..." },
		{ "__END_OF_REPORT__", "--Fim do Relatório--" },
		{ "ERROR_POP_SOURCE_PROPS_FMT", "Erro ao popular propriedades da view fonte: {0}" },
		{ "ERROR_POP_TARGET_PROPS_FMT", "Erro ao popular propriedades da view de destino: {0}" },
		{ "EXCLUDED_PROPS_FOR_MERGE", "Propriedades excluída do Merge:" },
		{ "FIX_FLOATING_CHILD_SHARES", "Soluciona compartilhamentos filho do tipo flutuantes" },
		{ "FLOATING", "Flutuante" },
		{ "FOLDER", "pasta" },
		{ "FOLDER_FIRST_CAPITAL", "Pasta: " },
		{ "FOLDER_WITH_COMMA", ", pasta " },
		{ "IGNORE_MERGE_POINTS", "Ignorar pontos de merge" },
		{ "IGNORED", "Ignorado" },
		{ "ITEM_DELETED_FMT", "{0} (excluído)" },
		{ "ITEM_IDENTITY_FMT", "{0} ({1})" },
		{ "ITEMS_IN_MOVED_FOLDER_FMT", "Movido pasta {0} contém:" },
		{ "ITEMS_WITH_CONFLICTS", "Ítens remanescentes com conflitos:" },
		{ "KEY_AND_VALUE_FMT", "{0}: {1}" },
		{ "LABEL_ID_FMT", "ID da Label: {0}" },
		{ "LABEL_NAME_FMT", "Label: {0}" },
		{ "LINKED_TO_PI", "Vinculado ao ítem de processo: " },
		{ "LOCK_SOURCE_ITEMS", "Bloquear ítens fonte com diferenças" },
		{ "LOCK_TARGET_ITEMS", "Bloquear ítens de destino com diferenças" },
		{ "MARKED_RESOLVED", "Marcar como resolvido com ítem fonte" },
		{ "MATCH_FILES_BY_NAME", "Combinar arquivos pelo nome" },
		{ "MERGE_ACTION_CHANGES_EXCLUDED_FMT", "Algumas propriedades alteradas excluídas = {0}" },
		{ "MERGE_ACTION_CONDITIONS", "Condições:" },
		{ "MERGE_ACTION_FMT", "Ação do Merge: {0}" },
		{ "MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT", "O ítem foi excluído na view fonte = {0}" },
		{ "MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT", "O ítem foi excluído na view de destino = {0}" },
		{ "MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT", "O ítem é um arquivo binário = {0}" },
		{ "MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT", "O ítem foi modificado na view fonte = {0}" },
		{ "MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT", "O ítem foi modificado na view de destino = {0}" },
		{ "MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT", "O ítem foi movido na view fonte = {0}" },
		{ "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT", "O ítem foi movido na view de destino = {0}" },
		{ "MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT", "O ítem está presente na view fonte = {0}" },
		{ "MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT", "O ítem está presente na view de destino = {0}" },
		{ "MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT", "Os ítens possuem o mesmo conteúdo = {0}" },
		{ "MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT", "Os ítens estão em ramos diferentes = {0}" },
		{ "MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT", "A pasta pai foi excluída no destino = {0}" },
		{ "MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT", "O ítem fonte é um compartilhamento filho do ítem de destino = {0}" },
		{ "MERGE_ACTION_SOURCE_IS_FLOATING_FMT", "O ítem fonte está flutuando = {0}" },
		{ "MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT", "O ítem fonte está no ramo raíz da sua árvore de compartilhamento = {0}" },
		{ "MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT", "O ítem de destino é um compartilhamento filho do ítem fonte = {0}" },
		{ "MERGE_ACTION_TARGET_IS_FLOATING_FMT", "O ítem de destino está flutuando = {0}" },
		{ "MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT", "O ítem de destino está no ramo raíz da sua árvore de compartilhamento = {0}" },
		{ "MERGE_DIFFERENCE_TYPE_FMT", "Tipo de Diferença: {0}" },
		{ "MERGE_ITEM_TYPE_FMT", "Nome do Tipo de Ítem: {0}" },
		{ "MERGE_POINT_CREATED", "(ponto de merge criado)" },
		{ "MERGE_TYPE", "Tipo de Merge" },
		{ "MERGE_TYPE_FMT", "Tipo de Merge: {0}" },
		{ "MERGED", "Merge feito com ítem fonte" },
		{ "MOVED", "Movido" },
		{ "MOVED_AND_MERGED", "Movido e realizado o merge com ítem fonte" },
		{ "MOVED_AND_OVERWRITTEN", "Movido e sobrescrito com conteúdo do ítem fonte" },
		{ "MOVED_AND_REPINNED_FMT", "Movido e refixado para configuração: {0}" },
		{ "_NO_MATCH_", "<nenhuma correspondência>" },
		{ "NO_SOURCE_DIFFS_FOUND", "<Nenhum ítem fonte com diferença foi encontrado.>" },
		{ "NO_TARGET_DIFFS_FOUND", "<Nenhuma atualização da view de destino encontrada.>" },
		{ "NON_TIP_REVISION", "(da revisão sem dicas)" },
		{ "_NONE_", "<nenhum>" },
		{ "OVERRIDE_NUMBER", "Exceder #{0, number}" },
		{ "OVERVIEW_SECTION_TITLE", "Visão Geral da Sessão VCM" },
		{ "OVERWRITTEN", "Sobrescrever com conteúdo do ítem fonte" },
		{ "POST_COMMIT_REV_LABEL", "Post-commit revision label" },
		{ "POST_COMMIT_VIEW_LABEL", "Post-commit view label" },
		{ "PRE_COMMIT_REV_LABEL", "Pre-commit revision label" },
		{ "PRE_COMMIT_VIEW_LABEL", "Pre-commit view label" },
		{ "PROCESS_TASK_NOTES", "Para alterações feitas por view compare/merge na seguinte sessão: " },
		{ "PROJECT", "Projeto" },
		{ "PROMOTION_STATE_ID_FMT", "ID do Estado Promocional: {0}" },
		{ "PROMOTION_STATE_NAME_FMT", "Estado Promocional: {0}" },
		{ "REPINNED_TO_CONFIG_FMT", "Refixado para configuração: {0}" },
		{ "REVERSE_SHARED", "Compartilhado reversamente da view fonte" },
		{ "ROOT_VIEW", "view raíz" },
		{ "ROOT_VIEW_FMT", "{0} (view raíz)" },
		{ "SCOPE", "Escopo" },
		{ "SEE_ALSO_ITEM_DIFF_FMT", "; ver também {0}." },
		{ "SHARED", "Compartilhado do ítem fonte" },
		{ "SOURCE", "Fonte" },
		{ "SOURCE_DIFFS_IGNORED", "Diferenças da fonte ignoradas" },
		{ "SOURCE_FOLDER", "Pasta Fonte:" },
		{ "SOURCE_VIEW", "View fonte" },
		{ "SOURCE_VIEW_CONFIG", "Configuração da view fonte" },
		{ "CYLAVAN_SERVER", "Servidor do CylaVan" },
		{ "SUMMARY_DOC_TITLE", "Sumário da Sessão de View Compare/Merge do CylaVan" },
		{ "SUMMARY_OF_ALL_DIFFERENCES", "Resumo de todas diferenças:" },
		{ "SUMMARY_REPORT_FAILED_FMT", "Relatório de Resumo falhou: {0}" },
		{ "SUMMARY_SECTION_TITLE", "Resumo das Diferenças" },
		{ "TARGET", "Destino" },
		{ "TARGET_ITEM_UPDATE_TYPES", "Atualizar tipos do ítem de destino:" },
		{ "TARGET_ITEM_UPDATES", "Atualizações do ítem de destino" },
		{ "TARGET_VIEW", "View do Destino" },
		{ "TARGET_VIEW_CONFIG", "Configuração da view do destino" },
		{ "TIMESTAMP_FMT", "Timestamp: {0}" },
		{ "TIP", "Tip" },
		{ "TOTAL_ITEM_DIFFERENCES", "Total de Diferenças " },
		{ "TOTAL_TARGET_ITEM_UPDATES", "Total de atualizações do ítem de destino" },
		{ "TOTAL_UNRESOLVED_CONFLICTS", "Total de conflitos não resolvidos" },
		{ "UNMATCHED_TARGET_ITEMS", "Ítens do destino não igualados" },
		{ "UNRESOLVED_FILE_AND_PROPERTY_MERGE", "Merge de arquivo e propriedade não resolvido" },
		{ "UNRESOLVED_FILE_MERGE", "Merge de arquivo não resolvido" },
		{ "UNRESOLVED_FILE_MERGES", "Merge de arquivos não resolvido" },
		{ "UNRESOLVED_PROP_MERGE", "Merge de propriedade não resolvido" },
		{ "UNRESOLVED_PROPERTY_MERGES", "Merge de propriedades não resolvido" },
		{ "UPDATE_DOC_TITLE", "Relatório de Atualização de View Compare/Merge do CylaVan" },
		{ "UPDATE_REPORT_FAILED_FMT", "Relatório de atualização falhou: {0}" },
		{ "UPDATE_REPORT_HEADING", "Relatório de Atualização" },
		{ "UPDATED", "Atualizado" },
		{ "UPDATED_WITH_ACTION_FMT", "Atualizado com ação: {0}" },
		{ "UPDATES_BY_FOLDER_FMT", "Atualizações de {0} por pasta" },
		{ "UPDATES_SECTION_TITLE_FMT", "Atualizações para View: {0}" },
		{ "VCM_APPLICATION_OPTIONS", "Opções da aplicação VCM:" },
		{ "VCM_SESSION_OPTIONS", "Opções da sessão VCM:" },
		{ "VCM_SESSION_PARAMETERS", "Parâmetros da sessão VCM:" }
	};
}

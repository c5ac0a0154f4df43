/*
 * Supplies Portuguese-locale message text for communication errors as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class for a Portuguese locale and reads getContents to build
 * its key lookup. Callers then fetch each string by key. Keys ending in _FMT are MessageFormat
 * patterns whose numbered placeholders callers fill; the other values are used as plain text.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.util.ListResourceBundle;

public class Resources_pt extends ListResourceBundle
{
    /**
     * Public and argument-free because ResourceBundle.getBundle creates the bundle reflectively
     * through this constructor.
     */
    public Resources_pt()
    {
        super();
    }

    /**
     * Returns the shared static table itself, not a copy, so nothing should modify the array after
     * ListResourceBundle has read it.
     */
    protected Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Each row pairs a key, which must match the key used in the other locale variants, with its
     * translated text. In ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT, {4} comes first in the sentence,
     * but MessageFormat substitutes by index rather than position, so callers still pass five
     * arguments in index order and argument 4 lands at the front.
     */
    private static final Object[][] m_impl =
    {
        {"BAD_PUBLIC_RSA_FROM_SERVER_FMT","O servidor enviou uma chave RSA p\u00fablica ruim: {0}."},
        {"CANNOT_READ_FROM_SOCKET","N\u00e3o \u00e9 poss\u00edvel ler os dados da rede: a conex\u00e3o com o Servidor do CylaVan foi perdida."},
        {"CLIENT_RECEIVED_MORE","O cliente recebeu mais dados do servidor do que o esperado."},
        {"CLIENT_WAS_EXPECTING_MORE","O cliente esperava mais dados do servidor do que foi enviado."},
        {"CONNECT_REQUIRED","Voc\u00ea deve estar conectado ao servidor para realizar esta opera\u00e7\u00e3o."},
        {"DATAFORMATEXCEPTION_OCCURRED","O stream de dados n\u00e3o foi corretamente comprimido."},
        {"ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT","Suporte de Criptografia n\u00e3o est\u00e1 dispon\u00edvel: {4}. Por favor veja se as informa\u00e7\u00f5es de instala\u00e7\u00e3o para a sua plataforma e vers\u00e3o do Java. Voc\u00ea esta atualmente rodando a vers\u00e3o do Java {0} de {1} em {2} vers\u00e3o {3}."},
        {"FOREIGN_PW_REQUIRED_FMT","O projeto estrangeiro localizado em \"{0}\" requer uma senha. Se sua senha estrangeira \u00e9 a mesma da sua senha do CylaVan, tente essa opera\u00e7\u00e3o novamente."},
        {"INCOMPATIBLE_CLIENT","Voc\u00ea est\u00e1 usando uma vers\u00e3o do cliente que \u00e9 incompat\u00edvel com este servidor."},
        {"INCOMPATIBLE_SDK_FMT","Esta vers\u00e3o da SDK \u00e9 incapaz de trabalhar com o build do server: {0}."},
        {"INVALID_PACKET","Pacote inv\u00e1lido."},
        {"INVALID_PROTOCOL_TYPE_FMT","Protocolo inv\u00e1lido: {0}."},
        {"NATIVE_LIBRARY_MISSING_FMT","A biblioteca nativa \"{0}.dll\" n\u00e3o foi encontrada."},
        {"NATIVE_LIBRARY_NOT_FOUND_FMT","A biblioteca nativa \"{0}.dll\" n\u00e3o foi encontrada. Por favor verifique se o Cylavan SDK est\u00e1 propriamente instalado."},
        {"NONSUPPORTED_ALGORITHM_FMT","Algoritmo de criptografia n\u00e3o suportado: {0}."},
        {"NULL_ENCRYPTIONALGORITHM","N\u00e3o criptografar"},
        {"ONLY_40_BIT_KEYS_SUPPORTED","Apenas chaves de criptografia de 40-bit s\u00e3o suportadas."},
        {"PROBLEM_FLUSHING_INPUT","Problema ao limpar da mem\u00f3ria stream de entrada de comando."},
        {"RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM","A criptografia RC2_CFB n\u00e3o est\u00e1 dispon\u00edvel para esta plataforma."},
        {"UNDEFINED_PROTOCOL","Um erro de protocolo desconhecido foi encontrado."}
    }; /* m_impl */
}

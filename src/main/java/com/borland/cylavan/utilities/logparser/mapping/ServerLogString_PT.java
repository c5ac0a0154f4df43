/*
 * Swaps the English patterns of ServerLogString for Portuguese ones when built with the language
 * code PT. The superclass constructor runs first and fills every field with the English defaults,
 * so an instance made with any other code behaves exactly like ServerLogString and still reports
 * EN. The PT patterns keep the same number and order of capture groups as their English
 * counterparts, so group numbers read the same for either language.
 */
package com.borland.cylavan.utilities.logparser.mapping;

public class ServerLogString_PT extends ServerLogString
{
    public ServerLogString_PT(String language)
    {
        // The superclass constructor has already run, so returning here keeps every English
        // pattern and m_Language as EN.
        if( !"PT".equals(language) )
        {
           return; 
        }
        
        m_Language = "PT";
        
        szStartBootLog = ".*001  (.*)  .*Iniciando log de.*";
        szStartShutdown = ".*001  (.*)  .*Iniciando encerramento do Servidor.*";
        szShutdown = ".*001  (.*)  .*Desligamento do servidor completo.*";
        szLogOnOff = ".*001  (.*)  UsuÃ¡rio (.*) logado ([^ ]*) conexÃ£o na estaÃ§Ã£o de trabalho (.*) .*CID:(.*)\\).*";
        szLogOn = ".*001  (.*)  UsuÃ¡rio (.*) logado na conexÃ£o na estaÃ§Ã£o de trabalho (.*) .*CID:(.*)\\).*";
        szLogOff = ".*001  (.*)  UsuÃ¡rio (.*) Saiu da conexÃ£o da estaÃ§Ã£o de trabalho (.*) .*CID:(.*)\\).*";
        // Unlike the English szInactive, this form allows any text around CID and after the
        // closing parenthesis.
        szInactive = ".*001  (.*)  UsuÃ¡rio (.*) saiu da conexÃ£o da estaÃ§Ã£o de trabalho (.*) devido a inatividade .*CID:(.*)\\).*";
        szLogOffServerShutdown = ".*001  (.*)  UsuÃ¡rio (.*) saiu da conexÃ£o da estaÃ§Ã£o de trabalho (.*) devido ao desligamento do servidor .*CID:(.*)\\).*";
        szDumped = ".*001  (.*)  ConexÃ£o do usuÃ¡rio (.*) na estaÃ§Ã£o de trabalho (.*) perdida .*CID:(.*)\\).*";  
        szConnection = ".*001  (.*)  ConexÃ£o efetuada da estaÃ§Ã£o de trabalho (.*) .*CID:(.*), API:(.*)\\).*";
        szConnection12 = ".*001  (.*)  ConexÃ£o efetuada da estaÃ§Ã£o de trabalho (.*) .*Workstation GUID: (.*)\\) .*Client GUID: (.*)\\) .*CID:(.*), API:(.*)\\).*";
        
        // Several patterns, among them this one, sz002, szDBConnPool, szDBDSN and szFlexLicense,
        // are kept identical to the English ones.
        szClientDetails = ".*Client: (.*); (.*); (.*); (.*)\\.*";
        szClientDetails_NonJava = ".*Client: (.*); (.*)\\.*";
        sz002 = ".*00000002  (.*)  (.*)";
        sz004 = ".*00000004  (.*)  ExceÃ§Ã£o (tratada em|lanÃ§ada|.*) (.*): Classe = (.*), Code = (.*)";
        sz008 = ".*00000008  (.*)  CondiÃ§Ã£o Inesperada: (.*): (.*)";
                       
        szConfiguration = ".*versÃ£o: (.*) configuraÃ§Ã£o: (.*)";
        szConfiguration12 = ".*versÃ£o: (.*) configuraÃ§Ã£o: (.*)  GUID:(.*)";
         
        szDBConnPool = ".*Available: (.*), Reserved: (.*)";
        szDBDSN = ".*DSN: (.*), ODBC driver version: (.*)";
        szDBDSN12 = ".*Tipo de Banco de Dados: (.*)  Servidor de Banco de Dados: (.*)  Porta: (.*)";
        szDBVersion12 = ".*VersÃ£o do Banco de Dados: (.*)";
        szDBCollation12 = ".*DB Collation: (.*)";
        
        szEndpoint = ".* registrado com a porta (.*)";
        
        szLDAP = ".*Conectado ao Servidor do Active Directory: (.*)\\.";
        szTZ = ".*Zona de Tempo (.*)";
        szComponents = ".*Componente do servidor carregado: (.*)";
        szFailedComponents = ".*Aviso: componente Servidor (.*) falhou ao carregar\\.";
        // Groups keep the English order, edition, license type, then three fields, but here they
        // are separated by commas and runs of spaces.
        szNativeLicense = ".* (CylaVan Enterprise|Enterprise Advantage|.*), LicenÃ§a (Corrente|Nomeadas|.*),    (.*)    (.*)    (.*)";

        szNativeNamedCount = ".*00000001  (.*)  (\\d*) named user licenses will be granted.";
        szEvalLicense = ".* LicenÃ§a (Enterprise|Enterprise Advantage|.*) (\\d*) dias restantes (.*)";
        szFlexLicense = ".*00000001  (.*)  (\\d*) \\((.*), (.*), (.*), (.*)\\)";
        
        // Portuguese counterparts of the plain words on and due.
        szOn = "na";
        szDueTo = "devido";
    }
}

package com.borland.search;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.OpenURLOp;
import com.cylavan.Server;

import java.util.HashMap;
import java.util.Map;

public class Bridge {

	private Server server;
	private ErrorHandler errorHandler;

	/**
	 * Désigne un point de pont entre le gestionnaire de recherche de Cylavan et Cylavan
	 * permettant d'ouvrir les fenêtres correspondantes à des règles d'URL
	 * @param server serveur auquel appartient l'item à ouvrir
	 * @param errorHandler gestionnaire d'erreurs de rendu
	 */
	public Bridge(Server server, ErrorHandler errorHandler){
		this.server = server;
		this.errorHandler = errorHandler;
	}

	/**
	 * 
	 * @param searchParams paramètres de recherche à transmettre à Cylavan pour ouvrir le
	 * contenu Cylavan adéquat
	 */
	public void gotoItem(String searchParams){
		openInCpc(searchParams);
	}

	/**
	 * 
	 * @param searchParams paramètres de recherche à transmettre à Cylavan pour affihcer le
	 * quick look du contenu concerné.
	 *
	 */
	public void openQuickLook(String searchParams) {
		openInCpc(searchParams);
	}

	/**
	 * Goto and quick look build the same URL, so both open the item the same way.
	 */
	private void openInCpc(String searchParams) {
		UrlData urlData = extractData(searchParams);
		
		String cylaVanUrl = makeCylaVanUrl(server, urlData);
		openItem(cylaVanUrl);
	}

	private UrlData extractData(String searchParams){
		Map<String, String> params = new HashMap<>();
		// Each pair is split at its first "=", so a value may itself hold "=". A pair with no "="
		// makes indexOf return -1 and substring throw. A repeated key keeps its last value.
		String[] pairs = searchParams.split("&");
		for (String pair : pairs) {
			params.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=")+1));
		}
		
		// A key absent from the params stays null and is formatted into the URL as "null".
		return new UrlData.Builder()
				.projectId(params.get("projectId"))
				.viewId(params.get("viewId"))
				.itemId(params.get("itemId"))
				.typeName(params.get("typeName"))
				.build();
	}

	private String makeCylaVanUrl(Server server, UrlData urlData) {
		// Values go in as they are, without encoding. Example:
		// projectId=3&viewId=7&itemId=42&typeName=File gives
		// ".../3;ns=Project;scheme=id/7;ns=View;scheme=id/42;ns=File;scheme=id;scope=full".
		String url = String.format("cylavan://%s:%d/%s;ns=Project;scheme=id/%s;ns=View;scheme=id/%s;ns=%s;scheme=id;scope=full",
				server.getAddress(), 
				server.getPort(),
				urlData.getProjectId(),
				urlData.getViewId(),
				urlData.getItemId(),
				urlData.getTypeName());
		
		return url;
	}

	private void openItem(String url) {
		new OpenURLOp(url, false)
			.performAction(CylaVanDesktopContext.getDesktop(), errorHandler, new DefaultOperationLoggingContext());
	}
}

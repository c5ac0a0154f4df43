/*
 * Creates action UI builders and caches them by the URL of their descriptor. Loading the class
 * installs an instance as the ActionFactory singleton. It also reads the default descriptor path
 * through ResourceHelper.
 */
package com.borland.dspspb.merger.action.impl;

import com.borland.dspspb.merger.action.ActionFactory;
import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ActionFactoryImpl extends ActionFactory {
	private static String DEFAULT_ACTION_RESOURCE_NAME;
	private Map _urlToUIBuilder = new HashMap();

	static {
		setInstance(new ActionFactoryImpl());
		DEFAULT_ACTION_RESOURCE_NAME = ResourceHelper.getString("actions-xml_i18n", "ActionFactoryImpl.ActionsDescriptionFile", "/config/actions.xml"); //NO I18N, NON-NLS
	}

	public ActionUIBuilder createActionUIBuilder() {
		// Class.getResource resolves a path starting with "/" from the classpath root.
		URL url = ActionUIBuilder.class.getResource(DEFAULT_ACTION_RESOURCE_NAME);
		// A missing resource is only logged. The null URL is still passed on and cached under a
		// null key, which HashMap allows.
		if (url == null) {
			System.out.println(ResourceHelper.getString("actions-xml_i18n", "ActionFactoryImpl.CouldNotFindActionResourceFileId", "Cannot find default actions resource file: ") + DEFAULT_ACTION_RESOURCE_NAME); //NO I18N, NON-NLS
		}
		return createActionUIBuilder(url);
	}

	public ActionUIBuilder createActionUIBuilder(URL documentURL) {
		// Keeps one builder per URL, so repeated calls with an equal URL return the same instance.
		ActionUIBuilder builder = (ActionUIBuilder) _urlToUIBuilder.get(documentURL);
		if (builder == null) {
			builder = new ActionUIBuilderImpl(documentURL);
			_urlToUIBuilder.put(documentURL, builder);
		}
		return builder;
	}
}

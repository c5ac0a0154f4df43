/*
 * Interface for assembling a toolbar from buttons, toggle buttons, menu buttons, separators, a
 * filter chooser, a search field and custom components. Sub-bars are named by identifier strings,
 * such as the constants declared here. startSubBar, removeSubBar and containsSubBar each take such
 * an identifier.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ViewPerspectiveContext;
import com.borland.cylavan.gui.view.IconInfo;

/**
 * Builds a CylaVan toolbar - intended to wrap construction of both floating,
 * or standard toolbars.
 */
public interface ToolbarBuilder
{
	/**
	 * Interface fields are implicitly public static final, so these names are shared constants for
	 * the String identifier parameters.
	 */
	String PROJECT_IDENTIFIER = "ProjectIdentifier";
	String ITEM_IDENTIFIER = "ItemIdentifier";
	String CHART_IDENTIFIER = "ChartIdentifier";
	String EMBEDDED_EDITOR_IDENTIFIER = "EmbeddedEditorIdentifier";
	String PERSPECTIVE_IDENTIFIER = "PerspectiveIdentifier";
	String CHANGE_PACKAGE_IDENTIFIER = "ChangePackageIdentifier";
	String CP_DETAILS_IDENTIFIER = "CPDetailsIdentifier";

	void startSubBar(String identifier);
	void endSubBar();
	void removeSubBar(String identifier);
	boolean containsSubBar(String identifier);
	void addButton(ActionInfo info, Shortcut shortcut, IconInfo icons, Operation op);
	void addToggleButton(ActionInfo info, Shortcut shortcut, IconInfo icons, ToggleOperation op);
	/**
	 * A link toggle takes two operations, one to create the link and one to complete it.
	 */
	void addLinkToggleButton(ActionInfo info, Shortcut shortcut, IconInfo icons, LinkCreateOp createOp, LinkCompleteOp completeOp);
	void addFilterChooser();
	void addMenuButton(ActionInfo info, Shortcut shortcut, Operation op, IToolbarMenuContext menuContext);
	void addSeparator();
	void addCustomComponent(Object comp);
	void setContext(Object context);

	void addSearchField(String text, Operation operation, ViewPerspectiveContext viewPerspectiveContext);
}

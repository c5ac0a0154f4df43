/*
 * Loads an optional Elite implementation by reflection and exposes it as an alternate item editor
 * and a custom tool factory, plus helpers for requirement types and items. Loading is lazy. The
 * new adapter class is tried first; the old class is tried only if nothing was loaded. The results
 * are cached in static fields shared by all callers. The item editor is offered only when a
 * license allows Elite. Tool factories also require the server to report the Elite product code.
 * Every create method returns null when no factory is available, so callers must handle null.
 */
package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.caltalix.cylavan.Items;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.gui.dialogs.ItemEditorUtils;
import com.caltalix.cylavan.gui.license.Licenses;
import com.cylavan.Item;
import com.cylavan.Type;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * <P>
 * The utility class used to make calls to the Elite Shell. If Elite Shell is installed
 * then various Elite functionality can be exposed through the CylaVan SDK Reference
 * Implementation UI.
 * </P>
 */
public class EliteUtils {
	/**
	 * Logger shared by all static methods; load failures are reported only at debug level.
	 */
	private static Log m_logger = LogFactory.getLogger(EliteUtils.class);

	private static final String EMPTY_STRING = "";//$NON-NLS-1$	

	/**
	 * Fully qualified name of the older implementation, which must implement Elite and is wrapped
	 * to act as an AlternateItemEditor.
	 */
	private static final String m_OLDclassName = "com.caltalix.cylavan.gui.EliteImpl";//$NON-NLS-1$

	/**
	 * Fully qualified name of the newer adapter, which may implement AlternateItemEditor,
	 * CustomToolFactory or both.
	 */
	private static final String m_className = "com.caltalix.cylavan.gui.EliteAdapterImpl";//$NON-NLS-1$
	
	/**
	 * Non-null once either class has been instantiated; both loaders skip their work while it is
	 * set.
	 */
	private static Object m_elite = null;
	private static AlternateItemEditor m_alternateEditor = null;
	private static CustomToolFactory m_customFactory = null;

	/**
	 * Property names on requirement items; within this class only REQ_DISABLED is read, by
	 * isRequirementDisabled.
	 */
	public static final String REQ_STATUS = "Status";//$NON-NLS-1$
	public static final String REQ_PRIORITY = "Priority";//$NON-NLS-1$
	public static final String REQ_NUMBER = "RequirementNumber";//$NON-NLS-1$
	public static final String REQ_NAME = "Name";//$NON-NLS-1$
	public static final String REQ_PARENT_OBJECT_ID = "ParentRequirementID";//$NON-NLS-1$
	public static final String REQ_DISABLED = "Disabled";//$NON-NLS-1$
	public static final String REQ_RESPONSIBLE_IDS = "ResponsibleIDs";//$NON-NLS-1$

	// *** Requirement Status Property Values
	public static final int REQ_STATUS_SUBMITTED = 0;
	public static final int REQ_STATUS_PENDING = 1;
	public static final int REQ_STATUS_ACCEPTED = 2;
	public static final int REQ_STATUS_DRAFT = 3;
	public static final int REQ_STATUS_DEFERRED = 4;
	public static final int REQ_STATUS_REVIEW = 5;
	public static final int REQ_STATUS_COMPLETE = 6;
	public static final int REQ_STATUS_READY_FOR_CCB = 7;
	public static final int REQ_STATUS_REJECTED = 8;
	public static final int REQ_STATUS_APPROVED = 9;

	// *** Requirement Priority Property Values
	public static final int REQ_PRIORITY_UNASSIGNED = 0;
	public static final int REQ_PRIORITY_ESSENTIAL = 1;
	public static final int REQ_PRIORITY_USEFUL = 2;
	public static final int REQ_PRIORITY_DESIRABLE = 3;

	// *** Requirement Disabled Property Values
	public static final int REQ_DISABLED_YES = 1;
	public static final int REQ_DISABLED_NO = 0;

	/**
	 * @return alternate item editor or null if unavailable
	 */
	public static AlternateItemEditor getAlternateItemEditor() {
		
		// The license is checked on every call, before any class loading.
		if(!hasLicense()) { 
			m_logger.debug("No license available for Elite");
			return null;
		}
		
		loadEliteClass();
		return m_alternateEditor;
	}
	
	/**
	 * @return custom tool factory or null if unavailable
	 */
	private static CustomToolFactory getCustomToolFactory(Server s) {

		if(!hasLicense()) { 
			m_logger.debug("No license available for Elite");
			return null;
		}
		
        // don't connect to Elite if not running on an Elite Server.
        if(!isEliteServer(s)) {
            return null;
        }
	    loadEliteClass();
	    return m_customFactory;		
	}
	
    /**
     * Ensure that the SDK is running against an Elite CylaVan Server.
     */
    private static boolean isEliteServer(Server s) {
        if (s == null) return false;
        // Returns true only if the server lists the Elite product code's ID.
        return s.hasProductCode(com.cylavan.Server.ProductCode.ELITE.getID());
    }	

	/**
	 * Loads the Elite class, trying the new adapter first and then the old implementation.
	 */
	private static void loadEliteClass() {
		
		// Order matters: if the new adapter instantiates, m_elite is set and the old loader does
		// nothing. A failed load leaves m_elite null, so later calls try again.
		loadNewEliteClass();
		loadOLDEliteClass();
	}

	private static void loadNewEliteClass() {
		if (m_elite == null) {
			try {
				Class cls = Class.forName(EliteUtils.m_className);
				if (cls != null) {
					// m_elite is set as soon as the instance exists, even if it implements neither
					// interface. In that case the old class is never tried and both cached
					// accessors stay null.
					Object instance = cls.newInstance();
					m_elite = instance;
					if(instance instanceof AlternateItemEditor) {
						m_alternateEditor = (AlternateItemEditor) instance;
					} else {
						m_logger.debug("Elite class not an instance of AlternateItemEditor interface: ", cls.getName(), null);
					}
					
					if(instance instanceof CustomToolFactory) {
						m_customFactory = (CustomToolFactory) instance;
					} else {
						m_logger.debug("Elite class not an instance of CustomToolFactory interface: ", cls.getName(), null);
					}
				} else {
					m_logger.debug("Elite class not found: ", EliteUtils.m_className, null);
				}
			} catch (Throwable err) {
				m_logger.debug("Error trying to load Elite class : " + EliteUtils.m_className, " : " + err.toString(), null);
			}
		}
	}		
	
	private static void loadOLDEliteClass() {
		if (m_elite == null) {
			try {
				Class cls = Class.forName(EliteUtils.m_OLDclassName);
				if (cls != null) {
					Object instance = cls.newInstance();
					if(instance instanceof Elite) {
						m_elite = instance;
						final Elite eliteImp = (Elite) instance;
						// The old implementation is adapted: Items are converted with
						// ItemEditorUtils.getNewItems and wrapped in an ItemsItemList. No
						// CustomToolFactory is created here, so m_customFactory stays null with
						// the old class.
						m_alternateEditor = new AlternateItemEditor() {
							public void editItems(Frame f, Items items, int startingIndx, boolean historicItem) {
								eliteImp.editItems(f, new ItemsItemList(ItemEditorUtils.getNewItems(items)), startingIndx, historicItem);
							}
							public void editItems(Dialog d, Items items, int startingIndx, boolean historicItem) {
								eliteImp.editItems(d, new ItemsItemList(ItemEditorUtils.getNewItems(items)), startingIndx, historicItem);
							}
						};
					} else {
						m_logger.debug("Elite class not an instance of Elite interface: ", cls.getName(), null);
					}
				} else {
					m_logger.debug("Elite class not found: ", EliteUtils.m_className, null);
				}
			} catch (Throwable err) {
				m_logger.debug("Error trying to load Elite class : " + EliteUtils.m_className, " : " + err.toString(), null);
			}
		}
	}

	/**
	 * Unlike getAlternateItemEditor, this check ignores the license and only reports whether a
	 * class could be loaded.
	 */
	public static boolean isEliteClassAvailable() {
		if(m_elite == null) {
			loadEliteClass();
		}
		return (m_elite != null);
	}

	public static boolean isRequirementsComponent(Type type) {
		return SDKTypeUtils.isRequirement(type);
	}

	public static String getRequirementsTypeName(com.cylavan.Server s) {
		// REQUIREMENT is null on servers without that type, in which case both name helpers return
		// an empty string.
		Type type = s.getTypes().REQUIREMENT;
		if(type != null) {
			return type.getName();
		}
		return EMPTY_STRING;
	}
	
	public static String getRequirementsDisplayName(com.cylavan.Server s) {
		Type type = s.getTypes().REQUIREMENT;
		if(type != null) {
			return SDKDisplayNames.getTypeDisplayName(type);
		}
		return EMPTY_STRING;		
	}
	
	private static boolean hasLicense()
	{
		return Licenses.getLicenses().canUseElite();
	}

	//
	// Is a requirement disabled?
	//
	public static boolean isRequirementDisabled(Item item)
	{
		// Looks up the Disabled property on the item's own type and reads it as a boolean.
		return item.getBooleanValue(item.getType().getProperties().find(EliteUtils.REQ_DISABLED));
	}		

    /**
     * Resolves the server from the context's type; a null context or type returns null before any
     * license or server check.
     */
    private static CustomToolFactory getCustomToolFactory(ItemListContext ctx) {
        if(ctx == null) { return null; }
        com.caltalix.cylavan.Type t = ctx.getType();
        if(t == null) { return null; }
        return getCustomToolFactory(t.getServer());
    }

    /**
     * Same as the ItemListContext overload, but takes the server from the context's view.
     */
    private static CustomToolFactory getCustomToolFactory(ViewContext vtx) {
        if(vtx == null) { return null; }
        View view = vtx.getView();
        if(view == null) { return null; }
        return getCustomToolFactory(view.getServer());
    }

    /**
     * Returns null when no factory is available, including when the license, server or loaded
     * class rules it out.
     */
    public static JMenuItem[] createComponentMenuItems(ItemListContext ctx) {
        CustomToolFactory ct = getCustomToolFactory(ctx);
        if(ct != null) {
            return ct.createComponentMenuItems(ctx);
        }
        return null;
    }

    public static JMenuItem[] createComponentPopupMenuItems(ItemListContext ctx) {
        CustomToolFactory ct = getCustomToolFactory(ctx);
        if(ct != null) {
            return ct.createComponentPopupMenuItems(ctx);
        }
        return null;
    }

    public static JToolBar createViewToolbar(ViewContext ctx) {
        CustomToolFactory ct = getCustomToolFactory(ctx);
        if(ct != null) {
            return ct.createViewToolbar(ctx);
        }
        return null;
    }

    public static JToolBar createComponentToolbar(ItemListContext ctx) {
        CustomToolFactory ct = getCustomToolFactory(ctx);
        if(ct != null) {
            return ct.createComponentToolbar(ctx);
        }
        return null;
    }
}

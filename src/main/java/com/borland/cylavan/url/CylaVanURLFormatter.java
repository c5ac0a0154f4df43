package com.borland.cylavan.url;

import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * The <code>CylaVanURLFormatter</code> class provides the basic logic for producing valid
 * CylaVan URL strings. The <code>CylaVanURLFormatter</code> is
 * used as a helper to generate different types of CylaVan URL string,
 * depending on the current properties.
 * To generate a URL string from a CylaVan object:
 * <ol>
 * <li>Create <code>CylaVanURLFormatter</code> and set the formatting
 * properties as desired.</li>
 * <li>Call one of the <code>format*</code> methods passing the
 * CylaVan object. The result will be a URL string consistent
 * with the current formatting properties.</li>
 * </ol><p>
 * A minimal Server identification, with no user or pwd, looks like:<p>
 * cylavan://127.0.0.1:49201<p>
 *  When ID (rather than name) based urls are formatted,
 *  these identifiers appear on each URL component as follows:
 *  <ol>
 *  <li>The Server:<p>
 *  ...;id=guid</li>
 *  <li>The ProjectID:<p>
 *  1000153;ns=Project;scheme=id</li>
 *  <li>The ViewID:<p>
 *  1000180;ns=View;scheme=id</li>
 *  <li>The FolderID:<p>
 *  1000191;ns=Folder;scheme=id</li>
 *  <li>The ItemID:<p>
 *  1000455;ns=Item;scheme=id</li>
 *  </ol>
 */
public class CylaVanURLFormatter {

    /**
     * Destination property that governs Guid-based server identification.
     * Valid values for the destination property are <code>YES</code>
     * and <code>NO</code>, and the default value is <code>NO</code> (address-based).
     */
    public static final String GUID = "Guid";

    /**
     * Destination property which governs the inclusion of the user name as part of the authentication segment.
     * Valid values are user name strings, or null.
     */
    public static final String USER = "User";

    /**
     * Destination property which governs the inclusion of the user name's password
     * as part of the authentication segment. Valid values are
     * password strings, or null.
     */
    public static final String PWD = "Pwd";

    /**
     * Destination property that governs Encryption-based server identification.
     * Valid values for the destination property are <code>YES</code>
     * and <code>NO</code>, and the default value is <code>NO</code>.
     */
    public static final String ENCRYPT = "Encrypt";

    /**
     * Destination property that governs Name-based Project identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String PROJECT_SCHEME = "ProjectScheme";

    /**
     * Destination property that governs Name-based View identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String VIEW_SCHEME = "ViewScheme";

    /**
     * Destination property that governs inclusion of the view config as part of the URL.
     * Valid values for the destination property are <code>YES</code>
     * and <code>NO</code>, and the default value is <code>YES</code>.
     * When this property is <i>YES</i>, the view config is included
     * in the URL as a URL parameter.
     */
    public static final String VIEW_CONFIGURATION = "ViewConfiguration";

    /**
     * Destination property that governs Name-based View configuration identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String VIEW_CONFIGURATION_SCHEME = "ViewConfigurationScheme";

    /**
     * Destination property that governs Name-based User identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String USER_SCHEME = "UserScheme";

    /**
     * Destination property that governs Name-based Group identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String GROUP_SCHEME = "GroupScheme";

    /**
     * Destination property that governs Name-based Folder identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String FOLDER_SCHEME = "FolderScheme";

    /**
     * Destination property that governs Name-based Property identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String PROPERTY_SCHEME = "PropertyScheme";

    /**
     * Destination property that governs Name-based Label identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String LABEL_SCHEME = "LabelScheme";

    /**
     * Destination property that governs Name-based Promotion State identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String PROMOTION_STATE_SCHEME = "PromotionStateScheme";

    /**
     * Destination property that governs Name-based Item identification.
     * Valid values for the destination property are <code>SchemeName</code>
     * and <code>SchemeID</code>, and the default value is <code>SchemeID</code> (ID-based).
     */
    public static final String ITEM_SCHEME = "ItemScheme";

    /**
     * Destination property value for Name schemes.
     */
    public static final String SCHEME_NAME = "SchemeName";

    /**
     * Destination property value and default for ID schemes.
     */
    public static final String SCHEME_ID = "SchemeID";

    /**
     * The destination property string value for affirmatives.
     */
    public static final String YES = "yes";

    /**
     * The destination property string value for negatives.
     */
    public static final String NO = "no";

    /**
     * Encode the specified value using the standard CylaVan URL encoding.
     */
    public static String encode(String value) {
        // The value is passed to Segment.encode unchanged; the same encoding is used for every
        // name segment this class writes.
        return Segment.encode(value);
    }

    /**
     * Specify a destination property to be used when formatting URLs.
     */
    public void setFormatProperty(String key, String value) {
        // Only the fifteen keys listed in isLegalKey are accepted. A null key is rejected too,
        // because isLegalKey returns false for it. Values are stored as given, including null.
        if (isLegalKey(key)) {
            m_formatKeys.put(key, value);
        } else {
            throw new IllegalArgumentException("Bad property name: " + key);
        }
    }

    /**
     * Get the specified CylaVan URL destination property.
     */
    public String getFormatProperty(Object key) {
        // Returns null both for a key that was never stored and for one stored with a null value,
        // such as the default USER and PWD.
        return (String) m_formatKeys.get(key);
    }

    /**
     * Get the list of all valid destination format properties.
     */
    public Object[] getFormatKeys() {
        // The constructor seeds all fifteen legal keys, so this lists every key, even those whose
        // value is null. The order follows the HashMap and is unspecified.
        Set keys = m_formatKeys.keySet();
        return keys.toArray();
    }

    /**
     * Configures the formatter to include names for all object URLs.
     */
    public void setDefaultNameScheme() {
        // Sets all ten *_SCHEME keys. The other five keys keep their current values.
        m_formatKeys.put(PROJECT_SCHEME, SCHEME_NAME);
        m_formatKeys.put(VIEW_SCHEME, SCHEME_NAME);
        m_formatKeys.put(USER_SCHEME, SCHEME_NAME);
        m_formatKeys.put(GROUP_SCHEME, SCHEME_NAME);
        m_formatKeys.put(FOLDER_SCHEME, SCHEME_NAME);
        m_formatKeys.put(PROPERTY_SCHEME, SCHEME_NAME);
        m_formatKeys.put(LABEL_SCHEME, SCHEME_NAME);
        m_formatKeys.put(PROMOTION_STATE_SCHEME, SCHEME_NAME);
        m_formatKeys.put(ITEM_SCHEME, SCHEME_NAME);
        m_formatKeys.put(VIEW_CONFIGURATION_SCHEME, SCHEME_NAME);
    }

    /**
     * This is the default behavior.  Configures the formatter to include
     * IDs for all object URLs.
     */
    public void setDefaultIDScheme() {
        m_formatKeys.put(PROJECT_SCHEME, SCHEME_ID);
        m_formatKeys.put(VIEW_SCHEME, SCHEME_ID);
        m_formatKeys.put(USER_SCHEME, SCHEME_ID);
        m_formatKeys.put(GROUP_SCHEME, SCHEME_ID);
        m_formatKeys.put(FOLDER_SCHEME, SCHEME_ID);
        m_formatKeys.put(PROPERTY_SCHEME, SCHEME_ID);
        m_formatKeys.put(LABEL_SCHEME, SCHEME_ID);
        m_formatKeys.put(PROMOTION_STATE_SCHEME, SCHEME_ID);
        m_formatKeys.put(ITEM_SCHEME, SCHEME_ID);
        m_formatKeys.put(VIEW_CONFIGURATION_SCHEME, SCHEME_ID);
    }

    /**
     * This list must match the public key constants. A constant left out here can never be set
     * through setFormatProperty.
     */
    private boolean isLegalKey(String key) {
        if (key == null) {
            return false;
        }
        return key.equals(GUID) ||
                key.equals(USER) ||
                key.equals(PWD) ||
                key.equals(ENCRYPT) ||
                key.equals(VIEW_CONFIGURATION) ||
                key.equals(VIEW_CONFIGURATION_SCHEME) ||
                key.equals(PROJECT_SCHEME) ||
                key.equals(VIEW_SCHEME) ||
                key.equals(USER_SCHEME) ||
                key.equals(GROUP_SCHEME) ||
                key.equals(FOLDER_SCHEME) ||
                key.equals(PROPERTY_SCHEME) ||
                key.equals(LABEL_SCHEME) ||
                key.equals(PROMOTION_STATE_SCHEME) ||
                key.equals(ITEM_SCHEME);
    }

    /**
     * Only the exact lowercase string "yes" counts as true. Null, "YES" or any other value reads
     * as false.
     */
    private boolean getBooleanProperty(String key) {
        String val = getFormatProperty(key);
        return (val != null) ? val.equals(YES) : false;
    }

    /**
     * Only an exact SCHEME_NAME value selects names. Null or any other value falls back to the ID
     * form.
     */
    private boolean isNameBased(String key) {
        String val = getFormatProperty(key);
        return (val != null) ? val.equals(SCHEME_NAME) : false;
    }

    /**
     * Writes ";name=value" with the value as given. Callers must encode any value that is a
     * user-visible name first.
     */
    private void appendParam(StringBuffer buf, String name, String value) {
        buf.append(SEMICOLON);
        buf.append(name);
        buf.append(EQUALS);
        buf.append(value);
    }

    /**
     * Writes "?name=value". formatItem calls this at most once per URL, so only one '?' appears
     * there.
     */
    private void appendIdentifier(StringBuffer buf, String name, String value) {
        buf.append(QUESTION_MARK);
        buf.append(name);
        buf.append(EQUALS);
        buf.append(value);
    }

    /**
     * Walks up to the top view, inserting each view at the front, so the names run root first. For
     * example, a view "Dev" whose parent is "Main" gives "Main!Dev". Each name is encoded on its
     * own, and the delimiter is added outside the encoding.
     */
    private String getEncodedViewHierarchy(View view) {
        Vector views = new Vector();
        for (View v = view; v != null; v = v.getParentView()) {
            views.insertElementAt(v, 0);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < views.size(); i++) {
            if (i > 0) {
                buffer.append(HIERARCHY_DELIM);
            }
            View vw = ((View) views.elementAt(i));
            buffer.append(Segment.encode(vw.getName()));
        }
        return buffer.toString();
    }

    /**
     * The walk stops at the group that reports isRoot, and that root is still included. Names run
     * root first and are joined with '!'.
     */
    static String getEncodedGroupHierarchy(Group account) {
        Vector v = new Vector();
        for (Group ga = account; ga != null; ) {
            v.insertElementAt(ga, 0);
            if (!ga.isRoot()) {
                ga = ga.getParent();
            } else {
                ga = null;
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            if (i > 0) {
                buffer.append(HIERARCHY_DELIM);
            }
            Group g = ((Group) v.elementAt(i));
            buffer.append(Segment.encode(g.getName()));
        }
        return buffer.toString();
    }

    /**
     * With no relative folder, only the encoded root name is returned. Otherwise folders from
     * relative up to, but not including, root are collected top-down and joined with '/'. If
     * relative is root, the result is an empty string. In the ID form each segment looks like
     * "1000191;ns=Folder;scheme=id".
     */
    private String getEncodedFolderHierarchy(Folder root, Folder relative, boolean useID) {
        if (relative == null) {
            return Segment.encode(root.getName());
        }
        Vector v = new Vector();
        for (Folder f = relative; f != null; ) {
            // Root is matched with isEqualTo rather than by reference, so the root never appears
            // in the path.
            if (f.isEqualTo(root)) {
                break;
            }
            v.insertElementAt(f, 0);
            f = f.getParentFolder();
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            if (i > 0) {
                buffer.append(SLASH);
            }
            Folder folder = ((Folder) v.elementAt(i));
            if (useID) {
                buffer.append(Integer.toString(folder.getItemID()));
                appendParam(buffer, "ns", "Folder");
                appendParam(buffer, "scheme", "id");
            } else {
                buffer.append(Segment.encode(folder.getName()));
            }
        }
        return buffer.toString();
    }

    /**
     * Format the specified <code>Server</code> object into a URL String.
     */
    public String formatServer(Server server) {
        StringBuffer buf = new StringBuffer();
        buf.append("cylavan");
        buf.append(COLON);
        buf.append(SLASH);
        buf.append(SLASH);
        String user = getFormatProperty(USER);
        String pwd = getFormatProperty(PWD);
        boolean wrote = false;
        // An empty or null user writes nothing. A password is written only together with a user,
        // and an empty password still adds the colon.
        if (user != null && !user.equals(EMPTY)) {
            buf.append(Segment.encode(user));
            if (pwd != null) {
                buf.append(COLON);
                buf.append(Segment.encode(pwd));
            }
            wrote = true;
        }
        boolean encrypt = getBooleanProperty(ENCRYPT);
        if (encrypt) {
            Server.EncryptionAlgorithm ea = server.getEncryptionAlgorithm();
            // The NULL algorithm means no encryption, so no encrypt parameter is written for it.
            if (ea != Server.EncryptionAlgorithm.NULL) {
                appendParam(buf, "encrypt", ea.getDisplayName());
                wrote = true;
            }
        }
        // The '@' separator is written only when a user or an encrypt parameter came before it.
        if (wrote) {
            buf.append(AT);
        }
        boolean guid = getBooleanProperty(GUID);
        // The GUID form replaces the address and port entirely, giving "<guid>;id=guid".
        if (guid) {
            buf.append(server.getRepositoryID().getCanonicalFormat());
            appendParam(buf, "id", GUID_SCHEME);
        } else {
            buf.append(server.getAddress());
            buf.append(COLON);
            buf.append(Integer.toString(server.getPort()));
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>Project</code> object into a URL String.
     */
    public String formatProject(Project project) {
        StringBuffer buf = new StringBuffer();
        buf.append(formatServer(project.getServer()));
        buf.append(SLASH);
        // The name form writes only the encoded name. The ID form writes, for example,
        // "1000153;ns=Project;scheme=id".
        boolean useName = isNameBased(PROJECT_SCHEME);
        if (useName) {
            buf.append(Segment.encode(project.getName()));
        } else {
            buf.append(Integer.toString(project.getID()));
            appendParam(buf, "ns", "Project");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>View</code> object into a URL String.
     */
    public String formatView(View view) {
        StringBuffer buf = new StringBuffer();
        Project p = view.getProject();
        buf.append(formatProject(p));
        buf.append(SLASH);
        boolean useName = isNameBased(VIEW_SCHEME);
        if (useName) {
            // Name-based views write the whole parent chain joined with '!', not just the view's
            // own name.
            buf.append(getEncodedViewHierarchy(view));
        } else {
            buf.append(Integer.toString(view.getID()));
            appendParam(buf, "ns", "View");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        // Enabled by default. A tip configuration adds no parameter even when this is on.
        boolean config = getBooleanProperty(VIEW_CONFIGURATION);
        if (config) {
            boolean cfgName = isNameBased(VIEW_CONFIGURATION_SCHEME);
            ViewConfiguration cfg = view.getConfiguration();
            if (!cfg.isTip()) {
                if (cfg.isTimeBased()) {
                    // Time-based configurations write ";cfgd=" followed by an ISO 8601 GMT
                    // timestamp built from the configuration's time in Java milliseconds.
                    appendParam(buf, "cfgd", ISO8601.toGMTString(cfg.getTime().toJavaMsec()));
                } else if (cfg.isLabelBased()) {
                    // In the name form the configured label must be among the view's active
                    // labels, matched by ID. Otherwise a RuntimeException is thrown.
                    if (cfgName) {
                        Label label = null;
                        Label[] labels = view.getActiveLabels();
                        for (int i = 0; i < labels.length; i++) {
                            if (labels[i].getID() == cfg.getLabel().getID()) {
                                label = labels[i];
                                break;
                            }
                        }
                        if (label == null) {
                            throw new RuntimeException("Unknown view configuration label ID: " + cfg.getLabel().getID());
                        }
                        appendParam(buf, "cfgl", Segment.encode(label.getName()));
                    } else {
                        appendParam(buf, "cfglid", Integer.toString(cfg.getLabel().getID()));
                    }
                } else if (cfg.isPromotionStateBased()) {
                    // In the name form the configured state must be in the view's promotion model,
                    // matched by ID. Otherwise a RuntimeException is thrown.
                    if (cfgName) {
                        PromotionState state = null;
                        int stateID = cfg.getPromotionState().getID();
                        PromotionState[] states = view.getPromotionModel().getPromotionStates();
                        for (int i = 0; i < states.length; i++) {
                            if (states[i].getID() == stateID) {
                                state = states[i];
                                break;
                            }
                        }
                        if (state == null) {
                            throw new RuntimeException("Unknown view configuration promotionstate ID: " + cfg.getPromotionState().getID());
                        }
                        appendParam(buf, "cfgp", Segment.encode(state.getName()));
                    } else {
                        appendParam(buf, "cfgpid", Integer.toString(cfg.getPromotionState().getID()));
                    }
                } else {
                    // Any configuration that is not tip, time, label or promotion-state based
                    // fails here.
                    throw new RuntimeException("Unknown view configuration type: " + cfg);
                }
            }
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>User</code> object into a URL String.
     */
    public String formatUser(User user) {
        StringBuffer buf = new StringBuffer();
        buf.append(formatServer(user.getServer()));
        buf.append(SLASH);
        boolean useName = isNameBased(USER_SCHEME);
        // The name form still writes ";ns=User" but leaves out the scheme parameter. Only the ID
        // form adds ";scheme=id".
        if (useName) {
            buf.append(Segment.encode(user.getName()));
            appendParam(buf, "ns", "User");
        } else {
            buf.append(Integer.toString(user.getID()));
            appendParam(buf, "ns", "User");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>Group</code> object into a URL String.
     */
    public String formatGroup(Group group) {
        StringBuffer buf = new StringBuffer();
        buf.append(formatServer(group.getServer()));
        buf.append(SLASH);
        // Groups are always written by ID, whatever value GROUP_SCHEME holds.
        buf.append(Integer.toString(group.getID()));
        appendParam(buf, "ns", "Group");
        appendParam(buf, SCHEME_PARAM, "id");
        return buf.toString();
    }

    /**
     * Format the specified <code>Type</code> object into a URL String.
     */
    public String formatType(Type type) {
        StringBuffer buf = new StringBuffer();
        buf.append(formatServer(type.getServer()));
        buf.append(SLASH);
        // Types are always written by encoded name with ";ns=Type" and no scheme parameter.
        buf.append(Segment.encode(type.getName()));
        appendParam(buf, "ns", "Type");
        return buf.toString();
    }

    /**
     * Format the specified <code>Folder</code> object into a URL String.
     */
    public String formatFolder(Folder folder, Folder relativeTo) {
        // Normalizes relativeTo. It becomes null when folder is not an Item, when relativeTo is
        // null, or when relativeTo is the folder itself. An IllegalArgumentException is thrown
        // when relativeTo is not one of folder's ancestors.
        relativeTo = getValidRelativeFolder(folder, relativeTo);
        StringBuffer buf = new StringBuffer();
        View v = folder.getView();
        buf.append(formatView(v));
        buf.append(SLASH);
        // The root folder has no parent, so its URL is the view URL followed by '/'.
        if (folder.getParentFolder() != null) {
            boolean useName = isNameBased(FOLDER_SCHEME);
            if (relativeTo != null) {
                // When relativeTo is the root, no prefix path is written. Otherwise its path below
                // the root is written first.
                if (relativeTo.getParentFolder() != null) {
                    Folder f = relativeTo;
                    if (useName) {
                        buf.append(getEncodedFolderHierarchy(v.getRootFolder(), relativeTo, false));
                    } else {
                        buf.append(getEncodedFolderHierarchy(v.getRootFolder(), relativeTo, true));
                    }
                    buf.append(SLASH);
                }
                // Only relativeTo's path and this folder's own segment are written. Folders
                // between them are left out, and ";scope=full" marks the URL.
                if (useName) {
                    buf.append(Segment.encode(folder.getName()));
                } else {
                    buf.append(Integer.toString(folder.getItemID()));
                    appendParam(buf, "ns", "Folder");
                    appendParam(buf, SCHEME_PARAM, "id");
                }
                appendParam(buf, "scope", "full");
            } else {
                if (useName) {
                    buf.append(getEncodedFolderHierarchy(v.getRootFolder(), folder, false));
                } else {
                    buf.append(getEncodedFolderHierarchy(v.getRootFolder(), folder, true));
                }
            }
            // Every non-root folder URL ends with '/', as the root folder URL does.
            buf.append(SLASH);
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>Property</code> object into a URL String.
     */
    public String formatProperty(Property property) {
        StringBuffer buf = new StringBuffer();
        Type t = property.getType();
        buf.append(formatType(t));
        buf.append(SLASH);
        // The property segment is appended under the owning type's URL, not under a view.
        boolean useName = isNameBased(PROPERTY_SCHEME);
        if (useName) {
            buf.append(Segment.encode(property.getName()));
            appendParam(buf, "ns", "Property");
        } else {
            buf.append(Integer.toString(property.getID()));
            appendParam(buf, "ns", "Property");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        return buf.toString();
    }

    /**
     * Returns null when item is not an Item, when f is null, or when f is the item itself.
     * Otherwise f is returned only if it is a strict ancestor of the item. Ancestors are matched
     * by object identity (==), not by isEqualTo.
     */
    private Folder getValidRelativeFolder(ViewMember item, Folder f) {
        //we only need a relative folder if the item is an Item.

        if (!(item instanceof Item)) {
            return null;
        }
        if (f == null) {
            return null;
        }
        if (item == f) {
            return null;
        }
        Folder ancestor = ((Item) item).getParentFolder();
        while (ancestor != null) {
            if (f == ancestor) {
                return f;
            }
            ancestor = ancestor.getParentFolder();
        }
        // Reached when the walk hits the top without finding f among the item's ancestors.
        throw new IllegalArgumentException("The specified relative folder is not in the item's folder hierarchy.");
    }

    /**
     * Null is treated as neither a file nor a folder.
     */
    private static boolean isFileOrFolder(ViewMember item) {
        if (item == null) {
            return false;
        }
        return (item instanceof File) || (item instanceof Folder);
    }

    /**
     * Query names written after '?' by formatItem to select a historical revision.
     */
    final static String REV_LABEL = "label";
    final static String REV_LABEL_ID = "labelid";
    final static String REV_PSTATE = "pstate";
    final static String REV_PSTATE_ID = "pstateid";
    final static String REV_ASOF = "asof";
    final static String REV_VER = "ver";
    final static String REV_DOT = "dot";

    /**
     * Format the specified <code>ViewMember</code> object into a URL String.
     * <code>ViewMember</code> includes Item files or folders.  The
     * <code>relativeTo</code> argument provides a base folder for the
     * generated URL.  It can be null, meaning generate a URL with the root
     * folder as a base.  If <code>relativeTo</code> is not null, it must specify
     * a parent folder (or parent of a parent, etc.) of item.
     * <p>
     * An optional <code>RevisionIdentifier</code> can be used to define historical
     * URLs for an item.
     */
    public String formatItem(ViewMember item, Folder relativeTo, RevisionIdentifier identifier) {
        StringBuffer buf = new StringBuffer();
        boolean isRootFolder = false;
        // When a valid relative folder exists, the base is that folder's full URL, and the item's
        // own parent chain below it is not written.
        Folder validRelative = getValidRelativeFolder(item, relativeTo);
        if (validRelative != null) {
            buf.append(formatFolder(validRelative, null));
        } else {
            Folder pf = null;
            if (item instanceof Item) {
                pf = ((Item) item).getParentFolder();
            }
            // A member with no parent folder, such as a non-Item or the root folder, is based
            // directly on the view. No item segment follows it.
            if (pf == null) {
                buf.append(formatView(item.getView()));
                buf.append(SLASH);
                isRootFolder = true;
            } else {
                buf.append(formatFolder(pf, null));
            }
        }
        if (!isRootFolder) {
            // ITEM_SCHEME must be exactly SCHEME_NAME or SCHEME_ID. Null fails on this equals
            // call, and any other value throws "Bad item format".
            String format = getFormatProperty(ITEM_SCHEME);
            if (format.equals(SCHEME_NAME)) {
                Property descriptor = null;
                Type t = item.getType();
                Property[] props = (Property[]) t.getProperties().toArray(new Property[0]);
                for (int i = 0; i < props.length; i++) {
                    // The first primary descriptor among the type's properties supplies the item's
                    // name. A type without one throws a RuntimeException.
                    if (props[i].isPrimaryDescriptor()) {
                        descriptor = props[i];
                        break;
                    }
                }
                if (descriptor == null) {
                    throw new RuntimeException("Primary descriptor not found for item of type: " + t.getDisplayName());
                }
                String name = getItemName(item, descriptor);
                buf.append(Segment.encode(name));
                // Files and folders are named without ns or scheme parameters. Other item types
                // get ";ns=<type name>;scheme=name".
                if (!isFileOrFolder(item)) {
                    appendParam(buf, "ns", t.getName());
                    appendParam(buf, SCHEME_PARAM, "name");
                }
            } else if (format.equals(SCHEME_ID)) {
                Type t = item.getType();
                buf.append(Integer.toString(item.getID()));
                appendParam(buf, "ns", t.getName());
                appendParam(buf, SCHEME_PARAM, "id");
            } else {
                throw new RuntimeException("Bad item format");
            }
            if (validRelative != null) {
                appendParam(buf, "scope", "full");
            }
            // Folder item URLs end with '/', matching formatFolder.
            if (item instanceof Folder) {
                buf.append(SLASH);
            }
        }

        // Only the first matching revision kind is written. For label or promotion-state
        // identifiers, a null label or state writes nothing.
        if (identifier != null) {
            if (identifier.isLabelBased()) {
                Label lbl = identifier.getLabel();
                if (lbl != null) {
                    if (identifier.useID()) {
                        appendIdentifier(buf, REV_LABEL_ID, Integer.toString(lbl.getID()));
                    } else {
                        appendIdentifier(buf, REV_LABEL, Segment.encode(lbl.getName()));
                    }
                }
            } else if (identifier.isPromotionBased()) {
                PromotionState pstate = identifier.getPromotionState();
                if (pstate != null) {
                    if (identifier.useID()) {
                        appendIdentifier(buf, REV_PSTATE_ID, Integer.toString(pstate.getID()));
                    } else {
                        appendIdentifier(buf, REV_PSTATE, Segment.encode(pstate.getName()));
                    }
                }
            } else if (identifier.isDateBased()) {
                DateTime date = identifier.getDate();
                if (date != null) {
                    // For example, "?asof=" followed by the ISO 8601 GMT form of the date's Java
                    // millisecond value.
                    appendIdentifier(buf, REV_ASOF, ISO8601.toGMTString(date.toJavaMsec()));
                }
            } else if (identifier.isVersionBased()) {
                appendIdentifier(buf, REV_VER, Integer.toString(identifier.getVersion()));
            } else if (identifier.isDotNotationBased()) {
                appendIdentifier(buf, REV_DOT, identifier.getDotNotation());
            } else {
                throw new RuntimeException("Invalid RevisionIdentifier");
            }
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>Label</code> object into a URL String.
     */
    public String formatLabel(Label label) {
        StringBuffer buf = new StringBuffer();
        View v = label.getView();
        buf.append(formatView(v));
        buf.append(SLASH);
        boolean useName = isNameBased(LABEL_SCHEME);
        if (useName) {
            buf.append(Segment.encode(label.getName()));
            appendParam(buf, "ns", "Label");
        } else {
            buf.append(Integer.toString(label.getID()));
            appendParam(buf, "ns", "Label");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>PromotionState</code> object into a URL String.
     */
    public String formatPromotionState(PromotionState state) {
        StringBuffer buf = new StringBuffer();
        // The view comes from the state's promotion model, not from the state itself.
        View v = state.getPromotionModel().getView();
        buf.append(formatView(v));
        buf.append(SLASH);
        boolean useName = isNameBased(PROMOTION_STATE_SCHEME);
        if (useName) {
            buf.append(Segment.encode(state.getName()));
            appendParam(buf, "ns", "PromotionState");
        } else {
            buf.append(Integer.toString(state.getID()));
            appendParam(buf, "ns", "PromotionState");
            appendParam(buf, SCHEME_PARAM, "id");
        }
        return buf.toString();
    }

    /**
     * Format the specified <code>Filter</code> object into a URL String.
     */
    public String formatFilter(Filter filter) {
        StringBuffer buf = new StringBuffer();
        Type t = filter.getType();
        buf.append(formatType(t));
        buf.append(SLASH);
        buf.append(Integer.toString(filter.getID()));
        appendParam(buf, "ns", "Filter");
        appendParam(buf, SCHEME_PARAM, "id");
        return buf.toString();
    }

    /**
     * Format the specified <code>Query</code> object into a URL String.
     */
    public String formatQuery(Query query) {
        StringBuffer buf = new StringBuffer();
        Type t = query.getType();
        buf.append(formatType(t));
        buf.append(SLASH);
        buf.append(Integer.toString(query.getID()));
        appendParam(buf, "ns", "Query");
        appendParam(buf, SCHEME_PARAM, "id");
        return buf.toString();
    }

    /**
     * Format the specified primary descriptor value into a URL String.
     */
    static String getItemName(ViewMember item, Property pdesc) {
        // Only text and integer descriptors are supported, and text values are converted with
        // toString. Any other descriptor type throws.
        if (pdesc instanceof TextProperty) {
            return item.getValue(pdesc).toString();
        } else if (pdesc instanceof IntegerProperty) {
            return Integer.toString(item.getIntegerValue(pdesc));
        }
        throw new RuntimeException("primary descriptors of type: " + pdesc.getType().getName() + " are not supported");
    }

    /**
     * Removes an existing "?prop=" query and everything after it, then appends "?prop=<name>". If
     * the query sits at index 0, or is absent, the whole url is kept.
     */
    private String appendPropertyReference(String url, Property prop) {
        StringBuffer buf = new StringBuffer();
        String param = "?" + PROP_PARAM + "=";
        int index = url.indexOf(param);
        if (index > 0) {
            buf.append(url.substring(0, index));
        } else {
            buf.append(url);
        }
        appendIdentifier(buf, PROP_PARAM, prop.getName());
        return buf.toString();
    }

    private HashMap m_formatKeys;

    /**
     * Creates a new instance of the <code>CylaVanURLFormatter</code> class
     * with a default set of destination properties.
     */
    public CylaVanURLFormatter() {
        m_formatKeys = new HashMap();
        m_formatKeys.put(GUID, NO);
        // USER and PWD are stored with null values so the keys still appear in getFormatKeys while
        // formatServer writes no credentials.
        m_formatKeys.put(USER, null);
        m_formatKeys.put(PWD, null);
        m_formatKeys.put(ENCRYPT, NO);
        m_formatKeys.put(VIEW_CONFIGURATION, YES);
        // Every scheme key starts as SCHEME_ID, so formatItem finds a valid ITEM_SCHEME without
        // any setup.
        setDefaultIDScheme();
    }

    //CylaVan URL token constants.
    private static final char COLON = ':';
    private static final char SLASH = '/';
    private static final char SEMICOLON = ';';
    private static final char EQUALS = '=';
    private static final char AT = '@';
    private static final char QUESTION_MARK = '?';
    /**
     * Separates view names and group names in hierarchy segments, where '/' already separates path
     * levels.
     */
    private static final char HIERARCHY_DELIM = '!';
    private static final String GUID_SCHEME = "guid";
    private static final String SCHEME_PARAM = "scheme";
    private static final String ID_PARAM = "id";
    private static final String PROP_PARAM = "prop";
    private static final String EMPTY = "";
}

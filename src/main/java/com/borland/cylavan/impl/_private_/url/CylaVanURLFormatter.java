/*
 * Builds URL strings that locate repository objects: a server, and the projects, views, folders,
 * items, labels, users and other objects within it. Each format method first calls the formatter
 * for the object's container (server, then project, then view, then folder) and then appends its
 * own path segment. Segments carry ';'-separated path parameters, and some URLs end in a '?'/'&'
 * query. The shared m_formatKeys table decides the server form, whether view configuration is
 * written, and whether each kind of object is written by name or by ID. Changes to that table
 * affect only URLs formatted afterwards.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.ChangePackage;
import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Filter;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Group;
import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.Trace;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.viewcomparemerge.MergePreview;

import java.util.Hashtable;
import java.util.Vector;

public class CylaVanURLFormatter
{
    /**
     * Keys and values for m_formatKeys. GUID, ENCRYPT and VIEW_CONFIGURATION hold YES or NO. The
     * *_SCHEME keys hold SCHEME_NAME or SCHEME_ID. USER and PWD hold the login strings as given.
     */
    final static String GUID = "Guid";
    final static String USER = "User";
    final static String PWD = "Pwd";
    final static String ENCRYPT = "Encrypt";
    final static String PROJECT_SCHEME = "ProjectScheme";
    final static String VIEW_SCHEME = "ViewScheme";
    final static String VIEW_CONFIGURATION = "ViewConfiguration";
    final static String VIEW_CONFIGURATION_SCHEME = "ViewConfigurationScheme";
    final static String USER_SCHEME = "UserScheme";
    final static String GROUP_SCHEME = "GroupScheme";
    final static String FOLDER_SCHEME = "FolderScheme";
    final static String PROPERTY_SCHEME = "PropertyScheme";
    final static String LABEL_SCHEME = "LabelScheme";
    final static String PROMOTION_STATE_SCHEME = "PromotionStateScheme";
    final static String ITEM_SCHEME = "ItemScheme";
    final static String SCHEME_NAME = "SchemeName";
    final static String SCHEME_ID = "SchemeID";
    final static String YES = "yes";
    final static String NO = "no";

    /**
     * Delimiters for the URL. '/' separates path segments and folder levels, and ';' attaches a
     * parameter to the segment before it. '?' opens the query and '&' adds each later query part.
     * '!' joins view and group hierarchy names.
     */
    private final static String EMPTY        = "";
    private final static char COLON          = ':';
    private final static char SLASH          = '/';
    private final static char SEMICOLON      = ';';
    private final static char AMPERSAND      = '&';
    private final static char EQUALS         = '=';
    private final static char AT             = '@';
    private final static char QUESTION_MARK  = '?';
    private final static char HIERARCHY_DELIM = '!';
    private final static String GUID_SCHEME   = "guid"; // nls don't translate
    private final static String SCHEME_PARAM  = "scheme"; // nls don't translate
    private final static String ID_PARAM      = "id"; // nls don't translate
    /**
     * Query keys. REFERENCE_VIEW is written by the link, trace, change package and item
     * formatters. The REV_ keys are written only by formatItem, when a revision identifier is
     * passed.
     */
    static final String REFERENCE_VIEW = "refview"; // nls don't translate
    static final String REV_LABEL = "label";
    static final String REV_LABEL_ID = "labelid";
    static final String REV_PSTATE = "pstate";
    static final String REV_PSTATE_ID = "pstateid";
    static final String REV_ASOF = "asof";
    static final String REV_VER = "ver";
    static final String REV_DOT = "dot";

    /**
     * Per-instance settings read by every format method. A Hashtable rejects null values, so every
     * stored value must be a non-null string.
     */
    private Hashtable m_formatKeys = new Hashtable();

    /**
     * Defaults give an address:port server form, an empty login, no encryption parameter, view
     * configuration included, and the ID scheme for every kind of object.
     */
    public CylaVanURLFormatter()
    {
        m_formatKeys.put(GUID, NO);
        m_formatKeys.put(USER, EMPTY);
        m_formatKeys.put(PWD,  EMPTY);
        m_formatKeys.put(ENCRYPT, NO);
        m_formatKeys.put(VIEW_CONFIGURATION, YES);
        setDefaultIDScheme();
    }

    /**
     * Makes formatServer write the repository ID instead of address and port. No method here sets
     * GUID back to NO.
     */
    public void setUseGUIDBasedScheme()
    {
        m_formatKeys.put(GUID, YES);
    }

    /**
     * This method guarantees that the parts of a server, user, password, or item name are encoded as
     * necessary. If they contain a delimiter or something else that would confuse the parser, this
     * method will return the proper format. Generally, the parser will use string formatting methods
     * on this class and has no reason to call this method directly.
     */
    public static String encode(String str)
    {
        return Segment.encode(str);
    }

    /**
     * Returns null for a key that was never stored.
     */
    public String getFormatProperty(Object key)
    {
        return (String)m_formatKeys.get(key);
    }

    /**
     * Copies the keys into a new array, in Hashtable iteration order rather than insertion order.
     */
    public String[] getFormatKeys()
    {
        return (String[])m_formatKeys.keySet().toArray(new String[m_formatKeys.size()]);
    }

    /**
     * Switches all ten per-kind scheme keys to name form. Types are still always written by name.
     * Groups (formatGroup), links, traces, filters and queries are still always written by ID,
     * because their formatters never read a scheme key.
     */
    public void setDefaultNameScheme()
    {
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
     * Switches all ten per-kind scheme keys back to ID form; the constructor calls this.
     */
    public void setDefaultIDScheme()
    {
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
     * A missing key reads as false. Only the exact, case-sensitive string "yes" counts as true.
     */
    private boolean getBooleanProperty(String key)
    {
        String prop = getFormatProperty(key);
        return (( prop != null ) ? prop.equals(YES) : false);
    }

    /**
     * Any value other than SCHEME_NAME, including a missing key, selects the ID form in the
     * callers.
     */
    private boolean isNameBased(String key)
    {
        String prop = getFormatProperty(key);
        return (( prop != null ) ? prop.equals(SCHEME_NAME) : false);
    }

    /**
     * Writes ";param=value" onto the preceding segment. The value is written as given, so callers
     * pass it through Segment.encode themselves where needed.
     */
    private void appendParam(StringBuffer sb, String param, String value)
    {
        sb.append(SEMICOLON);
        sb.append(param);
        sb.append(EQUALS);
        sb.append(value);
    }

    /**
     * Writes "&param=value". This is only correct once appendIdentifier has opened the query with
     * '?'.
     */
    private void appendQueryPart(StringBuffer sb, String param, String value)
    {
        sb.append(AMPERSAND);
        sb.append(param);
        sb.append(EQUALS);
        sb.append(value);
    }

    /**
     * Opens the query with '?'. In this class it is used for the first query part only, and
     * appendQueryPart writes every later part.
     */
    private void appendIdentifier(StringBuffer sb, String param, String value)
    {
        sb.append(QUESTION_MARK);
        sb.append(param);
        sb.append(EQUALS);
        sb.append(value);
    }

    /**
     * Walks up through getParentView to the top view, inserting each view at the front so the
     * top-most view comes first. For example, views Main > Dev > Fix with view Fix give
     * "Main!Dev!Fix", with each name encoded.
     */
    private String getEncodedViewHierarchy(View view)
    {
        Vector names = new Vector();
        View curView = view;
        while( curView != null )
        {
            names.insertElementAt(curView, 0); // we want the names in reverse order
            curView = curView.getParentView();
        }
        StringBuffer fullName = new StringBuffer();
        for( int i = 0; i < names.size(); i++)
        {
            if( i > 0 )
                fullName.append(HIERARCHY_DELIM);
            fullName.append(Segment.encode(((View)names.elementAt(i)).getName()));
        }
        return fullName.toString();
    }

    /**
     * Same walk as the view hierarchy, but it stops after adding a group whose isRoot is true, so
     * nothing above that root is included. The root group's name still starts the result.
     */
    static String getEncodedGroupHierarchy(GroupAccount account)
    {
        Vector names = new Vector();
        GroupAccount gp = account;
        while( gp != null )
        {
            names.insertElementAt(gp, 0); // we want the names in reverse order
            gp = (gp.isRoot() ? null : gp.getParent());
        }
        StringBuffer fullName = new StringBuffer();
        for( int i = 0; i < names.size(); i++)
        {
            if( i > 0 )
                fullName.append(HIERARCHY_DELIM);
            fullName.append(Segment.encode(((GroupAccount)names.elementAt(i)).getName()));
        }
        return fullName.toString();
    }

    /**
     * Returns a String containing the partial url of names/IDs describing the path to <code>child</code>
     * below <code>root</code>, or the encoded name of <code>root</code> if <code>child</code> is null.
     */
    private String getEncodedFolderHierarchy(Folder root, Folder child, boolean bIDBased)
    {
        // A null child yields only the root's name. Otherwise the root itself is left out, because
        // the walk below stops when it reaches a folder equal to root.
        if( child == null )
            return Segment.encode(root.getName());

        Vector names = new Vector();
        Folder curFolder = child;
        // If root is never met, the walk runs until getParentFolder returns null, so every
        // ancestor is written.
        while( curFolder != null && !curFolder.isEqualTo(root))
        {
            names.insertElementAt(curFolder, 0); // we want the names in reverse order
            curFolder = curFolder.getParentFolder();
        }
        StringBuffer fullName = new StringBuffer();
        for( int i = 0; i < names.size(); i++)
        {
            if( i > 0 )
                fullName.append(SLASH);

            Folder tmp = (Folder)names.elementAt(i);
            // In ID form each level is tagged separately. For root > A(id 12) > B(id 15) with
            // child B, the result is "12;ns=Folder;scheme=id/15;ns=Folder;scheme=id", while name
            // form gives "A/B".
            if( bIDBased )
            {
                fullName.append(Integer.toString(tmp.getItemID()));
                appendParam(fullName, "ns", "Folder");
                appendParam(fullName, SCHEME_PARAM, ID_PARAM);
            }
            else
            {
                fullName.append(Segment.encode(tmp.getName()));
            }
        }
        return fullName.toString();
    }

    public String formatServer(Server server)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append("cylavan");
        fullUrl.append(COLON);
        fullUrl.append(SLASH);
        fullUrl.append(SLASH);

        boolean bHasLogin = false;
        String username = getFormatProperty(USER);
        String password = getFormatProperty(PWD);
        // An empty or missing user name writes no login part at all. The password is written only
        // after a user name, and a non-null password, even an empty one, adds the colon.
        if( username != null && !username.equals(EMPTY))
        {
            bHasLogin = true;
            fullUrl.append(Segment.encode(username));
            if( password != null )
            {
                fullUrl.append(COLON);
                fullUrl.append(Segment.encode(password));
            }
        }

        // The encrypt parameter is written even without a user name. It sets bHasLogin so that '@'
        // still separates it from the host, as in ";encrypt=X@h:49201".
        if( getBooleanProperty(ENCRYPT) )
        {
	        EncryptionAlgorithm ea = server.getEncryptionAlgorithm();
            if( ea != EncryptionAlgorithm.NULL )
            {
                appendParam(fullUrl, "encrypt", ea.getDisplayName()); // nls don't translate
                bHasLogin = true;
            }
        }

        // '@' is written only when a user name or the encrypt parameter was written.
        if( bHasLogin )
            fullUrl.append(AT);

        // The GUID form marks itself with ";id=guid" so the address:port form is not assumed.
        if( getBooleanProperty(GUID) )
        {
            fullUrl.append(server.getRepositoryID().getCanonicalFormat());
            appendParam(fullUrl, "id", "guid"); // nls don't translate
        }
        else
        {
            fullUrl.append(server.getAddress());
            fullUrl.append(COLON);
            fullUrl.append(Integer.toString(server.getPort()));
        }

        return fullUrl.toString();
    }

    /**
     * Appends "/" and then either the encoded project name or, for example,
     * "7;ns=Project;scheme=id" after the server URL.
     */
    public String formatProject(Project project)
    {
        StringBuffer fullUrl = new StringBuffer();
        Server server = project.getServer();
        fullUrl.append(formatServer(server));
        fullUrl.append(SLASH);
        if( isNameBased(PROJECT_SCHEME) )
            fullUrl.append(Segment.encode(project.getName()));
        else
        {
            fullUrl.append(Integer.toString(project.getID()));
            appendParam(fullUrl, "ns", "Project"); // nls don't translate
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * Always ID-based, and written as two segments under the link's view: the link itself, then
     * the item at its parent endpoint. The cast assumes that endpoint's view member is an Item;
     * any other kind throws ClassCastException.
     */
    public String formatLink(Link link)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatView(link.getView()));
        fullUrl.append(SLASH);
        fullUrl.append(Integer.toString(link.getID()));
        appendParam(fullUrl, "ns", "Link");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        appendParam(fullUrl, "scope", "full");
        fullUrl.append(SLASH);
        Item item = (Item)link.getParentEndpoint().getDisembodiedViewMember();
        Type type = item.getType();
        fullUrl.append(Integer.toString(item.getItemID()));
        appendParam(fullUrl, "ns", type.getName());
        appendParam(fullUrl, "scope", "full");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);

        // The reference-view query comes from the endpoint item's view, not from the link's view.
        if( item.getView().isReference() )
            appendIdentifier(fullUrl, REFERENCE_VIEW, Integer.toString(item.getView().getID()));

        return fullUrl.toString();
    }

    /**
     * Always ID-based. The reference-view ID is added as a query when the trace's view is a
     * reference view.
     */
    public String formatTrace(Trace itemTrace)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatView(itemTrace.getView()));
        fullUrl.append(SLASH);
        fullUrl.append(Integer.toString(itemTrace.getID()));
        appendParam(fullUrl, "ns", "Trace");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        appendParam(fullUrl, "scope", "full");

        if( itemTrace.getView().isReference() )
            appendIdentifier(fullUrl, REFERENCE_VIEW, Integer.toString(itemTrace.getView().getID()));

        return fullUrl.toString();
    }

    /**
     * Reads ITEM_SCHEME rather than a separate change-package key, so setDefaultNameScheme also
     * switches change packages to name form. The name form writes the value of the type's primary
     * descriptor property.
     */
    public String formatChangePackage(ChangePackage folder)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatView(folder.getView()));
        fullUrl.append(SLASH);
        String itemNamingScheme = getFormatProperty(ITEM_SCHEME);
        if( itemNamingScheme.equals(SCHEME_NAME) )
        {
            // IsPrimaryDescriptor
            Property pd = null;
            Type t = folder.getType();
            Property[] properties = t.getProperties();
            // The first property flagged as primary descriptor wins; any later ones are ignored.
            for( int i=0; i<properties.length; i++ )
                if( properties[i].isPrimaryDescriptor() )
                {
                    pd = properties[i];
                    break;
                }
            // A type without a primary descriptor cannot be written by name, so the format fails
            // here.
            if( pd == null )
                throw new RuntimeException(Res.formatKey("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", new Object[]{t.getDisplayName()}));
            fullUrl.append(Segment.encode(getViewMemberName(folder, pd)));
            appendParam(fullUrl, "ns", t.getName());
            appendParam(fullUrl, SCHEME_PARAM, "name"); // nls don't translate
        }
        else if( itemNamingScheme.equals(SCHEME_ID) )
        {
            fullUrl.append(Integer.toString(folder.getID()));
            appendParam(fullUrl, "ns", "ChangePackage");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
            appendParam(fullUrl, "scope", "full");
        }

        // Reference views are written by their parent's ID in formatView, so the query part is
        // what carries the reference view's own ID.
        if( folder.getView().isReference() )
            appendIdentifier(fullUrl, REFERENCE_VIEW, Integer.toString(folder.getView().getID()));

        return fullUrl.toString();
    }

    public String formatView(View view)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatProject(view.getProject()));
        fullUrl.append(SLASH);
        // In ID form a merge preview is written by its session's target view ID and a reference
        // view by its parent view's ID. Only other views use their own ID. Name form writes the
        // whole parent chain joined by '!'.
        if( isNameBased(VIEW_SCHEME) )
            fullUrl.append(getEncodedViewHierarchy(view));
        else
        {
            // a merge preview is identified by its merge target view, a reference view by its parent view
            if( view instanceof MergePreview )
                fullUrl.append(((MergePreview)view).getSession().getTargetView().getID());
            else if( view.isReference() )
                fullUrl.append(view.getParentView().getID());
            else
                fullUrl.append(Integer.toString(view.getID()));
            // Every ID form of the view segment gets the same ns and scheme tags, whichever ID was
            // chosen.
            appendParam(fullUrl, "ns", "View");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }

        // On by default. A tip configuration adds nothing. A time-based one adds cfgd, a
        // label-based one adds cfgl or cfglid, and a promotion-state one adds cfgp or cfgpid. Any
        // other kind throws.
        if( getBooleanProperty(VIEW_CONFIGURATION) )
        {
            // Names versus IDs for the configuration follow VIEW_CONFIGURATION_SCHEME,
            // independently of VIEW_SCHEME.
            boolean bIdentifierIsName = isNameBased(VIEW_CONFIGURATION_SCHEME);

            ViewConfiguration vc = view.getConfiguration();
            if( !vc.isTip() )
            {
                if( vc.isTimeBased() )
                {
                    // The time is written as the double from toOATime, printed by Double.toString.
                    appendParam(fullUrl, "cfgd",
                                Double.toString(vc.getTime().toOATime()));
                }
                else if( vc.isLabelBased() )
                {
                    if( bIdentifierIsName )
                    {
                        // The label name is looked up among the view's active labels by the
                        // configuration's label ID. If no active label matches, the method throws
                        // instead of writing an ID.
                        Label label = null;
                        Label[] activeLabels = view.getActiveLabels();
                        for( int i = 0; i < activeLabels.length; i++ )
                        {
                            if( activeLabels[i].getID() == vc.getLabelID() )
                            {
                                label = activeLabels[i];
                                break;
                            }
                        }
                        if( label == null )
                            throw new RuntimeException(Res.formatKey("UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT", new Object[]{Integer.toString(vc.getLabelID())}));
                        appendParam(fullUrl, "cfgl", Segment.encode(label.getName()));
                    }
                    else
                        appendParam(fullUrl, "cfglid", Integer.toString(vc.getLabelID()));
                }
                else if( vc.isPromotionStateBased() )
                {
                    if( bIdentifierIsName )
                    {
                        // The state name is looked up by ID in the view's promotion model. If no
                        // state matches, the method throws.
                        PromotionState state = null;
                        int id = vc.getPromotionStateID();
                        PromotionState[] states = view.getPromotionModel().getPromotionStates();
                        for( int i = 0; i < states.length; i++ )
                        {
                            if( states[i].getID() == id )
                            {
                                state = states[i];
                                break;
                            }
                        }
                        if( state == null )
                            throw new RuntimeException(Res.formatKey("UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT", new Object[]{Integer.toString(vc.getPromotionStateID())}));
                        appendParam(fullUrl, "cfgp", Segment.encode(state.getName()));
                    }
                    else
                        appendParam(fullUrl, "cfgpid", Integer.toString(vc.getPromotionStateID()));
                }
                else
                {
                    // A configuration that is neither tip, time, label nor promotion-state based
                    // cannot be written.
                    throw new RuntimeException(Res.formatKey("UNKNOWN_VIEW_CONFIG_TYPE_FMT", new Object[]{vc}));
                }
            }
        }

        return fullUrl.toString();
    }

    /**
     * Name form gives, for example, ".../alice;ns=User" without a scheme parameter. ID form gives
     * ".../5;ns=User;scheme=id".
     */
    public String formatUser(User user)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatServer(user.getServer()));
        fullUrl.append(SLASH);
        if( isNameBased(USER_SCHEME) )
        {
            fullUrl.append(Segment.encode(user.getName()));
            appendParam(fullUrl, "ns", "User");
            // no scheme param with name
        }
        else
        {
            fullUrl.append(Integer.toString(user.getID()));
            appendParam(fullUrl, "ns", "User");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * Always written by ID under the server URL; GROUP_SCHEME is not consulted here.
     */
    public String formatGroup(Group group)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatServer(group.getServer()));
        fullUrl.append(SLASH);
        fullUrl.append(Integer.toString(group.getID()));
        appendParam(fullUrl, "ns", "Group");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        return fullUrl.toString();
    }

    /**
     * Name form writes the '!'-joined path from the root group down, tagged only with
     * ns=GroupAccount.
     */
    public String formatGroupAccount(GroupAccount group)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatServer(group.getServer()));
        fullUrl.append(SLASH);
        if( isNameBased(GROUP_SCHEME) )
        {
            fullUrl.append(getEncodedGroupHierarchy(group));
            appendParam(fullUrl, "ns", "GroupAccount");
            // no scheme param with name
        }
        else
        {
            fullUrl.append(Integer.toString(group.getID()));
            appendParam(fullUrl, "ns", "GroupAccount");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * Always by name, with no scheme parameter. formatProperty, formatFilter and formatQuery build
     * on this URL.
     */
    public String formatType(Type type)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatServer(type.getServer()));
        fullUrl.append(SLASH);
        fullUrl.append(Segment.encode(type.getName()));
        appendParam(fullUrl, "ns", "Type");
        // type is always specified by name
        return fullUrl.toString();
    }

    /**
     * The result always ends with '/'. For the view's root folder it is just the view URL plus
     * '/'. The relative folder is checked first, and an unrelated one throws
     * IllegalArgumentException.
     */
    public String formatFolder(Folder folder, Folder relativeFolder)
    {
        relativeFolder = getValidRelativeFolder(folder, relativeFolder);

        StringBuffer fullUrl = new StringBuffer();
        View view = folder.getView();
        fullUrl.append(formatView(view));
        fullUrl.append(SLASH);

        // the root folder adds nothing beyond the view part
        if( folder.getParentFolder() != null )
        {
            // FOLDER_SCHEME applies both to the relative folder's path and to the folder's own
            // segment.
            boolean bIdentifierIsName = isNameBased(FOLDER_SCHEME);

            // Relative form writes the relative folder's path from the root, then '/', then only
            // this folder's segment marked scope=full. For root > A > B, with B formatted relative
            // to A in name form: "V/A/B;scope=full/".
            if( relativeFolder != null )
            {
	            // When the relative folder is the root folder, no path is written before the
	            // folder's own segment.
	            if( relativeFolder.getParentFolder() != null )
	            {
		            if( bIdentifierIsName )
		                fullUrl.append(getEncodedFolderHierarchy(view.getRootFolder(), relativeFolder, false));
		            else
		                fullUrl.append(getEncodedFolderHierarchy(view.getRootFolder(), relativeFolder, true));
		            fullUrl.append(SLASH);
	            }

                if( bIdentifierIsName )
                    fullUrl.append(Segment.encode(folder.getName()));
                else
                {
                    fullUrl.append(Integer.toString(folder.getItemID()));
                    appendParam(fullUrl, "ns", "Folder");
                    appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
                }
                // scope=full is added in both name and ID form.
                appendParam(fullUrl, "scope", "full");
            }
            else
            {
                // Without a relative folder, the whole path below the root is written. For root >
                // A > B in name form: "V/A/B/".
                if( bIdentifierIsName )
                    fullUrl.append(getEncodedFolderHierarchy(view.getRootFolder(), folder, false));
                else
                    fullUrl.append(getEncodedFolderHierarchy(view.getRootFolder(), folder, true));
            }
            // The closing '/' marks the folder, and formatItem relies on it when appending an
            // item's segment.
            fullUrl.append(SLASH);
        }

        return fullUrl.toString();
    }

    /**
     * Built on the property's type URL, so the path is server/type/property.
     */
    public String formatProperty(Property property)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatType(property.getType()));
        fullUrl.append(SLASH);
        if( isNameBased(PROPERTY_SCHEME) )
        {
            fullUrl.append(Segment.encode(property.getName()));
            appendParam(fullUrl, "ns", "Property");
            // no scheme param with name
        }
        else
        {
            fullUrl.append(Integer.toString(property.getID()));
            appendParam(fullUrl, "ns", "Property");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * Returns null when relativeFolder is null or equals the item itself. Returns relativeFolder
     * when it is one of the item's ancestors. Throws otherwise, so callers never receive an
     * unrelated folder.
     */
    private Folder getValidRelativeFolder(Item item, Folder relativeFolder)
    {
        if( relativeFolder == null )
            return null;

        // if we're the relativeFolder, just return null.
        if( item.equals(relativeFolder))
            return null;

        // loop over the item's parent folders to find a match with relativeFolder.
        Folder curFolder = item.getParentFolder();
        while( curFolder != null )
        {
            if( relativeFolder.equals(curFolder))
                return relativeFolder;
            curFolder = curFolder.getParentFolder();
        }

        throw new IllegalArgumentException(Res.getString("RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT"));
    }

    /**
     * Files and folders are written without ns and scheme tags in formatItem's name form.
     */
    private static boolean isFileOrFolder(Item item)
    {
        if( item == null )
            return false;
        return (( item instanceof File ) || ( item instanceof Folder ));
    }

    /**
     * Builds a folder prefix ending in '/', then the item's own segment, then an optional
     * reference-view query, then optional revision query parts.
     */
    public String formatItem(Item item, Folder relativeFolder, RevisionIdentifier rev)
    {
        StringBuffer fullUrl = new StringBuffer();

        boolean bIsRootFolder = false;
        relativeFolder = getValidRelativeFolder(item, relativeFolder);

        // formatFolder is called with no relative folder, so the relative folder's full path from
        // the root is written. The item's segment is then marked scope=full below.
        if( relativeFolder != null )
        {
            fullUrl.append(formatFolder(relativeFolder, null)); // relativeFolder itself will be treated as full
        }
        else
        {
            // An item without a parent folder is the root folder. Only the view URL and '/' are
            // written, and the item segment is skipped.
            if( item.getParentFolder() == null )
            {
                fullUrl.append(formatView(item.getView()));
                fullUrl.append(SLASH);
                bIsRootFolder = true;
            }
            else
            {
                fullUrl.append(formatFolder(item.getParentFolder(), null));
            }
        }

        if( !bIsRootFolder )
        {
            // Name form writes the primary descriptor's value; ID form writes the item ID tagged
            // with the type name. Any other ITEM_SCHEME value throws.
            String itemNamingScheme = getFormatProperty(ITEM_SCHEME);
            if( itemNamingScheme.equals(SCHEME_NAME) )
            {
                // IsPrimaryDescriptor
                Property pd = null;
                Type t = item.getType();
                Property[] properties = t.getProperties();
                for( int i=0; i<properties.length; i++ )
                    if( properties[i].isPrimaryDescriptor() )
                    {
                        pd = properties[i];
                        break;
                    }
                if( pd == null )
                    throw new RuntimeException(Res.formatKey("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", new Object[]{t.getDisplayName()}));
                fullUrl.append(Segment.encode(getViewMemberName(item, pd)));
                // Files and folders get no ns or scheme tags in name form; other item types need
                // the type name to be identified.
                if( !isFileOrFolder(item) )
                {
                    appendParam(fullUrl, "ns", t.getName());
                    appendParam(fullUrl, SCHEME_PARAM, "name"); // nls don't translate
                }
            }
            else if( itemNamingScheme.equals(SCHEME_ID) )
            {
                Type t = item.getType();
                fullUrl.append(Integer.toString(item.getItemID()));
                appendParam(fullUrl, "ns", t.getName());
                appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
            }
            else
                throw new RuntimeException(Res.getString("BAD_ITEM_FORMAT"));

            // Added only when a valid relative folder was used.
            if( relativeFolder != null )
                appendParam(fullUrl, "scope", "full"); // relative names are full always if they exist

            // Folders end with '/', matching formatFolder's output.
            if( item instanceof Folder )
                fullUrl.append(SLASH);
        }

        // Items in a merge preview never get the refview query, even when their view reports being
        // a reference view.
        boolean bIsPreviewView = ( item.getView() instanceof MergePreview );
        // When refview is written it opens the query with '?', so each revision part below must
        // use '&'. Otherwise the first revision part opens it.
        if( item.getView().isReference() && !bIsPreviewView)
            appendIdentifier(fullUrl, REFERENCE_VIEW, Integer.toString(item.getView().getID()));
        // At most one of label, pstate, asof or ver is written, and a null label, state or date
        // writes none of them. For example, a non-reference item with revision label "Rel1" by
        // name gives "...?label=Rel1&dot=" followed by the item's dot notation.
        if( rev != null )
        {
            if( rev.isLabelBased() )
            {
                Label l = rev.getLabel();
                if( l != null )
                {
                    if( rev.useID() )
                    {
                        if( item.getView().isReference() && !bIsPreviewView )
                            appendQueryPart(fullUrl, REV_LABEL_ID, Integer.toString(l.getID()));
                        else
                            appendIdentifier(fullUrl, REV_LABEL_ID, Integer.toString(l.getID()));
                    }
                    else
                    {
                        if( item.getView().isReference() && !bIsPreviewView )
                            appendQueryPart(fullUrl, REV_LABEL, l.getName());
                        else
                            appendIdentifier(fullUrl, REV_LABEL, l.getName());
                    }
                }
            }
            else if( rev.isPromotionBased() )
            {
                PromotionState ps = rev.getPromotionState();
                if( ps != null )
                {
                    if( rev.useID() )
                    {
                        if( item.getView().isReference() && !bIsPreviewView )
                            appendQueryPart(fullUrl, REV_PSTATE_ID, Integer.toString(ps.getID()));
                        else
                            appendIdentifier(fullUrl, REV_PSTATE_ID, Integer.toString(ps.getID()));
                    }
                    else
                    {
                        if( item.getView().isReference() && !bIsPreviewView )
                            appendQueryPart(fullUrl, REV_PSTATE, ps.getName());
                        else
                            appendIdentifier(fullUrl, REV_PSTATE, ps.getName());
                    }
                }
            }
            else if( rev.isDateBased() )
            {
                DateTime date = rev.getDate();
                if( date != null )
                {
                    if( item.getView().isReference() && !bIsPreviewView )
                        appendQueryPart(fullUrl, REV_ASOF, Double.toString(date.toOATime()));
                    else
                        appendIdentifier(fullUrl, REV_ASOF, Double.toString(date.toOATime()));
                }
            }
            else if( rev.isVersionBased() )
            {
                if( item.getView().isReference() && !bIsPreviewView )
                    appendQueryPart(fullUrl, REV_VER, Integer.toString(rev.getVersion()));
                else
                    appendIdentifier(fullUrl, REV_VER, Integer.toString(rev.getVersion()));
            }
            // The item's dot notation is always appended last when a revision is given, whatever
            // kind of revision it is.
            appendQueryPart(fullUrl, REV_DOT, item.getDotNotation());
        }

        return fullUrl.toString();
    }

    /**
     * Built under the label's view URL; the name form has no scheme parameter.
     */
    public String formatLabel(Label label)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatView(label.getView()));
        fullUrl.append(SLASH);
        if( isNameBased(LABEL_SCHEME) )
        {
            fullUrl.append(Segment.encode(label.getName()));
            appendParam(fullUrl, "ns", "Label");
            // no scheme param with name
        }
        else
        {
            fullUrl.append(Integer.toString(label.getID()));
            appendParam(fullUrl, "ns", "Label");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * The view is reached through the state's promotion model, so the state's URL includes that
     * view's configuration parameters.
     */
    public String formatPromotionState(PromotionState ps)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatView(ps.getPromotionModel().getView()));
        fullUrl.append(SLASH);
        if( isNameBased(PROMOTION_STATE_SCHEME) )
        {
            fullUrl.append(Segment.encode(ps.getName()));
            appendParam(fullUrl, "ns", "PromotionState");
            // no scheme param with name
        }
        else
        {
            fullUrl.append(Integer.toString(ps.getID()));
            appendParam(fullUrl, "ns", "PromotionState");
            appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        }
        return fullUrl.toString();
    }

    /**
     * Always by ID under the filter's type URL, whatever PROPERTY_SCHEME or ITEM_SCHEME say.
     */
    public String formatFilter(Filter filter)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatType(filter.getType()));
        fullUrl.append(SLASH);
        fullUrl.append(Integer.toString(filter.getID()));
        appendParam(fullUrl, "ns", "Filter");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        // filter is always specified by id
        return fullUrl.toString();
    }

    /**
     * Always by ID under the query's type URL, like formatFilter.
     */
    public String formatQuery(Query query)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(formatType(query.getType()));
        fullUrl.append(SLASH);
        fullUrl.append(Integer.toString(query.getID()));
        appendParam(fullUrl, "ns", "Query");
        appendParam(fullUrl, SCHEME_PARAM, ID_PARAM);
        // query is always specified by id
        return fullUrl.toString();
    }

    /**
     * Returns the string form of the member's value for the given text or integer property.
     */
    static String getViewMemberName(ViewMember item, Property property)
    {
        // A text property gives the toString of the member's value, and an integer property gives
        // its decimal form, so a value of 42 becomes "42".
        if( property instanceof TextProperty )
        {
            return item.getValue(property.getName()).toString();
        }
        else if( property instanceof IntegerProperty )
        {
            return Integer.toString(item.getIntegerValue(property.getName()));
        }

        // Any other property kind is reported through Assert.internalError. If that call returns,
        // the result is EMPTY.
        Assert.internalError("CylaVanURLFormatter.getItemName(Item,Property"); // not I18N
        return EMPTY;
    }
}

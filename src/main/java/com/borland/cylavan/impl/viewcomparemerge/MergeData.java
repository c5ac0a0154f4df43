/*
 * Computes and holds the compare or merge result for one pair of matched items in a source view
 * and a target view. It records which side changed or moved since their common ascendant, which
 * DifferenceType applies, which properties and file contents need merging, and whether a conflict
 * remains. Each public field-based constructor runs computeDiffType (through commonInit) first,
 * because it resolves the ascendants and difference type that collectMergeProperties and
 * compareFileContents rely on. saveTo writes the state as compact XML and restoreFrom rebuilds it
 * against the session's compare views. Callers clear unresolved parts with setFileMergeIsResolved,
 * setMergedFile and resolvePropertyMerge, and release the held items with discard.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.CheckoutOptions;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemReference;
import com.borland.cylavan.impl.ItemRevision;
import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.NoSuchPropertyException;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.diff.BasicCompare;
import com.borland.cylavan.impl.diff.CylaVanMerge;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

class MergeData {
	private Session m_session = null;
	private Type m_type = null;
	private Options m_options = null;

	private Item m_source = null;
	private Folder m_sourceFolder = null;
	/**
	 * Set by computeDiffType: forced true when the target side is missing, otherwise derived in
	 * getCommonAscendants from merge points, view versions or content equality.
	 */
	private boolean m_bSourceChanged = false;
	private boolean m_bSourceMoved = false;
	/**
	 * Revision used as the common base for the source; it is m_source itself when both sides are
	 * the same revision or unrelated, and stays null when no ascendant could be resolved.
	 */
	private Item m_sourceAscendant = null;

	private Item m_target = null;
	private Folder m_targetFolder = null;
	private boolean m_bTargetChanged = false;
	private boolean m_bTargetMoved = false;
	private Item m_targetAscendant = null;

	/**
	 * Once set by setConflictDetected nothing in this class clears it; isConflictResolved tells
	 * whether a detected conflict still has unresolved parts.
	 */
	private boolean m_bConflictDetected = false;
	/**
	 * Set only by getCommonAscendants when the two items have different root objects; being
	 * transient and not written by saveTo, it is false in instances built by restoreFrom or by the
	 * copy constructor.
	 */
	private transient boolean m_bUnrelatedItems = false;

	private boolean m_bFileMerge = false;
	private boolean m_bUnresolvedFileMerge = false;
	/**
	 * Hex MD5 of the merged file checked into the session repository; getMergedFile turns it into
	 * a path, and saveTo writes null as an empty value.
	 */
	private String m_mergedFileMd5 = null;

	/**
	 * Null until collectMergeProperties adds the first property; restoreFrom also leaves it null
	 * when the saved list is empty.
	 */
	private Vector    m_mergeProps = null; // vector of props that should be merged
	/**
	 * collectMergeProperties adds a property here only right after adding it to m_mergeProps;
	 * resolvePropertyMerge removes entries from this list alone.
	 */
	private Vector    m_unresolvedMergeProps = null; // vector of props that AUTO merge can't resolve

    private DifferenceType m_diffType = null;
    /**
     * Last MatchState built by computeDiffType; neither copied by the copy constructor nor saved
     * or restored.
     */
    transient MatchState m_matchState = null;

    
    /**
     * Maps each type name to a one-letter code and each code back to its name, so saveTo writes
     * the code and restoreFrom finds the type again from it; a type not listed here has no code.
     */
    static Hashtable lookupType = new Hashtable();
    static {
        lookupType.put("File","i");
        lookupType.put("i", "File");
        lookupType.put("Folder", "f");
        lookupType.put("f", "Folder");
        lookupType.put("ChangeRequest", "c");
        lookupType.put("c", "ChangeRequest");
        lookupType.put("Task", "t");
        lookupType.put("t", "Task");
        lookupType.put("Topic", "o");
        lookupType.put("o", "Topic");
        lookupType.put("Requirement", "r");
        lookupType.put("r", "Requirement");
    }
    
    
    /**
     * Element and attribute names of the XML written by saveTo and serializeItem and read by
     * restoreFrom, which looks children up by these names, so changing a value makes earlier saved
     * data unreadable.
     */
    private static final String objectID = "A";
    private static final String revisionNumber = "B";
    private static final String sourceItem = "C";
    private static final String sourceFolder = "D";
    private static final String sourceAscendant = "E";
    private static final String sourceChanged = "F";
    private static final String sourceMoved = "G";
    private static final String targetItem = "H";
    private static final String targetFolder = "I";
    private static final String targetAscendant = "J";
    private static final String targetChanged = "K";
    private static final String targetMoved = "L";
    private static final String conflictDetected = "M";
    private static final String fileMerge = "N";
    private static final String unresolvedFileMerge = "O";
    private static final String unresolvedMergeProperties = "P";
    private static final String mergedMD5 = "Q";
    private static final String mergeProperties = "R";

    /**
     * Package-visible tags; snapshotTime doubles as the name of the property entry that
     * serializeItem writes and restoreItem treats specially.
     */
    static final String properties = "a";
    static final String viewID = "b";
    static final String itemID = "c";  
    static final String mergeData = "d";
    static final String item = "e";
    static final String name = "f";
    static final String property = "g";
    static final String repository = "h";
    static final String type = "i";
    static final String value = "j";
    static final String vault = "k";        
    static final String itemDifference = "l";
    static final String snapshotTime = "m";
    static final String differenceType = "n";
    static final String options = "o";
    
	/**
	 * Builds the result in a fixed order: commonInit computes ascendants, change flags and the
	 * difference type, then properties are collected, and for File items the contents are
	 * compared, which may check a merged file into the repository.
	 */
	public MergeData(
			Type type,
			MergeType mergeType,
			Folder sourceFolder,
			Item source,
			Folder targetFolder,
			Item target,
            Options options,
            Session session,
			boolean checkMoves) {
		commonInit(type, mergeType, sourceFolder, source, targetFolder, target, options, session, checkMoves);
		collectMergeProperties();
		if (m_type.getName().equals("File")) {
			compareFileContents();
		}
	}

    /**
     * Item fields go through _PrivateMethods_.copyItem, the options are wrapped in a new Options,
     * and the property lists become new vectors holding the same Property objects. The session and
     * difference type are shared with the given instance, while the transient match state and
     * unrelated-items flag stay at their defaults.
     */
    public MergeData(MergeData data) {
        m_session = data.m_session;

        m_type = data.m_type;
        m_options = new Options(data.m_options);

        if (data.m_source != null) {
            m_source = _PrivateMethods_.copyItem(data.m_source);
        }
        if (data.m_sourceFolder != null) {
            m_sourceFolder = (Folder)_PrivateMethods_.copyItem(data.m_sourceFolder);
        }
        m_bSourceChanged = data.m_bSourceChanged;
        m_bSourceMoved = data.m_bSourceMoved;
        if (data.m_sourceAscendant != null) {
            m_sourceAscendant = _PrivateMethods_.copyItem(data.m_sourceAscendant);
        }
        if (data.m_target != null) {
            m_target = _PrivateMethods_.copyItem(data.m_target);
        }
        if (data.m_targetFolder != null) {
            m_targetFolder = (Folder)_PrivateMethods_.copyItem(data.m_targetFolder);
        }
        m_bTargetChanged = data.m_bTargetChanged;
        m_bTargetMoved = data.m_bTargetMoved;
        if (data.m_targetAscendant != null) {
            m_targetAscendant = _PrivateMethods_.copyItem(data.m_targetAscendant);
        }

        m_bConflictDetected = data.m_bConflictDetected;

        m_bFileMerge = data.m_bFileMerge;
        m_bUnresolvedFileMerge = data.m_bUnresolvedFileMerge;
        m_mergedFileMd5 = data.m_mergedFileMd5;

        if (data.m_mergeProps != null) {
            m_mergeProps = new Vector();
            for (int i=0; i < data.m_mergeProps.size(); i++) {
                m_mergeProps.add(data.m_mergeProps.get(i));
            }
        }
        if (data.m_unresolvedMergeProps != null) {
            m_unresolvedMergeProps = new Vector();
            for (int i=0; i < data.m_unresolvedMergeProps.size(); i++) {
                m_unresolvedMergeProps.add(data.m_unresolvedMergeProps.get(i));
            }
        }
        m_diffType = data.m_diffType;
    }
    
    /**
     * Same build order as the other field-based constructor, with the move check turned off so the
     * moved flags keep their default false.
     */
    public MergeData(
            Type type,
            MergeType mergeType,
            Folder sourceFolder,
            Item source,
            Folder targetFolder,
            Item target,
            Options options,
            Session session) {
        commonInit(type, mergeType, sourceFolder, source, targetFolder, target, options, session, false);
        collectMergeProperties();
        if (m_type.getName().equals("File")) {
            compareFileContents();
        }
    }
	
	
	/**
	 * Calls discard on each held item that is not null; the fields keep their references
	 * afterwards.
	 */
	public void discard() {
		if (m_source != null) {
			m_source.discard();
		}
		if (m_sourceAscendant != null) {
			m_sourceAscendant.discard();
		}
		if (m_sourceFolder != null) {
			m_sourceFolder.discard();
		}
		if (m_target != null) {
			m_target.discard();
		}
		if (m_targetAscendant != null) {
			m_targetAscendant.discard();
		}
		if (m_targetFolder != null) {
			m_targetFolder.discard();
		}
	}

	
	/**
	 * Used only by restoreFrom, which fills in the remaining fields itself.
	 */
	private MergeData(Session session) {
	    m_session = session;
	}
	
    /**
     * Writes one element holding the type code, six item elements, the boolean flags, the merged
     * MD5, both property-name lists and the difference type; an IOException from the writer is
     * rethrown as SDKRuntimeException.
     */
    void saveTo(java.io.Writer writer) {
        try {
            writer.write("<" + mergeData + ">");
            // The type is stored as its one-letter code from lookupType, which restoreFrom maps
            // back to a type name.
            writer.write(MessageFormat.format("<" + type + " " + name + "=\"{0}\" />", new Object[]{lookupType.get(m_type.getName())}));
            serializeItem(m_source, writer, sourceItem);
            serializeItem(m_sourceFolder, writer, sourceFolder);
            serializeItem(m_sourceAscendant, writer, sourceAscendant);
            serializeItem(m_target, writer, targetItem);
            serializeItem(m_targetFolder, writer, targetFolder);
            serializeItem(m_targetAscendant, writer, targetAscendant);

            writer.write(MessageFormat.format("<" + sourceChanged + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bSourceChanged) }));
            writer.write(MessageFormat.format("<" + sourceMoved + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bSourceMoved) }));
            writer.write(MessageFormat.format("<" + targetChanged + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bTargetChanged) }));
            writer.write(MessageFormat.format("<" + targetMoved + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bTargetMoved) }));
            writer.write(MessageFormat.format("<" + conflictDetected + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bConflictDetected) }));
            writer.write(MessageFormat.format("<" + fileMerge + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bFileMerge) }));
            writer.write(MessageFormat.format("<" + unresolvedFileMerge + " " + value + "=\"{0}\" />", 
                    new Object[] { new Boolean(m_bUnresolvedFileMerge) }));
            // A null MD5 becomes an empty value here, and restoreFrom turns an empty value back
            // into null.
            writer.write(MessageFormat.format("<" + mergedMD5 + " " + value + "=\"{0}\" />", 
                    new Object[] { m_mergedFileMd5 == null?"":m_mergedFileMd5 }));
            
            // Only property names are written; restoreFrom resolves each name against the restored
            // type with propertyForName.
            MessageFormat mf = new MessageFormat("<" + property + " " + name + "=\"{0}\" />");
            writer.write("<" + unresolvedMergeProperties + ">");
            if (m_unresolvedMergeProps != null) {
                for (int i=0; i<m_unresolvedMergeProps.size(); i++) {
                    writer.write(mf.format(new Object[] { ((Property)m_unresolvedMergeProps.get(i)).getName()}));
                }
            }
            writer.write("</" + unresolvedMergeProperties + ">");
            writer.write("<" + mergeProperties + ">");
            if (m_mergeProps != null) {
                for (int i=0; i<m_mergeProps.size(); i++) {
                    writer.write(mf.format(new Object[] { ((Property)m_mergeProps.get(i)).getName()}));
                }
            }
            writer.write("</" + mergeProperties + ">");
            
            // The difference type writes its own child element, which restoreFrom reads back
            // through DifferenceType.restoreFrom.
            m_diffType.saveTo(writer);
            
            writer.write("</" + mergeData + ">");
        } catch (IOException e) {
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }
    
    /**
     * A null item is written with -1 for item ID, object ID and revision number and an empty
     * properties element; restoreItem reads an item ID of -1 back as no item. For a present item
     * only the snapshot time of its cached merge-preview snapshot is written, as the number
     * returned by toOATime.
     */
    private void serializeItem(Item item, java.io.Writer writer, String tag) {
        try {
            writer.write(MessageFormat.format("<" + tag + " " + itemID + "=\"{0}\" " + objectID + "=\"{1}\" " + revisionNumber + "=\"{2}\" >", 
                    new Object[] { item==null?Integer.toString(-1):Integer.toString(item.getID()),
                    (item==null?Integer.toString(-1):Integer.toString(item.getObjectID())),
                    (item==null?Integer.toString(-1):Integer.toString(item.getRevisionNumber())) }));
            
            writer.write("<" + properties + ">");
            
            MessageFormat mf = new MessageFormat("<" + property + " " + name + "=\"{0}\" " + value + "= \"{1}\" />");
            if (item != null) {
                Item_Data snapshot = ((MergePreview)m_session.getMergePreview()).getCachedObject(item);
                
                DateTime modifiedTime = snapshot.getSnapshotTime();
                writer.write(mf.format(new Object[] { MergeData.snapshotTime, Double.toString(modifiedTime.toOATime())}));
            }
            writer.write("</" + properties + ">");
            writer.write("</" + tag + ">");
        } catch (IOException e) {
            throw new SDKRuntimeException(e.getMessage(), e);
        }        
	}
    
    
    /**
     * Rebuilds a MergeData from the element written by saveTo. Folders, items and ascendants are
     * looked up in the session's source compare view and then in its target compare view,
     * ascendants getting their own copies and snapshots. The options come from the session rather
     * than from the XML, and the match state is not rebuilt.
     */
    static MergeData restoreFrom(Session session, XMLElement element) {
        MergeData md = new MergeData(session);
        md.m_options = session.getOptions();
                
        md.m_type = session.getServer().typeForName((String)lookupType.get(element.getChild(type).getAttributeValue(name)));
        
        View aView = session.getSourceViewForCompare();
        // Folders are always restored with the Folder type, while items and ascendants use the
        // saved item type.
        md.m_sourceFolder = (Folder)restoreItem(session, aView, session.getServer().typeForName("Folder"), element.getChild(sourceFolder), false);
        md.m_source = restoreItem(session, aView, md.m_type, element.getChild(sourceItem), false);
        md.m_sourceAscendant = restoreItem(session, aView, md.m_type, element.getChild(sourceAscendant), true);
        
        aView = session.getTargetViewForCompare();
        md.m_targetFolder = (Folder)restoreItem(session, aView, session.getServer().typeForName("Folder"), element.getChild(targetFolder), false);
        md.m_target = restoreItem(session, aView, md.m_type, element.getChild(targetItem), false);
        md.m_targetAscendant = restoreItem(session, aView, md.m_type, element.getChild(targetAscendant), true);
        
        // new Boolean(String) yields true only for the text "true" in any case, which is what
        // saveTo writes for a set flag.
        md.m_bSourceChanged = new Boolean(element.getChild(sourceChanged).getAttributeValue(value)).booleanValue();
        md.m_bSourceMoved = new Boolean(element.getChild(sourceMoved).getAttributeValue(value)).booleanValue();
        md.m_bTargetChanged = new Boolean(element.getChild(targetChanged).getAttributeValue(value)).booleanValue();
        md.m_bTargetMoved = new Boolean(element.getChild(targetMoved).getAttributeValue(value)).booleanValue();
        md.m_bConflictDetected = new Boolean(element.getChild(conflictDetected).getAttributeValue(value)).booleanValue();
        md.m_bFileMerge = new Boolean(element.getChild(fileMerge).getAttributeValue(value)).booleanValue();
        md.m_bUnresolvedFileMerge = new Boolean(element.getChild(unresolvedFileMerge).getAttributeValue(value)).booleanValue();
        String tmpValue = element.getChild(mergedMD5).getAttributeValue(value);
        md.m_mergedFileMd5 = tmpValue.equals("")?null:tmpValue;
        
        // An empty list element leaves the vector null, matching the state of an instance to which
        // no property was ever added.
        XMLElement[] properties = element.getChild(unresolvedMergeProperties).getChildren();
        if (properties.length > 0) {
            md.m_unresolvedMergeProps = new Vector();
            for (int i=0; i<properties.length; i++) {
                md.m_unresolvedMergeProps.add(md.m_type.propertyForName(properties[i].getAttributeValue(name)));
            }
        }
        properties = element.getChild(mergeProperties).getChildren();
        if (properties.length > 0) {
            md.m_mergeProps = new Vector();
            for (int i=0; i<properties.length; i++) {
                md.m_mergeProps.add(md.m_type.propertyForName(properties[i].getAttributeValue(name)));
            }
        }
        
        md.m_diffType = DifferenceType.restoreFrom(element.getChild(differenceType));
        
        return md;        
    }
    

    /**
     * Restores only the items of a saved element, without ascendants, revision resolution or
     * snapshot times. The result holds the source folder, source item, the source item's parent
     * folder, then the same three for the target; a parent folder is added only when its item was
     * found, so later positions shift when an item is missing.
     */
    static Vector restoreFrom(XMLElement element, Session session) {
        Vector result = new Vector();
        Item item;
        
        Type type = session.getServer().typeForName((String)lookupType.get(element.getChild(MergeData.type).getAttributeValue(name)));
        
        View aView = session.getSourceViewForCompare();
        result.add(restoreItem(aView, session.getServer().typeForName("Folder"), element.getChild(sourceFolder)));
        item = restoreItem(aView, type, element.getChild(sourceItem));
        result.add(item);
        if (item != null) result.add(item.getParentFolder()); 
        
        aView = session.getTargetViewForCompare();
        result.add(restoreItem(aView, session.getServer().typeForName("Folder"), element.getChild(targetFolder)));
        item = restoreItem(aView, type, element.getChild(targetItem));
        result.add(item);
        if (item != null) result.add(item.getParentFolder());

        return result;        
    }
    

    
    /**
     * Returns null for the -1 item ID that serializeItem writes for a missing item; otherwise the
     * item is looked up by that ID in the given view, which may also yield null.
     */
    private static Item restoreItem(View view, Type type, XMLElement element) {
        int i = new Integer(element.getAttributeValue(itemID)).intValue();
        Item result = null;
        if (i != -1) {
            result = view.findItem(type, i);            
        }
        return result;
    }
    
    /**
     * After the view lookup, the item is resolved to the saved object ID and revision through
     * ScopeHelper.resolve, and the saved properties are written into its cached merge-preview
     * snapshot. The snapshot time entry goes to setSnapshotTime; any other entry is stored by name
     * with putByName.
     */
    private static Item restoreItem(Session session, View view, Type type, XMLElement element, boolean ascendant) {
        Item result = restoreItem(view, type, element);
        if (result != null) {
            if (ascendant) {
                // Ascendants are copied and a copy of the cached snapshot is registered for the
                // copied item before the saved properties are applied to it.
                result = _PrivateMethods_.copyItem(result, 1);
                MergePreview preview = ((MergePreview)session.getMergePreview());
                Item_Data snapshot = (Item_Data)preview.getCachedObject(result).copy();
                preview.setCachedObject(result, snapshot);
            }
            
            int oid = Integer.parseInt(element.getAttributeValue(objectID));
            int rev = Integer.parseInt(element.getAttributeValue(revisionNumber));
            
            result = ScopeHelper.resolve(result, oid, rev);        
            
            XMLElement[] serializedProps = element.getChild(properties).getChildren();
            Item_Data snapshot = ((MergePreview)session.getMergePreview()).getCachedObject(result);
            
            for (int i=0; i<serializedProps.length; ++i) {
                if (serializedProps[i].getAttributeValue(name).equals(MergeData.snapshotTime)) {
                    snapshot.setSnapshotTime((DateTime)Repository.restoreProperty(result, serializedProps[i]));                    
                } else {
                    snapshot.putByName(serializedProps[i].getAttributeValue(name), Repository.restoreProperty(result, serializedProps[i]));
                }
            }
        }
        return result;
    }
    
    /**
     * Stores the inputs before computeDiffType runs, because it reads them; computeDiffType may
     * also fill a null m_source or m_target with an item found by a deleted-item finder.
     */
    private void commonInit(
            Type type,
            MergeType mergeType,
            Folder sourceFolder,
            Item source,
            Folder targetFolder,
            Item target,
            Options options,
            Session session,
            boolean checkMoves) {
        m_type = type;
        m_sourceFolder = sourceFolder;
        m_source = source;
        m_targetFolder = targetFolder;
        m_target = target;
        m_options = options;
        m_session = session;

        computeDiffType(mergeType, checkMoves);
    }
    
	public Type getType() {
		return m_type;
	}

	public Folder getSourceFolder() {
		return m_sourceFolder;
	}

	public Item getSource() {
		return m_source;
	}

	void setSource(Item source) {
		m_source = source;
	}

	void resetAscendants() {
		m_sourceAscendant = null;
		m_targetAscendant = null;
	}

	public Folder getTargetFolder() {
		return m_targetFolder;
	}
	
	void setTargetFolder(Folder folder) {
		m_targetFolder = folder;
	}

	public Item getTarget() {
		return m_target;
	}

	void setTarget(Item item) {
		m_target = item;
	}

	public Item getSourceAscendant() {
		return m_sourceAscendant;
	}

	public Item getTargetAscendant() {
		return m_targetAscendant;
	}

	public boolean isConflictDetected() {
		return m_bConflictDetected;
	}

	/**
	 * True only when a conflict was detected and neither the file contents nor any property still
	 * waits for resolution; with no conflict at all it is false.
	 */
	public boolean isConflictResolved() {
		return isConflictDetected() && !isUnresolvedFileMerge() && !isUnresolvedPropertyMerge();
	}

	public boolean isFileMerge() {
		return m_bFileMerge;
	}

	public boolean isUnresolvedFileMerge() {
		return m_bUnresolvedFileMerge;
	}

	/**
	 * Clears only the file part; m_bConflictDetected stays set, so isConflictResolved becomes true
	 * once no property merge is unresolved either.
	 */
	public void setFileMergeIsResolved() {
		m_bUnresolvedFileMerge = false;
	}

	public boolean isPropertyMerge() {
		return m_mergeProps != null && m_mergeProps.size() > 0;
	}

	public boolean isUnresolvedPropertyMerge() {
		return m_unresolvedMergeProps != null && m_unresolvedMergeProps.size() > 0;
	}

	/**
	 * Linear search using Property.isEqualTo; a null list counts as no match.
	 */
	public boolean isPropertyMerge(Property prop) {
		if (m_mergeProps != null) {
			for (int i = 0; i < m_mergeProps.size(); ++i) {
				Property p = (Property) m_mergeProps.elementAt(i);
				if (p.isEqualTo(prop)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean isUnresolvedPropertyMerge(Property prop) {
		if (m_unresolvedMergeProps != null) {
			for (int i = 0; i < m_unresolvedMergeProps.size(); ++i) {
				Property p = (Property) m_unresolvedMergeProps.elementAt(i);
				if (p.isEqualTo(prop)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Removes only the first unresolved entry equal to prop; the merge list is left as is, so
	 * isPropertyMerge(prop) still returns true afterwards. A property that is not listed, or a
	 * null list, leaves everything unchanged.
	 */
	public void resolvePropertyMerge(Property prop) {
		if (m_unresolvedMergeProps != null) {
			for (int i = 0; i < m_unresolvedMergeProps.size(); ++i) {
				Property p = (Property) m_unresolvedMergeProps.elementAt(i);
				if (p.isEqualTo(prop)) {
					m_unresolvedMergeProps.remove(i);
					return;
				}
			}
		} else {
			return;
		}
	}

	public boolean isSourceChanged() {
		return m_bSourceChanged;
	}

	public boolean isSourceMoved() {
		return m_bSourceMoved;
	}

	public boolean isTargetChanged() {
		return m_bTargetChanged;
	}

	public boolean isTargetMoved() {
		return m_bTargetMoved;
	}

	/**
	 * Returns the live merge list, or a fresh empty vector when none exists, so additions to that
	 * empty vector are not kept.
	 */
	public Vector getMergeProperties() {
		if (m_mergeProps == null) {
			return new Vector();
		} else {
			return m_mergeProps;
		}
	}

	public Options getOptions() {
		return m_options;
	}

	/**
	 * Returns the live list, which is null when no property was ever left unresolved.
	 */
	public Vector getUnresolvedMergePropertiess() {
		return m_unresolvedMergeProps;
	}

	/**
	 * The merged file lives in the repository directory under its hex MD5, as stored by
	 * setMergedFile.
	 */
	public File getMergedFile() {
		if (m_mergedFileMd5 != null) {
			Repository repository = m_session.getRepository();
			return new File(repository.getPath(), m_mergedFileMd5);
		}
		return null;
	}

	/**
	 * Checks the merged file's contents into the repository for the target item, which must be a
	 * File, and records the resulting hex MD5 so getMergedFile later points at the stored copy
	 * rather than the given file.
	 */
	public MD5 setMergedFile(File mergedFile) {
		MD5 md5 = m_session.getRepository().checkinFrom(
				(com.borland.cylavan.impl.File) m_target, mergedFile);
		m_mergedFileMd5 = md5.toHexString();
		return md5;
	}

    public DifferenceType getDiffType() {
        return m_diffType;
    }

    /**
     * Requires m_diffType, so it is valid only after computeDiffType has run.
     */
    private boolean isMerge() {
        return m_diffType.getDefaultAction().includes(MergeAction.MERGE);
    }

    /**
     * Both items must be Files; the comparison uses their stored MD5 values, not the file data.
     */
    private boolean filesDiffer() {
        MD5 sourceMd5 = new MD5(((com.borland.cylavan.impl.File)m_source).getMD5());
        MD5 targetMd5 = new MD5(((com.borland.cylavan.impl.File)m_target).getMD5());
        return !sourceMd5.equals(targetMd5);
    }

    /**
     * Checks the given revision out to a session temp file named by the prefix plus its MD5 hex,
     * forcing the checkout. The sync info for that file is then removed, and a ServerException or
     * IOException yields null, which the caller treats as a conflict.
     */
    private File getWorkingFile(com.borland.cylavan.impl.File baseFile, String wkFilePrefix) {
        String hex = baseFile.getMD5().toHexString();
        File wkFile = m_session.getTempFile(wkFilePrefix + hex);

        CheckoutOptions co = new CheckoutOptions(baseFile.getView());
        co.setForceCheckout(true);
        try {
            baseFile.checkout(wkFile, co);
            // Do not Check In changes.
            baseFile.getView().getFileStatusManager().deleteFileSyncInfo(wkFile, true);
            return wkFile;
        } catch (ServerException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
    
	/**
	 * Runs only when the difference type calls for a merge and the two MD5 values differ; the file
	 * merge is then marked unresolved until an automatic three-way merge succeeds. The automatic
	 * attempt happens only in compare mode or when the auto-merge-files option is on; otherwise,
	 * and for binary or unrelated items, a conflict is flagged.
	 */
	private void compareFileContents() {
        if (isMerge() && filesDiffer()) {
            m_bFileMerge = true;
            m_bUnresolvedFileMerge = true;
            if ( m_session.getMergeType().equals(MergeType.COMPARE) || m_options.getAutoMergeFiles() ) {
	            com.borland.cylavan.impl.File source = (com.borland.cylavan.impl.File) m_source;
	            com.borland.cylavan.impl.File target = (com.borland.cylavan.impl.File) m_target;
	            // We can't Merge a binary file.
	            if (source.isBinary() || target.isBinary() || m_bUnrelatedItems) {
	                setConflictDetected();
	            } else {
	                com.borland.cylavan.impl.File ascendant = (com.borland.cylavan.impl.File) m_sourceAscendant;
	                File sourceWrk = null;
	                File ascendantWrk = null;
	                File targetWrk = null;
	                File mergeFile = null;
	                // The source ascendant serves as the common base of the three-way merge; a
	                // failed checkout of any of the three revisions is a conflict.
	                sourceWrk = getWorkingFile(source, "SOURCE_");
	                ascendantWrk = getWorkingFile(ascendant, "COMMON_");
	                targetWrk = getWorkingFile(target, "TARGET_");
	                if (sourceWrk == null || targetWrk == null || ascendantWrk == null) {
	                    setConflictDetected();
	                    return;
	                }
	                mergeFile = m_session.getTempFile("MERGE_.txt");
	                BasicCompare merge = new BasicCompare(0, null);
	                try {
	                    // The merge writes its result to mergeFile and returns true when it met
	                    // conflicting changes; any exception is treated as a conflict too.
	                    boolean conflict = CylaVanMerge.merge(sourceWrk, ascendantWrk, targetWrk, merge, mergeFile, null, null, null, false, false);
	                    if (conflict) {
	                        setConflictDetected();
	                    } else {
	                        m_bUnresolvedFileMerge = false;
	                    }
	                } catch (Exception e) {
	                    setConflictDetected();
	                } finally {
	                    sourceWrk.delete();
	                    ascendantWrk.delete();
	                    targetWrk.delete();
	                    // Be nice, clean up what you use.
	                    if (!m_bUnresolvedFileMerge) {
	                        // A clean merge is checked into the repository before the temp merge
	                        // file is deleted below, so getMergedFile can still find its contents
	                        // by MD5.
	                        setMergedFile(mergeFile);
	                    }
	                    if (mergeFile != null) {
	                        mergeFile.delete();
	                    }
	                }
	            }
            } else {
            	setConflictDetected();
            	return;
            }
        }
	}

	/**
	 * Looks only at mergeable, non-excluded properties whose source and target values differ, and
	 * only when the difference type calls for a merge. Each property is judged against the
	 * ascendants with isModifiedProperty, so it needs the ascendants set by getCommonAscendants.
	 */
	private void collectMergeProperties() {
        if (isMerge()) {
		    Type type = m_type;
			
		    Property[] props = type.getProperties();
		    Property prop;
		    for (int i = 0; i < props.length; ++i) {
		        prop = props[i];
		        if (Session.isMergable(prop) && !m_options.isExcludedFromMerge(prop)
	                && !Property.areValuesEqual(m_source.getValue(prop), m_target.getValue(prop))) {
		            // In compare mode or with property auto-merge off, a property changed on
		            // either side is listed as both merged and unresolved and flags a conflict.
		            if ( m_session.getMergeType().equals(MergeType.COMPARE) || !m_options.getAutoMergeProperties() ) {
	    	            if (isModifiedProperty(prop, m_source, m_sourceAscendant)
	                        || isModifiedProperty(prop, m_target, m_targetAscendant)) {
	                        if (m_mergeProps == null) {
	                            m_mergeProps = new Vector();
	                        }
	                        m_mergeProps.addElement(prop);
	                        if (m_unresolvedMergeProps == null) {
	                            m_unresolvedMergeProps = new Vector();
	                        }
	                        m_unresolvedMergeProps.addElement(prop);
	                        setConflictDetected();
	                    }
		            } else {
			            // With auto-merge, only a source change (or unrelated items) puts the
			            // property on the merge list; it becomes unresolved only when the target
			            // changed too. For example, Status changed in the source alone gives a
			            // merge without conflict, while a target-only change adds nothing and the
			            // target value stays.
			            if (isModifiedProperty(prop, m_source, m_sourceAscendant) || m_bUnrelatedItems) {
		                    if (m_mergeProps == null) {
		                        m_mergeProps = new Vector();
		                    }
		                    m_mergeProps.addElement(prop);
	
		                    if ((isModifiedProperty(prop, m_target, m_targetAscendant) || m_bUnrelatedItems)) {
		                    	if (m_unresolvedMergeProps == null) {
		                    		m_unresolvedMergeProps = new Vector();
		                    	}
		                    	m_unresolvedMergeProps.addElement(prop);
		                        setConflictDetected();
		                    }
			            }
		            }
		        }
		    }
        }
	}

	/**
	 * Compares an item's value with its ascendant's: null on both sides is unchanged, a value
	 * appearing or disappearing counts as modified, and otherwise Property.areValuesEqual decides.
	 * The ascendant itself must not be null.
	 */
	private boolean isModifiedProperty(Property prop, Item item, Item ascendant) {

		Object ascendantValue = ascendant.getValue(prop);
		Object itemValue = item.getValue(prop);
        if (ascendantValue == null) {
        	return itemValue != null;
        }
        if (itemValue == null) {
        	return true;
        }
		return !Property.areValuesEqual(ascendantValue, itemValue);
	}

    /**
     * Fills a MatchState from presence, deletion, type, change, move, content and parent-folder
     * facts, then looks up the DifferenceType for it. For a real difference it checks which
     * still-unset attributes (floating, child share, root branch) would change the lookup,
     * computes only those and looks up again. The result goes to m_diffType and the state to
     * m_matchState.
     */
    private void computeDiffType(MergeType mergeType, boolean checkMoves) {
        // Paranoia
        if (m_source == null && m_target == null) {
        	Assert.internalError("MergeData.computeDiffType()");
		}

        MatchState matchState = new MatchState();
        matchState.setMergeType(mergeType);
        
        boolean isBinary = false;
        
        // Only servers that support deleted items get an explicit not-deleted value; otherwise
        // that attribute is left unset for the lookup.
        boolean hasDeletedItems =
        	m_session.getServer().getSupportedFeatures().hasDeletedItems();
               
        if (m_source != null) {
        	if (!m_source.isDeleted()) {
            	matchState.setItemPresentInSource(true);
            	if (hasDeletedItems) {
            		matchState.setItemDeletedInSource(false);
            	}
        	} else {
            	matchState.setItemPresentInSource(false);
            	matchState.setItemDeletedInSource(true);
        	}
            matchState.setItemTypeName(m_source.getType().getName());
        } else {
        	matchState.setItemPresentInSource(false);
        }
        
        if (m_target != null) {
        	if (!m_target.isDeleted()) {
            	matchState.setItemPresentInTarget(true);
            	if (hasDeletedItems) {
            		matchState.setItemDeletedInTarget(false);
            	}
        	} else {
            	matchState.setItemPresentInTarget(false);
            	matchState.setItemDeletedInTarget(true);
        	}
            // If source and target types differ the type name is cleared to null, so the
            // File-specific binary attribute below is not set.
            if (matchState.getItemTypeName() == null) {
                matchState.setItemTypeName(m_target.getType().getName());
            } else {
                if (!matchState.getItemTypeName().equals(m_target.getType().getName())) {
                	// We have two types that differ.
                	matchState.setItemTypeName(null);
                }        
            }
            // The target counts as on its root branch when its object is its own root object.
            matchState.setTargetItemOnRootBranch(
                    m_target.getRootObjectID() == m_target.getObjectID());
        } else {
        	matchState.setItemPresentInTarget(false);
        }

        // See if the source has been deleted from the target branch/label.
        if (m_source != null && m_target == null) {
        	// With only a source, the target finder may supply the item as deleted in the target
        	// view; a finder that throws UnsupportedOperationException leaves the target null.
        	DeletedItemFinder finder =
        		m_session.getTargetDeletedItemFinder();
        	try {
				m_target = finder.getItemDeletedInView(m_source);
				if (m_target != null) {
					m_target.populate(Session.propertiesFor(m_type, 
							m_session.getOptions(), false,
									false));
				}
				matchState.setItemDeletedInTarget(m_target != null);
			} catch (UnsupportedOperationException e) {
				// okay, finder is not supported by this target.
			}
        }
        // See if the target has been deleted from the source branch/label.
        if (m_source == null && m_target != null) {
        	DeletedItemFinder finder =
        		m_session.getSourceDeletedItemFinder();
        	try {
				m_source = finder.getItemDeletedInView(m_target);
				if (m_source != null) {
					m_source.populate(Session.propertiesFor(m_type, 
							m_session.getOptions(), false,
									false));
				}
				matchState.setItemDeletedInSource(m_source != null);
			} catch (UnsupportedOperationException e) {
				// okay, finder is not supported by this source.
			}
        }

		// Binary is true if either present, non-deleted File side is binary.
		if (m_source != null && m_source instanceof com.borland.cylavan.impl.File
				&& !m_source.isDeleted()) {
			isBinary = ((com.borland.cylavan.impl.File)m_source).isBinary();
		}
		if (m_target != null && m_target instanceof com.borland.cylavan.impl.File
				&& !m_target.isDeleted()) {
			isBinary = isBinary || ((com.borland.cylavan.impl.File)m_target).isBinary();
		}
        if ("File".equals(matchState.getItemTypeName())) {
        	matchState.setItemIsBinaryFile(isBinary);
        }
        
		// With one side still missing, only the present side counts as changed and no ascendants
		// are resolved.
		if (m_target == null) {
            // The target has been deleted, either from the database or from the view.
            m_bSourceChanged = true;
            m_bTargetChanged = false;
        } else if (m_source == null) {
            // The source has been deleted, either from the database or from the view.
            m_bSourceChanged = false;
            m_bTargetChanged = true;
		} else {
			getCommonAscendants(checkMoves);
            matchState.setItemsInDifferentBranches(
                    m_source.getObjectID() != m_target.getObjectID()); 
            matchState.setItemModifiedInSource(m_bSourceChanged);
            matchState.setItemModifiedInTarget(m_bTargetChanged);
            matchState.setItemMovedInSource(m_bSourceMoved);
            matchState.setItemMovedInTarget(m_bTargetMoved);
            matchState.setItemsHaveSameContent(getItemsHaveSameContent(m_source, m_target));
		}
		
		if (m_targetFolder != null && m_targetFolder.isDeleted()) {
			matchState.setParentFolderDeletedInTarget(true);
		}
		
		// A parent folder whose own difference defaults to FAIL marks this item's parent as
		// failed; the source folder is checked first and the target folder only if the source
		// folder had no recorded difference.
		ItemDifference failure = null;
		if (m_sourceFolder != null) {
			failure = m_session.getDifferencesForSourceItem(m_sourceFolder);
		}
		if (failure == null && m_targetFolder != null) {
			failure = m_session.getDifferencesForTargetItem(m_targetFolder);
		}
		if (failure != null
				&& MergeAction.FAIL.equals(failure.getDefaultAction())) {
			matchState.setParentFolderFailed(true);
		}

		DifferenceType differenceType = DifferenceType.lookup(matchState);

		// Where the lookup depends on floating, share or root-branch state,
		// compute that state and look the difference type up again.
        if (differenceType.isDifference()) {
			boolean stateChanged = false;

            // See if floating property matches, and correct it if it does not.
			MatchState trialState = new MatchState(matchState);
			// Each probe sets one attribute to true, then to false; if either value gives a type
			// other than the current one, that attribute matters and its real value is computed.
			// When both give the same type the costly floating check is skipped.
			trialState.setSourceIsFloating(true);
			DifferenceType trial = DifferenceType.lookup(trialState);
			boolean correctFloating = (trial != differenceType);
			if (!correctFloating) {
				trialState.setSourceIsFloating(false);
				trial = DifferenceType.lookup(trialState);
				correctFloating =  (trial != differenceType);
			}
			if (correctFloating) {
				matchState.setSourceIsFloating(isSourceFloating());
				stateChanged = true;
			}
			
			trialState = new MatchState(matchState);
			trialState.setTargetIsFloating(true);
			trial = DifferenceType.lookup(trialState);
			correctFloating = (trial != differenceType);
			if (!correctFloating) {
				trialState.setTargetIsFloating(false);
				trial = DifferenceType.lookup(trialState);
				correctFloating =  (trial != differenceType);
			}
			if (correctFloating) {
				matchState.setTargetIsFloating(isTargetFloating());
				stateChanged = true;
			}
			
			// determine whether the relationship of 'source shares target' is correct as is
			if (m_source != null && !m_source.isDeleted()
				&& m_target != null && !m_target.isDeleted()) {
				// Both share directions are probed only when both items exist and neither is
				// deleted, since isChildShareOf returns false for deleted items anyway.
				trialState = new MatchState(matchState);
				trialState.setSourceChildShareOfTarget(true);
				trial = DifferenceType.lookup(trialState);
				boolean correctArrow = (trial != differenceType);
				if (!correctArrow) {
					trialState.setSourceChildShareOfTarget(false);
					trial = DifferenceType.lookup(trialState);
					correctArrow =  (trial != differenceType);
				}
				
				// determine whether the relationship of 'target share source' is 
				// correct as is, or should be changed...
				if (!correctArrow) {
					// Passing null puts the source-share attribute back to unset before the
					// target-share direction is probed.
					trialState.setSourceChildShareOfTarget(null);
					trialState.setTargetChildShareOfSource(true);
					trial = DifferenceType.lookup(trialState);
					correctArrow =  (trial != differenceType);
				}
				if (!correctArrow) {
					trialState.setTargetChildShareOfSource(false);
					trial = DifferenceType.lookup(trialState);
					correctArrow =  (trial != differenceType);
				}
				if (correctArrow) {
					// The source's references are fetched once and passed to both child-share
					// checks.
					ItemReference[] children = m_source.getReferences();
					matchState.setSourceChildShareOfTarget(isChildShareOf(m_source, m_target, children));
					matchState.setTargetChildShareOfSource(isChildShareOf(m_target, m_source, children));
					stateChanged = true;
				}
			}

            // determine whether the value of 'source ShareIsRoot' is correct as is
            trialState = new MatchState(matchState);
            // This probe and its computation run even when m_source is null.
            trialState.setSourceItemOnRootBranch(false);
            trial = DifferenceType.lookup(trialState);
            boolean correctArrow = (trial != differenceType);
            if (!correctArrow) {
                trialState.setSourceItemOnRootBranch(true);
                trial = DifferenceType.lookup(trialState);
                correctArrow =  (trial != differenceType);
            }
            if (correctArrow) {
                matchState.setSourceItemOnRootBranch(isItemOnRootBranch(m_source));
                stateChanged = true;
            }

            // If any modifications were made, relookup the DifferenceType.
			if (stateChanged) {
				differenceType = DifferenceType.lookup(matchState);
			}
		} else {
		    // Check for floating child shares of the target.
            if (checkForFloatingTargetShares(matchState)) {
                differenceType = DifferenceType.lookup(matchState);
			}
		}

		m_diffType = differenceType;
		m_matchState = matchState;
	}

    /**
     * Returns true, after setting the target floating and child-share attributes, only when the
     * fix-floating-child-shares option is on, both items exist, the target is not deleted and the
     * target is floating. A ShareState value other than 3 marks the target as not a child share of
     * the source and returns false; a type without ShareState skips that test.
     */
    private boolean checkForFloatingTargetShares(MatchState matchState) {
        if (!m_session.getOptions().getFixFloatingChildShares()) {
            return false;
        }
        if (m_source == null || m_target == null) {
            return false;
        }
        if (m_target.isDeleted()) {
            return false;
        }
        try {
            Property sharedProperty =
                    m_target.getType().propertyForName("ShareState");
            if (m_target.getIntegerValue(sharedProperty) != 3) {
                matchState.setTargetChildShareOfSource(false);
                return false;
            }
        } catch (NoSuchPropertyException e) {
            // The type has no ShareState property.
        }
        boolean floating = isTargetFloating();
        matchState.setTargetIsFloating(floating);
        if (!floating) {
            return false;
        }
        matchState.setTargetChildShareOfSource(isChildShareOf(m_target, m_source));
        return true;
    }

	/**
	 * The target is first resolved through the session to its current form; if that finds nothing
	 * the target is not floating.
	 */
	private boolean isTargetFloating() {
	    Item target = m_target;
	    if (target == null) {
	        return false;
        }
        target = m_session.resolveToCurrentTarget(target);
        if (target != null) {
		    return isFloating(target);
	    } else {
	        return false;
        }
	}
	
	/**
	 * A source from a non-tip configuration is looked up by item ID in the session's source tip
	 * configuration; if it is not found there it counts as not floating.
	 */
	private boolean isSourceFloating() {
		Item item = m_source;
		if (item == null) {
			return false;
		}
		View view = item.getView();
		if (!view.getConfiguration().isTip() ) {
			// Resolve the source to the tip config, if we are not already there.
			item = m_session.getSourceTipConfig().findItem(item.getType(), item.getItemID());
		}
		if (item != null) {
			return isFloating(item);
		} else {
		    return false;
        }
	}
	
	/**
	 * An item whose type has a loaded, non-null ConfigurationTime is floating exactly when that
	 * value equals DateTimeProperty.VALUE_NOT_SET. Without that property, or without a loaded
	 * non-null value, the answer is whether the item's behavior configuration is the tip.
	 */
	private static boolean isFloating(Item item) {
	    Type type = item.getType();
		try {
		    // Configuration views will have this property.
		    Property propertyForName = type.propertyForName("ConfigurationTime");
			Property property = propertyForName;
			if (item.hasValues(new Property[] { property })) {
				DateTime configurationTime = item.getDateTimeValue(property);
				if (configurationTime != null) {
					return configurationTime.equals(DateTimeProperty.VALUE_NOT_SET);	
				}
			}
		} catch (NoSuchPropertyException e) {
		    // do nothing.
		}
        // use the convenience method...
	    return item.getBehavior().getConfig().isTip();
	}

	private static boolean isChildShareOf(Item item, Item parent) {
		return isChildShareOf(item, parent, null);
	}

	/**
	 * True when both items exist undeleted, share the same root object, the parent's reference is
	 * found in children (the parent's own references when null), and the item's reference is among
	 * that reference's children. A reference that throws IllegalStateException for its children
	 * gives false.
	 */
	private static boolean isChildShareOf(Item item, Item parent, ItemReference[] children) {
	    if (item.isDeleted() || parent.isDeleted()) {
	        return false;
        }
		int rootObjectID = item.getRootObjectID();
		if (rootObjectID != parent.getRootObjectID()) {
			return false;
		}
		
		if (children == null) {
			children = parent.getReferences();
		}
        ItemReference ref = findReference(parent, children);
		if (ref == null) {
			return false;
		}

		children = null;
		try {
			children = ref.getChildren();
		} catch (IllegalStateException e) {
			// This is thrown if no children are found.
		}
		return findReference(item, children) != null;
	}

	/**
	 * A reference matches only when view ID, item ID and object ID all equal the item's; a null
	 * array gives null.
	 */
	private static ItemReference findReference(Item item, ItemReference[] children) {
        if (children != null) {
		    for (int i = 0; i < children.length; i++) {
			    ItemReference reference = children[i];
		    	if (reference.getViewID() == item.getView().getViewID() &&
		            reference.getItemID() == item.getItemID() &&
		            reference.getObjectID() == item.getObjectID()) {
		        	return reference;
                }
            }
			return null;
        } else {
            return null;
        }
	}

	/**
	 * Uses the ShareState of m_source: when its type has that property and the value is not 3 the
	 * result is true. Otherwise the item's reference decides: no parent reference means root
	 * branch, else the object ID must differ from the parent's; a missing reference or unavailable
	 * parent gives false.
	 */
	private boolean isItemOnRootBranch(Item item) {
        if (m_source.getType().hasPropertyForName("ShareState")) {
            Property propertyForName = m_source.getType().propertyForName("ShareState");
            int shareState = m_source.getIntegerValue(propertyForName);
            if (shareState != 3) {
                return true;
            }
        }
        ItemReference ref = item.getReference();
        if (ref != null) {
            try {
                ItemReference parent = ref.getParent();
                if (parent == null) {
                    return true;
                } else {
                    return ref.getObjectID() != parent.getObjectID();
                }
            } catch (IllegalStateException e) {
                // The parent reference is not available.
                return false;
            }
        } else {
            return false;
        }
	}
    
	/**
	 * With the check enabled, a side whose revisions never changed folder is taken as not moved
	 * and the other as moved. When both moved, the times each entered its current folder are
	 * compared: source at 10:00 and target at 09:00 marks only the source moved, and equal times
	 * mark both.
	 */
	private void determineLatestMove(boolean performMoveCheck) {
		if (performMoveCheck) {
			ItemRevision[] sourceRevs = getItemRevisions(m_source);
			ItemRevision[] targetRevs = getItemRevisions(m_target);

			if (neverMoved(sourceRevs)) {
				m_bSourceMoved = false;
				m_bTargetMoved = true;
			} else if (neverMoved(targetRevs)) {
				m_bSourceMoved = true;
				m_bTargetMoved = false;
			} else {
				DateTime sourceMovedWhen = whenMovedToFolder(m_source,
						sourceRevs);
				DateTime targetMovedWhen = whenMovedToFolder(m_target,
						targetRevs);
				int i = sourceMovedWhen.compareTo(targetMovedWhen);
				m_bSourceMoved = i >= 0;
				m_bTargetMoved = i <= 0;
			}
		}
	}

	/**
	 * Returns the time of the last revision in the first consecutive run of revisions located in
	 * the item's current folder in its own view; no such revision raises an internal error.
	 */
	private DateTime whenMovedToFolder(Item item, ItemRevision[] revisions) {
		int curFolderID = item.getParentFolder().getItemID();

		DateTime when = null;
		for (int i = 0; i < revisions.length; ++i) {
			ItemRevision rev = revisions[i];
			if (rev.getLocationItemID() == curFolderID && rev.getViewID() == item.getView().getID()) {
				when = rev.getTime();
			} else if (when != null) {
				break;
			}
		}

		if (when == null) {
			Assert.internalError("MergeData.whenMovedToFolder(), result=null");
		}
		return when;
	}

	/**
	 * Used when ascendants came from a merge point: each side counts as moved when it entered its
	 * current folder after its ascendant was modified.
	 */
	private void determineMovesForMergePoints(boolean performMoveCheck) {
		if (performMoveCheck) {
			m_bSourceMoved = isMoved(m_source, m_sourceAscendant);
			m_bTargetMoved = isMoved(m_target, m_targetAscendant);
		}
	}

	/**
	 * Counts only the run of revisions starting at the first one that are in the current folder
	 * and view; the time of the last revision in that run is compared with the ascendant's
	 * modified time. For example, entry at 12:00 against an ascendant modified at 11:00 means
	 * moved, and no such run means not moved.
	 */
	private boolean isMoved(Item item, Item ascendant) {
		if (ascendant == null) {
			Assert.internalError("MergeData.isMoved(), ascendant=null");
		}
		if (item == null) {
			Assert.internalError("MergeData.isMoved(), item=null");
		}

		ItemRevision[] revisions = getItemRevisions(item);
		if (neverMoved(revisions)) {
			return false;
		}

		int curFolderID = item.getParentFolder().getItemID();
		DateTime whenAscendantModified = ascendant.getModifiedTime();

		ItemRevision whenItemEnteredCurFolderRev = null;
		for (int i = 0; i < revisions.length; ++i) {
			ItemRevision rev = revisions[i];
			if (rev.getLocationItemID() == curFolderID && rev.getViewID() == item.getView().getID()) {
				whenItemEnteredCurFolderRev = rev;
			} else {
				break;
			}
		}

		if (whenItemEnteredCurFolderRev == null) {
			return false;
		}

		return whenItemEnteredCurFolderRev.getTime().compareTo(whenAscendantModified) > 0;
	}

	/**
	 * Fewer than two revisions, an empty array included, count as never moved; otherwise all
	 * revisions must share one location ID.
	 */
	private boolean neverMoved(ItemRevision[] revisions) {
		if (revisions.length < 2) {
			return true;
		}
		int curFolderID = revisions[0].getLocationItemID();
		for (int i = 1; i < revisions.length; ++i) {
			if (curFolderID != revisions[i].getLocationItemID()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Revisions come from the tip configuration; an item in a non-tip view is found by item ID in
	 * the source or target tip configuration, chosen by whether its view is the source compare
	 * view, and an item not found there yields an empty array.
	 */
	private ItemRevision[] getItemRevisions(Item item) {
		if (item.getView().getConfiguration().isTip()) {
			return item.getItemRevisions();
		}

		Item tipItem = (item.getView().equals(m_session.getSourceViewForCompare())
				? m_session.getSourceTipConfig()
				: m_session.getTargetTipConfig()).findItem(m_type, item.getItemID());
		return (tipItem != null) ? tipItem.getItemRevisions() : new ItemRevision[0];
	}

	/**
	 * Resolves ascendants and change and move flags for a present pair. Related items (same root
	 * object) use, in order: identical object and revision, a merge point on branchable types
	 * unless merge points are ignored, and then getCommonAncestor. Unrelated items become their
	 * own ascendants and count as changed only when their content differs.
	 */
	private void getCommonAscendants(boolean performMoveCheck) {
		if (m_source == null || m_target == null) {
		    return;
        }
        if (!m_source.getType().equals(m_target.getType())) {
        	Assert.internalError(
        		"MergeData.getCommonAscendants(); source=" +
        		m_source.getType().getName() + ", target=" + m_target.getType().getName());
		}

		if (m_source.getRootObjectID() == m_target.getRootObjectID()) {

			int sourceOID = m_source.getObjectID();
			int sourceRevReturnedByOpen = m_source.getRevisionNumber();
			int targetOID = m_target.getObjectID();
			int targetRevReturnedByOpen = m_target.getRevisionNumber();

			// Same object and revision means nothing changed on either side; each item serves as
			// its own ascendant.
			if (sourceOID == targetOID && sourceRevReturnedByOpen == targetRevReturnedByOpen) {
				m_sourceAscendant = m_source;
                m_targetAscendant = m_target;
                m_bSourceChanged = false;
                m_bTargetChanged = false;

				determineLatestMove(performMoveCheck);
			} else {
				if (m_source.getType().isBranchable()
						&& !m_options.getIgnoreMergePoints()
						&& sourceOID != targetOID) {
					MergePoint mergePoint = m_target.resolveMergePoint(m_source);
					if (mergePoint != null) {
						RevisionID mpSrc = mergePoint.getSource();

						int mpSrcOID = mpSrc.getObjectID();
						int mpSrcRev = mpSrc.getRevision();

						// A side counts as changed when its current object or revision differs
						// from the one recorded in the merge point; for example merge point
						// revision 4 against current revision 6 means changed.
						m_bSourceChanged = mpSrcOID!=sourceOID || mpSrcRev!=sourceRevReturnedByOpen;

						RevisionID mpTarg = mergePoint.getTarget();

						int mpTargOID = mpTarg.getObjectID();
						int mpTargRev = mpTarg.getRevision();

						m_bTargetChanged = mpTargOID!=targetOID || mpTargRev!=targetRevReturnedByOpen;

						m_sourceAscendant = getItemAscendantForMergePoint(m_source, mpSrcOID, mpSrcRev);
						m_targetAscendant = getItemAscendantForMergePoint(m_target, mpTargOID, mpTargRev);

                        // Skip the move check if the target has been deleted.
                        if (!m_target.isDeleted()) {
                            determineMovesForMergePoints(performMoveCheck);
                        }
					}
				}

			    // If the ascendants have not been resolved through merge points,
			    // get them explicitly.
                if (m_sourceAscendant == null || m_targetAscendant == null) {
                    // Fallback when a merge point gave no ascendant: each side is compared with
                    // the common ancestor by view version, and moves are decided by latest move
                    // time instead.
                    if (!m_source.isDeleted() ||
                            !m_source.getView().getConfiguration().isLabelBased()) {
                        m_sourceAscendant = m_source.getCommonAncestor(m_target);
                    }
                    if (m_sourceAscendant != null) {
                        m_bSourceChanged = (m_source.getViewVersion() != m_sourceAscendant.getViewVersion());
                    }
                    if (!m_source.isDeleted() ||
                            !m_source.getView().getConfiguration().isLabelBased()) {
                        m_targetAscendant = m_target.getCommonAncestor(m_source);
                    }
                    if (m_targetAscendant != null) {
                        m_bTargetChanged = (m_target.getViewVersion() != m_targetAscendant.getViewVersion());
                    }

                    determineLatestMove(performMoveCheck);
                }
			}
		} else {
			m_sourceAscendant = m_source;
			m_bSourceChanged = !getItemsHaveSameContent(m_source, m_target);
			m_bSourceMoved = false;

			m_targetAscendant = m_target;
			m_bTargetChanged = m_bSourceChanged;
			m_bTargetMoved = false;
			
			// Makes compareFileContents flag a conflict and collectMergeProperties treat every
			// differing property as changed on both sides.
			m_bUnrelatedItems = true;
		}
    }

	/**
	 * Returns the item itself when it already is the merge-point revision and null for a deleted
	 * item in a label-based view. Otherwise it searches the item's history, loading properties for
	 * all history items at once, keeps the first revision matching objectID and revision and
	 * discards every other history item; a ServerException is rethrown as SDKRuntimeException with
	 * the item's name and location.
	 */
	private Item getItemAscendantForMergePoint(Item item, int objectID,
			int revision) {
		if (item.getObjectID() == objectID && item.getRevisionNumber() == revision) {
			return item;
		}
        
        if (item.getView().getConfiguration().isLabelBased() && item.isDeleted()) {
            return null;
        }
		
		Item ascendant = null;
        Item[] history = null;
        try {
            history = item.getHistory();
        } catch (ServerException e) {
            throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT,
            new String[] {
                item.getDisplayName(),
                item.getParentFolderHierarchy(),
                m_session.getViewType(item),
                Res.getString(Res.FAILED_ITEM_HISTORY),
                e.getMessage()
            }), e);
        }
        ItemList itemList = new ItemList(history);
		itemList.discard();
        itemList.populateNow(Session.propertiesFor(item.getType(), m_session.getOptions(), false, false));

		for (int i = 0; i < history.length; i++) {
            Item historyItem = history[i];
            if (ascendant == null) {
                if (historyItem.getObjectID() == objectID && historyItem.getRevisionNumber() == revision) {
                    ascendant = historyItem;
                    continue;
                }
            }
            historyItem.discard();
        }
        
		return ascendant;
	}

	private void setConflictDetected() {
		m_bConflictDetected = true;
	}

	/**
	 * False for a null item, a deleted first item or types that are not the same Type object.
	 * Files must also match in size and then MD5 before every mergeable property is compared; for
	 * example equal MD5 but a different mergeable property value gives false.
	 */
	static boolean getItemsHaveSameContent(Item item1, Item item2) {
		
	    if (item1 == null || item2 == null) {
	        return false;
        }
        
		if (item1.isDeleted()) {
			return false;
		}
		Type type1 = item1.getType();
		Type type2 = item2.getType();
		if (type1 != type2) {
			return false;
		} else if (type1.getName().equals("File")) {
			com.borland.cylavan.impl.File file1 = (com.borland.cylavan.impl.File) item1;
			com.borland.cylavan.impl.File file2 = (com.borland.cylavan.impl.File) item2;
			if (file1.getSize() != file2.getSize()) {
				return false;
			} else if (!file1.getMD5().equals(file2.getMD5())) {
				return false;
			}
		}

		Property[] props = type1.getProperties();
		Property prop;
		int i;
		for (i = 0; i < props.length; ++i) {
			prop = props[i];
			if (Session.isMergable(prop)) {
			    Object value1 = item1.getValue(prop);
			    Object value2 = item2.getValue(prop);
				if (!Property.areValuesEqual(value1, value2)) {
					return false;
				}
			}
		}
		return true;
	}
}

/*
 * Holds a set of optional flags that describe how one item compares between a source and a target:
 * presence, deletion, modification, moves, branches, sharing, floating, content and parent-folder
 * status, plus a merge type and a type name. Each flag has three values, with null meaning unset.
 * matches treats its argument as a pattern whose null fields are skipped. saveTo writes one child
 * element per field to a Writer, and restoreFrom rebuilds an instance from the parsed element; an
 * empty value stands for null, and both methods must agree on the short key strings in the static
 * constants. The presence and deletion setters keep each side's pair from both being TRUE, and the
 * type-name setter can clear the binary flag, so the order of setter calls changes the result.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * Every field starts as null. A null field means "not known" in a described state, but "don't
 * care" when the instance is passed as the pattern to matches.
 */
public class MatchState
{

  private final static String EMPTY = "";
  /**
   * Compared with equals in matches, saved as the integer from toInt and restored through
   * MergeType.fromInt.
   */
  private MergeType m_mergeType = null;
  /**
   * Through the setters this flag and m_isDeletedInSource are never both TRUE; restoreFrom assigns
   * fields directly and does not enforce that.
   */
  private Boolean m_isPresentInSource = null;
  private Boolean m_isPresentInTarget = null;
  private Boolean m_isDeletedInSource = null;
  private Boolean m_isDeletedInTarget = null;
  private Boolean m_isModifiedInSource = null;
  private Boolean m_isModifiedInTarget = null;
  private Boolean m_isMovedInSource = null;
  private Boolean m_isMovedInTarget = null;
  private Boolean m_isDifferentBranches = null;
  private Boolean m_isSourceOnRootBranch = null;
  private Boolean m_isTargetOnRootBranch = null;
  /**
   * Compared as an exact, case-sensitive string, so "file" would not match "File" in matches; only
   * the value "File" lets a TRUE binary flag survive setItemTypeName.
   */
  private String m_typename = null;
  private Boolean m_isBinaryFile = null;
  /**
   * Set independently of m_isSourceChildShareOfTarget; nothing in this class stops both from being
   * TRUE.
   */
  private Boolean m_isTargetChildShareOfSource = null;
  private Boolean m_isSourceChildShareOfTarget = null;
  private Boolean m_isTargetFloating = null;
  private Boolean m_isSourceFloating = null;
  private Boolean m_isSameContent = null;
  private Boolean m_isParentFolderDeletedInTarget = null;
  private Boolean m_isParentFolderFailed = null;
  private Boolean m_isParentFolderIgnored = null;
  private Boolean m_isChangeExcluded = null;
  private Boolean m_targetFolderHasFloatingChildShares = null;

  

public MatchState()
{
  super();
}

/**
 * Copies every field by reference; because the setters replace field values rather than change
 * them, later setter calls on either instance do not affect the other. A null argument raises
 * NullPointerException at the first field read.
 */
public MatchState(MatchState StateToCopy)
{
  super();
  m_mergeType = StateToCopy.m_mergeType;
  m_isPresentInSource = StateToCopy.m_isPresentInSource;
  m_isPresentInTarget = StateToCopy.m_isPresentInTarget;
  m_isDeletedInSource = StateToCopy.m_isDeletedInSource;
  m_isDeletedInTarget = StateToCopy.m_isDeletedInTarget;
  m_isModifiedInSource = StateToCopy.m_isModifiedInSource;
  m_isModifiedInTarget = StateToCopy.m_isModifiedInTarget;
  m_isMovedInSource = StateToCopy.m_isMovedInSource;
  m_isMovedInTarget = StateToCopy.m_isMovedInTarget;
  m_isDifferentBranches = StateToCopy.m_isDifferentBranches;
  m_isSourceOnRootBranch = StateToCopy.m_isSourceOnRootBranch;
  m_isTargetOnRootBranch = StateToCopy.m_isTargetOnRootBranch;
  m_typename = StateToCopy.m_typename;
  m_isBinaryFile = StateToCopy.m_isBinaryFile;
  m_isTargetChildShareOfSource = StateToCopy.m_isTargetChildShareOfSource;
  m_isSourceChildShareOfTarget = StateToCopy.m_isSourceChildShareOfTarget;
  m_isTargetFloating = StateToCopy.m_isTargetFloating;
  m_isSourceFloating = StateToCopy.m_isSourceFloating;
  m_isSameContent = StateToCopy.m_isSameContent;
  m_isParentFolderDeletedInTarget = StateToCopy.m_isParentFolderDeletedInTarget;
  m_isParentFolderFailed = StateToCopy.m_isParentFolderFailed;
  m_isParentFolderIgnored = StateToCopy.m_isParentFolderIgnored;
  m_isChangeExcluded = StateToCopy.m_isChangeExcluded;
  m_targetFolderHasFloatingChildShares = StateToCopy.m_targetFolderHasFloatingChildShares;
}

public void setMergeType(MergeType type)
{
	m_mergeType = type;
}
public MergeType getMergeType()
{
	return m_mergeType;
}

/**
 * The primitive overloads box the value through toBoolean and delegate, so the same side effects
 * apply whichever overload is called.
 */
public void setItemPresentInSource(boolean present) { setItemPresentInSource(toBoolean(present)); }
public void setItemPresentInSource(Boolean present)
{
	m_isPresentInSource = present;
	// Only TRUE clears the deletion flag; passing FALSE or null leaves m_isDeletedInSource as it
	// was. Example: setItemDeletedInSource(true) followed by setItemPresentInSource(true) ends
	// with present TRUE and deleted FALSE, because the last call wins.
	if (Boolean.TRUE.equals(m_isPresentInSource))
		m_isDeletedInSource = Boolean.FALSE;
}
/**
 * Returns null when the flag was never set, so callers must handle three outcomes, not two.
 */
public Boolean getItemPresentInSource()
{
	return m_isPresentInSource;
}

public void setItemPresentInTarget(boolean present) { setItemPresentInTarget(toBoolean(present)); }
public void setItemPresentInTarget(Boolean present)
{
	m_isPresentInTarget = present;
	// Same rule for the target side: a TRUE presence forces deletion to FALSE, and any other value
	// leaves deletion alone.
	if (Boolean.TRUE.equals(m_isPresentInTarget))
		m_isDeletedInTarget = Boolean.FALSE;
}
public Boolean getItemPresentInTarget()
{
	return m_isPresentInTarget;
}

public void setItemDeletedInSource(boolean present) { setItemDeletedInSource(toBoolean(present)); }
public void setItemDeletedInSource(Boolean present)
{
	m_isDeletedInSource = present;
	// Mirror of the presence setter: a TRUE deletion forces presence to FALSE, so the call
	// sequence decides which of the two ends up TRUE.
	if (Boolean.TRUE.equals(m_isDeletedInSource))
		m_isPresentInSource = Boolean.FALSE;
}
public Boolean getItemDeletedInSource()
{
	return m_isDeletedInSource;
}

public void setItemDeletedInTarget(boolean present) { setItemDeletedInTarget(toBoolean(present)); }
public void setItemDeletedInTarget(Boolean present)
{
	m_isDeletedInTarget = present;
	// Target-side mirror of the rule above; setting deletion to FALSE or null does not restore
	// presence.
	if (Boolean.TRUE.equals(m_isDeletedInTarget))
		m_isPresentInTarget = Boolean.FALSE;
}
public Boolean getItemDeletedInTarget()
{
	return m_isDeletedInTarget;
}

public void setItemModifiedInSource(boolean present) { setItemModifiedInSource(toBoolean(present)); }
public void setItemModifiedInSource(Boolean present)
{
	m_isModifiedInSource = present;
}
public Boolean getItemModifiedInSource()
{
	return m_isModifiedInSource;
}

public void setItemModifiedInTarget(boolean present) { setItemModifiedInTarget(toBoolean(present)); }
public void setItemModifiedInTarget(Boolean present)
{
	m_isModifiedInTarget = present;
}
public Boolean getItemModifiedInTarget()
{
	return m_isModifiedInTarget;
}

public void setItemMovedInSource(boolean present) { setItemMovedInSource(toBoolean(present)); }
public void setItemMovedInSource(Boolean present)
{
	m_isMovedInSource = present;
}
public Boolean getItemMovedInSource()
{
	return m_isMovedInSource;
}

public void setItemMovedInTarget(boolean present) { setItemMovedInTarget(toBoolean(present)); }
public void setItemMovedInTarget(Boolean present)
{
	m_isMovedInTarget = present;
}
public Boolean getItemMovedInTarget()
{
	return m_isMovedInTarget;
}

public void setItemsInDifferentBranches(boolean diff) { setItemsInDifferentBranches(toBoolean(diff)); }
public void setItemsInDifferentBranches(Boolean diff)
{
	m_isDifferentBranches = diff;
}
public Boolean getItemsInDifferentBranches()
{
	return m_isDifferentBranches;
}

public void setSourceItemOnRootBranch(boolean root) { setSourceItemOnRootBranch(toBoolean(root)); }
public void setSourceItemOnRootBranch(Boolean root)
{
	m_isSourceOnRootBranch = root;
}
public Boolean getSourceItemOnRootBranch()
{
	return m_isSourceOnRootBranch;
}

public void setTargetItemOnRootBranch(boolean root) { setTargetItemOnRootBranch(toBoolean(root)); }
public void setTargetItemOnRootBranch(Boolean root)
{
	m_isTargetOnRootBranch = root;
}
public Boolean getTargetItemOnRootBranch()
{
	return m_isTargetOnRootBranch;
}

public void setItemTypeName(String type)
{
	m_typename = type;
	// A TRUE binary flag is cleared to null for any type other than "File", including a null type,
	// while a FALSE flag survives. Only this setter checks, so calling setItemIsBinaryFile(true)
	// after setting a non-"File" type leaves the flag TRUE.
	if ( !"File".equals(m_typename) && Boolean.TRUE.equals(m_isBinaryFile) )
		m_isBinaryFile = null;
}
public String getItemTypeName()
{
	return m_typename;
}

public void setItemIsBinaryFile(boolean binary) { setItemIsBinaryFile(toBoolean(binary)); }
public void setItemIsBinaryFile(Boolean binary)
{
	// Performs no check against m_typename; the rule in setItemTypeName only applies when the type
	// name is set afterwards.
	m_isBinaryFile = binary;
}
public Boolean getItemIsBinaryFile()
{
	return m_isBinaryFile;
}


public void setTargetChildShareOfSource(boolean binary) { setTargetChildShareOfSource(toBoolean(binary)); }
public void setTargetChildShareOfSource(Boolean childShare)
{
	m_isTargetChildShareOfSource = childShare;
}
public Boolean getTargetChildShareOfSource()
{
	return m_isTargetChildShareOfSource;
}

public void setSourceChildShareOfTarget(boolean binary) { setSourceChildShareOfTarget(toBoolean(binary)); }
public void setSourceChildShareOfTarget(Boolean childShare)
{
	m_isSourceChildShareOfTarget = childShare;
}
public Boolean getSourceChildShareOfTarget()
{
	return m_isSourceChildShareOfTarget;
}


public void setTargetIsFloating(boolean binary) { setTargetIsFloating(toBoolean(binary)); }
public void setTargetIsFloating(Boolean floating)
{
	m_isTargetFloating = floating;
}
public Boolean getTargetIsFloating()
{
	return m_isTargetFloating;
}

public void setSourceIsFloating(boolean binary) { setSourceIsFloating(toBoolean(binary)); }
public void setSourceIsFloating(Boolean floating)
{
	m_isSourceFloating = floating;
}
public Boolean getSourceIsFloating()
{
	return m_isSourceFloating;
}

public void setItemsHaveSameContent(boolean same) { setItemsHaveSameContent(toBoolean(same)); }
public void setItemsHaveSameContent(Boolean same)
{
	m_isSameContent = same;
}
public Boolean getItemsHaveSameContent()
{
	return m_isSameContent;
}

public void setParentFolderDeletedInTarget(boolean deleted) { setParentFolderDeletedInTarget(toBoolean(deleted)); }
public void setParentFolderDeletedInTarget(Boolean deleted)
{
	m_isParentFolderDeletedInTarget = deleted;
}
public Boolean getParentFolderDeletedInTarget()
{
	return m_isParentFolderDeletedInTarget;
}

public void setParentFolderFailed(boolean failed) { setParentFolderFailed(toBoolean(failed)); }
public void setParentFolderFailed(Boolean failed)
{
	m_isParentFolderFailed = failed;
}
public Boolean getParentFolderFailed()
{
	return m_isParentFolderFailed;
}
public void setParentFolderIgnored(boolean ignored) { setParentFolderIgnored(toBoolean(ignored)); }
public void setParentFolderIgnored(Boolean ignored)
{
	m_isParentFolderIgnored = ignored;
}
public Boolean getParentFolderIgnored()
{
	return m_isParentFolderIgnored;
}
public void setSomeChangedPropertiesExcludedFromMerge(boolean excluded) { setSomeChangedPropertiesExcludedFromMerge(toBoolean(excluded)); }
public void setSomeChangedPropertiesExcludedFromMerge(Boolean excluded)
{
	m_isChangeExcluded = excluded;
}
public Boolean getSomeChangedPropertiesExcludedFromMerge()
{
	return m_isChangeExcluded;
}

public void setTargetFolderHasFloatingShares(boolean hasFloaters) { setTargetFolderHasFloatingShares(toBoolean(hasFloaters)); }
public void setTargetFolderHasFloatingShares(Boolean hasFloaters)
{
	m_targetFolderHasFloatingChildShares = hasFloaters;
}
public Boolean getTargetFolderHasFloatingShares()
{
	return m_targetFolderHasFloatingChildShares;
}

/**
 * Each non-null field of stateToTest must equal the same field here, and a null pattern field is
 * skipped. A null field in this state fails any non-null pattern field, because equals(null)
 * returns false. Example: a pattern with only present-in-source TRUE matches a state with that
 * flag TRUE and any other values, but not one whose flag is FALSE or null. An all-null pattern
 * matches every state.
 */
public boolean matches(MatchState stateToTest)
{
	//a null member in the stateToTest means we don't look at that member - if we match all the rest, we're successful
  
	if (stateToTest.m_mergeType != null && !stateToTest.m_mergeType.equals(m_mergeType))
		return false;
	// The checks return at the first mismatch; their order affects only how early that happens,
	// not the result.
	if (stateToTest.m_isPresentInSource != null && !stateToTest.m_isPresentInSource.equals(m_isPresentInSource))
		return false;
	if (stateToTest.m_isPresentInTarget != null && !stateToTest.m_isPresentInTarget.equals(m_isPresentInTarget))
		return false;
	if (stateToTest.m_isDeletedInSource != null && !stateToTest.m_isDeletedInSource.equals(m_isDeletedInSource))
		return false;
	if (stateToTest.m_isDeletedInTarget != null && !stateToTest.m_isDeletedInTarget.equals(m_isDeletedInTarget))
		return false;
	if (stateToTest.m_isModifiedInSource != null && !stateToTest.m_isModifiedInSource.equals(m_isModifiedInSource))
		return false;
	if (stateToTest.m_isModifiedInTarget != null && !stateToTest.m_isModifiedInTarget.equals(m_isModifiedInTarget))
		return false;
	if (stateToTest.m_isMovedInSource != null && !stateToTest.m_isMovedInSource.equals(m_isMovedInSource))
		return false;
	if (stateToTest.m_isMovedInTarget != null && !stateToTest.m_isMovedInTarget.equals(m_isMovedInTarget))
		return false;
	if (stateToTest.m_isDifferentBranches != null && !stateToTest.m_isDifferentBranches.equals(m_isDifferentBranches))
		return false;
	if (stateToTest.m_isSourceOnRootBranch != null && !stateToTest.m_isSourceOnRootBranch.equals(m_isSourceOnRootBranch))
		return false;
	if (stateToTest.m_isTargetOnRootBranch != null && !stateToTest.m_isTargetOnRootBranch.equals(m_isTargetOnRootBranch))
		return false;
	if (stateToTest.m_typename != null && !stateToTest.m_typename.equals(m_typename))
		return false;
	if (stateToTest.m_isBinaryFile != null && !stateToTest.m_isBinaryFile.equals(m_isBinaryFile))
		return false;
	if (stateToTest.m_isTargetFloating != null && !stateToTest.m_isTargetFloating.equals(m_isTargetFloating))
		return false;
	if (stateToTest.m_isSourceFloating != null && !stateToTest.m_isSourceFloating.equals(m_isSourceFloating))
		return false;
	if (stateToTest.m_isTargetChildShareOfSource != null && !stateToTest.m_isTargetChildShareOfSource.equals(m_isTargetChildShareOfSource))
		return false;
	if (stateToTest.m_isSourceChildShareOfTarget != null && !stateToTest.m_isSourceChildShareOfTarget.equals(m_isSourceChildShareOfTarget))
		return false;
	if (stateToTest.m_isSameContent != null && !stateToTest.m_isSameContent.equals(m_isSameContent))
		return false;
	if (stateToTest.m_isParentFolderDeletedInTarget != null && !stateToTest.m_isParentFolderDeletedInTarget.equals(m_isParentFolderDeletedInTarget))
		return false;
	if (stateToTest.m_isParentFolderFailed != null && !stateToTest.m_isParentFolderFailed.equals(m_isParentFolderFailed))
		return false;
	if (stateToTest.m_isParentFolderIgnored != null && !stateToTest.m_isParentFolderIgnored.equals(m_isParentFolderIgnored))
		return false;
	if (stateToTest.m_isChangeExcluded != null && !stateToTest.m_isChangeExcluded.equals(m_isChangeExcluded))
		return false;
	if (stateToTest.m_targetFolderHasFloatingChildShares != null && !stateToTest.m_targetFolderHasFloatingChildShares.equals(m_targetFolderHasFloatingChildShares))
		return false;

	//all members are equal or null - that's a match!
	return true;
}

/**
 * Returns the shared Boolean constants rather than new instances, the same as Boolean.valueOf
 * would.
 */
private Boolean toBoolean(boolean value)
{
	return (value ? Boolean.TRUE : Boolean.FALSE);
}

/**
 * These one-letter keys go in the f attribute of each saved child, and restoreFrom matches them by
 * name. Each must stay unique, and data saved under a different key is silently skipped on
 * restore.
 */
private final static String member = "A";
private final static String mergeType = "B";
private final static String itemPresentInSource = "C";
private final static String itemPresentInTarget = "D";
private final static String itemDeletedInSource = "E";
private final static String itemDeletedInTarget = "F";
private final static String itemModifiedInSource = "G";
private final static String itemModifiedInTarget = "H";
private final static String itemMovedInSource = "I";
private final static String itemMovedInTarget = "J";
private final static String isSourceOnRootBranch = "K";
private final static String isTargetOnRootBranch = "L";
private final static String isSourceFloating = "M";
private final static String isTargetFloating = "N";
private final static String isSourceChildShareOfTarget = "O";
private final static String isTargetChildShareOfSource = "P";
private final static String itemsInDifferentBranches = "Q";
private final static String itemIsBinaryFile = "R";
private final static String itemsHaveSameContent = "S";
private final static String isParentFolderDeletedInTarget = "T";
private final static String isParentFolderFailed = "U";
private final static String targetFolderHasFloatingChildShares = "V";
private final static String isParentFolderIgnored = "W";
private final static String isChangeExcluded = "X";

/**
 * Writes a <G> wrapper holding one <A f="key" j="value"/> element for each of the 24 fields. A
 * null field is written as an empty j so that restoreFrom can turn it back into null.
 */
void saveTo(Writer writer)
{
	try
	{
		writer.write("<G>"); 
		// One pattern is reused for every entry. MessageFormat treats a single quote in a pattern
		// as an escape, and none appears here; every argument is already a string, so no locale
		// formatting applies.
		MessageFormat mf = new MessageFormat("<A f=\"{0}\" j=\"{1}\" />");
	
		// The merge type is converted with Integer.toString before formatting. Giving
		// MessageFormat a number would apply locale number formatting, for example grouping 1234
		// as "1,234", which Integer.parseInt in restoreFrom could not read.
		writer.write(mf.format(new Object[]{ 
			mergeType
			,(m_mergeType == null ? "" : Integer.toString(m_mergeType.toInt()))}));

		writer.write(mf.format(new Object[]{
			itemPresentInSource
			,(m_isPresentInSource == null ? "" :  m_isPresentInSource.toString()) }));

		writer.write(mf.format(new Object[]{
			itemPresentInTarget
			,(m_isPresentInTarget == null ? "" :  m_isPresentInTarget.toString()) }));

		writer.write(mf.format(new Object[]{ 
			itemDeletedInSource
			,(m_isDeletedInSource == null ? "" : m_isDeletedInSource.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemDeletedInTarget
			,(m_isDeletedInTarget == null ? "" : m_isDeletedInTarget.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemModifiedInSource
			,(m_isModifiedInSource == null ? "" : m_isModifiedInSource.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemModifiedInTarget
			,(m_isModifiedInTarget == null ? "" : m_isModifiedInTarget.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemMovedInSource
			,(m_isMovedInSource == null ? "" : m_isMovedInSource.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemMovedInTarget
			,(m_isMovedInTarget == null ? "" : m_isMovedInTarget.toString()) } ));

		writer.write(mf.format(new Object[]{
			itemsInDifferentBranches
			,(m_isDifferentBranches == null ? "" : m_isDifferentBranches.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isSourceOnRootBranch
			,(m_isSourceOnRootBranch == null ? "" : m_isSourceOnRootBranch.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isTargetOnRootBranch
			,(m_isTargetOnRootBranch == null ? "" : m_isTargetOnRootBranch.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemIsBinaryFile
			,(m_isBinaryFile == null ? "" : m_isBinaryFile.toString()) } ));

		// The type name passes through MergeData.lookupType before writing, and restoreFrom
		// consults the same map when reading. The literal "i" is the key restoreFrom checks for
		// this entry.
		writer.write(mf.format(new Object[]{
			"i"
			,(m_typename == null ? "" : MergeData.lookupType.get(m_typename) )}));

		writer.write(mf.format(new Object[]{ 
			isTargetFloating
			,(m_isTargetFloating == null ? "" : m_isTargetFloating.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isSourceFloating
			,(m_isSourceFloating == null ? "" : m_isSourceFloating.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isTargetChildShareOfSource
			,(m_isTargetChildShareOfSource == null ? "" : m_isTargetChildShareOfSource.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isSourceChildShareOfTarget
			,(m_isSourceChildShareOfTarget == null ? "" : m_isSourceChildShareOfTarget.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			itemsHaveSameContent
			,(m_isSameContent == null ? "" : m_isSameContent.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isParentFolderDeletedInTarget
			,(m_isParentFolderDeletedInTarget == null ? "" : m_isParentFolderDeletedInTarget.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isParentFolderFailed
			,(m_isParentFolderFailed == null ? "" : m_isParentFolderFailed.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			targetFolderHasFloatingChildShares
			,(m_targetFolderHasFloatingChildShares == null ? "" : m_targetFolderHasFloatingChildShares.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isParentFolderIgnored
			,(m_isParentFolderIgnored == null ? "" : m_isParentFolderIgnored.toString()) } ));

		writer.write(mf.format(new Object[]{ 
			isChangeExcluded
			,(m_isChangeExcluded == null ? "" : m_isChangeExcluded.toString()) } ));

		// Entries are written in a fixed order that differs from the field declarations; this
		// causes no problem because restoreFrom identifies each child by its key.
		writer.write("</G>"); 
	}
	catch (IOException e)
	{
    // An IOException from the writer is rethrown wrapped, with its message and cause. saveTo
    // declares no checked exception, so callers see a runtime failure.
    throw new SDKRuntimeException(e.getMessage(), e);
	}
}

/**
 * Assigns fields directly instead of calling the setters, so the presence/deletion and type/binary
 * rules are not reapplied and the result mirrors exactly what saveTo wrote. Children with an
 * unrecognised key are ignored.
 */
static MatchState restoreFrom(com.borland.cylavan.impl.xml.XMLElement elem)
{
	//the following MUST match the corresponding literal values in saveTo !!
	String tokenName = "f";
	String tokenValue = "j";

	//the following cannot match any of the unique values used for constants above !!
	String selfTypeToSave = "i";

	// Children are read in document order; if two children carry the same key, the later one
	// overwrites the earlier.
	com.borland.cylavan.impl.xml.XMLElement[] children = elem.getChildren();
	// Starts with every field null, which is what any field left without a matching child keeps.
	MatchState retMatchState = new MatchState();
	//get out the members of the saved MergeData object
	for (int i = 0; i < children.length; i++)
	{
		String name = children[i].getAttributeValue(tokenName);
		// An empty value maps back to null for every field. new Boolean yields TRUE only for
		// "true" in any letter case and FALSE for any other text. A non-numeric merge-type value
		// makes Integer.parseInt throw NumberFormatException.
		String value = children[i].getAttributeValue(tokenValue);

		// At most one branch runs per child, and the chain has no final else, so an unknown key
		// falls through without effect.
		if (name.equals(mergeType))
			retMatchState.m_mergeType = (value.length() == 0 ? null : MergeType.fromInt(Integer.parseInt(value))); 
		else if (name.equals(itemPresentInSource))
			retMatchState.m_isPresentInSource = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemPresentInTarget))
			retMatchState.m_isPresentInTarget = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemDeletedInSource))
			retMatchState.m_isDeletedInSource = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemDeletedInTarget))
			retMatchState.m_isDeletedInTarget = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemModifiedInSource))
			retMatchState.m_isModifiedInSource = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemModifiedInTarget))
			retMatchState.m_isModifiedInTarget = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemMovedInSource))
			retMatchState.m_isMovedInSource = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemMovedInTarget))
			retMatchState.m_isMovedInTarget = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemsInDifferentBranches))
			retMatchState.m_isDifferentBranches = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(isSourceOnRootBranch))
			retMatchState.m_isSourceOnRootBranch = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(isTargetOnRootBranch))
			retMatchState.m_isTargetOnRootBranch = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(itemIsBinaryFile))
			retMatchState.m_isBinaryFile = (value.length() == 0 ? null : new Boolean(value));
			
		else if (name.equals(isTargetFloating))
			retMatchState.m_isTargetFloating = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(isSourceFloating))
			retMatchState.m_isSourceFloating = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(isTargetChildShareOfSource))
			retMatchState.m_isTargetChildShareOfSource = (value.length() == 0 ? null : new Boolean(value));
		else if (name.equals(isSourceChildShareOfTarget))
			retMatchState.m_isSourceChildShareOfTarget = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(selfTypeToSave))
			retMatchState.m_typename = (value.length() == 0 ? null : (String)MergeData.lookupType.get(value)); 

		//don't rely on order - always check the name!!

		else if (name.equals(itemsHaveSameContent))
			retMatchState.m_isSameContent = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(isParentFolderDeletedInTarget))
			retMatchState.m_isParentFolderDeletedInTarget = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(isParentFolderFailed))
			retMatchState.m_isParentFolderFailed = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(targetFolderHasFloatingChildShares))
			retMatchState.m_targetFolderHasFloatingChildShares = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(isParentFolderIgnored))
			retMatchState.m_isParentFolderIgnored = (value.length() == 0 ? null : new Boolean(value));

		else if (name.equals(isChangeExcluded))
			retMatchState.m_isChangeExcluded = (value.length() == 0 ? null : new Boolean(value));
	}
	return retMatchState;
}
}

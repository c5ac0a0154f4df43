package com.caltalix.cylavan.viewcomparemerge;

/**
 * Public facade over the impl MatchState. Each condition is tri-state: true, false, or null for
 * "not checked". The boolean setters can only store true or false. Only the Boolean overloads
 * accept null, which clears a condition.
 */
public class MatchState
{
	public com.borland.cylavan.impl.viewcomparemerge.MatchState unwrap()
	{
		return m_wrap;
	}
	protected com.borland.cylavan.impl.viewcomparemerge.MatchState m_wrap = null;
	protected MatchState(com.borland.cylavan.impl.viewcomparemerge.MatchState impl)
	{
		m_wrap = impl;
	}
	public static MatchState wrap(com.borland.cylavan.impl.viewcomparemerge.MatchState impl)
	{
		try
		{
			return (impl == null) ? null : new MatchState(impl);
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}
			
	/**
	 * A null array yields an empty array, never null. Null elements stay null because the
	 * single-object wrap maps null to null. The result has the same length as impl.
	 */
	static MatchState[] wrap(com.borland.cylavan.impl.viewcomparemerge.MatchState[] impl)
	{
		if (impl == null)
		{
			return new MatchState[0];
		}
		MatchState[] wrapped = new MatchState[impl.length];
		for (int i = 0; i < impl.length; ++i)
		{
			wrapped[i] = MatchState.wrap(impl[i]);
		}
		return wrapped;
	}


	/**
	 * Creates a new, empty MatchState object.
	 */
	
	public MatchState()
	{
		
		try
		{
			// Starts with every condition unset, as the class doc calls it empty. Exceptions are
			// routed through _PrivateMethods_.wrap.
			m_wrap = new com.borland.cylavan.impl.viewcomparemerge.MatchState();
		}
		catch (java.lang.RuntimeException ex)
		{
			throw com.caltalix.cylavan._PrivateMethods_.wrap(ex);
		}
	}



	/**
	 * Creates copy of existing MatchState instance.
	 *
	 * @param	state	MatchState instance to copy.
	 */
	
	public MatchState(MatchState state)
	{
		
		// A null state is passed to the impl copy constructor as null. Unlike the no-arg
		// constructor, this one does not catch RuntimeException, so impl exceptions surface
		// unchanged.
		m_wrap = new com.borland.cylavan.impl.viewcomparemerge.MatchState((state == null) ? null : state.unwrap());
	}



	/**
	 * Sets type of merge to be performed.
	 *
	 * @param	mergeType	MergeType to be performed.
	 */
	
	public void setMergeType(MergeType mergeType)
	{
		// A null mergeType is forwarded as null rather than dereferenced.
		unwrap().setMergeType((mergeType == null) ? null : mergeType.unwrap());
	}



	/**
	 * Returns type of merge to be performed.
	 *
	 * @return	MergeType to be performed.
	 */
	
	public MergeType getMergeType()
	{
		// Every call returns a new wrapper, so the result is never == to MergeType.REPLICATE and
		// the other constants. Compare with equals, which compares the wrapped impl objects.
		return MergeType.wrap(unwrap().getMergeType());
	}



	/**
	 * Indicates if item is present in source view.
	 *
	 * @param	value	Indicates if modified item is
	 * present in source view.
	 */
	
	public void setItemPresentInSource(boolean value)
	{
		// A primitive argument always selects this overload and stores a definite true or false.
		unwrap().setItemPresentInSource(value);
	}



	/**
	 * Indicates if item is present in source view.
	 *
	 * @param	value	True if specified Item is present in
	 * source, false if not, null if not checked.
	 */
	
	public void setItemPresentInSource(java.lang.Boolean value)
	{
		// A null argument can only bind here, since the primitive overload cannot take null.
		// Passing null resets the condition to "not checked".
		unwrap().setItemPresentInSource(value);
	}



	/**
	 * Returns value indicating if Item presence in source
	 * view was specified.
	 *
	 * @return	If true, item is present in source view.
	 */
	
	public java.lang.Boolean getItemPresentInSource()
	{
		// May return null when the condition was never set. Unboxing the result straight into a
		// boolean then throws NullPointerException.
		return unwrap().getItemPresentInSource();
	}



	/**
	 * Indicates if item is present in target view.
	 *
	 * @param	value	Indicates if modified item is
	 * present in target view.
	 */
	
	public void setItemPresentInTarget(boolean value)
	{
		// The target-side counterpart of setItemPresentInSource. Source and target presence are
		// stored separately.
		unwrap().setItemPresentInTarget(value);
	}



	/**
	 * Indicates if item is present in target view.
	 *
	 * @param	value	True if specified Item is present in
	 * target, false if not, null if not checked.
	 */
	
	public void setItemPresentInTarget(java.lang.Boolean value)
	{
		unwrap().setItemPresentInTarget(value);
	}



	/**
	 * Returns value indicating if Item presence in target
	 * view was specified.
	 *
	 * @return	If true, item is present in target view.
	 */
	
	public java.lang.Boolean getItemPresentInTarget()
	{
		// Null means target presence was not specified. Guard before unboxing.
		return unwrap().getItemPresentInTarget();
	}



	/**
	 * Indicates if item is deleted in source view.
	 *
	 * @param	value	Indicates if modified item is deleted
	 * in source view.
	 */
	
	public void setItemDeletedInSource(boolean value)
	{
		unwrap().setItemDeletedInSource(value);
	}



	/**
	 * Indicates if item is deleted in source view.
	 *
	 * @param	value	True if specified Item is deleted in
	 * source, false if not, null if not checked.
	 */
	
	public void setItemDeletedInSource(java.lang.Boolean value)
	{
		unwrap().setItemDeletedInSource(value);
	}



	/**
	 * Returns value indicating if Item is deleted in source
	 * view was specified.
	 *
	 * @return	If true, item is deleted in source view.
	 */
	
	public java.lang.Boolean getItemDeletedInSource()
	{
		// Null means deletion in source was not specified, which is different from false.
		return unwrap().getItemDeletedInSource();
	}



	/**
	 * Indicates if item is deleted in target view.
	 *
	 * @param	value	Indicates if modified item is deleted
	 * in target view.
	 */
	
	public void setItemDeletedInTarget(boolean value)
	{
		unwrap().setItemDeletedInTarget(value);
	}



	/**
	 * Indicates if item is deleted in target view.
	 *
	 * @param	value	True if specified Item is deleted in
	 * target, false if not, null if not checked.
	 */
	
	public void setItemDeletedInTarget(java.lang.Boolean value)
	{
		unwrap().setItemDeletedInTarget(value);
	}



	/**
	 * Returns value indicating if Item is deleted in target
	 * view was specified.
	 *
	 * @return	If true, item is deleted in target view.
	 */
	
	public java.lang.Boolean getItemDeletedInTarget()
	{
		return unwrap().getItemDeletedInTarget();
	}



	/**
	 * Indicates if item is modified in source view.
	 *
	 * @param	value	Indicates if modified item is modified
	 * in source view.
	 */
	
	public void setItemModifiedInSource(boolean value)
	{
		unwrap().setItemModifiedInSource(value);
	}



	/**
	 * Indicates if item is modified in source view.
	 *
	 * @param	value	True if specified Item is modified in
	 * source, false if not, null if not checked.
	 */
	
	public void setItemModifiedInSource(java.lang.Boolean value)
	{
		unwrap().setItemModifiedInSource(value);
	}



	/**
	 * Returns value indicating if Item is modified in source
	 * view was specified.
	 *
	 * @return	If true, item is modified in source view.
	 */
	
	public java.lang.Boolean getItemModifiedInSource()
	{
		return unwrap().getItemModifiedInSource();
	}



	/**
	 * Indicates if item is modified in target view.
	 *
	 * @param	value	Indicates if modified item is modified
	 * in target view.
	 */
	
	public void setItemModifiedInTarget(boolean value)
	{
		unwrap().setItemModifiedInTarget(value);
	}



	/**
	 * Indicates if item is modified in target view.
	 *
	 * @param	value	True if specified Item is modified in
	 * target, false if not, null if not checked.
	 */
	
	public void setItemModifiedInTarget(java.lang.Boolean value)
	{
		unwrap().setItemModifiedInTarget(value);
	}



	/**
	 * Returns value indicating if Item is modified in target
	 * view was specified.
	 *
	 * @return	If true, item is modified in target view.
	 */
	
	public java.lang.Boolean getItemModifiedInTarget()
	{
		// Null means modification in target was not specified. Guard before unboxing.
		return unwrap().getItemModifiedInTarget();
	}



	/**
	 * Indicates if item has been moved in source view.
	 *
	 * @param	value	Indicates if item is moved in source
	 * view.
	 */
	
	public void setItemMovedInSource(boolean value)
	{
		unwrap().setItemMovedInSource(value);
	}



	/**
	 * Indicates if item is moved in source view.
	 *
	 * @param	value	True if specified Item is moved in
	 * source, false if not, null if not checked.
	 */
	
	public void setItemMovedInSource(java.lang.Boolean value)
	{
		unwrap().setItemMovedInSource(value);
	}



	/**
	 * Returns value indicating if Item is moved in source
	 * view was specified.
	 *
	 * @return	If true, item is moved in source view.
	 */
	
	public java.lang.Boolean getItemMovedInSource()
	{
		return unwrap().getItemMovedInSource();
	}



	/**
	 * Indicates if item has been moved in target view.
	 *
	 * @param	value	Indicates if item is moved in target
	 * view.
	 */
	
	public void setItemMovedInTarget(boolean value)
	{
		unwrap().setItemMovedInTarget(value);
	}



	/**
	 * Indicates if item is moved in target view.
	 *
	 * @param	value	True if specified Item is moved in
	 * target, false if not, null if not checked.
	 */
	
	public void setItemMovedInTarget(java.lang.Boolean value)
	{
		unwrap().setItemMovedInTarget(value);
	}



	/**
	 * Returns value indicating if Item is moved in target
	 * view was specified.
	 *
	 * @return	If true, item is moved in target view.
	 */
	
	public java.lang.Boolean getItemMovedInTarget()
	{
		return unwrap().getItemMovedInTarget();
	}



	/**
	 * Indicates if item is in different branches in source
	 * and target views.
	 *
	 * @param	value	Indicates if item in source view is
	 * in a different branch than item in target view.
	 */
	
	public void setItemsInDifferentBranches(boolean value)
	{
		// One flag covers the source/target pair, not a single view.
		unwrap().setItemsInDifferentBranches(value);
	}



	/**
	 * Indicates if item is in different branches in source
	 * and target views.
	 *
	 * @param	value	True if specified Item is in
	 * different branches in source and target, false
	 * if not, null if not checked.
	 */
	
	public void setItemsInDifferentBranches(java.lang.Boolean value)
	{
		unwrap().setItemsInDifferentBranches(value);
	}



	/**
	 * Returns value indicating if Item is in different
	 * branches was specified.
	 *
	 * @return	If true, item is in different branches in
	 * the source and target views.
	 */
	
	public java.lang.Boolean getItemsInDifferentBranches()
	{
		// Null means the branch comparison was not specified.
		return unwrap().getItemsInDifferentBranches();
	}



	/**
	 * Indicates if source view is on root branch of a
	 * generational item.
	 *
	 * @param	value	Indicates if source view is
	 * on root branch.
	 */
	
	public void setSourceItemOnRootBranch(boolean value)
	{
		// Stored independently of setTargetItemOnRootBranch. Setting one never sets the other.
		unwrap().setSourceItemOnRootBranch(value);
	}



	/**
	 * Indicates if source view is on root branch of a
	 * generational item.
	 *
	 * @param	value	Indicates if source view is
	 * on root branch.
	 */
	
	public void setSourceItemOnRootBranch(java.lang.Boolean value)
	{
		unwrap().setSourceItemOnRootBranch(value);
	}



	/**
	 * Returns value indicating if source view is on
	 * root branch.
	 *
	 * @return	If true, source view is on root
	 * branch.
	 */
	
	public java.lang.Boolean getSourceItemOnRootBranch()
	{
		return unwrap().getSourceItemOnRootBranch();
	}



	/**
	 * Indicates if target view is on root branch of a
	 * generational item.
	 *
	 * @param	value	Indicates if target view is
	 * on root branch.
	 */
	
	public void setTargetItemOnRootBranch(boolean value)
	{
		unwrap().setTargetItemOnRootBranch(value);
	}



	/**
	 * Indicates if target view is on root branch of a
	 * generational item.
	 *
	 * @param	value	Indicates if target view is
	 * on root branch.
	 */
	
	public void setTargetItemOnRootBranch(java.lang.Boolean value)
	{
		unwrap().setTargetItemOnRootBranch(value);
	}



	/**
	 * Returns value indicating if target view is on
	 * root branch.
	 *
	 * @return	If true, target view is on root
	 * branch.
	 */
	
	public java.lang.Boolean getTargetItemOnRootBranch()
	{
		return unwrap().getTargetItemOnRootBranch();
	}



	/**
	 * Sets type name for item to be merged.
	 *
	 * @param	typeName	Type name for item to be merged.
	 */
	
	public void setItemTypeName(java.lang.String typeName)
	{
		// The name is forwarded as given. A null name is not replaced or checked here.
		unwrap().setItemTypeName(typeName);
	}



	/**
	 * Returns type name for item to be merged.
	 *
	 * @return	Type name for item to be merged.
	 */
	
	public java.lang.String getItemTypeName()
	{
		// Returns whatever name was last stored, possibly null.
		return unwrap().getItemTypeName();
	}



	/**
	 * Specifies if the Item is a binary file.
	 *
	 * @param	value	Indicates if item is a binary file.
	 */
	
	public void setItemIsBinaryFile(boolean value)
	{
		unwrap().setItemIsBinaryFile(value);
	}



	/**
	 * Specifies if the Item is a binary file.
	 *
	 * @param	value	True if specified binary file, false
	 * if not, null if not checked.
	 */
	
	public void setItemIsBinaryFile(java.lang.Boolean value)
	{
		unwrap().setItemIsBinaryFile(value);
	}



	/**
	 * Returns value indicating if Item is a binary file.
	 *
	 * @return	If true, item is a binary file.
	 */
	
	public java.lang.Boolean getItemIsBinaryFile()
	{
		// Null means binary-ness was not specified. Guard before unboxing.
		return unwrap().getItemIsBinaryFile();
	}



	/**
	 * Specifies if target is a child share of source.
	 *
	 * @param	value	Indicates if target is child share of
	 * source.
	 */
	
	public void setTargetChildShareOfSource(boolean value)
	{
		// The two child-share flags are independent. Setting this one does not set
		// setSourceChildShareOfTarget.
		unwrap().setTargetChildShareOfSource(value);
	}



	/**
	 * Specifies if target is a child share of source.
	 *
	 * @param	value	True if target is child share of
	 * source, false if not, null if not checked.
	 */
	
	public void setTargetChildShareOfSource(java.lang.Boolean value)
	{
		unwrap().setTargetChildShareOfSource(value);
	}



	/**
	 * Returns value indicating if Target is a child share
	 * of source.
	 *
	 * @return	If true, target is a child share of source.
	 */
	
	public java.lang.Boolean getTargetChildShareOfSource()
	{
		return unwrap().getTargetChildShareOfSource();
	}



	/**
	 * Specifies if source is a child share of target.
	 *
	 * @param	value	Indicates if source is child share of
	 * target.
	 */
	
	public void setSourceChildShareOfTarget(boolean value)
	{
		unwrap().setSourceChildShareOfTarget(value);
	}



	/**
	 * Specifies if source is a child share of target.
	 *
	 * @param	value	True if source is child share of
	 * target, false if not, null if not checked.
	 */
	
	public void setSourceChildShareOfTarget(java.lang.Boolean value)
	{
		unwrap().setSourceChildShareOfTarget(value);
	}



	/**
	 * Returns value indicating if Source is a child share
	 * of target.
	 *
	 * @return	If true, source is a child share of target.
	 */
	
	public java.lang.Boolean getSourceChildShareOfTarget()
	{
		return unwrap().getSourceChildShareOfTarget();
	}



	/**
	 * Specifies if the target is floating.
	 *
	 * @param	value	Indicates if target is floating.
	 */
	
	public void setTargetIsFloating(boolean value)
	{
		// Independent of setSourceIsFloating and setTargetFolderHasFloatingShares.
		unwrap().setTargetIsFloating(value);
	}



	/**
	 * Specifies if the target is floating.
	 *
	 * @param	value	True if target is floating, false
	 * if not, null if not checked.
	 */
	
	public void setTargetIsFloating(java.lang.Boolean value)
	{
		unwrap().setTargetIsFloating(value);
	}



	/**
	 * Returns value indicating if target is floating.
	 *
	 * @return	If true, target is floating.
	 */
	
	public java.lang.Boolean getTargetIsFloating()
	{
		return unwrap().getTargetIsFloating();
	}



	/**
	 * Specifies if the source is floating.
	 *
	 * @param	value	Indicates if source is floating.
	 */
	
	public void setSourceIsFloating(boolean value)
	{
		unwrap().setSourceIsFloating(value);
	}



	/**
	 * Specifies if the source is floating.
	 *
	 * @param	value	True if source is floating, false
	 * if not, null if not checked.
	 */
	
	public void setSourceIsFloating(java.lang.Boolean value)
	{
		unwrap().setSourceIsFloating(value);
	}



	/**
	 * Returns value indicating if source is floating.
	 *
	 * @return	If true, source is floating.
	 */
	
	public java.lang.Boolean getSourceIsFloating()
	{
		return unwrap().getSourceIsFloating();
	}



	/**
	 * Specifies if source and target items have the same
	 * content.
	 *
	 * @param	value	True if source item's content is
	 * the same as target item's, false if not.
	 */
	
	public void setItemsHaveSameContent(boolean value)
	{
		// Unlike most other setters, the documented range here is only true or false. Use the
		// Boolean overload to leave it unchecked.
		unwrap().setItemsHaveSameContent(value);
	}



	/**
	 * Specifies if source and target items have the same
	 * content.
	 *
	 * @param	value	True if source item's content is the
	 * same as target item's, false if not, null if not checked.
	 */
	
	public void setItemsHaveSameContent(java.lang.Boolean value)
	{
		unwrap().setItemsHaveSameContent(value);
	}



	/**
	 * Returns value indicating if source and target items
	 * have the same content.
	 *
	 * @return	If true, source and target have the same
	 * content.
	 */
	
	public java.lang.Boolean getItemsHaveSameContent()
	{
		return unwrap().getItemsHaveSameContent();
	}



	/**
	 * Specifies if some changed properties were excluded
	 * from merge.
	 *
	 * @param	value	True if some changed properties were
	 * excluded from merge, false if not.
	 */
	
	public void setSomeChangedPropertiesExcludedFromMerge(boolean value)
	{
		// Forwarded unchanged. This flag records a fact about the merge rather than about either
		// view.
		unwrap().setSomeChangedPropertiesExcludedFromMerge(value);
	}



	/**
	 * Specifies if some changed properties were excluded
	 * from merge.
	 *
	 * @param	value	True if some changed properties were
	 * excluded from merge, false if not, null if not checked.
	 */
	
	public void setSomeChangedPropertiesExcludedFromMerge(java.lang.Boolean value)
	{
		unwrap().setSomeChangedPropertiesExcludedFromMerge(value);
	}



	/**
	 * Returns value indicating if some changed properties
	 * were excluded from merge.
	 *
	 * @return	If true, some changed properties were
	 * excluded from merge.
	 */
	
	public java.lang.Boolean getSomeChangedPropertiesExcludedFromMerge()
	{
		return unwrap().getSomeChangedPropertiesExcludedFromMerge();
	}



	/**
	 * Specifies if the parent folder is deleted in
	 * target.
	 *
	 * @param	value	True if parent folder is deleted in
	 * target, false if not.
	 */
	
	public void setParentFolderDeletedInTarget(boolean value)
	{
		unwrap().setParentFolderDeletedInTarget(value);
	}



	/**
	 * Specifies if the parent folder is deleted in
	 * target.
	 *
	 * @param	value	True if parent folder is deleted in
	 * target, false if not, null if not checked.
	 */
	
	public void setParentFolderDeletedInTarget(java.lang.Boolean value)
	{
		unwrap().setParentFolderDeletedInTarget(value);
	}



	/**
	 * Returns value indicating if the parent folder is
	 * deleted in target.
	 *
	 * @return	If true, parent folder is deleted in
	 * target.
	 */
	
	public java.lang.Boolean getParentFolderDeletedInTarget()
	{
		return unwrap().getParentFolderDeletedInTarget();
	}



	/**
	 * Specifies if parent of source or target failed to
	 * merge.
	 *
	 * @param	value	True if parent failed to merge, false
	 * if not.
	 */
	
	public void setParentFolderFailed(boolean value)
	{
		// One flag covers a failed parent on either the source or the target side.
		unwrap().setParentFolderFailed(value);
	}



	/**
	 * Specifies if parent of source or target failed to
	 * merge.
	 *
	 * @param	value	True if parent failed to merge, false
	 * if not, null if not checked.
	 */
	
	public void setParentFolderFailed(java.lang.Boolean value)
	{
		unwrap().setParentFolderFailed(value);
	}



	/**
	 * Returns value indicating if parent of source
	 * or target failed to merge.
	 *
	 * @return	If true, parent of source or target failed
	 * to merge.
	 */
	
	public java.lang.Boolean getParentFolderFailed()
	{
		return unwrap().getParentFolderFailed();
	}



	/**
	 * Specifies if parent of source or target was ignored.
	 *
	 * @param	value	True if parent was ignored, false
	 * if not.
	 */
	
	public void setParentFolderIgnored(boolean value)
	{
		// Like setParentFolderFailed, this one flag covers the parent on either side.
		unwrap().setParentFolderIgnored(value);
	}



	/**
	 * Specifies if parent of source or target was ignored.
	 *
	 * @param	value	True if parent was ignored, false
	 * if not, null if not checked.
	 */
	
	public void setParentFolderIgnored(java.lang.Boolean value)
	{
		unwrap().setParentFolderIgnored(value);
	}



	/**
	 * Returns value indicating if parent of source
	 * or target was ignored.
	 *
	 * @return	If true, parent of source or target
	 * was ignored.
	 */
	
	public java.lang.Boolean getParentFolderIgnored()
	{
		return unwrap().getParentFolderIgnored();
	}



	/**
	 * Specifies if the target folder has floating shares.
	 *
	 * @param	value	Indicates if target folder has
	 * floating shares.
	 */
	
	public void setTargetFolderHasFloatingShares(boolean value)
	{
		unwrap().setTargetFolderHasFloatingShares(value);
	}



	/**
	 * Specifies if the target folder has floating shares.
	 *
	 * @param	value	True if target folder has floating
	 * shares, false if not, null if not checked.
	 */
	
	public void setTargetFolderHasFloatingShares(java.lang.Boolean value)
	{
		unwrap().setTargetFolderHasFloatingShares(value);
	}



	/**
	 * Returns value indicating if target folder has
	 * floating shares.
	 *
	 * @return	If true, target folder has floating
	 * shares.
	 */
	
	public java.lang.Boolean getTargetFolderHasFloatingShares()
	{
		return unwrap().getTargetFolderHasFloatingShares();
	}



	/**
	 * The match rule belongs to the impl. state must be non-null, since it is dereferenced
	 * directly and the resulting NullPointerException is not routed through _PrivateMethods_.wrap.
	 */
	public boolean matches(MatchState state)
	{
		return unwrap().matches(state.unwrap());
	}



}

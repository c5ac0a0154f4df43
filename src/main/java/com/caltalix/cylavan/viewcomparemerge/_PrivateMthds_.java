package com.caltalix.cylavan.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.View;

/**
 * Static bridge between wrapped and impl MergePreview and VCMFolder objects, with a
 * package-private constructor.
 */
public final class _PrivateMthds_ 
{
	_PrivateMthds_()
	{
	}
	// returns an unwrapped view for a wrapped MergePreview object
	public static View unwrapMergePreview(MergePreview mrgePreviewObj)
	{
		// mrgePreviewObj is dereferenced, so it must not be null, and unwrapVw must hold an impl
		// MergePreview.
		return (com.borland.cylavan.impl.viewcomparemerge.MergePreview)mrgePreviewObj.unwrapVw();
	}
	
	// returns a wrapped MergePreview object for an unwrapped MergePreview
	public static MergePreview wrapMergePreview(com.borland.cylavan.impl.viewcomparemerge.MergePreview domFld)
	{
		return MergePreview.wrap(domFld);
	}
	
	// returns an unwrapped Folder object for a wrapped VCMFolder
	public static Folder unwrapVCMFolder(VCMFolder vcmFolderObj)
	{
		// vcmFolderObj must not be null; unwrapFldr already returns the impl VCMFolder.
		return (com.borland.cylavan.impl.viewcomparemerge.VCMFolder)vcmFolderObj.unwrapFldr();
	}
	
	// returns a wrapped VCMFolder for an unwrapped VCMFolder
	public static VCMFolder wrapVCMFolder(com.borland.cylavan.impl.viewcomparemerge.VCMFolder vcmFolderObj)
	{
		return VCMFolder.wrap(vcmFolderObj);
	}
}

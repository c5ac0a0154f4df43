/*
 * Merge action for file content. It applies only to a FileContentProperty whose difference is a
 * file merge, and it is enabled when VCMItemMergeFileContent reports that difference mergeable.
 * Running it performs the merge and reports any exception's message through the error handler
 * instead of throwing.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.VCMItemMergeFileContent;

public class VCMMergeFileContentAction implements VCMMergeAction
{
	Object m_parent;
	ErrorHandler m_handler;
	
	VCMMergeFileContentAction(Object parent, ErrorHandler handler)
	{
		m_parent = parent;
		m_handler = handler;
	}

	
	private FileContentProperty getFileContentProperty(Object property)
	{
		if (property instanceof FileContentProperty)
		{
			FileContentProperty fcp = (FileContentProperty)property;
			// A difference that is not a file merge yields null, which makes performAction a no-op
			// and isEnabled false.
			return fcp.getDifference().isFileMerge() ? fcp : null;
		}

		return null;
	}

	
	public void performAction(Object property)
	{
		FileContentProperty fcp = getFileContentProperty(property);
		if (fcp != null)
		{
			try
			{
				VCMItemMergeFileContent.performMerge(fcp.getDifference(), m_parent, m_handler);
			}
			catch (Exception e)
			{
				// Failures are reported to the user rather than propagated to the caller.
				m_handler.handleMessage(null, e.getMessage(), null, 0, 0, 1);
			}
		}
	}

	
	public boolean isEnabled(Object property)
	{
		FileContentProperty fcp = getFileContentProperty(property);
		return fcp != null && VCMItemMergeFileContent.isMergeableDifference(fcp.getDifference());
	}
}

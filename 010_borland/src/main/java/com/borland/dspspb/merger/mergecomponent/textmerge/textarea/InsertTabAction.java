/*
 * Handles the Tab key by inserting either a tab character or a run of spaces as long as the
 * component's tab size, depending on a configuration flag. The space string is cached between
 * calls and rebuilt only when the tab size changes. For merge text areas, the expected length of
 * the change is reported before the text is replaced.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class InsertTabAction extends TextAction
{

	/**
	 * Cached run of spaces, whose length equals the last tab size used.
	 */
	private String _tabString = null;

	public InsertTabAction()
	{
		super( DefaultEditorKit.insertTabAction );
	}

	public void actionPerformed( ActionEvent e )
	{
		JTextComponent target = getTextComponent( e );
		if( target != null )
		{
			// A read-only or disabled target gets the look and feel's error feedback, and nothing
			// is inserted.
			if( !target.isEditable() || !target.isEnabled() )
			{
				UIManager.getLookAndFeel().provideErrorFeedback( target );
				return;
			}

			if( isInsertSpacesMode() )
			{
				int tabSize = getTabSize( target );
				// Rebuilds only on first use or when the size changes. Example: a tab size of 4
				// produces four spaces, which stays cached until a target reports 8.
				if( _tabString == null || _tabString.length() != tabSize )
				{
					StringBuffer tabStringBuffer = new StringBuffer();
					for( int i = 0; i < tabSize; i++ )
					{
						tabStringBuffer.append( " " );
					}
					_tabString = tabStringBuffer.toString();
				}

				// Must be set before replaceSelection so the area can match the coming document
				// change to this key event. In tab mode no expected length is set.
				if (target instanceof MergeTextArea) {
					((MergeTextArea)target).setExpectedKeyEventChangeLength(_tabString.length());
				}
				target.replaceSelection( _tabString );
			}
			else
			{
				target.replaceSelection( "\t" );
			}
		}
	}

	/**
	 * JTextArea targets report their own tab size. Any other component falls back to 4.
	 */
	private int getTabSize( JTextComponent target )
	{
		if( target instanceof JTextArea )
		{
			return ( ( JTextArea ) target ).getTabSize();
		}
		return 4;
	}

	private boolean isInsertSpacesMode()
	{
		return ConfigAccess.getConfig().getValue( TextMergeUI.INSERT_SPACES_INSTEAD_OF_TABS );
	}

}

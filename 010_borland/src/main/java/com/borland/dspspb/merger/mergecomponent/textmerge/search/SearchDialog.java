/*
 * Opens a modal search dialog over a merge text component, picking a Frame or Dialog owner from
 * the component's ancestors when one exists. When the combo box is built, any selected text in the
 * component becomes the initial search string. Both find buttons stay enabled only while the
 * editor holds non-blank text, and they are rechecked on combo actions and on every key release.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.search;

import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SearchDialog extends com.borland.dspspb.merger.util.ui.SearchDialog
{

  private SearchDialog( Searcher aSubjectSearcher, Component aMergeComponent, Frame aTopWindow )
  {
    super( aSubjectSearcher, aMergeComponent, aTopWindow );
  }

  private SearchDialog( Searcher aSubjectSearcher, Component aMergeComponent, Dialog aTopWindow )
  {
    super( aSubjectSearcher, aMergeComponent, aTopWindow );
  }

  private SearchDialog( Searcher aSubjectSearcher, Component aMergeComponent )
  {
    super( aSubjectSearcher, aMergeComponent );
  }

  /**
   * The merge component must be a JTextComponent, because its current selection is read here.
   */
  protected void createSearchComboBox() {
    super.createSearchComboBox();

    // A non-empty selection seeds the editor, so selecting a word and opening the dialog searches
    // for it at once.
    String selectedText = ((JTextComponent) _mergeComponent).getSelectedText();
    if (!StringHelper.isEmpty( selectedText )) {
      _searchComboBox.getEditor().setItem( selectedText );
    }

    _searchComboBox.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        _findNextButton.setEnabled( checkCanFind() );
        _findPrevButton.setEnabled( checkCanFind() );
      }
    } );

    // Listening for key releases on the editor component refreshes the buttons while the user
    // types, before any combo action event fires.
    _searchComboBox.getEditor().getEditorComponent().addKeyListener( new KeyListener(){
      public void keyTyped( KeyEvent e ){}
      public void keyPressed(KeyEvent e){}
      public void keyReleased(KeyEvent e)
      {
        _findNextButton.setEnabled( checkCanFind() );
        _findPrevButton.setEnabled( checkCanFind() );
      }
    });
  }

  /**
   * The editor text is read rather than the selected item, so typed text counts. Null, "" and
   * whitespace-only strings such as "   " all disable searching.
   */
  protected boolean checkCanFind() {
    String selectedItem = (String) _searchComboBox.getEditor().getItem();
    return !(selectedItem == null || "".equals( selectedItem.trim() ) );
  }      

  /**
   * The returned Dimension is whatever the inherited show gives back for the given minimum size.
   */
  public static Dimension showSearchDialog( Searcher aSubjectSearcher, Component aMergeComponent, Dimension aMinSize, boolean aForward )
  {
    SearchDialog dialog;

    // The owner is the nearest enclosing Window. If it is neither a Frame nor a Dialog, including
    // when there is none, the ownerless constructor is used.
    Window w = ( Window ) SwingUtilities.getAncestorOfClass( Window.class, aMergeComponent );
    if( w instanceof Frame )
    {
      dialog = new SearchDialog( aSubjectSearcher, aMergeComponent, ( Frame ) w );
    }
    else if( w instanceof Dialog )
    {
      dialog = new SearchDialog( aSubjectSearcher, aMergeComponent, ( Dialog ) w );
    }
    else
    {
      dialog = new SearchDialog( aSubjectSearcher, aMergeComponent );
    }
    // Modality and direction must be set before show, since show is where the dialog is displayed.
    dialog.setModal( true );
    dialog.setDirection(aForward);

    return dialog.show( aMinSize );
  }
}

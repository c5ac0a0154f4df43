/*
 * Shows either a read-only text comparison of two files or a property comparison of selected
 * items, switching between the two through a card layout. updateToolContent routes a selection by
 * the type of its first item: files go through updateFileContent, which builds a FileDiffContent
 * of temporary or on-disk files and passes it to updateDisplayFiles, and anything else goes to the
 * property component. The references of the last displayed pair are kept so that selecting the
 * same pair again does not rebuild the diff. Focus listeners on the embedded text areas record
 * whether the panel holds focus and which area had it last, so resetFocus can restore it.
 */
package com.borland.cylavan.gui.swing;

import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.cylavan.TextDiffPanel;
import com.borland.dspspb.merger.cylavan.TextDiffUI;
import com.borland.cylavan.gui.model.FileDiffContent;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DiffFileReference;
import com.borland.cylavan.gui.model.action.FileDiffUtils;
import com.caltalix.cylavan.gui.PropertyCompareComponent;
import com.cylavan.CylaVanClientOptions;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.FileUtils;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class DeltaDiffPanel extends ItemToolPanel
    implements FocusListener, FocusContainer
{
    static final long serialVersionUID = 0;
    
    public final static String DIFF_ID = "FileCompareMergeTool";
    public final static String PROP_ID = "PropertyCompareTool";

    private final static String EMPTY_TEMP_FILENAME = "DiffTemp";
    private final static String    DIFF_EMPTY_NAME = "NoFile";

    /**
     * References of the pair currently shown in the diff panel; set only after a diff succeeds and
     * nulled by clearContents, and compared by sameFiles to skip redundant updates.
     */
    private DiffFileReference m_srcFileForDiff = null;
    private DiffFileReference m_tgtFileForDiff = null;
    
    private TextDiffPanel m_diffPanel;
    private CardLayout m_cardLayout;

    /*------------------------------------------
     * construction & initialization
     *------------------------------------------*/
    public DeltaDiffPanel() 
    {
        super();
        

        // Two cards share this panel: DIFF_ID for the text diff and PROP_ID for the property
        // comparison; updateFileContent and updateItemProperties each show their own card.
        m_cardLayout = new CardLayout();
        this.setLayout(m_cardLayout);
        
        // The NO_REQUEST_FOCUS hint is passed so the diff UI does not request focus itself when
        // content changes; focus is restored through resetFocus instead.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put(TextDiffUI.NO_REQUEST_FOCUS, Boolean.TRUE);
        m_diffPanel = new TextDiffPanel(map);
        m_diffPanel.setIsEmbedded(true);
        // Must run after the diff panel is built so its MergeTextArea children exist to receive
        // this panel as focus listener.
        addFocusListeners(m_diffPanel);

        // Assigned here rather than at its declaration; the declaration further down has no
        // initializer, so this value stands.
        m_propComp = new PropertyCompareComponent();
        
        this.add(m_diffPanel, DIFF_ID);
        this.add(m_propComp, PROP_ID);
        
        
        
		// Field initializers run before this body, so a value parsed here is not overwritten by
		// the initializer of maxPropertyCompareItems. Only a positive number replaces the default
		// of 2: "5" gives 5, while "0", "-1" or "abc" keep 2.
		try
		{
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			
			String defVal = wso.getOption(
			        MAX_PROPERTY_COMPARE_ITEMS,
			        "2");
			
			int val = Integer.parseInt(defVal.trim());
			if(val > 0) 
			    maxPropertyCompareItems = val;
			    
			    
			
		}
		catch(Throwable e)
		{
		    // an unreadable or invalid option keeps the default value
		}

    }
    
    /**
     * Walks the whole component tree depth-first, registering this panel on every MergeTextArea at
     * any nesting level, so focus in either diff side updates m_hasFocus and m_lastFocus.
     */
    private void addFocusListeners(Container comp)
    {
        Component comps[] = comp.getComponents();
        for (Component c : comps)
        {
            if (c instanceof MergeTextArea)
            {
                ((MergeTextArea)c).addFocusListener(this);
            }
            if (c instanceof Container)
            {
                addFocusListeners((Container)c);
            }
        }
    }

    /**
     * The same ID is returned whichever card is showing.
     */
    @Override
    public String getClientOptionID() {
        return DIFF_ID;
    }

    /*------------------------------------------
     * utility methods
     *------------------------------------------*/
    private static File createItemContent(
        com.cylavan.File file
    ) throws IOException 
    {
        // A null file yields an empty temporary file named from EMPTY_TEMP_FILENAME, so one side
        // of the diff can show as empty; deleteOnExit is registered only when the file exists on
        // disk.
        File ioFile = (file != null)? FileDiffUtils.checkoutToTempFile(file, false, true) : FileDiffUtils.createTempFileFor(EMPTY_TEMP_FILENAME);
        if (ioFile.exists()){
            ioFile.deleteOnExit();
        }
        return ioFile;
    }

    private static String getDiffName(
        com.cylavan.File file
    ) {
        return (file != null)? FileDiffUtils.getRemoteDiffName(file) : DIFF_EMPTY_NAME;
    }

    /**
     * The null-and-binary check runs before a new source is replaced by null, so a new source with
     * a null target still produces two empty temporary files. On an IOException the error is shown
     * and the partly filled content is returned; updateDisplayFiles then clears the view because a
     * side is missing.
     */
    public FileDiffContent createDiffContent(
        com.cylavan.File src,
        com.cylavan.File tgt
    ) {
        // nothing to compare when both files are missing or either one is binary
        if ((src == null && tgt == null) ||
            FileDiffUtils.isBinary(src) || 
            FileDiffUtils.isBinary(tgt)) return null;

        FileDiffContent fdc = new FileDiffContent();
        try
        {
            // A new source has no stored content, so it is shown as an empty file.
            if ((src != null) && (src.isNew()))
            {
                src = null;
            }
            
            String encoding = Encoding.getDefaultCylaVanEncoding().getPlatformName();
            fdc.setSource(createItemContent(src), encoding, getDiffName(src));
            fdc.setTarget(createItemContent(tgt), encoding, getDiffName(tgt));
        }
        catch (IOException exc) {
            UserInput.showError(m_handler, exc);
        }
        return fdc;
    }

    /**
     * Each side matches when it is the same reference, which covers both being null, or when
     * equals holds. For example, a null source with a stored null source and equal targets counts
     * as the same pair.
     */
    protected boolean sameFiles(
        DiffFileReference srcFileForDiff,
        DiffFileReference tgtFileForDiff)
    {
        boolean srcRef = (srcFileForDiff == m_srcFileForDiff);
        boolean srcObj = ((srcFileForDiff != null) && (srcFileForDiff.equals(m_srcFileForDiff)));
        boolean tgtRef = (tgtFileForDiff == m_tgtFileForDiff);
        boolean tgtObj = ((tgtFileForDiff != null) && (tgtFileForDiff.equals(m_tgtFileForDiff)));
        return (( srcRef || srcObj ) &&
                ( tgtRef || tgtObj ));
    }

    /*------------------------------------------
     * implementation of abstract action methods
     *------------------------------------------*/
  

    @Override
    public void updateToolContent(ToolItems ti)
    {
        // With nothing selected the card that is visible is emptied: the diff card through
        // updateFileContent(null), which clears the diff, otherwise the property card with an
        // empty list.
        if(ti == null || ti.getItems().size() <= 0) {
            
            if(m_diffPanel.isVisible())
                updateFileContent(null);
            else
                updateItemProperties(null);
            
            return;
        }

        IViewMembers items = ti.getItems();
        if(items.getAt(0) instanceof com.cylavan.File) updateFileContent(ti);
        else updateItemProperties(ti);
    }
    
    
    
    /**
     * Any selection not handled below leaves fdc null, so the diff card is still shown but
     * cleared. An exception shows an error and also ends in a cleared or partial display.
     */
    private void updateFileContent(ToolItems ti)
    {
        FileDiffContent fdc = null;
        boolean bUpdate = true;
        
        if (ti != null)
        {
            
            IViewMembers items = ti.getItems();
            
            try
            {
                DiffFileReference srcFileForDiff = null;
                DiffFileReference tgtFileForDiff = null;

                int sourceType = ti.getSourceType();
                
                if(items.getAt(0) instanceof com.cylavan.File)
                    if(sourceType == 0 
                        || sourceType == 1 
                        || sourceType == 4 )
                    {
                        com.cylavan.File tip = null;
                        
                        // For source type 0 the tip is the first item, for 4 the second, and for 1
                        // it stays null.
                        if(sourceType == 0)
                            tip = (com.cylavan.File) items.getAt(0);
                        else if(sourceType == 4)
                            tip = (com.cylavan.File) items.getAt(1);
                            
                        // resolve the source and target references relative to the tip file
                        Object refs[] = FileDiffUtils.getDiffFileReferences(items, tip);
                        
                        srcFileForDiff = (DiffFileReference) refs[0];
                        tgtFileForDiff = (DiffFileReference) refs[1]; 
                        
                        // When the references match the pair already shown, bUpdate turns false
                        // and neither the content nor the display is rebuilt.
                        bUpdate = !sameFiles(srcFileForDiff, tgtFileForDiff);
                        if(bUpdate) fdc = FileDiffUtils.createDiffContent(ti);
                        
                    }
                    else
                        if(items.size() == 1)
                        {
                            // The remaining source types are handled only for a single selected
                            // file: type 3 diffs the file against an empty side, type 2 diffs an
                            // empty side against it.
                            com.cylavan.File ff = (com.cylavan.File)items.getAt(0);
                            if (ti.getSourceType() == 3) 
                            {
                                srcFileForDiff = DiffFileReference.makeReferenceToFile(ff);
                                fdc = createDiffContent(ff, null);
                            }
                            else if (ti.getSourceType() == 2)
                            {
                                // A new file is read from the local disk by its full name and
                                // compared only when its character set is not binary; otherwise
                                // fdc stays null and the view is cleared.
                                if (ff.isNew())
                                {
                                    File tgt = new File(ff.getFullName());
                                    if (com.cylavan.File.CharacterSet.BINARY.equals(FileUtils.getCharacterSet(tgt)) == false) 
                                    {
                                        String encoding = Encoding.getDefaultCylaVanEncoding().getPlatformName();
                                        fdc = new FileDiffContent();
                                        fdc.setSource(createItemContent(null), encoding, getDiffName(null));
                                        fdc.setTarget(tgt, encoding, FileDiffUtils.getLocalDiffName(tgt));
                                        tgtFileForDiff = DiffFileReference.makeReferenceToFileOnDisk(ff.getFullName());
                                    }
                                }
                                else 
                                {
                                    tgtFileForDiff = DiffFileReference.makeReferenceToFile(ff);
                                    fdc = createDiffContent(null, ff);
                                }
                            }
                        }
                
                // References are attached to the content so updateDisplayFiles can record them
                // once the diff succeeds.
                if (fdc != null)
                {
                    fdc.setDiffFileReferences(srcFileForDiff, tgtFileForDiff);
                }
            }
            catch (Exception e)
            {
                UserInput.showError(m_handler, e);
            }
        }

        // The diff card is shown even when no update follows, so an unchanged pair stays visible
        // after the property card was on top.
        m_cardLayout.show(this, DIFF_ID);
        
        if(bUpdate) updateDisplayFiles(fdc);
    }

    /**
     * Upper bound passed to the property component; may be raised from the client options in the
     * constructor.
     */
    private int maxPropertyCompareItems = 2;
    
    PropertyCompareComponent m_propComp;
    private final static String MAX_PROPERTY_COMPARE_ITEMS = "max_property_compare_items";
    
    private void updateItemProperties(ToolItems ti)
    {
            m_cardLayout.show(this, PROP_ID);
            // A null selection is replaced by an empty list so the property component is always
            // given a collection.
            m_propComp.setItems(ti != null ? ti.getItems() : new ViewMemberList(), maxPropertyCompareItems);
        
    }
    
    
    /**
     * Both sides must be present; otherwise, or if loading or diffing throws, the view is cleared
     * and the stored references reset.
     */
    public void updateDisplayFiles(FileDiffContent fdc) {
        if ((fdc == null) || 
            (fdc.getSourceFile() == null) || 
            (fdc.getTargetFile() == null)) {
            clearContents();
            return;
        }
        
        try
        {
            m_diffPanel.setSourceFile(fdc.getSourceFile(), null);
            m_diffPanel.setSourceTitle(fdc.getSourceTitle());
            m_diffPanel.setTargetFile(fdc.getTargetFile(), null);
            m_diffPanel.setTargetTitle(fdc.getTargetTitle());

            m_diffPanel.setSourceEditable(false);
            m_diffPanel.setTargetEditable(false);
            
            m_diffPanel.performDiff();  
            
            // Stored only after performDiff returns, so a failed diff never leaves references that
            // would make sameFiles skip the next attempt.
            m_srcFileForDiff = fdc.getSrcDiffFileReference();
            m_tgtFileForDiff = fdc.getTgtDiffFileReference();

        }
        catch (Exception exc) {
            clearContents();
        }
    }

    public void clearContents()
    {
        try
        {
            // Nulled first so the next update is not skipped by sameFiles even if resetting the
            // diff panel throws.
            m_srcFileForDiff = null;
            m_tgtFileForDiff = null;
            
            m_diffPanel.setSourceFile(null, null);
            m_diffPanel.setSourceTitle(null);
            m_diffPanel.setTargetFile(null, null);
            m_diffPanel.setTargetTitle(null);
            m_diffPanel.setSourceEditable(false);
            m_diffPanel.setTargetEditable(false);
            m_diffPanel.performDiff();
        }
        catch (Exception exc) {
            UserInput.showError(m_handler, exc);
        }
    }
    
    /**
     * Passes the split value straight to the diff panel.
     */
    public void setViewSplit(int split)
    {
        m_diffPanel.setViewSplit(split);
    }

    @Override
    public boolean isFocusedContainer()
    {
        return m_hasFocus;
    }
    @Override
    public boolean isFocusableContainer()
    {
        return true;
    }
    /**
     * Unless forced, focus is restored only while the panel already holds it; the request is
     * deferred with invokeLater so it runs after the current event has been handled, and does
     * nothing if no text area has had focus yet.
     */
    @Override
    public void resetFocus(boolean over_ride_focus_state)
    {
        if (over_ride_focus_state == false)
        {
            if (isFocusedContainer() == false) return;
        }
        SwingUtilities.invokeLater(new Runnable(){
            public void run()
            {
                if (m_lastFocus != null)
                    m_lastFocus.requestFocusInWindow();
            }});
    }
    @Override
    public FocusContainer focusedContainer()
    {
        if (isFocusedContainer() == false) return null;
        return this;
    }

    /**
     * Updated only by the focus listeners on the MergeTextArea components, not by focus on the
     * panel itself.
     */
    private boolean m_hasFocus = false;
    Component m_lastFocus = null;

    /**
     * Records the component that took focus so resetFocus can return focus to the same diff side.
     */
    @Override
    public void focusGained(FocusEvent e)
    {
        m_hasFocus = true;
        Object source = e.getSource();
        if (source instanceof Component)
        {
            Component c = (Component)source;

            m_lastFocus = c;
        }
    }
    @Override
    public void focusLost(FocusEvent e)
    {
        // m_lastFocus is kept on focus loss so a later resetFocus(true) can still return to it.
        m_hasFocus = false;
    }
}

package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.Res;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.ViewMember;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tab strip whose every component is an EmbeddedEditorWrapper. Many methods cast getComponentAt
 * results without checking, so only wrappers may be added.
 */
public class EmbeddedEditorsTabPane extends JTabbedPane
{	
	private static final long serialVersionUID = 1L;

	private static final String CLOSE_ICON_FILE = "/com/caltalix/cylavan/gui/images/close_button16.gif";
	private static final String ACTIVE_CLOSE_ICON_FILE = "/com/caltalix/cylavan/gui/images/close_button_active16.gif";

	private static Image activeX;			//when mouse is over the close button
	private static Image inactiveX;			//when mouse is not over the close button
	
	private static boolean m_classInited = false;			
		
	/**
	 * Together with MIN_TABS_FOR_SCROLL_LAYOUT this forms a gap. Above 30 tabs the pane scrolls,
	 * below 20 it wraps, and from 20 to 30 it keeps whichever policy it has, so the layout does
	 * not flip on every add or close.
	 */
	private static final int MAX_TABS_FOR_WRAP_LAYOUT = 30;
	private static final int MIN_TABS_FOR_SCROLL_LAYOUT = 20;
	
	/** The last index of the tab over which is active the mouse */
	private int m_activeIndex = -1;
	
	/** True when the last press landed on a close box and was handled by that press */
	private boolean m_pressOnCloseBox = false;
	
	/** A reference to the object who owns this object */
	EmbeddedEditorsPane m_embeddedEditorsPane;
	
	/** class TabbedPaneUI for the EmbeddedEditorsTabPane.
	 * <p>
	 * Paints the tabs and close boxes for EmbeddedEditorsTabPane.
	 */
	class TabbedPaneCloseButtonUI extends BasicTabbedPaneUI implements MouseMotionListener
	{
		/** Mouse handler */
		private MyMouseHandler m_mouseHandler = null;
	
		/** Constructor for the object TabbedPaneCloseButtonUI. */
		public TabbedPaneCloseButtonUI()
		{
			// The close images are static and loaded when the first UI instance is built. Later
			// instances reuse them.
			if(!m_classInited) // static init of static fields
			{
				//load images which represents the close button
				inactiveX = new ImageIcon(this.getClass().getResource(CLOSE_ICON_FILE)).getImage();
				activeX = new ImageIcon(this.getClass().getResource(ACTIVE_CLOSE_ICON_FILE)).getImage();
				m_classInited = true;
			}
		}

		/** Draws the X in the Close tab. */
		protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect)
		{
			super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

			Rectangle rect = rects[tabIndex];

			g.setColor(Color.black);

			Image image = tabIndex == m_activeIndex ? activeX : inactiveX;
			// The close box is drawn 19 px in from the tab's right edge, at the icon's top. This
			// space comes from the 24 px added in calculateTabWidth and matches the hit area in
			// isInBox.
			g.drawImage(image, rect.x + rect.width - 19, iconRect.y, null);
		}

		/** Widen each tab to make room for the close box. */
		protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
		{
			// These 24 px reserve room for the close image. Changing this value means also
			// changing the draw offset in paintTab and the bounds in isInBox.
			return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 24;
		}

		/** Add the close box listeners. */
		protected MouseListener createMouseListener()
		{
			m_mouseHandler = new MyMouseHandler();
			return m_mouseHandler;
		}

		/** Shift the labels toward the left for the close boxes. */
		protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected)
		{
			// Moves the label 10 px left so it does not overlap the close image on the right.
			return super.getTabLabelShiftX(tabPlacement, tabIndex, isSelected) - 10;
		}

		/** An active/inactive X appears in the tab when the mouse hovers over the close box area of the tab. */
		public void mouseMoved(MouseEvent e)
		{
			if (m_mouseHandler != null)
			{
				int x = e.getX(), y = e.getY();
				int tabIndex = m_mouseHandler.getMouseOverTab(x, y);
				
				// The index stays set only while the pointer is inside a close box. Anywhere else
				// on a tab it counts as no hover.
				if (tabIndex != -1)
				{
					if (!m_mouseHandler.isInBox(x, y, tabIndex))
						tabIndex = -1;
				}
				
				// Repaints only when the hovered close box changes, not on every mouse move.
				if(tabIndex != m_activeIndex)
				{
					m_activeIndex = tabIndex;
					e.getComponent().repaint();
				}
			}
		}
	
		public void mouseDragged(MouseEvent e){}
	
		/** Inner class MyMouseHandler. For closing editor tabs with the mouse.*/
		class MyMouseHandler extends MouseHandler
		{
			private int getMouseOverTab(int x, int y)
			{
				return EmbeddedEditorsTabPane.this.indexAtLocation(x, y);
			}
		
			/** Tell's if the mouse is over a close box. */
			private boolean isInBox(int x, int y, int tabIndex)
			{
				Rectangle tabRect = new Rectangle();
				TabbedPaneCloseButtonUI.this.getTabBounds(tabIndex, tabRect);
				// Only y is made relative to the tab. x is compared with absolute bounds, so the
				// box spans right edge -18 to -8 and y 5 to 15. For example, a tab at x=100 with
				// width 80 has its box at x 162 to 172.
				y -= tabRect.y; // Make relative to the individual tab.
			
				if (x >= (tabRect.x + tabRect.width - 18) && x <= (tabRect.x + tabRect.width - 8) && y >= 5 && y <= 15)
					return true;
				
				return false;
			}

			public MyMouseHandler()
			{
				super();
			}

			/** If the mouse was released over a close box and the press was not already
			* handled there, the editor is offered for saving and, unless cancelled, its tab is removed.*/		

			public void mouseReleased(MouseEvent e)
			{
				if (m_pressOnCloseBox)
				{
					m_pressOnCloseBox = false;
					return;
				}
				int x = e.getX();
				int y = e.getY();
				int tabIndex = getMouseOverTab(x, y);

				if (tabIndex != -1 && isInBox(x, y, tabIndex))
				{
					EmbeddedEditorWrapper w = (EmbeddedEditorWrapper)EmbeddedEditorsTabPane.this.getComponentAt(tabIndex);
					switch (saveDirtyEditor(w, true))
					{
						case OPERATION_SAVED:
						case OPERATION_NOT_SAVED:
							// The tab is removed first so adjustTabLayoutPolicy sees the new,
							// smaller count.
							EmbeddedEditorsTabPane.this.remove(w);
							adjustTabLayoutPolicy();
							break;
							
						case OPERATION_CANCELLED:
							//no action
							break;
					}				
				}
			}//mouseReleased()
		}//END CLASS MyMouseHandler
	}//END CLASS TabbedPaneCloseButtonUI

	
	/**
	*Constructor of class EmbeddedEditorsTabPane
	*/
	public EmbeddedEditorsTabPane(EmbeddedEditorsPane embeddedEditorsPane)
	{
		super(JTabbedPane.BOTTOM);

		m_embeddedEditorsPane = embeddedEditorsPane;
		
		setRequestFocusEnabled(false);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		
		// A press closes the tab under the hovered close box. This relies on m_activeIndex, which
		// mouseMoved sets.
		addMouseListener(new MouseAdapter(){//mouse listener
			public void mousePressed(MouseEvent ev){
				m_pressOnCloseBox = m_activeIndex != -1;
				EmbeddedEditorsTabPane.this.checkMouseEvent(ev);
			}
		});
		
		setFocusable(true);
		setFocusCycleRoot(true);
		registerKeyboardActions();
		
		addChangeListener(new ChangeListener(){//change listener
			public void stateChanged(ChangeEvent e){
				EmbeddedEditorsTabPane.this.onTabChange();
			}
		});
		
		TabbedPaneCloseButtonUI tabui=new TabbedPaneCloseButtonUI();
		setUI(tabui);
		// The UI also listens for motion so mouseMoved can track which close box is hovered.
		addMouseMotionListener(tabui);

	}//END CONSTRUCTOR EmbeddedEditorsTabPane
	
	private void registerKeyboardActions(){
		// Alt+Left and Alt+Right cycle through the tabs while focus is anywhere inside the pane.
		registerKeyboardAction(new SelectPrevTabAction(),
			 KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.ALT_MASK, false),
			 WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(new SelectNextTabAction(),
			 KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ActionEvent.ALT_MASK, false),
			 WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	public boolean isFocusable(){
		// An empty pane refuses focus.
		return getTabCount()==0?false:super.isFocusable();
	}
	
	private void selectTab(int index){
		setSelectedIndex(index);
	}
	
	private void selectedNextTab(){
		// Wraps around: the last tab goes to the first. selectPrevTab goes from the first tab to
		// the last.
		int newIndex=getSelectedIndex()==getTabCount()-1?
													0:
													getSelectedIndex()+1;
		selectTab(newIndex);
	}
	
	private void selectPrevTab(){
		int newIndex=getSelectedIndex()==0?
													getTabCount()-1:
													getSelectedIndex()-1;
		selectTab(newIndex);
	}

	private class SelectPrevTabAction implements ActionListener{
		public void actionPerformed(ActionEvent e){
			selectPrevTab();
		}
	}
	
	private class SelectNextTabAction implements ActionListener{
		public void actionPerformed(ActionEvent e){
			selectedNextTab();
		}
	}
	
	/** Get the associated editor wrapper from the list of tabs.
	 * <p>
	 * @param item the ViewMember of the tab to find.
	 * <p>
	 * @return <ul>
	 * <li> - the wrapper editing the passed item.
	 * <li> - null if passed Item is not a tab.
	 * </ul>
	 */
	public EmbeddedEditorWrapper getEditorWrapper(ViewMember item)
	{
		// Linear search by isSameItem. Returns the first match.
		for(int i=0; i<getTabCount(); i++){
			EmbeddedEditorWrapper w=(EmbeddedEditorWrapper)getComponentAt(i);
			if(w.isSameItem(item))
				return w;
		}
		return null;
	}

	/** Add a tab to the list.
	 * <p>
	 * @param wrapper the EmbeddedEditorWrapper to add to the tab list.
	 * @param icon icon for the tab.
	 */	
	public void addEditor(EmbeddedEditorWrapper wrapper, Icon icon)
	{
		// Runs before addTab, so it uses the count before the new tab. With 30 tabs open, adding
		// the 31st keeps the current policy. Scrolling starts when the 32nd tab is added.
		adjustTabLayoutPolicy();
		
		String title=wrapper.getTitle(true);
		addTab(title, icon, wrapper);
		wrapper.addListeners();
		// The new tab is always last, so it becomes the selected tab.
		selectTab(getTabCount()-1);
	}
	
	private void adjustTabLayoutPolicy(){
		int numTabs=getTabCount();
		if(numTabs>MAX_TABS_FOR_WRAP_LAYOUT)
			setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		else if(numTabs<MIN_TABS_FOR_SCROLL_LAYOUT)
			setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	}
	
	/** Checks if there are any dirty (unsaved) editors.
	 * <p>
	 * @return <ul>
	 * <li> - true if there are unsaved editors.
	 * <li> - false if all editors are saved.
	 * </ul>
	 */	
	public boolean hasDirtyEditors()
	{
		int nTabs=getTabCount();
		for(int i=0; i<nTabs; i++){
			EmbeddedEditorWrapper wrap=(EmbeddedEditorWrapper)getComponentAt(i);
			if(wrap.isDirty())
				return true;
		}
		return false;
	}
	
	/** Updates the title of the item. The title is displayed in the following cases:
	 * 1. the specified editor becomes dirty 
	 * 2. the item corresponding to the specified editor is renamed
	 * <p>
	 * @param w the editor wrapper whose title is changed
	 */
	public void updateTitle(EmbeddedEditorWrapper w){
		int index=indexOfComponent(w);
		String title=w.getTitle(true);
		setTitleAt(index, title);
		
		EmbeddedEditorWrapper current=(EmbeddedEditorWrapper)getSelectedComponent();
		if(current==w){
			m_embeddedEditorsPane.setTitle(w.getLongTitle());
			m_embeddedEditorsPane.enableButtons();
		}
	}

	/**
	 * Results of saveDirtyEditor. Close paths treat SAVED and NOT_SAVED alike and remove the tab.
	 * Only CANCELLED keeps it open.
	 */
	public static final int OPERATION_CANCELLED=0;
	public static final int OPERATION_SAVED=1;
	public static final int OPERATION_NOT_SAVED=2;
	/** Saves an editor if it is dirty, after asking the user. The param updateItemsPane dictates whether
	 * the items pane is updated after a successful save.
	 * 
	 * @param wrap the EmbeddedEditorWrapper to save if dirty
	 * @param updateItemsPane true to update the items pane, false to leave the items pane unchanged
	 * @return <ul>
	 * <li>OPERATION_CANCELLED if the operation was cancelled
	 * <li>OPERATION_SAVED if the editor was dirty, saved successfully and now it is not dirty.
	 * <li>OPERATION_NOT_SAVED if wrapper was not dirty, the user chose not to save, or saving failed
	 * </ul>
	 */
	public int saveDirtyEditor(EmbeddedEditorWrapper wrap, boolean updateItemsPane){
		if(wrap.isDirty()){
			// Brings the dirty editor to the front before the prompt so the user sees which one is
			// being asked about.
			if(wrap!=getSelectedComponent())
				setSelectedComponent(wrap);
			ErrorHandler h=new ErrorHandlerImpl(this);
			String question=
				Res.formatKey(Res.EMBEDDED_EDITOR_SAVE_PROMPT, 
							  new Object[]{wrap.getTitle(false)});
			ErrorHandlerOption ret=
				h.handleMessage(
					null,
					question,
					new ErrorHandlerOption[] {ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL},
					0,2,0);
	
			if(ret==ErrorHandlerOption.YES){
				// A failed apply reports NOT_SAVED, the same as answering No.
				if(!wrap.onApply())
					return OPERATION_NOT_SAVED;
				// Refreshes the title because it shows whether changes are unsaved.
				updateTitle(wrap);//the wrapper changes its title if it has unsaved changes
				if(updateItemsPane)
					m_embeddedEditorsPane.updateItemsPane(wrap);
				return OPERATION_SAVED;
			}
			else if(ret==ErrorHandlerOption.CANCEL)
				return OPERATION_CANCELLED;
			else if(ret==ErrorHandlerOption.NO){
				return OPERATION_NOT_SAVED;
			}
		}//if
		// Also reached when the editor is clean, or if the handler returns an option other than
		// the three offered.
		return OPERATION_NOT_SAVED;
	}//saveDirtyEditor()
	
	/**
	 * Undoes collectModifiedItems for an editor whose changes were not saved. isNew selects which
	 * list to remove the item from.
	 */
	private void removeFailedItem(ViewMemberList newItems, ViewMemberList oldItems, EmbeddedEditorWrapper wrap){
		ViewMember item=wrap.getItem();
		if(item.isNew())
			newItems.remove(item);
		else
			oldItems.remove(item);
	}
	
	/**
	 * Must run before saveDirtyEditor, because a successful save clears the dirty flag.
	 */
	private void collectModifiedItems(ViewMemberList newItems, ViewMemberList oldItems, EmbeddedEditorWrapper wrap){
		if(!wrap.isDirty())//collect only modified or new items
			return;
		ViewMember item=wrap.getItem();
		if(item.isNew())
			newItems.add(item);
		else
			oldItems.add(item);
	}
	
	/** Saves all dirty (unsaved) editors.
	 * <p>
	 * @return <ul>
	 * <li> - true if no editors are open or the user did not cancel any save
	 * <li> - false if the user cancelled the operation
	 * </ul>
	 */
	public boolean saveDirtyEditors(ViewMemberList newItems, ViewMemberList oldItems){
		// The selected editor is prompted first, then the others in tab order. A result of -1
		// means there are no tabs.
		int initiallySelected=getSelectedIndex();
		if(initiallySelected==-1)//no editors are opened
			return true;
		
		EmbeddedEditorWrapper wrap=(EmbeddedEditorWrapper)getComponentAt(initiallySelected);
		collectModifiedItems(newItems, oldItems, wrap);
		switch(saveDirtyEditor(wrap, false)){
			case OPERATION_SAVED:
				break;
				
			case OPERATION_CANCELLED:
				//The editor remains open.
				removeFailedItem(newItems, oldItems, wrap);
				// A cancel stops the whole run. Editors saved before it stay saved and stay in the
				// lists.
				return false;
							
			case OPERATION_NOT_SAVED:
				removeFailedItem(newItems, oldItems, wrap);
				break;
		}//switch		
		
		// This loop never removes tabs, so indices stay stable and the selected tab is skipped
		// only once.
		for(int i=0; i<getTabCount(); i++){
			if(i==initiallySelected)
				continue;
				
			wrap=(EmbeddedEditorWrapper)getComponentAt(i);
			collectModifiedItems(newItems, oldItems, wrap);			
			switch(saveDirtyEditor(wrap, false)){
				case OPERATION_SAVED:
					break;
					
				case OPERATION_CANCELLED:
					//The editor remains open.
					removeFailedItem(newItems, oldItems, wrap);
					return false;
								
				case OPERATION_NOT_SAVED:
					removeFailedItem(newItems, oldItems, wrap);
					break;
			}//switch		
		}
		return true;
	}//saveDirtyEditors()
	
	/** unregisters the listeners established to an editor */
	public void removeListeners(){
		int nTabs=getTabCount();
		for(int i=0; i<nTabs; i++){
			EmbeddedEditorWrapper wrap=(EmbeddedEditorWrapper)getComponentAt(i);
			wrap.removeListeners();
		}		
	}

	/** Check if there is a close box click on a tab.
     * @param e the mouse event.
     */

	public void checkMouseEvent(MouseEvent e)
	{
		// Does nothing unless the pointer is currently over a close box.
		if(m_activeIndex==-1)
			return;
			
		EmbeddedEditorWrapper wrap=(EmbeddedEditorWrapper)getComponentAt(m_activeIndex);
		
		int saved=saveDirtyEditor(wrap, true);
		switch(saved){
			case OPERATION_SAVED:
			case OPERATION_NOT_SAVED:
				m_activeIndex = -1;
				remove(wrap);
				// The flag tells the wrapper whether it closed without saving.
				wrap.onRemoveFromTab(saved==OPERATION_NOT_SAVED);
				break;

			case OPERATION_CANCELLED:
				//no action
				break;
		}//switch
	}//END checkMouseEvent()


	/** Determine which tab was hit.
     * @param e the MouseEvent to be checked for a hit.
     * @return the index of the hit tab, or -1.
	 */
	private int indexForHit(MouseEvent e)
	{
		// Only a plain press counts: not the right button, and no Shift, Alt or Ctrl. Returns the
		// first tab whose CompositeIcon reports a hit at the point.
		if(e.getID() == MouseEvent.MOUSE_PRESSED && !SwingUtilities.isRightMouseButton(e) && !e.isShiftDown() && !e.isAltDown() && !e.isControlDown())
		{
			for(int i=0; i<getTabCount(); i++)
			{
				Icon icon = getIconAt(i);				

				if(icon instanceof CompositeIcon)
				{
					CompositeIcon ci = (CompositeIcon)icon;

					if(ci.findHit(e.getPoint()) != null)
						return i;
				}
			}
		}
		return -1;
	}
	
	/** Tests to see if a mouse click is a hit on a close box in a tab.
     * @param e the MouseEvent to be checked for a hit.
     * @return true if a hit was found, otherwise false.
	 */
	boolean isHit(MouseEvent e)
	{
		//is this the MOUSE_PRESSED? and NOT shift nor alt or ctrl
		return e.getID() == MouseEvent.MOUSE_PRESSED && !SwingUtilities.isRightMouseButton(e) &&
			isSingleClickCloseHit(e.getPoint()) &&
				!e.isShiftDown() && !e.isAltDown() && !e.isControlDown();
	}


	/** Tests to see if a mouse click is a hit on a close box in a tab.
     * @param pt the Point to be checked for a hit.
     * @return true if a hit was found, otherwise false.
	 */
	private boolean isSingleClickCloseHit(Point pt)
	{
		return findHit(pt) != null;
	}


	/** Locate a hit on the composite icon that resides in the tab specified by the index.
     * @param index the tab index of the hit.
     * @param pt the Point to be checked for a hit.
     * @return the Icon that was hit, or null.
	 */
	private Icon findHit(int index, Point pt)
	{
		// Indices of -1 or past the end give null rather than an exception.
		if(index > -1 && getTabCount() > index)
		{
			Icon icon = getIconAt(index);				

			if(icon instanceof CompositeIcon)
				return ((CompositeIcon)icon).findHit(pt);
		}
		return null;
	}


	/** Determine if a hit was made on a composite icon.  This is typically
     * used to determine a close box click.
     * @param pt the Point to be checked for a hit.
     * @return the Icon that was hit, or null.
	 */	
	private Icon findHit(Point pt)
	{
		CompositeIcon icon = findCompositeIcon(pt);
		if(icon != null)
			return icon.findHit(pt);
		return null;
	}
	
	/** Determine if a hit was made on a composite icon.  This is typically
     * used to determine a close box click.
     * @param pt the Point to be checked for a hit.
     * @return the CompositeIcon that was hit, or null.
	 */	
	private CompositeIcon findCompositeIcon(Point pt)
	{
		if(getUI() != null)
		{
			int index = indexAtLocation(pt.x, pt.y);
			if(index > -1 && getTabCount() > index)
			{
				Icon icon = getIconAt(index);
				if(icon instanceof CompositeIcon)
					return (CompositeIcon)icon;
			}
		}
		return null;
	}

	/** Get the "Close" tooltip for the editor.
     * @param event the event
     * @return the string for the tip to show.
	 */
	public String getToolTipText(MouseEvent event)
	{
		// Prefixes the close wording only when a base tooltip exists and the point hits the tab's
		// composite icon.
		String text = super.getToolTipText(event);
		if(text != null)
		{
			int index = indexAtLocation(event.getX(), event.getY());
			Point pt = event.getPoint();
			if(findHit(index, pt) != null) // within close box
				text = Res.formatKey(Res.TAB_CLOSE_TOOLTIP, new Object[] { text });
		}
		return text;
	}
	
	private void onTabChange(){
		EmbeddedEditorWrapper w=(EmbeddedEditorWrapper)getSelectedComponent();
		// Selection can be null while tabs remain. In that case the first tab is selected.
		if(w==null){
			int nTabs=getTabCount();
			// Closing the last tab hides the whole pane.
			if(nTabs<=0){//no editors left, hide the pane
				m_embeddedEditorsPane.showPane(false);
				return;
			}
			// setSelectedIndex fires another change event, so this method re-enters before the
			// lines below run.
			selectTab(0);
			w=(EmbeddedEditorWrapper)getComponentAt(0);
		}
		m_embeddedEditorsPane.setTitle(w.getLongTitle());
		m_embeddedEditorsPane.enableButtons();
	}//onTabChange()
}//END CLASS EmbeddedEditorsTabPane

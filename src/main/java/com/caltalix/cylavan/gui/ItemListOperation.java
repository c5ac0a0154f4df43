package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.ItemsOperation;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.model.action.OperationListenerManager;
import com.borland.cylavan.gui.model.action.PostItemsOpEvent;
import com.borland.cylavan.gui.model.action.PreItemsOpEvent;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * 
 *
 * ItemListOperation.java
 */
public abstract class ItemListOperation implements ItemsOperation
{
	private static Log m_logger =  LogFactory.getLogger(ItemListOperation.class);
	
	//
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
	// External members
	protected boolean m_isLastItem = false; 
	/**
	 * Set only when performAction returns true for at least one item.
	 */
	protected boolean m_anyThingHappen = false;
	protected ItemsPane m_comp  = null;
	protected ViewMemberList m_success = null;
	protected ViewMemberList m_failed = null;
	protected ViewMemberList m_skipped = null;
	
	public ItemListOperation(ItemsPane comp){
		//
		m_comp = comp;
	}
		
	/**
	 * Convenience method for subclasses.
	 */
	protected ItemsPane getItemListComponent(){
		return m_comp;
	}
	
	/**
	 * Indicates whether this action is enabled for the item.
	 * @param item The item for which we would like to enable/disable this operation.
	 */
	protected abstract boolean isActionEnabled(ViewMember item);

	/**
	 * Indicates whether this action is enabled for the item even in a read-only view.
	 */
	protected abstract boolean isEnabledForROView();
	
	/**
	 * Is this view read only?
	 */
	protected boolean isViewRO(){
	    // Without a view the operation counts as read-only, so actions that need a writable view
	    // are disabled.
	    View v = m_comp.getView();
		if (v == null){
		    // No view: treat as read-only
		    return true;
		}		
		return SDKTypeUtils.isViewRO(v);
	}
	
	/**
	 * @return the message to be displayed to the user when the operation has completed 
	 * (and some items have been skipped).
	 */
	protected abstract String getSkippedMessage();
	
	/**
	 * True if the member should be skipped.
	 * @param member
	 * @return
	 */
    protected abstract boolean shouldSkip(ViewMember member);
	/**
	 * Actually performs the action on the member.
	 * @param item The item for which we would like to perform the operation
	 * @param ctrl The operation control object for this operation.
	 * @return true if the operation succeeded
	 * @throws Exception whatever exceptions may occur
	 */
	protected abstract boolean performAction(ViewMember item, OperationControl ctrl) throws Exception;
	
	/**
	 * Indicates the name to be used to refer to this operation.
	 */
	protected abstract String getOperationName();
	
	/**
	 * 
	 * @param item
	 * @return
	 */
	protected abstract String getItemDisplayName(ViewMember item); 
		
	/**
	 * Indicates whether this action is enabled for the items selected.
	 * @param items The item(s) for which we would like to enable/disable this operation.
	 */
	public boolean isEnabled(IViewMembers items){
        // The read-only check comes first. After that, one enabled item is enough. Null or empty
        // input gives false.
        boolean enabled = false;
        // If view is RO then disable any operation that will update a ViewMember node in the database
        if (!isEnabledForROView() && isViewRO()){
            return false;
        }
		if (items != null){
			for (int i = 0; i < items.size(); i++){
			    if (isActionEnabled(items.getAt(i))){
			        enabled = true;
		        	break;
				}
			}
		}
		return enabled;
	}
	
	/**
	 * Does nothing; the component-based overload is used instead.
	 * @param items The items on which the operation is to be performed.
	 * @param ctrl The optional control for the operation.
	 * @param owningFrame The frame of the parent window. This may be null.
	 */
	protected final boolean performAction(IViewMembers items, OperationControl ctrl, Frame owningFrame){
		// This overload is final and does nothing, so subclasses must act through the per-item
		// performAction.
		return true;
	}
	
	/**
	 * Performs the action on the items passed.
	 * @param items the items passed to this action
	 * @param control the controller for this operation; without it nothing is done
	 * @param comp the component the operation is invoked from
	 */
	public boolean performAction(final IViewMembers items, final OperationControl control, Component comp){
		// The result lists are replaced rather than emptied, so lists returned by earlier getPost*
		// calls keep their old contents.
		clearPostItems();
		//
		m_anyThingHappen = false;
		final ItemListOperation listener = this;
		// Empty input returns false without starting the control.
		if (items == null || items.size() <= 0){
			m_logger.info("no selection model"); //$NON-NLS-1$
			m_isLastItem = false;
			return m_anyThingHappen;
		}
		// Without a control nothing runs and false is returned.
		if (control != null){
			String title = getOperationName();
			if (title == null){
				title = EMPTY_STRING;
			}
			final OperationListenerManager opManager = OperationListenerManager.getManager();
			Runnable runner = new Runnable(){
				public void run(){
					// Waits until the progress UI is visible before processing the first item.
					control.waitForVisible();
					int did = 0;
					int total = items.size();
					for (int i = 0; i < total; i++){
						// m_isLastItem is true only while the final index is processed, so
						// subclasses can tell the last item apart.
						if (i == (total - 1)){
							m_isLastItem = true;
						}else{
						    m_isLastItem = false;
						}
						ViewMember item = items.getAt(i);
						try{
							if (control != null){
								control.next(getItemDisplayName(item));
							}
							// Each item goes to the hooks in its own one-element list. The post
							// event arguments are ordered succeeded, failed, skipped.
							ViewMemberList vil = new ViewMemberList();
							vil.add(item);
						    if (!listener.shouldSkip(item)){
								did++;
								// Only items that are not skipped get a pre-hook. Every item that
								// completes without an exception gets a post-hook.
								opManager.preSubHookItems(new PreItemsOpEvent(getEventSource(), vil, listener));
								boolean changed = performAction(item, control);
								if (changed){
									opManager.postSubHookItems(new PostItemsOpEvent(getEventSource(), vil, null, null, listener));
									m_success.add(item);
									m_anyThingHappen = true;
								}else{
									opManager.postSubHookItems(new PostItemsOpEvent(getEventSource(), null, vil, null, listener));
									m_failed.add(item);
								}
							}else{
								opManager.postSubHookItems(new PostItemsOpEvent(getEventSource(), null, null, vil, listener));
								m_skipped.add(item); 
							}
							if (control != null){
								// Cancellation is checked after each item. Items not yet reached
								// go to m_skipped, and the current item stays in whichever list it
								// already joined.
								if (control.isCanceled()){
									m_logger.info("aborting action");
									// Add the remaining items to m_skipped
									for (int j = i + 1; j < total; j++){
										ViewMember it = items.getAt(j);
										m_skipped.add(it);
									}
									break;
								}
							}
						}catch (Exception e){
							// An item that throws joins no result list and is still counted in
							// did. The handler is told whether it was the last item. Declining to
							// continue cancels the control and stops the loop.
							boolean keepgoing = ErrorHandler.continueError(UIUtil.asComponent(control), e, (i == (total - 1)));
							if (!keepgoing){
								control.userCancled();
								break;
							}
						}
					}
					m_logger.info("done with items");
					if (control != null){
					    if (control.isCanceled()){
					        String msg = Res.getString(Res.OPERATION_CANCELED_INFO_MSG);
					        JOptionPane.showMessageDialog(UIUtil.findOptionParent(UIUtil.asComponent(control)),
					                msg, AppName.getAppName(), 
					                JOptionPane.INFORMATION_MESSAGE);					        					        
					    }
						else if (total - did > 0){
							MessageFormat fmt = new MessageFormat(getSkippedMessage());							
							control.reportNotDone(fmt.format(new Object[]{new Integer(total - did)}));
						}
						control.done();
					}	
				}	
			};
			// The returned flag reflects only what the runner has set by the time start returns.
			control.start(title, items.size(), runner);
		}	
		m_isLastItem = false;
		return m_anyThingHappen;	
	}
		
	protected void clearPostItems(){
		m_success = new ViewMemberList();
		m_failed = new ViewMemberList();
		m_skipped = new ViewMemberList();		
	}
		
	public IViewMembers getPostSuccess(){
		return m_success;
	}
	
	public IViewMembers getPostFailed(){
		return m_failed;
	}
	
	public IViewMembers getPostSkipped(){
		return m_skipped;
	}
	
	public boolean isLocalMod(){
		return false;		
	}
	
	public boolean isRemoteMod(){
		return false;		
	}
	
	public String getID(){
		return EMPTY_STRING;
	}
	
	protected void appendItem(ViewMemberList list, ViewMember item){
		list.add(item);
	} 
	
	protected void appendItems(ViewMemberList list, IViewMembers items){
		list.addAll(items);
	}
	
	protected Object getEventSource(){
		if (m_comp != null){
			return m_comp;
		}else{
			// Without a component, the class object serves as the event source.
			return  ItemListOperation.class;
		}
	}
	
}

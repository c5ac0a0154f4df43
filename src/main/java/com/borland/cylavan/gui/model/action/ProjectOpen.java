package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.UserInput;

/**
 * Used by open project operations to control error handling and
 * display. The error handler here is a proxy that determines the 
 * desired error handler for the current open operation execution state.
 */
public class ProjectOpen 
{
	   private static final String SPACE = " ";
	   private  Object[ ] m_parent;
	   ErrorHandler m_handler;
	   ErrorHandler m_contextHandler;
	   private OperationLoggingContext m_context;
	   private int m_count;
	   private String m_part;
	   /**
	    * Constructor
	    * @param parent the status control.
	    * @param handler  default error handler if parent is not a status control.
	    * @param context the operation logging context, may be null.
	    * @param part the description of the part. used by the status control to show work status.
	    * @param count the count of the item being processed. used by the status control to show work status.
	    */
	   public ProjectOpen( Object parent, ErrorHandler handler, OperationLoggingContext context, String part, int count )
	   {
		   
			// getParent reads element 0 of this one-element array, which is also what
			// runStatusControlNow receives.
			m_parent = new Object[] { parent  };
			m_handler = handler;
			m_context = context;
			// With no part given, the status text falls back to the opening-server-connection
			// string.
			m_part = ( part != null ) ? part : Res.getString( Res.OPENING_SERVER_CONNECTION );
			m_count = count;
	   }
	   /**
		 * Get the parent.
		 * @return the parent.
		 */
	   public Object getParent()
	   {
		   return( m_parent[0]) ;
		}

	   /**
	    * Get the error handler to use for display.
	    * The return handler depends on the parent. If
	    * the parent is the status control and if it is started
	    * the control's handler is returned otherwise the 
	    * default is returned.
	    */
	   public ErrorHandler getHandler()
	   {
		   // The status control's handler is used only while the control is started; otherwise the
		   // handler given to the constructor.
		   ErrorHandler handler = m_handler;
		   if (getParent() instanceof IStatusControl)
		   {
			   IStatusControl statusControl = (IStatusControl) getParent();
			   if (statusControl.isStarted()) 
			   		handler = statusControl.getErrorHandler();
		   }
		   return(handler);
	   }
	   
	   /**
	    * Show the error on the current error display.
	    * @param msg the string to display no title is assigned.
	    */
	   public void showError(String msg)
	   {
		   // With a logging context, the message goes through it with the current handler swapped
		   // in, and the context's own handler is put back afterwards.
		   if (saveContextHandler()) 
		   {
			   m_context.showError( msg);
			   restoreHandler();
		   }
		   else
		   {
			   UserInput.showError( getHandler(), msg);
		   }
	   }

	   /**
	    * Show the error on the current error display.
	    * @param t the throwable to display
	    */
	   public void showError( Throwable t)
	   {
		   if (saveContextHandler()) 
		   {
			   m_context.showError( t);
			   restoreHandler();
		   }
		   else
		   {
			   UserInput.showError( getHandler(),t);
		   }
	   }
	   
	   /**
		 * Display a yes/no message box.
		 * @param msg the message.
		 * @param yesOnOK true if yes is the default option.
		 * @param messageType the message type.
		 * @return the yes or no. 
		 */
	   public boolean yesNoMessage( String msg,  boolean yesOnOK, int messageType )
	   {
		   boolean ret;
		   if (saveContextHandler()) 
		   {
			   ret = m_context.yesNoMessage( msg, false, 3);
			   restoreHandler();
		   }
		   else
		   {
				   // The default button is index 0 for Yes and 1 for No; only an explicit Yes
				   // returns true.
				   ret = ErrorHandlerOption.YES.equals( 
					    getHandler().handleMessage( null, msg, new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO },
						( yesOnOK ? 0 : 1 ) , 1,  messageType));
		   }
		   return( ret );
	   }
	   
	   // saves the current context error handler and
	   // sets the desire error handler in the context.
	   private boolean saveContextHandler()
	   {
		   // Only one saved handler is kept, so each successful call must be followed by
		   // restoreHandler before the next; false means there is no context.
		   if (m_context!= null) 
		   {
			   m_contextHandler = m_context.getErrorHandler();
			   m_context.setErrorHandler(getHandler());
			   return( true );
		   }
		   return( false );
	   }
	   
	   // restores the context error handler.
	   private void restoreHandler()
	   {
		   // clear the saved handler
		   m_context.setErrorHandler(m_contextHandler);
		   // A null saved handler means no swap is in progress.
		   m_contextHandler = null;
	   }
	   
	   /**
	    * Run the runnable now.
	    * @param runner the runnable.
	    */
	   public void run(Runnable runner)
	   {
		   DialogUtils.runStatusControlNow( m_parent, runner, Res.getString( Res.OPENING_PROJECT ), m_part, m_count, false );
	   }
}

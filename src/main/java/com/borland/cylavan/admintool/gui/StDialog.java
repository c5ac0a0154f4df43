/*
 * Base for the tool's dialogs, plus static helpers for message boxes, text wrapping, a waiting
 * dialog and directory pickers. Subclasses build their content and finish through onOK or
 * onCancel; only onOK sets the flag that isDlgReturnsOK reports. Every constructor ends with
 * setNewLocation, which places the dialog relative to its owner. The message helpers replace a
 * null title with the tool's standard title resource before handing off to JOptionPane.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.text.BreakIterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class StDialog extends JDialog
{ 
  /**
   * Set true only by onOK; it stays false after onCancel or a plain close.
   */
  protected boolean  m_bDlgResult = false;
  protected Frame    m_parentFrame;
  protected Dialog   m_parentDialog;
  /**
   * Guards addNotify so the inset adjustment happens once, even if the peer is created again.
   */
  boolean fComponentsAdjusted = false;

  public StDialog()
  {
    m_parentFrame  = null;
    m_parentDialog = null;
    setNewLocation( new Point(50, 50) );
  }
 
  public StDialog( Frame parent, boolean modal )
  {
    super( parent, modal );
    m_parentFrame  = parent;
    m_parentDialog = null;
    setNewLocation( new Point(50, 50) );
  }
  
  public StDialog( Frame parent )
  {
    super( parent, true );
    m_parentFrame  = parent;
    m_parentDialog = null;
    setNewLocation( new Point(50, 50) );
  }

  public StDialog( Frame parent, int PosX, int PosY )
  {
    this( parent );
    setNewLocation( new Point(PosX, PosY) );
  }

  public StDialog( Dialog parent )
  {
    super( parent, true );
    m_parentFrame  = null;
    m_parentDialog = parent;
    setNewLocation( new Point(50, 50) );
  }

  public StDialog( Dialog parent, int PosX, int PosY )
  {
    this( parent );
    setNewLocation( new Point(PosX, PosY) );
  }
  public void setNewLocation( int posX, int posY )
  {
    super.setLocationRelativeTo(getOwner());
  }
  /**
   * Positions the dialog through setLocationRelativeTo with getOwner, which is null for the
   * no-argument constructor, so Swing centres it on the screen.
   */
  public void  setNewLocation( Point p )
  {
    super.setLocationRelativeTo(getOwner());
  }

  public void addNotify()
  {   
    // Record the size of the window prior to calling parents addNotify.
  	Dimension d = getSize();
  	
    // Insets are only reliable once the native peer exists, so they are read after this call while
    // d still holds the size requested before it.
    super.addNotify();
  
    if (fComponentsAdjusted)
    	return;
    
    // Adjust components according to the insets
    Insets insets = getInsets();
    // Grows the window by its borders so the content keeps the requested size; e.g. 300x200 with
    // 4-pixel side insets, a 24-pixel top and a 4-pixel bottom becomes 308x228.
    setSize(insets.left + insets.right  + d.width, 
    				insets.top  + insets.bottom + d.height);

    Component components[] = getComponents();
    
    // Shifts each child by the top-left inset so it sits inside the border of the enlarged window.
    for (int i = 0; i < components.length; i++)
    {
    	Point p = components[i].getLocation();
    	p.translate(insets.left, insets.top);
    	components[i].setLocation(p);
    }
    
    fComponentsAdjusted = true;
  }
  
  private static final String EMPTY_STRING     = "";
  private static final String NEW_LINE_STRING  = "\n";
  /**
   * Wraps one line longer than 100 characters at the first space at or after index 85 and repeats
   * on the remainder; a line with no such space is appended unbroken. Example: a 120-character
   * line whose first space from 85 is at 90 gives 90 characters, a newline, then the last 29.
   */
  static void addLineSeparator(StringBuffer aRes, String aMsgText)
  {
    int spacePos = -1;
    while (aMsgText.length() > 100)
    {
      if (aMsgText.charAt(85) == ' ')
        spacePos = 85;
      else
        spacePos = aMsgText.indexOf(' ', 85);
      // indexOf gives -1 when no space follows, which ends the loop.
      if (spacePos > 0)
      {
        aRes.append(aMsgText.substring(0, spacePos));
        aRes.append('\n');
        aMsgText = aMsgText.substring(spacePos + 1);
      }
      else
      {
        break;
      }
    }
    aRes.append(aMsgText);
    
  }
  
  /**
   * Splits on newlines, wraps each piece with addLineSeparator and joins them again, keeping a
   * trailing newline; an empty string gives an empty result. Any exception, such as one from a
   * null argument, returns the argument unchanged.
   */
  public static String processMsgText(String aOriginalText)
  {
    String aBackup = aOriginalText;
    
    try
    {
      int nextLinePos = 0;
      StringBuffer aRes = new StringBuffer();
      // startPos jumps past each newline found; when a newline is the last character, startPos
      // reaches the length and the loop ends without an empty extra piece.
      for( int startPos = 0; startPos < aOriginalText.length(); startPos = nextLinePos+1 )
      {
        nextLinePos = aOriginalText.indexOf(NEW_LINE_STRING, startPos);
        if( nextLinePos < 0 )
        {
          addLineSeparator(aRes, aOriginalText.substring(startPos));
          break;
        }
        else
        {
          addLineSeparator(aRes, aOriginalText.substring(startPos, nextLinePos));
          aRes.append('\n');
        }
      }
      return aRes.toString();
    }
    catch(Exception e)
    {
      return aBackup;
    }
  }
 
  /**
   * Wraps at the line-break points BreakIterator finds rather than only at spaces, counting each
   * segment's length including its trailing spaces.
   */
  public static String formatMessage(String message) {
	  
	  StringBuffer msgBuffer = new StringBuffer();
	  BreakIterator lineIterator = BreakIterator.getLineInstance();
	  lineIterator.setText(message);

	  int start = lineIterator.first();
	  int end   = lineIterator.next();
	  int lineLength = 0;

	  while (end != BreakIterator.DONE) {

		  String word = message.substring(start,end);
		  lineLength = lineLength + word.length();

		  // Once the running total reaches 85, the newline goes before the current segment and the
		  // count restarts from that segment; e.g. at 80, a 6-character segment makes 86, so it
		  // starts the next line with a count of 6.
		  if (lineLength >= 85) {
			  msgBuffer.append("\n");
			  lineLength = word.length();
		  }

		  msgBuffer.append(word);
		  start = end;
		  end = lineIterator.next();
	  }
	  
	  return msgBuffer.toString();
  }
	  
  public static void showMessageDialog( Component Parent, String Title, String aMsg )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    javax.swing.JOptionPane.showMessageDialog( Parent, aMsg, Title, 
                                               javax.swing.JOptionPane.INFORMATION_MESSAGE );
  }

  /**
   * Builds the waiting dialog but does not show it. Because it is modal, the caller's setVisible
   * blocks until code hides or disposes it. The thread passed in is started by the dialog's first
   * paint, so work begins only once the message is on screen. An empty title, not only a null one,
   * takes the default.
   */
  public static JDialog createWaitingDilaog( Component Parent, Thread aThread, String Title, String Msg )
  { 
  
    
    if( Title == null || Title.length() == 0 )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );

    // Modal message box that starts the worker thread on its first paint
    class StWaitingDlg extends JDialog
    {
      private Thread    m_workerThread;
      private boolean   m_bInitPaint = true;

      public StWaitingDlg( Frame parent, Thread aThread, String Title, String Msg )
      {
        super( parent );
        init( aThread, Title, Msg );
      }

      public StWaitingDlg( Dialog parent, Thread aThread, String Title, String Msg )
      {
        super( parent );
        init( aThread, Title, Msg );
      }

      public StWaitingDlg( Thread aThread, String Title, String Msg )
      {
        init( aThread, Title, Msg );
      }

      private void init(Thread aThread, String Title, String Msg)
      {
        m_workerThread = aThread;
        setTitle( Title );
        // The user cannot close the box; it stays until code hides or disposes it.
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        
        setResizable( false );
        setModal( true );
        //
        // Msg string
        //
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        aPanel.setBorder( BorderFactory.createEmptyBorder( 20, 30, 20, 30 ) );
        aPanel.add( new JLabel( Msg ) );
                                                 
        this.getContentPane();
        this.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
        this.getContentPane().add( aPanel );

        pack();
      }
      public void paint( Graphics g )
      {
        super.paint( g );
        // Clearing the flag keeps the start to the first paint only, since repaints happen often
        // and a Thread cannot be started twice.
        if( m_bInitPaint )
        {
          m_bInitPaint = false;
          if( m_workerThread != null )
          {
            m_workerThread.start();
          }
        }
      }

    }
    StWaitingDlg aDlg;
    
    // The owner is chosen by the parent's type; any other component gives an ownerless dialog,
    // which UI.centerDialog then positions.
    if (Parent instanceof Frame)
      aDlg = new StWaitingDlg((Frame)Parent, aThread, Title, Msg);
    else if (Parent instanceof Dialog)
      aDlg = new StWaitingDlg((Dialog)Parent, aThread, Title, Msg);
    else 
      aDlg = new StWaitingDlg(aThread, Title, Msg);
      
    UI.centerDialog( aDlg, Parent );
    return aDlg;
  }
  
  public static void showErrorDialog( Component Parent, String Title, String aMsg )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    javax.swing.JOptionPane.showMessageDialog( Parent, aMsg, Title, 
                                               javax.swing.JOptionPane.ERROR_MESSAGE );
  }
  /**
   * Returns the JOptionPane result: YES_OPTION or NO_OPTION, or CLOSED_OPTION if the box is
   * closed.
   */
  public static int showWarningDialog( Component Parent, String Title, String aMsg )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    return javax.swing.JOptionPane.showOptionDialog(
                      Parent,
                      aMsg, 
                      Title,
                      javax.swing.JOptionPane.YES_NO_OPTION, 
                      javax.swing.JOptionPane.WARNING_MESSAGE,
                      null, null, null);
  }
  /**
   * With an options array, the result is the index of the chosen option, or CLOSED_OPTION.
   */
  public static int showWarningDialog( Component Parent, String Title, String aMsg, Object[] Options )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    return javax.swing.JOptionPane.showOptionDialog(
                      Parent,
                      aMsg, 
                      Title,
                      javax.swing.JOptionPane.YES_NO_OPTION, 
                      javax.swing.JOptionPane.WARNING_MESSAGE,
                      null, Options, null);
  }
  
  public static int showErrorConfirmDialog( Component Parent, String Title, String aMsg )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    return javax.swing.JOptionPane.showConfirmDialog( Parent, aMsg, Title, 
                                                      javax.swing.JOptionPane.YES_NO_OPTION,
                                                      javax.swing.JOptionPane.ERROR_MESSAGE  );
  }
  public static int showConfirmDialog( Component Parent, String Title, String aMsg )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    return javax.swing.JOptionPane.showConfirmDialog( Parent, aMsg, Title, 
                                                      javax.swing.JOptionPane.YES_NO_OPTION );
  }
  public static int showConfirmDialog( Component Parent, String Title, String aMsg, int dfltButton )
  {
    if( Title == null )
      Title = Res.getString( Res.SERVER_ADMINISTRATION_TITLED_BORDER );
    // Anything other than 0 or 1 makes No the default, e.g. 2 becomes 1. The result is 0 for Yes,
    // 1 for No, or -1 if the box is closed.
    if (dfltButton < 0 || dfltButton > 1)
      dfltButton = 1;
    
    Object[] options = { 
      Res.getString( Res.CONFIRM_DIALOG_YES ), 
      Res.getString( Res.CONFIRM_DIALOG_NO ) 
    };
      
    return javax.swing.JOptionPane.showOptionDialog( Parent, aMsg, Title, 
                                                     javax.swing.JOptionPane.YES_NO_OPTION,
                                                     javax.swing.JOptionPane.QUESTION_MESSAGE,
                                                     null, 
                                                     options, 
                                                     options[dfltButton] );
  }

  /**
   * Each selectDirectory overload returns a result object: on approval Res is true and Path holds
   * the absolute path; otherwise Res is false and Path is empty. A null or empty CurrPath leaves
   * the chooser's starting directory unchanged.
   */
  public static StSelectedDirectory selectDirectory( Component parent, String CurrPath, String Title )
  {
    JFileChooser fc = new JFileChooser();
    StSelectedDirectory aResObj = new StSelectedDirectory();
      
    if( CurrPath != null && CurrPath.length() > 0 )
      fc.setCurrentDirectory( new File( CurrPath ) );
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setDialogType(JFileChooser.OPEN_DIALOG);
    fc.setDialogTitle( Title );
    fc.setMultiSelectionEnabled(false);
    
    if( fc.showDialog( parent, Res.getString( Res.TITLE_OK ) ) == JFileChooser.APPROVE_OPTION )
    {
      aResObj.Path    = fc.getSelectedFile().getAbsolutePath();
      aResObj.Res     = true; 
    }
    else
    {
      aResObj.Path = EMPTY_STRING;
      aResObj.Res = false;
    }

    return aResObj;
  }

  public static StSelectedDirectory selectDirectory( Component parent )
  {
    JFileChooser fc = new JFileChooser();
    StSelectedDirectory aResObj = new StSelectedDirectory();
    
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setDialogType(JFileChooser.OPEN_DIALOG);
    fc.setDialogTitle(Res.getString(Res.TITLE_SELECT_DIRECTORY));
    fc.setMultiSelectionEnabled(false);
    
    if( fc.showDialog( parent, Res.getString( Res.TITLE_OK ) ) == JFileChooser.APPROVE_OPTION )
    {
      aResObj.Path    = fc.getSelectedFile().getAbsolutePath();
      aResObj.Res     = true; 
    }
    else
    {
      aResObj.Path = EMPTY_STRING;
      aResObj.Res = false;
    }

    return aResObj; 
  }
  
  
  public static StSelectedDirectory selectDirectory( Component parent, File file )
  {
    JFileChooser fc = new JFileChooser();
    StSelectedDirectory aResObj = new StSelectedDirectory();
    
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setDialogType(JFileChooser.OPEN_DIALOG);
    fc.setDialogTitle(Res.getString(Res.TITLE_SELECT_DIRECTORY));
    fc.setMultiSelectionEnabled(false);
    // Preselects the given file or directory so the chooser opens at it.
    fc.setSelectedFile( file );
    
    if( fc.showDialog( parent, Res.getString( Res.TITLE_OK ) ) == JFileChooser.APPROVE_OPTION )
    {
      aResObj.Path    = fc.getSelectedFile().getAbsolutePath();
      aResObj.Res     = true; 
    }
    else
    {
      aResObj.Path = EMPTY_STRING;
      aResObj.Res = false;
    }

    return aResObj; 
  }
  

  public boolean isDlgReturnsOK(){ return m_bDlgResult; }
 
  ///////////////////////////////////////////////////////////////////////////////
  // Methods called in UI event handlers
  ///////////////////////////////////////////////////////////////////////////////
  protected void onOK()
  {
    // The flag is set before dispose, so callers that read isDlgReturnsOK after a modal show see
    // it.
    m_bDlgResult = true;
    this.setVisible(false);
    this.dispose();
  }

  protected void onCancel()
  {
    this.setVisible(false);
    this.dispose();
  }
  
}

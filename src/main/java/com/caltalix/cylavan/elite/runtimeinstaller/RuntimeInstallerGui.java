/*
 * Swing panel that installs content from a local source into a server project. Browse on the
 * source side reads a directory, or any other chosen file as a zip, through a SourceContentHandler
 * and rebuilds the left tree from its sorted entries. Browse on the destination side opens a
 * server from a typed connection string and sets a DestinationRootNode as the right tree's root.
 * Test and Install both run test() on a background thread through waitAndRun. Install then
 * flattens the source tree back into a SourceContentIterator and passes it, the server,
 * PROJECT_NAME and the working-folder text to RuntimeInstaller.run.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.CylaVanFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RuntimeInstallerGui extends JPanel {
  /**
   * Used three ways: to look up an existing project on the server (case-insensitively), to label a
   * destination that has no such project, and as the project name given to the installer.
   */
  protected static final String PROJECT_NAME =
      "StarFlow Extensions";
  /**
   * Both trees start with this shared node as their root; test() compares each tree's root against
   * it to tell that nothing has been chosen yet.
   */
  protected static final DefaultMutableTreeNode EMPTY =
      new DefaultMutableTreeNode( "<Empty>" );

  /**
   * Wraps one SourceContent. Whether it is a leaf comes from the content's directory flag, not
   * from its child count, so an empty directory still shows as a folder.
   */
  protected static class ContentTreeNode extends DefaultMutableTreeNode {
    protected ContentTreeNode( SourceContent content ) {
      super( content );
    }

    /**
     * walkContentTree relies on this to decide whether to descend into a node.
     */
    public boolean isLeaf() {
      return !getSourceContent().isDirectory();
    }

    public SourceContent getSourceContent() {
      return (SourceContent)getUserObject();
    }

    public String toString() {
      return getSourceContent().getName();
    }
  }

  /**
   * Root of the destination tree. It holds either the server alone, when no project named
   * PROJECT_NAME was found, or that project's root folder.
   */
  protected static class DestinationRootNode extends DefaultMutableTreeNode {
    protected final Server m_server;
    protected final Folder m_folder;

    protected DestinationRootNode( Server server ) {
      m_server = server;
      m_folder = null;
    }

    /**
     * The server is taken from the folder, so getServer() works for both kinds of root.
     */
    protected DestinationRootNode( Folder folder ) {
      m_server = folder.getServer();
      m_folder = folder;
    }

    public Server getServer() {
      return m_server;
    }

    public Folder getFolder() {
      return m_folder;
    }

    /**
     * A root without a folder stands for a project that does not exist yet, so it has nothing to
     * expand.
     */
    public boolean isLeaf() {
      return m_folder == null;
    }

    public String toString() {
      if ( m_folder != null )
        return m_folder.getName();
      return PROJECT_NAME + " (New - not saved)";
    }
  }

  /**
   * The buttons below take their labels and tooltips from these actions, which set NAME and
   * SHORT_DESCRIPTION in their constructors.
   */
  protected final AddSourceAction          m_addSourceAction = new AddSourceAction();
  protected final CheckForConflictsAction  m_checkForConflictsAction = new CheckForConflictsAction();
  protected final ChooseDestinationAction  m_chooseDestinationAction = new ChooseDestinationAction();
  protected final InstallAction            m_installAction = new InstallAction();

  protected final JTree   m_sourceTree = new JTree( EMPTY );
  protected final JButton m_addSourceButton = new JButton( m_addSourceAction );

  protected final JTree  m_destinationTree = new JTree( EMPTY );
  protected final JButton m_chooseDestinationButton = new JButton( m_chooseDestinationAction );
  protected final JButton m_checkForConflictsButton = new JButton( m_checkForConflictsAction );
  protected final JButton m_installButton = new JButton( m_installAction );
  /**
   * Its text is read only when Install runs, so edits made after choosing a destination still take
   * effect; init() fills in a default.
   */
  protected final JTextField m_defaultWorkingFolder = new JTextField();

  public RuntimeInstallerGui() {
    m_sourceTree.setRootVisible( true );
    m_sourceTree.putClientProperty( "JTree.lineStyle", "Angled" );

    init();
  }

  /**
   * All three parts sit in a single row because no gridwidth is REMAINDER. The source and
   * destination panels each have weightx 1.0 and split any extra width between them. The button
   * column has weightx 0.0, so it keeps its own width and only stretches vertically.
   */
  protected void init() {
    GridBagLayout grid = new GridBagLayout();
    setLayout( grid );
    GridBagConstraints c = new GridBagConstraints();

    c.gridwidth = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    JComponent source = initSource();
    source.setPreferredSize( new Dimension( 250, 400 ) );
    grid.setConstraints( source, c );
    add( source );

    c.gridwidth = 1;
    c.weightx = 0.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.VERTICAL;
    JComponent mainButtons = initMainButons();
    grid.setConstraints( mainButtons, c );
    add( mainButtons );

    c.gridwidth = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.BOTH;
    JComponent destination = initDestination();
    destination.setPreferredSize( new Dimension( 250, 400 ) );
    grid.setConstraints( destination, c );
    add( destination );
    m_defaultWorkingFolder.setText("C:\\Program Files\\Caltalix\\StarFlow Extensions");
  }

  protected JComponent initSource() {
    JPanel panel = new JPanel();
    panel.setLayout( new BorderLayout() );
    panel.add( new JScrollPane( m_sourceTree ), BorderLayout.CENTER );
    JPanel buttons = new JPanel();
    buttons.add( m_addSourceButton );
    panel.add( buttons, BorderLayout.SOUTH );
    return panel;
  }

  /**
   * The two-by-one grid gives both buttons the same size. Wrapping it in a default-layout panel
   * keeps the buttons at their preferred size at the top, even though this column is told to fill
   * vertically.
   */
  protected JComponent initMainButons() {
    JPanel panel = new JPanel();
    JPanel buttons = new JPanel();
    buttons.setLayout( new GridLayout( 2, 1 ) );
    buttons.add( m_checkForConflictsButton );
    buttons.add( m_installButton );

    panel.add( buttons );
    return panel;
  }

  /**
   * The label and the text field each end their row (REMAINDER), so the field sits under the label
   * and stretches horizontally across the panel.
   */
  protected JComponent initDestination() {
    JPanel panel = new JPanel();
    panel.setLayout( new BorderLayout() );

    JPanel destDir = new JPanel();
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    destDir.setLayout(grid);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    JLabel label = new JLabel("Default working folder:");
    grid.setConstraints(label, c);
    destDir.add(label);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    grid.setConstraints(m_defaultWorkingFolder, c);
    destDir.add(m_defaultWorkingFolder);
    panel.add(destDir, BorderLayout.NORTH);

    panel.add( new JScrollPane( m_destinationTree ), BorderLayout.CENTER );
    JPanel buttons = new JPanel();
    buttons.add( m_chooseDestinationButton );
    panel.add( buttons, BorderLayout.SOUTH );
    return panel;
  }

  /**
   * Centers the window by subtracting half its size from half the screen size, with integer
   * division. For a 1920x1080 screen and a 600x400 window the location is (960-300, 540-200) =
   * (660, 340). The window must already be sized for this to work.
   */
  public static void center( Window window ) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension windowSize = window.getSize();
    screenSize.height /= 2;
    screenSize.width /= 2;
    windowSize.height /= 2;
    windowSize.width /= 2;
    int height = screenSize.height - windowSize.height;
    int width = screenSize.width - windowSize.width;
    window.setLocation( width, height );
    window.toFront();
  }

  /**
   * Flattens the source tree depth-first, so each directory comes before its contents and siblings
   * keep the order buildContentTree gave them. With the EMPTY root there are no children and the
   * iterator is empty. The list is filled now, so later changes to the tree do not affect an
   * iterator already returned.
   */
  protected SourceContentIterator getSourceContentIterator() {
    ArrayList collector = new ArrayList();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_sourceTree.getModel().getRoot();
    // The root is a plain node rather than a ContentTreeNode, so its children are handled here
    // before walkContentTree takes over.
    for ( int i = 0; i < root.getChildCount(); i++ ) {
      ContentTreeNode child = (ContentTreeNode)root.getChildAt( i );
      collector.add( child.getSourceContent() );
      walkContentTree( child, collector );
    }

    final Iterator iter = collector.iterator();
    return new SourceContentIterator() {
      public boolean hasNext() {
        return iter.hasNext();
      }

      public SourceContent next() {
        return (SourceContent)iter.next();
      }
    };
  }

  protected static void walkContentTree( ContentTreeNode node, ArrayList collector ) {
    int childCount = node.getChildCount();
    for ( int i = 0; i < childCount; i++ ) {
      ContentTreeNode child = (ContentTreeNode)node.getChildAt( i );
      collector.add( child.getSourceContent() );
      if ( !child.isLeaf() )
        walkContentTree( child, collector );
    }
  }

  /**
   * Drains the iterator and sorts the entries: all directories come before all files, and
   * shallower paths come before deeper ones. This means every directory is registered in the map
   * before any entry inside it is attached. Each entry's parent directory must itself appear among
   * the sources for the lookup below to find it. The result replaces the tree's model, so choosing
   * a second source discards the first rather than merging them.
   */
  protected static void buildContentTree( SourceContentIterator sources, JTree tree )
      throws IOException {

// Sort and insert in the tree here

    ArrayList list = new ArrayList();
    while ( sources.hasNext() ) {
      SourceContent content = sources.next();
      list.add( content );
    }
    // Example: the directories "a" and "a/b" and the files "a/x" and "c" sort as a, a/b, c, a/x.
    // File "c" has depth 1 and comes before "a/x" at depth 2.
    Collections.sort( list, new Comparator() {
      public int compare( Object first, Object second ) {
        SourceContent contentA = (SourceContent)first;
        SourceContent contentB = (SourceContent)second;
        // Paths are re-tokenized on every comparison rather than cached.
        TreePath pathA = makeTreePath( contentA.getPath(), contentA.getPathSeparator() );
        TreePath pathB = makeTreePath( contentB.getPath(), contentB.getPathSeparator() );

        int ret;
        if ( contentA.isDirectory() && !contentB.isDirectory() ) {
          ret = -1;
        }
        else if ( !contentA.isDirectory() && contentB.isDirectory() ) {
          ret = 1;
        }
        else {
          // Putting deeper names later
          // If path counts differ, deeper paths should be greater
          if ( pathA.getPathCount() < pathB.getPathCount() ) {
            ret = -1;
          }
          else if ( pathA.getPathCount() > pathB.getPathCount() ) {
            ret = 1;
          }
          else {
            // At equal depth the first differing segment decides, using case-sensitive
            // String.compareTo; fully equal paths compare as 0.
            int comparison = 0;
            for ( int i = 0; i < pathA.getPathCount(); i++ ) {
              comparison = ((String)pathA.getPathComponent( i )).compareTo( (String)pathB.getPathComponent( i ) );
              if ( comparison != 0 )
                break;
            }
            ret = comparison;
          }
        }
        return ret;
      }
    } );

    // Keys are TreePaths. TreePath equality compares the elements one by one, so a child's parent
    // path built from separate tokens still finds its directory.
    HashMap map = new HashMap();
    Iterator iter = list.iterator();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode( "/" );
    while ( iter.hasNext() ) {
      SourceContent content = (SourceContent)iter.next();

      TreePath path = makeTreePath( content.getPath(),
          content.getPathSeparator() );
      ContentTreeNode node = new ContentTreeNode( content );
      // A single-segment path has no parent path and is attached directly to the "/" root.
      TreePath parentPath = path.getParentPath();
      // Only directories are registered, since only they can be parents.
      if ( content.isDirectory() )
        map.put( path, node );
      DefaultMutableTreeNode parent;
      if ( parentPath == null )
        parent = root;
      else
        parent = (DefaultMutableTreeNode)map.get( parentPath );
      parent.add( node );
    }

    tree.setModel( new DefaultTreeModel( root ) );
  }

  /**
   * StringTokenizer skips empty tokens, so leading, trailing or doubled separators produce no
   * empty segments. For example, "a//b/" with "/" gives [a, b]. The separator string is read as a
   * set of delimiter characters.
   */
  protected static TreePath makeTreePath( String path, String pathSeparator ) {
    StringTokenizer tok = new StringTokenizer( path, pathSeparator );
    Vector v = new Vector();
    while ( tok.hasMoreTokens() )
      v.add( tok.nextToken() );
    Object[] elements = new Object[v.size()];
    v.copyInto( elements );
    return new TreePath( elements );
  }

  /**
   * Shows a warning for each failed check; when only the source is missing, both warnings can
   * appear. A destination whose project already exists fails, so only fresh installs pass.
   */
  protected boolean test() {
    boolean ret = true;
    if ( m_sourceTree.getModel().getRoot().equals(EMPTY) ||
        m_destinationTree.getModel().getRoot().equals(EMPTY) ) {
      showWarning( "Both source and destination must be selected." );
      ret = false;
    }

    // No destination chosen yet, nothing more to check
    if ( !(m_destinationTree.getModel().getRoot() instanceof DestinationRootNode) )
      return ret;

    DestinationRootNode root = (DestinationRootNode)m_destinationTree.getModel().getRoot();

    // The server is queried on each call, so a project created after the destination was chosen is
    // still detected.
    Project[] projects = root.getServer().getProjects();
    for ( int i = 0; i < projects.length; i++ ) {
      if ( projects[i].getName().equalsIgnoreCase( PROJECT_NAME ) ) {
        showWarning("Project already exists, only new \ninstalls are currently supported");
        ret = false;
        break;
      }
    }
    return ret;
  }

  /**
   * Sends the stack trace and the message to the console as well as showing the dialog.
   */
  protected void showError( Throwable error, String message ) {
    error.printStackTrace();
    System.out.println( message );
    JOptionPane.showMessageDialog( this,
        message, "Error",
        JOptionPane.ERROR_MESSAGE);
  }

  protected void showWarning( String message ) {
    JOptionPane.showMessageDialog( this,
        message, "Warning",
        JOptionPane.WARNING_MESSAGE);
  }

  /**
   * pack() must come before center(), which uses the window's current size; before packing that
   * size is zero.
   */
  public static void main( String[] args ) {
    JFrame f = new JFrame();
    RuntimeInstallerGui gui = new RuntimeInstallerGui();
    f.setContentPane( gui );
    f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    f.pack();
    center( f );
    f.show();
  }

  public class AddSourceAction extends AbstractAction {
    public AddSourceAction() {
      putValue( NAME, "Browse" );
      putValue( SHORT_DESCRIPTION, "Browse to select the installation/upgrade source " );
    }

    /**
     * A chosen directory is read as a file system tree and any other file as a zip. Cancelling the
     * chooser leaves the current source tree unchanged.
     */
    public void actionPerformed( ActionEvent ev ) {
      try {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled( false );
        chooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
        chooser.setDialogTitle( "Installation source" );
        int ret = chooser.showOpenDialog( RuntimeInstallerGui.this );
        if ( ret == JFileChooser.APPROVE_OPTION ) {
          File rawSource = chooser.getSelectedFile();
          SourceContentHandler handler;
          if ( rawSource.isDirectory() )
            handler = new FileSystemContentHandler( rawSource );
          else
            handler = new ZipContentHandler( rawSource );
          buildContentTree( handler.iterator(), m_sourceTree );
        }
      }
      catch ( InvalidInstallImageException e ) {
        showError( e, "Error in source contents" );
      }
      catch ( IOException e ) {
        showError( e, "Error while opening source contents" );
      }
    }
  }

  public class CheckForConflictsAction extends AbstractAction {
    public CheckForConflictsAction() {
      putValue( NAME, "Test" );
      putValue( SHORT_DESCRIPTION, "Check for install/upgrade conflicts" );
    }

    /**
     * test() shows its own warnings when it fails, so only the success message is shown here.
     */
    public void actionPerformed( ActionEvent ev ) {
      Runnable runner = new Runnable() {
        public void run() {
          if ( test() ) {
            JOptionPane.showMessageDialog( RuntimeInstallerGui.this,
                "Everything looks OK." );
          }
        }
      };
      waitAndRun( RuntimeInstallerGui.this, runner );
    }
  }

  public class ChooseDestinationAction extends AbstractAction {
    public ChooseDestinationAction() {
      putValue( NAME, "Browse" );
      putValue( SHORT_DESCRIPTION, "Browse to select the destination" );
    }

    /**
     * Cancelling the input dialog returns null and leaves the destination unchanged. A
     * RuntimeException from opening the server or listing projects shows an error and also leaves
     * the current destination as it is.
     */
    public void actionPerformed( ActionEvent ev ) {
      String url = (String)JOptionPane.showInputDialog(
          RuntimeInstallerGui.this, "user:password@host:port", "CylaVanURL",
          JOptionPane.QUESTION_MESSAGE, null, null, "Administrator:Administrator@localhost:49201" );
      if ( url != null ) {
        try {
          Server server = CylaVanFinder.openServer( url );
// Currently the file location is hardwired.  Change here to open
// a folder browser or whatever.
          Project[] projects = server.getProjects();
          Folder folder = null;
          // The first project whose name matches PROJECT_NAME case-insensitively supplies its
          // default view's root folder; if none matches, the root holds only the server.
          for ( int i = 0; i < projects.length; i++ ) {
            if ( projects[i].getName().equalsIgnoreCase( PROJECT_NAME ) ) {
              folder = projects[i].getDefaultView().getRootFolder();
              break;
            }
          }
          DestinationRootNode root;
          if ( folder != null )
            root = new DestinationRootNode( folder );
          else
            root = new DestinationRootNode( server );
          m_destinationTree.setModel( new DefaultTreeModel( root ) );
        }
        catch ( RuntimeException e ) {
          showError( e, "Error opening project" );
        }
      }
    }
  }

  public class InstallAction extends AbstractAction {
    public InstallAction() {
      putValue( NAME, "Install" );
      putValue( SHORT_DESCRIPTION, "Install source contents to the server" );
    }

    public void actionPerformed( ActionEvent ev ) {
      Runnable runner = new Runnable() {
        public void run() {
          // In this class the destination root is only ever EMPTY or a DestinationRootNode, and
          // test() fails on EMPTY, so the cast below holds once test() passes.
          if ( test() ) {
            DestinationRootNode root =
                (DestinationRootNode)m_destinationTree.getModel().getRoot();
            Server s = root.getServer();
            try {
              // Only the server is passed, not the folder, and the source tree is flattened at
              // this moment.
              RuntimeInstaller.run( s, PROJECT_NAME, getSourceContentIterator(), m_defaultWorkingFolder.getText());
            }
            catch ( IOException e ) {
              showError( e, "Error during install" );
            }
          }
        }
      };
      waitAndRun( RuntimeInstallerGui.this, runner );
    }
  }

  // Blocks input with a wait-cursor glass pane, runs the task on a background
  // thread, then restores the previous glass pane and focus.
  public static void waitAndRun( JComponent ownerComponent,
      final Runnable runner ) {
    // The root pane is null when the component is not in a window; then nothing is blocked and
    // focus later goes back to the component itself.
    JRootPane root = ownerComponent.getRootPane();
    final Component oldFocus;
    final Component oldGlass;
    final boolean oldGlassWasVisible;
    if ( root != null ) {
      oldFocus = SwingUtilities.findFocusOwner( ownerComponent );
      oldGlass = root.getGlassPane();
      oldGlassWasVisible = oldGlass.isVisible();
      try {
        // The empty listeners make the new glass pane consume mouse and key events, so clicks and
        // typing cannot reach the components underneath while the task runs.
        Runnable setPaneRunner = new Runnable() {
          public void run() {
            oldGlass.setVisible( false );
            root.setGlassPane( new JComponent() {
              {
                addMouseListener( new MouseAdapter() {} );
                addMouseMotionListener( new MouseMotionAdapter() {} );
                addKeyListener( new KeyAdapter() {} );
              }
            } );
            root.getGlassPane().setCursor( Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR ) );
            root.getGlassPane().setVisible( true );
            root.getGlassPane().requestFocus();
          }
        };
        // Off the event thread, invokeAndWait makes sure input is blocked before the task starts;
        // on the event thread the swap runs directly.
        if ( !SwingUtilities.isEventDispatchThread() )
          SwingUtilities.invokeAndWait( setPaneRunner );
        else
          setPaneRunner.run();
      }
      catch ( InvocationTargetException e ) {
        e.printStackTrace();
      }
      catch ( InterruptedException e ) {
        e.printStackTrace();
      }
    }
    else {
      oldFocus = ownerComponent;
      oldGlass = null;
      oldGlassWasVisible = false;
    }

    // The task always runs on a new thread, even when called from the event thread, so the window
    // can repaint with the wait cursor while the task runs.
    new Thread( new Runnable() {
      public void run() {
        try {
          runner.run();
        }
        catch ( Exception e ) {
          e.printStackTrace();
        }
        finally {
          // Restoring from finally and through invokeLater means the original glass pane, its
          // visibility and the focus return on the event thread even if the task throws.
          SwingUtilities.invokeLater( new Runnable() {
            public void run() {
              if ( root != null ) {
                root.getGlassPane().setVisible( false );
                oldGlass.isVisible();
                root.setGlassPane( oldGlass );
                oldGlass.setVisible( oldGlassWasVisible );
                root.getContentPane().requestFocus();
              }
              if ( oldFocus != null ) {
                oldFocus.requestFocus();
              }
            }
          } );
        }
      }
    } ).start();
  }
}

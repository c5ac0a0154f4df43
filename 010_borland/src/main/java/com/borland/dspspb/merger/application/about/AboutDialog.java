/*
 * Builds and shows a modal About box with a small tree on the left that switches the right side
 * between two cards: an image card, and an info card with the manifest version and build number, a
 * sorted table of system properties and heap figures. showDialog is the only entry point. It
 * creates the dialog with the right kind of owner, builds every component in initUI, then packs,
 * centres and shows it in show. Because the dialog is modal, show does not return until ok or
 * close hides it. Every value is read once while the dialog is built.
 */
package com.borland.dspspb.merger.application.about;

import com.borland.dspspb.merger.ApplicationNameProvider;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class AboutDialog extends JDialog {

	private AboutDialog(Frame parent) {
		super(parent);
	}

	private AboutDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * A null parent takes the Frame path, where casting null is allowed. Modality must be set
	 * before show, so that setVisible(true) there blocks until the dialog is hidden.
	 */
	public static void showDialog(Window parent) {
		AboutDialog aboutDialog;
		if (parent instanceof Dialog) {
			aboutDialog = new AboutDialog((Dialog) parent);
		} else {
			aboutDialog = new AboutDialog((Frame) parent);
		}
		aboutDialog.setModal(true);
		aboutDialog.initUI();

		aboutDialog.show(parent);
	}

	private void initUI() {
		// MessageFormat fills the {0} placeholder of the bundle string with the application name,
		// so the default "About {0} " becomes "About " + name + " ".
		setTitle(MessageFormat.format(ResourceHelper.getString(
				"application-launcher_i18n", "aboutbox.title", "About {0} "),
				ApplicationNameProvider.APPLICATION_NAME));
		// Card "1" holds the image and card "2" the info; the tree listener switches cards by
		// these names, so the names must match.
		final CardLayout infoLayout = new CardLayout();
		final JPanel rightPanel = new JPanel(infoLayout);
		JPanel aboutPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
		rightPanel.add(aboutPanel, "1");
		JPanel infoPanel = new JPanel(new GridBagLayout());
		rightPanel.add(infoPanel, "2");

		// The root is hidden, so "About" is row 0 and "Info" is row 1, which are the row numbers
		// the selection listener tests.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		rootNode.add(new DefaultMutableTreeNode(ResourceHelper.getString(
				"application-launcher_i18n", "aboutbox.aboutTitle", "About")));
		rootNode.add(new DefaultMutableTreeNode(ResourceHelper.getString(
				"application-launcher_i18n", "aboutbox.infoTitle", "Info")));
		TreeModel treeModel = new DefaultTreeModel(rootNode);
		final JTree leftTree = new JTree(treeModel);
		leftTree.setBorder(BorderFactory.createEtchedBorder());
		leftTree.setEditable(false);
		leftTree.setRootVisible(false);
		leftTree.setShowsRootHandles(true);
		leftTree.setPreferredSize(new Dimension(100, 200));
		// Shows each node's user object as plain text with no folder or leaf icon.
		leftTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected,
						expanded, leaf, row, hasFocus);
				setText((String) ((DefaultMutableTreeNode) value)
						.getUserObject());
				setIcon(null);
				return this;
			}
		});
		leftTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The listener is not attached yet, so this selection switches no card; CardLayout already
		// shows the first card added, "1", so the tree and the cards agree at start.
		leftTree.setSelectionRow(0);
		leftTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Row 0 picks the image card and any other row picks the info card; a null or
				// empty selection leaves the current card in place.
				int selRows[] = leftTree.getSelectionModel().getSelectionRows();
				if (selRows != null && selRows.length == 1) {
					if (selRows[0] == 0) {
						infoLayout.show(rightPanel, "1");
					} else {
						infoLayout.show(rightPanel, "2");
					}
				}
			}
		});

		JPanel buttonsPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonsPane.setBorder(BorderFactory.createEmptyBorder(0, 7, 7, 7));
		JPanel buttonHolder = new JPanel();
		buttonHolder.setLayout(new GridLayout(1, 0, 5, 0));
		buttonsPane.add(buttonHolder);
		JButton okButton = new JButton(ResourceHelper.getString(
				"application-launcher_i18n", "aboutbox.okbutton.text", "OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		buttonHolder.add(okButton);
		getContentPane().add(buttonsPane, BorderLayout.SOUTH);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		ImageIcon aboutImage = new ImageIcon(getClass().getResource(
				"/images/about.gif"));
		JLabel aboutLabel = new JLabel(aboutImage);
		aboutPanel.add(aboutLabel);

		// Version and build number come from the manifest of the jar holding this class, or of
		// the folder holding it (META-INF/MANIFEST.MF there)
		String version = null;
		String buildnum = null;
		String jarFile = ResourceHelper.getCodeBaseFileName(getClass());
		if (jarFile != null) {
			try {
				File codeBase = new File(jarFile);
				Manifest manifest = codeBase.isDirectory()
						? new Manifest(new FileInputStream(new File(codeBase, JarFile.MANIFEST_NAME)))
						: new JarFile(codeBase).getManifest();
				final Attributes attributes = manifest
						.getMainAttributes();
				if (attributes != null) {
					version = attributes.getValue("version");
					buildnum = attributes.getValue("buildnum");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Box infoPane = new Box(BoxLayout.Y_AXIS);
		// Each label is added only when its attribute was found; with neither, infoPane stays
		// empty but still takes grid row 0.
		if (version != null || buildnum != null) {
			if (version != null) {
				infoPane.add(new JLabel(ResourceHelper.getString(
						"application-launcher_i18n", "AboutDialog.VersionNameId",
						"Version ")
						+ version));
			}
			if (buildnum != null) {
				infoPane.add(new JLabel(ResourceHelper.getString(
						"application-launcher_i18n",
						"AboutDialog.BuildNumberNameId", " Build #")
						+ buildnum));
			}
		}
		infoPanel.setLayout(new GridBagLayout());
		infoPanel.add(infoPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		DefaultTableModel propertiesModel = new DefaultTableModel();
		propertiesModel
				.setColumnIdentifiers(new String[] {
						ResourceHelper.getString("application-launcher_i18n",
								"AboutDialog.PropertyNameColumnTitle", "Name"),
						ResourceHelper.getString("application-launcher_i18n",
								"AboutDialog.PropertyValueColumnTitle", "Value") });
		// "java.vm." properties are sorted ahead of all others
		Map propertiesMap = new TreeMap(new Comparator() {
			// The test matches "java.vm." anywhere in the key, and only a mixed pair is decided by
			// the XOR: "java.vm.name" against "file.separator" gives -1, so it sorts first. Two
			// matching keys or two plain keys fall back to string order.
			public int compare(Object key1, Object key2) {
				boolean vmKey1 = ((String) key1).indexOf("java.vm.") != -1;
				boolean vmKey2 = ((String) key2).indexOf("java.vm.") != -1;
				if (vmKey1 ^ vmKey2) {
					return vmKey1 ? -1 : 1;
				}
				return ((Comparable) key1).compareTo(key2);
			}
		});
		// The TreeMap re-sorts the properties with the comparator, and the loop then adds one
		// table row per property in that order.
		propertiesMap.putAll(System.getProperties());
		for (Iterator iterator = propertiesMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry property = (Map.Entry) iterator.next();
			propertiesModel.addRow(new Object[] { property.getKey(),
					property.getValue() });
		}
		JTable propertiesTable = new JTable(propertiesModel);
		propertiesTable.setRowSelectionAllowed(false);
		propertiesTable.setFocusable(false);
		// Rows up to the last "java.vm." property are shown in bold
		propertiesTable.setDefaultRenderer(Object.class,
				new DefaultTableCellRenderer() {
					Font     font = getFont();
					int maxBoldRow;
					{
						font = new Font(font.getFontName(), Font.BOLD, font.getSize());
						maxBoldRow = -1;
					}
					
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					// The superclass call sets the table's font on every cell, so a row turns bold
					// only through setFont below. maxBoldRow rises to the highest rendered row
					// whose key holds "java.vm."; those keys sort first, so with five of them rows
					// 0 to 4 are bold.
					super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
					if (column == 0 && ((String) value).indexOf("java.vm.") != -1) {
						maxBoldRow = row;
					}
					if (row <= maxBoldRow) {
						setFont(font);
					}
					return this;
				}
		});
		JScrollPane pane = new JScrollPane(propertiesTable);
		// The table spans grid rows 1 to 6 across five columns and takes all spare space through
		// its weights and BOTH fill; the heap labels sit below it on row 7.
		infoPanel.add(pane, new GridBagConstraints(0, 1, 5, 6, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		final JLabel heapLabel = new JLabel(ResourceHelper.getString(
				"application-launcher_i18n", "AboutDialog.JavaHeapLabelName",
				"Java heap:"));
		// Each figure is a snapshot converted from bytes to whole megabytes by integer division:
		// 268435456 bytes gives 256, and 1500000 bytes gives 1.
		final JLabel maxMemLabel = new JLabel(MessageFormat.format(
				ResourceHelper.getString("application-launcher_i18n",
						"AboutDialog.MaximumMemoryLabelName", "Maximum {0}MB"),
				new Object[] { new Long(Runtime.getRuntime().maxMemory()
						/ (1024 * 1024)) }));
		final JLabel totalMemLabel = new JLabel(MessageFormat.format(
				ResourceHelper.getString("application-launcher_i18n",
						"AboutDialog.AllocatedMemoryLabelName",
						"Allocated {0}MB"),
				new Object[] { new Long(Runtime.getRuntime().totalMemory()
						/ (1024 * 1024)) }));
		// Used memory is the allocated heap minus its free part; it does not count unallocated
		// room up to the maximum.
		final JLabel usedMemLabel = new JLabel(MessageFormat.format(
				ResourceHelper.getString("application-launcher_i18n",
						"AboutDialog.UsedMemoryLabelName", "Used {0}MB"),
				new Object[] { new Long((Runtime.getRuntime().totalMemory() - Runtime
						.getRuntime().freeMemory())
						/ (1024 * 1024)) }));
		infoPanel.add(heapLabel, new GridBagConstraints(0, 7, 1, 6, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		infoPanel.add(maxMemLabel, new GridBagConstraints(2, 7, 1, 6, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		infoPanel.add(totalMemLabel, new GridBagConstraints(3, 7, 1, 6, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		infoPanel.add(usedMemLabel, new GridBagConstraints(4, 7, 1, 6, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));

		JPanel contentPanel = new JPanel(new BorderLayout(10, 0));
		contentPanel.add(leftTree, BorderLayout.WEST);
		contentPanel.add(rightPanel, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		// Giving the info card the image card's preferred size keeps the pack in show sized by the
		// image, not by the long properties table.
		infoPanel.setPreferredSize(aboutPanel.getPreferredSize());
		// Closing from the title bar hides the dialog the same way OK does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	private void show(Window parent) {
		// Packing first gives the real width and height needed for centring. A parent at x 100
		// with width 800 and a 400-wide dialog gives x = 100 + (800 - 400) / 2 = 300. Without a
		// parent, the dialog is centred on the screen instead.
		pack();
		final Point location = new Point();
		if (parent != null) {
			location.x = parent.getX() + (parent.getWidth() - this.getWidth())
					/ 2;
			location.y = parent.getY()
					+ (parent.getHeight() - this.getHeight()) / 2;
		} else {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			location.x = (int) (screenSize.getWidth() - this.getWidth()) / 2;
			location.y = (int) (screenSize.getHeight() - this.getHeight()) / 2;
		}
		setLocation(location);
		setVisible(true);
	}

	private void ok() {
		close();
	}

	private void close() {
		// Hiding ends the blocking setVisible(true) call in show, which returns control to the
		// caller of showDialog.
		this.setVisible(false);
	}
}

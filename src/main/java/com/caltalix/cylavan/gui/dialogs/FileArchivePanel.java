/*
 * Builds the archive tab for a file item: a read-only archive type row, followed by either a
 * read-only foreign archive path, read-only format, name and compression rows, or an editable
 * storage box with a compression combo and a deltas checkbox. The archive type, the server's
 * native vault feature and the archive format decide which rows appear. m_showStorage records
 * whether the editable controls were built, and the getters read those controls only in that case.
 * In every other case the getters return the values given at build time. setNewItem clears the
 * panel and rebuilds it for another file.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.File;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileArchivePanel extends JPanel {
	
	//The values passed in when the panel was built
    private Object m_initCompression;
    /**
     * These values are returned unchanged whenever the editable controls are absent or disabled,
     * so the caller sees no change.
     */
    private Object m_initStore;

	//JComponents to be built
    private JComboBox m_compression = null;
    /**
     * Stays null until createStoragePanel runs. After setNewItem it may still refer to a control
     * from an earlier build, so the getters check m_showStorage before reading it.
     */
    private JCheckBox m_store = null;
    
    //The File this panel is working with
    private File m_file;
    
    /**
     * True only when the most recent init built the editable storage panel.
     */
    private boolean m_showStorage = false;

    /**
     * m_file is assigned before init because createStoragePanel reads the file's possible values
     * through m_file rather than through its parameter.
     */
    public FileArchivePanel(String type, String path, Object compression, Object store, File file) {
        m_initCompression = compression;
        m_initStore = store;
        m_file = file;
        init(type, path, compression, store, file);
    }

    /**
     * Adds all rows to one vertical box. The file parameter decides the branch, while
     * createStoragePanel uses m_file, so callers set both to the same object first.
     */
    private void init(String type, String path, Object compression, Object store, File file) {
        // initialize the panel
        setLayout(new BorderLayout());

        // create Archive Type
        javax.swing.JLabel archTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION));
        javax.swing.JTextField archiveType = UIUtil.createDisabledField(type, this);
        
        Box typebox = Box.createHorizontalBox();
        typebox.add( archTypeLabel );
        typebox.add( Box.createHorizontalStrut( 6 ) );
        typebox.add( archiveType );

        Box b = Box.createVerticalBox();
        b.add( typebox );
        b.add( Box.createVerticalStrut( 6 ) );

        // archive type 0 is the native archive
        if ( file.getArchiveType() != 0 ) {
        	// A non-zero archive type shows only the foreign path next to the type, with no
        	// editable storage.
        	m_showStorage = false;
            javax.swing.JLabel fargPathLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION));
            javax.swing.JTextField fargPath = UIUtil.createDisabledField(path, this);
            
            Box pathbox = Box.createHorizontalBox();
            pathbox.add( fargPathLabel );
            pathbox.add( Box.createHorizontalStrut( 6 ) );
            pathbox.add( fargPath );

            // Gives the labels equal widths so that the text fields line up in one column.
            UIUtil.makeSameSize(new JComponent[]{archTypeLabel, fargPathLabel});

            b.add( pathbox );
            b.add( Box.createVerticalStrut(6) );
        } else {
            // A native archive is editable unless the server reports the native vault feature and
            // the format is 2.
            if ( file.getServer().getSupportedFeatures().hasNativeIIVault() ) {
            	// Format 2 gets read-only format, file name and compression rows instead of the
            	// combo and checkbox.
            	if ( file.getArchiveFormat() != 2 ) {
                	m_showStorage = true;
                    //add Storage panel
                    JPanel storagePanel = createStoragePanel(compression, store);
                    Box storagePanelBox = Box.createHorizontalBox();
                    storagePanelBox.add( storagePanel );
                    storagePanelBox.add( Box.createHorizontalGlue() );
                    b.add( storagePanel );
                } else {
                	m_showStorage = false;
                    // create Archive Format
                    javax.swing.JLabel archFormatLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION));
                    javax.swing.JTextField archiveFormat = UIUtil.createDisabledField(file.getArchiveFormatDisplayName(file.getArchiveFormat()), this);
                    
                    Box formatbox = Box.createHorizontalBox();
                    formatbox.add( archFormatLabel );
                    formatbox.add( Box.createHorizontalStrut( 6 ) );
                    formatbox.add( archiveFormat );

                    // create Archive Filename
                    javax.swing.JLabel archNameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION));
                    javax.swing.JTextField archiveName = UIUtil.createDisabledField(file.getArchiveName(), this);
                    
                    Box namebox = Box.createHorizontalBox();
                    namebox.add( archNameLabel );
                    namebox.add( Box.createHorizontalStrut( 6 ) );
                    namebox.add( archiveName );

                    // create Compression
                    javax.swing.JLabel compLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_COMPRESSION_LABEL_ACTION));
                    javax.swing.JTextField compressionText = UIUtil.createDisabledField(file.getCompressionDisplayName(file.getCompression()), this);
                    
                    Box compbox = Box.createHorizontalBox();
                    compbox.add( compLabel );
                    compbox.add( Box.createHorizontalStrut( 6 ) );
                    compbox.add( compressionText );

                    // All four labels in this branch are sized together so the columns align.
                    UIUtil.makeSameSize(new JComponent[]{archTypeLabel, archFormatLabel, archNameLabel, compLabel});

                    b.add( formatbox );
                    b.add( Box.createVerticalStrut(6) );
                    b.add( namebox );
                    b.add( Box.createVerticalStrut(6) );
                    b.add( compbox );
                    b.add( Box.createVerticalStrut(6) );
                }
            } else {
            	// Servers without the native vault feature always get the editable storage panel
            	// for native archives.
            	m_showStorage = true;
                //add Storage panel
                JPanel storagePanel = createStoragePanel(compression, store);
                Box storagePanelBox = Box.createHorizontalBox();
                storagePanelBox.add( storagePanel );
                storagePanelBox.add( Box.createHorizontalGlue() );
                b.add( storagePanel );
            }
        }

        b.add( Box.createVerticalGlue() );
        // Placing the box at NORTH keeps the rows at their natural height at the top of the tab.
        add(b, BorderLayout.NORTH);
    }

    private JPanel createStoragePanel(Object comp, Object store) {
    	//make storage options JComboBox with compression methods to choose from
    	javax.swing.JLabel compLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_ARCHIVE_COMPRESSION_LABEL_ACTION));
    	m_compression = new JComboBox();
    	// The combo gets one entry per possible Compression code, each labelled with the
    	// property's display name for that code.
    	EnumeratedValue[] poss = m_file.getPossibleValues("Compression");
    	EnumeratedProperty prop = (EnumeratedProperty)m_file.getType().propertyForName("Compression");
    	for ( int i = 0; i < poss.length; i++ ) {
    		CompressionObject obj = new CompressionObject(poss[i].getCode(), prop.getEnumDisplayName(poss[i].getCode()));
    		m_compression.addItem( obj );
    	}
    	// setSelectedItem finds the entry through CompressionObject.equals, which compares codes,
    	// so a fresh object with code 3 selects the existing entry whose code is 3.
    	if ( comp instanceof Integer ) {
    		int val = ((Integer)comp).intValue();
    		m_compression.setSelectedItem( new CompressionObject(val, prop.getEnumDisplayName(val)) );
    	} else {
    		// A non-Integer initial value disables the combo, and getCompression then returns that
    		// value as it was.
    		m_compression.setEnabled(false);
    	}
    	Box compBox = Box.createHorizontalBox();
        compBox.add( compLabel );
        compBox.add( Box.createHorizontalStrut(6) );
        compBox.add( m_compression );
        compBox.add( Box.createHorizontalGlue() );

        //make checkbox for Storage as deltas
        m_store = ButtonFactory.createCheckBox(Res.getActionInfo(Res.FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION), null);
        if ( store instanceof Integer ) {
        	// A stored value of 1 checks the box and any other integer leaves it unchecked.
        	m_store.setSelected( (((Integer)store).intValue() == 1) );
        } else {
        	m_store.setSelected( false );
        	// A non-Integer value leaves the box unchecked and disabled, so getStoreAsDelta hands
        	// back the original object.
        	m_store.setEnabled(false);
        }
        Box storeBox = Box.createHorizontalBox();
        storeBox.add( m_store );
        storeBox.add( Box.createHorizontalGlue() );
        
        //create panel with compression box and checkbox under one border
        Box box = Box.createVerticalBox();
        box.add( compBox );
        box.add( Box.createVerticalStrut(6) );
        box.add( storeBox );
        JPanel pan = new JPanel();
        pan.setLayout( new BorderLayout() );
        pan.add( box, BorderLayout.WEST );
        pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res.getString(Res.STORAGE_OPTIONS_TITLE_BORDER)));
    	
        return pan;
    }
    
    /**
     * removeAll drops the previous file's rows before init adds the new ones; without it both sets
     * would stack in the panel.
     */
    public void setNewItem(String type, String path, Object compression, Object store, File file) {
    	this.removeAll();
    	m_initCompression = compression;
    	m_initStore = store;
    	m_file = file;
    	init(type, path, compression, store, file);
    }
    
    /**
     * Returns the selected entry's Integer code only when the editable panel is shown and the
     * initial value was an Integer, and the initial object otherwise.
     */
    public Object getCompression() {
    	if ( !m_showStorage ) {
    		return m_initCompression;
    	}
    	if ( m_initCompression instanceof Integer && m_compression != null ) {
	    	// The combo is filled only with CompressionObject items, so the cast matches what
	    	// createStoragePanel added.
	    	CompressionObject selected = (CompressionObject)m_compression.getSelectedItem();
	    	return selected.getValue();
    	}
    	return m_initCompression;
    }
    
    /**
     * Mirrors the reading in createStoragePanel: a checked box gives 1 and an unchecked one gives
     * 0, so an initial 0 that the user checks comes back as 1.
     */
    public Object getStoreAsDelta() {
    	if ( !m_showStorage ) {
    		return m_initStore;
    	}
    	if ( m_initStore instanceof Integer && m_store != null ) {
	    	if ( m_store.isSelected() ) {
	    		return new Integer(1);
	    	}
	    	return new Integer(0);
    	}
    	return m_initStore;
    }
    
    /**
     * Pairs a compression code with its display text; toString supplies the label that the combo
     * shows.
     */
    private class CompressionObject {
    	private Integer value;
    	private String name;
    	
    	public CompressionObject(int enumval, String dis) {
    		value = new Integer(enumval);
    		name = dis;
    	}
    	
    	public Integer getValue() {
    		return value;
    	}
    	
    	public String toString() {
    		return name;
    	}

		/**
		 * Two objects are equal when their codes match, whatever their names, which is what lets a
		 * newly built object select an existing combo entry.
		 */
		public boolean equals(Object obj) {
			if ( obj instanceof CompressionObject ) {
				CompressionObject co = (CompressionObject)obj;
				if (co.getValue().intValue() == value.intValue()) {
					return true;
				}
			}
			return false;
		}
    }
}

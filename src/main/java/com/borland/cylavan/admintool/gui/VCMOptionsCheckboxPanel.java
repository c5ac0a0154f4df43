/*
 * Shows the merge options of a CustomVCMMergeType as a checkbox tree and moves values between the
 * tree and that type. Each CheckboxNode holds its option key as its object. There are nine
 * top-level nodes in m_nodes, plus the case-sensitivity node nested under MatchFilesByName.
 * setCustomType stores the type and calls reset to load it, save writes the checkboxes back, and
 * isDirty compares the checkboxes with the stored options.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class VCMOptionsCheckboxPanel extends JPanel {
	
	/**
	 * Holds only the top-level nodes, in display order. reset, save and isDirty walk these nodes
	 * and their direct children.
	 */
	private Vector m_nodes = new Vector();
	private CheckboxNode m_treatNode;
	private CheckboxNode m_matchNode;
	private CheckboxTree m_tree;
	private CustomVCMMergeType m_type;
	
	public VCMOptionsCheckboxPanel() {
		super(new BorderLayout());
		
		CheckboxNode n = new CheckboxNode("AutoMergeProperties",   Res.getString(Res.AUTO_MERGE_PROPERTIES), false);
		m_nodes.add(n);
		n = new CheckboxNode("AutoMergeFiles", Res.getString(Res.AUTO_MERGE_FILES), false);
		m_nodes.add(n);
		n = new CheckboxNode("MatchFilesByName", Res.getString(Res.MATCH_FILES_BY_NAME), false);
		m_nodes.add(n);
		m_matchNode = n;
		n = new CheckboxNode("TreatFileNamesAsCaseSensitive", Res.getString(Res.TREAT_FILE_NAMES_CS), false);
		m_matchNode.addChild(n);
		m_treatNode = n;
		n = new CheckboxNode("IgnoreMergePoints", Res.getString(Res.IGNORE_MERGE_POINTS), false);
		m_nodes.add(n); 
		n = new CheckboxNode("FixFloatingChildShares", Res.getString(Res.FIX_FLOATING_CHILD_SHARES), false);
		m_nodes.add(n);
		n = new CheckboxNode("BreakLocksAutomatically", Res.getString(Res.BREAK_LOCKS_AUTO), false);
		m_nodes.add(n);
		n = new CheckboxNode("LockSourceForDifference", Res.getString(Res.LOCK_SOURCE_FOR_DIFF), false);
		m_nodes.add(n);
		n = new CheckboxNode("LockTargetForDifference", Res.getString(Res.LOCK_TARGET_FOR_DIFF), false);
		m_nodes.add(n);
		n = new CheckboxNode("StartWithMergePerspective", Res.getString(Res.START_W_MERGE_PERSPECTIVE), false);
		m_nodes.add(n);
		
		
		m_tree = new CheckboxTree(m_nodes);
		JScrollPane scroll = new JScrollPane(m_tree);
		scroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// The scroll pane fills this panel's center, so the 100 by 100 size only shapes the
		// panel's preferred size.
		scroll.setPreferredSize(new Dimension(100,100));
		add(scroll, BorderLayout.CENTER);
	}
	
	public void setCustomType(CustomVCMMergeType type) {
		m_type = type;
		reset();
	}
	
	public void reset() {		
		for(int i = 0 ; i < m_nodes.size(); i++) {
			CheckboxNode node = (CheckboxNode)m_nodes.get(i);
			String optionKey = (String)node.getObject();
			// With no type set, every checkbox is cleared.
			node.setSelected(m_type != null ? m_type.getOption(optionKey) : false);
			if(node.getChildren() != null) {
				Vector children = node.getChildren();
				for(int j = 0; j < children.size(); j++) {
					CheckboxNode child = (CheckboxNode)children.get(j);
					String childOptionKey = (String)child.getObject();
					child.setSelected(m_type != null ? m_type.getOption(childOptionKey) : false);
				}
			}
		}
		// Selection is changed on the nodes directly, so the tree is revalidated and repainted to
		// show the new states.
		m_tree.revalidate();
		m_tree.repaint();	
	}
	
	/**
	 * Writes every option key into the type through addOption, whether checked or not. Does
	 * nothing when no type is set.
	 */
	public void save() {
		if(m_type != null) {
			for(int i = 0 ; i < m_nodes.size(); i++) {
				CheckboxNode node = (CheckboxNode)m_nodes.get(i);
				String optionKey = (String)node.getObject();
				m_type.addOption(optionKey, node.isSelected());
				if(node.getChildren() != null) {
					Vector children = node.getChildren();
					for(int j = 0; j < children.size(); j++) {
						CheckboxNode child = (CheckboxNode)children.get(j);
						String childOptionKey = (String)child.getObject();
						m_type.addOption(childOptionKey, child.isSelected());
					}
				}
			}
		}
	}	

	/**
	 * Returns true at the first checkbox whose state differs from the type's stored option. With
	 * no type set it reports false.
	 */
	public boolean isDirty() {
		if(m_type != null) {
			for(int i = 0 ; i < m_nodes.size(); i++) {
				CheckboxNode node = (CheckboxNode)m_nodes.get(i);
				String optionKey = (String)node.getObject();
				if(node.isSelected() != m_type.getOption(optionKey))
					return true;
				if(node.getChildren() != null) {
					Vector children = node.getChildren();
					for(int j = 0; j < children.size(); j++) {
						CheckboxNode child = (CheckboxNode)children.get(j);
						String childOptionKey = (String)child.getObject();
						if(child.isSelected() != m_type.getOption(childOptionKey))
							return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Enables the case-sensitivity child only while MatchFilesByName is checked.
	 */
	private void enableTreatFileNamesAsCaseSensitive() {
		m_treatNode.setEnabled(m_matchNode.isSelected());
	}
}

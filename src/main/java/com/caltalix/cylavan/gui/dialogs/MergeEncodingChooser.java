/*
 * A package-private JPanel subclass that only declares one private string constant.
 */
package com.caltalix.cylavan.gui.dialogs;

import javax.swing.JPanel;

class MergeEncodingChooser extends JPanel {
	private final static String EMPTY = "";
}

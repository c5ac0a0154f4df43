/*
 * Swing panel implementing InputValidator whose constructor calls init; init and setManager do
 * nothing, and isValidInput always returns true.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.FilterAndQueryManager;
import com.borland.cylavan.gui.model.InputValidator;

import javax.swing.JPanel;

public class QueriesComponent extends JPanel implements InputValidator {

	private static final String EMPTY = "";

	public QueriesComponent() {
		super();
		init();
	}

	
	
	public void init(){
	}
	
	

		
	public void setManager(FilterAndQueryManager man) {
		
	}



	
	public boolean isValidInput() {
		
		return true;
		
	}



	
}

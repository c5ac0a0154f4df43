package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.ViewConfigComponent;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Wizard panel for specifying the base configuration of a new view.
 */
public class ViewBaseConfigPanel extends WizardPanel
{
	private JDialog m_parent;
    private View m_view;
     private ViewConfigComponent m_viewPanel;

	private static final String VIEW_BASE_CONFIG = "View Base Config";

	/**
	 * Constructs the Base View Configuration Panel of the wizard
	 */
	public ViewBaseConfigPanel(JDialog aParent,View view)
	{
		super( VIEW_BASE_CONFIG );

		// A null parent is replaced by a new unshown dialog so the input-context call below has a
		// target.
		if (aParent == null)
			m_parent =  new JDialog();
		else
			m_parent = aParent;

		// On platforms other than Mac, input-method composition is enabled on the parent dialog.
		if( !RuntimeEnvironment.isMac())
			m_parent.getInputContext().setCompositionEnabled( true );

		m_view = view;

		// The note areas take the panel's background and font so they read like labels.
		JTextArea top = UIUtil.createWordWrap( Res.getString(Res.NEW_VIEW_CAN_FLOAT_NOTE) );
		top.setBackground( getBackground() );
		top.setFont( getFont() );
		
		
		JTextArea mid = UIUtil.createWordWrap( Res.getString(Res.CONFIGURATION_ISOLATE_VIEW_NOTE) );
		mid.setBackground( getBackground() );
		mid.setFont( getFont() );

		JTextArea bot = UIUtil.createWordWrap( Res.getString(Res.FLOATING_CONFIGURATION_NOTE) );
		bot.setBackground( getBackground() );
		bot.setFont( getFont() );

		// Must run after m_view is assigned, since createConfigPanel reads the view's
		// configuration; a null view fails here.
		JPanel config = createConfigPanel();

		// There is a 6-pixel gap before and after the middle pair of notes; mid and bot sit next
		// to each other.
		Box vert = Box.createVerticalBox();
		vert.add(top);
		vert.add(Box.createVerticalStrut( 6 ));
		vert.add(mid);
		vert.add(bot);
		vert.add(Box.createVerticalStrut( 6 ));
		vert.add(config);
		 vert.add(Box.createVerticalGlue());

		add(vert,BorderLayout.NORTH);
	}

	private JPanel createConfigPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );

		m_viewPanel = new ViewConfigComponent( true );

		// Starts as a floating configuration, without revision choices, based on the view's
		// current configuration.
		m_viewPanel.setCurrentText( Res.getString( Res.FLOATING_CONFIGURATION ) );
		ViewConfigModel model = m_viewPanel.getModel();
		model.setIncludeRevisions(false);		
		model.setView( m_view );
		model.setViewConfiguration( m_view.getConfiguration() );		

		panel.add( m_viewPanel, BorderLayout.CENTER );
		panel.setBorder( BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(), Res.getString( Res.SPECIFY_CONFIGURATION ) ) );

		return panel;
	}

	/**
	* Returns the view configuration specified in this panel.
	* @return The selected view configuration.
	*/
	public ViewConfiguration getViewConfiguration()
	{	
		// Returns the view's own configuration unless the user changed it in this panel.
		return m_viewPanel.getModel().getViewConfiguration();
	}

	public void setConfigEnabled( boolean enabled )
	{
		m_viewPanel.setEnabled( enabled );
	}

	/**
	 * Control the enabled state of the checkbox that triggers tip configurations.
	 *
	 * @param enabled true if checkbox should be enabled.
	 */
	public void setTipConfigEnabled( boolean enabled )
	{
		m_viewPanel.setTipConfigEnabled( enabled );
	}

	/**
	 * Indicates whether checkbox for tip configurations is enabled.
	 *
	 * @return true if checkbox is enabled.
	 */
	public boolean isTipConfigEnabled()
	{
		return m_viewPanel.isTipConfigEnabled();
	}

	/**
	* Called when the panel is initially displayed to the user. Gives focus to the configuration component.
	*/
	public void initialize()
	{
		// Focus goes to the component first and then to its date field.
		m_viewPanel.requestFocus();
		m_viewPanel.requestDateFocus();
	}

	/**
	 * Indicates whether a selection has been made from this panel that would allow
	 * it to continue.
	 *
	 * @return always true.
	 */
	public boolean isSelectionEnabled()
	{
		return true;
	}

	/**
	 * Indicates that the end result is not complete until all of the wizard pages have been completed. This is not a finish panel.
	 *
	 * @return true always.
	 */
	public boolean canProceed()
	{
		return true;
	}
}

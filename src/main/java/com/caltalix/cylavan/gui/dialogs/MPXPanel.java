/*
 * Builds a settings panel with an enable checkbox, an automatic-refresh checkbox nested under it,
 * minimum and maximum delay fields in seconds, and a CacheAgentPanel below them. The constructor
 * takes string settings in which "0" means off and numeric strings for the delays. Each checkbox
 * change runs stateChanged, which cascades the enabled state from the enable box to the refresh
 * box and on to both fields. The getters hand values back as strings: getMin and getMax replace
 * empty or out-of-range delays with a bound or default and warn the user, while verify
 * range-checks both fields before the caller accepts the input.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MPXPanel extends JPanel  implements ChangeListener
{
	/**
	 * Used only to record a delay string that fails to parse in the constructor.
	 */
	private Log m_logger = LogFactory.getLogger(MPXPanel.class);
	/**
	 * A setting equal to this string leaves its checkbox off; any other string turns it on.
	 */
	private static final String SDK_FALSE = "0";
	/**
	 * Lower bound in seconds for both delays, the minimum field's starting value, and what getMin
	 * returns when that field is empty.
	 */
	private static final int MIN_VALUE = 5;
	/**
	 * Upper bound in seconds: verify rejects anything above it and getMax clamps down to it.
	 */
	private static final int MAX_VALUE = 3600;
	/**
	 * Starting value of the maximum field and what getMax returns when that field is empty.
	 */
	private static final int DEFAULT_MAXIMUM = 30;

	private PropertyCheckBox m_enable;
	private PropertyCheckBox m_automatic;
	private NumberField m_min;
	private NumberField m_max;
	/**
	 * Package-visible; callers outside the package reach it through getCAPanel.
	 */
	CacheAgentPanel CAPanel;

	/**
	 * Constructor.
	 * 
	 * @param enabled
	 * @param automaticRefresh
	 * @param min
	 * @param max
	 */
	public MPXPanel(String enabled, String automaticRefresh, String min,
			String max)
	{
		setLayout(new BorderLayout());
		Box vert = Box.createVerticalBox();

		//
		// Enable MPX
		//
		m_enable = ButtonFactory.createPropertyCheckBox(
				Res
						.getActionInfo(Res.MPX_ENABLE_MPX_CHECKBOX_ACTION),
				null);

		//
		// Automatic Refresh.
		//
		m_automatic = ButtonFactory
				.createPropertyCheckBox(
						Res
								.getActionInfo(Res.MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION),
						null);
		// Starts disabled; stateChanged enables it only once the enable box is selected.
		m_automatic.setEnabled(false);
		Box autoBox = Box.createHorizontalBox();
		// A 24-pixel indent nests this row under the enable box; the delay rows use 48 to nest one
		// level deeper.
		autoBox.add(Box.createHorizontalStrut(24));
		autoBox.add(m_automatic);
		autoBox.add(Box.createHorizontalGlue());

		//
		// NumberField
		// : minimum refresh value
		// : maximum refresh value
		//
		m_min = new NumberField(MIN_VALUE);
		// The field starts disabled, read-only and painted in the panel colour so it looks
		// inactive until stateChanged turns it on.
		m_min.setFieldEnabled(false);
		m_min.setFieldEditable(false);
		m_min.setFieldBackground(getBackground());

		m_max = new NumberField(DEFAULT_MAXIMUM);
		m_max.setFieldEnabled(false);
		m_max.setFieldEditable(false);
		m_max.setFieldBackground(getBackground());

		Box minBox = Box.createHorizontalBox();
		minBox.add(Box.createHorizontalStrut(48));

		JLabel minLabel = ButtonFactory
				.createLabel(Res
						.getActionInfo(Res.MPX_MIN_DELAY_LABEL_ACTION));
		minBox.add(minLabel);
		minBox.add(Box.createHorizontalStrut(6));
		minBox.add(m_min);
		minBox.add(Box.createHorizontalStrut(6));
		minBox.add(ButtonFactory
				.createLabel(Res
						.getActionInfo(Res.MPX_SECONDS_LABEL_ACTION)));
		minBox.add(Box.createHorizontalGlue());

		m_min.setFieldLabel(minLabel);
		// Pins the width at 75 pixels and keeps the field's own height, so the horizontal box
		// cannot stretch the field across the row.
		m_min.setMaximumSize(new Dimension(75, m_min.getMaximumSize().height));
		m_min.setPreferredSize(new Dimension(75, m_min.getPreferredSize().height));
		m_min.setMinimumSize(new Dimension(75, m_min.getMinimumSize().height));

		//
		// Layout the NumberFields
		//
		Box maxBox = Box.createHorizontalBox();
		maxBox.add(Box.createHorizontalStrut(48));

		JLabel maxLabel = ButtonFactory
				.createLabel(Res
						.getActionInfo(Res.MPX_MAX_DELAY_LABEL_ACTION));
		maxBox.add(maxLabel);
		maxBox.add(Box.createHorizontalStrut(6));
		maxBox.add(m_max);
		maxBox.add(Box.createHorizontalStrut(6));
		maxBox.add(ButtonFactory
				.createLabel(Res
						.getActionInfo(Res.MPX_SECONDS_LABEL_ACTION)));
		maxBox.add(Box.createHorizontalGlue());

		m_max.setFieldLabel(maxLabel);
		m_max.setMaximumSize(new Dimension(75, m_max.getMaximumSize().height));
		m_max.setPreferredSize(new Dimension(75, m_max.getPreferredSize().height));
		m_max.setMinimumSize(new Dimension(75, m_max.getMinimumSize().height));

		// Equal label sizes make the two fields start at the same x position.
		UIUtil.makeSameSize(new JComponent[]
		{	minLabel, maxLabel});

		vert.add(UI.left(m_enable));
		vert.add(autoBox);
		vert.add(minBox);
		vert.add(Box.createVerticalStrut(6));
		vert.add(maxBox);

		vert.add(Box.createVerticalStrut(24));

		//
		// Layout the group box panel contents.
		//
		CAPanel = new CacheAgentPanel(true);
		vert.add(UI.left(CAPanel));

		// The listeners are registered before the initial selections below, so selecting a box
		// there runs stateChanged and sets the matching enabled states.
		m_enable.addChangeListener(this);
		m_automatic.addChangeListener(this);

		m_enable.setSelected(!(enabled.equals(SDK_FALSE)));
		m_automatic.setSelected(!(automaticRefresh.equals(SDK_FALSE)));
		// Both parses share one try block. If min fails, max is never set and keeps 30. If only
		// max fails, min keeps its parsed value, e.g. "10" and "abc" give 10 and 30.
		try
		{
			m_min.setValue(Integer.parseInt(min));
			m_max.setValue(Integer.parseInt(max));
		} catch (NumberFormatException exc)
		{
			m_logger.debug("Unable to set NumberField: ", exc.toString(), null);
		}

		// NORTH keeps the column at its preferred height at the top of the panel.
		add(vert, BorderLayout.NORTH);
	}

	/**
	 * 
	 * @return CacheAgentPanel
	 */
	public CacheAgentPanel getCAPanel()
	{
		return CAPanel;
	}

	/**
	 * Handle changes.
	 * 
	 * @param e
	 */
	public void stateChanged(ChangeEvent e)
	{
		// The fields become active only when both boxes are selected, because the refresh box is
		// disabled whenever enable is off. Example: enable off and refresh selected leaves the
		// refresh box and both fields disabled.
		m_automatic.setEnabled(m_enable.isSelected());
		m_min.setFieldEnabled(m_automatic.isSelected()
				&& m_automatic.isEnabled());
		m_min.setFieldEditable(m_automatic.isSelected()
				&& m_automatic.isEnabled());
		// White marks an editable field; otherwise it blends into the panel.
		m_min.setFieldBackground(m_min.isFieldEnabled() ? Color.white
				: getBackground());
		m_max.setFieldEnabled(m_automatic.isSelected()
				&& m_automatic.isEnabled());
		m_max.setFieldEditable(m_automatic.isSelected()
				&& m_automatic.isEnabled());
		m_max.setFieldBackground(m_max.isFieldEnabled() ? Color.white
				: getBackground());
	}

	/**
	 * 
	 * @return String
	 */
	public String getEnabled()
	{
		return m_enable.getSelectionString();
	}

	/**
	 * 
	 * @return String
	 */
	public String getAutomaticRefresh()
	{
		return m_automatic.getSelectionString();
	}

	/**
	 * 
	 * @return String
	 */
	public String getMin()
	{
		// The value is read before the emptiness check but is not used on the empty branch.
		int value = m_min.getValue();

		String result;

		// An empty field yields "5", with a warning only when both boxes are selected. With both
		// selected, a value below 5 warns and yields "5", e.g. 2 gives "5". In any other case the
		// value passes through as typed, including values above 3600.
		if (m_min.isEmpty())
		{
			if (m_automatic.isSelected() && m_enable.isSelected())
			{
				JOptionPane.showMessageDialog(UIUtil
						.findOptionParent(this), Res
						.getString(Res.MPX_MINIMUM_REFRESH_WARNING_MSG),
						AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
			}
			result = Integer.toString(MIN_VALUE);
		} else if (value < MIN_VALUE && m_automatic.isSelected() && m_enable.isSelected())
		{
			JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), Res
					.formatKey(Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
							new Object[]
							{ new Integer(MIN_VALUE) }), AppName.getAppName(),
					JOptionPane.WARNING_MESSAGE);
			result = Integer.toString(MIN_VALUE);
		} else
		{
			result = Integer.toString(value);
		}

		return result;
	}

	/**
	 * 
	 * @return String
	 */
	public String getMax()
	{
		// An empty field yields "30". With both boxes selected, a value above 3600 warns and is
		// clamped, e.g. 5000 gives "3600". Values below 5 pass through unchanged.
		int value = m_max.getValue();

		String result;

		if (m_max.isEmpty())
		{
			if (m_automatic.isSelected() && m_enable.isSelected())
			{
				JOptionPane
						.showMessageDialog(
								UIUtil.findOptionParent(this),
								Res
										.getString(Res.MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE),
								AppName.getAppName(),
								JOptionPane.WARNING_MESSAGE);
			}
			result = Integer.toString(DEFAULT_MAXIMUM);
		} else if (value > MAX_VALUE && m_automatic.isSelected() && m_enable.isSelected())
		{
			JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), Res
					.formatKey(Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
							new Object[]
							{ new Integer(MAX_VALUE) }), AppName.getAppName(),
					JOptionPane.WARNING_MESSAGE);
			result = Integer.toString(MAX_VALUE);
		} else
		{
			result = Integer.toString(value);
		}

		return result;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean verify()
	{	
		// The range checks run only while the automatic-refresh box is selected.
		if (m_automatic.isSelected())
		{
			try
			{
				// The range is inclusive: 5 and 3600 pass, 4 fails. An exception from getValue is
				// handled like an out-of-range value. Because min is checked first, an error there
				// returns false with focus on min before max is examined.
				int val = m_min.getValue();
				if (val >= MIN_VALUE && val <= MAX_VALUE)
					;
				else
				{
					JOptionPane.showMessageDialog(UIUtil
						.findOptionParent(this), Res.formatKey(
								Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
								new Object[]
								{ new Integer(MIN_VALUE),
										new Integer(MAX_VALUE) }),
								AppName.getAppName(),
								JOptionPane.WARNING_MESSAGE);
					m_min.requestFieldFocus();
					return false;
				}
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
						Res.formatKey(
								Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
								new Object[]
								{ new Integer(MIN_VALUE),
										new Integer(MAX_VALUE) }),
						AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
				m_min.requestFieldFocus();
				return false;
			}
		}
		// The same inclusive check applies to the maximum field, which gets focus on failure.
		if (m_automatic.isSelected())
		{
			try
			{
				int val = m_max.getValue();
				if (val >= MIN_VALUE && val <= MAX_VALUE)
					;
				else
				{
					JOptionPane.showMessageDialog(UIUtil
						.findOptionParent(this), Res.formatKey(
							Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
							new Object[]
							{ new Integer(MIN_VALUE),
									new Integer(MAX_VALUE) }),
							AppName.getAppName(),
							JOptionPane.WARNING_MESSAGE);
					m_max.requestFieldFocus();
					return false;
				}
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
					Res.formatKey(
							Res.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
							new Object[]
							{ new Integer(MIN_VALUE),
									new Integer(MAX_VALUE) }),
						AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
				m_max.requestFieldFocus();
				return false;
			}
		}

		// Reached when refresh is off or both delays lie within 5..3600.
		return true;
	}
}

package com.borland.cylavan.admintool.gui;

import com.cylavan.Server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

// Presents a UI for IP address range entry.
public class IPRangeEditor extends JPanel
{
	private static final String SPRING_CONSTRAINT = "spring";
	private static final String DOT_STRING = ".";
	private static final String TEN = "10";
	private static final String TWENTY = "20";

	// Two groups of four 3-character fields for the start-ip and end-ip.
	NumberField s1, s2, s3, s4, e1, e2, e3, e4;

	// Passed in by the caller, updated by the radio buttons.
	private Server.EncryptionAlgorithm m_alg;

	// Creates and lays out the components on the panel.
	public IPRangeEditor( String startrange, String endrange, Server.EncryptionAlgorithm alg)
	{
		// Get the preselected algorithm.
		m_alg = alg;

		// Construct text-limited number fields.
		Res.getString(Res.ERR_VALUE_BETWEEN_0_255);
		s1 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		s2 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		s3 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		s4 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		e1 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		e2 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		e3 = new NumberField(0, new IntegerRange(true, 0, true, 255));
		e4 = new NumberField(0, new IntegerRange(true, 0, true, 255));

		// Advance focus when three digits are entered.
		KeyAdapter adapt = new KeyAdapter() {
			public void keyReleased(KeyEvent ev)
			{
				// The key event's own component is not tested; its parent must be the NumberField,
				// so focus only advances for keys typed into a component nested directly inside
				// one of the fields.
				Component comp = (Component)ev.getComponent().getParent();
				if (comp instanceof NumberField)
				{
					NumberField f = (NumberField)comp;
					// Three characters is the most a 0-255 value needs, so the field is treated as
					// full at that length.
					if (f.getUserText().length() >= 3)
					{
						NumberField next = getNextNumberField(f);
						if (next != null)
						{
							next.requestFieldFocus();
						}
					}
				}
			}
		};
		s1.addKeyListener(adapt);
		s2.addKeyListener(adapt);
		s3.addKeyListener(adapt);
		s4.addKeyListener(adapt);
		e1.addKeyListener(adapt);
		e2.addKeyListener(adapt);
		// e4 is last in the s1..e4 order and has no field to move to, so it gets no listener.
		e3.addKeyListener(adapt);

		// Split the passed in values into the fields.
		if (isValidIP(startrange))
		{
			// isValidIP has already confirmed four tokens, each in 0..255, so nextToken and
			// parseInt cannot fail here. An invalid string leaves its four fields at 0.
			StringTokenizer tok = new StringTokenizer(startrange, DOT_STRING);
			s1.setValue(Integer.parseInt(tok.nextToken()));
			s2.setValue(Integer.parseInt(tok.nextToken()));
			s3.setValue(Integer.parseInt(tok.nextToken()));
			s4.setValue(Integer.parseInt(tok.nextToken()));
		}
		if (isValidIP(endrange))
		{
			StringTokenizer tok = new StringTokenizer(endrange, DOT_STRING);
            e1.setValue(Integer.parseInt(tok.nextToken()));
            e2.setValue(Integer.parseInt(tok.nextToken()));
            e3.setValue(Integer.parseInt(tok.nextToken()));
            e4.setValue(Integer.parseInt(tok.nextToken()));
		}

		JLabel sc = new JLabel( Res.getString(Res.STARTING_IP_LABEL) );
		JLabel ec = new JLabel( Res.getString(Res.ENDING_IP_LABEL) );

		// If either passed-in address is 0.0.0.0 then disable it all.
		if (startrange.equals("0.0.0.0") || endrange.equals("0.0.0.0"))
		{
			s1.setFieldEditable(false);
			s2.setFieldEditable(false);
			s3.setFieldEditable(false);
			s4.setFieldEditable(false);
			e1.setFieldEditable(false);
			e2.setFieldEditable(false);
			e3.setFieldEditable(false);
			e4.setFieldEditable(false);
			sc.setEnabled(false);
			ec.setEnabled(false);
		}

		// Create radio buttons for all of the algorithms.
		JRadioButton b1 = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.NO_ENCRYPTION_RADIOBUTTON), false);
		JRadioButton b2 = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R4_STREAM_CIPHER_RADIOBUTTON), false);
		JRadioButton b3 = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_BLOCK_CIPHER_EC_RADIOBUTTON), false);
		JRadioButton b4 = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_CIPHER_BLOCK_CHAINING_ACTION), false);
		JRadioButton b5 = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.RSA_R2_BLOCK_CIPHER_FEEDBACK_RADIOBUTTON), false);

		// Add the radio buttons to a button group so only one is selectable at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(b1);
		group.add(b2);
		group.add(b3);
		group.add(b4);
		group.add(b5);

		// Preselect the radio button
		if (m_alg.equals(Server.EncryptionAlgorithm.NULL))
		{
			// m_alg must be non-null. An algorithm outside these five leaves no button selected,
			// and m_alg keeps its passed-in value until a button is clicked.
			b1.setSelected(true);
		}
		else if (m_alg.equals(Server.EncryptionAlgorithm.RC4))
		{
			b2.setSelected(true);
		}
		else if (m_alg.equals(Server.EncryptionAlgorithm.RC2_ECB))
		{
			b3.setSelected(true);
		}
		else if (m_alg.equals(Server.EncryptionAlgorithm.RC2_CBC))
		{
			b4.setSelected(true);
		}
		else if (m_alg.equals(Server.EncryptionAlgorithm.RC2_CFB))
		{
			b5.setSelected(true);
		}

		// Create a listener for the radio buttons and assign it to each one.
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Buttons are matched by identity against the captured locals, so this
					// listener only reacts to b1..b5.
					if (e.getSource() == b1)
					{
						m_alg = Server.EncryptionAlgorithm.NULL;
					}
					else if (e.getSource() == b2)
					{
						m_alg =  Server.EncryptionAlgorithm.RC4;
					}
					else if (e.getSource() == b3)
					{
						m_alg =  Server.EncryptionAlgorithm.RC2_ECB;
					}
					else if (e.getSource() == b4)
					{
						m_alg =  Server.EncryptionAlgorithm.RC2_CBC;
					}
					else if (e.getSource() == b5)
					{
						m_alg =  Server.EncryptionAlgorithm.RC2_CFB;
					}
				}
				catch (Throwable err)
				{
					ErrorHandler.showError( IPRangeEditor.this,  err);
				}

			}
		};
		b1.addActionListener(listener);
		b2.addActionListener(listener);
		b3.addActionListener(listener);
		b4.addActionListener(listener);
		b5.addActionListener(listener);

		// put it all together on the panel
		setLayout(new BorderLayout());
		JPanel e = new JPanel();
		e.setBorder(new TitledBorder(Res.getString(Res.ENCRYPTION_TITLED_BORDER)));
		e.add(UI.vert(b1, b2, b3, b4, b5));
		add(
			UI.vert
			(
				UI.horiz(
					UI.vert(
						UI.horiz(sc,SPRING_CONSTRAINT),
						UI.horiz(s1, new JLabel(DOT_STRING), s2, new JLabel(DOT_STRING), s3, new JLabel(DOT_STRING), s4)
					),
					TWENTY,
					UI.vert(
						UI.horiz(ec,SPRING_CONSTRAINT),
						UI.horiz(e1, new JLabel(DOT_STRING), e2, new JLabel(DOT_STRING), e3, new JLabel(DOT_STRING), e4)
					)
				),
				TEN,
				e
			)
		);
	}

	// return the results as something useful, like a string.
	public String getStartingIP()
	{
		return s1.getValue()+DOT_STRING+s2.getValue()+DOT_STRING+s3.getValue()+DOT_STRING+s4.getValue();
	}

	public String getEndingIP()
	{
		return e1.getValue()+DOT_STRING+e2.getValue()+DOT_STRING+e3.getValue()+DOT_STRING+e4.getValue();
	}

	public Server.EncryptionAlgorithm getAlgorithm()
	{
		return m_alg;
	}

	// returns true if the string contains correct values for an IP address
	public static boolean isValidIP(String ip)
	{
		// StringTokenizer skips empty tokens, so repeated, leading or trailing dots are ignored.
		// "1..2.3.4" counts as four tokens and passes.
		StringTokenizer tok = new StringTokenizer(ip, DOT_STRING);
		if (tok.countTokens() != 4)
		{
			return false;
		}
		while (tok.hasMoreTokens())
		{
			String next = tok.nextToken();
			try
			{
				int val = Integer.parseInt(next);
				if (val < 0 || val > 255)
				{
					return false;
				}
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
		}
		return true;
	}

	// returns an int representation of the address
	public static int addressToNumber(String ip)
	{
		int value = 0;
		StringTokenizer tok = new StringTokenizer(ip, DOT_STRING);
		if (tok.countTokens() != 4)
		{
			return -1;
		}
		int shift = 24;
		while (tok.hasMoreTokens())
		{
			String next = tok.nextToken();
			try
			{
				int val = Integer.parseInt(next);
				if (val < 0 || val > 255)
				{
					return -1;
				}
				value += ((val & 0xFF) << shift) & 0xFFFFFFFF;
				shift -= 8;
			}
			catch (NumberFormatException nfe)
			{
				return -1;
			}
		}
		return value;
	}

	/* Returns the next available number field (from left to right). */
	final NumberField getNextNumberField(JComponent component)
	{
		// The order runs s1 to s4 and then continues into e1 to e4. e4 and any other component
		// give null.
		if (component == s1)
			return s2;
		else
		if (component == s2)
			return s3;
		else
		if (component == s3)
			return s4;
		else
		if (component == s4)
			return e1;
		else
		if (component == e1)
			return e2;
		else
		if (component == e2)
			return e3;
		else
		if (component == e3)
			return e4;
		else
			return null;
	}
}

/*
 * Lets the user start and stop the server's online purge, watch its status and view or save its
 * log. Every state change goes through updateButtonsAndTimer, which reads the purge controller's
 * current status, sets the toggle button's label, icon and enabled state and the m_isRunning flag,
 * and starts or stops a Swing Timer. While the purge counts as running, that timer calls the same
 * method every ten seconds, and each such call also reloads the log through refreshLog. The start
 * button, the end of init and the timer all funnel into that method, and close stops the timer.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.PurgeController;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Panel for running and viewing the online purge.
 */
public class OnlinePurgePanel extends LogPanel {

	/**
	 * Default log file name
	 */
	private static final String PURGE_FILE_NAME = "OnlinePurgeLog.txt";

    /**
     * Server administration object for purge
     */
	private ServerAdministration m_admin = null;

	/**
	 * Log area for the purge output.
	 */
	private JTextArea m_log = null;

	/**
	 * Current status string.
	 */
	private JLabel m_statusValue = null;
	
	/**
	 * Start/Stop toggle button.
	 */
	private JButton m_startButton = null;

	/**
	 * Refresh log button.
	 */
	private JButton m_refreshButton = null;
	
	/**
	 * Save log button.
	 */
	private JButton m_saveButton = null;
	
	/**
	 * Display of last refresh time.
	 */
	private JLabel m_lastRefreshLabel = null;

	/**
	 * Start icon.
	 */
	private ImageIcon m_startIcon = null;

	/**
	 * Stop icon.
	 */
	private ImageIcon m_stopIcon = null;
	
	/**
	 * Whether or not the purge is running.
	 */
	private boolean m_isRunning = false;

    /**
     * Variable for holding current purge status
     */
    private PurgeController.Status m_currentStatus = PurgeController.Status.FAILED;

	/**
	 * Timer to use when purge is running.
	 */
	private Timer m_timer = null;

    /**
     * ActionListener to update the timer status
     */
    private ActionListener m_statusListener = null;

	/**
	 * Date/Time format for last refreshed value.
	 */
	private SimpleDateFormat m_format = new SimpleDateFormat("MMM d, yyyy HH:mm:ss aaa");


	/**
	 * Constructor.
	 * 
	 * @param server the server whose administration object is used for purging
	 */
	public OnlinePurgePanel(Server server) {
        // The administration object is fetched once here and reused for every purge controller
        // lookup.
        super(server);
		m_admin = server.getAdministration();
		init();
	}

	/**
 	 * Initialization
	 */
	private void init() {

        // Created before anything else in init because the final updateButtonsAndTimer call may
        // build the timer around this listener.
        m_statusListener = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                updateButtonsAndTimer();
            }
        };

		// description
		JTextArea text = UIComponentFactory.createWordWrap(Res.getString(Res.ONLINE_PURGE_TEXT));
		text.setBackground(getBackground());
		text.setFont(getFont());
		JPanel textBox = new JPanel();
		textBox.setLayout(new BorderLayout());
		textBox.add(text, BorderLayout.CENTER);
		text.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		textBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		text.setRows(2);

		// log
		m_log = new JTextArea();
		m_log.setEditable(false);

		// buttons
		m_startIcon = new ImageIcon(this.getClass().getResource("/com/borland/cylavan/admintool/icons/action_start16.gif"));
		m_stopIcon = new ImageIcon(this.getClass().getResource("/com/borland/cylavan/admintool/icons/action_stop16.gif"));
		m_startButton = UIComponentFactory.createButton(Res.getActionInfo(Res.START_BUTTON), m_startIcon);
		m_refreshButton = UIComponentFactory.createButton(Res.getActionInfo(Res.REFRESH_BUTTON));
		m_saveButton = UIComponentFactory.createButton(Res.getActionInfo(Res.SAVE_BUTTON));
		// Pins the start button to its initial preferred size so switching it to the stop label
		// and icon later does not resize it inside the box layout.
		m_startButton.setMinimumSize(new Dimension(m_startButton.getPreferredSize().width, m_startButton.getPreferredSize().height));
		m_startButton.setMaximumSize(new Dimension(m_startButton.getPreferredSize().width, m_startButton.getPreferredSize().height));
		m_startButton.setPreferredSize(new Dimension(m_startButton.getPreferredSize().width, m_startButton.getPreferredSize().height));

		// status
		m_statusValue = new JLabel(" ");
		// A fixed 200-pixel width keeps status text of different lengths from shifting the row.
		m_statusValue.setMinimumSize(new Dimension(200, m_statusValue.getPreferredSize().height));
		m_statusValue.setMaximumSize(new Dimension(200, m_statusValue.getPreferredSize().height));
		m_statusValue.setPreferredSize(new Dimension(200, m_statusValue.getPreferredSize().height));

		// last refresh
		m_lastRefreshLabel = new JLabel();
		
		// start button
		m_startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
                    PurgeController control = m_admin.getPurgeController();

					// m_isRunning holds the state seen at the last update, so the click stops or
					// starts according to what the button last showed.
					if (m_isRunning) 
						control.stop();
					else 
						control.start();
				} catch (Throwable th) {
					ErrorHandler.showError(OnlinePurgePanel.this, th);
				} finally {
					// Runs even when start or stop throws, so the button and timer reflect the
					// controller's actual status afterwards.
					updateButtonsAndTimer();
				}
			}
		});

		// refresh button
		m_refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					refreshLog();
				} catch (Throwable th) {
					ErrorHandler.showError(OnlinePurgePanel.this, th);
				}
			}
		});

		// save button
		m_saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					// Passes no log modes and the default file name to the inherited saveLog.
					saveLog(new ServerAdministration.ServerLogMode[0], PURGE_FILE_NAME);
				} catch (Throwable th) {
					ErrorHandler.showError(OnlinePurgePanel.this, th);
				}	
			}
		});

		// layout
		JLabel statusLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.STATUS_LABEL));
		JLabel logLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.ONLINE_PURGE_LOG_LABEL));

		// wrap everything in a panel with a border
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5,5,5,5));

		// status display
		Box statusBox = Box.createHorizontalBox();
		statusBox.add(Box.createHorizontalStrut(4));
		statusBox.add(statusLabel);
		statusBox.add(Box.createHorizontalStrut(6));
		statusBox.add(m_statusValue);
		statusBox.add(Box.createHorizontalGlue());

		// buttons and status
		Box topLeft = Box.createVerticalBox();
		topLeft.add(UI.left(m_startButton));
		topLeft.add(Box.createVerticalStrut(6));
		topLeft.add(statusBox);

		// purge log label
		Box labelBox = Box.createHorizontalBox();
		labelBox.add(logLabel);
		labelBox.add(Box.createHorizontalGlue());

		// box aggregator
		Box top = Box.createVerticalBox();
		top.add(textBox);
		top.add(Box.createVerticalStrut(6));
		top.add(UI.left(topLeft));
		top.add(Box.createVerticalStrut(18));
		top.add(UI.left(logLabel));

		// bottom box
		Box btm = Box.createHorizontalBox();
		btm.add(Box.createHorizontalGlue());
		btm.add(new JLabel(Res.getString(Res.LAST_REFRESHED_LABEL)));
		btm.add(Box.createHorizontalStrut(6));
		btm.add(m_lastRefreshLabel);
		btm.add(Box.createHorizontalStrut(12));
		btm.add(m_refreshButton);
		btm.add(Box.createHorizontalStrut(6));
		btm.add(m_saveButton);

		// log panel
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(new EmptyBorder(6,0,6,0));
		JScrollPane pane = new JScrollPane(m_log);
		pane.setPreferredSize(new Dimension(250, 250));
		p.add(pane);
		
		mainPanel.add(top, BorderLayout.NORTH);
		// The log scroll pane asks for 250x250 and sits in the centre, so it takes the space left
		// over by the top and bottom boxes.
		mainPanel.add(p, BorderLayout.CENTER);
		mainPanel.add(btm, BorderLayout.SOUTH);
		
		// add main panel
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);

		// toggle/start the buttons and timer
		updateButtonsAndTimer();
	}

    /**
     * Refresh the log
     */
	private void refreshLog() {
		try {
            // Loads the purge log into the text area; the last-refreshed time is updated only when
            // the load succeeds, and any failure is shown instead of thrown.
            loadLog(m_log, ServerAdministration.ServerLogType.LOG_TYPE_PURGE,
                    new ServerAdministration.ServerLogMode [0], PURGE_FILE_NAME);
			Date logDate = new Date();
			m_lastRefreshLabel.setText(m_format.format(logDate));
		} catch (Throwable th) {
			ErrorHandler.showError(this, th);
		}
	}

	/**
	 * Toggle the start button between start and stop and start or stop the timer
	 */
	private void updateButtonsAndTimer() {
		// The status is read fresh from the controller on each call rather than taken from
		// m_currentStatus.
		PurgeController.Status status = m_admin.getPurgeController().getPurgeStatus();
        m_currentStatus = status;

		// READY and FAILED both offer Start. STOPPING disables the button but still counts as
		// running, so polling continues until the stop finishes. COMPLETED refreshes the log once
		// and disables the button, and the timer then stops. Any other status offers Stop.
		if (m_currentStatus == PurgeController.Status.READY || m_currentStatus == PurgeController.Status.FAILED) {
			UIComponentFactory.configureButton(m_startButton, Res.getActionInfo(Res.START_BUTTON), null, m_startIcon);	
			m_startButton.setEnabled(true);
			m_isRunning = false;
		} else if (m_currentStatus == PurgeController.Status.STOPPING) {
			m_startButton.setEnabled(false);
			m_isRunning = true;
		} else if (m_currentStatus == PurgeController.Status.COMPLETED) {
			refreshLog();
			m_startButton.setEnabled(false);
			m_isRunning = false;
		} else {
			UIComponentFactory.configureButton(m_startButton, Res.getActionInfo(Res.STOP_BUTTON), null, m_stopIcon);	
			m_startButton.setEnabled(true);
			m_isRunning = true;
		}

		m_statusValue.setText(status.getName());
		if (m_isRunning) {
			// The null check means repeated calls while running reuse one timer rather than
			// stacking new ones; 10000 ms gives the ten-second poll.
			if (m_timer == null) {
				m_timer = new Timer(10000, m_statusListener);
				m_timer.start();
			}
			// Each poll while running also reloads the log, so the view follows the purge's
			// output.
			refreshLog();
		} else if (m_timer != null) {
			m_timer.stop();
			// Dropping the reference lets a later running status create a fresh timer.
			m_timer = null;
		}
	}

	public boolean isDirty() {
		// The panel holds no edits, so it reports nothing unsaved.
		return false;
	}

	public boolean close(boolean doSave) {
		// just stop the timer (if any) on close
		if (m_timer != null) {
			// Stops polling once the panel is closed; doSave is ignored and closing always
			// succeeds.
			m_timer.stop();
			m_timer = null;
		}
		return true;
	}

	public boolean isEditable() {
		return false;
	}

}

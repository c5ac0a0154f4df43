package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ServerLogModel;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerAdministration.ServerLogMode;
import com.cylavan.ServerAdministration.ServerLogType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JTextArea;
import javax.swing.SwingWorker;

/**
 * Common Base class for log panels
 * 
 * @see #loadLog
 * @see #displayLog
 * @see #getLog
 * @see #saveLog
 *
 */
public abstract class LogPanel extends AdminToolPanel {

	private Server m_server;

	/**
	 * The tail is 1,048,576 bytes (1 MiB). The size limit below is 104,857,600 bytes (100 MiB).
	 */
	private final int LOG_TAIL_SIZE = 1024 * 1024;

	private final int MAX_LOG_SIZE = 1024 * 1024 * 100;

	public static final String UTF8 = "UTF-8";//$NON-NLS-1$

	private PipedOutputStream pos;

	private PipedInputStream pis;

	private ServerAdministration m_admin;

	LogPanel(Server server) {
		m_server = server;
		m_admin = server.getAdministration();
	}

	/**
	 * Load the log from the server into a JTextArea with certain page attributes.
	 *
	 * @param textArea The JTextArea to contain the server log
	 * @param logType The server log type
	 * @param logModes The server log modes
	 * @param logFileName The logfile name
	 */
	protected void loadLog(final JTextArea textArea, final ServerLogType logType, final ServerLogMode[] logModes, final String logFileName) {
		try {
			textArea.setText(""); //$NON-NLS-1$
			long logSize = -1;
			String lastNLog = null;
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
				// Fetching the tail also returns the full log size, which decides between showing
				// the tail and streaming the whole log. Older servers return -1, which falls into
				// the streaming branch.
				logSize = getLog(logType, bos, LOG_TAIL_SIZE, logModes);
				lastNLog = bos.toString(UTF8);
			}
			if (logSize > MAX_LOG_SIZE) {
				int option = StDialog.showConfirmDialog(getParent(), Res.getString(Res.LOG_FILE_SIZE_WARNING_TITLE), Res.getString(Res.LOG_FILE_SIZE_WARNING));
				// Option 0 (the first button) also saves the whole log to a file in the
				// background. Either way, only the tail is shown.
				if (0 == option) {
					textArea.setText(lastNLog);
					saveLog(logModes, logFileName);
				} else {
					textArea.setText(lastNLog);
				}
			} else {
				// The writer and reader of a pipe must run on separate threads, because each
				// blocks when the pipe buffer is full or empty. The pool of two runs them side by
				// side.
				pos = new PipedOutputStream();
				pis = new PipedInputStream();
				pis.connect(pos);
				ExecutorService executor = Executors.newFixedThreadPool(2);
				Thread getLogThread = new Thread() {

					@Override
					public void run() {

						try {
							getLog(logType, pos, -1, logModes);
						} catch (IOException ex) {
							ErrorHandler.showError(LogPanel.this, ex);
						}
					}
				};
				executor.execute(getLogThread);
				Thread displayThread = new Thread() {

					@Override
					public void run() {
						displayLog(textArea);
					}
				};
				executor.execute(displayThread);
				executor.shutdown();
			}
		} catch (Throwable err) {
			ErrorHandler.showError(this, err);
		}
	}

	/**
	 * Save the sever log in a text file
	 */
	protected void saveLog(final ServerLogMode[] logModes, final String logfileName) {

		// Saving runs off the calling thread so the panel stays responsive. On success the saved
		// file's path is shown.
		final Thread saveThread = new Thread() {

			@Override
			public void run() {

				try {
					File savedFile = ServerLogModel.saveLog(LogPanel.this, logfileName, m_admin, ServerAdministration.ServerLogType.LOG_TYPE_SERVER, logModes);
					StDialog.showMessageDialog(getParent(), Res.getString(Res.SAVE_LOG_TITLE), Res.formatKey(Res.MSG_SAVE_LOG_SUCCESS, new Object[] {
							savedFile.getPath()
					}));
				} catch (Throwable err) {
					ErrorHandler.showError(LogPanel.this, err);
				}
			}
		};
		saveThread.start();
	}

	/**
	 * Display the server log on JTextArea
	 *
	 * @param textArea The JTextArea which will contain the server log
	 */
	private void displayLog(final JTextArea textArea) {

		// The pipe is read on a background thread. The publish calls hand chunks to process, which
		// appends them on the event thread.
		SwingWorker<Void, String> worker = new SwingWorker<Void, String>() {

			@Override
			protected Void doInBackground() throws Exception {

				try {
					char aTmpBuf[] = new char[1024];
					try (BufferedReader aReader = new BufferedReader(new InputStreamReader(pis, UTF8));) {
						int len;
						while ((len = aReader.read(aTmpBuf, 0, aTmpBuf.length)) != -1) {
							// A U+FEFF at the start of any read chunk is dropped by shifting the
							// rest of the chunk left one place.
							if (aTmpBuf[0] == '\ufeff') {
								for (int i = 1; i < len; i++) {
									aTmpBuf[i - 1] = aTmpBuf[i];
								}
								len--;
							}
							publish(new String(aTmpBuf, 0, len));
						}
					}
					return null;
				} catch (Throwable ex) {
					return null;
				}
			}

			@Override
			protected void process(final List<String> chunks) {
				StringBuilder sb = new StringBuilder();
				try {
					for (String chunk : chunks) {
						sb.append(chunk);
					}
					textArea.append(sb.toString());
				} catch (Throwable e) {
					ErrorHandler.showError(LogPanel.this, e);
				}
			}

			@Override
			protected void done() {

			}
		};
		worker.execute();
	}

	/**
	 * Get the sever log specified by the given type.
	 *
	 * @param logType The server log type
	 * @param os The stream the log is written to
	 * @param LastNLog The size of the log tail to fetch, or -1 for the whole log
	 * @param logModes The server log modes
	 */
	protected long getLog(final ServerLogType logType, OutputStream os, int LastNLog, ServerLogMode[] logModes) throws IOException {
		// Revision 81 and later support the size and tail. Older servers give only the last 64K of
		// the server log, which is written to os, and -1 is returned.
		if (m_server.getRevisionLevel() >= 81) {
			long logFileSize = ServerLogModel.getLog(os, m_admin, logType, logModes, LastNLog);
			// Closing lets a pipe reader see end of stream. It has no effect on a
			// ByteArrayOutputStream.
			os.close();
			return logFileSize;
		} else {
			if (logType == ServerLogType.LOG_TYPE_SERVER)
				os.write(m_admin.getLog().getBytes(UTF8));
			os.close();
			return -1;
		}
	}

}

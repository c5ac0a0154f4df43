/*
 * Requests a server log and copies it into the caller's FileOutputStream. The constructor records
 * whether the server is localized. That flag decides whether push sends the locale info and how
 * pop reads the reply. The caller's log mode is translated by getNewLogMode before it is sent.
 * Retry is allowed only when isRetrySupportedForEditCommand permits it.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class CmdGetLog extends CmdMacroServerCommand
{
	private int m_nLogType = 0;
	private int m_nLogMode = 0;
	private int m_localeInfo = 0;
	private FileOutputStream m_out = null;
	private Locale m_serverLocale = null;
	private boolean m_bServerLocalized = false;

	public static final int LOG_MODE_ALL = 0;
	public static final int LOG_MODE_ERRORS = 1;
	public static final int LOG_ALL = 65535;
	public static final int LOG_MESSAGES = 4097;
	public static final int LOG_WARNINGS = 4098;
	public static final int LOG_EXCEPTIONS = 4100;
	public static final int LOG_ASSERTIONS = 4104;

	public Locale getServerLocale()
	{
		return m_serverLocale;
	}

	private final CommandRoute m_route;

	public CmdGetLog(Server server, int logType, int localeInfo, int logMode, FileOutputStream out)
	{
		super(server, 1);
		m_route = new CommandRoute(
			m_commandRouteFlag,				// destination
			0,								// route
			2046,   						// message ID/macro ID
			"SRVR_CMD_GET_LOG");  			// description

		// This must be set before getNewLogMode is called below, because the translation depends
		// on it.
		m_bServerLocalized = server.getSupportedFeatures().isServerLocalized();

		m_nLogType = logType;
		m_nLogMode = getNewLogMode(logMode);

		m_localeInfo = localeInfo;
		m_out = out;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	/**
	 * For a non-localized server, only LOG_MODE_ERRORS (1) survives and every other value becomes
	 * 0. For a localized server, 0 maps to 0xf, 1 maps to 0xc, 65535 maps to 0xf, and values below
	 * 4097 pass through unchanged; for example, 2 stays 2.
	 */
	private int getNewLogMode(int oldLogMode)
	{
		if (!m_bServerLocalized)
		{
			if (oldLogMode == LOG_MODE_ERRORS)
				return LOG_MODE_ERRORS;
			else
				return LOG_MODE_ALL;
		}
		else
		{
			if (oldLogMode == LOG_MODE_ALL)
				return 0xf;
			if (oldLogMode == LOG_MODE_ERRORS)
				return 0xc;
			if (oldLogMode < LOG_MESSAGES)
				return oldLogMode;
			int newLogMode = 0;
			if (oldLogMode == LOG_ALL)
				newLogMode |= 0xf;
			else
			{
				oldLogMode &= 0xf;
				if ((oldLogMode & LOG_MESSAGES) != 0)
					newLogMode |= 1;
				if ((oldLogMode & LOG_WARNINGS) != 0)
					newLogMode |= 2;
				if ((oldLogMode & LOG_EXCEPTIONS) != 0)
					newLogMode |= 4;
				if ((oldLogMode & LOG_ASSERTIONS) != 0)
					newLogMode |= 8;
			}
			return newLogMode;
		}
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_nLogType);
		// Locale info sits between type and mode only for localized servers, and this order must
		// match the server's parse.
		if (m_bServerLocalized)
			cmd.writeInt(m_localeInfo);
		cmd.writeInt(m_nLogMode);
	}

	public void pop(Command cmd) throws IOException
	{
		if (m_bServerLocalized)
		{
			// A localized reply starts with the server locale, and the log body follows as a chunk
			// stream copied in 2048-byte buffers.
			m_serverLocale = cmd.readLocale();
			StreamUtils.bufferedTransfer(cmd.getChunkStream(), m_out, 2048);
			m_out.flush();
		}
		else
		{
			// In both branches m_out is flushed but not closed, so closing it is left to the
			// caller.
			cmd.readStream(m_out);
			m_out.flush();
		}
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}

/*
 * Table model listing the server configuration's encryption requirements, one IPRange per row,
 * with start IP, end IP and a localized algorithm name. Every row and cell read fetches
 * getEncryptionRequirements again, so the table reflects the configuration at the moment it is
 * drawn.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.IPRange;
import com.cylavan.Server;
import com.cylavan.ServerConfiguration;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the table containing all the IP ranges
 *
 */
public class IPRangeModel extends AbstractTableModel 
{
	static private final String EMPTY_STRING = "";
	private ServerConfiguration m_config;
	
	public IPRangeModel(ServerConfiguration config)
	{
		m_config = config;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() 
	{
		return m_config.getEncryptionRequirements().length;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() 
	{
		// Fixed at three, matching the cases 0 to 2 in getValueAt and getColumnName.
		return 3;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) 
	{
		IPRange range = m_config.getEncryptionRequirements()[row];
		switch (col)
		{
			case 0:
				
				String r = range.getMinIP();
				if (r.equals("0.0.0.0"))
					return Res.getActionInfo(Res.DEFAULT_BUTTON).getDisplayText();
				return r;
					
			case 1:
				
				r = range.getMaxIP();

				if (r.equals("0.0.0.0"))
					return EMPTY_STRING;

				return r;
				
			case 2:
				// Column 2 shows the algorithm's localized name.
				return getAlgName(range.getAlgorithm());
			default:
				return EMPTY_STRING;
		}
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) 
	{
		switch (col)
		{
			case 0:
				return Res.getString(Res.STARTING_IP_LABEL);
			case 1:
				return Res.getString(Res.ENDING_IP_LABEL);
			case 2:
				return Res.getString(Res.ENCRYPTION_TITLED_BORDER);
		}
		
		return EMPTY_STRING;
	}


	/**
	 * Returns the name fo the given algorithm
	 * @param alg the algorithm
	 * @return the name
	 */
	public static String getAlgName(Server.EncryptionAlgorithm alg)
	{
		// Compares by equals against five known algorithms; any other value gets the
		// unknown-algorithm text, and a null alg throws NullPointerException here.
		if (alg.equals(Server.EncryptionAlgorithm.NULL))
		{
			return Res.getString(Res.NO_ENCRYPTION_TEXT);
		}
		if (alg.equals(Server.EncryptionAlgorithm.RC4))
		{
			return Res.getString(Res.RSA_R4_STREAM_CIPHER_TEXT);
		}
		if (alg.equals(Server.EncryptionAlgorithm.RC2_ECB))
		{
			return Res.getString(Res.RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT);
		}
		if (alg.equals(Server.EncryptionAlgorithm.RC2_CBC))
		{
			return Res.getString(Res.RSA_R2_BLOCK_CIPHER_CHAINING_TEXT);
		}
		if (alg.equals(Server.EncryptionAlgorithm.RC2_CFB))
		{
			return Res.getString(Res.RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT);
		}
		return Res.getString(Res.UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT);
	}
}

package com.borland.cylavan.admintool.model;

import com.cylavan.ServerAdministration;
import com.cylavan.User;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a private copy of the user array. It has 5 columns, or 7 when BLS license
 * support is on (5 = created, 6 = license type).
 */
public class UsersTableModel
	extends AbstractTableModel {

	private static final String EMPTY_STRING = "";

	private User[] m_accounts;
	private boolean m_bBLSLicenseSupport;
	private ServerAdministration.License.BLS[] m_BLSLicenseInfoArray;
	/**
	 * -1 means no sort column chosen yet; the first setAccounts call replaces it with 0.
	 */
	private int m_sortColumn = -1;
	private boolean m_bAscending = true;

	public UsersTableModel( User[] accounts,  boolean bBLSLicenseSupport,  ServerAdministration.License.BLS[] BLSLicenseInfoArray ) {
		// This runs before m_bBLSLicenseSupport is assigned, so the first sort happens while that
		// flag is still false.
		setAccounts( accounts );
		m_bBLSLicenseSupport = bBLSLicenseSupport;
		m_BLSLicenseInfoArray = BLSLicenseInfoArray;
	}

	
	public boolean isBLSLicenceSupport() {
		return m_bBLSLicenseSupport;
	}
	
	/**
	 * Returns the row index in the current sorted order, so the result changes after every sort;
	 * -1 if no user has that ID.
	 */
	public int findAccountIndex( int userID ) {
		for( int i = 0; i < m_accounts.length; i++ ) {
			if( m_accounts[i].getID() == userID ) {
				return i;
			}
		}

		return( -1 );
	}

	public User[] getAccounts() {
		return m_accounts;
	}

	/**
	 * Copies the array so sorting never reorders the caller's array. Then it re-sorts by the
	 * current column without toggling direction.
	 */
	public void setAccounts( User[] accounts ) {
		User[] newlist;

		newlist = new User[accounts.length];
		System.arraycopy( accounts, 0, newlist, 0, accounts.length );

		m_accounts = newlist;
		if( m_sortColumn == -1 ) {
			m_sortColumn = 0;
		}
		// resort=false keeps m_bAscending as is, so a refresh does not flip the order.
		sort( m_sortColumn, false );

		fireTableDataChanged();
	}

	public User getAccountAt( int index ) {
		return m_accounts[index];
	}

	public int getRowCount() {
		return( getAccounts().length );
	}

	public int getColumnCount() {
		int numOfColumn = 5;
		// Columns 5 and 6 are reported only with BLS support.
		if( m_bBLSLicenseSupport )
			numOfColumn += 2; // adding Create Date and License Type columns
		return numOfColumn;
	}

	public Object getValueAt( int row, int col ) {
		User account;
		String result;

		account = getAccounts()[row];
		switch( col ) {
			case 0: // USER_NAME
				result = account.getLogOnName();
				break;
			case 1: // STATUS (logon count)
				int logins = account.getLogOnCount();
				// A count of zero shows as a blank cell rather than "0".
				if( logins == 0 ) {
					result = EMPTY_STRING;
				} else {
					result = Res.formatKey(Res.NUMBER_OF_LOGINS, new Object[] { new Integer( logins ) } );
				}
				break;
			case 2:
				int webLogons = account.getWebLogOnCount();
				if( webLogons == 0 ) {
					result = EMPTY_STRING;
				} else {
					result = Res.formatKey(Res.NUMBER_OF_LOGINS, new Object[] { new Integer( webLogons ) } );
				}
				break;

			case 3: // Account Status
				result = getStatusDisplay( account.getAccountStatus() );
				break;

			case 4: // FULL_NAME
				result = account.getName();
				break;

			case 5: // CREATED
				result = m_bBLSLicenseSupport ? account.getCreatedTime().toLocalString( 3, 3 ) : EMPTY_STRING;
				break;

			case 6:
				if( m_bBLSLicenseSupport ) {
					// Returns the license text directly instead of going through result.
					return getLicenseTypeText(account);
				} else {
					result = EMPTY_STRING;
				}
				break;
			default:
				result = EMPTY_STRING;
		}

		return( result );
	}

	public String getColumnName( int col ) {
		String result;

		switch( col ) {
			case 0: // USER_NAME
				result = Res.getString(Res.COLUMN_USER_NAME);
				break;
			case 1: // STATUS
				result = Res.getString(Res.COLUMN_STATUS);
				break;
			case 2: // Web Status
				result = Res.getString(Res.COLUMN_WEB_STATUS);
				break;
			case 3: // Account Status
				result = Res.getString(Res.COLUMN_ACCOUNT_STATUS);
				break;
			case 4: // FULL_NAME
				result = Res.getString(Res.COLUMN_FULL_NAME);
				break;
			case 5: // Create Date
				result = Res.getString(Res.COLUMN_CREATED);
				break;
			case 6: // License Type
				result = Res.getString(Res.COLUMN_LICENSE_TYPE);
				break;
			default:
				result = "";
		}

		return( result );
	}

	/**
	 * NORMAL and any status not listed here both display as an empty string.
	 */
	private String getStatusDisplay( User.Status val ) {
		String result = EMPTY_STRING;
		
		if( val.equals( User.Status.NORMAL ) ) {
			result = "";
		} else if( val.equals( User.Status.LOCKED_OUT ) ) {
			result = Res.getString(Res.STATUS_LOCKED_OUT);
		} else if( val.equals( User.Status.SUSPENDED ) ) {
			result = Res.getString(Res.STATUS_SUSPENDED);
		} else if( val.equals( User.Status.PASSWORD_CHANGE_REQUIRED ) ) {
			result = Res.getString(Res.STATUS_PASSWORD_CHANGE_REQUIRED);
		} else if( val.equals( User.Status.PASSWORD_CHANGE_NOTIFIED ) ) {
			result = Res.getString(Res.STATUS_PASSWORD_CHANGE_NOTIFIED);
		}

		return( result );
	}

	/**
	 * Returns the index of the user whose logon name starts with the specified
	 * string (case-insensitive) or -1 if there is no such user.
	 * 
	 * @param text prefix to look for
	 * @return row index of the first matching user, or -1
	 */
	public int getStartsWithRow( String text ) {
		for( int i = 0; i < m_accounts.length; i++ ) {
			// An empty prefix matches the first row; matching is done on lower-cased copies of
			// both strings.
			if( m_accounts[i].getLogOnName().toLowerCase().startsWith( text.toLowerCase() ) ) {
				return( i );
			}
		}

		return( -1 );
	}


	/**
	 * Keeps 'col', if valid, and uses 'bAscending' to update its
	 * sort default direction.
	 * Call sort() to actually (re)sort the data.
	 * 
	 * @param col (In)   Column on which to sort
	 * @param bAscending (In)   True for ascending
	 */
	public void setSortOrder( int col, boolean bAscending ) {
		// An out-of-range column is ignored, but the direction is still applied.
		if( col >= 0 && col < getColumnCount() ) {
			m_sortColumn = col;	// Set sort column if valid
		}

		m_bAscending = bAscending;
	}

	/**
	 * Returns the index of the column by which row data are sorted.
	 * 
	 * @return (Out) int index of sort column
	 */
	public int getSortColumn() {
		return m_sortColumn == -1 ? 0 : m_sortColumn;
	}

	/**
	 * Returns true for ascending sort.
	 * 
	 * @return (Out) boolean true for ascending sort
	 */
	public boolean isAscendingSortOrder() {
		return( m_bAscending );
	}

	/**
	 * Sort by column, re-sorting if resort=true, and with ascent or descent
	 * according to 'm_bAscending'.
	 * If resort=false, then simply sort by column internally.
	 * 
	 * @param col (In)   Column on which to sort
	 * @param resort (In)   Toggle sort direction to get desired sort
	 */
	public void sort( int col, final boolean resort ) {

		// Resorting toggles direction on the same column; picking a new column always starts
		// ascending.
		if( resort ) {
			if( m_sortColumn != col ) {
				// Always sort ascending if sorted column is changed
				m_bAscending = true;
			}
			else {
				// Otherwise sort will be reversed from the last sort
				m_bAscending = !m_bAscending;
			}
		}

		m_sortColumn = col;	// Internally remember sort column

		// Sort the entries in the appropriate direction
		// (descend if bAscending == false)
		QuickSort.sortArray( m_accounts, new SortCompare() {
			public int compare( Object a, Object b ) {
				int aInt, bInt;
				// Swapping the arguments reverses every case below, so each case only needs
				// ascending logic.
				if( !m_bAscending ) {
					// Exchange order to get items in descending order
					Object temp = a;
					a = b;
					b = temp;
				}


				switch( col ) {
					case 0: // Sort by logon name
						return( ((User) a).getLogOnName().toLowerCase().compareTo( ((User) b).getLogOnName().toLowerCase() ) );
					// Cast and compare integer values
					case 1: // STATUS Sort by logon count

						aInt = ((User) a).getLogOnCount();
						bInt = ((User) b).getLogOnCount();

						if( aInt == bInt ) {
							return( 0 );
						} else if( aInt > bInt ) {
							return( 1 );
						} else {
							return( -1 );
						}

					case 2: // Web Login Count

						int aWeb, bWeb;
						aWeb = ((User)a).getWebLogOnCount();
						bWeb = ((User)b).getWebLogOnCount();

						if( aWeb == bWeb ) {
							return( 0 );
						} else if( aWeb > bWeb ) {
							return( 1 );
						} else {
							return( -1 );
						}

					case 3: // Account Status

						String aString, bString;

						// Sorts by the displayed status text, so NORMAL (empty text) comes first
						// when ascending.
						aString = getStatusDisplay( ((User) a).getAccountStatus() );
						bString = getStatusDisplay( ((User) b).getAccountStatus() );
						return aString.toLowerCase().compareTo(bString.toLowerCase());

					case 4: // Full Name

						return( ((User) a).getName().toLowerCase().compareTo( ((User) b).getName().toLowerCase() ) );

					case 5: // Create Date Column

						double aCreated, bCreated;
						// Created times are compared as OA-time doubles.
						aCreated = ((User)a).getCreatedTime().toOATime();
						bCreated = ((User)b).getCreatedTime().toOATime();
						if( aCreated == bCreated ) {
							return( 0 );
						} else if( aCreated > bCreated ) {
							return( 1 );
						} else {
							return( -1 );
						}

					case 6: // License Type
						User A = (User)a;
						User B = (User)b;
						
						// Sorts by the displayed license text, which for license-server users is
						// the slip description.
						String aLicense = getLicenseTypeText(A);
						String bLicense = getLicenseTypeText(B);
						return aLicense.toLowerCase().compareTo(bLicense.toLowerCase());

					default:
						return( a.toString().toLowerCase().compareTo( b.toString().toLowerCase() ) );
				}
			}
		} );

		// Rows moved, so views must repaint all data.
		fireTableDataChanged();

	}

	/**
	 * Text for the license column. User ID 0 always shows the named license, whatever its license
	 * type.
	 */
	String getLicenseTypeText(User user) {
		// user ID 0 always shows the Named CylaVan license type.
		if( user.getID() == 0 ) {
			return Res.getString(Res.CYLAVAN_NAMED_LICENSE);
		} else if(user.getLicenseType().equals( User.License.CYLAVAN) ) {
			if( user.getHasFixedLicense() ) {
				return Res.getString(Res.CYLAVAN_NAMED_LICENSE);
			} else {
				return Res.getString(Res.CYLAVAN_CONCURRENT_LICENSE);
			}
		} else if( user.getLicenseType().equals( User.License.UNASSIGNED ) ) {
			return Res.getString(Res.UNASSIGNED_LICENSE);
		} else if( user.getLicenseType().equals( User.License.LICENSE_SERVER ) ) {
			// A license-server user is matched against the BLS slips by GUID. If no slip matches,
			// the missing-license text is shown.
			for( int i = 0; i < m_BLSLicenseInfoArray.length; i++ ) {
				if( m_BLSLicenseInfoArray[i].getSlipGuid() == user.getBLSSlipGuid() ) {
					return m_BLSLicenseInfoArray[i].getDescription();
				}
			}
			return Res.getString(Res.MISSING_LICENSE);
		} else {
			return "";
		}
	}
	
}

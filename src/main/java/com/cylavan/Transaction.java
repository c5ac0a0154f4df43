package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

/**
 * A Local or Server Atomic Transaction.
 *
 * Internally, this class is used to perform local move and save transactions.
 *
 * This class is also used to represent Server transactions.  
 * A Transaction is atomic unit of change in a given Repository.
 * Every operation that changes data on the Server such as: saving,
 * moving, unlocking, removing, working with Links etc. is modeled as a
 * Transaction.
 */
public final class Transaction
{

	/**
	 * A Proxy Transaction.
	 */
	public static final class WebCacheTransaction
	{
		private Transaction m_trnsctn;
		private ArtifactCacheManager.Context m_cntxt;

		WebCacheTransaction( ArtifactCacheManager.Context cntxt, Transaction trnsctn )
		{
			m_cntxt = cntxt;
			m_trnsctn = trnsctn;
		}

		/**
		 * Gets the ID of this Transaction.
		 *
		 * @return the ID of this Transaction.
		 */
		public int getID()
		{
			return m_trnsctn.getID();
		}

		/**
		 * Gets the time of this Transaction.
		 *
		 * @return The time of this Transaction.
		 */
		public DateTime getTime()
		{
			return m_trnsctn.getTime();
		}

		/**
		 * Returns the WebCacheUser who changed the Server.
		 *
		 * @return The WebCacheUser who changed the Server.
		 */
		public User.WebCacheUser getUser()
		{
			User user = m_trnsctn.getUser();
			// No cached User gives null rather than a proxy.
			if( user == null )
			{
				return null;
			}
			else
			{
				return (User.WebCacheUser)user.getProxy(m_cntxt);
			}
		}

		/**
		 * Gets a string representation of the Transaction.
		 *
		 * @return A string representation of the Transaction.
		 */
		public String toString()
		{
			return m_trnsctn.toString();
		}
	}

	/**
	 * Creates a Transaction of the given Server with the given ID.
	 */
	Transaction( Server server, int id )
	{
		// This constructor leaves m_userID at -1 and creates no member collection. save, move and
		// remove need the collection that only the public constructor creates.
		m_server = server;
		m_ID = id;
	}

	/**
	 * Gets the Server to which this Transaction belongs.
	 *
	 * @return The Server to which this Transaction belongs.
	 */
	public Server getServer()
	{
		return m_server;
	}

	/**
	 * Gets the ID of this Transaction.
	 *
	 * @return The ID of this Transaction.
	 */
	public int getID()
	{
		return m_ID;
	}

	/**
	 * Sets the User who changed the Server.
	 */
	void setUserID( int userID )
	{
		m_userID = userID;
	}

	/**
	 * Gets the time of this Transaction.
	 *
	 * @return The time of this Transaction.
	 */
	public DateTime getTime()
	{
		return m_dateTime;
	}

	/**
	 * Sets the time of this Transaction.
	 */
	void setDateTime( DateTime utc )
	{
		m_dateTime = utc;
	}

	/**
	 * Returns the User who changed the Server.
	 *
	 * @return The User who changed the Server.
	 */
	public User getUser()
	{
		return m_server.findCachedUser(m_userID);
	}

	/**
	 * Gets a string representation of the Transaction.
	 *
	 * @return A string representation of the Transaction.
	 */
	public String toString()
	{
		return Res.formatKey("TRANSACTION_DETAILS_FMT", new Object[] { new Integer(m_ID),
			m_dateTime, getUser() == null ? null : getUser().getName() } );
	}

	/**
	 * Constructs a new Transaction instance whose ID is assigned by the Server.
	 *
	 * @param s the Server to which to Transaction will belong.
	 */
	public Transaction( Server s )
	{
		// The ID stays -1 until execute stores the one the save assigned.
		this(s, -1);
		if(s == null)
		{
			Assert.argIsTrue(false,"s == null");
		}
		// The User is taken from the Server's logged-in User at construction time.
		m_userID = s.getLoggedInUser().getID();
		m_crudMembers = new ViewMemberCollection();
	}

	public void save(ViewMember vm)
	{
		if(vm == null)
		{
			Assert.argIsTrue(false,"vm == null");
		}
		m_crudMembers.add(vm);
	}

	public void move(Item vm, Folder folder)
	{
		// The target folder is set on the Item now; the move happens when execute saves it.
		vm.setFolderForTransactionalMove(folder);
		m_crudMembers.add(vm);
	}

	public void remove(ViewMember vm)
	{
		// Both null and not-yet-saved members are rejected.
		if(vm == null || vm.isNew())
		{
			Assert.argIsTrue(false,"vm == null");
		}
		vm.markForTransactionalDeletion(true);
		m_crudMembers.add(vm);
	}

	public void execute()
	{
		// Saves every collected member in one job as the logged-in User. The resulting ID is read
		// from JobRunner's static field, which is then reset to -1 so it is not read again for a
		// later save. The time is the Server's current time after the save.
		JobRunner.save(this.m_server.getLoggedInUser(), null, this.m_crudMembers);
		this.m_ID = JobRunner.m_transactionID;
		this.m_dateTime = this.m_server.getCurrentTime();
		JobRunner.m_transactionID = -1;
	}
	private Server m_server;
	private int m_ID, m_userID = -1;
	private DateTime m_dateTime;
	private ViewMemberCollection m_crudMembers;
}

package com.borland.cylavan.impl._private_;

/**
 * Holds a user's ID, name and deleted flag. They are set only in the constructor.
 */
public class User_Data extends Cacheable
{
	//
	// Member Variables
	//

	private int    m_ID;
	private String m_name;
	private boolean m_deleted;

	//
	// Constructors
	//

	public User_Data(int ID, String name, boolean bDeleted)
	{
		m_ID = ID;
		m_name = name;
		m_deleted = bDeleted;
	}

	//
	// Accessors
	//

	public int getID()
	{
		return m_ID;
	}

	public String getName()
	{
		return m_name;
	}

  public boolean isDeleted()
  {
    return m_deleted;
  }

	//
	// Interface Methods
	//

	/**
	 * Returns a string representation for this User_Data object.
	 *
	 * @return a string that can be used to represent this object.
	 */
	public String toString()
	{
		// The platform line separator is used, so the output differs between operating systems.
		String sep = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(150);

		sb.append(super.toString() + sep);
		sb.append(" Name: " + getName() + sep);
		sb.append(" ID: " + getID() + sep);
        sb.append(" Deleted: "+isDeleted()+sep);

		return (sb.toString());
	}

	public boolean isEqualTo(Cacheable other)
	{
		if ((other == null) || !(other instanceof User_Data))
			return false;
		User_Data otherData = (User_Data) other;
		// The names are compared with equals(), so this object's name must not be null; the
		// other's may be.
		return (this.getID() == otherData.getID())     &&
			   (this.getName().equals(otherData.getName())) &&
               (this.isDeleted() == otherData.isDeleted());
	}

}

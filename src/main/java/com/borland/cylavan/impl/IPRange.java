package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Represents a range of IP addresses together with the encryption
 * algorithm required for that range.
 */
public final class IPRange
{
   // ******************************* FIELDS *******************************

   /**
    * The minimum IP address for this range, stored as an integer.
    */
   private int m_min;

   /**
    * The maximum IP address for this range, stored as an integer.
    */
   private int m_max;

   /**
    * The encryption algorithm to be used for this address range.
    */
   private EncryptionAlgorithm m_alg;

   // ***************************** CONSTRUCTORS ****************************

   /**
    * Used by the read() method.
    */
   private IPRange()
   {
   }

   /**
    * Constructs a <code>IPRange</code>.
    * @param min The bottom end of the address range, in 
    *         quad-octet form - for example "10.1.0.0"
    * @param max The top end of the address range. (see min)
    * @param alg The encryption algorithm to use for this address range.
    * @throws IllegalArgumentException if the IP address
    *        range is invalid
    */
   public IPRange(String min, String max, EncryptionAlgorithm alg)
   {
      setAlgorithm(alg);
      setMinIP(min);
      setMaxIP(max);
   }

   /**
    * Constructs a <code>IPRange</code> as a copy of another.
    * @param source the <code>IPRange</code> that is to be duplicated
    */
   public IPRange(IPRange source)
   {
      m_min = source.m_min;
      m_max = source.m_max;
      m_alg = source.m_alg;
   }
   

    /**
     * Creates an exact copy of this object and returns it.
     * @return a copy of this object.
     */
    public IPRange copy()
    {
        return new IPRange(this);
    }
    
   /**
    * Checks if object is a IPRange object with
    * all of its properties equal to all of the 
    * properties in this <code>IPRange</code>.
    * @param object Object to compare with this object.
    * @return true if object specified is a IPRange 
    * object, representing the same range, with the same
    * algorithm.
    */
   public boolean isEqualTo(IPRange object)
   {
      if(object instanceof IPRange)
      {
         IPRange that = object;
         if(this.m_min != that.m_min)
         {
            return false;
         }
         if(this.m_max != that.m_max)
         {
            return false;
         }
         if(!this.m_alg.equals(that.m_alg))
         {
            return false;
         }
         return true;
      }
      return false;
   }
   
   /**
    * Returns a copy of this IPRange.
    * @return clone of this IPRange.
    */
   protected Object clone()
   {
      return new IPRange(this);
   }

   /**
    * Returns the minimum IP address of this IPRange in the four-octet
    * form.
    */
   public String getMinIP()
   {
      return getAddress(m_min);
   }

   /**
    * Sets minimum IP address of this IPRange.
    * @param min The IP address to set, in the four-octet form.
    * @throws IllegalArgumentException if the IP address
    *        range is invalid
    */
   public void setMinIP(String min)
   {
      m_min = parseIP(min);
   }

   /**
    * Returns the maximum IP address of this IPRange in the four-octet
    * form.
    */
   public String getMaxIP()
   {
      return getAddress(m_max);
   }

   /**
    * Sets maximum IP address of this IPRange.
    * @param max The IP address to set, in the four-octet form.
    * @throws IllegalArgumentException if the IP address
    *        range is invalid
    */
   public void setMaxIP(String max)
   {
      m_max = parseIP(max);
   }

   /**
    * Returns the <code>EncryptionAlgorithm</code> used by this IPRange.
    */
   public EncryptionAlgorithm getAlgorithm()
   {
      return m_alg;
   }

   /**
    * Sets the <code>EncryptionAlgorithm</code> used by this IPRange.
    */
   public void setAlgorithm(EncryptionAlgorithm alg)
   {
      if (alg == null)
         Assert.nullArgument("EncryptionAlgorithm");
   
      m_alg = alg;
   }

   // ****************************** METHODS ******************************

  /**
   * Converts an IP address string (such as "10.1.0.0") to an integer.
   * @throws IllegalArgumentException if the IP address is invalid.
   */
   static int parseIP(String ipAddr)
   {
      StringTokenizer st = new StringTokenizer(ipAddr, ".");
      if (st.countTokens() != 4)
         throw new IllegalArgumentException(Res.formatKey(Res.INVALID_IP_ADDRESS_FMT, new Object[] {ipAddr}));

      int val = 0;
      for(int i = 0; i < 4; ++i)
      {
         String token = st.nextToken();
         try
         {
            int octetValue = Integer.parseInt(token);
            if (octetValue < 0 || octetValue > 255)
               throw new IllegalArgumentException(Res.formatKey(Res.INVALID_IP_ADDRESS_FMT, new Object[] {ipAddr}));
            val += octetValue << (8 * (3-i));
         }
         catch(NumberFormatException ignore)
         {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_IP_ADDRESS_FMT, new Object[] {ipAddr}));
         }
      }
      return val;
   }

  /**
   * Converts an IP address integer to string form: for example, "10.1.0.0".
   */
   static String getAddress(int val)
   {
      StringBuffer sb = new StringBuffer(15);
      sb.append((val >> 24) & 0x000000FF);
      sb.append(".");
      sb.append((val >> 16) & 0x000000FF);
      sb.append(".");
      sb.append((val >>  8) & 0x000000FF);
      sb.append(".");
      sb.append(val & 0x000000FF);
      return sb.toString();
   }

   /*
    * =============
    * Serializing and deserializing
    * =============
    */

    /** 
     * Reads an IP range from the given command.
     *
     * @param reader command to read from.
     * @throws IOException on error communicating with server.
    */
    static IPRange read(Command reader) throws IOException
    {
        IPRange range = new IPRange();
        range.readGuts(reader);
        return range;
    }

    /** 
     * Reads the IP range from the server.
     */
    void readGuts(Command reader) throws IOException
    {
        reader.readInt(); // leading value is ignored
        m_min = reader.readInt();
        m_max = reader.readInt();
        int id = reader.readInt();
        m_alg = getAlg(id);
    }

    /** 
     * Transmits the IP range to the server.
     */
    void writeGuts(Command writer) throws IOException
    {
        writer.writeInt(-1);
        writer.writeInt(m_min);
        writer.writeInt(m_max);
        writer.writeInt(getAlgID(m_alg));
    }

    private EncryptionAlgorithm getAlg(int id)
    {
        switch(id)
        {
            case 0: return EncryptionAlgorithm.NULL;
            case 1: return EncryptionAlgorithm.RC4;
            case 2: return EncryptionAlgorithm.RC2_ECB;
            case 3: return EncryptionAlgorithm.RC2_CBC;
            case 4: return EncryptionAlgorithm.RC2_CFB;
            default:
            {
                Assert.internalError("IPRange.EncryptionAlgorithm(), id=" + id);
            }
        }
        return null;
    }

    private int getAlgID(EncryptionAlgorithm alg)
    {
        if (alg == EncryptionAlgorithm.NULL)
            return 0;
        if (alg == EncryptionAlgorithm.RC4)
            return 1;
        if (alg == EncryptionAlgorithm.RC2_ECB)
            return 2;
        if (alg == EncryptionAlgorithm.RC2_CBC)
            return 3;
        if (alg == EncryptionAlgorithm.RC2_CFB)
            return 4;
        Assert.internalError("IPRange.getAlgID(), alg=" + alg);
        return -1;
    }

    /**
     * Returns a representation of this object suitable for debugging.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(getMinIP());
        sb.append(" to ");
        sb.append(getMaxIP());
        sb.append(" requires: ");
        sb.append(m_alg);
        sb.append("]");
        return sb.toString();
    }
}

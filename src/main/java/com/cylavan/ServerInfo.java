/*
 * Holds the settings for one server entry: host, endpoint, connection type, compression,
 * encryption algorithm, user credentials and MPX cache-agent options. These settings round-trip in
 * three forms: a length-prefixed binary form (writeGuts/readGuts), member elements
 * (saveTo(Writer)/restoreFrom), and attributes written through XMLServerList. Encryption travels
 * as the integer codes of codeForAlgorithm and algorithmForCode. The four cache-agent flags are
 * Boolean objects in which null means unset. An unset flag reads as false, is written as -1 or
 * omitted, and stays unset when read back. createServer builds a Server only for connection types
 * 6 and 7.
 */
package com.cylavan;

import com.cylavan.exceptions.DuplicateServerListEntryException;




import com.cylavan.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.io.Writer;
import java.text.MessageFormat;

public final class ServerInfo extends ServerInfoImpl {

	/**
	 * The default connection type, 6, is one of the two that createServer accepts.
	 */
	int m_connectionType = 6;
	String m_host = "";
	/**
	 * The endpoint is kept as a string. getPort parses it, so a non-numeric endpoint makes getPort
	 * throw NumberFormatException.
	 */
	String m_endpoint = Integer.toString(49201);
	String m_description = "";
	boolean m_compression = false;
	Server.EncryptionAlgorithm m_encryption = Server.EncryptionAlgorithm.NULL;
	/**
	 * Like m_MPXCacheAgentAddress, its setter maps null to "", so after a setter call neither
	 * field is null.
	 */
	private String m_MPXProfileName = "";
	String m_userName = "";

	boolean m_savePassword = false;
	boolean m_autoLogin = false;
	/**
	 * setPassword stores UTF-8 bytes here; the array stays empty until a password is set or read.
	 */
	byte[] m_password = new byte[0];

	/**
	 * Set by setOwner; while it is null, setDescription does no duplicate check.
	 */
	private ServerInfoCollection m_owner = null;

	private String m_MPXCacheAgentAddress = "";
	private int m_MPXCacheAgentPort = 5201;
	private int m_MPXCacheAgentThreadCount = 3;

	/**
	 * null means unset: the getters report false, writeGuts writes -1, and both XML writers omit
	 * the entry.
	 */
	private Boolean m_bEnableCacheAgentForFileContent = null;
	private Boolean m_bEnableCacheAgentForObjectProperties = null;
	private Boolean m_bAlwaysEnableCacheAgentForObjectProperties = null;

	private Boolean m_bAutoLocateCacheAgent = null;

	public ServerInfo() {
	}

	/**
	 * Copies through the setters. User name, password, the save and auto-login flags and the owner
	 * are not copied, so the copy starts with their defaults and no owner.
	 */
	public ServerInfo(ServerInfo otherInfo) {
		setCompression(otherInfo.isCompression());
		setConnectionType(otherInfo.getConnectionType());
		// The new object has no owner yet, so setDescription cannot find a duplicate here.
		try {
			setDescription(otherInfo.getDescription());
		} catch (DuplicateServerListEntryException dsle) {
		}
		setEncryption(otherInfo.getEncryption());
		// Passing through getPort and setPort normalises the endpoint, so "0080" becomes "80". A
		// non-numeric endpoint throws at this point.
		setPort(otherInfo.getPort());
		setHost(otherInfo.getHost());
		setMPXCacheAgentAddress(otherInfo.getMPXCacheAgentAddress());
		setMPXCacheAgentPort(otherInfo.getMPXCacheAgentPort());
		setMPXCacheAgentThreadCount(otherInfo.getMPXCacheAgentThreadCount());
		setMPXProfileName(otherInfo.getMPXProfileName());
		// Unset flags are skipped, so they stay null in the copy instead of becoming an explicit
		// false.
		if (otherInfo.m_bEnableCacheAgentForFileContent != null) {
			setEnableCacheAgentForFileContent(otherInfo.getEnableCacheAgentForFileContent());
		}
		if (otherInfo.m_bEnableCacheAgentForObjectProperties != null) {
			setEnableCacheAgentForObjectProperties(otherInfo.getEnableCacheAgentForObjectProperties());
		}
		if (otherInfo.m_bAlwaysEnableCacheAgentForObjectProperties != null) {
			setAlwaysEnableCacheAgentForObjectProperties(otherInfo
					.getAlwaysEnableCacheAgentForObjectProperties());
		}
		if (otherInfo.m_bAutoLocateCacheAgent != null)
			setAutoLocateCacheAgent(otherInfo.getAutoLocateCacheAgent());
	}

	public ServerInfo copy() {
		return new ServerInfo(this);
	}

	/**
	 * Compares connection settings, description and cache-agent options. User name, password, the
	 * save and auto-login flags and the owner are ignored. Endpoints are compared as strings, so
	 * "80" and "080" differ.
	 */
	public boolean isEqualTo(ServerInfo otherInfo) {
		// A null argument fails this test and returns false.
		if (!(otherInfo instanceof ServerInfo)) {
			return false;
		}
		if (this.m_connectionType != otherInfo.m_connectionType) {
			return false;
		}
		if (!this.m_endpoint.equals(otherInfo.m_endpoint)) {
			return false;	
		}
		if (this.m_compression != otherInfo.m_compression) {
			return false;
		}
		if (this.m_MPXCacheAgentPort != otherInfo.m_MPXCacheAgentPort) {
			return false;
		}
		if (this.m_MPXCacheAgentThreadCount != otherInfo.m_MPXCacheAgentThreadCount) {
			return false;
		}
		if (!this.m_host.equals(otherInfo.m_host)) {
			return false;
		}
		if (!this.m_description.equals(otherInfo.m_description)) {
			return false;
		}
		if (!this.m_encryption.equals(otherInfo.m_encryption)) {
			return false;
		}
		if (!this.m_MPXProfileName.equals(otherInfo.m_MPXProfileName)) {
			return false;
		}
		if (!this.m_MPXCacheAgentAddress.equals(otherInfo.m_MPXCacheAgentAddress)) {
			return false;
		}
		if (!isEqualTo(this.m_bEnableCacheAgentForFileContent,
				otherInfo.m_bEnableCacheAgentForFileContent)) {
			return false;
		}
		if (!isEqualTo(this.m_bEnableCacheAgentForObjectProperties,
				otherInfo.m_bEnableCacheAgentForObjectProperties)) {
			return false;
		}
		if (!isEqualTo(this.m_bAlwaysEnableCacheAgentForObjectProperties,
				otherInfo.m_bAlwaysEnableCacheAgentForObjectProperties)) {
			return false;
		}
		if (!isEqualTo(this.m_bAutoLocateCacheAgent, otherInfo.m_bAutoLocateCacheAgent)) {
			return false;
		}
		return true;
	}

	/**
	 * Two nulls match, but null never matches an explicit value. An unset flag therefore differs
	 * from an explicit false, although both read as false.
	 */
	private boolean isEqualTo(Boolean fromWhere, Boolean toWhat) {
		if (fromWhere != null && toWhat == null) {
			return false;
		}
		if (fromWhere == null && toWhat != null) {
			return false;
		}
		if (fromWhere == null && toWhat == null) {
			return true;
		}

		return fromWhere.booleanValue() == toWhat.booleanValue() ? true : false;
	}

	/**
	 * The endpoint string is taken as given; cache-agent settings keep their defaults and the
	 * flags stay unset.
	 */
	public ServerInfo(String description, int connType, String host, String endpoint, boolean useCompression,
			Server.EncryptionAlgorithm encryption) {
		m_connectionType = connType;
		m_host = host;
		m_endpoint = endpoint;
		m_description = description;
		m_compression = useCompression;
		m_encryption = encryption;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	Server createServer() {
		// only connection types 6 and 7 are supported
		if (m_connectionType != 6 && m_connectionType != 7) {
			int i = m_connectionType;
			// The message includes the rejected connection type.
			throw new RuntimeException(Res.formatKey("PROTOCOL_NOT_SUPPORTED_FMT", new Object[] { new Integer(
					i)
			}));
		}
		return new Server(this);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Get the value of description
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * Set the value of description
	 */
	public void setDescription(String v) throws DuplicateServerListEntryException {
		// The check runs before assignment, so on a duplicate the old description is kept.
		if (m_owner != null && m_owner.descriptionExists(v)) {
			throw new DuplicateServerListEntryException(Res.formatKey("DUPLICATE_SERVER_INFO_FMT",
					new Object[] { v
					}));
		}
		m_description = v;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	public ServerInfoCollection getOwner() {
		return m_owner;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	void setOwner(ServerInfoCollection v) {
		m_owner = v;
	}

	public String getUserName() {
		return m_userName;
	}

	public void setUserName(String v) {
		m_userName = v;
	}

	/**
	 * The password is kept as its UTF-8 bytes.
	 */
	public String getPassword() {
		return new String(m_password, java.nio.charset.StandardCharsets.UTF_8);
	}

	public void setPassword(String v) {
		// Encoding with UTF-8 matches the decoding in getPassword, so any string round-trips.
		m_password = v.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Whether a web cache logged on with these credentials acts for other users through MPX.
	 */
	public boolean getMPXImpersonation() {
		return m_MPXImpersonation;
	}

	/**
	 * Whether a web cache logged on with these credentials may act for anonymous users.
	 */
	public boolean getAnonymousImpersonation() {
		return m_anonymousImpersonation;
	}

	private boolean m_MPXImpersonation = false;
	private boolean m_anonymousImpersonation = false;

	public String getHost() {
		return m_host;
	}

	public void setHost(String v) {
		m_host = v;
	}

	public String getEndpoint() {
		return m_endpoint;
	}

	public void setPort(int intPort) {
		m_endpoint = Integer.toString(intPort);
	}

	public int getPort() {
		// Parses the string endpoint on every call.
		return new Integer(m_endpoint).intValue();
	}

	public boolean getEnableCacheAgentForFileContent() {
		// An unset flag reads as false.
		return m_bEnableCacheAgentForFileContent == null ? false
				: m_bEnableCacheAgentForFileContent.booleanValue();
	}

	public void setEnableCacheAgentForFileContent(boolean bValue) {
		// Any call makes the flag explicit; nothing in this class sets it back to null.
		m_bEnableCacheAgentForFileContent = new Boolean(bValue);
	}

	public boolean getEnableCacheAgentForObjectProperties() {
		return m_bEnableCacheAgentForObjectProperties == null ? false
				: m_bEnableCacheAgentForObjectProperties.booleanValue();
	}

	public void setEnableCacheAgentForObjectProperties(boolean bValue) {
		m_bEnableCacheAgentForObjectProperties = new Boolean(bValue);
	}

	public boolean getAlwaysEnableCacheAgentForObjectProperties() {
		return m_bAlwaysEnableCacheAgentForObjectProperties == null ? false
				: m_bAlwaysEnableCacheAgentForObjectProperties.booleanValue();
	}

	public void setAlwaysEnableCacheAgentForObjectProperties(boolean bValue) {
		m_bAlwaysEnableCacheAgentForObjectProperties = new Boolean(bValue);
	}

	public boolean getAutoLocateCacheAgent() {
		return m_bAutoLocateCacheAgent == null ? false : m_bAutoLocateCacheAgent.booleanValue();
	}

	public void setAutoLocateCacheAgent(boolean bValue) {
		m_bAutoLocateCacheAgent = new Boolean(bValue);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	public Server.EncryptionAlgorithm getEncryption() {
		return m_encryption;
	}

	public void setEncryption(Server.EncryptionAlgorithm v) {
		// null is stored as NULL, so this setter never leaves m_encryption null.
		if (v == null)
			v = Server.EncryptionAlgorithm.NULL;
		m_encryption = v;
	}

	public boolean isCompression() {
		return m_compression;
	}

	public void setCompression(boolean v) {
		m_compression = v;
	}

	public int getConnectionType() {
		return m_connectionType;
	}

	public void setConnectionType(int v) {
		m_connectionType = v;
	}

	public String getMPXProfileName() {
		return m_MPXProfileName;
	}

	public void setMPXProfileName(String v) {
		if (v == null)
			v = "";
		m_MPXProfileName = v;
	}

	public void setMPXCacheAgentAddress(String v) {
		if (v == null)
			v = "";
		m_MPXCacheAgentAddress = v;
	}

	public String getMPXCacheAgentAddress() {
		return m_MPXCacheAgentAddress;
	}

	public void setMPXCacheAgentPort(int v) {
		m_MPXCacheAgentPort = v;
	}

	public int getMPXCacheAgentPort() {
		return m_MPXCacheAgentPort;
	}

	public void setMPXCacheAgentThreadCount(int v) {
		m_MPXCacheAgentThreadCount = v;
	}

	public int getMPXCacheAgentThreadCount() {
		return m_MPXCacheAgentThreadCount;
	}

	public String toString() {
		// The description is the text used wherever the object is turned into a string.
		return getDescription();
	}

	/**
	 * For debugging
	 */
	public String getDebugString() {
		StringBuffer text = new StringBuffer();
		String CR = System.getProperty("line.separator");

		text.append(super.toString() + CR);
		text.append(" Description: " + this.getDescription() + CR);
		text.append(" Host: " + this.getHost() + CR);
		text.append(" MPXProfileName: " + this.getMPXProfileName() + CR);
		// Reports the parsed port, so a non-numeric endpoint makes this method throw as well.
		text.append(" Endpoint: " + this.getPort() + CR);
		text.append(" ConnectionType: " + this.getConnectionType() + CR);
		text.append(" UserName: " + this.m_userName + CR);
		text.append(" Compression: " + this.isCompression() + CR);
		text.append(" Encryption: " + this.getEncryption() + CR);
		text.append(" SavePassword: " + this.m_savePassword + CR);
		text.append(" AutoLogin: " + this.m_autoLogin + CR);
		text.append(" MPXCacheAgentAddress: " + this.getMPXCacheAgentAddress() + CR);
		text.append(" MPXCacheAgentPort: " + this.getMPXCacheAgentPort() + CR);
		text.append(" MPXCacheAgentThreadCount: " + this.getMPXCacheAgentThreadCount() + CR);
		text.append(" MPXEnableCacheAgentForFileContent: " + this.getEnableCacheAgentForFileContent()
				+ CR);
		text.append(" MPXEnableCacheAgentForObjectProperties: "
				+ this.getEnableCacheAgentForObjectProperties() + CR);
		text.append(" MPXAlwaysEnableCacheAgentForObjectProperties: "
				+ this.getAlwaysEnableCacheAgentForObjectProperties() + CR);
		text.append(" MPXAutLocateCacheAgent: " + this.getAutoLocateCacheAgent() + CR);
		// Only the password's length goes into the text.
		text.append(" Password.length=" + m_password.length + CR);

		return text.toString();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void writeGuts(OutputStream stream) throws IOException {
		// The field order here defines the stream format. readGuts reads the same fields in the
		// same order, so the two methods must change together.
		BinaryServerList.writeInt(m_connectionType, stream);
		writeString(m_host, stream);
		writeString(m_endpoint, stream);
		writeString(m_description, stream);
		writeString(m_userName, stream);
		// Booleans are written as the int 1 or 0.
		BinaryServerList.writeInt(m_compression ? 1 : 0, stream);
		// An algorithm that codeForAlgorithm does not know throws IllegalArgumentException partway
		// through the write.
		BinaryServerList.writeInt(codeForAlgorithm(m_encryption), stream);
		BinaryServerList.writeInt(m_savePassword ? 1 : 0, stream);
		BinaryServerList.writeInt(m_autoLogin ? 1 : 0, stream);
		// Password bytes are written only when saving is on. Their length goes out as a single
		// byte through OutputStream.write(int), which keeps only the low 8 bits.
		if (m_savePassword) {
			stream.write(m_password.length);
			stream.write(m_password);
		}

		/////
		writeString(m_MPXCacheAgentAddress, stream);
		BinaryServerList.writeInt(m_MPXCacheAgentPort, stream);
		BinaryServerList.writeInt(m_MPXCacheAgentThreadCount, stream);

		// -1 marks an unset flag, 1 true and 0 false. The flags are written in this order: file
		// content, object properties, auto-locate, then always-enable, which is the order readGuts
		// expects.
		int iFlag = -1;
		if (m_bEnableCacheAgentForFileContent != null) {
			iFlag = m_bEnableCacheAgentForFileContent.booleanValue() ? 1 : 0;
		}
		BinaryServerList.writeInt(iFlag, stream);

		iFlag = -1;
		if (m_bEnableCacheAgentForObjectProperties != null) {
			iFlag = m_bEnableCacheAgentForObjectProperties.booleanValue() ? 1 : 0;
		}
		BinaryServerList.writeInt(iFlag, stream);

		iFlag = -1;
		if (m_bAutoLocateCacheAgent != null) {
			iFlag = m_bAutoLocateCacheAgent.booleanValue() ? 1 : 0;
		}
		BinaryServerList.writeInt(iFlag, stream);

		iFlag = -1;
		if (m_bAlwaysEnableCacheAgentForObjectProperties != null) {
			iFlag = m_bAlwaysEnableCacheAgentForObjectProperties.booleanValue() ? 1 : 0;
		}
		BinaryServerList.writeInt(iFlag, stream);
	}

	protected void readGuts(InputStream stream) throws IOException {
		m_connectionType = BinaryServerList.readInt(stream);
		m_host = readString(stream);
		m_endpoint = readString(stream);
		m_description = readString(stream);
		m_userName = readString(stream);
		m_compression = (BinaryServerList.readInt(stream) != 0);
		m_encryption = algorithmForCode(BinaryServerList.readInt(stream));
		m_savePassword = (BinaryServerList.readInt(stream) != 0);
		m_autoLogin = (BinaryServerList.readInt(stream) != 0);
		// Cleared first, so a password from an earlier read does not survive when saving is off.
		m_password = new byte[0];
		if (m_savePassword) {
			// One unsigned length byte, from 0 to 255, is followed by that many bytes.
			int length = BinaryServerList.readOrDie(stream) & 255; // coerce unsigned
			m_password = new byte[length];
			readBytes(stream, m_password);
		}

		/////
		try {
			// If the stream ends inside these three reads, the EOFException is swallowed and the
			// fields not yet read keep their current values; on a fresh object the port stays
			// 5201.
			m_MPXCacheAgentAddress = readString(stream);
			m_MPXCacheAgentPort = BinaryServerList.readInt(stream);
			m_MPXCacheAgentThreadCount = BinaryServerList.readInt(stream);
		} catch (EOFException enx) {
		}
		try {
			// This separate try lets a stream that has the cache-agent fields but not these flags
			// still load.
			int iFlag = BinaryServerList.readInt(stream);
			// -1 leaves the field as it was rather than setting it to null. Any other value is a
			// flag, with non-zero meaning true, so 2 reads as true.
			if (iFlag != -1) {
				m_bEnableCacheAgentForFileContent = new Boolean(iFlag != 0);
			}

			iFlag = BinaryServerList.readInt(stream);
			if (iFlag != -1) {
				m_bEnableCacheAgentForObjectProperties = new Boolean(iFlag != 0);
			}

			iFlag = BinaryServerList.readInt(stream);
			if (iFlag != -1) {
				m_bAutoLocateCacheAgent = new Boolean(iFlag != 0);
			}

			iFlag = BinaryServerList.readInt(stream);
			if (iFlag != -1) {
				m_bAlwaysEnableCacheAgentForObjectProperties = new Boolean(iFlag != 0);
			}
		} catch (EOFException enx) {
		}

	}

	/**
	 * Writes member elements with name and value attributes inside a ServerInfo element.
	 * Description, user name and password are not written.
	 */
	public void saveTo(Writer out) throws IOException {
		out.write("<ServerInfo>");

		String MPXProfileName = getMPXProfileName();
		String cacheAgentAddress = getMPXCacheAgentAddress();

		MessageFormat fmt = new MessageFormat("<member name=\"{0}\" value=\"{1}\" />");
		out.write(fmt.format(new Object[] { "ServerAddress", getHost()
		}));
		// Numbers are passed as strings because MessageFormat would format an Integer with
		// grouping, for example 49201 as "49,201" in many locales, which restoreFrom could not
		// parse back.
		out.write(fmt.format(new Object[] { "ServerPort", Integer.toString(getPort())
		}));
		out.write(fmt.format(new Object[] { "ServerProtocol", Integer.toString(getConnectionType())
		}));
		// Encryption is saved as its numeric code, which restoreFrom maps back through
		// algorithmForCode.
		out.write(fmt.format(new Object[] { "Server.EncryptionAlgorithm",
				Integer.toString(codeForAlgorithm(m_encryption)) }));
		// MessageFormat renders the Boolean as true or false, and new Boolean(String) reads that
		// text back.
		out.write(fmt.format(new Object[] { "Compression", new Boolean(isCompression())
		}));

		out.write(fmt.format(new Object[] { "MPXProfileName", MPXProfileName != null ? MPXProfileName : ""
		}));
		out.write(fmt.format(new Object[] { "CacheAgentAddress", cacheAgentAddress != null ? cacheAgentAddress
				: "" }));
		out.write(fmt.format(new Object[] { "CacheAgentPort", Integer.toString(getMPXCacheAgentPort())
		}));
		out.write(fmt.format(new Object[] { "CacheAgentThreadCount",
				Integer.toString(getMPXCacheAgentThreadCount()) }));
		// Unset flags are left out, so restoreFrom leaves them unset as well.
		if (m_bEnableCacheAgentForFileContent != null) {
			out.write(fmt.format(new Object[] { "EnableCacheAgentForFileContent",
					new Boolean(getEnableCacheAgentForFileContent()) }));
		}
		if (m_bEnableCacheAgentForObjectProperties != null) {
			out.write(fmt.format(new Object[] { "EnableCacheAgentForObjectProperties",
					new Boolean(getEnableCacheAgentForObjectProperties()) }));
		}
		if (m_bAutoLocateCacheAgent != null) {
			out.write(fmt.format(new Object[] { "AutoLocateCacheAgent",
					new Boolean(getAutoLocateCacheAgent()) }));
		}
		if (m_bAlwaysEnableCacheAgentForObjectProperties != null) {
			out.write(fmt.format(new Object[] { "AlwaysEnableCacheAgentForObjectProperties",
					new Boolean(getAlwaysEnableCacheAgentForObjectProperties()) }));
		}

		out.write("</ServerInfo>");
	}

	/**
	 * Writes into sinf, not into this object. Members are matched by exact name, and unknown names
	 * are ignored.
	 */
	public void restoreFrom(ServerInfo sinf, XMLElement el) {
		XMLElement[] children = el.getChildren("member");
		for (int ichild = 0; ichild < children.length; ichild++) {
			if (children[ichild].getAttributeValue("name").equals("ServerAddress")) {
				sinf.setHost(children[ichild].getAttributeValue("value"));
			} else if (children[ichild].getAttributeValue("name").equals("ServerPort")) {
				// A non-numeric value throws NumberFormatException, which stops the restore at
				// this member.
				sinf.setPort(new Integer(children[ichild].getAttributeValue("value")).intValue());
			} else if (children[ichild].getAttributeValue("name").equals("ServerProtocol")) {
				sinf.setConnectionType(new Integer(children[ichild].getAttributeValue("value")).intValue());
			} else if (children[ichild].getAttributeValue("name").equals("Server.EncryptionAlgorithm")) {
				// An unknown code throws IllegalArgumentException from algorithmForCode.
				sinf.setEncryption(algorithmForCode(new Integer(children[ichild].getAttributeValue("value")).intValue()));
			} else if (children[ichild].getAttributeValue("name").equals("Compression")) {
				// new Boolean(String) gives true only for "true" in any letter case; any other
				// text gives false.
				sinf.setCompression(new Boolean(children[ichild].getAttributeValue("value")).booleanValue());

			} else if (children[ichild].getAttributeValue("name").equals("MPXProfileName")) {
				String value = children[ichild].getAttributeValue("value");
				// An empty value keeps the profile name that sinf already has.
				if (value.length() != 0) {
					sinf.setMPXProfileName(value);
				}
			} else if (children[ichild].getAttributeValue("name").equals("MPXProfileName")) {
				String value = children[ichild].getAttributeValue("value");
				if (value.length() != 0) {
					sinf.setMPXProfileName(value);
				}
			} else if (children[ichild].getAttributeValue("name").equals("CacheAgentAddress")) {
				String value = children[ichild].getAttributeValue("value");
				// An empty value keeps the address that sinf already has.
				if (value.length() != 0) {
					sinf.setMPXCacheAgentAddress(value);
				}
			} else if (children[ichild].getAttributeValue("name").equals("CacheAgentPort")) {
				sinf.setMPXCacheAgentPort(new Integer(children[ichild].getAttributeValue("value")).intValue());
			} else if (children[ichild].getAttributeValue("name").equals("CacheAgentThreadCount")) {
				sinf.setMPXCacheAgentThreadCount(new Integer(children[ichild].getAttributeValue("value"))
						.intValue());
			} else if (children[ichild].getAttributeValue("name").equals("EnableCacheAgentForFileContent")) {
				sinf.setEnableCacheAgentForFileContent(new Boolean(children[ichild].getAttributeValue("value"))
						.booleanValue());
			} else if (children[ichild].getAttributeValue("name").equals(
					"EnableCacheAgentForObjectProperties")) {
				sinf
						.setEnableCacheAgentForObjectProperties(new Boolean(children[ichild]
								.getAttributeValue("value")).booleanValue());
			} else if (children[ichild].getAttributeValue("name").equals("AutoLocateCacheAgent")) {
				sinf.setAutoLocateCacheAgent(new Boolean(children[ichild].getAttributeValue("value"))
						.booleanValue());
			} else if (children[ichild].getAttributeValue("name")
					.equals("AlwaysEnableCacheAgentForObjectProperties")) {
				sinf.setAlwaysEnableCacheAgentForObjectProperties(new Boolean(children[ichild]
						.getAttributeValue("value")).booleanValue());
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	static Server.EncryptionAlgorithm algorithmForCode(int code) {
		// Must stay the inverse of codeForAlgorithm, because codes written by one are read back by
		// the other.
		Server.EncryptionAlgorithm enc;
		// Only codes 0 to 4 are accepted; 5 or -1 throws.
		if (code == 0) {
			enc = Server.EncryptionAlgorithm.NULL;
		} else if (code == 1) {
			enc = Server.EncryptionAlgorithm.RC4;
		} else if (code == 2) {
			enc = Server.EncryptionAlgorithm.RC2_ECB;
		} else if (code == 3) {
			enc = Server.EncryptionAlgorithm.RC2_CBC;
		} else if (code == 4) {
			enc = Server.EncryptionAlgorithm.RC2_CFB;
		} else {
			String desc = "code=" + code;
			throw new IllegalArgumentException(Res.formatKey("INVALID_ENCRYPTION_FMT",
					new Object[] { desc
					}));
		}
		return enc;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	static int codeForAlgorithm(Server.EncryptionAlgorithm alg) {
		int code;
		// Compared by identity, so only the constants themselves match.
		if (alg == Server.EncryptionAlgorithm.NULL) {
			code = 0;
		} else if (alg == Server.EncryptionAlgorithm.RC4) {
			code = 1;
		} else if (alg == Server.EncryptionAlgorithm.RC2_ECB) {
			code = 2;
		} else if (alg == Server.EncryptionAlgorithm.RC2_CBC) {
			code = 3;
		} else if (alg == Server.EncryptionAlgorithm.RC2_CFB) {
			code = 4;
		} else {
			String desc = alg.toString();
			throw new IllegalArgumentException(Res.formatKey("INVALID_ENCRYPTION_FMT",
					new Object[] { desc
					}));
		}
		return code;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	private static String readString(InputStream strm) throws IOException {
		// Decodes with the platform default charset, as writeString encodes, so both ends rely on
		// the same default.
		int length = BinaryServerList.readOrDie(strm) & 255; // coerce unsigned
		byte[] buf = new byte[length];
		readBytes(strm, buf);
		return new String(buf);
	}

	private static void writeString(String str, OutputStream strm) throws IOException {
		byte[] bytes = str.getBytes();
		// The prefix is a single byte, so only lengths 0 to 255 can be represented.
		strm.write(bytes.length & 255); // coerce unsigned
		strm.write(bytes);
	}

	private static void readBytes(InputStream strm, byte[] buf) throws IOException {
		for (int i = 0; i < buf.length; i++) {
			// Each byte comes from its own readOrDie call.
			buf[i] = (byte) (BinaryServerList.readOrDie(strm) & 255); // coerce unsigned
		}
	}

	/**
	 * Writes attributes rather than elements. Unlike saveTo(Writer), this form includes the
	 * description, uses yes and no for booleans, and writes names such as RC4 for encryption.
	 */
	public void saveTo(Writer out, XMLServerList srvList) throws IOException {
		// data attributes
		XMLServerList.writeAttribute("description", getDescription(), out);
		XMLServerList.writeAttribute("host", getHost(), out);
		// The port is written after the endpoint is parsed.
		XMLServerList.writeAttribute("endpoint", Integer.toString(getPort()), out);
		XMLServerList.writeAttribute("compression", isCompression() ? "yes" : "no", out);
		XMLServerList.writeAttribute("encryption", fromEncryptionValue(getEncryption()), out);
		XMLServerList.writeAttribute("protocol", Integer.toString(getConnectionType()), out);

		XMLServerList.writeAttribute("cacheAgentAddress", getMPXCacheAgentAddress(), out);
		XMLServerList.writeAttribute("cacheAgentPort", Integer.toString(getMPXCacheAgentPort()), out);
		XMLServerList.writeAttribute("cacheAgentThreadCount", Integer.toString(getMPXCacheAgentThreadCount()),
				out);

		// Unset flags are omitted.
		if (m_bEnableCacheAgentForFileContent != null) {
			XMLServerList.writeAttribute("enableCacheAgentForFileContent", getEnableCacheAgentForFileContent()
					? "yes"
					: "no", out);
		}
		if (m_bEnableCacheAgentForObjectProperties != null) {
			XMLServerList.writeAttribute("enableCacheAgentForObjectProperties",
					getEnableCacheAgentForObjectProperties() ? "yes" : "no", out);
		}
		if (m_bAutoLocateCacheAgent != null) {
			XMLServerList.writeAttribute("autoLocateCacheAgent", getAutoLocateCacheAgent() ? "yes" : "no", out);
		}
		if (m_bAlwaysEnableCacheAgentForObjectProperties != null) {
			XMLServerList.writeAttribute("alwaysEnableCacheAgentForObjectProperties",
					getAlwaysEnableCacheAgentForObjectProperties() ? "yes" : "no", out);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	private static String fromEncryptionValue(Server.EncryptionAlgorithm encryption) {
		// Both null and NULL give "none".
		if (encryption == null)
			return "none";

		if (encryption.equals(Server.EncryptionAlgorithm.NULL))
			return "none";
		if (encryption.equals(Server.EncryptionAlgorithm.RC4))
			return "RC4";
		if (encryption.equals(Server.EncryptionAlgorithm.RC2_CFB))
			return "RC2_CFB";
		if (encryption.equals(Server.EncryptionAlgorithm.RC2_CBC))
			return "RC2_CBC";
		if (encryption.equals(Server.EncryptionAlgorithm.RC2_ECB))
			return "RC2_ECB";
		// An algorithm outside these five reports an internal error and returns null.
		Assert.internalError("XMLServerList.fromEncryptionValue, alg=" + encryption);
		return null;
	}

}

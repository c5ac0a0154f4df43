/*
 * Runs a key exchange with a server, then encrypts and decrypts byte buffers in place using JSAFE.
 * beginKeyExchange comes first: it loads or creates a stored RSA key pair and builds the symmetric
 * cipher that the later steps need. This side then generates a session key and imports the
 * server's public key from a fixed-layout blob. It exports its own session key wrapped with that
 * key and unwraps the peer's session key with its private key. MD5 hashes over the keys and fixed
 * strings confirm the exchange. endKeyExchange pads both keys, after which encrypt uses this
 * side's key and decrypt uses the peer's.
 */
package com.cylavan;

import com.rsa.jsafe.JSAFE_AsymmetricCipher;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_KeyPair;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.WorkStationException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

class JSAFEEncryptContext implements EncryptContext
	{
	/**
	 * Both names enter each handshake hash as one byte per char, client before server, so both
	 * ends must use identical text.
	 */
	static final private String CYLAVAN_SERVER = "CylaVan Server";
	static final private String CYLAVAN_CLIENT = "CylaVan Client";
	/**
	 * Device string passed to every JSAFE getInstance call in this class.
	 */
	private String                m_jsafe_device = "Native/Java";
	/**
	 * RSA cipher used only to wrap this side's session key and to unwrap the peer's; it is created
	 * once, in init.
	 */
	private JSAFE_AsymmetricCipher m_keycipher = null;
	/**
	 * Built by makeCipher during beginKeyExchange and null until then. generateSessionKey,
	 * makeBlankKey, getBlockLength, encrypt and decrypt all depend on it.
	 */
	private JSAFE_SymmetricCipher m_datacipher = null;
	private SecureRandom          m_random = null;
	private JSAFE_PublicKey       m_publicKey = null;
	private JSAFE_PrivateKey      m_privateKey = null;
	/**
	 * Generated on this side, exported wrapped for the server, and used by encrypt.
	 */
	private JSAFE_SecretKey       m_mysessionkey = null;
	private JSAFE_PublicKey       m_serverPublicKey = null;
	/**
	 * Unwrapped from the peer's blob by importCAPISessionKey and used by decrypt.
	 */
	private JSAFE_SecretKey       m_othersessionkey = null;
	/**
	 * Zero until beginKeyExchange, which accepts only 40; saltMicrosoftKey pads keys only at 40.
	 */
	private int                   m_keyBitCount = 0;
	private Server.EncryptionAlgorithm m_algID = null;

public JSAFEEncryptContext()
	{
	super();
	init();
	}


/**
 * Creates the random source and the RSA key cipher. Library failures surface as the protocol
 * runtime exception from nwSDKRE, so construction fails outright.
 */
private void init()
	{
	try{ m_random = JSAFE_SecureRandom.getInstance("MD5Random", m_jsafe_device); }
	catch (NoSuchAlgorithmException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	Date now = new Date();
	String dateStr = now.toString();
	m_random.setSeed(dateStr.getBytes());
	// the date alone is predictable; mix in seed bytes from the platform generator
	byte[] seed = new byte[20];
	new SecureRandom().nextBytes(seed);
	m_random.setSeed(seed);
	try{ m_keycipher = JSAFE_AsymmetricCipher.getInstance("RSA/PKCS1Block02Pad", m_jsafe_device); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_UnimplementedException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	}

/**
 * Encrypts in place: the output overwrites buff from offset 0, so buff must have room past count
 * for any padding the cipher adds. The cipher is re-initialized with this side's key on every
 * call, so each buffer is a separate message. If the library throws, the stack trace is printed
 * and Assert.internalError is called, and -1 is returned if that call returns.
 */
public int encrypt(byte[] buff, int count, int max)
	{
    try
    	{
		m_datacipher.encryptInit(m_mysessionkey);
		int length = m_datacipher.encryptUpdate(buff, 0, count, buff, 0);
		length += m_datacipher.encryptFinal(buff, length);
		return length;
		}
    catch(Exception e)
    	{
    	e.printStackTrace();
        Assert.internalError("JSAFEEncryptContext.encrypt(), " + e.toString());
    	}
    return -1;
	}


/**
 * Mirror of encrypt, using the peer's session key. The returned length, which removing the padding
 * can make shorter than count, is the size of the plaintext now at the start of buff.
 */
public int decrypt(byte[] buff, int count)
	{
    try
    	{
    	m_datacipher.decryptInit(m_othersessionkey);
    	int length = m_datacipher.decryptUpdate(buff,0,count, buff,0);
    	length += m_datacipher.decryptFinal(buff, length);
		return length;
    	}
    catch(Exception e)
    	{ Assert.internalError("JSAFEEncryptContext.decrypt(), " + e.getMessage()); }
    return -1;
	}


/**
 * Valid only after beginKeyExchange has built the data cipher.
 */
public int getBlockLength()
	{ return m_datacipher.getBlockSize(); }


/**
 * Builds a blob from this side's public key. Bytes 0 to 11 hold fixed header constants, the bit
 * count goes at offset 12, the exponent at 16, and the byte-reversed modulus at 20. A 256-byte
 * modulus gives a bit count of 2048 and a 276-byte blob; bytes not written stay zero.
 */
public byte[] exportPublicKeyToCAPI()
	{
	byte[][] keydata;
	try{ keydata = m_publicKey.getKeyData("RSAPublicKey"); }
	catch(JSAFE_UnimplementedException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	final int modulusLength = keydata[0].length;
	final int keyBitCount = modulusLength * 8;
	final int blobLength = 8 + 12 + modulusLength;
	byte[] blob = new byte[blobLength];
	blob[0] = (byte)0x06;
	blob[1] = (byte)0x02;
	blob[5] = (byte)0xA4;
	blob[8] = (byte)'R';
	blob[9] = (byte)'S';
	blob[10]= (byte)'A';
	blob[11]= (byte)'1';
	// write the keybitcount into the blob
	byte[] intbytes = new byte[4];
	ByteOrder.writeInt(intbytes, keyBitCount);
	System.arraycopy(intbytes, 0, blob, 12,  4);
	// write the exponent data
	System.arraycopy(keydata[1], 0, blob, 16, keydata[1].length);
	// write the modulus data
	byte[] modulus = new byte[keydata[0].length];
	// The modulus is copied before the in-place reverse, so keydata is left as the library
	// returned it.
	System.arraycopy(keydata[0],0, modulus, 0, modulus.length);
	reverse(modulus);
	System.arraycopy(modulus, 0, blob, 20, modulus.length);
	return blob;
	}


/**
 * Must run first: it loads or creates the key pair, then builds the data cipher for algID. Any bit
 * count other than 40 throws IllegalArgumentException after the key pair step but before the bit
 * count or algorithm is stored.
 */
public void beginKeyExchange(Server.EncryptionAlgorithm algID, int keyBitCount)
	{
	try{ ensureKeyPair(); }
	catch (IOException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	if(keyBitCount != 40)
		throw new IllegalArgumentException( Res.getString("ONLY_40_BIT_KEYS_SUPPORTED") );
	m_keyBitCount = keyBitCount;
	m_algID = algID;
	makeCipher();
	}

/**
 * Builds a fresh key from the data cipher's blank key, sized by m_keyBitCount and drawn from
 * m_random. Each call replaces this side's session key, so it must precede exportSessionKeyToCAPI
 * and the hashes.
 */
public void generateSessionKey()
	{
	m_mysessionkey = makeBlankKey();
	int[] keyPrerequisites = new int[1];
	keyPrerequisites[0] = m_keyBitCount;
	try{ m_mysessionkey.generateInit(keyPrerequisites, m_random); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	try{ m_mysessionkey.generate(); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	}


/**
 * Reads the layout that exportPublicKeyToCAPI writes. The first 12 bytes must equal the fixed
 * header; otherwise a protocol exception carrying the whole blob in hex is thrown.
 */
public void importCAPIPublicKey(byte[] serverPublicKey)
	{
	byte[] test = new byte[] { 6,2,0,0,0,(byte)0xA4,0,0,'R','S','A','1' };
	for(int i = 0; i < test.length; i++)
		if(serverPublicKey[i] != test[i])
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("BAD_PUBLIC_RSA_FROM_SERVER_FMT",
				Res.formatKey("BAD_PUBLIC_RSA_FROM_SERVER_FMT", new Object[] {bytesToString(serverPublicKey)}));
	// The bit count is read little-endian at offset 12. For bytes 00 04 00 00 it is 1024, which
	// gives a 128-byte modulus below.
	int bitlength = readInt(serverPublicKey, 12);
	byte[][] publicKeyBlobBytes = new byte[2][];
	// The exponent length is one past the last nonzero byte among offsets 16 to 19, so trailing
	// zeros are dropped: bytes 01 00 01 00 give a length of 3. The exponent is copied as stored.
	int exponentLength = 0;
	for(int i = 0; i < 4; i++)
		if(serverPublicKey[i + 16] != 0)
			exponentLength = i + 1;
	publicKeyBlobBytes[1] = new byte[exponentLength];
	System.arraycopy(serverPublicKey, 16, publicKeyBlobBytes[1], 0, exponentLength);
	publicKeyBlobBytes[0] = new byte[bitlength/8];
	System.arraycopy(serverPublicKey, 20, publicKeyBlobBytes[0], 0, publicKeyBlobBytes[0].length);
	// The modulus is stored reversed in the blob and is reversed back before it is handed to the
	// library.
	reverse(publicKeyBlobBytes[0]);
	try{ m_serverPublicKey = JSAFE_PublicKey.getInstance("RSA", m_jsafe_device); }
	catch(JSAFE_UnimplementedException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	try{ m_serverPublicKey.setKeyData(publicKeyBlobBytes); }
	catch(JSAFE_InvalidKeyException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	}



/**
 * Encrypts this side's raw session key bytes with the server's public key, so importCAPIPublicKey
 * and generateSessionKey must come first. The ciphertext is byte-reversed and the 12-byte
 * getPrefix header is put in front, which is the layout importCAPISessionKey strips.
 */
public byte[] exportSessionKeyToCAPI()
	{
	byte[] keyBlob = m_mysessionkey.getSecretKeyData();
	try{ m_keycipher.encryptInit(m_serverPublicKey, m_random); }
	catch(JSAFE_InvalidKeyException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	final int bytesToEncrypt = keyBlob.length;
	// Sized by the cipher for this input, then trimmed to the real ciphertext length below.
	byte[] outputBuffer = new byte[m_keycipher.getOutputBufferSize(bytesToEncrypt)];
	int cipherLength = 0;
	try{ cipherLength = m_keycipher.encryptUpdate(keyBlob,0,bytesToEncrypt, outputBuffer,0); }
	catch(JSAFE_InputException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	try{ cipherLength += m_keycipher.encryptFinal(outputBuffer, cipherLength); }
	catch(JSAFE_PaddingException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InputException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	byte[] rc = new byte[cipherLength];
	System.arraycopy(outputBuffer, 0, rc, 0, rc.length);
	reverse(rc);
	rc = catentate(new byte[][] { getPrefix(), rc });
	return rc;
	}



/**
 * Inverse of exportSessionKeyToCAPI: skips the 12-byte header, reverses the rest, decrypts it with
 * this side's private key and makes the plaintext the peer's session key. A blob shorter than 12
 * bytes gives a negative array size and throws NegativeArraySizeException.
 */
public void importCAPISessionKey(byte[] keyBlob)
	{
	try{ m_keycipher.decryptInit(m_privateKey); }
	catch(JSAFE_InvalidKeyException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	final int bytesToDecrypt = keyBlob.length - 12;
	byte[] encryptedData = new byte[bytesToDecrypt];
	System.arraycopy(keyBlob, 12, encryptedData, 0, encryptedData.length);
	reverse(encryptedData);
	byte[] plainText = new byte[m_keycipher.getOutputBufferSize(bytesToDecrypt)];
	int count = 0;
	try{ count = m_keycipher.decryptUpdate(encryptedData,0,bytesToDecrypt, plainText,0); }
	catch(JSAFE_InputException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	try{ count += m_keycipher.decryptFinal(plainText, count); }
	catch(JSAFE_InputException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_PaddingException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	// form the session key
	m_othersessionkey = makeBlankKey();
	final byte[][] resultkeydata = new byte[1][];
	resultkeydata[0] = new byte[count];
	System.arraycopy(plainText, 0, resultkeydata[0], 0, count);
	try{ m_othersessionkey.setKeyData( resultkeydata ); }
	catch(JSAFE_InvalidKeyException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	}


/**
 * Key bytes in reversed order, the form both handshake hashes use.
 */
private byte[] getClientSessionKeyData()
	{
	byte[] rc = m_mysessionkey.getKeyData()[0];
	reverse(rc);
	return rc;
	}

private byte[] getServerSessionKeyData()
	{
	byte[] rc = m_othersessionkey.getKeyData()[0];
	reverse(rc);
	return rc;
	}


/**
 * Recomputes the server's phase 2 hash. It takes MD5 over this side's key, the peer's key, the
 * client name, the server name and the text phase 2, joined in that order, and compares the result
 * byte for byte with serverHash. Both session keys must already be set.
 */
public boolean validServerHash(byte[] serverHash)
	{
    byte[][] catdata = new byte[5][];

	catdata[0] = getClientSessionKeyData();
	catdata[1] = getServerSessionKeyData();
	catdata[2] = convert(CYLAVAN_CLIENT);
	catdata[3] = convert(CYLAVAN_SERVER);
	catdata[4] = convert("phase 2");

	MD5 hash = new MD5();
	hash.computeBufferMD5(catentate(catdata));

	return equal(serverHash, hash.getData());
	}


/**
 * Arrays of different lengths never match.
 */
private static boolean equal(byte[] a1, byte[] a2)
	{
	if(a1.length != a2.length)
		return false;
	for(int i = 0; i < a1.length; i++)
		if(a1[i] != a2[i])
			return false;
	return true;
	}


/**
 * Joins the arrays in order: lengths 5, 5 and 14 give 24 bytes, with the third array starting at
 * offset 10.
 */
private byte[] catentate(byte[][] data)
	{
	int totalBytes = 0;
	for(int i = 0; i < data.length; i++)
		totalBytes += data[i].length;
	byte[] rc = new byte[totalBytes];
	int base = 0;
	for(int i = 0; i < data.length; i++)
		{
		System.arraycopy(data[i], 0, rc, base, data[i].length);
		base += data[i].length;
		}
	return rc;
	}


/**
 * Keeps only the low byte of each char, giving one byte per char; for these plain ASCII constants
 * that is their text.
 */
private byte[] convert(String str)
	{
	byte[] rc = new byte[str.length()];
	for(int i = 0; i < str.length(); i++)
		rc[i] = (byte)(str.charAt(i) & 0xFF);
	return rc;
	}


/**
 * Phase 3 hash returned to the server. It uses the same scheme as validServerHash, but over only
 * the peer's key, the two names and the text phase 3.
 */
public byte[] getClientHash()
	{
	byte[][] catdata = new byte[4][];
	catdata[0] = getServerSessionKeyData();
	catdata[1] = convert(CYLAVAN_CLIENT);
	catdata[2] = convert(CYLAVAN_SERVER);
	catdata[3] = convert("phase 3");

	MD5 hash = new MD5();
	hash.computeBufferMD5(catentate(catdata));
	return hash.getData();
	}

// dummy.
public void dispose()
	{ }

/**
 * Last step before data flows: both session keys are replaced by their padded forms, which encrypt
 * and decrypt then use.
 */
public void endKeyExchange()
	{
	m_othersessionkey = saltMicrosoftKey(m_othersessionkey);
	m_mysessionkey    = saltMicrosoftKey(m_mysessionkey);
	}

/**
 * Makes a new RSA key pair from fixed prerequisites and m_random; ensureKeyPair calls it when no
 * key file exists.
 */
public void generateKeys()
	{
	JSAFE_KeyPair kg = null;
	try{ kg = JSAFE_KeyPair.getInstance("RSA", m_jsafe_device); }
	catch(JSAFE_UnimplementedException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	int[] keyPrerequisites = new int[] { 2048, 0x10001 };
	try{ kg.generateInit(null, keyPrerequisites, m_random); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	try{ kg.generate(); }
	catch(JSAFE_InvalidUseException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	m_publicKey = kg.getPublicKey();
	m_privateKey= kg.getPrivateKey();
	}


/**
 * At 40 bits, copies the key bytes into a 16-byte array whose remaining bytes stay zero and builds
 * a new key from it, so a 5-byte key becomes 5 key bytes followed by 11 zeros. Any other bit count
 * returns the key unchanged.
 */
private JSAFE_SecretKey saltMicrosoftKey(JSAFE_SecretKey key)
	{
	if(m_keyBitCount != 40)
		return key;
	byte[][] keyData = key.getKeyData();
	byte[] save = new byte[16];
	for(int i = 0; i < keyData[0].length; i++)
		save[i] = keyData[0][i];
	keyData[0] = save;
	try{ key = makeBlankKey();
		 key.setKeyData(keyData);
		 return key;
		 }
    catch(JSAFE_InvalidKeyException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	}


/**
 * Header placed in front of the wrapped session key: RC4 gets one fixed table and every other
 * algorithm gets the other. A null or NULL algorithm raises an internal error first, so
 * beginKeyExchange must have run.
 */
private byte[] getPrefix()
	{
	if(m_algID == null || m_algID == Server.EncryptionAlgorithm.NULL)
		{ Assert.internalError("JSAFEEncryptContext::getPrefix(), m_algID="+m_algID); }

	byte[] rc4_40 = new byte[] {1,2,0,0,1,'h',0,0,0,(byte)0xa4,0,0};
	byte[] rc2_40 = new byte[] {1,2,0,0,2,'f',0,0,0,(byte)0xa4,0,0};
	byte[] rc = rc2_40;
	if(m_algID == Server.EncryptionAlgorithm.RC4)
	 	rc = rc4_40;
  	return rc;
	}


private JSAFE_SecretKey makeBlankKey()
	{
	return m_datacipher.getBlankKey();
	}


/**
 * Maps the algorithm to a JSAFE transform and builds the RC2 key size into the name, so RC2_CBC at
 * 40 bits gives RC2-40/CBC/PKCS5Padding. RC2_CFB and unmapped algorithms throw before any cipher
 * is made.
 */
private void makeCipher()
	{
	String cipherXform = null;
	Server.EncryptionAlgorithm algID = m_algID;
	int keyBitCount = m_keyBitCount;
	if(algID == Server.EncryptionAlgorithm.RC4)
		cipherXform = "RC4";
	if(algID == Server.EncryptionAlgorithm.RC2_CBC)
		cipherXform = "RC2-"+keyBitCount+"/CBC/PKCS5Padding";
	if(algID == Server.EncryptionAlgorithm.RC2_ECB)
		cipherXform = "RC2-"+keyBitCount+"/ECB/PKCS5Padding";
    if(algID == Server.EncryptionAlgorithm.RC2_CFB)
		throw new ProtocolException.CommandExceptionEx().nwSDKRE("RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM", Res.getString("RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM"));
	if(cipherXform == null)
		throw new ProtocolException.CommandExceptionEx().nwSDKRE("NONSUPPORTED_ALGORITHM_FMT",
			Res.formatKey("NONSUPPORTED_ALGORITHM_FMT", new Object[] {algID}));

	JSAFE_SymmetricCipher cipher = null;
	try{ cipher = JSAFE_SymmetricCipher.getInstance(cipherXform, m_jsafe_device); }
	catch(JSAFE_UnimplementedException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
	catch(JSAFE_InvalidParameterException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }

	// CBC gets a fixed IV of eight zero bytes, which the other end must match.
	if(algID == Server.EncryptionAlgorithm.RC2_CBC || algID == Server.EncryptionAlgorithm.RC2_CFB)
		{
		try{ cipher.setIV( new byte[8], 0, 8 ); }
		catch(JSAFE_IVException e) { throw new ProtocolException.CommandExceptionEx().nwSDKRE(e); }
		}
	// Assigned last, so a failure above leaves the previous cipher in place.
	m_datacipher = cipher;
	}


/**
 * Reverses in place; for odd lengths the middle byte stays put, so 1 2 3 becomes 3 2 1.
 */
private static void reverse(byte[] data)
	{
	int len = data.length;
	int len2 = len/2;
	for(int i = 0; i < len2; i++)
		{
		byte temp = data[i];
		data[i] = data[len - i - 1];
		data[len - i - 1] = temp;
		}
	}

/**
 * Little-endian: the byte at start is the least significant.
 */
private int readInt(byte[] data, int start)
	{
 	int rc = (  (data[0+start] & 255) << 0 )
			 + ( (data[1+start] & 255) << 8 )
			 + ( (data[2+start] & 255) << 16 )
			 + ( (data[3+start] & 255) << 24 );
	return rc;
	}

/**
 * Two upper-case hex digits per byte, separated by spaces: bytes 6, 2 and -1 give [06 02 FF].
 */
private String bytesToString(byte[] data)
	{
	StringBuffer sb = new StringBuffer(data.length * 3);
	sb.append("[");
	for(int i = 0, len = data.length; i < len; i++)
		{
		int value = data[i] & 255;
		if(value < 16)
			sb.append("0");
		sb.append( Integer.toHexString(value).toUpperCase() );
		if(i < len - 1)
			sb.append(" ");
		}
	sb.append("]");
	return sb.toString();
	}


/**
 * The key file comes from the workstation keyfile option, or is stkeys beside the file
 * ConfigFiles.getCylaVanXML returns. An existing file is loaded, so the pair persists between
 * sessions. Otherwise a new pair is made, the parent folders are created and the pair is saved.
 */
private void ensureKeyPair() throws IOException
	{
	Platform.WorkStationOptions wso = Platform.getWSOptions();
	String keyFile = null;
	// An option that cannot be read is treated the same as an unset one.
	try{ keyFile = wso.getOption("keyfile"); }
	catch (WorkStationException e) { }
	File keyFileF = null;
	if(keyFile != null)
		keyFileF = new File(keyFile);
	else
		{
		File cylavanXML = ConfigFiles.getCylaVanXML();
		keyFileF = new File(cylavanXML.getParent(), "stkeys");
		}

	if(keyFileF.exists())
		loadKeyPair(keyFileF);
	else
		{
		generateKeys();
		keyFileF.getParentFile().mkdirs();
		saveKeyPair(keyFileF);
		}
	}


/**
 * Reads the saveKeyPair format: two signature ints, version 1, then the public key data and the
 * private key data. A bad signature or version raises an internal error before the keys are read,
 * and the fields are set only after both keys load.
 */
private void loadKeyPair(File file) throws IOException
	{
	JSAFE_PublicKey public_rc = null;
	JSAFE_PrivateKey private_rc = null;
	DataInputStream istream = new DataInputStream( new FileInputStream(file) );
	try{
		public_rc = JSAFE_PublicKey.getInstance("RSA", m_jsafe_device);
		private_rc = JSAFE_PrivateKey.getInstance("RSA", m_jsafe_device);
		int val = istream.readInt();
		int sig = istream.readInt();
		if(val != 0x4A534146 || sig != 0x454B4559)
			Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file");
		int version = istream.readInt();
		if(version != 1)
			Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file version");
		byte[][] keyData = readKeyData(istream);
		byte[][] keyData2 = readKeyData(istream);
		istream.close();
		public_rc.setKeyData("RSAPublicKey", keyData);
		private_rc.setKeyData("RSAPrivateKey", keyData2);
		m_publicKey = public_rc;
		m_privateKey = private_rc;
		}
	catch(JSAFE_UnimplementedException e)
		{ istream.close();
		  Assert.internalError("JSAFEEncryptContext.loadKeyPair(), JSAFE_UnimplementedException: " + e.getMessage());
		  }
    catch(JSAFE_InvalidKeyException e)
		{ istream.close();
		  Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid keys in file: " + file.getAbsolutePath());
		  }
	}


/**
 * Writes the layout that loadKeyPair checks. The public key must come before the private key,
 * because loadKeyPair reads them in that order; an existing file is overwritten.
 */
public void saveKeyPair(File file) throws IOException
	{
	DataOutputStream ostream = new DataOutputStream( new FileOutputStream(file) );
	int signature1 = 0x4A534146; // 'JSAF'
	int signature2 = 0x454B4559; // 'EKEY'
	ostream.writeInt(signature1);
	ostream.writeInt(signature2);
	ostream.writeInt(1);         // version
	try{                         // keys
		 writeKeyData( ostream, m_publicKey.getKeyData("RSAPublicKey") );
		 writeKeyData( ostream, m_privateKey.getKeyData("RSAPrivateKey") );
		 }
	catch(JSAFE_UnimplementedException e)
		{ ostream.close();
		  Assert.internalError("JSAFEEncryptContext.saveKeyPair()");
		}
	ostream.close();
	}


/**
 * Writes the array count, then each array's length and bytes: two arrays of 256 and 3 bytes take 4
 * + 4 + 256 + 4 + 3 = 271 bytes.
 */
private void writeKeyData(DataOutputStream ostream, byte[][] keyData) throws IOException
	{
	int max = keyData.length;
	ostream.writeInt(max);
	for(int i = 0; i < max; i++)
		{
		byte[] current = keyData[i];
		int len = current.length;
		ostream.writeInt(len);
		for(int t = 0; t < len; t++)
			ostream.writeByte(current[t]);
		}
	}


/**
 * Reverses writeKeyData. A negative count or length from a damaged file throws
 * NegativeArraySizeException, and a short file throws EOFException.
 */
private byte[][] readKeyData(DataInputStream istream) throws IOException
	{
	int max = istream.readInt();
	byte[][] rc = new byte[max][];
	for(int i = 0; i < max; i++)
		{
		int len = istream.readInt();
		byte[] current = new byte[len];
		rc[i] = current;
		for(int t = 0; t < len; t++)
			{
			byte b = istream.readByte();
			current[t] = b;
			}
		}
	return rc;
	}

}

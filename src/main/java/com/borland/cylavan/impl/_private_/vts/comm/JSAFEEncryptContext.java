/*
 * Implements EncryptContext with the JSAFE library: an RSA key pair carries a session-key
 * exchange, after which a symmetric cipher encrypts and decrypts buffers in place.
 * beginKeyExchange must come first. It loads the RSA pair from the key file, or generates and
 * saves one, and builds the data cipher whose blank keys generateSessionKey and
 * importCAPISessionKey need. This side's key is then wrapped with the server's public key from
 * importCAPIPublicKey, and the server's key is unwrapped with the private key. Both keys are
 * checked through MD5 hashes, and endKeyExchange pads them before encrypt and decrypt use them.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.ConfigFiles;
import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.WorkStationOptions;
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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.StringTokenizer;

class JSAFEEncryptContext implements EncryptContext
{
	private static final String CYLAVAN_SERVER = "CylaVan Server";
	private static final String CYLAVAN_CLIENT = "CylaVan Client";
	
		
	private String m_jsafe_device = "Native/Java";
		
	/**
	 * RSA cipher that exportSessionKeyToCAPI uses to encrypt with the server's public key and
	 * importCAPISessionKey uses to decrypt with this context's private key.
	 */
	private JSAFE_AsymmetricCipher m_keycipher = null;
	/**
	 * Null until makeCipher runs from beginKeyExchange; encrypt, decrypt, getBlockLength and every
	 * blank key depend on it.
	 */
	private JSAFE_SymmetricCipher m_datacipher = null;
	
	private SecureRandom m_random = null;
	private JSAFE_PublicKey m_publicKey = null;
	private JSAFE_PrivateKey m_privateKey = null;
	/**
	 * This side's key, used by encrypt and sent to the server; m_othersessionkey comes from the
	 * server and is used by decrypt.
	 */
	private JSAFE_SecretKey m_mysessionkey = null;
		
	private JSAFE_PublicKey m_serverPublicKey = null;
	private JSAFE_SecretKey m_othersessionkey = null;
	
	/**
	 * Set together with m_algID by beginKeyExchange, which accepts only 40.
	 */
	private int m_keyBitCount = 0;
	private EncryptionAlgorithm m_algID = null;
	
	
	public JSAFEEncryptContext()
	{
		init();
	}
	

	private void init()
	{
		// create a random generator
		try {
			// Runs once from the constructor, so each context has its own random source for key
			// generation and RSA encryption.
			m_random = JSAFE_SecureRandom.getInstance("MD5Random", m_jsafe_device);
		}
		catch (NoSuchAlgorithmException e) {
			throw new SDKRuntimeException(e);
		}
        
		// seed from the platform's entropy source, not from the clock
		m_random.setSeed(new SecureRandom().generateSeed(20)); 
        
		// create a key cipher
		try {
			m_keycipher = JSAFE_AsymmetricCipher.getInstance("RSA/PKCS1Block02Pad", m_jsafe_device);
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_UnimplementedException e) {
			throw new SDKRuntimeException(e);
		}
	}

	
	
	//===============================
	// implementation of EncryptContext methods
	
	
	public int decrypt(byte[] data , int dataLength)
	{
		try
		{
			// The cipher is re-initialised on every call, so each buffer is decrypted on its own
			// with nothing carried over from the last; the plaintext overwrites the start of data.
			m_datacipher.decryptInit(m_othersessionkey);
		
			int amountEncrypted =
				m_datacipher.decryptUpdate(
					data, 0, dataLength,
					data, 0); // in-place
			
			// The result is the bytes from update plus those flushed by final; with the RC2 suites
			// it is shorter than dataLength by the removed padding.
			amountEncrypted += 
				m_datacipher.decryptFinal(
					data, amountEncrypted);
		
			return amountEncrypted;
		}
		catch(Exception e) {
			// Failures are reported through Assert.internalError; if that returns, the caller gets
			// -1.
			Assert.internalError( "JSAFEEncryptContext.decrypt(), "+ e.getMessage() );
		}
		return -1;
	}
	
	
	public int encrypt(byte[] data , int dataLength, int offset)
	{
		try
		{
			// Each call starts fresh with this side's session key.
			m_datacipher.encryptInit(m_mysessionkey);
            
			int encryptedBlockSize = 
			m_datacipher.encryptUpdate(
				data, 0, dataLength, 
				data, 0 ); // The *encrypted* amount; Update() does not necessarily do everything in one call
                
			// For the RC2 suites, PKCS5 padding rounds the output up to whole 8-byte blocks: 20
			// bytes in become 24 out, so data needs room past dataLength. RC4 output has the
			// input's length.
			encryptedBlockSize += 
				m_datacipher.encryptFinal(
					data, encryptedBlockSize);
                

			return encryptedBlockSize;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Assert.internalError( "JSAFEEncryptContext.encrypt(), "+ e.toString() );
			return -1;
		}
	}


	public int getBlockLength()
	{
		// Requires makeCipher to have run; before that m_datacipher is null.
		return m_datacipher.getBlockSize();
	}


	public byte[] exportPublicKeyToCAPI()
	{

		/***********************************************************************
		 * RSA: m_publicKey.getKeyData("RSAPublicKey"):
		 * am[0] = modulus
		 * am[1] = public exponent
		 */

		byte[][] am = null;
		try {
			am = m_publicKey.getKeyData("RSAPublicKey");
		}
		catch (JSAFE_UnimplementedException e) {
			throw new SDKRuntimeException(e);
		}

		// A 256-byte modulus gives 2048 here and a buffer of 8 + 12 + 256 = 276 bytes.
		int moduloSizeBits = am[0].length * 8; // convert from bytes to bits
		
		// CryptoAPI public key blob header followed by the "RSA1" magic
		byte buffer[] = new byte[8 + 12 + am[0].length];
		buffer[0] = 0x06;
		buffer[1] = 0x02;
		
		buffer[5] = (byte)0xA4;
		
		buffer[8] = 0x52;
		buffer[9] = 0x53;
		buffer[10] = 0x41;
		buffer[11] = 0x31;
		
		byte bytesModuleSize[] = new byte[4];
		ByteOrder.writeInt(bytesModuleSize, moduloSizeBits);
		// The bit length takes bytes 12 to 15, the exponent starts at 16, and the reversed modulus
		// follows at 20; importCAPIPublicKey reads these same offsets.
		System.arraycopy(bytesModuleSize, 0, buffer, 12, 4);

		System.arraycopy(am[1], 0, buffer, 16, am[1].length);
		byte[] b = new byte[am[0].length];
		System.arraycopy(am[0], 0, b, 0, b.length);
		reverse(b);
		System.arraycopy(b, 0, buffer, 16 + 4, b.length);
		
		return buffer;
	}
	
	
	public void beginKeyExchange(EncryptionAlgorithm algorithm, int keyBitCount)
	{
		try {
			ensureKeyPair();
		}
		catch (IOException e) {
			throw new SDKRuntimeException(e);
		}
		
		// The key pair is loaded or created before this check, so even a rejected call may leave a
		// new key file on disk.
		if(keyBitCount != 40) throw new IllegalArgumentException(
			Res.getString(Res.ONLY_40_BIT_KEYS_SUPPORTED) );
		
		m_keyBitCount = keyBitCount;
		m_algID = algorithm;	
		// makeCipher throws for RC2_CFB and for any algorithm without a suite, after m_keyBitCount
		// and m_algID are already stored.
		makeCipher(); // may throw!
		
		return;
	}
	
	
	public void generateSessionKey()
	{
		// The blank key comes from the data cipher, so beginKeyExchange must have run; generation
		// is sized by m_keyBitCount and draws on m_random.
		m_mysessionkey = makeBlankKey();
		
		int ai[] = new int[1];
		ai[0] = m_keyBitCount;
		try {
			m_mysessionkey.generateInit(ai, m_random);
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		try {
			m_mysessionkey.generate();
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
	}


	public void importCAPIPublicKey(byte [] key)
	{
		byte[] first12 = {0x06, 0x02, 0x00, 0x00, 0x00, (byte)0xA4, 0x00, 0x00, 0x52, 0x53, 0x41, 0x31};
		for(int i=0; i<first12.length; i++) 
		{
			// The first 12 bytes must equal first12 exactly; any difference rejects the key, and
			// the message holds its bytes as formatted by bytesToString.
			if(key[i] != first12[i]) 
			{
				throw new SDKRuntimeException( Res.formatKey( Res.BAD_PUBLIC_RSA_FROM_SERVER_FMT, 
					new Object[] { bytesToString(key) } ) );
			}
		}

		// readInt reads little-endian, so bytes 00 08 00 00 at offset 12 give 2048, and the
		// modulus copied below is 256 bytes.
		int moduloBits = readInt(key, 12);
		int filler = readInt(key, 12 + 4);
		
		int moduloBytes = moduloBits / 8;

		// the exponent occupies up to four bytes; keep them up to the last non-zero one,
		// one byte at minimum
		int count = 0;
		// count ends one past the last non-zero exponent byte, so trailing zero bytes are dropped.
		// Exponent bytes 01 00 01 00 give count 3 and keep 01 00 01.
		for(int i=0; i<4; i++)
			if(key[16+i] != 0) count = i+1;
		
		byte expoBytes[] = new byte[count];
		System.arraycopy(key, 16, expoBytes, 0, count);
		
		byte modulus[] = new byte[moduloBytes];
		System.arraycopy(key, 20, modulus, 0, modulus.length);
		reverse(modulus); // change endianness
		
		byte dataset[][] = new byte[2][];
		dataset[1] = expoBytes;
		// Modulus first and exponent second, the same order in which exportPublicKeyToCAPI reads
		// am.
		dataset[0] = modulus;
		
		try {
			m_serverPublicKey = JSAFE_PublicKey.getInstance("RSA", m_jsafe_device);
		}
		catch (JSAFE_UnimplementedException e) {
			throw new SDKRuntimeException(e);
		}
		try {
			m_serverPublicKey.setKeyData(dataset);
		}
		catch (JSAFE_InvalidKeyException e) {
			throw new SDKRuntimeException(e);
		}
	}
	
		

	public byte[] exportSessionKeyToCAPI()
	{
		// Needs generateSessionKey and importCAPIPublicKey first: the plaintext is this side's key
		// bytes, and the wrapping key is the server's public key.
		byte[] plaintext01 = m_mysessionkey.getSecretKeyData();
		try {
			m_keycipher.encryptInit(m_serverPublicKey, m_random);
		}
		catch (JSAFE_InvalidKeyException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}

		int outputSize = m_keycipher.getOutputBufferSize(plaintext01.length);
		byte output01[] = new byte[outputSize];

		int inputOffset = 0;
		int outputOffset =  0;
		int inputAmount = plaintext01.length;
		int bytesEncrypted = 0;

		try {
			bytesEncrypted =
			m_keycipher.encryptUpdate(
				plaintext01, inputOffset, inputAmount, 
				output01, outputOffset);
		}
		catch (JSAFE_InputException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		outputOffset += bytesEncrypted;
			
		try {
			bytesEncrypted =
			m_keycipher.encryptFinal(
				output01, outputOffset);
		}
		catch (JSAFE_PaddingException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InputException e) {
			throw new SDKRuntimeException(e);
		}
		outputOffset += bytesEncrypted;

		bytesEncrypted = outputOffset; 
		
		byte encrypted02[] = new byte[bytesEncrypted];
		System.arraycopy(output01, 0, encrypted02, 0, bytesEncrypted);
		// The ciphertext is sent in reversed byte order, mirroring the reversal
		// importCAPISessionKey applies to the key it receives.
		reverse(encrypted02);


		// prepend the key blob header
		byte[] junk16 = getPrefix();

		// With a 2048-bit server key the RSA output is 256 bytes, so the result is 12 + 256 = 268
		// bytes.
		byte[] result = new byte[encrypted02.length + junk16.length];
		System.arraycopy(junk16, 0, result, 0, junk16.length);
		System.arraycopy(encrypted02, 0, result, junk16.length, encrypted02.length);
		
		return result;
	}
	
	
	public void importCAPISessionKey(byte[] encryptedKey)
	{
		try {
			// Only the private key from beginKeyExchange can unwrap the server's key, so that key
			// pair must be in place.
			m_keycipher.decryptInit(m_privateKey); 
		}
		catch (JSAFE_InvalidKeyException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}

		// Decrypt the key from the server. 
		
		int offset = 12; // skip the 12-byte key blob header

		// The bytes after the header are reversed before decryption; a 268-byte blob leaves 256
		// bytes to decrypt.
		byte before[] = new byte[encryptedKey.length - offset];
		System.arraycopy(encryptedKey, offset, before, 0, before.length); 
		reverse(before);
		
		byte plaintext01[] = new byte[m_keycipher.getOutputBufferSize(before.length)];
		
		int inputOffset = 0;
		int inputAmount = before.length;
		int outputOffset = 0;
		int bytesEncrypted = 0;
		
		int maxInputSize = m_keycipher.getMaxInputLen();

		try {
		bytesEncrypted =
			m_keycipher.decryptUpdate(
				before, inputOffset, inputAmount, 
				plaintext01, outputOffset);
		}
		catch (JSAFE_InputException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		outputOffset += bytesEncrypted;
		
		try {
			bytesEncrypted =
			m_keycipher.decryptFinal(
				plaintext01, outputOffset);
		}
		catch (JSAFE_InputException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_PaddingException e) {
			throw new SDKRuntimeException(e);
		}
		
		outputOffset += bytesEncrypted;
		
		bytesEncrypted = outputOffset; 

		// The unwrapped bytes become the server's session key on a blank key from the data cipher,
		// so makeCipher must already have run.
		m_othersessionkey = makeBlankKey();
		byte dataset[][] = new byte[1][];
		dataset[0] = new byte[bytesEncrypted];
		System.arraycopy(plaintext01, 0, dataset[0], 0, bytesEncrypted);
		
		try {
			m_othersessionkey.setKeyData(dataset);
		}
		catch (JSAFE_InvalidKeyException e) {
			throw new SDKRuntimeException(e);
		}
	}
	
	
	private byte[] getClientSessionKeyData()
	{
		// Both helpers hand back the session key's first key-data array with its bytes reversed;
		// these are the key bytes fed to the hashes below.
		byte [][] k = m_mysessionkey.getKeyData();
		byte[] plaintext01 = k[0];
		reverse(plaintext01);
		return plaintext01;
	}

	private byte[] getServerSessionKeyData()
	{
		byte [][] k = m_othersessionkey.getKeyData();
		byte[] plaintext01 = k[0];
		reverse(plaintext01);
		return plaintext01;
	}


	public boolean validServerHash(byte[] hashFromServer)
	{
		byte[][] buffers = new byte[5][];

		// The expected value is MD5 over client key, server key, the two name strings and "phase
		// 2", joined in that order. With 5-byte keys that input is 5 + 5 + 14 + 14 + 7 = 45 bytes.
		// Any difference in byte or length makes this false, and after endKeyExchange pads 40-bit
		// keys the input changes, so call order matters.
		buffers[0] = getClientSessionKeyData(); 
		buffers[1] = getServerSessionKeyData();
		buffers[2] = convert(CYLAVAN_CLIENT);
		buffers[3] = convert(CYLAVAN_SERVER);
		buffers[4] = convert("phase 2");

		MD5 e = new MD5();
		e.computeBufferMD5(catentate(buffers));
		return equal(hashFromServer, e.getData());
	}

	
	private static boolean equal(byte[] a, byte[] b) 
	{
		// A length mismatch returns false before any byte is compared.
		if(a.length != b.length) return false;
		for(int i=0; i<a.length; i++) if(a[i] != b[i]) return false;
		return true;
	}
	
	
	private byte[] catentate(byte[][] buffers)
	{
		int totallen = 0;
		// Lengths are summed first so one array is allocated, then the buffers are copied back to
		// back.
		for(int i=0; i<buffers.length; i++) totallen += buffers[i].length;
	
		byte total[] = new byte[totallen]; 
	
		int copyOffset = 0;
		for(int i=0; i<buffers.length; i++) {
			System.arraycopy(buffers[i], 0, total, copyOffset, buffers[i].length);
			copyOffset += buffers[i].length; 
		}
	
		return total;
	}
	
	
	private byte[] convert(String s)
	{
		byte b[] = new byte[s.length()];
		// Keeps only the low eight bits of each char, one byte per char, so each name constant
		// becomes 14 bytes.
		for(int i=0; i<s.length(); i++) b[i] = (byte)(s.charAt(i) & 0xFF);
		return b;
	}
	
	
	public byte[] getClientHash()
	{
		byte[][] buffers = new byte[4][];
		// The client's hash covers only the server's key, the two names and "phase 3", so it never
		// equals the server's "phase 2" hash.
		buffers[0] = getServerSessionKeyData();
		buffers[1] = convert(CYLAVAN_CLIENT); 
		buffers[2] = convert(CYLAVAN_SERVER); 
		buffers[3] = convert("phase 3");

		MD5 b = new MD5();
		b.computeBufferMD5(catentate(buffers));

		return b.getData();
	}

	
	public void dispose()
	{
		return;
	}


	/**
	 * For 40-bit keys both session keys are replaced by 16-byte versions; any hash computed after
	 * this sees the padded bytes.
	 */
	public void endKeyExchange()
	{
		// pad 40-bit keys into the 16-byte key structure
		m_othersessionkey = saltMicrosoftKey(m_othersessionkey);
		m_mysessionkey = saltMicrosoftKey(m_mysessionkey);
	}
	
	
	

	//===============================
	// implementation details
	public void generateKeys()
	{
		JSAFE_KeyPair p_genResults = null;
		try {
			p_genResults = JSAFE_KeyPair.getInstance("RSA", m_jsafe_device);
		}
		catch (JSAFE_UnimplementedException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
		
		int[] an = {
			2048,	// modulus bit-size
			65537	// public exponent
		};
		
		try {
			p_genResults.generateInit(
				null, // JSAFE_Parameters params 
				an, 
				m_random);
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		} 
		
		try {
			p_genResults.generate();
		}
		catch (JSAFE_InvalidUseException e) {
			throw new SDKRuntimeException(e);
		}
		
		// The new pair replaces any keys loaded before; ensureKeyPair saves it right after.
		m_publicKey = p_genResults.getPublicKey();
		m_privateKey = p_genResults.getPrivateKey();
	}

	
	private JSAFE_SecretKey saltMicrosoftKey(JSAFE_SecretKey key)
	{
		// Other key sizes pass through unchanged. With 40 bits, the 5 key bytes are copied to the
		// front of a 16-byte array and the remaining 11 bytes stay zero.
		if(m_keyBitCount != 40)
		{
			return key;
		}

		byte [][] k = key.getKeyData();

		byte padded[] = new byte[16];
		for(int i=0; i< k[0].length; i++)
		{
			padded[i] = k[0][i];
		}
		// k[0] is replaced inside the array getKeyData returned, and that array becomes the new
		// key's data.
		k[0] = padded;
		
		JSAFE_SecretKey effectiveKey = null;
		try {
			effectiveKey = makeBlankKey(); 
			effectiveKey.setKeyData(k);
		}
		catch (JSAFE_InvalidKeyException e) {
			throw new SDKRuntimeException(e);
		}

		return effectiveKey;
	}
	
	
	private byte[] getPrefix()
	{
		// key blob header: RC4 (68 01) or RC2 (66 02) session key, wrapped with RSA key exchange (A4 00)

		if(m_algID == null || m_algID == EncryptionAlgorithm.NULL)
		{ Assert.internalError("JSAFEEncryptContext::getPrefix(), m_algID=" + m_algID); }
		
		// RC4 gets the first header and every other algorithm the second; a null or NULL algorithm
		// is reported through Assert.internalError beforehand.
		byte rc4[] = new byte[12];
		rc4[0] = 0x01;
		rc4[1] = 0x02;
		rc4[4] = 0x01;
		rc4[5] = (byte)0x68;
		rc4[9] = (byte)0xA4;
		
		byte rc2[] = new byte[12];
		rc2[0] = 0x01;
		rc2[1] = 0x02;
		rc2[4] = 0x02;
		rc2[5] = (byte)0x66;
		rc2[9] = (byte)0xA4;

		return (m_algID == EncryptionAlgorithm.RC4)? rc4 : rc2;
	}


	private JSAFE_SecretKey makeBlankKey()
	{
		return m_datacipher.getBlankKey();
	}

	
	private void makeCipher() 
	{
		String cipherSuite = null;

		EncryptionAlgorithm alg = m_algID;
		int keyBit = m_keyBitCount;
		
		// These are independent ifs, and at most one matches. RC2_ECB with 40 bits gives
		// "RC2-40/ECB/PKCS5Padding", while NULL leaves cipherSuite null and reaches the
		// unsupported-algorithm error.
		if(alg == EncryptionAlgorithm.RC4)
		{
			cipherSuite = "RC4";
		}
		if(alg == EncryptionAlgorithm.RC2_CBC)
		{
			cipherSuite = "RC2-"+ keyBit +"/CBC/PKCS5Padding";
		}
		if(alg == EncryptionAlgorithm.RC2_ECB)
		{
			cipherSuite = "RC2-"+ keyBit +"/ECB/PKCS5Padding";
		}
		if(alg == EncryptionAlgorithm.RC2_CFB)
		{
			throw new SDKRuntimeException("RC2_CFB encryption not available with JSafe");
		}
		
		if(cipherSuite == null) {
			throw new SDKRuntimeException( Res.formatKey( Res.NONSUPPORTED_ALGORITHM_FMT, new Object[]{alg} ) );
		}

		JSAFE_SymmetricCipher sym = null;
		try {
			sym = JSAFE_SymmetricCipher.getInstance(
				cipherSuite,	// Cipher algorithm name
				m_jsafe_device);	// algorithm implementation
		}
		catch (JSAFE_UnimplementedException e) {
			throw new SDKRuntimeException(e);
		}
		catch (JSAFE_InvalidParameterException e) {
			throw new SDKRuntimeException(e);
		}
		// CBC needs an 8-byte IV, which is set on the cipher before it is stored.
		if(alg == EncryptionAlgorithm.RC2_CBC || alg == EncryptionAlgorithm.RC2_CFB) 
		{
			byte IV[] = new byte[8];

			try {
				sym.setIV(IV, 0, IV.length);
			}
			catch (JSAFE_IVException e) {
				throw new SDKRuntimeException(e);
			}
		}
		
		m_datacipher = sym;
		return;
	}


	private static void reverse(byte[] data)
	{
		int length = data.length;
		int half = length /2;

		// Swaps bytes from both ends toward the middle; an odd length leaves the middle byte in
		// place, so {1,2,3} becomes {3,2,1}.
		for(int i=0; i < half; i++)
		{
			byte junk = data[i];
			data[i] = data[length - i -1];
			data[length - i -1] = junk;
		}
	}


	private int readInt( byte buffer[], int offset )
	{
		// Little-endian, lowest byte first; each byte is masked to 0 to 255 so sign extension
		// cannot spill into higher bits.
		return (
			(( buffer[offset+0] & 0xFF  ) <<  0 ) +
			(( buffer[offset+1] & 0xFF  ) <<  8 ) +
			(( buffer[offset+2] & 0xFF  ) << 16 ) +
			(( buffer[offset+3] & 0xFF  ) << 24 ) 
		);
	}


	private static byte[] parseHexArray(String s)
	{
		StringTokenizer tokenizer = null;
		tokenizer = new StringTokenizer(s);
		int count = tokenizer.countTokens();
		byte bytes[] = new byte[count];
		for(int j = 0; j < bytes.length; j++)
			bytes[j] = (byte)(Integer.parseInt(tokenizer.nextToken(), 16) & 255);

		return bytes;
	}
	
	
	private void printbytes(byte[] data, int length, boolean sourceCode)
	{
		for(int i=0; i<length; i++)
		{
			int j = 	data[i] & 0xFF;		// print only part of a byte
			if(sourceCode) System.out.print("(byte)0x");
			if(j<16) System.out.print( "0" ); 
			System.out.print( Integer.toHexString(j) );
			System.out.print( "," );
			if((i+1)%8 == 0) { System.out.println(""); }
			else System.out.print( " " );
		}
		System.out.println("");
	}
	
	
	private String bytesToString(byte[] data)
	{
		// Writes bracketed upper-case hex pairs separated by blanks, so bytes 0x0A and 0xFF give
		// "[0A FF]".
		StringBuffer b = new StringBuffer(data.length * 3); // buffer may expand if needed.
		b.append("[");
		for(int i=0, len=data.length; i<len; i++)
		{
			int j = 	data[i] & 0xFF;		// print only part of a byte
			if(j<16) b.append( "0" ); 
			b.append( Integer.toHexString(j).toUpperCase() );
			if( i<len-1 ) b.append( " " );
		}
		b.append("]");
		return b.toString();
	}

	
	
	private void ensureKeyPair()
		throws IOException
	{
		WorkStationOptions wsOptions = Platform.getWSOptions();
		String keyFilePath = null;
		File keyFile = null;
		
		try {
			// Any Throwable while reading the option or building the File, for instance a null
			// path that new File rejects, switches to a file named stkeys beside the ini file from
			// ConfigFiles.
			keyFilePath = wsOptions.getOption("keyfile");
			keyFile = new File( keyFilePath );
		}
		catch(Throwable ignore) {
			File stIniFile = ConfigFiles.getCylaVanINI();
			keyFile = new File( stIniFile.getParent(), "stkeys" );
		}
		
		
		// An existing file is always loaded, never regenerated; only when it is absent is a new
		// pair generated and written there.
		if( keyFile.exists() )
		{
			loadKeyPair( keyFile );
		}
		else {
			generateKeys();
			saveKeyPair( keyFile );
		}
	}
	
	
	private static final int KEYFILE_MAGIC1 = 0x4A534146; // "JSAF"
	private static final int KEYFILE_MAGIC2 = 0x454B4559; // "EKEY"
	private static final int KEYFILE_VERSION = 0x1;
	
	
	private void loadKeyPair(File keyFile) throws IOException
	{
		JSAFE_PublicKey publicKey = null;
		JSAFE_PrivateKey privateKey = null;
		byte publicKeyData[][] = null;
		byte privateKeyData[][] = null;
		DataInputStream in = new DataInputStream( new FileInputStream(keyFile) );
		
		try {
			publicKey = JSAFE_PublicKey.getInstance("RSA", this.m_jsafe_device);
			privateKey = JSAFE_PrivateKey.getInstance("RSA", this.m_jsafe_device);
			
			// Two magic ints and a version open the file, read big-endian by DataInputStream;
			// mismatches are reported through Assert.internalError.
			int magic1 = in.readInt();
			int magic2 = in.readInt();
			
			if( magic1 != KEYFILE_MAGIC1 
				|| magic2 != KEYFILE_MAGIC2 ) 
			{ Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file"); }
			
			int version = in.readInt();
			
			if( version != KEYFILE_VERSION ) 
			{ Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid key file version"); }
			
			// Public then private key data, each in writeKeyData's layout; a truncated file ends
			// in EOFException from readInt or readByte.
			publicKeyData = readKeyData(in);
			privateKeyData = readKeyData(in);
			
			in.close();
			
			// The key data names match those saveKeyPair reads by, so the two methods round-trip a
			// pair.
			publicKey.setKeyData("RSAPublicKey", publicKeyData);
			privateKey.setKeyData("RSAPrivateKey", privateKeyData);
			
			// success - assign member values
			m_publicKey = publicKey;
			m_privateKey = privateKey;
		}
		catch(JSAFE_UnimplementedException e) {
			in.close();
			Assert.internalError("JSAFEEncryptContext.loadKeyPair(), JSAFE_UnimplementedException: "+ e.getMessage());
		}
		catch(JSAFE_InvalidKeyException e) {
			in.close();
			Assert.internalError("JSAFEEncryptContext.loadKeyPair(), invalid keys in file: "+ keyFile.getAbsolutePath());
		}
	}
	
	
	public void saveKeyPair(File keyFile) throws IOException
	{
		DataOutputStream out = new DataOutputStream( new FileOutputStream(keyFile) );
		// The header is written outside the try, so a failure while writing key data still leaves
		// a file that starts with a valid header.
		out.writeInt( KEYFILE_MAGIC1 );
		out.writeInt( KEYFILE_MAGIC2 );
		out.writeInt( KEYFILE_VERSION );
		
		try {
			writeKeyData(out, m_publicKey.getKeyData("RSAPublicKey"));
			writeKeyData(out, m_privateKey.getKeyData("RSAPrivateKey"));
		}
		catch (JSAFE_UnimplementedException e) {
			out.close();
			Assert.internalError("JSAFEEncryptContext.saveKeyPair()");
		}
		
		out.close();
	}
	
	
	private void writeKeyData(DataOutputStream out, byte[][] keyData) throws IOException
	{
		int keyParts = keyData.length;
		// The layout is a part count, then each part as its length and its bytes, with ints
		// big-endian. A 256-byte modulus and a 3-byte exponent take 4 + 4 + 256 + 4 + 3 = 271
		// bytes.
		out.writeInt(keyParts);
		
		for(int i=0; i<keyParts; i++)
		{
			byte keyPart[] = keyData[i];
			int partLength = keyPart.length;
			out.writeInt(partLength);
			
			for(int j=0; j<partLength; j++) {
				out.writeByte(keyPart[j]);
			}
		}
	}
	
	
	private byte[][] readKeyData(DataInputStream in) throws IOException
	{
		byte[][] keyData = null;
		// Mirrors writeKeyData; a negative count or length from a damaged file fails with
		// NegativeArraySizeException when the array is allocated.
		int numberOfKeyParts = in.readInt();
		keyData = new byte[numberOfKeyParts][];
		
		for(int i=0; i<numberOfKeyParts; i++)
		{
			int keyPartLength = in.readInt();
			byte keyPart[] = new byte[keyPartLength];
			keyData[i] = keyPart;
			
			for(int j=0; j<keyPartLength; j++) {
				keyPart[j] = in.readByte();
			}
		}
		
		return keyData;
	}

}

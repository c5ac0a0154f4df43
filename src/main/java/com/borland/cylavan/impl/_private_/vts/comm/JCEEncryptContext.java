/*
 * Agrees on session keys with a peer using RSA, then encrypts and decrypts messages with RC4 or
 * RC2 through the Java Cryptography Extension. beginKeyExchange loads or creates this side's RSA
 * key pair from a key file and builds the data cipher. generateSessionKey, importCAPIPublicKey,
 * exportSessionKeyToCAPI and importCAPISessionKey then swap session keys, each wrapped with RSA
 * inside a fixed byte header and stored in reversed byte order. The two MD5 hash methods check
 * that both sides hold the same keys, and endKeyExchange zero-pads both keys to 16 bytes before
 * encrypt and decrypt are used. All state lives in instance fields, so each step depends on the
 * fields set by the steps before it.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.ConfigFiles;
import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.WorkStationOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;

class JCEEncryptContext implements EncryptContext
{

    /**
     * The same transformation string is used both for the cipher built in init and for the
     * per-call ciphers in the static RSA helpers, so a change here affects both.
     */
    private static final String RSA_ALG = "RSA/ECB/PKCS#1";
    /**
     * The provider is loaded by class name in the static block, and every getInstance call in the
     * class asks for it by PROVIDER_NAME, so the two constants must describe the same provider.
     */
    private static final String PROVIDER_CLASS = "com.isnetworks.provider.jce.ISNetworksProvider";
    private static final String PROVIDER_NAME = "ISNetworks";
    /**
     * These two labels go into both MD5 hashes, client label first, so the peer must use the same
     * strings in the same order.
     */
    private static final String CYLAVAN_SERVER = "CylaVan Server";
    private static final String CYLAVAN_CLIENT = "CylaVan Client";

    private Cipher m_keycipher = null;
    private Cipher m_datacipher = null;
    private AlgorithmParameterSpec m_dataCipherParam = null;
    private RSAPublicKey m_publicKey = null;
    private RSAPrivateKey m_privateKey = null;
    /**
     * This side's session key, which encrypt uses; the raw bytes are kept separately because
     * hashing and salting need them.
     */
    private SecretKey m_mysessionkey = null;
    private byte[] m_mysessionkeydata = null;
    private RSAPublicKey m_serverPublicKey = null;
    /**
     * The session key received from the peer, which decrypt uses.
     */
    private SecretKey m_othersessionkey = null;
    private byte[] m_othersessionkeydata = null;
    private int m_keyBitCount = 0;
    private EncryptionAlgorithm m_algID = null;

    /**
     * Registers the provider once, when the class loads; a failure is rethrown and surfaces as an
     * initialization error, so the class can't be used at all without the provider.
     */
    static
    {
        try
        {
            Security.addProvider((Provider) Class.forName(PROVIDER_CLASS).newInstance());
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }


    public JCEEncryptContext()
    {
        init();
    }

    /**
     * Looks up the RSA cipher in the named provider at construction, so a missing RSA
     * transformation fails here rather than in the middle of a key exchange.
     */
    private void init()
    {
        try
        {
            m_keycipher = Cipher.getInstance(RSA_ALG, PROVIDER_NAME);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    /**
     * Encrypts in place in the caller's array and returns the number of bytes written. For the
     * padded RC2 modes the output can be up to 8 bytes longer than len, so data must have that
     * room. The cipher is re-initialised on every call, so each message starts from the same
     * state: a fresh RC4 keystream, or the all-zero RC2 IV.
     */
    public int encrypt(byte[] data, int len, int icontext)
    {
        try
        {
            m_datacipher.init(Cipher.ENCRYPT_MODE, m_mysessionkey, m_dataCipherParam);
            return m_datacipher.doFinal(data, 0, len, data, 0);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }

    /**
     * The mirror of encrypt, using the peer's session key; the result is the number of plain bytes
     * left at the front of data, which for padded RC2 is fewer than len.
     */
    public int decrypt(byte[] data, int len)
    {
        try
        {
            m_datacipher.init(Cipher.DECRYPT_MODE, m_othersessionkey, m_dataCipherParam);
            return m_datacipher.doFinal(data, 0, len, data, 0);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }

    public int getBlockLength()
    {
        // RC4 is a stream cipher and reports 0; both RC2 modes use 8-byte blocks.
        return (m_algID == EncryptionAlgorithm.RC4) ? 0 : 8;
    }

    public byte[] exportPublicKeyToCAPI()
    {
        return exportToCAPI(m_publicKey);
    }

    public void beginKeyExchange(EncryptionAlgorithm algID, int keyBitCount)
    {
        // The key pair is loaded or created before the bit count is checked, so the key file may
        // be written even when the call is then rejected.
        try { ensureKeyPair(); } catch (IOException e) { throw new RuntimeException(e.toString()); }
        if(keyBitCount != 40)
        {
            throw new IllegalArgumentException(Res.getString(Res.ONLY_40_BIT_KEYS_SUPPORTED));
        }

        // These must be set before makeCipher, generateSessionKey, getPrefix and saltMicrosoftKey
        // run, since all of them read these fields.
        m_keyBitCount = keyBitCount;
        m_algID = algID;

        makeCipher();
    }


    /**
     * Needs beginKeyExchange first; with a bit count of 40 the generator yields a 5-byte key,
     * whose raw bytes are kept for export, hashing and salting.
     */
    public void generateSessionKey()
    {
        try
        {
            KeyGenerator kg = null;
            if(m_algID == EncryptionAlgorithm.RC4)
            {
                kg = KeyGenerator.getInstance("RC4", PROVIDER_NAME);
            }
            else
            {
                kg = KeyGenerator.getInstance("RC2", PROVIDER_NAME);
            }
            kg.init(m_keyBitCount);
            m_mysessionkey = kg.generateKey();
            m_mysessionkeydata = m_mysessionkey.getEncoded();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    public void importCAPIPublicKey(byte[] data)
    {
        m_serverPublicKey = RSAPublicKeyImpl.importFromCAPI(data);
    }

    /**
     * Wraps this side's session key with the peer's RSA key, reverses the bytes and puts the
     * 12-byte header first. With a 2048-bit peer key the RSA output is 256 bytes, so the result is
     * 268 bytes. importCAPIPublicKey and generateSessionKey must already have run.
     */
    public byte[] exportSessionKeyToCAPI()
    {
        byte[] enc = encrypt(m_mysessionkeydata, m_serverPublicKey);

        reverse(enc);

        byte[] prefix = getPrefix();
        byte[] buf = new byte[enc.length+prefix.length];

        System.arraycopy(prefix, 0, buf, 0, prefix.length);
        System.arraycopy(enc, 0, buf, prefix.length, enc.length);

        return buf;
    }

    /**
     * Undoes exportSessionKeyToCAPI's layout: the first 12 bytes (the header length from
     * getPrefix) are dropped, and the rest is reversed back before RSA decryption with this side's
     * private key.
     */
    public void importCAPISessionKey(byte[] encdata)
    {
        byte[] enc = new byte[encdata.length-12];
        System.arraycopy(encdata, 12, enc, 0, enc.length);
        reverse(enc);

        byte[] dec = decrypt(enc, m_privateKey);
        m_othersessionkeydata = dec;
        m_othersessionkey = new SecretKeyImpl(dec, m_algID == EncryptionAlgorithm.RC4 ? "RC4" : "RC2");
    }

    /**
     * Both helpers return reversed copies, so the stored key bytes are never changed by hashing.
     */
    private byte[] getClientSessionKeyData()
    {
        byte[] b = new byte[m_mysessionkeydata.length];
        System.arraycopy(m_mysessionkeydata, 0, b, 0, b.length);

        reverse(b);

        return b;
    }

    private byte[] getServerSessionKeyData()
    {
        byte[] b = new byte[m_othersessionkeydata.length];
        System.arraycopy(m_othersessionkeydata, 0, b, 0, b.length);

        reverse(b);

        return b;
    }

    /**
     * The peer's proof must equal MD5 over: this side's key bytes reversed, the peer's key bytes
     * reversed, the client label, the server label, then the "phase 2" text. It reads the raw key
     * arrays, which endKeyExchange leaves unchanged, so the result is the same before or after
     * that call.
     */
    public boolean validServerHash(byte[] receivedhash)
    {
        byte[][] data = new byte[5][];
        data[0] = getClientSessionKeyData();
        data[1] = getServerSessionKeyData();
        data[2] = convert(CYLAVAN_CLIENT);
        data[3] = convert(CYLAVAN_SERVER);
        data[4] = convert("phase 2");

        MD5 md5 = new MD5();
        md5.computeBufferMD5(catentate(data));

        return equal(receivedhash, md5.getData());
    }

    /**
     * An array whose length differs fails at once; otherwise the arrays are compared byte by byte
     * and the first difference returns false.
     */
    private static boolean equal(byte[] b1, byte[] b2)
    {
        if(b1.length != b2.length)
        {
            return false;
        }

        for(int i=0;i<b1.length;i++)
        {
            if(b1[i] != b2[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the arrays in index order, so the order in which the hash methods fill data decides
     * the bytes hashed; every entry must be non-null.
     */
    private byte[] catentate(byte[][] data)
    {
        int len = 0;
        for(int i=0;i<data.length;i++)
        {
            len += data[i].length;
        }

        byte[] buf = new byte[len];
        int off = 0;
        for(int i=0;i<data.length;i++)
        {
            System.arraycopy(data[i], 0, buf, off, data[i].length);
            off += data[i].length;
        }
        return buf;
    }

    /**
     * The labels are plain ASCII, so each char becomes exactly one byte; for example "phase 2"
     * becomes 7 bytes.
     */
    private byte[]  convert(String s)
    {
        byte[] b = new byte[s.length()]; // keeps only the low byte of each char
        for(int i=0;i<s.length();i++)
        {
            b[i] = (byte) (s.charAt(i) & 0xFF);
        }
        return b;
    }

    /**
     * This side's answer is MD5 over only the peer's reversed key bytes, the two labels and the
     * "phase 3" text; it needs importCAPISessionKey to have run first.
     */
    public byte[] getClientHash()
    {
        byte[][] data = new byte[4][];

        data[0] = getServerSessionKeyData();
        data[1] = convert(CYLAVAN_CLIENT);
        data[2] = convert(CYLAVAN_SERVER);
        data[3] = convert("phase 3");

        MD5 md5 = new MD5();
        md5.computeBufferMD5(catentate(data));

        return md5.getData();
    }

    public void dispose()
    {

    }


    /**
     * Replaces both SecretKey objects with 16-byte padded ones but keeps the raw arrays, so later
     * hash calls still see the unpadded bytes.
     */
    public void endKeyExchange()
    {
        m_othersessionkey = saltMicrosoftKey(m_othersessionkeydata);
        m_mysessionkey = saltMicrosoftKey(m_mysessionkeydata);
    }

    /**
     * Makes a fresh 2048-bit RSA pair; ensureKeyPair calls this only when no key file exists, and
     * then saves the pair.
     */
    public void generateKeys()
    {
        try
        {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", PROVIDER_NAME);
            kpg.initialize(2048);

            KeyPair kp = kpg.generateKeyPair();

            m_publicKey = (RSAPublicKey) kp.getPublic();
            m_privateKey = (RSAPrivateKey) kp.getPrivate();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }

    /**
     * Copies the key into a zeroed 16-byte array. A 40-bit key of 5 bytes becomes those 5 bytes
     * followed by 11 zero bytes. The bit count check runs first because only 40-bit keys are
     * handled here.
     */
    private SecretKey saltMicrosoftKey(byte[] possiblyShortKey)
    {
        if(m_keyBitCount != 40) Assert.internalError("JCEEncryptContext::saltMicrosoftKey(), m_keyBitCount="+m_keyBitCount);

        byte[] dataBytes = new byte[16];
        for(int i=0,len=possiblyShortKey.length;i<len;i++)
        {
            dataBytes[i] = possiblyShortKey[i];
        }

        return new SecretKeyImpl(dataBytes, (m_algID == EncryptionAlgorithm.RC4) ? "RC4" : "RC2");
    }

    /**
     * Returns the 12-byte header that exportSessionKeyToCAPI puts before the wrapped key; the RC4
     * and RC2 headers differ only in bytes 4 and 5.
     */
    private byte[] getPrefix()
    {
        if(m_algID == null || m_algID == EncryptionAlgorithm.NULL) Assert.internalError("JCEEncryptContext::getPrefix(), m_algID="+m_algID);

        byte[] rc4Prefix = {
            (byte) 0x01,
            (byte) 0x02,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x01,
            (byte) 0x68,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x00,
            (byte) 0x00
        };

        byte[] rc2Prefix = {
            (byte) 0x01,
            (byte) 0x02,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x02,
            (byte) 0x66,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0xA4,
            (byte) 0x00,
            (byte) 0x00
        };

        return (m_algID == EncryptionAlgorithm.RC4) ? rc4Prefix : rc2Prefix;
    }

    /**
     * Maps the algorithm to a transformation and its parameters, and stores both for encrypt and
     * decrypt. Any algorithm other than the three listed leaves algorithm null and is rejected
     * with a formatted message. For RC2 the parameters set the effective key size to
     * m_keyBitCount, and CBC also gets an 8-byte all-zero IV. RC4 needs no parameters.
     */
    private void makeCipher()
    {
        try
        {
            String algorithm = null;
            EncryptionAlgorithm algo = m_algID;
            int keybits = m_keyBitCount;

            if(algo == EncryptionAlgorithm.RC4)
            {
                algorithm = "RC4";
            }
            if(algo == EncryptionAlgorithm.RC2_CBC)
            {
                algorithm = "RC2/CBC/PKCS5Padding";
            }
            if(algo == EncryptionAlgorithm.RC2_ECB)
            {
                algorithm = "RC2/ECB/PKCS5Padding";
            }
            if(algorithm == null)
            {
                throw new RuntimeException(Res.formatKey(Res.NONSUPPORTED_ALGORITHM_FMT, new Object[]{algo}));
            }

            Cipher cipher = Cipher.getInstance(algorithm, PROVIDER_NAME);

            if(algo == EncryptionAlgorithm.RC2_CBC || algo == EncryptionAlgorithm.RC2_CFB)
            {
                m_dataCipherParam = new RC2ParameterSpec(m_keyBitCount, new byte[8]);
            }
            else if(algo == EncryptionAlgorithm.RC2_ECB)
            {
                m_dataCipherParam = new RC2ParameterSpec(m_keyBitCount);
            }
            else
            {
                m_dataCipherParam = null;
            }
            m_datacipher = cipher;
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    /**
     * Swaps the ends in place; an odd length leaves the middle byte alone, so a 5-byte array swaps
     * 0 with 4 and 1 with 3.
     */
    private static void reverse(byte[] b)
    {
        final int len = b.length, len2 = len/2;
        for(int i=0;i<len2;i++)
        {
            byte tmp = b[i];
            b[i] = b[len-i-1];
            b[len-i-1] = tmp;
        }
    }

    /**
     * Reads four bytes least significant first: bytes 00 08 00 00 give 0x0800, which is 2048.
     */
    private static int readInt(byte[] data, int offset)
    {
        return ((((int) data[0+offset]) & 0xFF) << 00) +
               ((((int) data[1+offset]) & 0xFF) << 8) +
               ((((int) data[2+offset]) & 0xFF) << 16) +
               ((((int) data[3+offset]) & 0xFF) << 24);
    }

    /**
     * Formats bytes as two-digit uppercase hex in brackets, for example {6, -92} gives "[06 A4]";
     * it is used only in the error raised by importFromCAPI.
     */
    private static String bytesToString(byte[] data)
    {
        StringBuffer s = new StringBuffer(data.length * 3);
        s.append("[");
        for(int i=0,len=data.length;i<len;i++)
        {
            int b = ((int)data[i]) &0xFF;
            if(b < 0x10)
            {
                s.append("0");
            }
            s.append(Integer.toHexString(b).toUpperCase());
            if(i<len-1)
            {
                s.append(" ");
            }
        }
        s.append("]");
        return s.toString();
    }

    /**
     * The "keyfile" option names the key file. Any failure while reading it or building the File,
     * including a missing value, falls back to a file named "stkeys" in the folder of the INI
     * file. An existing file is always reused; otherwise a new pair is made and saved there.
     */
    private void ensureKeyPair()
        throws IOException
    {
        WorkStationOptions wso = Platform.getWSOptions();
        File kf = null;
        try
        {
            String value = wso.getOption("keyfile");
            kf = new File(value);
        }
        catch (Throwable t)
        {
            File file = ConfigFiles.getCylaVanINI();
            kf = new File(file.getParent(), "stkeys");
        }

        if(kf.exists())
        {
            loadKeyPair(kf);
        }
        else
        {
            generateKeys();
            saveKeyPair(kf, m_publicKey, m_privateKey);
        }
    }

    /**
     * The file starts with two fixed ints and a version that must be 1, then the public and the
     * private key records, each read as a list of byte arrays with the modulus first and the
     * exponent second.
     */
    private void loadKeyPair(File keyfile)
        throws IOException
    {
        DataInputStream dis = new DataInputStream(new FileInputStream(keyfile));
        int magic = dis.readInt();
        int syn  = dis.readInt();

        if(magic != 0x4A534146 || syn != 0x454B4559)
        {
             Assert.internalError("JCEEncryptContext.loadKeyPair(), invalid key file");
        }
        int version = dis.readInt();
        if(version != 1)
        {
             Assert.internalError("JCEEncryptContext.loadKeyPair(), invalid key file version");
        }

        byte[][] pubbuf = readKeyData(dis);
        byte[][] privbuf = readKeyData(dis);
        dis.close();

        m_publicKey = new RSAPublicKeyImpl(pubbuf[0], pubbuf[1]);
        m_privateKey = new RSAPrivateKeyImpl(privbuf[0], privbuf[1]);
    }

    /**
     * Writes the layout that loadKeyPair reads. The stream is closed in finally, so a failed write
     * still releases the file.
     */
    private static void saveKeyPair(File keyfile, RSAPublicKey pubKey, RSAPrivateKey privKey)
        throws IOException
    {
        DataOutputStream dos = new DataOutputStream(new FileOutputStream(keyfile));
        dos.writeInt(0x4A534146);
        dos.writeInt(0x454B4559);
        dos.writeInt(1); // version
        try
        {
            writeKeyData(dos, pubKey.getModulus(), pubKey.getPublicExponent());
            writeKeyData(dos, privKey.getModulus(), privKey.getPrivateExponent());
        }
        finally
        {
            dos.close();
        }
    }

    /**
     * BigInteger.toByteArray adds a zero sign byte when the top bit is set, so a 2048-bit modulus
     * comes out as 257 bytes and leaves here as 256. An all-zero input gives an empty array.
     */
    private static byte[] stripLeadingZeros(byte[] buf)
    {
        int len = 0;
        for(int i=0;i<buf.length;i++)
        {
            if(buf[i] == 0)
            {
                len++;
            }
            else
            {
                break;
            }
        }
        byte[] ret = new byte[buf.length-len];
        System.arraycopy(buf, len, ret, 0, ret.length);
        return ret;
    }

    private static void writeKeyData(DataOutputStream dos, BigInteger mod, BigInteger exp)
        throws IOException
    {
        // The count 2 tells readKeyData how many length-prefixed values follow, here the modulus
        // and then the exponent.
        dos.writeInt(2);
        writeBigInteger(dos, mod);
        writeBigInteger(dos, exp);
    }

    private static void writeBigInteger(DataOutputStream dos, BigInteger bi)
        throws IOException
    {
        byte[] buf = bi.toByteArray();
        buf = stripLeadingZeros(buf);

        dos.writeInt(buf.length);
        for(int i=0;i<buf.length;i++)
        {
            dos.writeByte(buf[i]);
        }
    }

    /**
     * Reads a count and then that many arrays, each an int length followed by its bytes, so it
     * accepts any count that writeKeyData or another writer stored.
     */
    private byte[][] readKeyData(DataInputStream dis)
        throws IOException
    {
        byte[][] buf = null;
        int len = dis.readInt();
        buf = new byte[len][];
        for(int i=0;i<len;i++)
        {
            int bufl = dis.readInt();
            byte[] b = new byte[bufl];
            buf[i] = b;
            for(int j=0;j<bufl;j++)
            {
                b[j] = dis.readByte();
            }
        }
        return buf;
    }

    /**
     * Uses a new cipher for each call, so it doesn't share state with the instance cipher. update
     * and doFinal may each return null when they produce nothing, so only non-null parts are
     * collected.
     */
    private static byte[] encrypt(byte[] data, RSAPublicKey pubkey)
    {
        try
        {
            Cipher keyCipher = Cipher.getInstance(RSA_ALG, PROVIDER_NAME);

            keyCipher.init(Cipher.ENCRYPT_MODE, pubkey);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] enc = keyCipher.update(data);
            if(enc != null)
            {
                baos.write(enc);
            }
            enc = keyCipher.doFinal();
            if(enc != null)
            {
                baos.write(enc);
            }
            baos.close();
            return baos.toByteArray();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }

    /**
     * Works the same way as the static encrypt, using the private key and decrypt mode.
     */
    private static byte[] decrypt(byte[] enc, RSAPrivateKey key)
    {
        try
        {
            Cipher keyCipher = Cipher.getInstance(RSA_ALG, PROVIDER_NAME);

            keyCipher.init(Cipher.DECRYPT_MODE, key);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] dec = keyCipher.update(enc);
            if(dec != null)
            {
                baos.write(dec);
            }
            dec = keyCipher.doFinal();
            if(dec != null)
            {
                baos.write(dec);
            }
            baos.close();
            return baos.toByteArray();
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t.toString());
        }
    }

    /**
     * Builds the blob sent to the peer. A 12-byte fixed header is followed by the modulus bit
     * count at offset 12, the public exponent bytes from offset 16, and the modulus with its bytes
     * reversed from offset 20. A 2048-bit modulus strips to 256 bytes, so the blob is 276 bytes.
     * An exponent such as 65537 fills offsets 16 to 18 and leaves 19 at zero.
     */
    private static byte[] exportToCAPI(RSAPublicKey pubKey)
    {
        byte[] modulus = pubKey.getModulus().toByteArray();
        modulus = stripLeadingZeros(modulus);
        byte[] pubExpo = pubKey.getPublicExponent().toByteArray();
        pubExpo = stripLeadingZeros(pubExpo);

        final int modbits = modulus.length*8;
        byte[] data = new byte[8+12+modulus.length];
        data[0] = (byte) 6;
        data[1] = (byte) 2;
        data[5] = (byte) 0xA4;
        data[8] = (byte) 0x52;
        data[9] = (byte) 0x53;
        data[10] = (byte) 0x41;
        data[11] = (byte) 0x31;
        byte[] bbuf = new byte[4];
        ByteOrder.writeInt(bbuf, modbits);
        System.arraycopy(bbuf, 0, data, 12, 4);
        System.arraycopy(pubExpo, 0, data, 16, pubExpo.length);
        byte[] reverseMod = new byte[modulus.length];
        System.arraycopy(modulus, 0, reverseMod, 0, reverseMod.length);
        reverse(reverseMod);
        System.arraycopy(reverseMod, 0, data, 20, reverseMod.length);

        return data;
    }

    /**
     * Holds the key array it is given without copying, and getEncoded returns that same array, so
     * changes to either are shared.
     */
    static class SecretKeyImpl implements SecretKey
    {
        private byte[] m_raw = null;
        private String m_alg = null;

        public SecretKeyImpl(byte[] raw, String type)
        {
            m_raw = raw;
            m_alg = type;
        }

        public String getAlgorithm()
        {
            return m_alg;
        }

        public byte[] getEncoded()
        {
            return m_raw;
        }

        public String getFormat()
        {
            return "RAW";
        }
    }

    static class RSAPublicKeyImpl implements RSAPublicKey
    {
        private BigInteger m_mod = null;
        private BigInteger m_exp = null;
        private byte[] m_modbytes;
        private byte[] m_expbytes;

        /**
         * Both arrays are read as unsigned big-endian magnitudes, so stripped or unstripped input
         * gives the same numbers.
         */
        public RSAPublicKeyImpl(byte[] mod, byte[] exp)
        {
            m_mod = new BigInteger(1, mod);
            m_exp = new BigInteger(1, exp);
            m_modbytes = mod;
            m_expbytes = exp;
        }

        public BigInteger getModulus()
        {
            return m_mod;
        }

        public BigInteger getPublicExponent()
        {
            return m_exp;
        }

        public String getAlgorithm()
        {
            return "RSA";
        }

        public byte[] getEncoded()
        {
            return null;
        }

        public String getFormat()
        {
            return "X509";
        }

        public String toString()
        {
            return "Public mod="+m_mod+", exp="+m_exp;
        }

        /**
         * Checks the 12-byte header first and rejects any mismatch with the whole blob in hex. The
         * bit count at offset 12 sets the modulus length: 2048 bits means 256 bytes from offset
         * 20, then reversed. The exponent runs from offset 16 up to the last non-zero of its four
         * bytes. For 01 00 01 00 the highest index is 3, so three bytes are kept and reversed,
         * giving 65537.
         */
        public static RSAPublicKeyImpl importFromCAPI(byte[] data)
        {
            byte[] prefix = {(byte)6,(byte)2,(byte)0,(byte)0,
                             (byte)0,(byte)0xA4,(byte)0,(byte)0,
                             (byte)0x52,(byte)0x53,(byte)0x41,(byte)0x31};

            for(int i=0;i<prefix.length;i++)
            {
                if(data[i] != prefix[i])
                {
                    throw new RuntimeException(Res.formatKey(Res.BAD_PUBLIC_RSA_FROM_SERVER_FMT, new Object[]{bytesToString(data)}));
                }
            }

            int bits = readInt(data, 12);
            int expint = readInt(data, 16);

            byte[] buf = new byte[bits/8];
            byte[][] values = new byte[2][];

            int i, highest = 0;
            for(i=0;i<4;i++)
            {
                if(data[i+16] != 0)
                {
                    highest = i+1;
                }
            }
            byte[] exponent = new byte[highest];
            System.arraycopy(data, 16, exponent, 0, exponent.length);
            reverse(exponent);
            values[1] = exponent;
            byte[] modulus = new byte[buf.length];
            System.arraycopy(data, 20, modulus, 0, modulus.length);
            reverse(modulus);
            values[0] = modulus;
            return new RSAPublicKeyImpl(values[0], values[1]); // mod, exp
        }
    }

    static class RSAPrivateKeyImpl implements RSAPrivateKey
    {
        private BigInteger m_mod = null;
        private BigInteger m_exp = null;

        /**
         * Like the public key class, it turns the stored bytes into unsigned numbers, and
         * loadKeyPair passes them in modulus-then-exponent order.
         */
        public RSAPrivateKeyImpl(byte[] mod, byte[] exp)
        {
            m_mod = new BigInteger(1, mod);
            m_exp = new BigInteger(1, exp);
        }

        public BigInteger getModulus()
        {
            return m_mod;
        }

        public BigInteger getPrivateExponent()
        {
            return m_exp;
        }

        public String getAlgorithm()
        {
            return "RSA";
        }

        public byte[] getEncoded()
        {
            return null;
        }

        public String getFormat()
        {
            return "PKCS8";
        }

        public String toString()
        {
            return "Private mod="+m_mod+", exp="+m_exp;
        }
    }


}

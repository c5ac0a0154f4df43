/*
 * Encrypts and decrypts passwords with AES for report data sources, using a key built from the
 * current user name plus a fixed suffix, so values only round-trip under the same user name. Both
 * directions rebuild the key per call and return Base64 text or plain text, falling back to a
 * fixed prompt string on any error.
 */
package org.eclipse.birt.report.data.oda.cylavan.encryption;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.birt.report.model.api.extension.IEncryptionHelper;

import java.util.Base64;

/**
 * Helper class to encrypt and decrypt passwords. This implementation
 * encrypts passwords with AES algorithm.
 */

public class EncryptionHelper implements IEncryptionHelper
{
	// user name + salt, cut to a 16 byte AES key
	private static String keyStringValue = ( System.getProperty( "user.name" ) + "SALT_PLACEHOLDER" ).substring( //$NON-NLS-1$
			0, 16 );
	/**
	 * Only the algorithm is named, so the provider's default mode and padding apply.
	 */
	private final static String ALGORITHM = "AES"; //$NON-NLS-1$

	/**
	 * Encrypts a plain text password with the generated secret key.
	 * 
	 * @param plainTextData the password
	 * @return the encrypted password
	 */
	public String encrypt( String plainTextData )
	{
		byte[] encodedValue = null;
		try
		{
			Key key = generateKey( );
			Cipher cipher = Cipher.getInstance( ALGORITHM );
			cipher.init( Cipher.ENCRYPT_MODE, key );
			encodedValue = cipher.doFinal( plainTextData.getBytes( "UTF8" ) ); //$NON-NLS-1$
			// The MIME encoder breaks long output into 76-character lines, which the MIME decoder
			// in decrypt ignores.
			String encryptedValue = Base64.getMimeEncoder( ).encodeToString( encodedValue );
			return encryptedValue;
		}
		catch ( Exception e )
		{
			// Any failure, including a null argument, returns this prompt text instead of
			// throwing.
			return "<Enter credentials>"; //$NON-NLS-1$
		}
	}
	/**
	 * Decrypts an encrypted password with the generated secret key.
	 * 
	 * @param encryptedData the encrypted password
	 * @return the plain text password
	 */
	public String decrypt( String encryptedData )
	{
		byte[] decryptedValue = null;
		try
		{
			Key key = generateKey( );
			Cipher cipher = Cipher.getInstance( ALGORITHM );
			cipher.init( Cipher.DECRYPT_MODE, key );
			byte[] decodedValue = Base64.getMimeDecoder( )
					.decode( encryptedData );
			decryptedValue = cipher.doFinal( decodedValue );
			return new String( decryptedValue, "UTF8" ); //$NON-NLS-1$
		}
		catch ( Exception e )
		{
			return "<Enter credentials>"; //$NON-NLS-1$
		}
	}
	/**
	 * Generates a secret key.
	 * 
	 * @return the key
	 */
	private Key generateKey( ) throws UnsupportedEncodingException
	{
		// The 16 characters can exceed 16 UTF-8 bytes, e.g. one 'é' gives 17, so copyOf trims to
		// exactly 16 for a 128-bit key.
		Key key = new SecretKeySpec( Arrays.copyOf( keyStringValue.getBytes( "UTF8" ), 16 ), //$NON-NLS-1$
				ALGORITHM );
		return key;
	}
}

/*
 * Checks that a password encrypted by EncryptionHelper differs from its plain text and decrypts
 * back to it exactly, and that decrypting text that was never encrypted yields the fixed
 * credentials prompt instead of an exception.
 */
package org.eclipse.birt.report.data.oda.cylavan.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncryptionHelperTest
{
	@Test
	void passwordRoundTripsAndGarbageGivesTheSentinel( )
	{
		// the key is made from the user name: one with accented letters takes more than 16 bytes
		System.setProperty( "user.name", "zoë.müller" );
		EncryptionHelper helper = new EncryptionHelper( );
		// The plain text is long enough that its encrypted form spans more than one base64 line,
		// so line breaks must survive decryption.
		String stored = helper.encrypt( "s3cret pässword, long enough to wrap the base64 line" );
		assertNotEquals( "s3cret pässword, long enough to wrap the base64 line", stored );
		assertEquals( "s3cret pässword, long enough to wrap the base64 line", helper.decrypt( stored ) );
		assertEquals( "<Enter credentials>", helper.decrypt( "not encrypted" ) );
	}
}

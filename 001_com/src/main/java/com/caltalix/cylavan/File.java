/*
 * Gives callers a public File type that forwards every operation, including checkin, checkout,
 * locking, status queries, archive settings and local-file handling, to a wrapped implementation
 * File. Arguments of public types are unwrapped with a null test before delegation, and results
 * are wrapped back into public types such as File, OLEDate, AddResult, CheckInResult and
 * CheckOutResult. The simple checkin and checkout overloads each build a fresh implementation
 * options object bound to the file's view, fill it from their parameters, and hand it to the
 * wrapped file or to a checkout manager. Methods that take int dates or return int sizes widen to,
 * or narrow from, their long-based Ex counterparts.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.util.Encoding;
import com.caltalix.cylavan._private_.notify.FileSyncInfoImpl;
import com.caltalix.util.Assert;
import com.caltalix.util.MD5;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Public wrapper around a com.borland.cylavan.impl.File. Nearly every method delegates to the
 * wrapped object and passes any RuntimeException through Server.wrap before rethrowing it. Checked
 * IOExceptions pass through unchanged.
 */
public class File extends Item
{
	/**
	 * Used by wrap through Server.cloak; the given implementation object becomes the wrapped
	 * object held by Item.
	 */
	protected File( com.borland.cylavan.impl.File wrap )
	{
		super( wrap );
	}

	/**
	 * The cast holds because both constructors only ever store a com.borland.cylavan.impl.File as
	 * the wrapped object.
	 */
	com.borland.cylavan.impl.File unwrapFl()
	{
		return ((com.borland.cylavan.impl.File)(unwrap()));
	}
	/**
	 * Filled lazily by wrap on the first call and reused after that, so each class name is looked
	 * up by reflection only once per class load.
	 */
	private static Class cylavanFileClass = null;
	/**
	 * Filled lazily the same way as cylavanFileClass, holding the implementation class passed to
	 * Server.cloak as the parameter type.
	 */
	private static Class implFileClass = null;

	/**
	 * A null argument yields null without touching Server; otherwise Server.cloak receives the
	 * wrapped server of the file, this public class, the implementation class and the file itself,
	 * and its result is cast to File.
	 */
	public static File wrap( com.borland.cylavan.impl.File unwrapMe)
	{
		try
		{
			return( unwrapMe == null ? null : (File) Server.cloak(    Server.wrap(unwrapMe.getServer())
																	, File.cylavanFileClass == null ? File.cylavanFileClass = File.classForName("com.caltalix.cylavan.File" ) : File.cylavanFileClass    // own design
																	, File.implFileClass == null ? File.implFileClass = File.classForName("com.borland.cylavan.impl.File" ) : File.implFileClass   // parameter design
																	, unwrapMe ) );
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Keeps the length and order of the input, wrapping each element on its own, so a null element
	 * stays null in the same slot; a null array gives null rather than an empty array.
	 */
	static File[] wrap( com.borland.cylavan.impl.File[] unwrapMe )
	{
		if( unwrapMe == null )
		{
			return null;
		}
		else
		{
			File[] wrappedValues = new File[ unwrapMe.length ];

			for( int i=0 ; i < unwrapMe.length ; i++ )
			{
				wrappedValues[i] = File.wrap( unwrapMe[i] );
			}

			return wrappedValues;
		}
	}

	/**
	 * Reports the name of the process-wide default encoding held by Encoding, which
	 * setDefaultEncoding can change.
	 */
	public static String getDefaultEncoding()
	{
		try
		{
			String addThrowRet_0 = Encoding.getDefaultCylaVanEncoding().getName();
			return addThrowRet_0;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * A name that Encoding.forName does not recognise leaves the current default untouched. It is
	 * only recorded in the "cylavan.file.encoding" system property.
	 */
	public static void setDefaultEncoding( String name )
	{
		try
		{
			// A null name is reported through Assert.nullArgument before any lookup is tried.
			if( name == null )
			{
				Assert.nullArgument("String","name");
			}

			Encoding e = Encoding.forName( name );

			if( e != null )
			{
				Encoding.setDefaultCylaVanEncoding( e );
			}
			else
			{
				System.getProperties().put( "cylavan.file.encoding", name );
			}
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Creates a new implementation File under the unwrapped parent folder and stores it directly
	 * in m_wrap; a null parent is passed on as null.
	 */
	public File( Folder parent )
	{
		try
		{
			m_wrap = new com.borland.cylavan.impl.File( parent == null ? null : parent.unwrapFldr() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getFullName()
	{
		try
		{
			String addThrowRet_1 = unwrapFl().getFullName();
			return addThrowRet_1;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getName()
	{
		try
		{
			String addThrowRet_2 = unwrapFl().getName();
			return addThrowRet_2;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void setName( String name )
	{
		try
		{
			unwrapFl().setName( name );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getDescription()
	{
		try
		{
			String addThrowRet_3 = unwrapFl().getDescription();
			return addThrowRet_3;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void setDescription( String description )
	{
		try
		{
			unwrapFl().setDescription( description );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getVaultVersion()
	{
		try
		{
			int addThrowRet_4 = unwrapFl().getVaultVersion();
			return addThrowRet_4;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getContentVersion()
	{
		try
		{
			int addThrowRet_5 = unwrapFl().getContentVersion();
			return addThrowRet_5;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public OLEDate getContentModificationTime()
	{
		try
		{
			// The raw modification time from the wrapped file is converted into the public OLEDate
			// type before it is returned.
			OLEDate addThrowRet_6 = OLEDate.wrap( unwrapFl().getContentModificationTime() );
			return addThrowRet_6;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void setContentModificationTime( OLEDate dt )
	{
		try
		{
			// A null date is passed on as null, so the wrapped file decides how to treat a missing
			// time.
			unwrapFl().setContentModificationTime( dt == null ? null : dt.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Narrows the long size from getSizeEx to an int, for callers of the int-based API.
	 */
	public int getSize()
	{
		try
		{
			long ls = getSizeEx();

			// A size above Integer.MAX_VALUE would wrap to a negative or wrong int on the cast, so
			// it is rejected; for example 3,000,000,000 bytes throws a ClassCastException carrying
			// the formatted size, while 2,147,483,647 bytes passes and is returned unchanged.
			if( ls > Integer.MAX_VALUE )
			{
				/* Overflow will occur */
				throw new ClassCastException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( ls ) } ) );
			}

			int addThrowRet_7 = (int)ls;
			return addThrowRet_7;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Returns the full size from the wrapped file as a long; getSize relies on it and adds the int
	 * range check.
	 */
	public long getSizeEx()
	{
		try
		{
			long addThrowRet_8 = unwrapFl().getSize();
			return addThrowRet_8;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getArchiveType()
	{
		try
		{
			int addThrowRet_9 = unwrapFl().getArchiveType();
			return addThrowRet_9;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int[] getPossibleArchiveType()
	{
		try
		{
			// The possible archive types come back as EnumeratedValue objects; only their numeric
			// codes are kept, in the same order, and an empty list gives an empty array.
			EnumeratedValue[] wrapTemp = (EnumeratedValue [])(EnumeratedValue.wrap( unwrapFl().getPossibleArchiveTypeValues() ));
			int[] ret = new int[ wrapTemp.length ];

			for( int i=0 ; i < wrapTemp.length ; i++ )
			{
				ret[i] = wrapTemp[i].getCode();
			}

			return ret;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getArchiveTypeDisplayName( int type )
	{
		try
		{
			// The type code is passed through unchecked, so any int, including one not in
			// getPossibleArchiveType, reaches the wrapped file.
			String addThrowRet_10 = unwrapFl().getArchiveTypeDisplayName( type );
			return addThrowRet_10;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getArchiveFormat()
	{
		try
		{
			int addThrowRet_11 = unwrapFl().getArchiveFormat();
			return addThrowRet_11;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getArchiveName()
	{
		try
		{
			String addThrowRet_12 = unwrapFl().getArchiveName();
			return addThrowRet_12;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int[] getPossibleArchiveFormat()
	{
		try
		{
			// Same conversion as getPossibleArchiveType: each EnumeratedValue is reduced to its
			// code, order preserved.
			EnumeratedValue[] wrapTemp = (EnumeratedValue [])(EnumeratedValue.wrap( unwrapFl().getPossibleArchiveFormatValues() ));
			int[] ret = new int[ wrapTemp.length ];

			for( int i=0 ; i < wrapTemp.length ; i++ )
			{
				ret[i] = wrapTemp[i].getCode();
			}

			return ret;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getArchiveFormatDisplayName( int format )
	{
		try
		{
			String addThrowRet_13 = unwrapFl().getArchiveFormatDisplayName( format );
			return addThrowRet_13;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getCharset()
	{
		try
		{
			int addThrowRet_14 = unwrapFl().getCharset();
			return addThrowRet_14;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int[] getPossibleCharset()
	{
		try
		{
			// Charset choices are reduced to their integer codes in the order the wrapped file
			// lists them.
			EnumeratedValue[] wrapTemp = (EnumeratedValue [])(EnumeratedValue.wrap( unwrapFl().getPossibleCharsetValues() ));
			int[] ret = new int[ wrapTemp.length ];

			for( int i=0 ; i < wrapTemp.length ; i++ )
			{
				ret[i] = wrapTemp[i].getCode();
			}

			return ret;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getCharsetDisplayName( int charset )
	{
		try
		{
			String addThrowRet_15 = unwrapFl().getCharsetDisplayName( charset );
			return addThrowRet_15;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public byte[] getMD5()
	{
		try
		{
			// Returns the bytes held by the wrapped file's MD5 object through getData rather than
			// the MD5 wrapper itself.
			byte[] addThrowRet_16 = unwrapFl().getMD5().getData();
			return addThrowRet_16;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStorageFormat()
	{
		try
		{
			int addThrowRet_17 = unwrapFl().getStorageFormat();
			return addThrowRet_17;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void setStorageFormat( int format )
	{
		try
		{
			unwrapFl().setStorageFormat( format );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int[] getPossibleStorageFormat()
	{
		try
		{
			// Storage format choices are reduced to their integer codes; a code from this array
			// can be passed to setStorageFormat or getStorageFormatDisplayName.
			EnumeratedValue[] wrapTemp = (EnumeratedValue [])(EnumeratedValue.wrap( unwrapFl().getPossibleStorageFormatValues() ));
			int[] ret = new int[ wrapTemp.length ];

			for( int i=0 ; i < wrapTemp.length ; i++ )
			{
				ret[i] = wrapTemp[i].getCode();
			}

			return ret;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getStorageFormatDisplayName( int format )
	{
		try
		{
			String addThrowRet_18 = unwrapFl().getStorageFormatDisplayName( format );
			return addThrowRet_18;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getCompression()
	{
		try
		{
			int addThrowRet_19 = unwrapFl().getCompression();
			return addThrowRet_19;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void setCompression( int format )
	{
		try
		{
			unwrapFl().setCompression( format );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int[] getPossibleCompression()
	{
		try
		{
			// Compression choices are reduced to their integer codes in the listed order, for use
			// with setCompression and getCompressionDisplayName.
			EnumeratedValue[] wrapTemp = (EnumeratedValue [])(EnumeratedValue.wrap( unwrapFl().getPossibleCompressionValues() ));
			int[] ret = new int[ wrapTemp.length ];

			for( int i=0 ; i < wrapTemp.length ; i++ )
			{
				ret[i] = wrapTemp[i].getCode();
			}

			return ret;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getCompressionDisplayName( int format )
	{
		try
		{
			String addThrowRet_20 = unwrapFl().getCompressionDisplayName( format );
			return addThrowRet_20;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public File findCommonAnscestor( File other )
	{
		try
		{
			// The other file is unwrapped through unwrapItm, the Item-level accessor, and the
			// ancestor returned by the wrapped file is cast back to an implementation File before
			// wrapping; a null ancestor gives null.
			File addThrowRet_21 = File.wrap( (com.borland.cylavan.impl.File) unwrapFl().getCommonAncestor( other == null ? null : other.unwrapItm() ) );
			return addThrowRet_21;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public File findMergeVersion()
	{
		try
		{
			// The merge version returned by the wrapped file is wrapped into a public File, and
			// null stays null.
			File addThrowRet_22 = File.wrap( unwrapFl().getMergeVersion() );
			return addThrowRet_22;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean isBinary()
	{
		try
		{
			boolean addThrowRet_23 = unwrapFl().isBinary();
			return addThrowRet_23;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void update()
	{
		try
		{
			unwrapFl().update();
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void rename( String name )
	{
		try
		{
			unwrapFl().rename( name );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void convertArchive( boolean keepOriginal, int type )
	{
		try
		{
			unwrapFl().convertArchive( keepOriginal, type );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void convertToNativeIIArchive( boolean keepOriginal )
	{
		try
		{
			unwrapFl().convertToNativeIIArchive( keepOriginal );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Adds the local file through the wrapped file and drops any result; addAndReturn makes the
	 * same call but wraps and returns the result.
	 */
	public void add( java.io.File srcFile, String cr, String comment, String checkin_md5, int allow_reset_type, boolean preserve_timestamp, boolean bCompress )
		throws IOException
	{
		try
		{
			unwrapFl().add( srcFile, cr, comment, checkin_md5, allow_reset_type, preserve_timestamp, bCompress );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Same arguments and call as add, with the result wrapped into an AddResult for the caller.
	 */
	public AddResult addAndReturn( java.io.File srcFile, String cr, String comment, String md5, int allow_reset_type, boolean preserve_timestamp, boolean bCompress )
		throws IOException
	{
		try
		{
			AddResult addThrowRet_24 = AddResult.wrap( unwrapFl().add( srcFile, cr, comment, md5, allow_reset_type, preserve_timestamp, bCompress ) );
			return addThrowRet_24;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Stream variant of add; it has no preserve_timestamp argument because the data is not read
	 * from a local file.
	 */
	public void addFromStream( InputStream in, String cr, String comment, String checkin_md5, int allow_reset_type, boolean bCompress )
		throws IOException
	{
		try
		{
			unwrapFl().add( in, cr, comment, checkin_md5, allow_reset_type, bCompress );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkin( CheckinOptions coptions )
		throws IOException
	{
		try
		{
			// Unwraps the caller's options, passing null on as null, so every setting comes from
			// the caller rather than from defaults set here.
			unwrapFl().checkin( coptions == null ? null : coptions.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkin( String comment, int _lockType, boolean force_lock, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// A new options object is built for the file's current view on each call, so no
			// settings carry over between calls.
			com.borland.cylavan.impl.CheckinOptions coptions = new com.borland.cylavan.impl.CheckinOptions( unwrapFl().getView() );

			coptions.setCheckinReason( comment );
			coptions.setLockType( _lockType );
			coptions.setForceCheckin( force_lock );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			// Restoring the file on error is always turned off for this overload, whatever the
			// caller passes.
			coptions.setRestoreFileOnError( false );

			unwrapFl().checkin( coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkinFrom( java.io.File src, String comment, int _lockType, boolean force_lock, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Same option set as checkin with explicit arguments, but the content is read from the
			// given local file instead of the file's usual location.
			com.borland.cylavan.impl.CheckinOptions coptions = new com.borland.cylavan.impl.CheckinOptions( unwrapFl().getView() );

			coptions.setCheckinReason( comment );
			coptions.setLockType( _lockType );
			coptions.setForceCheckin( force_lock );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );

			unwrapFl().checkin( src, coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public CheckInResult checkinFromAndReturn( java.io.File src, String comment, int _lockType, boolean force_lock, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Builds the same options as checkinFrom; the only difference is that the checkin
			// result is wrapped into a CheckInResult and returned.
			com.borland.cylavan.impl.CheckinOptions coptions = new com.borland.cylavan.impl.CheckinOptions( unwrapFl().getView() );

			coptions.setCheckinReason( comment );
			coptions.setLockType( _lockType );
			coptions.setForceCheckin( force_lock );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );

			CheckInResult addThrowRet_25 = CheckInResult.wrap( unwrapFl().checkin( src, coptions ) );
			return addThrowRet_25;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkinFromStream( InputStream src, String comment, int _lockType, boolean eol_conversion )
		throws IOException
	{
		try
		{
			// Options for a stream checkin are fixed here apart from the comment, lock type and
			// EOL conversion.
			com.borland.cylavan.impl.CheckinOptions coptions = new com.borland.cylavan.impl.CheckinOptions( unwrapFl().getView() );

			coptions.setCheckinReason( comment );
			coptions.setLockType( _lockType );
			// Checkin is always forced and status update is always off for stream input, unlike
			// the file-based overloads where the caller chooses both.
			coptions.setForceCheckin( true );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( false );
			coptions.setRestoreFileOnError( false );

			unwrapFl().checkin( src, coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkout( CheckoutOptions coptions )
		throws IOException
	{
		try
		{
			// Passes the caller's options through unchanged, with null staying null, so forcing
			// and restore-on-error follow the caller's settings.
			unwrapFl().checkout( coptions == null ? null : coptions.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkout( int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Fresh options bound to the file's view, filled from the arguments.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			// Every checkout overload that builds its own options forces the checkout, so the
			// caller cannot turn forcing off through these parameters.
			coptions.setForceCheckout( true );

			unwrapFl().checkout( coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkoutTo( java.io.File dest, int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Same options as the checkout overload with explicit arguments, but the file is
			// written to dest.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			unwrapFl().checkout( dest, coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public CheckOutResult checkoutToAndReturn( java.io.File dest, int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Builds the same options as checkoutTo and wraps the checkout result into a
			// CheckOutResult.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			CheckOutResult addThrowRet_26 = CheckOutResult.wrap( unwrapFl().checkout( dest, coptions ) );
			return addThrowRet_26;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean checkoutByDate( java.io.File dest, OLEDate dt, int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// The checkout date is placed on the options, and the checkout then goes through a
			// checkout manager instead of the file directly.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setCheckoutDate( dt == null ? null : dt.unwrap() );
			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			// The manager is created from the file's view and given the options before checkoutTo
			// runs, so the date setting is in force for the checkout.
			com.borland.cylavan.impl.CheckoutManager mngr = unwrapFl().getView().createCheckoutManager();
			mngr.setOptions( coptions );
			mngr.checkoutTo( unwrapFl(), dest );
			// Success means the manager's summary statistics count exactly one file checked out; a
			// count of zero, for example when no revision matches the date, returns false instead
			// of throwing.
			return mngr.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean checkoutByLabelID( java.io.File dest, int LabelID, int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// Same path as checkoutByDate, with the label ID in place of a date to choose the
			// revision.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setCheckoutLabelID( LabelID );
			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			com.borland.cylavan.impl.CheckoutManager mngr = unwrapFl().getView().createCheckoutManager();
			mngr.setOptions( coptions );
			mngr.checkoutTo( unwrapFl(), dest );
			// Returns true only when the manager counts exactly one file checked out for this
			// label.
			return mngr.getProgress().getSummaryStatistics().getTotalFilesCheckedOut() == 1;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean checkoutByVersion( java.io.File dest, int version, int _lockType, boolean time_stamp, boolean eol_conversion, boolean update_status )
		throws IOException
	{
		try
		{
			// The version number is not stored on the options; it is passed straight to the
			// wrapped file's checkout call below.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setLockType( _lockType );
			coptions.setTimeStampNow( time_stamp );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setUpdateStatus( update_status );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			// Success is judged by a non-null result from the wrapped file's checkout, not by
			// manager statistics as in the date and label variants.
			return unwrapFl().checkout( dest, version, coptions ) != null;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void checkoutToStream( OutputStream dest, int _lockType, boolean eol_conversion )
		throws IOException
	{
		try
		{
			// No timestamp or status-update setting is made for stream output, so those options
			// keep whatever the new options object starts with.
			com.borland.cylavan.impl.CheckoutOptions coptions = new com.borland.cylavan.impl.CheckoutOptions( unwrapFl().getView() );

			coptions.setLockType( _lockType );
			coptions.setEOLConversionEnabled( eol_conversion );
			coptions.setRestoreFileOnError( false );
			coptions.setForceCheckout( true );

			unwrapFl().checkout( dest, coptions );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatus( boolean bMd5, boolean bTime )
		throws IOException
	{
		try
		{
			// The two flags are passed through unchanged to the wrapped file's updateStatus.
			unwrapFl().updateStatus( bMd5, bTime );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void resyncStatus( MD5 cacheMD5, int leastDate, MD5 localMD5, int remoteDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// The int dates widen to long, so this only forwards to resyncStatusEx.
			resyncStatusEx( cacheMD5, leastDate, localMD5, remoteDate, cacheLastUpdateTime );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void resyncStatusEx( MD5 cacheMD5, long leastDate, MD5 localMD5, long remoteDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Each public MD5 and OLEDate argument is unwrapped, with null passed on as null,
			// before the call reaches the wrapped file.
			unwrapFl().resyncStatus( cacheMD5 == null ? null : cacheMD5.unwrap(), leastDate, localMD5 == null ? null : localMD5.unwrap(), remoteDate, cacheLastUpdateTime == null ? null : cacheLastUpdateTime.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public FileSyncInfo getFileSyncInfo( MD5 cacheMD5, int leastDate, MD5 localMD5, int remoteDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// The int dates widen to long and the work is done by getFileSyncInfoEx.
			FileSyncInfo fileSyncInfoEx = getFileSyncInfoEx(   cacheMD5, leastDate, localMD5, remoteDate, cacheLastUpdateTime );
			return fileSyncInfoEx;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public FileSyncInfo getFileSyncInfoEx( MD5 cacheMD5, long leastDate, MD5 localMD5, long remoteDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Unlike resyncStatusEx, the MD5 and date arguments here are unwrapped without a null
			// test, so all three must be non-null or unwrap throws a NullPointerException, which
			// is then passed to Server.wrap.
			com.borland.cylavan.impl.FileSyncInfo rt = unwrapFl().getFileSyncInfo(   cacheMD5.unwrap(), leastDate, localMD5.unwrap(), remoteDate, cacheLastUpdateTime.unwrap() );
			if( rt == null )
			{
				return null;
			}
			else
			{
				// A non-null result from the wrapped file is adapted to the public FileSyncInfo
				// type through StatusDataImpl.
				return new StatusDataImpl( rt );
			}
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void removeAndDeleteLocal()
		throws IOException
	{
		try
		{
			// Forwards to the wrapped file's removeAndDeleteLocal; any checked IOException passes
			// through to the caller.
			unwrapFl().removeAndDeleteLocal();
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean deleteLocalFile( java.io.File src )
		throws IOException
	{
		try
		{
			// Returns the boolean reported by the wrapped file for deleting the given local file.
			boolean addThrowRet_27 = unwrapFl().deleteLocalFile( src );
			return addThrowRet_27;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public java.io.File moveLocalFile( java.io.File src, String new_name )
		throws IOException
	{
		try
		{
			// Returns the java.io.File that the wrapped file reports after moving src to new_name.
			java.io.File addThrowRet_28 = unwrapFl().moveLocalFile( src, new_name );
			return addThrowRet_28;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void deleteSyncInfo( java.io.File src )
	{
		try
		{
			unwrapFl().deleteSyncInfo( src );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void lock()
	{
		try
		{
			unwrapFl().lock();
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void unlock()
	{
		try
		{
			unwrapFl().unlock();
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void putLock( int _lockType, boolean bForce )
	{
		try
		{
			// The lock type and force flag are passed through unchecked to the wrapped file.
			unwrapFl().putLock( _lockType, bForce );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusFromTime( int theDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Widens the int date to long and forwards to updateStatusFromTimeEx.
			updateStatusFromTimeEx( theDate, cacheLastUpdateTime );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusFromTimeEx( long theDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Calls the two-argument updateStatus of the wrapped file, with a null cache time
			// passed on as null.
			unwrapFl().updateStatus( theDate, cacheLastUpdateTime == null ? null : cacheLastUpdateTime.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusFromMD5( MD5 md5 )
	{
		try
		{
			// Calls the one-argument updateStatus of the wrapped file, so the status is set from
			// the MD5 alone; a null MD5 is passed on as null.
			unwrapFl().updateStatus( md5 == null ? null : md5.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusInformation( int cacheDate, OLEDate cacheLastUpdateTime, MD5 cacheMD5 )
	{
		try
		{
			// Widens the int cache date to long and forwards to updateStatusInformationEx.
			updateStatusInformationEx( cacheDate, cacheLastUpdateTime, cacheMD5 );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusInformationEx( long cacheDate, OLEDate cacheLastUpdateTime, MD5 cacheMD5 )
	{
		try
		{
			// Calls the three-argument updateStatus, giving date, cache time and MD5 together;
			// each null argument is passed on as null.
			unwrapFl().updateStatus( cacheDate, cacheLastUpdateTime == null ? null : cacheLastUpdateTime.unwrap(), cacheMD5 == null ? null : cacheMD5.unwrap() );
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public void updateStatusAfterMerge()
		throws IOException
	{
		try
		{
			// Calls the no-argument updateStatus of the wrapped file; it can throw IOException,
			// unlike the date and MD5 variants.
			unwrapFl().updateStatus();
			return;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getLastKnownVersionOnDisk()
	{
		try
		{
			int addThrowRet_29 = unwrapFl().getLastKnownVersionOnDisk();
			return addThrowRet_29;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatus()
		throws IOException
	{
		try
		{
			int addThrowRet_30 = unwrapFl().getStatus();
			return addThrowRet_30;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatus( java.io.File localFile )
		throws IOException
	{
		try
		{
			// Same status query as getStatus, but measured against the given local file.
			int addThrowRet_31 = unwrapFl().getStatus( localFile );
			return addThrowRet_31;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getSmartStatus()
		throws IOException
	{
		try
		{
			int addThrowRet_32 = unwrapFl().getSmartStatus();
			return addThrowRet_32;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getSmartStatus( java.io.File localFile )
		throws IOException
	{
		try
		{
			// Same as getSmartStatus, but against the given local file.
			int addThrowRet_33 = unwrapFl().getSmartStatus( localFile );
			return addThrowRet_33;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean upgradeSyncInfo()
		throws IOException
	{
		try
		{
			return false;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatusNow()
		throws IOException
	{
		try
		{
			int addThrowRet_34 = unwrapFl().getStatusNow();
			return addThrowRet_34;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getLastKnownStatus()
	{
		try
		{
			int addThrowRet_35 = unwrapFl().getLastKnownStatus();
			return addThrowRet_35;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatusByTime( int theDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Widens the int date to long and forwards to getStatusByTimeEx.
			int statusByTimeEx = getStatusByTimeEx( theDate, cacheLastUpdateTime );
			return statusByTimeEx;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatusByTimeEx( long theDate, OLEDate cacheLastUpdateTime )
	{
		try
		{
			// Uses the two-argument getStatus of the wrapped file; a null cache time is passed on
			// as null.
			int addThrowRet_36 = unwrapFl().getStatus( theDate, cacheLastUpdateTime == null ? null : cacheLastUpdateTime.unwrap() );
			return addThrowRet_36;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public static boolean isInSyncByTime( java.io.File localFile, FileSyncInfo cacheStatus )
		throws IOException
	{
		try
		{
			// The caller's public FileSyncInfo is adapted into a FileSyncInfoImpl so the static
			// implementation check can read it.
			boolean addThrowRet_37 = com.borland.cylavan.impl.File.isInSyncByTime( localFile, new FileSyncInfoImpl( cacheStatus ) );
			return addThrowRet_37;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getStatusByMD5( MD5 md5 )
	{
		try
		{
			// Uses the MD5 overload of getStatus on the wrapped file, with a null MD5 passed on as
			// null.
			int addThrowRet_38 = unwrapFl().getStatus( md5 == null ? null : md5.unwrap() );
			return addThrowRet_38;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public static boolean isInSyncByMD5( java.io.File localFile, FileSyncInfo cacheStatus )
		throws IOException
	{
		try
		{
			// Same adaptation as isInSyncByTime, with the comparison made by MD5 instead of time.
			boolean addThrowRet_39 = com.borland.cylavan.impl.File.isInSyncByMD5( localFile, new FileSyncInfoImpl( cacheStatus ) );
			return addThrowRet_39;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public Keyword[] getBlankKeywords()
	{
		try
		{
			// The implementation keywords are converted into public Keyword objects by
			// _PrivateMethods_.wrapKeyword.
			Keyword[] addThrowRet_40 = _PrivateMethods_.wrapKeyword( unwrapFl().getBlankKeywords() );
			return addThrowRet_40;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean usesKeywords()
	{
		try
		{
			// Maps to getUsesKeywords on the wrapped file.
			boolean addThrowRet_41 = unwrapFl().getUsesKeywords();
			return addThrowRet_41;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String toString()
	{
		try
		{
			// Returns the wrapped file's own text, so two wrappers of the same implementation
			// object print the same.
			String addThrowRet_42 = unwrapFl().toString();
			return addThrowRet_42;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getExtension()
	{
		try
		{
			String addThrowRet_43 = unwrapFl().getExtension();
			return addThrowRet_43;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean getStatusKnown()
	{
		try
		{
			// Maps to isStatusKnown on the wrapped file.
			boolean addThrowRet_44 = unwrapFl().isStatusKnown();
			return addThrowRet_44;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean getLocalFileExists()
	{
		try
		{
			boolean addThrowRet_45 = unwrapFl().getLocalFileExists();
			return addThrowRet_45;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean getLocalFileExecutable()
		throws IOException
	{
		try
		{
			// Maps to isWorkingFileExecutable on the wrapped file, which can throw IOException.
			boolean addThrowRet_46 = unwrapFl().isWorkingFileExecutable();
			return addThrowRet_46;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getLocalName()
		throws IOException
	{
		try
		{
			String addThrowRet_47 = unwrapFl().getLocalName();
			return addThrowRet_47;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public String getLocalPath()
		throws IOException
	{
		try
		{
			String addThrowRet_48 = unwrapFl().getLocalPath();
			return addThrowRet_48;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public OLEDate getLocalTimeStamp()
		throws IOException
	{
		try
		{
			// The local timestamp is converted into the public OLEDate type.
			OLEDate addThrowRet_49 = OLEDate.wrap( unwrapFl().getLocalTimeStamp() );
			return addThrowRet_49;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int getLocalSize()
	{
		try
		{
			long ls = getLocalSizeEx();

			// Same int range check as getSize: a local size above Integer.MAX_VALUE, such as
			// 4,294,967,296 bytes, throws instead of being cast to a wrong value.
			if( ls > Integer.MAX_VALUE )
			{
				/* Overflow will occur */
				throw new ClassCastException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( ls ) } ) );
			}

			int addThrowRet_50 = (int)ls;
			return addThrowRet_50;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public long getLocalSizeEx()
	{
		try
		{
			// Returns the local file size from the wrapped file as a long with no range limit.
			long addThrowRet_51 = unwrapFl().getLocalSize();
			return addThrowRet_51;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public boolean equals( Object obj )
	{
		try
		{
			// A null obj, or an object of another type, fails the instanceof test and gives false.
			if( !( obj instanceof File ) )
			{
				return false;
			}

			// Two wrappers are equal when their wrapped objects are equal, so different wrapper
			// instances around the same implementation file compare equal.
			return unwrap().equals( ((File)obj).unwrap() );
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	public int hashCode()
	{
		try
		{
			// Takes the hash from the wrapped object, matching equals, so equal wrappers always
			// hash alike.
			int addThrowRet_52 = unwrap().hashCode();
			return addThrowRet_52;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
	 * message; as an Error it is not caught by the RuntimeException handler in wrap.
	 */
	static Class classForName( String name )
	{
		try
		{
			return Class.forName( name );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}

/*
 * Formats a TimeSpan as text by following a compact pattern string that is parsed once, when the
 * object is built. Parsing turns the pattern into an ordered list of terms. Literal terms hold
 * quoted text or single plain characters. Field terms cover years down to milliseconds, each with
 * an optional width, custom unit, decimal places and long or short label. Bracketed groups are
 * parsed recursively into their own term lists. format walks the list in order, and each term
 * appends its text and hands the part of the span it did not consume to the next term, so a
 * pattern lists larger units first. The last field parsed is marked least significant and rounds
 * its value instead of truncating it.
 */
package com.borland.cylavan.impl.util;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements user-friendly text formatting for TimeSpan values. It is <strong>NOT</strong>
 * thread-safe.
 */
public final class TimeSpanFormatter
{
  //-------------------------------------------------------------------------
  // INNER CLASSES
  //-------------------------------------------------------------------------

  interface Term
  {
    /**
     * Appends this term's text to buffer and returns the part of span still left for later terms;
     * a term that consumes nothing returns span as given.
     */
    TimeSpan format( StringBuffer buffer, TimeSpan span );
  }

  /**
   * One numeric field of the pattern, whose DecimalFormat pattern is built once in the constructor
   * from width and decimal places.
   */
  class FieldTerm implements Term
  {
    boolean m_bReq          = true;
    /**
     * Set only by initialize, on the last field parsed; it switches format from truncating to
     * rounding.
     */
    boolean m_bIsLeastSig   = false;
    /**
     * Field char from fieldNames, which selects the label entry, while m_unit alone sets the
     * scale.
     */
    char    m_name          = '\0';
    int     m_width         = -1;
    /**
     * Length of one unit of this field; format divides the span's hours by this unit's hours.
     */
    TimeSpan m_unit          = null;
    /**
     * These defaults are replaced by the constructor, and parseFieldTerm passes 0 for both when
     * the pattern has no '.' part.
     */
    int     m_min           = 0;
    int     m_max           = 2;
    /**
     * '+' selects long labels, '-' selects short ones, and '\0' means no label.
     */
    char    m_label         = '\0';

    String        m_pattern = "";
    DecimalFormat m_format  = null;

    public FieldTerm( char name, int width, TimeSpan unit, int min, int max, char label,  boolean required )
    {
      m_name = name;
      m_width = width;
      m_unit = unit;
      m_min = min;
      m_max = max;
      m_label = label;
      m_bReq = required;
      m_bIsLeastSig = false;

      // A width of n gives n zeros, so width 2 prints 5 as "05"; with no width, the default
      // pattern prints at least one digit and no padding.
      if ( m_width > 0 )
      {
        // BUGBUG verify that width is sufficient
        for ( int i = 0; i < m_width; i++ )
          m_pattern += '0';
      }
      else
        m_pattern = DEFAULT_WIDTH;

      // Min places become '0' (always shown) and the places from min up to max become '#' (shown
      // only when non-zero): min 1, max 3 yields "#########0.0##". A max below min adds no '#'.
      if ( m_min > 0 || m_max > 0 )
      {
        // put the '.' into the pattern
        m_pattern += '.';

        if ( m_min > 0 )
        {
          for ( int i = 0; i < min; i++ )
            m_pattern += '0';
        }

        if ( m_max > 0 )
        {
          for ( int i = 0; i < m_max - m_min; i++ )
            m_pattern += '#';
        }
      }

      m_format = new DecimalFormat( m_pattern );
    }

    public TimeSpan format( StringBuffer buffer, TimeSpan span )
    {
      String text = EMPTY;
      double value = 0;

      // Express the span in units of this field
      double dHours = span.toHours();
      double dUnit = m_unit.toHours();
      // For a 90-minute span and an hour unit, value is 1.5.
      value = dHours / dUnit;

      // Other fields without decimals truncate so the rest flows to later fields, and 1.5 hours
      // under 'h' prints "1"; the least significant field, or one with decimals, lets
      // DecimalFormat round instead.
      if ( m_bIsLeastSig || m_min > 0 || m_max > 0 )
        text = m_format.format( value );
      else
        text = m_format.format( (long) value );

      StringBuffer rc = new StringBuffer( text );

      // Convert the formatted text back to a double
      double dFracValue = m_format.parse( text, new ParsePosition( 0 ) ).doubleValue();

      // Whatever the formatted value did not cover is passed on to the next term
      TimeSpan subFragment;
      // The value is read back from the printed text, so the remainder matches what was shown
      // after rounding or truncation. For "1" printed from 1.5 hours, product is 1.0 and 0.5 hours
      // passes on; if rounding printed more than the span, nothing passes on.
      double product = dFracValue * dUnit;
      if ( product < dHours )
        subFragment = TimeSpan.fromHours( dHours - product );
      else
        subFragment = TimeSpan.ZERO;

      // Tests the printed value, so 0.96 rounded to "1" still takes the singular label.
      boolean singular = dFracValue==1.0;

      // The label arrays follow fieldNames' order but hold eight entries, so 'u' at index 8 gets
      // no label even when '+' or '-' is given.
      if ( m_label != '\0' && fieldNames.indexOf( m_name ) < longSingle.length )
      {
        int index = fieldNames.indexOf( m_name );

        rc.append( ' ' );

        if ( m_label == '+' )
        {
          if ( singular )
            rc.append(longSingle[index]);
          else
            rc.append(longPlural[index]);
        }
        else if ( m_label == '-' )
        {
          if ( singular )
            rc.append(shortSingle[index]);
          else
            rc.append(shortPlural[index]);
        }
      }

      buffer.append( rc );

      return subFragment;
    }
  }

  /**
   * Fixed text that consumes nothing of the span.
   */
  class LiteralTerm implements Term
  {
    String m_literal = EMPTY;

    public LiteralTerm( String literal )
    {
      m_literal = literal;
    }

    public String getLiteral()
    {
      return m_literal;
    }

    public TimeSpan format( StringBuffer buffer, TimeSpan span )
    {
      buffer.append( m_literal );
      return span;
    }
  }

  /**
   * Bracketed group whose inner pattern is parsed into m_terms by run.
   */
  class OptionalTerm implements Term
  {
    Vector m_terms = new Vector();
    String m_formatString = EMPTY;
    int m_optionRef = 0;

    public OptionalTerm( String formatString )
    {
      m_formatString = formatString;
    }

    public TimeSpan format( StringBuffer buffer, TimeSpan span )
    {
      TimeSpan rc = span;
      // Sub-terms write into a separate buffer so that the group's text can be dropped as a whole.
      StringBuffer option = new StringBuffer();

      for ( Enumeration e = m_terms.elements(); e.hasMoreElements(); )
      {
        rc = ((Term) e.nextElement()).format( option, rc );
      }

      // The group is printed only when its terms consumed part of the span. A field that prints 0
      // subtracts nothing, so "[h' h ']m" on 30 minutes omits the hour part, and a group holding
      // only literals is never printed.
      if ( TimeSpan.compare( rc, span ) != 0 )
        buffer.append( option );

      return rc;
    }
  }

  //-------------------------------------------------------------------------
  // PRIVATE CONSTANTS
  //-------------------------------------------------------------------------
  private static final String EMPTY = "";

  //-------------------------------------------------------------------------
  // PRIVATE CONSTANTS
  //-------------------------------------------------------------------------

  private static final String DEFAULT_WIDTH = "#########0";


  //-------------------------------------------------------------------------
  // FIELD NAMES AND LABELS
  //-------------------------------------------------------------------------

  private static final String fieldNames     = "ynwdhmsfu";

  /**
   * Label strings are read from Res once, at class load, and each array below is indexed by a
   * field char's position in fieldNames, so entries must stay in y, n, w, d, h, m, s, f order.
   */
  private static String sYear = Res.getString( Res.YEAR );
  private static String sMonth = Res.getString( Res.MONTH );
  private static String sWeek = Res.getString( Res.WEEK );
  private static String sDay = Res.getString( Res.DAY );
  private static String sHour = Res.getString( Res.HOUR );
  private static String sMinute = Res.getString( Res.MINUTE );
  private static String sSecond = Res.getString( Res.SECOND );
  private static String sMillisecond = Res.getString( Res.MILLISECOND );

  private static String longSingle[] =
  {
    sYear,
    sMonth,
    sWeek,
    sDay,
    sHour,
    sMinute,
    sSecond,
    sMillisecond
  };

  private static String sYears = Res.getString( Res.YEARS );
  private static String sMonths = Res.getString( Res.MONTHS );
  private static String sWeeks = Res.getString( Res.WEEKS );
  private static String sDays = Res.getString( Res.DAYS );
  private static String sHours = Res.getString( Res.HOURS );
  private static String sMinutes = Res.getString( Res.MINUTES );
  private static String sSeconds = Res.getString( Res.SECONDS );
  private static String sMilliseconds = Res.getString( Res.MILLISECONDS );

  private static String longPlural[] =
  {
    sYears,
    sMonths,
    sWeeks,
    sDays,
    sHours,
    sMinutes,
    sSeconds,
    sMilliseconds
  };

  private static String sAbbrevYear = Res.getString( Res.ABBREV_YEAR );
  private static String sAbbrevMonth = Res.getString( Res.ABBREV_MONTH );
  private static String sAbbrevWeek = Res.getString( Res.ABBREV_WEEK );
  private static String sAbbrevDay = Res.getString( Res.ABBREV_DAY );
  private static String sAbbrevHour = Res.getString( Res.ABBREV_HOUR );
  private static String sAbbrevMinute = Res.getString( Res.ABBREV_MINUTE );
  private static String sAbbrevSecond = Res.getString( Res.ABBREV_SECOND );
  private static String sAbbrevMillisecond = Res.getString( Res.ABBREV_MILLISECOND );

  private static String shortSingle[] =
  {
    sAbbrevYear,
    sAbbrevMonth,
    sAbbrevWeek,
    sAbbrevDay,
    sAbbrevHour,
    sAbbrevMinute,
    sAbbrevSecond,
    sAbbrevMillisecond
  };

  private static String sAbbrevYears = Res.getString( Res.ABBREV_YEARS );
  private static String sAbbrevMonths = Res.getString( Res.ABBREV_MONTHS );
  private static String sAbbrevWeeks = Res.getString( Res.ABBREV_WEEKS );
  private static String sAbbrevDays = Res.getString( Res.ABBREV_DAYS );
  private static String sAbbrevHours = Res.getString( Res.ABBREV_HOURS );
  private static String sAbbrevMinutes = Res.getString( Res.ABBREV_MINUTES );
  private static String sAbbrevSeconds = Res.getString( Res.ABBREV_SECONDS );
  private static String sAbbrevMilliseconds = Res.getString( Res.ABBREV_MILLISECONDS );

  private static String shortPlural[] =
  {
    sAbbrevYears,
    sAbbrevMonths,
    sAbbrevWeeks,
    sAbbrevDays,
    sAbbrevHours,
    sAbbrevMinutes,
    sAbbrevSeconds,
    sAbbrevMilliseconds
  };



  //-------------------------------------------------------------------------
  // DATA MEMBERS
  //-------------------------------------------------------------------------

  Vector m_terms = new Vector();
  /**
   * Overwritten by every parseFieldTerm call, including those inside groups, so after parsing it
   * holds the last field in pattern order.
   */
  FieldTerm m_leastSig = null;

  String m_formatString = EMPTY;
  TimeSpan m_nativeUnits = null;

  //-------------------------------------------------------------------------
  // CONSTRUCTION / DESTRUCTION
  //-------------------------------------------------------------------------

  public TimeSpanFormatter( String fmtStr )
  {
    // Native units default to one hour.
    initialize( fmtStr, TimeSpan.fromHours(1) );
  }

  /**
   * Creates new TimeSpanFormatter.
   */
  public TimeSpanFormatter( String fmtStr, TimeSpan nativeUnits )
  {
    initialize( fmtStr, nativeUnits );
  }

  /**
   * Parsing must run before the least-significant mark, because parsing is what sets m_leastSig.
   */
  private void initialize( String fmtStr, TimeSpan nativeUnits )
  {
    m_formatString = fmtStr;
    m_nativeUnits = nativeUnits;

    run( fmtStr, m_terms );

    if ( m_leastSig != null )
      m_leastSig.m_bIsLeastSig = true;
  }


  //-------------------------------------------------------------------------
  // MISC INTERNAL OPERATIONS
  //-------------------------------------------------------------------------


  private void run( String str, Vector terms )
  {
    String token = str;

    // Repeats until parseNext returns an empty remainder.
    for ( ; !token.equals(EMPTY); token = parseNext( token, terms ) );

    concatenateLiterals( terms );
  }

  /**
   * Parses the next logical term from the input string and returns the
   * remaining, unparsed part of the string.
   */
  private String parseNext( String str, Vector terms )
  {
    String rc = EMPTY;

    // str is not empty here, since run stops on an empty remainder.
    char c = str.charAt( 0 );

    // Counts nesting to find the matching ']', and on exit i is one past it. For "[ab]c", i ends
    // at 4, token is "ab" and "c" is returned.
    if ( c == '[' )
    {
      int i = 0;
      String token = EMPTY;
      int matchCount = 1;

      for( i = 1; i < str.length() && matchCount > 0; i++ )
      {
        c = str.charAt( i );

        if ( c == '[' )
          matchCount++;
        else if ( c == ']' )
          matchCount--;
      }

      if ( matchCount == 0 )
      {
        token = str.substring( 1, i-1 );
        OptionalTerm term = new OptionalTerm( token ); // just like recursion ;^D
        terms.addElement( term );
        // The group's text is parsed by this same code into the group's own list, so groups can
        // nest.
        run( token, term.m_terms );
        return str.substring( i );
      }
    }

    if ( c == '"' || c == '\'' )
    {
      rc = parseQuotedLiteral( str, c, terms );
    }
    else if ( fieldNames.indexOf( c ) != -1 )
    {
      rc = parseFieldTerm( str, terms );
    }
    else if ( Character.isDigit( c ) )
    {
      // A digit run counts as a width only when a field char follows it. "12h" is an hour field 12
      // wide, while "12:" yields the literal "1" and leaves "2:" for the next call.
      int i = 0;
      for( i = 1; str.length() > i && Character.isDigit( str.charAt( i ) ); i++ );
      if ( str.length() > i && fieldNames.indexOf( str.charAt( i ) ) != -1 )
        rc = parseFieldTerm( str, terms );
      else
        rc = parseUnquotedLiteral( str, terms );
    }
    else
    {
      // Any other char becomes a one-char literal.
      rc = parseUnquotedLiteral( str, terms );
    }

    return rc;
  }


  /**
   * Builds a list in which adjacent literals are concatenated. The list
   * passed in is left unchanged.
   */
  private void concatenateLiterals( Vector terms )
  {
    // The inner while loop advances the same Enumeration as the outer loop, so terms it reads are
    // not visited again by the outer loop.
    Vector tmp = new Vector();
    for ( Enumeration e = terms.elements(); e.hasMoreElements(); )
    {
      Term t = (Term) (e.nextElement());

      if ( t.getClass() == LiteralTerm.class )
      {
        String sConcat = ((LiteralTerm)t).getLiteral();

        // concatenate with any subsequent literals
        Term s;

        while (e.hasMoreElements())
        {
          s = (Term) (e.nextElement());

          if ( s.getClass() == LiteralTerm.class )
            sConcat += (((LiteralTerm)s).getLiteral());
          else
          {
            tmp.addElement(s);
            break;
          }
        }

        tmp.addElement(new LiteralTerm(sConcat));
      }
      else
      {
        tmp.addElement( t );
      }
    }

    tmp = terms;
  }

  /**
   * Parses a quoted string literal.
   */
  private String parseQuotedLiteral( String str, char quoteChar, Vector terms )
  {
    String rc = EMPTY;
    String remainder = EMPTY;

    // Quotes have no escape, so the literal ends at the next identical quote char. Without a
    // closing quote, the quote char is kept as a one-char literal.
    int i = str.indexOf( quoteChar, 1 );
    if ( i == -1 )
    {
      rc = parseUnquotedLiteral( str, terms );
    }
    else
    {
      String literal = str.substring( 1, i );
      // literal.length()+2 equals i+1, just past the closing quote, so "'hrs'x" adds "hrs" and
      // returns "x".
      remainder = str.substring( literal.length()+2 );
      terms.addElement( new LiteralTerm(literal) );
      rc = remainder;
    }

    return rc;
  }

  private String parseUnquotedLiteral( String str, Vector terms )
  {
    String rc = EMPTY;
    terms.addElement( new LiteralTerm(str.substring(0, 1)) );
    rc = str.substring( 1 );
    return rc;
  }

  private String parseFieldTerm( String str, Vector terms )
  {
    String rc = EMPTY;
    TimeSpan unit = null;
    int width = 0;
    OptionalTerm parent = null;
    int min = 0;
    int max = 0;
    char label = '\0';
    boolean required = true;
    char c = '\0';
    int i = 0;
    String descr = EMPTY;
    int pos = 0;

    // A field term is of the form:
    // [ <width> ] <field char> [ '=' <unit magnitude> <unit char> ] [ '.' <min>[ ':' <max> ] ][ [ '+' | '-' ] ]
    // We start at the beginning and start chomping away at the string...

    for ( ; pos < str.length() && fieldNames.indexOf( str.charAt( pos ) ) == -1; pos++ )
      ;

    // The chars before the field char are the width digits checked by parseNext; with none, width
    // stays 0 and FieldTerm uses DEFAULT_WIDTH.
    if ( pos > 0 )
    {
      width = Integer.parseInt( str.substring( 0, pos ) );
    }

    // BUGBUGBUG: Bounds check!
    c = str.charAt( pos++ );

    // [ '=' <unit magnitude> <unit char> ]
    String mag;

    // '=' sets a custom unit, taken from the first field char after it. "m=15m" prints 45 minutes
    // as 3, while the label is still chosen by the char before '='.
    if ( pos < str.length() && str.charAt( pos ) == '=' )
    {
      pos++;

      // this may be EOS
      for ( i = pos; i < str.length() && fieldNames.indexOf( str.charAt( i ) ) == -1; i++ )
        ;

      // Set the units based on the unit char
      char unitChar = str.charAt(i);

      // Get the leading double
      mag = getLeadingDouble( str.substring( pos ) );

      // An empty or malformed magnitude, such as "1.2.3", makes the Double constructor throw
      // NumberFormatException.
      double d = new Double( mag ).doubleValue();

      switch ( unitChar )
      {
      case 'y': unit = TimeSpan.fromYears( d );      break;
      case 'n': unit = TimeSpan.fromMonths( d );     break;
      case 'w': unit = TimeSpan.fromWeeks( d );      break;
      case 'd': unit = TimeSpan.fromDays( d );       break;
      case 'h': unit = TimeSpan.fromHours( d );      break;
      case 'm': unit = TimeSpan.fromMinutes( d );    break;
      case 's': unit = TimeSpan.fromSeconds( d );    break;
      case 'f': unit = TimeSpan.fromMilliseconds( d ); break;
      default:  unit = TimeSpan.fromHours( d );
      }

      pos = i + 1; // advance past unit char
    }
    else
    {
      // Without '=', the field char gives a unit of one; 'u', like any unlisted char, falls back
      // to one hour.
      c = str.charAt( pos-1 );

      switch ( c )
      {
      case 'y': unit = TimeSpan.fromYears(1);      break;
      case 'n': unit = TimeSpan.fromMonths(1);     break;
      case 'w': unit = TimeSpan.fromWeeks(1);      break;
      case 'd': unit = TimeSpan.fromDays(1);       break;
      case 'h': unit = TimeSpan.fromHours(1);      break;
      case 'm': unit = TimeSpan.fromMinutes(1);    break;
      case 's': unit = TimeSpan.fromSeconds(1);    break;
      case 'f': unit = TimeSpan.fromMilliseconds(1); break;
      default:  unit = TimeSpan.fromHours(1);
      }
    }

    // A '.' counts only when a digit follows it; otherwise it stays in the string and later
    // becomes a literal.
    if ( pos+1 < str.length() && str.charAt( pos ) == '.' && Character.isDigit( str.charAt( pos+1 ) ) )
    {
      // Get min
      pos++; // advance past '.'

      // Only digits are read for min and max, so in "h.1.5" min is 1 and ".5" is left to be
      // parsed as a literal.
      String sMin = getLeadingDigits( str.substring( pos ) );
      if ( !sMin.equals(EMPTY) )
      {
        min = Integer.parseInt( sMin );
        pos += sMin.length();
      }

      if ( pos < str.length() )
      {
        // The ':' is consumed even when no digits follow it, in which case max stays 0.
        if ( str.charAt( pos ) == ':')
        {
          pos++;

          String sMax = getLeadingDigits( str.substring( pos ) );
          if ( !sMax.equals(EMPTY) )
          {
            max = Integer.parseInt( sMax );
            pos += sMax.length();
          }
        }
      }
    }

    if ( pos < str.length() )
    {
      char next = str.charAt( pos );

      if ( next == '+' || next == '-')
      {
        label = next;
        pos++;
      }
    }

    // required is true for every field built here.
    FieldTerm term = new FieldTerm( c, width, unit, min, max, label, required );
    terms.addElement( term );

    m_leastSig = term;

    return str.substring( pos );
  }

  /**
   * Returns the digit prefix, or an empty string when str does not start with a digit.
   */
  private String getLeadingDigits( String str )
  {
    int i = 0;
    while ( i < str.length() && Character.isDigit( str.charAt( i ) ) )
      i++;
    return str.substring( 0, i );
  }

  /**
   * Takes the longest prefix made of '-', '.' and digits without checking its shape, so "1.5h"
   * gives "1.5" and "-2d" gives "-2".
   */
  private String getLeadingDouble( String str )
  {
    StringBuffer chars = new StringBuffer();
    char c;

    for ( int i = 0; i < str.length(); i++ )
    {
      c = str.charAt( i );

      if ( c == '-' || c == '.' || Character.isDigit( c ) )
        chars.append( c );
      else
        break;
    }

    return chars.toString();
  }

  //-------------------------------------------------------------------------
  // PUBLIC INSTANCE FUNCTIONS
  //-------------------------------------------------------------------------

  public String format( TimeSpan span )
  {
    // Terms only ever see the magnitude; the sign is added at the end, so -90 minutes under
    // "h':'m" prints "-1:30".
    boolean negate = (span.toHours()<0);

    StringBuffer str = new StringBuffer();

    TimeSpan rc = span;

    if ( negate )
      rc = rc.negate();

    // Each term formats its part of the span and passes on the remainder

    Term t;

    // The update clause runs after t is assigned, feeding each term the remainder left by the one
    // before. For 1.5 hours under "h':'m", this gives "1", then ":", then "30" from the rounded
    // last field.
    for( Enumeration e = m_terms.elements(); e.hasMoreElements(); rc = t.format( str, rc ) )
      t = (Term) e.nextElement();

    if ( negate )
      str.insert( 0, '-' );

    return str.toString();
  }
}

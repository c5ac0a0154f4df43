package com.cylavan.importexport.utility;

/**
 * Enumeration of selected Cylavan property flags.
 * 
 */
public enum PropertyFlags
{
  /// HData indexed
  eIndexed                      ( 0x001 ),
  /// HData unique
  eUnique                       ( 0x002 ),
  /// HData pri key
  ePrimaryKey                   ( 0x004 ),
  /// ST Property was the primary descriptor for its object type
  ePrimaryDescriptor            ( 0x010 ),
  /// ST Property was the secondary descriptor for its object type
  eDescriptor                   ( 0x020 ),
  /// CustomPerType1
  eCustomPerType1               ( 0x080 ),
  /// USER MODIFIABLE
  eUserModifiable               ( 0x100 ),
  /// Advanced
  eAdvanced                     ( 0x200 ),
  /// TruncateTime
  eTruncateTime                 ( 0x400 ),
  /// Deprecated
  eDeprecated                   ( 0x800 ),
  // Disabled
  eDisabled                     ( 0x1000 ),
  // Restricted
  eRestricted                   ( 0x2000 ),
  /** Input required
   */
  eInputRequired                ( 0x4000 ),
  /** User customized
   */
  eUserCustomized            ( 0x8000 );

  /**
   * Each value is a single bit, so flags combine with bitwise OR and are tested with (flags &
   * value()) != 0. For example, eIndexed with eUnique gives 0x003. Bits 0x008 and 0x040 have no
   * constant here.
   */
  PropertyFlags(int value) 
  {
    mValue = value;
  }
  public int value()
  {
    return mValue;
  }
  private final int mValue;
}

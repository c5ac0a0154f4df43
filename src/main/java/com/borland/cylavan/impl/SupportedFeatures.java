package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdInitializeForeignAccess;
import com.borland.cylavan.impl._private_.SupportedFeaturesImpl;
import com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers;
import com.borland.cylavan.impl.util.Assert;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SupportedFeatures extends SupportedFeaturesImpl {
   private Server m_server = null; 
   /**
    * The private constructor leaves the level at -1, which is below every threshold checked in
    * this class.
    */
   private short m_revisionLevel = -1; 
   private String m_apiRevision = "1.0";  //$NON-NLS-1$
   private String m_displayName = ""; //$NON-NLS-1$

   private SupportedFeatures() {}

   SupportedFeatures(Server server, short revisionLevel, String apiRevisionNumber, String serverDisplayName) {
      m_server = server;
      m_revisionLevel = revisionLevel;
      m_apiRevision = apiRevisionNumber;
      m_displayName = serverDisplayName;
   }
                                                                 
   public boolean supports(String apiRevisionNumber) {
      // The required revision level is fixed at 100, and only the API revision string varies
      // between the callers.
      return SystemRevisionNumbers.equalOrGreater(m_revisionLevel, m_apiRevision, (short)100, apiRevisionNumber);
   }

   public boolean supports(short revisionLevel, String apiRevisionNumber) {
      return SystemRevisionNumbers.equalOrGreater(m_revisionLevel, m_apiRevision, revisionLevel, apiRevisionNumber);
   }

   public boolean hasServerConfigOptionsAtLogin() {
      return supports("1.58");
   }

   public boolean hasFolderLocking() {
      return supports("1.30");
   }

   public boolean hasFolderFilter() {
      return supports("1.40");
   }

   public boolean hasFolderComponentAccessRights() {
      // Folder component access rights share the API 1.40 gate of folder filters.
      return hasFolderFilter();
   }

// ------------------------------------------------------------------------------------------------

   public boolean canLockReadOnlyItems() {
      return supports("1.30");
   }

   /**
    * Label locking requires a server revision level of 55 or higher.
    */
   public boolean hasLabelLocking() {
      return (m_revisionLevel >= 55);
   }

   /**
    * Verify method; throws a suitably-localized exception describing
    * the problem if the server doesn't support label locking.
    */
   protected void verifyHasLabelLocking() {
      if( !hasLabelLocking() )
         throwUnsupportedException(Res.LABEL_LOCKING_UNSUPPORTED, true);
   }

// ------------------------------------------------------------------------------------------------

   public boolean hasNOTQueryOperator() {
      return supports("1.2");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support the NOT query operator.
    */
   protected void verifyHasNOTQueryOperator() {
      if( !hasNOTQueryOperator() )
         throwUnsupportedException(Res.QUERY_OPERATOR_NOT_UNSUPPORTED, true);
   }

// ------------------------------------------------------------------------------------------------

   /**
    * Servers at revision level 46 and higher support the notion of product
    * codes in their configurations.
    */
   private boolean hasProductCodeInformation() {
      return (m_revisionLevel >= 46);
   }

   public boolean hasForwardCompatibility() {
      // The comparison is against the raw revision level only. The API revision plays no part
      // here.
      return (m_revisionLevel >= 100);
   }

// ------------------------------------------------------------------------------------------------

   public boolean hasBLSLicensing() {
      return supports("1.25");
   }

// ------------------------------------------------------------------------------------------------

   public boolean hasMultiCommandTransactions() {
      // Multi-command transactions are available only when bit 0 of the atomic behavior is clear.
      // For example, 2 & 1 = 0 gives true, while 1 or 3 gives false.
      return ((getAtomicBehavior() & 1) == 0);
   }

   /**
    * Returns the atomic behavior of multi-command transactions as reported by
    * the server, or 1 if the server doesn't support multi-command transactions.
    */
   public int getAtomicBehavior() {
      // Below level 100 / API 1.26 the value 1 is reported, which has bit 0 set, so
      // hasMultiCommandTransactions() answers false without asking the server.
      if( !supports((short)100, "1.26") )
         return 1;
      return m_server.getAtomicBehavior();
   }

   protected void verifyHasMultiCommandTransactions() {
      if( !hasMultiCommandTransactions() )
         throwUnsupportedException(Res.MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED, true);
   }

// ------------------------------------------------------------------------------------------------

   boolean isForeignArchiveSupportRemoved() {
      return supports((short)100, "1.26");
   }

   public boolean hasPreloadedContentCheckIn() {
       return supports("1.34");
   }

   // object ownership is no longer available from API revision 1.35 on
   public boolean hasObjectOwnership() {
      // The result is inverted: only servers below API revision 1.35 report object ownership.
      return !supports("1.35");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support object ownership.
    */
   public void verifyHasObjectOwnership() {
      if( !hasObjectOwnership() )
         throwUnsupportedException(Res.OBJECT_OWNERSHIP_UNSUPPORTED, true);
   }

   public boolean hasNewLabelReadOnlyProperties() {
      return supports("1.36");
   }

// ------------------------------------------------------------------------------------------------

   // license usage is no longer available from API revision 1.39 on
   public boolean hasLicenseUsage() {
      // The result is inverted: only servers below API revision 1.39 report license usage.
      return !supports("1.39");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support this functionality. */
   void verifyHasLicenseUsage() {
      if( !hasLicenseUsage() )
         throwUnsupportedException(Res.LICENSE_USAGE_DEPRECATED, true);
   }

// ------------------------------------------------------------------------------------------------

   public boolean hasNewUserCertificate() {
      return supports("1.37");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support this functionality. */
   void verifyHasNewUserCertificate() {
      if( !hasNewUserCertificate() )
         throwUnsupportedException(Res.NEW_USER_CERTIFICATE_UNSUPPORTED, true);
   }

   public boolean hasMPXEvent2() {
      return supports("1.36");
   }

// ##############################################################################################

   public boolean hasNewAuditProperties() {
      return supports("1.3");
   }

   public boolean hasFileExecutablePermission() {
      return supports("1.4");
   }

   public boolean hasGroupMembers() {
      return supports("1.5");
   }

// ##############################################################################################

   /** Checks if the server supports promotion state based rights.
    */
   public boolean hasPromotionStateRights() {
      return supports("1.6");
   }

// ##############################################################################################

   /** Checks if the server uses localized dates and times. */
   public boolean isServerLocalized() {
      return supports("1.9");
   }

   /** Checks if the server supports custom translations. */
   public boolean hasCustomTranslations() {
      return supports("1.9");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support custom translations.
    */
   void verifyHasCustomTranslations() {
      if( !hasCustomTranslations() )
         throwUnsupportedException(Res.SERVER_NO_TRANSLATIONS, true);
   }

// ##############################################################################################

   /** Checks if the server supports directory services. */
   public boolean hasDirectoryServiceSupport() {
      return supports("1.11");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support directory services.
    */
   void verifyHasDirectoryServiceSupport() {
      if( !hasDirectoryServiceSupport() )
         throwUnsupportedException(Res.SERVER_NO_LDAP_PROPERTIES, true);
   }

// ##############################################################################################

   public boolean hasLabelCopy() {
      return (m_revisionLevel >= 53);
   }

   /**
    * Verify method; throws a suitably-localized exception describing
    * the problem if the server doesn't support this functionality.
    */
   protected void verifyHasLabelCopy() {
      if( !hasLabelCopy() )
         throwUnsupportedException(Res.LABEL_COPY_UNSUPPORTED, true);
   }

// ##############################################################################################

   /**
    * The merge service is available at server revision level 66 and at
    * revision level 72 or higher.
    */
   public boolean hasMergeService() {
      // Levels 67 through 71 answer false even though they lie between the two supported ranges.
      return (m_revisionLevel == 66) || (m_revisionLevel >= 72);
   }

   protected void verifyHasMergeService() {
      if( !hasMergeService() )
         throwUnsupportedException(Res.SERVER_NO_MERGE_SERVICE, true);
   }

// ##############################################################################################

   // only servers at revision level 72 or higher that are below API revision 1.12
   public boolean hasServerCommandStats() {
      // This feature applies only within a window: the level must be at least 72 and the API
      // revision below 1.12, so newer servers answer false.
      return (m_revisionLevel >= 72) && !supports("1.12");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support this functionality. */
   protected void verifyHasServerCommandStats() {
      if( !hasServerCommandStats() )
         throwUnsupportedException(Res.SERVER_COMMAND_STATS_UNSUPPORTED, true);
   }

   public boolean hasNamedConfigOptions() {
        return supports("1.12");
   }

   public boolean hasDiagnostics() {
      return supports("1.12");
   }

   public boolean hasReconnect() {
      return supports("1.10");
   }

   /**
    * Verify method; throws a suitably-localized exception describing
    * the problem if the server doesn't support Reconnect.
    */
   protected void verifyHasReconnect() {
      if( !hasReconnect() )
         throwUnsupportedException(Res.RECONNECT_UNSUPPORTED, true);
   }

// ##############################################################################################

   public boolean hasItemRevision() {
      return supports("1.17");
   }

   public boolean hasLinkParentFolderItemID() {
      return supports("1.16");
   }

   public boolean hasMergeHistory() {
      return supports("1.17");
   }

// ##############################################################################################

   public boolean hasSecureDirectoryService() {
      return supports("1.19");
   }

   public boolean hasNativeIIVault() {
      return supports("1.23");
   }

   public boolean hasDiagnosticDump() {
      return supports("1.24");
   }

   public boolean hasNoTimeoutNamedLicenses() {
      return supports("1.15");
   }

// ##############################################################################################

   public boolean hasPVCSSupport() {
      return hasForeignSupport(1);
   }

   public boolean hasVSSSupport() {
      return hasForeignSupport(2);
   }

   /**
    * archiveType is 1 for PVCS and 2 for VSS, as passed by the callers above. When support is not
    * removed, each call builds and executes a new server command, and the answer is not cached.
    */
   private boolean hasForeignSupport(int archiveType) {
      // This uses the same level 100 / API 1.26 check as getAtomicBehavior(), so servers with
      // multi-command transaction support never report foreign archive support.
      if ( isForeignArchiveSupportRemoved() ) {
        return false;
      }
      // ask the server whether this foreign archive type is available
      CmdInitializeForeignAccess cmd = new CmdInitializeForeignAccess(m_server, archiveType);
      cmd.execute();
      return cmd.isAvailable();
   }
// ------------------------------------------------------------------------------------------------

   /**
    * Determines if the server supports a particular property type.
    * @param propertyType the class of the property type
    * @return true if the server supports the property type, or false if
    *         it doesn't
    * @throws IllegalArgumentException if the property type is not recognized
    */
   public boolean hasPropertyType(Class propertyType) {
      if (propertyType == null) {
         Assert.nullArgument("Class"); //$NON-NLS-1$
      }

      // These three types depend on expanded property support (API 1.30). Content properties also
      // need API 1.33 and the "dev::HasContentProperty" flag. All other listed types are reported
      // as supported unconditionally.
      if (propertyType == BooleanProperty.class || propertyType == TimeSpanProperty.class || propertyType == LongIntegerProperty.class) {
         return hasExpandedPropertySupport();
      }
      else if (propertyType == ContentProperty.class) {
         return hasContentPropertyFeature("HasContentProperty");
      }
     else if (  propertyType == TextProperty.class
               || propertyType == IntegerProperty.class
               || propertyType == EnumeratedProperty.class
               || propertyType == ObjectProperty.class
               || propertyType == DateTimeProperty.class
               || propertyType == DateProperty.class
               || propertyType == DoubleProperty.class
               || propertyType == ObjectArrayProperty.class
               || propertyType == BinaryProperty.class
               ) 
      {
         return true;
      }

      // Any class not listed above, including an unknown Property subclass, ends here rather than
      // returning false.
      throw new IllegalArgumentException(Res.formatKey(Res.PROPERTY_TYPE_UNRECOGNIZED_FMT, new Object[]{propertyType.getName()}));
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support a particular type of property.
    *  See hasPropertyType for more info.
    */
   protected void verifyHasPropertyType(Class propertyType) {
      if ( !hasPropertyType(propertyType) ) {
         String propertyTypeName = Property.getPropertyTypeName(propertyType);
         throwUnsupportedException(Res.formatKey(Res.PROPERTY_TYPE_UNSUPPORTED_FMT, new Object[]{propertyTypeName}), false);
      }
   }

   /** Checks if the server supports creating properties of the specified type.
    *  Returns false if the server doesn't support the property type at all.
    *  See hasPropertyType for more info.
    */
   public boolean canCreatePropertyType(Class propertyType) {
      if (propertyType == null) {
         Assert.nullArgument("Class"); //$NON-NLS-1$
      }

      // Returning false here keeps unsupported types out of the creation checks below. So a
      // content property needs both the HasContentProperty flag and the CanCreateContentProperty
      // flag.
      if (!hasPropertyType(propertyType)) {
        return false;
      }

      if (propertyType == BooleanProperty.class) {
         return hasExpandedPropertyFeature("CanCreateBooleanProperty");
      }
      else if (propertyType == TimeSpanProperty.class) {
         return hasExpandedPropertyFeature("CanCreateTimeSpanProperty");
      }
      else if (propertyType == LongIntegerProperty.class) {
         return hasExpandedPropertyFeature("CanCreateLongIntegerProperty");
      }
     else if (propertyType == ContentProperty.class) {
       return hasExpandedPropertyFeature("CanCreateContentProperty");
     }
     else if (  propertyType == TextProperty.class
                     || propertyType == IntegerProperty.class
                     || propertyType == EnumeratedProperty.class
                     || propertyType == ObjectProperty.class
                     || propertyType == DateTimeProperty.class
                     || propertyType == DateProperty.class
                     || propertyType == DoubleProperty.class
             ) {
              return true;
     }
     else if (  propertyType == ObjectArrayProperty.class
                  || propertyType == BinaryProperty.class
          ) {
           // Object array and binary properties can be read, but this method never reports them as
           // creatable.
           return false;
     }

      throw new IllegalArgumentException(Res.formatKey(Res.PROPERTY_TYPE_UNRECOGNIZED_FMT, new Object[]{propertyType.getName()}));
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support creation of a particular
    *  type of property. See canCreatePropertyType for more info.
    */
   protected void verifyCanCreatePropertyType(Class propertyType) {
      if ( !canCreatePropertyType(propertyType) ) {
         String propertyTypeName = Property.getPropertyTypeName(propertyType);
         throwUnsupportedException(Res.formatKey(Res.PROPERTY_CREATION_UNSUPPORTED_FMT, new Object[]{propertyTypeName}), false);
      }
   }

   /**
    * Checks if the server supports converting a property of fromType to toType.
    * Only enumerated to boolean and double to time span conversions are supported.
    */
   public boolean canConvertPropertyType(Class fromType, Class toType) {
      // Below API 1.32 no conversion is reported. Above it, only two pairs qualify: enumerated to
      // boolean and double to time span. The target must also pass canCreatePropertyType, so
      // boolean and time span targets each depend on their own "CanCreate..." dev flag.
      if (!supports("1.32")) {
         return false;
      }

      // the source type must be supported and the target type must be creatable
      if ( !hasPropertyType(fromType) ) {
         return false;
      }

      if ( !canCreatePropertyType(toType) ) {
         return false;
      }

      if (fromType == EnumeratedProperty.class) {
         return toType == BooleanProperty.class;
      }
      else if (fromType == DoubleProperty.class) {
         return toType == TimeSpanProperty.class;
      }

      return false;
   }


   /**
    * Returns normally if the conversion is supported; otherwise throws a
    * suitably-localized exception describing the problem.
    */
   protected void verifyCanConvertPropertyType(Class fromType, Class toType) {
      // The type checks run first, so an unsupported type produces its type-specific message. Only
      // a supported but non-creatable target or an unlisted pair reaches the conversion message.
      verifyHasPropertyType(fromType);
      verifyHasPropertyType(toType);
      if ( !canConvertPropertyType(fromType, toType) ) {
         String fromTypeName = Property.getPropertyTypeName(fromType);
         String toTypeName = Property.getPropertyTypeName(toType);
         throwUnsupportedException(Res.formatKey(Res.PROPERTY_CONVERSION_UNSUPPORTED_FMT, new Object[]{fromTypeName, toTypeName}), false);
      }
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support selectable enumerations.
    */
   void verifyHasSelectableEnumerations() {
      // Selectable enumerations are gated on the same check as hierarchical enumerations.
      if ( !hasHierarchicalEnumerations() ) {
         throwUnsupportedException(Res.SELECTABLE_ENUMERATIONS_UNSUPPORTED, true);
      }
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support giving enumerations
    *  internal names.
    */
   void verifyEnumerationsHaveInternalNames() {
      // Internal names for enumerations require expanded property support (API 1.30).
      if ( !hasExpandedPropertySupport() ) {
         throwUnsupportedException(Res.ENUMERATION_INTERNAL_NAMES_UNSUPPORTED, true);
      }
   }
   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support diagnostic dump
    */
   void verifyHasDiagnosticDump() {
      if ( !hasDiagnosticDump() ) {
         throwUnsupportedException(Res.DIAGNOSTIC_DUMP_UNSUPPORTED, true);
      }
   }

   /**
    * Checks if the server supports using "CurrentTime" as a property value
    * when creating or changing an item.
    * @return always false
    */
   public boolean hasPropertyValueCurrentTime() {
      // Every server is reported as lacking this feature.
      return false;
   }
   /**
    * Checks if the server supports enforcement of minimum property lengths.
    */
   public boolean hasPropertyMinLength() {
      return hasExpandedPropertySupport();
   }
   /**
    * Checks if the server supports enforcement of minimum and maximum numeric
    * values.
    */
   public boolean hasPropertyMinMaxValues() {
      return hasExpandedPropertySupport();
   }

   /**
    * Checks if the server supports hierarchical enumerations and the
    * "HasHierarchicalEnumerations" dev feature is enabled.
    */
   public boolean hasHierarchicalEnumerations() {
      return hasExpandedPropertyFeature("HasHierarchicalEnumerations");
   }

   /**
    * Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support hierarchical enumerations.
    */
   void verifyHasHierarchicalEnumerations(){
       if ( !hasHierarchicalEnumerations() ) {
           throwUnsupportedException(Res.HIERARCHICAL_ENUMS_UNSUPPORTED, true);
       }
   }

   /**
    * Checks a dev feature flag; always false if the server doesn't support
    * expanded properties.
    */
   private boolean hasExpandedPropertyFeature(String expandedPropertyFeatureName) {
      // Dev flags are consulted only from API 1.30 on. Below that, the flag value is irrelevant.
      if ( !hasExpandedPropertySupport() ) {
         return false;
      }
      return isFeatureEnabled(expandedPropertyFeatureName, false);
   }

   /**
    * @return boolean true if the server supports expanded properties
    *                  (API revision 1.30 or higher).
    */
   boolean hasExpandedPropertySupport() {
      return supports("1.30");
   }

   /**
    * Checks a dev feature flag; always false if the server is below API revision 1.33.
    * @param featureName the feature name without the "dev::" prefix
    */
   private boolean hasContentPropertyFeature(String featureName) {
      // This gate is 1.33, stricter than the 1.30 used for the other expanded property flags.
      if( !supports("1.33") ) {
         return false;
      }
      return isFeatureEnabled(featureName, false);
   }

   /**
    * @return boolean true if the server is at API revision 1.31 or higher.
    */
   public boolean hasLongFileSizes() {
      if ( supports("1.31") ) {
              // such servers must also support long integer properties
              if ( !hasPropertyType(LongIntegerProperty.class)  ) {
                 // A server at API 1.31 or above must also report long integer properties. If it
                 // does not, an internal error is raised before true is returned.
                 Assert.internalError("SupportedFeatures.hasLongFileSizes()");  //$NON-NLS-1$
              }
         return true;
      }
      return false;
   }

   // ##############################################################################################
   
   public boolean hasDeletedItems() {
      return supports("1.38");
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support it.
    */
   void verifyHasDeletedItems() {
      if( !hasDeletedItems() )
         throwUnsupportedException(Res.DELETED_ITEMS_UNSUPPORTED, true);
   }

   public boolean hasLabelCommandsOnRolledBackView() {
       return supports("1.40");
     }

   public boolean canShareFolderOnly() {
      return supports("1.42");
   }

   public boolean hasCurrentTime() {
      return supports("1.43");
   }
   /**  Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't support reporting its current time.
    */
   void verifyHasCurrentTime() {
      if ( !hasCurrentTime() ) {
         throwUnsupportedException(ResIDs.CURRENT_SERVER_TIME_UNSUPPORTED, true);
      }
   }

   public boolean hasBulkCreateLinks() {
      return supports("1.48");
   }

   public boolean hasBulkFetchLinks() {
      return supports("1.56");
   }
   
   public boolean hasCheckinLockManagement(){
      return supports("1.49");
   }

   public boolean isCacheAgentBulkFetchSupported(){
      return supports("1.44");
   }

   public boolean hasMPXTransmitterNameChanged() {
      return supports("1.45");
   }

   /**
    * The native check looks for "StTaskProcessUsage" on the Task type. The customization check
    * looks for "Usr_TaskProcessUsage". Either one is enough.
    */
   public boolean hasEnhancedProcessItems() {
      // enhanced process items are either native task properties or
      // added to tasks as customizations
      return hasEnhancedProcessItemsNative() || hasEnhancedProcessItemCustomizations();
   }

   public boolean hasEnhancedProcessItemsNative() {
      // If the server does not support the Task type, the answer is false without looking up any
      // property.
      if( m_server.isTypeSupported("Task") ) {
          Type id = m_server.typeForName("Task");
          return (id.hasPropertyForName("StTaskProcessUsage"));
      }
      return false;
   }

   /** Verify method; throws a suitably-localized exception describing
    *  the problem if the server doesn't /natively/ support enhanced process item properties.
    */
   void verifyHasEnhancedProcessItemsNative() {
      if( !hasEnhancedProcessItemsNative() ) {
         throwUnsupportedException(ResIDs.CANNOT_USE_ENHANCED_PI_FEATURES, true);
      }
   }

   public boolean hasEnhancedProcessItemCustomizations() {
      if( m_server.isTypeSupported("Task") ) {
          Type id = m_server.typeForName("Task");
          return (id.hasPropertyForName("Usr_TaskProcessUsage"));
      }
      return false;
   }
   /** Throws an UnsupportedOperationException that names this server.
    *  @param baseMsgIsKey true if baseMsg is a resource key rather than the message itself
    */
   void throwUnsupportedException(String baseMsg, boolean baseMsgIsKey) {
      // When baseMsgIsKey is true, baseMsg is a resource key and is looked up. Otherwise it is
      // already formatted text. In both cases m_displayName is added to the message.
      String desc = baseMsgIsKey ? Res.getString(baseMsg) : baseMsg;
      throw new UnsupportedOperationException(Res.formatKey(Res.UNSUPPORTED_SERVER_OPERATION_FMT, new Object[]{desc, m_displayName}));

   }

   /**
    * Provides a method to get a string describing the features.
    * @return a string with each feature and a value indicating whether the
    * server supports this feature.
    */
   public String getDebugString() {
      String LINE_SEP = System.getProperty("line.separator");
      // getMethods() returns the methods in no guaranteed order, so the lines of the result can
      // come out in any order.
      Method[] methods = getClass().getMethods();
      StringBuffer retVal = new StringBuffer();
      Object[] params = new Object[0];
      for ( int i = 0; i < methods.length; i++ ) {
         Method method = methods[i];
         // Only public, parameterless has* methods returning primitive boolean are listed. These
         // include hasPVCSSupport and hasVSSSupport, so building this string may send commands to
         // the server.
         if(       method.getName().startsWith("has")
                && method.getParameterTypes().length == 0
                && method.getReturnType().equals(Boolean.TYPE)
         ) {
            // If a method throws, its line is left out and the rest of the listing continues.
            try {
               Object value = method.invoke(this, params);
               retVal.append(method.getName() + ": " + String.valueOf(value) + LINE_SEP);
            }
            catch(InvocationTargetException targEx) {
               // ignored
            }
            catch(IllegalAccessException e) {
               // ignored
            }
         }
      }
      return retVal.toString();
   }

   public String toString() {
      return getDebugString();
   }

    /**
     * Checks a dev feature flag.
     * @param featureName the feature name without the "dev::" prefix
     * @param defaultVal default value for the feature, if not in CylaVanClientOptions
     */
    private boolean isFeatureEnabled(final String featureName, final boolean defaultVal) {
        // For example, "HasHierarchicalEnumerations" becomes the key
        // "dev::HasHierarchicalEnumerations". Callers here pass false, so a missing flag disables
        // the feature.
        return getFeatures().getBooleanProp("dev::" + featureName, defaultVal);
    }

    private CylaVanClientOptions m_features=null;
    private CylaVanClientOptions getFeatures() {
        // The options object is created only once. If the dev features file is missing or
        // unreadable, it stays empty and every flag falls back to its default.
        if (m_features==null) {
            m_features = new CylaVanClientOptions();
            try {
                File ini = ConfigFiles.getCylaVanINI();
                // The dev features file is looked up in the same directory as the CylaVan INI
                // file.
                File def= new File(ini.getParentFile(), "cylavan-dev-features.xml"); //$NON-NLS-1$
                m_features.load(def);
            } catch (IOException e) {
                // the dev features file is optional
            }
        }
        try {
            // This runs on every flag lookup, not only on the first load. A read failure keeps the
            // options already held.
            m_features.reloadIfNeeded();
        } catch (IOException ex) {
            // the dev features file is optional
        }
        return m_features;

    }

}  // class SupportedFeatures

package com.cylavan.importexport;

import com.cylavan.importexport.listeners.ImportExportListener;

import java.util.ArrayList;

/**
 * Represents the overall progress of the Import-Export operation.
 * Task progress is expressed as a units-of-work counter for the current stage:
 * the total, the number processed and the number remaining.
 * @see ImportExportListener
 */
public final class ImportExportProgress
{
    //---------------------------------------------------------------------------------------------
    /**
     * Current Stages of the Import-Export Process.
     */
    public static enum Stage
    {
        /**
         * Each constant is one shared instance. The fields set through the setters below therefore
         * live on the constant itself. Every ImportExportProgress and thread that uses the stage
         * sees them, and a later setter call overwrites earlier values for all of them.
         */
        ACQUIRE_SOURCE_DB_CONNECTION,
        ACQUIRE_TARGET_DB_CONNECTION,
        ACQUIRE_TEMP_DB_CONNECTION,
        INSTALLING_SP,
        IEM_INIT_SP,
        EXTRACT_PROJECT_DATA,
        IMPORT_PRE_PROCESSING,
        EXPORT_ARTIFACT_DATA,
        EXTRACT_DATA_FROM_BACKUP,
        IMPORT_ARTIFACTS,
        POST_PROCESSING,
        OPERATION_CANCELLED,
        OPERATION_COMPLETED,
        EXPORT_PRE_PROCESSING,
        ENABLE_DB_INDEX_ON_TARGET,
        DISABLE_DB_INDEX_ON_TARGET,
        UPDATE_MAX_ID_CTABLE,
        DUMP_SP_LOGS,
        EXPORT_CONTENT,
        IMPORT_CONTENT,
        CALCULATING_CONTENT_SIZE,
        ESTIMATE_DISK_SPACE_REQUIREMENTS;

        /**
         * Set the type of artifact being processed at the current ImportExport stage.
         * The "syn_" prefix is stripped from the name; the result is used in
         * various reporting messages.
         * @param typeName E.g., "Requirement."
         */
        public void setArtifactType( String typeName )
        {
            // typeName must not be null, because replace is called on it. Every occurrence of
            // "syn_" is removed, not only a leading one. For example, "syn_Requirement" becomes
            // "Requirement".
            this.typeName = typeName.replace( "syn_", "" );
        }

        /**
         * Returns a display-friendly type name for the artifact associated with the
         * current stage of the progress.
         */
        public String getArtifactType( )
        {
            return typeName;
        }

        /**
         * This method is used to capture the following pieces of information for artifact
         * processing.  These are (a) type name and (b) chunk Size.
         * Client can then use the toString() method to return a display-friendly status message.
         *
         * @param typeName Type Name for Artifacts being processed.
         * @param chunkSize Chunk Size setting.
         * @see #setArtifactType
         */
        public void setArtifactChunkSize( String typeName, int chunkSize )
        {
            setArtifactType( typeName );
            // Only the EXPORT_ARTIFACT_DATA and IMPORT_ARTIFACTS messages include chunkSize. Other
            // stages ignore it.
            this.chunkSize = chunkSize;
        }

        /**
         * Specifies database name to display in any status messages
         * related to database connections.
         */
        public void setDatabaseName( String dbName )
        {
            // Read only by the two ACQUIRE_*_DB_CONNECTION messages.
            this.dbName = dbName;
        }

        /**
         * Specifies content name to display in import/export operation for any status
         * messages related to content extraction (i.e., of type EXPORT_CONTENT or IMPORT_CONTENT) activity.
         *
         * @param contentName Content file name/MD5ID currently being handled by IEM
         */
        public void setContentToExtract( String contentName )
        {
            this.contentName = contentName;
        }

        /**
         * Returns content name which is currently being processed by IEM when the current stage is
         * in either IMPORT_CONTENT or EXPORT_CONTENT.
         * @see #setContentToExtract
         */
        public String getContentName( )
        {
            return contentName;
        }

        /**
         * Sets the manager whose current operation type is reported by getOperationType().
         */
        public void setOperationType( ImportExportManager importExportMgr )
        {
            // Must be called before getOperationType or the OPERATION_CANCELLED and
            // OPERATION_COMPLETED messages are used. Otherwise importExportMgr is null and the
            // lookup throws.
            this.importExportMgr = importExportMgr;
        }

        /**
         * Returns a value of either "Import" or "Export," depending upon the current operation type,
         * or null for any other operation type.
         * This string is tacked onto the cancelled/completed status messages.
         */
        public String getOperationType( )
        {
            ImportExportType importExportType = importExportMgr.getCurrentOperationType( );
            // IMPORT_FROM_SERVER_CONFIGURATION matches no case and yields null. The cancelled or
            // completed message is then formatted with a null argument.
            switch ( importExportType )
            {
                case IMPORT_FROM_BKUP_FILE:
                    return Res.getString( Res.IMPORT );

                case EXPORT:
                    return Res.getString( Res.EXPORT );
            }
            return null;
        }

        /**
         * Returns a display-friendly status message corresponding to the current
         * import-export stage.
         */
        @Override
        public String toString( )
        {
            // Messages read the fields set on this constant. If a setter was never called for this
            // stage, its field formats as null or 0.
            switch ( this )
            {
                case ACQUIRE_SOURCE_DB_CONNECTION:
                    return Res.formatKey( Res.ACQUIRE_SOURCE_DB_CONNECTION, dbName );

                case ACQUIRE_TARGET_DB_CONNECTION:
                    return Res.formatKey( Res.ACQUIRE_TARGET_DB_CONNECTION, dbName );

                case ACQUIRE_TEMP_DB_CONNECTION:
                    return Res.getString( Res.ACQUIRE_TEMP_DB_CONNECTION );

                case INSTALLING_SP:
                    return Res.getString( Res.INSTALLING_STORED_PROCEDURES );

                case EXTRACT_PROJECT_DATA:
                    return Res.getString( Res.EXTRACT_PROJECT_DATA );

                case IMPORT_PRE_PROCESSING:
                    return Res.getString( Res.IMPORT_PRE_PROCESSING );

                case EXPORT_ARTIFACT_DATA:
                    return Res.formatKey( Res.EXPORT_ARTIFACT_DATA, typeName, chunkSize );

                case EXTRACT_DATA_FROM_BACKUP:
                    return Res.formatKey( Res.EXTRACT_DATA_FROM_BACKUP, typeName );

                case IMPORT_ARTIFACTS:
                    return Res.formatKey( Res.IMPORT_ARTIFACT_DATA, typeName, chunkSize );

                case POST_PROCESSING:
                    return Res.getString( Res.POST_PROCESSING );

                case OPERATION_CANCELLED:
                    return Res.formatKey( Res.OPERATION_CANCELLED, getOperationType( ) );

                case OPERATION_COMPLETED:
                    return Res.formatKey( Res.OPERATION_COMPLETED_SUCCESSFULLY, getOperationType( ) );

                case EXPORT_PRE_PROCESSING:
                    return Res.formatKey( Res.EXPORT_PRE_PROCESSING, typeName );

                case ENABLE_DB_INDEX_ON_TARGET:
                    return Res.getString( Res.ENABLE_DATABASE_INDEX );

                case DISABLE_DB_INDEX_ON_TARGET:
                    return Res.getString( Res.DISABLE_DATABASE_INDEX );

                case UPDATE_MAX_ID_CTABLE:
                    return Res.getString( Res.UPDATE_MAX_ID_CTABLE );

                case DUMP_SP_LOGS:
                    return Res.getString( Res.WRITE_STORED_PROCEDURE_LOGS );

                case EXPORT_CONTENT:
                    return Res.formatKey( Res.EXPORT_CONTENT, getContentName() );

                case IMPORT_CONTENT:
                    return Res.formatKey( Res.IMPORT_CONTENT, getContentName() );
                    
                case CALCULATING_CONTENT_SIZE:
                    return Res.getString( Res.CALCULATING_CONTENT_SIZE );
                    
                case ESTIMATE_DISK_SPACE_REQUIREMENTS:
                    return Res.getString( Res.ESTIMATE_DISK_SPACE_REQUIREMENTS );

                case IEM_INIT_SP:
                    return Res.getString( Res.IEM_INIT_SP );

                // Every constant currently has a case. The empty string is reached only by a
                // constant added without one.
                default:
                    return "";
            }
        }

        /**
         * Getter for source artifact ID.
         */
        public int getSourceArtifactID( )
        {
            return sourceArtifactID;
        }

        private void setSourceArtifactID(int sourceArtifactID  )
        {
            this.sourceArtifactID = sourceArtifactID;
        }

        /**
         * Getter for target artifact ID.
         */
        public int getTargetArtifactID( )
        {
            return targetArtifactID;
        }

        private void setTargetArtifactID(int targetArtifactID  )
        {
            this.targetArtifactID = targetArtifactID;
        }

        /**
         * Returns the choice made by Manual Conflict Handler.
         */
        public ManualConflictHandler.Choice getChoiceMade( )
        {
            return choiceMade;
        }

        public void setChoiceMade( ManualConflictHandler.Choice choiceMade )
        {
            this.choiceMade = choiceMade;
        }

        /**
         * Records a matching source/target artifact pair together with how it was resolved.
         * <p>
         * @param srcArtifactID Source artifact ID whose match-pair is being recorded.
         * @param targetArtifactID Target artifact ID which was determined as a match for the source.
         * @param defaultResolvedOption Option which is typically determined by the user selection from the Merge Preview screen.
         * @param choiceMade Choice made by the manual conflict handler.
         */
        public void setMergeMatch(Integer srcArtifactID, Integer targetArtifactID, ConflictHandler.ResolveOption defaultResolvedOption, ManualConflictHandler.Choice choiceMade )
        {
            // The Integer IDs are unboxed into int fields, so neither may be null.
            setSourceArtifactID( srcArtifactID);
            setTargetArtifactID( targetArtifactID );
            setChoiceMade( choiceMade );
            setResolveOption( defaultResolvedOption );
        }

        private void setResolveOption(ConflictHandler.ResolveOption defaultResolvedOption )
        {
            this.defaultResolvedOption = defaultResolvedOption;
        }

        /**
         * Indicate the resolve option that was chosen on the UI (Non-manual) or programmatically determined (Manual)
         */
        public ConflictHandler.ResolveOption getResolvedOption( )
        {
            return defaultResolvedOption;
        }

        /**
         * Indicate whether the current matching scenario is actually a conflict.
         */
        public boolean isInvolvedInConflict( )
        {
            return isAConflict;
        }

        /**
         * Set whether this matching scenario is actually a conflict or not.
         */
        public void setInConflict( boolean isAConflict )
        {
            this.isAConflict = isAConflict;
        }

        /**
         * Records the rename suffix used for the given source artifact and the resolve option applied.
         */
        public void setRenameSuffixUsed( Integer srcArtifactID, String renameSuffixString, ConflictHandler.ResolveOption defaultResolvedOption )
        {
            // Overwrites the source ID and resolve option left by any earlier setMergeMatch on
            // this constant. The target ID, choice and conflict flag keep their previous values.
            setSourceArtifactID( srcArtifactID );
            setResolveOption( defaultResolvedOption );
            this.renameSuffix = renameSuffixString;
        }

        /**
         * Returns the rename-suffix recorded by setRenameSuffixUsed.
         */
        public String getRenameSuffixUsed( )
        {
            return this.renameSuffix;
        }

        private int chunkSize;
        private String typeName;
        private String dbName;
        private String contentName;
        private ImportExportManager importExportMgr;
        private int sourceArtifactID;
        private int targetArtifactID;
        private ManualConflictHandler.Choice choiceMade;
        private boolean isAConflict;
        private String renameSuffix;
        private ConflictHandler.ResolveOption defaultResolvedOption;
    }

    /**
     *  public constructor.
     */
    public ImportExportProgress(ImportExportManager importExportMgr)
    {
        // Counters start at zero. stage stays null until setStage is called, so getCurrentStage
        // returns null before then.
        this.importExportMgr = importExportMgr;
        this.numUnitsOfWorkProcessed = 0;
        this.numUnitsOfWorkRemaining = 0;
        this.numUnitsOfWorkTotal = 0;
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Called by various phases of the import-export operation to keep track of the
     * current stage and the units of work total.
     */
    public void setStage( Stage stage, int unitsOfWork, boolean indeterminateMode, String... text )
    {
        // Starting a stage resets processed to 0 and remaining to the new total. For example,
        // setStage(IMPORT_CONTENT, 12, false) gives 0 processed and 12 remaining.
        this.stage = stage;
        this.indeterminateMode = indeterminateMode;
        this.numUnitsOfWorkProcessed = 0;
        this.numUnitsOfWorkTotal = unitsOfWork;
        this.numUnitsOfWorkRemaining = unitsOfWork;
    }

    /**
     * Returns the current stage in the Import-Export process.
     * In combination with the 
     * <code>getCurrentPhaseUnitsOfWorkProcessed()</code> and
     * <code>getCurrentPhaseUnitsOfWorkRemaining()</code>
     * metrics, clients can calculate the current progress value and report it to the user somehow.
     * This may be done in a status bar or through a progress dialog Ui.
     */
    public Stage getCurrentStage( )
    {
        return stage;
    }

    /**
     * Indicates whether to use an indeterminate type of progress indicator for the
     * current stage.
     */
    public boolean isIndeterminateMode( )
    {
        return indeterminateMode;
    }

    /**
     * Returns the total units of work set for the current stage.
     */
    public int getCurrentPhaseUnitsOfWork( )
    {
        return numUnitsOfWorkTotal;
    }

    /**
     * Returns the units of work remaining in the current stage.
     */
    public long getCurrentPhaseUnitsOfWorkRemaining( )
    {
        return numUnitsOfWorkRemaining;

    }

    /**
     * Units processed since the last setStage.
     */
    public int getCurrentPhaseUnitsOfWorkProcessed( )
    {
        return numUnitsOfWorkProcessed;
    }

    //---------------------------------------------------------------------------------------------
    /**
     * This method primarily provides naive/straightforward implementation for
     * progress reporting: each call advances the counters by exactly one unit.
     * @param status Currently unused; callers pass a value of 1.
     */
    public void incrementProgress(int status)
    {
        // The counters are not bounded. Calls beyond the stage total make remaining negative and
        // push processed past the total. No listener is notified here; showProgress does that.
        ++numUnitsOfWorkProcessed;
        --numUnitsOfWorkRemaining;
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Increment the current records processed and notify progress listeners
     * of the change made.
     */
    public void showProgress( )
    {
        incrementProgress( 1 );

        ArrayList<ImportExportListener> listeners = importExportMgr.getImportExportListeners();
        for (ImportExportListener listener : listeners)
        {
            // Import versus export is decided by identity. Only the exact object returned by
            // getImportProgress is reported as import progress; any other instance is reported as
            // export progress.
            if ( this == importExportMgr.getImportProgress() )
                listener.notifyImportProgress( this );
            else
                listener.notifyExportProgress( this );
        }
    }

    private Stage stage;
    private boolean indeterminateMode = false;
    private int numUnitsOfWorkProcessed;
    private int numUnitsOfWorkRemaining;
    private int numUnitsOfWorkTotal;
    private ImportExportManager importExportMgr;
}

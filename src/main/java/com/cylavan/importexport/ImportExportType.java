package com.cylavan.importexport;

/**
 * Identifies the type of operations the IEManager is processing.
 * The same import-export frame relies on the type of requested
 * operation to perform data export and/or import processing.
 *
 */
public enum ImportExportType
{
    EXPORT,
    IMPORT_FROM_BKUP_FILE,
    IMPORT_FROM_SERVER_CONFIGURATION;

    public boolean requiresExport()
    {
        // IMPORT_FROM_SERVER_CONFIGURATION needs both an export and an import, so both checks are
        // true for it.
        return ( ( this == EXPORT ) || ( this == IMPORT_FROM_SERVER_CONFIGURATION ) );
    }

    public boolean requiresImport()
    {
        return ( ( this == IMPORT_FROM_BKUP_FILE ) || ( this == IMPORT_FROM_SERVER_CONFIGURATION ) );
    }

    @Override
    public String toString()
    {
        // Both import types display as Import.
        return ( this == EXPORT ) ? Res.getString( Res.EXPORT ) : Res.getString( Res.IMPORT );
    }

}

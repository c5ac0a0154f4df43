/*
 * Adds a catalog property to a table on the target database by calling the stored procedure
 * iem_add_property, with one method each for SQL Server, Oracle and PostgreSQL. Each method opens
 * its own EntityManager and transaction and gets a JDBC connection for the target persistence unit
 * from the manager's connection manager. It then replaces the field's source id with its mapped
 * target id and binds the field's attributes in a fixed order. Next it runs the call and caches
 * the new target field id in the cross-server ID map under the table name and stfieldid. The three
 * differ in call syntax, parameter indexes, how missing values are bound and where the generated
 * id is read.
 */
package com.cylavan.importexport;

import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanServerConstants;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class AddComponentPropertyStoredProcedure
{

    /**
     * Supplies logging, the JDBC connection manager and the cross-server ID map, which every
     * method both reads and updates.
     */
    private ImportExportManager importExportMgr;
    /**
     * Each call creates, and finally closes, its own EntityManager from this factory.
     */
    private EntityManagerFactory entityManagerFactory;

    AddComponentPropertyStoredProcedure( ImportExportManager importExportMgr, EntityManagerFactory entityManagerFactory )
    {
        this.importExportMgr = importExportMgr;
        this.entityManagerFactory = entityManagerFactory;
    }

    @SuppressWarnings( "deprecation" )
    public void addPropertySQLServer( String tableName, Cfields cfield ) throws Exception
    {

        importExportMgr.log( Level.FINE, "Add property" + cfield.getStname() + " to table " + tableName, false );
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        // The transaction begun here is committed in the finally block once the call has been
        // attempted.
        importerEntityMgr.getTransaction().begin();
        // Get a JDBC connection
        Connection connection = importExportMgr.getDbConnectionManager().getConnection( importerEntityMgr, CylavanServerConstants.PersistenceUnits.target );

        // setInt below unboxes this Integer, so a source id with no target mapping (null) throws
        // NullPointerException before the procedure is called.
        Integer mappedFieldID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource( cfield.getId(), Cfields.class.getSimpleName() );
        // Changes the caller's Cfields object: from here on its id is the target id, even if the
        // call later fails.
        cfield.setId( mappedFieldID );

        // Twenty-six placeholders: inputs at 1 to 25 and, at 26, an INTEGER output that receives
        // the new target field id.
        String query = "{call iem_add_property(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
        CallableStatement callableStmt;

        callableStmt = connection.prepareCall( query );
        callableStmt.setString( 1, tableName ); //stobjtable
        callableStmt.setInt( 2, mappedFieldID );// stfieldid 
        callableStmt.setString( 3, cfield.getStname() ); //stname
        callableStmt.setInt( 4, cfield.getStfldtype() ); //stfldtype
        callableStmt.setInt( 5, cfield.getStflags() );// stflags
        callableStmt.setInt( 6, cfield.getDbsize() );// dbsize
        callableStmt.setString( 7, cfield.getObjcat() ); //objcat
        callableStmt.setString( 8, cfield.getObjstid() ); // objstid
        callableStmt.setInt( 9, cfield.getPropertyFlag().getPropertyType() );//propertyFlag

        String defaultValue = null;

        // Picks one text default from the first typed default that is set and non-zero, in the
        // order long, double, time, then binary if non-null; e.g. longdflt 0 and dbldflt 2.5 give
        // "2.5", and if none applies null is bound.
        if ( ( cfield.getLongdflt() != null ) && ( cfield.getLongdflt() != 0 ) )
        {
            defaultValue = cfield.getLongdflt().toString();
        }
        else if ( ( cfield.getDbldflt() != null ) && ( cfield.getDbldflt() != 0 ) )
        {
            defaultValue = cfield.getDbldflt().toString();
        }
        else if ( ( cfield.getTimedflt() != null ) && ( cfield.getTimedflt().doubleValue() != 0.0 ) )
        {
            defaultValue = cfield.getTimedflt().toString();
        }
        // binary value	
        else if ( cfield.getBinaryDflt() != null )
        {
            defaultValue = cfield.getBinaryDflt().toString();
        }

        callableStmt.setString( 10, defaultValue );// defaultlVal
        callableStmt.setString( 11, cfield.getContenttypes() );//contenttypes
        callableStmt.setDouble( 12, cfield.getUnits() ); // units
        callableStmt.setString( 13, cfield.getDisplaypref() );// displaypref
        callableStmt.setInt( 14, cfield.getParentid() );// parentid
        callableStmt.setString( 15, cfield.getExtclass() ); //extclass
        //prop_vals
        if ( cfield.getLongmin() == null )
        {
            // Missing bounds are sent as typed SQL NULLs, since unboxing a null into setLong or
            // setDouble would throw NullPointerException.
            callableStmt.setNull( 16, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 16, cfield.getLongmin() );
        }

        if ( cfield.getLongmax() == null )
        {
            callableStmt.setNull( 17, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 17, cfield.getLongmax() );
        }

        if ( cfield.getDblmin() == null )
        {
            callableStmt.setNull( 18, java.sql.Types.DOUBLE );
        }
        else
        {
            callableStmt.setDouble( 18, cfield.getDblmin() );
        }

        if ( cfield.getDblmax() == null )
        {
            callableStmt.setNull( 19, java.sql.Types.DOUBLE );
        }
        else
        {
            callableStmt.setDouble( 19, cfield.getDblmax() );
        }
        callableStmt.setBigDecimal( 20, cfield.getTimemin() );

        callableStmt.setBigDecimal( 21, cfield.getTimemax() );

        // The long and double defaults are bound again here as typed values, separately from the
        // text default at index 10, so the procedure receives both forms.
        if ( cfield.getLongdflt() == null )
        {
            callableStmt.setNull( 22, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 22, cfield.getLongdflt() );
        }

        if ( cfield.getDbldflt() == null )
        {
            callableStmt.setNull( 23, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setDouble( 23, cfield.getDbldflt() );
        }
        callableStmt.setBigDecimal( 24, cfield.getTimedflt() );
        // The constant 1 is bound in this position by each of the three methods.
        int setDefault = 1;
        callableStmt.setInt( 25, setDefault );
        // Must be registered before executeUpdate so getInt(26) can read it afterwards.
        callableStmt.registerOutParameter( 26, java.sql.Types.INTEGER );
        try
        {
            // Failures from execution through caching are wrapped in IEMRuntimeException; errors
            // raised while binding above propagate unwrapped.
            callableStmt.executeUpdate();

            // obtain the generated stfieldids of the target mapped to source stid  
            // Populate the CollectField ID Map
            Integer stTgtfieldid = callableStmt.getInt( 26 );

            // Keyed by table name and the field's stfieldid, which the setId call above leaves
            // unchanged.
            CatalogFieldKey cfieldKey = new CatalogFieldKey( tableName, cfield.getStfieldid() );
            importExportMgr.getCrossServerIDMap().cacheCatalogProperties( cfieldKey, stTgtfieldid );
        }
        catch ( Exception e )
        {
            throw new IEMRuntimeException( e );
        }
        finally
        {
            importExportMgr.log( Level.FINE, " Completed adding system property " + cfield.getStname(), false );
            // Because it sits in finally, the commit runs whether the call succeeded or threw, and
            // before the statement is closed.
            importerEntityMgr.getTransaction().commit();
            callableStmt.close();

            // The isOpen check avoids the IllegalStateException that closing an EntityManager
            // which is no longer open would raise.
            if ( importerEntityMgr.isOpen() )
                importerEntityMgr.close();

        }
    }

    // Oracle
    public void addPropertyOracle( String tableName, Cfields cfield ) throws Exception
    {
        importExportMgr.log( Level.INFO, "Add property " + cfield.getStname() + " to table " + tableName, false );
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        importerEntityMgr.getTransaction().begin();

        Connection connection = importExportMgr.getDbConnectionManager().getConnection( importerEntityMgr, CylavanServerConstants.PersistenceUnits.target );

        Integer mappedFieldID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource( cfield.getId(), Cfields.class.getSimpleName() );
        // Reset source FieldID to target
        cfield.setId( mappedFieldID );

        // Function-call form: placeholder 1 is the return value, inputs occupy 2 to 26, and 27 is
        // a separate INTEGER output from which the new id is read.
        String query = "{? = call iem_add_property(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
        CallableStatement callableStmt;

        callableStmt = connection.prepareCall( query );
        callableStmt.registerOutParameter( 1, java.sql.Types.INTEGER );
        callableStmt.setString( 2, tableName ); //stobjtable
        callableStmt.setInt( 3, mappedFieldID );// stfieldid 
        callableStmt.setString( 4, cfield.getStname() ); //stname
        callableStmt.setInt( 5, cfield.getStfldtype() ); //stfldtype
        callableStmt.setInt( 6, cfield.getStflags() );// stflags
        callableStmt.setInt( 7, cfield.getDbsize() );// dbsize
        callableStmt.setString( 8, cfield.getObjcat() ); //objcat
        callableStmt.setString( 9, cfield.getObjstid() ); // objstid
        callableStmt.setInt( 10, cfield.getPropertyFlag().getPropertyType() );//propertyFlag
        String defaultValue = null;

        // Same choice of text default as in addPropertySQLServer, shifted to index 11.
        if ( ( cfield.getLongdflt() != null ) && ( cfield.getLongdflt() != 0 ) )
        {
            defaultValue = cfield.getLongdflt().toString();
        }
        else if ( ( cfield.getDbldflt() != null ) && ( cfield.getDbldflt() != 0 ) )
        {
            defaultValue = cfield.getDbldflt().toString();
        }
        else if ( ( cfield.getTimedflt() != null ) && ( cfield.getTimedflt().doubleValue() != 0.0 ) )
        {
            defaultValue = cfield.getTimedflt().toString();
        }
        // binary value	
        else if ( cfield.getBinaryDflt() != null )
        {
            defaultValue = cfield.getBinaryDflt().toString();
        }

        callableStmt.setString( 11, defaultValue );// defaultlVal
        callableStmt.setString( 12, cfield.getContenttypes() );//contenttypes
        callableStmt.setDouble( 13, cfield.getUnits() ); // units
        callableStmt.setString( 14, cfield.getDisplaypref() );// displaypref
        callableStmt.setInt( 15, cfield.getParentid() );// parentid
        callableStmt.setString( 16, cfield.getExtclass() ); //extclass
        //prop_vals
        if ( cfield.getLongmin() == null )
        {
            // Missing bounds and defaults become typed SQL NULLs here, whereas
            // addPropertyPostgresql sends zeros instead.
            callableStmt.setNull( 17, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 17, cfield.getLongmin() );
        }

        if ( cfield.getLongmax() == null )
        {
            callableStmt.setNull( 18, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 18, cfield.getLongmax() );
        }

        if ( cfield.getDblmin() == null )
        {
            callableStmt.setNull( 19, java.sql.Types.DOUBLE );
        }
        else
        {
            callableStmt.setDouble( 19, cfield.getDblmin() );
        }

        if ( cfield.getDblmax() == null )
        {
            callableStmt.setNull( 20, java.sql.Types.DOUBLE );
        }
        else
        {
            callableStmt.setDouble( 20, cfield.getDblmax() );
        }
        callableStmt.setBigDecimal( 21, cfield.getTimemin() );

        callableStmt.setBigDecimal( 22, cfield.getTimemax() );

        if ( cfield.getLongdflt() == null )
        {
            callableStmt.setNull( 23, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setLong( 23, cfield.getLongdflt() );
        }

        if ( cfield.getDbldflt() == null )
        {
            callableStmt.setNull( 24, java.sql.Types.BIGINT );
        }
        else
        {
            callableStmt.setDouble( 24, cfield.getDbldflt() );
        }
        callableStmt.setBigDecimal( 25, cfield.getTimedflt() );
        int setDefault = 1;
        callableStmt.setInt( 26, setDefault );
        callableStmt.registerOutParameter( 27, java.sql.Types.INTEGER );

        try
        {
            callableStmt.executeUpdate();

            // obtain the generated stfieldids of the target mapped to source stid
            // Populate the CollectField ID Map
            Integer stTgtfieldid = callableStmt.getInt( 27 );

            CatalogFieldKey cfieldKey = new CatalogFieldKey( tableName, cfield.getStfieldid() );
            importExportMgr.getCrossServerIDMap().cacheCatalogProperties( cfieldKey, stTgtfieldid );
        }
        catch ( Exception e )
        {
            // Logs the failing property name at INFO before wrapping; unlike the PostgreSQL
            // variant, no parameter values are logged.
            importExportMgr.log( Level.INFO, " Failed while adding system property " + cfield.getStname(), false );
            throw new IEMRuntimeException( e );
        }
        finally
        {
            importExportMgr.log( Level.FINE, " Completed adding system property " + cfield.getStname(), false );
            // As in addPropertySQLServer, the commit runs in every outcome before the statement
            // and EntityManager are closed.
            importerEntityMgr.getTransaction().commit();
            callableStmt.close();

            if ( importerEntityMgr.isOpen() )
                importerEntityMgr.close();
        }
    }

    /**
     * Same flow as the other two, but with 25 inputs after the return value and zeros instead of
     * SQL NULLs for missing numeric bounds and defaults.
     */
    public void addPropertyPostgresql( String tableName, Cfields cfield ) throws Exception
    {
        importExportMgr.log( Level.INFO, "Add property " + cfield.getStname() + " to table " + tableName, false );
        EntityManager importerEntityMgr = entityManagerFactory.createEntityManager();
        importerEntityMgr.getTransaction().begin();
        // Get a JDBC connection
        Connection connection = importExportMgr.getDbConnectionManager().getConnection( importerEntityMgr, CylavanServerConstants.PersistenceUnits.target );

        Integer mappedFieldID = importExportMgr.getCrossServerIDMap().getTargetIDMappedToSource( cfield.getId(), Cfields.class.getSimpleName() );
        // Reset source FieldID to target
        cfield.setId( mappedFieldID );

        // Placeholder 1 is the function result that carries the new target field id; inputs occupy
        // 2 to 26, and there is no extra output parameter.
        String query = "{? = call iem_add_property(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
        CallableStatement callableStmt;

        callableStmt = connection.prepareCall( query );
        callableStmt.registerOutParameter( 1, java.sql.Types.INTEGER );
        callableStmt.setString( 2, tableName ); //stobjtable
        callableStmt.setInt( 3, mappedFieldID );// stfieldid 
        callableStmt.setString( 4, cfield.getStname() ); //stname
        callableStmt.setInt( 5, cfield.getStfldtype() ); //stfldtype
        callableStmt.setInt( 6, cfield.getStflags() );// stflags
        callableStmt.setInt( 7, cfield.getDbsize() );// dbsize
        callableStmt.setString( 8, cfield.getObjcat() ); //objcat
        callableStmt.setString( 9, cfield.getObjstid() ); // objstid
        callableStmt.setInt( 10, cfield.getPropertyFlag().getPropertyType() );//propertyFlag
        String defaultValue = null;

        if ( ( cfield.getLongdflt() != null ) && ( cfield.getLongdflt() != 0 ) )
        {
            defaultValue = cfield.getLongdflt().toString();
        }
        else if ( ( cfield.getDbldflt() != null ) && ( cfield.getDbldflt() != 0 ) )
        {
            defaultValue = cfield.getDbldflt().toString();
        }
        else if ( ( cfield.getTimedflt() != null ) && ( cfield.getTimedflt().doubleValue() != 0.0 ) )
        {
            defaultValue = cfield.getTimedflt().toString();
        }
        // binary value	
        else if ( cfield.getBinaryDflt() != null )
        {
            defaultValue = cfield.getBinaryDflt().toString();
        }

        callableStmt.setString( 11, defaultValue );// defaultlVal
        callableStmt.setString( 12, cfield.getContenttypes() );//contenttypes
        callableStmt.setDouble( 13, cfield.getUnits() ); // units
        callableStmt.setString( 14, cfield.getDisplaypref() );// displaypref
        callableStmt.setInt( 15, cfield.getParentid() );// parentid
        callableStmt.setString( 16, cfield.getExtclass() ); //extclass
        //prop_vals
        if ( cfield.getLongmin() == null )
        {
            // Null long and double bounds and defaults are sent as 0, so the procedure cannot tell
            // a missing value from an explicit 0.
            callableStmt.setLong( 17, 0 );
        }
        else
        {
            callableStmt.setLong( 17, cfield.getLongmin() );
        }

        if ( cfield.getLongmax() == null )
        {
            callableStmt.setLong( 18, 0 );
        }
        else
        {
            callableStmt.setLong( 18, cfield.getLongmax() );
        }

        if ( cfield.getDblmin() == null )
        {
            callableStmt.setDouble( 19, 0 );
        }
        else
        {
            callableStmt.setDouble( 19, cfield.getDblmin() );
        }

        if ( cfield.getDblmax() == null )
        {
            callableStmt.setDouble( 20, 0 );
        }
        else
        {
            callableStmt.setDouble( 20, cfield.getDblmax() );
        }
        // Unlike the time default below, null time bounds are passed through without substitution.
        callableStmt.setBigDecimal( 21, cfield.getTimemin() );

        callableStmt.setBigDecimal( 22, cfield.getTimemax() );

        if ( cfield.getLongdflt() == null )
        {
            callableStmt.setLong( 23, 0 );
        }
        else
        {
            callableStmt.setLong( 23, cfield.getLongdflt() );
        }

        if ( cfield.getDbldflt() == null )
        {
            callableStmt.setDouble( 24, 0 );
        }
        else
        {
            callableStmt.setDouble( 24, cfield.getDbldflt() );
        }

        if ( cfield.getTimedflt() == null )
        {
            // A null time default becomes BigDecimal.ZERO, matching the zero substitution used for
            // the other defaults.
            callableStmt.setBigDecimal( 25, BigDecimal.ZERO );
        }
        else
        {
            callableStmt.setBigDecimal( 25, cfield.getTimedflt() );
        }

        int setDefault = 1;
        // No output parameter follows; the generated id comes back only through the function
        // result at index 1.
        callableStmt.setInt( 26, setDefault );

        try
        {
            callableStmt.executeUpdate();

            // obtain the generated stfieldids of the target mapped to source stid
            // Populate the CollectField ID Map
            Integer stTgtfieldid = callableStmt.getInt( 1 );

            CatalogFieldKey cfieldKey = new CatalogFieldKey( tableName, cfield.getStfieldid() );
            importExportMgr.getCrossServerIDMap().cacheCatalogProperties( cfieldKey, stTgtfieldid );
        }
        catch ( Exception e )
        {
            // Logs at SEVERE the property name followed by every bound value in binding order,
            // starting with the table name; the name appears twice because it is also the third
            // input, and defaultValue is the derived text default.
            importExportMgr.log( Level.SEVERE, " Failed while adding system property " + cfield.getStname() + "," + tableName + "," + mappedFieldID + "," + cfield.getStname() + "," + cfield.getStfldtype() + ","
                    + cfield.getStflags() + "," + cfield.getDbsize() + "," + cfield.getObjcat() + "," + cfield.getObjstid() + "," + cfield.getPropertyFlag().getPropertyType() + "," + defaultValue + "," + cfield.getContenttypes()
                    + "," + cfield.getUnits() + "," + cfield.getDisplaypref() + "," + cfield.getParentid() + "," + cfield.getExtclass() + "," + cfield.getLongmin() + "," + cfield.getLongmax() + "," + cfield.getDblmin()
                    + "," + cfield.getDblmax() + "," + cfield.getTimemin() + "," + cfield.getTimemax() + "," + cfield.getLongdflt() + "," + cfield.getDbldflt() + "," + cfield.getTimedflt() + "," + setDefault, false );
            throw new IEMRuntimeException( e );
        }
        finally
        {
            importExportMgr.log( Level.FINE, " Completed adding system property " + cfield.getStname(), false );
            // The commit again runs in every outcome, followed by closing the statement and the
            // EntityManager.
            importerEntityMgr.getTransaction().commit();
            callableStmt.close();

            if ( importerEntityMgr.isOpen() )
                importerEntityMgr.close();
        }
    }
}

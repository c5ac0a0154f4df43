/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves. Only the members the CylaVan data set page calls; the work is handed on to the
 * served oda.design model (DesignUtil, DesignFactory).
 */
package org.eclipse.datatools.connectivity.oda.design.ui.designsession;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.design.ColumnDefinition;
import org.eclipse.datatools.connectivity.oda.design.DataElementAttributes;
import org.eclipse.datatools.connectivity.oda.design.DataSourceDesign;
import org.eclipse.datatools.connectivity.oda.design.DesignFactory;
import org.eclipse.datatools.connectivity.oda.design.ResultSetColumns;
import org.eclipse.datatools.connectivity.oda.design.util.DesignUtil;

public class DesignSessionUtil
{
    /** The public and private properties of the data source, in one set. */
    public static Properties getEffectiveDataSourceProperties( DataSourceDesign dataSourceDesign )
    {
        return DesignUtil.convertDataSourceProperties( dataSourceDesign );
    }

    /**
     * Both IDs are ignored and every given property is copied, unlike DTP, which keeps only those
     * that the driver's extension defines as public data set properties.
     */
    public static org.eclipse.datatools.connectivity.oda.design.Properties createDataSetPublicProperties(
            String odaDataSourceId, String dataSetElementId, Properties dataSetProps ) throws OdaException
    {
        return DesignUtil.convertToDesignProperties( dataSetProps );
    }

    /** One column definition per result set column, 1-based positions as in the metadata. */
    public static ResultSetColumns toResultSetColumnsDesign( IResultSetMetaData md ) throws OdaException
    {
        ResultSetColumns columns = DesignFactory.eINSTANCE.createResultSetColumns();
        for ( int i = 1; i <= md.getColumnCount(); i++ )
        {
            DataElementAttributes attrs = DesignFactory.eINSTANCE.createDataElementAttributes();
            attrs.setName( md.getColumnName( i ) );
            attrs.setPosition( i );
            attrs.setNativeDataTypeCode( md.getColumnType( i ) );
            attrs.setUiDisplayName( md.getColumnLabel( i ) );
            ColumnDefinition column = DesignFactory.eINSTANCE.createColumnDefinition();
            column.setAttributes( attrs );
            columns.getResultColumnDefinitions().add( column );
        }
        return columns;
    }
}

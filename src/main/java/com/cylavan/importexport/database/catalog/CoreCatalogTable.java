package com.cylavan.importexport.database.catalog;

import java.io.Serializable;

/**
 * The Interface CoreCatalogTable.
 */
public interface CoreCatalogTable extends Serializable {

}

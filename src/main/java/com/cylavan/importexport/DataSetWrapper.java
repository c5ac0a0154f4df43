/*
 * Pairs a list of entities with their class, and provides one shared sentinel wrapper, with both
 * left null, that receivers recognize by identity.
 */
package com.cylavan.importexport;

import java.util.List;

public class DataSetWrapper<T> {
    
    private static DataSetWrapper POISON_INSTANCE = new DataSetWrapper();
        
    private List<T> entityDataSet;
    private Class<T> catalogClazz;
    
    private DataSetWrapper(){
        // This is a poison dataset.
    }

    public DataSetWrapper(List<T> entityDataSet, Class<T> catalogClazz) {
        this.entityDataSet = entityDataSet;
        this.catalogClazz = catalogClazz;
    }

    List<T> getCatalogDataSet() {
        return entityDataSet;
    }

    Class<T> getCatalogClass() {
        return catalogClazz;
    }     
    
    public static DataSetWrapper getPoisonInstance() {
       return POISON_INSTANCE;
    }
    
    /**
     * Compares by reference, so only the shared sentinel reports true; a wrapper built with a null
     * list and class does not.
     */
    boolean isPoisoned() {
       return (this == POISON_INSTANCE);
    }
}

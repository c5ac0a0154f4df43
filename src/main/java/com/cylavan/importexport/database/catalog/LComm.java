/*
 * Maps rows of the LCOMM table onto objects holding an id and one comment string. JPA passes
 * lifecycle events for these rows to CoreCatalogEventListener, and IdValidation.NONE lets an id of
 * 0 count as a real key.
 */
package com.cylavan.importexport.database.catalog;

import com.cylavan.importexport.listeners.CoreCatalogEventListener;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.IdValidation;
import org.eclipse.persistence.annotations.PrimaryKey;

/**
 * The persistent class for the LCOMM database table.
 */
@Entity
@Table(name = "LCOMM")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class LComm implements Serializable, CoreCatalogTable {
    private static final long serialVersionUID = 3147018472215653826L;

    @Id
    @Column(name = "ID")
    private int id;

    @Column(name = "LCOMMENT")
    private String lcomment;

    // JPA needs this no-argument constructor to build instances.
    public LComm() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLComment() {
        return this.lcomment;
    }

    // Stores the LCOMMENT value that getLComment returns.
    public void setStrlocale(String lcomment) {
        this.lcomment = lcomment;
    }

}

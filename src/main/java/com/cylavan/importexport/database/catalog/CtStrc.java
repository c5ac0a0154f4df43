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
 * The Class CtStrc.
 */
@Entity
@Table(name = "CTSTRC")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class CtStrc implements Serializable, CoreCatalogTable {
    // Fixed at 1; changing it breaks deserialization of CtStrc instances serialized earlier.
    private static final long serialVersionUID = 1L;

    // A primitive int key cannot be null, so an unset id reads as 0. IdValidation.NONE lets
    // EclipseLink accept 0 as a key.
    @Id
    @Column(name = "ID")
    private int id;

    @Column(name = "STLOCALE")
    private String stlocale;

    @Column(name = "STRID")
    private String strid;

    @Column(name = "STSTRING")
    private String ststring;

    @Column(name = "STRCAT")
    private String strcat;

    /**
     * Instantiates a new ct strc.
     */
    public CtStrc() {
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the stlocale.
     *
     * @return the stlocale
     */
    public String getStlocale() {
        return this.stlocale;
    }

    /**
     * Sets the stlocale.
     *
     * @param stlocale the new stlocale
     */
    public void setStlocale(String stlocale) {
        this.stlocale = stlocale;
    }

    /**
     * Gets the strid.
     *
     * @return the strid
     */
    public String getStrid() {
        return this.strid;
    }

    /**
     * Sets the strid.
     *
     * @param strid the new strid
     */
    public void setStrid(String strid) {
        this.strid = strid;
    }

    /**
     * Gets the st string.
     *
     * @return the st string
     */
    public String getStString() {
        return this.ststring;
    }

    /**
     * Sets the st string.
     *
     * @param ststring the new st string
     */
    public void setStString(String ststring) {
        this.ststring = ststring;
    }

    /**
     * Gets the strcat.
     *
     * @return the strcat
     */
    public String getStrcat() {
        return this.strcat;
    }

    /**
     * Sets the str cat.
     *
     * @param strcat the new str cat
     */
    public void setStrCat(String strcat) {
        // JPA maps the fields, so the differing capitals in setStrCat and getStrcat don't affect
        // persistence. Bean introspection, though, sees two separate properties: strCat, which is
        // write-only, and strcat, which is read-only.
        this.strcat = strcat;
    }

}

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
 * The Class CComponents.
 */
@Entity
@Table(name = "CCOMPONENTS")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class CComponents implements Serializable, CoreCatalogTable {

    // Part of the serialized form: changing it makes CComponents instances serialized earlier fail
    // to deserialize. IdValidation.NONE on the class means EclipseLink accepts any id value,
    // including 0, as a real key. CoreCatalogEventListener receives this entity's lifecycle
    // events.
    private static final long serialVersionUID = -6433532742365007046L;


    /** The id. */
    @Id
    @Column(name = "ID")
    private Integer id;

    /** The compguid. */
    @Column(name = "COMPGUID")
    private String compguid;

    /** The stname. */
    @Column(name = "STNAME")
    private String stname;


    /** The sttreeflag. */
    @Column(name = "STTREEFLAG")
    private Integer sttreeflag;



    /** The stcomporder. */
    @Column(name = "STCOMPORDER")
    private Integer stcomporder;

    /** The stproperties. */
    @Column(name = "STPROPERTIES")
    private String stproperties;


    /** The ststatus. */
    @Column(name = "STSTATUS")
    private Integer ststatus;


    /** The baseclassname. */
    @Column(name = "BASECLASSNAME")
    private String baseclassname;


    /** The tenantid. */
    @Column(name = "TENANTID")
    private Integer tenantid;




    /**
     * Gets the id.
     *
     * @return the id
     */
    public Integer getId() {
        // Every field here is a wrapper type, so any of them, the id included, can be null when
        // never set or when the column holds NULL.
        return this.id;
    }





    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(Integer id) {
        // No check is made here; a null or duplicate id is stored as given.
        this.id = id;
    }





    /**
     * Gets the comp guid.
     *
     * @return the comp guid
     */
    public String getCompGuid() {
        // JPA maps the annotated fields, not these accessors. Names like getCompGuid and
        // getTenantID can therefore differ from the COMPGUID and TENANTID columns without
        // affecting persistence.
        return this.compguid;
    }





    /**
     * Sets the comp guid.
     *
     * @param compGuid the new comp guid
     */
    public void setCompGuid(String compGuid) {
        this.compguid = compGuid;
    }



    /**
     * Gets the stname.
     *
     * @return the stname
     */
    public String getStName() {
        return this.stname;
    }



    /**
     * Sets the stname.
     *
     * @param stname the new stname
     */
    public void setStName(String stname) {
        this.stname = stname;
    }



    /**
     * Gets the sttreeflag.
     *
     * @return the sttreeflag
     */
    public Integer getStTreeFlag() {
        // The value is returned as stored; no bit or range meaning is applied here.
        return this.sttreeflag;
    }



    /**
     * Sets the sttreeflag.
     *
     * @param sttreeflag the new sttreeflag
     */
    public void setStTreeFlag(Integer sttreeflag) {
        this.sttreeflag = sttreeflag;
    }



    /**
     * Gets the stcomporder.
     *
     * @return the stcomporder
     */
    public Integer getStCompOrder() {
        return this.stcomporder;
    }



    /**
     * Sets the stcomporder.
     *
     * @param stcomporder the new stcomporder
     */
    public void setStCompOrder(Integer stcomporder) {
        this.stcomporder = stcomporder;
    }



    /**
     * Gets the stproperties.
     *
     * @return the stproperties
     */
    public String getStProperties() {
        return this.stproperties;
    }



    /**
     * Sets the stproperties.
     *
     * @param stproperties the new stproperties
     */
    public void setStProperties(String stproperties) {
        this.stproperties = stproperties;
    }



    /**
     * Gets the ststatus.
     *
     * @return the ststatus
     */
    public Integer getStStatus() {
        return this.ststatus;
    }



    /**
     * Sets the ststatus.
     *
     * @param ststatus the new ststatus
     */
    public void setStStatus(Integer ststatus) {
        this.ststatus = ststatus;
    }



    /**
     * Gets the baseclassname.
     *
     * @return the baseclassname
     */
    public String getBaseClassName() {
        return this.baseclassname;
    }



    /**
     * Sets the baseclassname.
     *
     * @param baseclassname the new baseclassname
     */
    public void setBaseClassName(String baseclassname) {
        this.baseclassname = baseclassname;
    }



    /**
     * Gets the tenantid.
     *
     * @return the tenantid
     */
    public Integer getTenantID() {
        return this.tenantid;
    }



    /**
     * Sets the tenantid.
     *
     * @param tenantid the new tenantid
     */
    public void setTenantID(Integer tenantid) {
        this.tenantid = tenantid;
    }




}

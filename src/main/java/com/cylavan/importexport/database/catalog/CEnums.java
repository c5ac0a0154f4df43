/*
 * Maps each row of the CENUMS table onto one object, with one field per column, plain getters and
 * setters, and no logic of its own. The JPA provider fills and reads the fields, uses the
 * no-argument constructor to create instances, and passes lifecycle events for these rows to
 * CoreCatalogEventListener. With IdValidation.NONE, EclipseLink treats any id, 0 included, as a
 * real primary key rather than as an unset one.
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
 * The persistent class for the CENUMS database table.
 */
@Entity
@Table(name = "CENUMS")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class CEnums implements Serializable, CoreCatalogTable {
    // Changing this value makes serialized CEnums written under the old value fail to deserialize.
    private static final long serialVersionUID = 1L;

    // Being a primitive int, a new instance starts with id 0, which IdValidation.NONE lets the
    // provider persist and look up as an ordinary key.
    @Id
    @Column(name = "ID")
    private int id;

    @Column(name = "TENANTID")
    private int tenantid;

    @Column(name = "ENUMCAT")
    private String enumcat;

    @Column(name = "ENUMORDER")
    private int enumorder;

    // Stored as a primitive int, so an object built in code has enumparent 0 until it is set.
    @Column(name = "ENUMPARENT")
    private int enumparent;

    @Column(name = "ENUMSTID")
    private String enumstid;

    @Column(name = "INTERNALNAME")
    private String internalname;

    @Column(name = "STCODE")
    private int stcode;

    @Column(name = "STFIELDID")
    private int stfieldid;

    @Column(name = "STFLAGS")
    private int stflags;

    @Column(name = "STTABLEID")
    private int sttableid;

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public CEnums() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenantId() {
        return this.tenantid;
    }

    public void setTenantId(int tenantid) {
        this.tenantid = tenantid;
    }

    public String getEnumcat() {
        return this.enumcat;
    }

    public void setEnumcat(String enumcat) {
        this.enumcat = enumcat;
    }

    public int getEnumorder() {
        return this.enumorder;
    }

    public void setEnumorder(int enumorder) {
        this.enumorder = enumorder;
    }

    public int getEnumParent() {
        return this.enumparent;
    }

    public void setEnumParent(int enumparent) {
        this.enumparent = enumparent;
    }

    public String getEnumstid() {
        return this.enumstid;
    }

    public void setEnumstid(String enumstid) {
        this.enumstid = enumstid;
    }

    public String getInternalname() {
        return this.internalname;
    }

    public void setInternalname(String internalname) {
        this.internalname = internalname;
    }

    public int getStcode() {
        return this.stcode;
    }

    public void setStcode(int stcode) {
        this.stcode = stcode;
    }

    public int getStfieldid() {
        return this.stfieldid;
    }

    public void setStfieldid(int stfieldid) {
        this.stfieldid = stfieldid;
    }

    public int getStflags() {
        return this.stflags;
    }

    public void setStflags(int stflags) {
        this.stflags = stflags;
    }

    public int getSttableid() {
        return this.sttableid;
    }

    public void setSttableid(int sttableid) {
        this.sttableid = sttableid;
    }

}

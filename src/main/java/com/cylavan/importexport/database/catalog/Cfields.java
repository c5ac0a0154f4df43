/*
 * Maps rows of the CFIELDS table onto objects that each describe one field, and decodes bits
 * packed into its STFIELDID and STFLAGS columns. The default, minimum and maximum columns come in
 * double, long and BigDecimal forms plus a binary default, all as nullable fields, with units the
 * only primitive. getPropertyFlag classifies the field from bits in stfieldid using the
 * PropertyFlag masks, isPrimaryKey tests one bit of stflags, and hasValidExtClass checks that
 * extclass holds visible text. A copy constructor duplicates a row's values into a new object.
 */
package com.cylavan.importexport.database.catalog;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.listeners.CoreCatalogEventListener;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.IdValidation;
import org.eclipse.persistence.annotations.PrimaryKey;

/**
 * The persistent class for the CFIELDS database table.
 */
@Entity
@Table(name = "CFIELDS")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class Cfields implements Serializable, CoreCatalogTable {
    // Changing this value makes serialized Cfields written under the old value fail to
    // deserialize.
    private static final long serialVersionUID = -1484550592553445835L;

    @Id
    @Column(name = "ID")
    private Integer id;

    @Column(name = "CONTENTTYPES")
    private String contenttypes;

    @Column(name = "DBLDFLT")
    private Double dbldflt;

    @Column(name = "DBLMAX")
    private Double dblmax;

    @Column(name = "DBLMIN")
    private Double dblmin;

    @Column(name = "DBSIZE")
    private Integer dbsize;

    @Column(name = "DISPLAYPREF")
    private String displaypref;

    @Column(name = "EXTCLASS")
    private String extclass;

    @Column(name = "LONGDFLT")
    private Long longdflt;

    @Column(name = "LONGMAX")
    private Long longmax;

    @Column(name = "LONGMIN")
    private Long longmin;

    @Column(name = "OBJCAT")
    private String objcat;

    @Column(name = "OBJSTID")
    private String objstid;

    @Column(name = "PARENTID")
    private Integer parentid;

    @Column(name = "SQLNAME")
    private String sqlname;

    // Besides its column value, its bits 0x10000, 0x20000 and 0x40000 are read by getPropertyFlag.
    @Column(name = "STFIELDID")
    private Integer stfieldid;

    // The bit with value 4 in this field is read by isPrimaryKey.
    @Column(name = "STFLAGS")
    private Integer stflags;

    @Column(name = "STFLDTYPE")
    private Integer stfldtype;

    @Column(name = "STNAME")
    private String stname;

    @Column(name = "STTABLEID")
    private Integer sttableid;

    @Column(name = "TIMEDFLT")
    private BigDecimal timedflt;

    @Column(name = "TIMEMAX")
    private BigDecimal timemax;

    @Column(name = "TIMEMIN")
    private BigDecimal timemin;

    // Unlike the boxed fields, units is a primitive double, so it starts at 0.0 and cannot hold
    // null.
    @Column(name = "UNITS")
    private double units;

    // Unlike the other default columns, this one is held as raw bytes, and its getter and setter
    // hand out and take the array itself rather than a copy.
    @Column(name = "BINARYDFLT")
    private byte[] binaryDflt;

    // Copies every mapped field from fl; the binaryDflt array reference is shared, so changing
    // bytes in one object's array changes the other's as well. Passing null throws
    // NullPointerException at the first read.
    public Cfields(Cfields fl) {
        this.id = fl.id;
        this.contenttypes = fl.contenttypes;
        this.dbldflt = fl.dbldflt;
        this.dblmax = fl.dblmax;
        this.dblmin = fl.dblmin;
        this.dbsize = fl.dbsize;
        this.displaypref = fl.displaypref;
        this.extclass = fl.extclass;
        this.longdflt = fl.longdflt;
        this.longmax = fl.longmax;
        this.longmin = fl.longmin;
        this.objcat = fl.objcat;
        this.objstid = fl.objstid;
        this.parentid = fl.parentid;
        this.sqlname = fl.sqlname;
        this.stfieldid = fl.stfieldid;
        this.stflags = fl.stflags;
        this.stfldtype = fl.stfldtype;
        this.stname = fl.stname;
        this.sttableid = fl.sttableid;
        this.timedflt = fl.timedflt;
        this.timemax = fl.timemax;
        this.timemin = fl.timemin;
        this.units = fl.units;
        this.binaryDflt = fl.binaryDflt;
    }

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public Cfields() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContenttypes() {
        return this.contenttypes;
    }

    public void setContenttypes(String contenttypes) {
        this.contenttypes = contenttypes;
    }

    public Double getDbldflt() {
        return this.dbldflt;
    }

    public void setDbldflt(Double dbldflt) {
        this.dbldflt = dbldflt;
    }

    public Double getDblmax() {
        return this.dblmax;
    }

    public void setDblmax(Double dblmax) {
        this.dblmax = dblmax;
    }

    public Double getDblmin() {
        return this.dblmin;
    }

    public void setDblmin(Double dblmin) {
        this.dblmin = dblmin;
    }

    public Integer getDbsize() {
        return this.dbsize;
    }

    public void setDbsize(Integer dbsize) {
        this.dbsize = dbsize;
    }

    public String getDisplaypref() {
        return this.displaypref;
    }

    public void setDisplaypref(String displaypref) {
        this.displaypref = displaypref;
    }

    public String getExtclass() {
        return this.extclass;
    }

    public void setExtclass(String extclass) {
        this.extclass = extclass;
    }

    public Long getLongdflt() {
        return this.longdflt;
    }

    public void setLongdflt(Long longdflt) {
        this.longdflt = longdflt;
    }

    public Long getLongmax() {
        return this.longmax;
    }

    public void setLongmax(Long longmax) {
        this.longmax = longmax;
    }

    public Long getLongmin() {
        return this.longmin;
    }

    public void setLongmin(Long longmin) {
        this.longmin = longmin;
    }

    public String getObjcat() {
        return this.objcat;
    }

    public void setObjcat(String objcat) {
        this.objcat = objcat;
    }

    public String getObjstid() {
        return this.objstid;
    }

    public void setObjstid(String objstid) {
        this.objstid = objstid;
    }

    public Integer getParentid() {
        return this.parentid;
    }

    public void setParentid(Integer parentid) {
        this.parentid = parentid;
    }

    public String getSqlname() {
        return this.sqlname;
    }

    public void setSqlname(String sqlname) {
        this.sqlname = sqlname;
    }

    public Integer getStfieldid() {
        return this.stfieldid;
    }

    public void setStfieldid(Integer stfieldid) {
        this.stfieldid = stfieldid;
    }

    public Integer getStflags() {
        return this.stflags;
    }

    public void setStflags(Integer stflags) {
        this.stflags = stflags;
    }

    public Integer getStfldtype() {
        return this.stfldtype;
    }

    public void setStfldtype(Integer stfldtype) {
        this.stfldtype = stfldtype;
    }

    public String getStname() {
        return this.stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }

    public Integer getSttableid() {
        return this.sttableid;
    }

    public void setSttableid(Integer sttableid) {
        this.sttableid = sttableid;
    }

    public BigDecimal getTimedflt() {
        return this.timedflt;
    }

    public void setTimedflt(BigDecimal timedflt) {
        this.timedflt = timedflt;
    }

    public BigDecimal getTimemax() {
        return this.timemax;
    }

    public void setTimemax(BigDecimal timemax) {
        this.timemax = timemax;
    }

    public BigDecimal getTimemin() {
        return this.timemin;
    }

    public void setTimemin(BigDecimal timemin) {
        this.timemin = timemin;
    }

    public double getUnits() {
        return this.units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public byte[] getBinaryDflt() {
        return this.binaryDflt;
    }

    public void setBinaryDflt(byte[] binaryDflt) {
        this.binaryDflt = binaryDflt;
    }



    // Bit masks for field ids; getPropertyFlag uses only eHeader, eSysDefined and eUserDefined.
    // eStored is 0, so any value ANDed with it yields 0.
    public static enum PropertyFlag {
        eStored(0),
        eHeader(0x00010000),
        eSysDefined(0x00020000),
        eUserDefined(0x00040000),
        eCalculated(0x100000),
        /**
         * Derived from eCalculated, so it must stay declared after it: 0x100000 + 0x200000 gives
         * 0x300000, and eServerCalculated likewise gives 0x500000.
         */
        eClientCalculated(eCalculated.getPropertyType() + 0x200000),
        eServerCalculated(eCalculated.getPropertyType() + 0x400000),
        eComponentCalculated(0x800000),
        eStructure(0x080000);


        /**
         * Package-private, so code in this package can read it directly as well as through
         * getPropertyType.
         */
        int m_propertyType = 0;

        PropertyFlag(int propertyType) {
            m_propertyType = propertyType;
        }

        /**
         * Returns the mask as given to the constructor, or as computed for the derived constants.
         */
        public int getPropertyType() {
            return m_propertyType;
        }
    }



    /**
     * Determine the property flag of this field from its field id.
     *
     * @return - PropertyFlag - header, system defined or user defined; throws IEMRuntimeException if none matches
     */

    public PropertyFlag getPropertyFlag() {
        // The checks run in a fixed order and the first set bit wins, so a field id carrying both
        // the header and system bits, such as 0x00030005, returns eHeader. A null stfieldid throws
        // NullPointerException when unboxed.
        if ((this.stfieldid & PropertyFlag.eHeader.getPropertyType()) == PropertyFlag.eHeader.getPropertyType()) {
            return PropertyFlag.eHeader;
        } else if ((this.stfieldid & PropertyFlag.eSysDefined.getPropertyType()) == PropertyFlag.eSysDefined
                .getPropertyType()) {
            return PropertyFlag.eSysDefined;
        } else if ((this.stfieldid & PropertyFlag.eUserDefined.getPropertyType()) == PropertyFlag.eUserDefined
                .getPropertyType()) {
            return PropertyFlag.eUserDefined;
        } else {
            // Reached when none of the three bits is set, for example for a field id of 5.
            throw new IEMRuntimeException("Invalid Property Type " + this.stfieldid);
        }
    }



    // True when the bit with value 4 is set in stflags: 6 gives true, 3 gives false. stflags must
    // not be null, since it is unboxed for the test.
    public boolean isPrimaryKey() {
        return (this.stflags & 4) != 0;
    }

    // Whitespace alone counts as absent: "  " gives false, as does null.
    public boolean hasValidExtClass() {
        return this.extclass != null && !this.extclass.trim().isEmpty();
    }
}

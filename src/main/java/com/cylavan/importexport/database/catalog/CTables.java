/*
 * Maps rows of the CTABLES table onto objects and adds a check of whether a table is skipped on
 * export. Each field mirrors one column, and the boxed Integer fields can hold null for empty
 * columns. isIgnoredForExport compares the row's STNAME with the names returned by
 * CylavanDataAccessor.getTablesToIgnore, calling it anew each time. DbObjectType pairs six
 * constants with the integer codes 1 to 6.
 */
package com.cylavan.importexport.database.catalog;

import com.cylavan.importexport.database.schema.CylavanDataAccessor;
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
 * The persistent class for the CTABLES database table.
 */
@Entity
@Table(name = "CTABLES")
@PrimaryKey(validation = IdValidation.NONE)
@EntityListeners({ CoreCatalogEventListener.class })
public class CTables implements Serializable, CoreCatalogTable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID")
    private Integer id;

    @Column(name = "CLASSCAT")
    private String classcat;

    @Column(name = "CLASSID")
    private String classid;

    @Column(name = "COMPGUID")
    private String compguid;

    @Column(name = "EXTFLAGS")
    private Integer extflags;

    @Column(name = "SQLNAME")
    private String sqlname;

    @Column(name = "STFLAGS")
    private Integer stflags;

    @Column(name = "STMAXID")
    private Integer stmaxid;

    @Column(name = "STNAME")
    private String stname;

    public CTables() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClasscat() {
        return this.classcat;
    }

    public void setClasscat(String classcat) {
        this.classcat = classcat;
    }

    public String getClassid() {
        return this.classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCompguid() {
        return this.compguid;
    }

    public void setCompguid(String compguid) {
        this.compguid = compguid;
    }

    public Integer getExtflags() {
        return this.extflags;
    }

    public void setExtflags(Integer extflags) {
        this.extflags = extflags;
    }

    public String getSqlname() {
        return this.sqlname;
    }

    public void setSqlname(String sqlname) {
        this.sqlname = sqlname;
    }

    public Integer getStflags() {
        return this.stflags;
    }

    public void setStflags(Integer stflags) {
        this.stflags = stflags;
    }

    public Integer getStmaxid() {
        return this.stmaxid;
    }

    public void setStmaxid(Integer stmaxid) {
        this.stmaxid = stmaxid;
    }

    public String getStname() {
        return this.stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }



    // Each constant carries a fixed code read through value(); for example,
    // eVersionedObjectSet.value() returns 4. The codes are stored explicitly, so reordering the
    // constants leaves value() unchanged even though ordinal() would change.
    public static enum DbObjectType {
        eBaseObjectSet(1),
        eLiveObjectSet(2),
        eTrackedObjectSet(3),
        eVersionedObjectSet(4),
        eBranchableObjectSet(5),
        eContentObjectSet(6);
        private int m_value = 0;

        private DbObjectType(int value) {
            this.m_value = value;
        }

        public int value() {
            return this.m_value;
        }
    }



    /**
     * Check if this table should be ignored for export.
     *
     * @return - true if name is in the ignore list, else false
     */

    public boolean isIgnoredForExport() {
        // A row without a name is never ignored, and returning here also keeps equalsIgnoreCase
        // from being called on null.
        if (this.stname == null) {
            return false;
        }

        // The list is fetched on each call, and the loop returns at the first entry that matches
        // ignoring case, so a name of "Audit" matches a list entry "AUDIT" and returns true.
        String[] tabs = CylavanDataAccessor.getTablesToIgnore();
        for (String tab : tabs) {
            if (this.stname.equalsIgnoreCase(tab)) {
                return true;
            }
        }
        // Reached when no entry matches, including when the list is empty.
        return false;
    }

}

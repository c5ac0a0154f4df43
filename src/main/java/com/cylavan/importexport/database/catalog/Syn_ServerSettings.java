/*
 * Maps rows of the Syn_ServerSettings table onto objects holding a server id, a revision number
 * and a build string. Unlike the other catalog entities it registers no entity listener, and it is
 * Serializable only through CoreCatalogTable, to which the serialVersionUID below applies.
 */
package com.cylavan.importexport.database.catalog;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.IdValidation;
import org.eclipse.persistence.annotations.PrimaryKey;

@Entity
@Table(name = "Syn_ServerSettings")
@PrimaryKey(validation = IdValidation.NONE)
public class Syn_ServerSettings implements CoreCatalogTable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdValidation.NONE, an id of 0 is accepted as a real key.
     */
    @Id
    @Column(name = "ID")
    private int id;

    @Column(name = "ServerId")
    private String ServerId;

    @Column(name = "DBRevision")
    private int dbRevision;

    @Column(name = "BuildNo")
    private String buildNo;

    public Syn_ServerSettings() {
    }

    public int getId() {
        return this.id;
    }



    public void setId(final int id) {
        this.id = id;
    }


    public String getServerID() {
        return this.ServerId;
    }

    public void setServerID(final String serverId) {
        this.ServerId = serverId;
    }


    /**
     * A primitive int, so a new object reports revision 0 until the value is set or loaded.
     */
    public int getDBRevision() {
        return this.dbRevision;
    }

    public void setDBRevision(final int dbRevision) {
        this.dbRevision = dbRevision;
    }


    public String getBuildNumber() {
        return this.buildNo;
    }

    public void setBuildNumber(final String buildNo) {

        this.buildNo = buildNo;
    }




}

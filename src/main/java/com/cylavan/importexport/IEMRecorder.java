/*
 * JPA entity for table IEMRECORDER that stores, for each catalog view name, a tenant ID, a server
 * GUID and the last processed ID.
 */
package com.cylavan.importexport;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.IdValidation;
import org.eclipse.persistence.annotations.PrimaryKey;

@Entity
@Table(name = "IEMRECORDER")
@PrimaryKey(validation = IdValidation.NONE)
public class IEMRecorder implements Serializable {
	@Column(name="TENANTID")
	private int tenantID;
	@Column(name="SERVERGUID")
	private String serverGUID;
	/**
	 * The catalog view name is the only key column, so JPA treats rows with the same view name as
	 * one entity, whatever their tenant or server GUID.
	 */
	@Id
	@Column(name="CATALOGVIEWNAME")
	private String catalogViewName;
	@Column(name="LASTPROCESSEDID")
	private int lastProcessedID;
	private static final long serialVersionUID = 1L;

	public int getTenantID() {
		return tenantID;
	}

	public void setTenantID(int tenantID) {
		this.tenantID = tenantID;
	}

	public String getServerGUID() {
		return serverGUID;
	}

	public void setServerGUID(String serverGUID) {
		this.serverGUID = serverGUID;
	}

	public String getCatalogViewName() {
		return catalogViewName;
	}

	public void setCatalogViewName(String catalogViewName) {
		this.catalogViewName = catalogViewName;
	}

	public int getLastProcessedID() {
		return lastProcessedID;
	}

	public void setLastProcessedID(int lastProcessedID) {
		this.lastProcessedID = lastProcessedID;
	}
}

/*
 * Prepares a change-package attachment record for the target server. After the inherited artifact
 * mapping, it reads the attachment's MD5, hive and compression and asks the vault copier for the
 * archive size. When the size is known, it picks a target hive and writes that hive back. The
 * copier then processes the content for the target server, and the entity's MD5 and size are
 * replaced with the processed values when a result comes back. Missing content only logs a
 * warning, while any other failure aborts the persist.
 */
package com.cylavan.importexport.listeners;

import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.utility.CylavanDescriptorConstants;
import com.cylavan.importexport.vault.Utils;
import com.cylavan.importexport.vault.VaultCopier;

import java.io.FileNotFoundException;
import java.util.logging.Level;

import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.internal.dynamic.DynamicEntityImpl;

public class ChangePackageAttachmentEventListener extends ArtifactEventListener {

    public ChangePackageAttachmentEventListener(ImportExportManager importExportMgr) {
        super(importExportMgr);
    }

    @Override
    public void prePersist(DescriptorEvent descEvent) {
        super.prePersist(descEvent);
        // Call super prePersist to make appropriate ID mapping

        // get source entity
        try {
            DynamicEntityImpl dynEntity = (DynamicEntityImpl) descEvent.getSource();
            byte[] md5Value = (byte[])dynEntity.get(CylavanDescriptorConstants.MD5.propertyName());
            Integer hiveID = (Integer)dynEntity.get(CylavanDescriptorConstants.HIVE_ID.propertyName());
            Integer compression = (Integer)dynEntity.get(CylavanDescriptorConstants.COMPRESSION.propertyName());
            // The copier signals that the size could not be determined by returning
            // Long.MIN_VALUE.
            long archiveSize = importExportMgr.getVaultCopier().getArchiveSize(md5Value, hiveID, compression);
            // This stays -1 when the size is unknown, and that -1 is what gets passed to
            // processChangePackageAttachments below.
            int mappedHiveID = -1;
            String md5InHex = Utils.toHexString(md5Value);
            if (archiveSize != Long.MIN_VALUE) {
                // The hive choice depends on the MD5, the archive size and whether the attachment
                // is compressed (any compression value above 0).
                mappedHiveID = importExportMgr.getVaultCopier().getTargetHiveMap().
                        chooseBestHive(md5InHex, archiveSize, compression > 0);
                importExportMgr.log(Level.FINE, " Changepackage att (" + md5InHex + ") wil be moved to hiveid" + mappedHiveID, false);
                dynEntity.set(CylavanDescriptorConstants.HIVE_ID.propertyName(), mappedHiveID);
            } else {
                importExportMgr.log(Level.FINE, "Could not determine size for archive" + md5InHex, false);
            }

            String targetServerGUID = importExportMgr.getTargetDataAccessor().getServerSettings().getServerID();
            // The original source hiveID is passed along with the mapped one, because the copier
            // needs the old hive to locate the content.
            VaultCopier.ProcessedAttachment processedAtt = importExportMgr.getVaultCopier().processChangePackageAttachments(md5Value, hiveID, mappedHiveID,
                    compression, targetServerGUID);
            // When the result is null, the entity keeps its source MD5 and size values.
            if (processedAtt != null) {
                dynEntity.set(CylavanDescriptorConstants.MD5.propertyName(), processedAtt.getProcessedContentMd5());
                dynEntity.set(CylavanDescriptorConstants.ATTACHMENT_SIZE.propertyName(), processedAtt.getAttachSize());
            }
        } catch (FileNotFoundException fnfEx) {
            // A missing content file is not fatal: it is logged as a warning, and the record is
            // persisted with whatever was mapped before the failure.
            importExportMgr.logWarnings("ChangePackage attachment content  not found (" + fnfEx.getMessage() + ")", false);
        } catch (Exception e) {
            // Any other failure, including one from the hive or size lookups, is wrapped and stops
            // the persist.
            throw new IEMRuntimeException(e);
        }
    }
}

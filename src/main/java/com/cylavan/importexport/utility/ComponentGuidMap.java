package com.cylavan.importexport.utility;

import java.util.HashMap;

import com.cylavan.importexport.utility.CylavanServerConstants.CylavanArtifact;

/**
 * Class to map Cylavan component (artifact) GUID to the Extractor
 * database table that holds the data.
 *
 */
public class ComponentGuidMap extends HashMap<String, String> {
	
	/**
	 * HashMap is Serializable, so this fixed id keeps previously serialized maps readable;
	 * changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 5899624890918537334L;
	
	/**
	 * Keys are stored lower-cased, so a GUID must be lower-cased before get(). An upper- or
	 * mixed-case GUID finds nothing and returns null. Each value is the table name of the matching
	 * CylavanArtifact.
	 */
	public ComponentGuidMap() {
		put("8202F933-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.AUDITS.getTableName());
		put("8202F935-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.CHANGE.getTableName());
		put("8202F934-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.FILE.getTableName());
		put("8202F931-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.PROJECT.getTableName());
		put("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2".toLowerCase(), CylavanArtifact.TASK.getTableName());
		put("8202F936-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.TOPIC.getTableName());
		put("40a9697a-dc52-4842-a254-3999b5cebbcf".toLowerCase(), CylavanArtifact.TRACE.getTableName());
		put("8202F932-D901-11d0-95F8-0060976EA26D".toLowerCase(), CylavanArtifact.USER.getTableName());
		put("992087CA-C88C-420f-98CF-884330D6FDD6".toLowerCase(), CylavanArtifact.CHANGEPACKAGE.getTableName());
		put("796DA6DF-E691-4B8E-BE98-C278975FF042".toLowerCase(), CylavanArtifact.STORY.getTableName());
		put("A86AFBC7-2D7F-4BFE-897F-EF999DB70349".toLowerCase(), CylavanArtifact.SPRINT.getTableName());
		put("28da6561-2510-4904-9640-7cdb00dfa6b7".toLowerCase(), CylavanArtifact.FOLDER.getTableName());
		put("3f650429-d29a-4c7e-b086-4a60d853678d".toLowerCase(), CylavanArtifact.REQUIREMENT.getTableName());
		put("a45ca0fb-83bb-4c11-bb3f-8600c0a2ceb8".toLowerCase(), CylavanArtifact.REGISTRY.getTableName());
		put("3cf30062-cfdc-41d8-b5f1-f2d650af5910".toLowerCase(), CylavanArtifact.WHITEBOARD.getTableName());
		put("e9387992-2d64-4029-b3ee-a422d6d3dbd3".toLowerCase(), CylavanArtifact.CONCEPT.getTableName());
		put("2104ABDE-24FC-4F3F-B0CB-B6B26D739AC5".toLowerCase(), CylavanArtifact.PLAN.getTableName());
		put("25d0a34e-71c8-4137-a562-e2176ddda01f".toLowerCase(), CylavanArtifact.TEST.getTableName());
		put("270e4abb-678a-4fcb-b211-e3ccc2ee91a5".toLowerCase(), CylavanArtifact.TESTRUN.getTableName());
	}


}

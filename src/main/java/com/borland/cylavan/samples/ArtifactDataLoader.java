/*
 * Loads sample artifacts from a zip of per-type JSON text and recreates them on a server through
 * subclass hooks. loadInputData must run first: it fills the static text map, which parseDataFiles
 * parses once per type name and groups by container input ID. load then walks the records for this
 * loader's type and container, either reusing an existing artifact or creating, initialising,
 * updating and possibly removing a new one, and records the link between input and stored IDs. The
 * ID maps are static and shared by every loader, so a container or referenced user must be mapped
 * before records that point to it are loaded.
 */
package com.borland.cylavan.samples;

import com.borland.cylavan.admintool.model.Res;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.cylavan.BooleanProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.ImpersonateUser;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.LongIntegerProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.TypedResource;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Abstract class provides the functionality to parse the artifact json data and recreate the artifiact instances.
 */
public abstract class ArtifactDataLoader
{
	/**
	 * Constructor -- creates a new type loader for the specified resource
	 * 
	 * @param typeToLoad
	 *            the type for this type loader
	 */
	ArtifactDataLoader(Type typeToLoad)
	{
		// With no container, parseDataFiles returns only the records grouped under key -1, those
		// that carry no container ID.
		this(typeToLoad, null);
	}

	/**
	 * Constructor -- creates a new type loader for the specified resource in
	 * the supplied container (i.e. project, folder)
	 * 
	 * @param typeToLoad
	 *            the type for this type loader
	 * @param container
	 *            container in which the specified type for this type loader
	 *            should be added (i.e. view, folder)
	 */
	ArtifactDataLoader(Type typeToLoad, TypedResource container)
	{
		m_type = typeToLoad;
		m_container = container;
	}

	/**
	 * Abstract method that all specific artifact data loaders must implement. Applies the artifact data to the newly
	 * created artifact instance.
	 */
	abstract void updateTypedResource(TypedResource typdResource, JsonObject artifactData) throws Exception;

	/**
	 * Abstract method that all specific artifact data loaders must implement. Specifies the creation of a new artifact
	 * instance.
	 */
	abstract TypedResource createAndInitializeArtifactInstance(JsonObject artifactData) throws Exception;

	/**
	 * Abstract method that all specific artifact data loaders must implement. Specifies the id of the container for a
	 * given artifact type.
	 */
	abstract String getContainerIDProperty();

	/**
	 * See if this artifact should be created. Return the artifact if it should not be created.
	 */
	protected TypedResource checkIfExists(JsonObject data)
	{
		// Returning null makes load create every record; subclasses override this to hand back an
		// artifact that is already on the server.
		return null;
	};

	/**
	 * For a reused artifact nothing is created or ID-mapped here; only loadContainedArtifacts runs
	 * for it, as it does for new ones.
	 */
	protected void load() throws Exception
	{
		ArrayList<JsonObject> artifactsData = parseDataFiles(this.m_type.getName(), this.getContainer());

		for (JsonObject artifactData : artifactsData)
		{
			TypedResource typdResource = checkIfExists(artifactData);
			if (typdResource == null)
			{
				// getArtifactDataValue yields a DateTime only when this type's DeletedTime
				// property is a DateTimeProperty, and null when the key is absent.
				DateTime deletedTime = (DateTime) getArtifactDataValue(artifactData, "DeletedTime");
				// deleted artifacts are skipped, except users
				if (deletedTime != null && !deletedTime.equals(DateTime.VALUE_NOT_SET) && !(this.getType() instanceof User.Type))
				{
					// A skipped record is never ID-mapped, so later getMappedId lookups of its
					// input ID return null.
					continue;
				}
				typdResource = this.createAndInitializeArtifactInstance(artifactData);
				// Label loaders only create the instance; property setup, impersonation and update
				// are left out for them.
				if (!(this instanceof LabelDataLoader))
				{
					this.initProperties(typdResource, artifactData);
					// The creation time and user are set before updateTypedResource runs.
					this.impersonateCommand(typdResource, artifactData, false, false); 
					this.updateTypedResource(typdResource, artifactData);
				}
				// Only deleted users reach this point: they are created first, then removed under
				// the deletion time and user.
				if (deletedTime != null && !deletedTime.equals(DateTime.VALUE_NOT_SET))
				{
					this.impersonateCommand(typdResource, artifactData, false, true);
					removeTypdResource(typdResource);
				}
				// The ID is mapped even for removed users, so records naming them as creator or
				// modifier still resolve.
				Integer id = (Integer) getArtifactDataValue(artifactData, "ID");
				idMap(this.getType(), typdResource, id);
			}			
			loadContainedArtifacts(typdResource);
		}
	}

	/**
	 * Group, user and component-type artifacts are removed; projects and views return without
	 * removal.
	 */
	protected void removeTypdResource(TypedResource typdResource)
	{
		// make it deleted.
		Type type = typdResource.getType();
		TypeCollection types = this.getType().getServer().getTypes();
		if (type.equals(types.GROUP))
			((Group) typdResource).remove();
		if (type.equals(types.USER))
			((User) typdResource).remove();
		if (type.equals(types.GROUP))
			((Group) typdResource).remove();
		if (type.equals(types.PROJECT))
			return;
		if (type.equals(types.VIEW))
			return;
		if (type.isComponentType())
			((Item) typdResource).remove();
	}

	/**
	 * Item types are keyed by object ID, others by ID. Example: input ID 7 stored as 42 puts 7→42
	 * in the input map and 42→7 in the reverse map under the type name.
	 */
	protected void idMap(Type type, TypedResource typdResource, Integer id)
	{
		Integer typdResID;
		if (type instanceof Item.Type)
			typdResID = typdResource.getObjectID();
		else
		{
			typdResID = typdResource.getID();
		}

		storeIdinMap(m_InputToStoredIDMap, type, id, typdResID);
		storeIdinMap(m_StoredToInputIdMap, type, typdResID, id);
	}

	/**
	 * A later put for the same type and key replaces the earlier value.
	 */
	private void storeIdinMap(HashMap<String, HashMap<Integer, Integer>> map, Type type, Integer keyId, Integer valueId)
	{
		if (map.containsKey(type.getName()))
			map.get(type.getName()).put(keyId, valueId);
		else
		{
			HashMap<Integer, Integer> subMap = new HashMap<Integer, Integer>();
			subMap.put(keyId, valueId);
			map.put(type.getName(), subMap);
		}
	}

	protected Integer getMappedId(Type type, Integer id)
	{
		// -1 passes through unchanged; an unknown type or unmapped ID gives null.
		if (id == UNKNOWN_ID)
			return UNKNOWN_ID;
		if (m_InputToStoredIDMap.containsKey(type.getName()) == false)
			return null;
		Integer mappedID = m_InputToStoredIDMap.get(type.getName()).get(id);
		return (mappedID == null) ? null : mappedID.intValue();
	}

	/**
	 * Looks up by the resource's object ID and falls back to that object ID itself when no mapping
	 * exists.
	 */
	protected Integer getMappedId(Type type, TypedResource typdResource)
	{
		if (m_StoredToInputIdMap.containsKey(type.getName()) == false)
			return typdResource.getObjectID();
		Integer mappedID = m_StoredToInputIdMap.get(type.getName()).get(typdResource.getObjectID());
		return (mappedID == null) ? typdResource.getObjectID() : mappedID.intValue();
	}

	/**
	 * Override this method to load contained item types if applicable.
	 */
	protected void loadContainedArtifacts(TypedResource typedRes) throws Exception
	{

	};

	/**
	 * Opens the given zip as inputZipFile, then reads it. Each kept entry's name is the type name
	 * that parseDataFiles later looks up.
	 */
	public static void loadInputData(String inputZipFilePath) throws Exception
	{

		// The ZipFile stays open in the static field for getInputZipFile; the entries are then
		// read one after another through a separate ZipInputStream.
		ArtifactDataLoader.inputZipFile = new ZipFile(inputZipFilePath);

		File zipFile = new File(inputZipFilePath);
		File parentDir = zipFile.getParentFile();
		// This check runs after the zip has been opened, so a missing zip fails there first.
		if (!zipFile.exists())
		{
			throw new RuntimeException(Res.getString(Res.MISSING_SAMPLES_FILE));
		}
		ZipInputStream zis = new ZipInputStream(new FileInputStream(inputZipFilePath));
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null)
		{
			// The entry name is the key parseDataFiles later looks up by type name.
			String artifactTypeName = entry.getName();
			byte[] buffer = new byte[1024];
			// Entries whose name is 32 characters long, ends in .gz, or is the named properties
			// file are passed over.
			if ((artifactTypeName.length() != 32) && !artifactTypeName.endsWith(".gz") && !artifactTypeName.equalsIgnoreCase("StarDrawConfigurator.properties"))
			{
				// This nested archive is copied next to the input zip and marked for deletion when
				// the JVM exits.
				if (artifactTypeName.equalsIgnoreCase("CylaVan_Extensions_Samples.zip"))
				{
					// Save the samples.
					File f = new File(parentDir + Platform.getFilePathDelimiter() + artifactTypeName);
					f.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(parentDir + Platform.getFilePathDelimiter() + artifactTypeName);
					try
					{
						int currentByte;
						while ((currentByte = zis.read(buffer, 0, 1024)) != -1)
						{
							fos.write(buffer, 0, currentByte);
						}
					} finally
					{
						fos.close();
					}
				} else // Save the sample data.
				{
					// Every other entry is decoded with the platform default charset and stored
					// under its name; a repeated name overwrites the earlier text.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					StringBuffer sb = new StringBuffer();
					try
					{
						int len;
						while ((len = zis.read(buffer, 0, 1024)) != -1)
						{
							bos.write(buffer, 0, len);
						}
						sb.append(bos.toString());
						m_dataMap.put(artifactTypeName, sb.toString());
					} finally
					{
						bos.close();
					}
				}
			}
		}
		zis.close();
	}

	public static ZipFile getInputZipFile()
	{
		return ArtifactDataLoader.inputZipFile;
	}

	/**
	 * The first call for a type parses its whole text and caches it; later calls for other
	 * containers reuse that cache. Example: records with container IDs 3 and 5; a container stored
	 * as 42 that maps back to 3 gets the list for 3, and a container with no records gets an empty
	 * list. Empty or absent text returns an empty list and is not cached.
	 */
	protected ArrayList<JsonObject> parseDataFiles(String typeName, TypedResource container) throws IOException
	{
		if (!ArtifactDataLoader.m_containerDataMap.containsKey(typeName))
		{
			String artifactData = m_dataMap.get(typeName);
			if (artifactData == null || artifactData.equals(""))
				return new ArrayList<JsonObject>();

			JsonStreamParser parser = new JsonStreamParser(artifactData);

			HashMap<Integer, ArrayList<JsonObject>> jsonObjs = new HashMap<Integer, ArrayList<JsonObject>>();
			try
			{
				while (parser.hasNext())
				{
					JsonElement element = parser.next();
					// Gson's getAsJsonObject throws IllegalStateException if an element is not a
					// JSON object.
					JsonObject obj = element.getAsJsonObject();
					JsonElement containerID = null;
					// JSON keys are the property names lowercased; records without a container
					// property, or a loader without one, go under -1.
					if (this.getContainerIDProperty() != null)
						containerID = obj.get(this.getContainerIDProperty().toLowerCase());
					Integer id;
					if (containerID == null)
						id = -1;
					else
						id = containerID.getAsInt();
					if (jsonObjs.containsKey(id))
					{
						jsonObjs.get(id).add(obj);
					} else
					{
						ArrayList<JsonObject> dataMap = new ArrayList<JsonObject>();
						dataMap.add(obj);
						jsonObjs.put(id, dataMap);
					}
				}
			} catch (JsonIOException e)
			{
				throw e;
			}
			ArtifactDataLoader.m_containerDataMap.put(typeName, jsonObjs);

		}
		HashMap<Integer, ArrayList<JsonObject>> artifactDataMap = ArtifactDataLoader.m_containerDataMap.get(typeName);

		if (container != null)
		{
			// The container is looked up by its input ID, recovered through the reverse map, since
			// records hold input IDs.
			if (artifactDataMap.get(this.getMappedId(container.getType(), container)) == null)
				return new ArrayList<JsonObject>();
			return artifactDataMap.get(this.getMappedId(container.getType(), container));
		} else
		{
			return artifactDataMap.get(-1);
		}
	}

	/**
	 * bForDelete takes precedence over bForUpdate; with neither set, the creation time and creator
	 * are used.
	 */
	protected void impersonateCommand(TypedResource typdResource, JsonObject artifactData, boolean bForUpdate, boolean bForDelete)
	{
		Server s = typdResource.getServer();
		ImpersonateUser impersonateUsr = new ImpersonateUser(s);
		impersonateUsr.enableImpersonation();
		if (bForDelete)
		{
			Integer deletedBy = this.getMappedId(s.getTypes().USER, (Integer) getArtifactDataValue(artifactData, "DeletedUserID"));
			// Deletion time and user are set only when the deleting user maps to a stored ID other
			// than -1.
			if (deletedBy != null && deletedBy != -1)
			{
				DateTime deletedTime = (DateTime) getArtifactDataValue(artifactData, "DeletedTime");
				impersonateUsr.setCommandTime(deletedTime);
				impersonateUsr.setCommandUser(s.findUser(deletedBy));
			}
		} else if (!bForUpdate)
		{
			DateTime createdTime = (DateTime) getArtifactDataValue(artifactData, "CreatedTime");
			Integer createdBy = this.getMappedId(s.getTypes().USER, (Integer) getArtifactDataValue(artifactData, "CreatedUserID"));
			// The creation time is set even when the creator is unmapped; only the user is then
			// left unset.
			impersonateUsr.setCommandTime(createdTime);
			if (createdBy != null)
				impersonateUsr.setCommandUser(s.findUser(createdBy));

		} else // for update
		{
			DateTime modifiedTime = (DateTime) getArtifactDataValue(artifactData, "ModifiedTime");
			Integer modifiedBy = this.getMappedId(s.getTypes().USER, (Integer) getArtifactDataValue(artifactData, "ModifiedUserID"));
			impersonateUsr.setCommandTime(modifiedTime);
			if (modifiedBy != null)
				impersonateUsr.setCommandUser(s.findUser(modifiedBy));

		}
	}

	/**
	 * Initializes the CylaVan artifact's object property values from the input data. This method is used when the
	 * artifact is first loaded.
	 */
	protected void initProperties(TypedResource typedResource, JsonObject artifactData)
	{
		// Only enabled, non-calculated properties that are user-modifiable, descriptors or
		// required are set; absent, array and null values are skipped, and others are passed on as
		// strings.
		Property[] properties = (Property[]) typedResource.getType().getProperties().toArray(new Property[0]);
		for (int i = 0; i < properties.length; i++)
		{
			Property p = properties[i];
			if (!p.isEnabled())
				continue;
			if (p.isCalculated())
				continue;
			if (!(p.isUserModifiable() || p.isPrimaryDescriptor() || p.isDescriptor() || p.isRequired()))
				continue;
			JsonElement data = artifactData.get(p.getName().toLowerCase());
			if (data == null || data.isJsonArray() || data.isJsonNull())
				continue;
			String value = data.getAsString();
			initPropertyValue(typedResource, p, value);
		}
	}

	/**
	 * Searches the folder tree below the given folder for the item of the given type with the given root object id.
	 */
	protected Item findItemWithRootObjectID(Folder f, Type type, int id)
	{
		// Depth-first search: this folder, then its refreshed items of the type, then each
		// subfolder in turn; the folder itself matches only when searching for folders.
		if ((type instanceof Folder.Type) && (f.getRootObjectID() == id))
		{
			return f;
		}
		f.refreshItems((Item.Type) type, null, -1);
		Item[] items = (Item[]) f.getItems((Item.Type) type).toArray(new Item[0]);
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getRootObjectID() == id)
			{
				return items[i];
			}
		}
		Folder[] children = f.getSubFolders();
		for (int i = 0; i < children.length; i++)
		{
			Item item = findItemWithRootObjectID(children[i], type, id);
			if (item != null)
			{
				return item;
			}

		}
		return null;
	}

	protected void initPropertyValue(TypedResource typedResource, Property p, String value)
	{
		updatePropertyValue(typedResource, p, value);
	}

	/**
	 * Branches are tried in order, so the named properties at the end are reached only when no
	 * earlier property kind matched. Numeric parsing throws NumberFormatException on non-numeric
	 * text.
	 */
	private static void updatePropertyValue(TypedResource typedResource, Property p, String value)
	{
		if ((Object) p instanceof TextProperty)
			typedResource.setStringValue(p, value);
		else if ((Object) p instanceof IntegerProperty)
		{
			Integer intValue = new Integer(value);
			typedResource.setIntegerValue(p, intValue);
		} else if ((Object) p instanceof LongIntegerProperty)
		{
			Long longValue = new Long(value);
			typedResource.setLongValue(p, longValue);
		} else if ((Object) p instanceof BooleanProperty)
		{
			typedResource.setBooleanValue(p, new Boolean(value));
		} else if ((typedResource.getType() instanceof Item.Type) && (p instanceof EnumeratedProperty))
		{
			// Enumerated values are set only on Item types; the first enabled value whose code
			// equals the parsed integer is chosen, and no match leaves the property unchanged.
			EnumeratedValue[] values = ((EnumeratedProperty) p).getAllValues();
			for (int i = 0; i < values.length; i++)
			{
				EnumeratedValue next = values[i];

				if (next.isEnabled() && (next.getCode() == new Integer(value).intValue()))
				{
					typedResource.setEnumeratedValues(p, new EnumeratedValue[]
					{ next });
					return;
				}
			}
		} else if ((Object) p instanceof DateTimeProperty)
		{
			// The stored number is converted through DateTime.fromOATime; dates drop the time part
			// with toDate.
			DateTime dt = DateTime.fromOATime(new Double(value));
			typedResource.setDateTimeValue(p, dt);
		} else if ((Object) p instanceof DateProperty)
		{
			Date dt = DateTime.fromOATime(new Double(value)).toDate();
			typedResource.setDateValue(p, dt);
		} else if (p.getName().equals("Responsibility") || p.getName().equals("StTaskResponsibility") || p.getName().equals("Sponsor"))
		{
			Integer responsibleUserID = new Integer(value);
			// These names are set as a raw integer through ViewMember, so such a resource must be
			// a ViewMember.
			ViewMember member = (ViewMember) typedResource;
			member.setValue(p, responsibleUserID);
		}
	}

	/**
	 * The property is looked up on this loader's type, not the artifact's. Returns null when the
	 * key is missing or the property kind is not text, integer, object, enumerated, long, boolean
	 * or date-time.
	 */
	protected Object getArtifactDataValue(JsonObject artifactData, String propName)
	{
		Property prop = getType().getProperties().find(propName);
		if (artifactData.get(propName.toLowerCase()) != null)
		{
			if ((Object) prop instanceof TextProperty)
				return artifactData.get(propName.toLowerCase()).getAsString();
			if ((Object) prop instanceof IntegerProperty || (Object) prop instanceof ObjectProperty || prop instanceof EnumeratedProperty)
				return artifactData.get(propName.toLowerCase()).getAsInt();
			else if ((Object) prop instanceof LongIntegerProperty)
				return artifactData.get(propName.toLowerCase()).getAsLong();
			else if ((Object) prop instanceof BooleanProperty)
				return artifactData.get(propName.toLowerCase()).getAsBoolean();
			else if ((Object) prop instanceof DateTimeProperty)
				return DateTime.fromOATime(new Double(artifactData.get(propName.toLowerCase()).getAsDouble()));
		}
		return null;
	}

	/**
	 * Returns the view from the first project that finds it, or null.
	 */
	protected static View findView(Server s, int id)
	{
		Project[] projects = s.getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			Project p = projects[i];
			View foundVw = p.findView(id);
			if (foundVw != null)
				return foundVw;
		}
		return null;
	}

	TypedResource getContainer()
	{
		return this.m_container;
	}

	Type getType()
	{
		return this.m_type;
	}

	// a global map
	private static HashMap<String, HashMap<Integer, Integer>> m_InputToStoredIDMap = new HashMap<String, HashMap<Integer, Integer>>();
	/**
	 * Reverse of the input map: per type name, stored ID to input ID.
	 */
	private static HashMap<String, HashMap<Integer, Integer>> m_StoredToInputIdMap = new HashMap<String, HashMap<Integer, Integer>>();
	private Type m_type;
	private TypedResource m_container = null;
	private Integer UNKNOWN_ID = -1;
	/**
	 * Static cache from parseDataFiles: type name, then container input ID (-1 for none), then
	 * that container's records.
	 */
	private static HashMap<String, HashMap<Integer, ArrayList<JsonObject>>> m_containerDataMap = new HashMap<String, HashMap<Integer, ArrayList<JsonObject>>>();
	// for every type, have another map, id as the key, and list of objectdata
	// to
	// initialize as the value.
	private static HashMap<String, String> m_dataMap = new HashMap<String, String>();

	// The reference to the InputData zip file as a ZipFile object.
	protected static ZipFile inputZipFile;
	private static final String SAMPLES_DIR = "Samples";
}

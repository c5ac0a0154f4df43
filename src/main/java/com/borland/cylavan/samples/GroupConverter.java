package com.borland.cylavan.samples;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.GroupAccount;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ServerAdministration;
import com.caltalix.cylavan.UserAccount;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Converts a CylaVan server group hierarchy to an XML file stored in the
 * specified folder.
 */
class GroupConverter
{
	// ---------------------------------------------------------------------------
	// Class Constants

	private static final String eol = System.getProperty("line.separator");

    private static final String GROUPS_FILE_NAME = "groups.xml";

	// ---------------------------------------------------------------------------
	// Public Methods

	/**
	 * Converts the full CylaVan server group hierarchy of the folder's server
	 * and stores the resulting XML file in the specified folder.
	 * 
	 * @param folder The folder to get server info from and to store the file in
	 * @throws Exception when something goes wrong
	 */
	public static void run(Folder folder) throws Exception
	{
		// retrieve group hierarchy from the server
        ServerAdministration sa = folder.getServer().getAdministration();
		// The root is the first group without a parent. Having no such group is an error.
		GroupAccount[] groups = sa.getGroupAccounts();

		// find root
		GroupAccount rootGroup = null;
		for (int i = 0; i < groups.length; ++i)
		{
			if (groups[i].getParent() == null)
			{
				rootGroup = groups[i];
				break;
			}
		}
		if (rootGroup == null)
		{
			throw new RuntimeException("Could not find top-level user group");
		}

		// build xml document
		DocumentImpl doc = new DocumentImpl();
		Element root = doc.createElement("groups");
        doc.appendChild(root);
		// The output is a groups element holding the nested tree: each group lists its subgroups
		// first, then its users.
		root.appendChild(buildXML(rootGroup, doc));
        
        // write to stream
        OutputFormat format = new OutputFormat(doc, "UTF-8", true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLSerializer serializer = new XMLSerializer(out, format);
        serializer.asDOMSerializer();
        serializer.serialize(doc.getDocumentElement());

        // find groups.xml in the folder
		File existingVersion = null;

		folder.getServer().getTypeNames();
		Item[] files = folder.getItems("File");
		// If several files are named groups.xml, the last one found is updated.
		for (int i = 0; i < files.length; ++i)
		{
			if (((File)files[i]).getName().equals(GROUPS_FILE_NAME))
			{
				existingVersion = (File)files[i];
			}
		}

		// add or update file
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        // An existing file gets a new checked-in revision; otherwise the file is added to the
        // folder. In both cases the lock state is unchanged.
        if (existingVersion != null)
        {
            existingVersion.checkinFromStream(
                in, "Newer version", Item.LockType.UNCHANGED, true);
        }
        else
        {
            File f = new File(folder);
            f.addFromStream(
                in,
                GROUPS_FILE_NAME,
                "Groups description",
                "",
                Item.LockType.UNCHANGED,
                true);
        }
	}

	// ---------------------------------------------------------------------------
	// Private Methods

	/** Builds an xml document for the CylaVan group hierarchy */
	private static Element buildXML(GroupAccount group, Document doc)
	{
		Element ret = doc.createElement("group");
		// Group names are trimmed; user names are written as returned.
		ret.setAttribute("name", group.getName().trim());
        ret.setAttribute("gid", String.valueOf(group.getID()));
        
        GroupAccount[] children = group.getSubGroupAccounts();
        for (int i = 0; i < children.length; ++i)
		{
			ret.appendChild(buildXML(children[i], doc));
        }

		UserAccount[] users = group.getUserAccounts();
		for (int i = 0; i < users.length; ++i)
		{
			Element user = doc.createElement("user");
			user.setAttribute("name", users[i].getName());
            user.setAttribute("uid", String.valueOf(users[i].getID()));
            ret.appendChild(user);
        }
		return ret;
	}
}

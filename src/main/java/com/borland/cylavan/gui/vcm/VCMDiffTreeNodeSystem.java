/*
 * Supplies the diff tree with children drawn from repository folders. The session, the item types
 * and an optional precomputed folder-to-items map are set through the setters before the tree is
 * expanded. Each folder node yields its valid subfolders first and then its valid items. When
 * there are several children, the source side (index 0) stores them by component ID in its folder
 * node. Expanding the other sides afterwards links each of their children to the source child with
 * the same ID. The create, copy and delete operations do nothing. Equality of a source/target pair
 * is decided from the session's recorded differences.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.Session;

import java.util.ArrayList;
import java.util.HashMap;

public class VCMDiffTreeNodeSystem extends DiffTreeComponentSystem
{
    Type[]                                   _itemTypes=new Type[0];
    HashMap<VCMFolderMapItem, ArrayList<Item>> _folderItems;
    Session                                  _session;


    public VCMDiffTreeNodeSystem(int mergeType)
    {
        super(mergeType);
    }


    public void dispose()
    {
    	super.dispose();
        _itemTypes=null;
        _folderItems=null;
        _session=null;
    }

    /**
     * Copies the types while dropping the last Folder.Type found. For example, [A, F, B] gives
     * index 1 and size 2; the first copy yields [A, F], and the second shifts B down, giving [A,
     * B]. With no folder type the array is copied unchanged.
     */
    public void setTypes(Type[] itemTypes)
    {
        int index;
        for(index=itemTypes.length-1;index>=0;--index)
            if(itemTypes[index] instanceof Folder.Type)
               break;
        int size=itemTypes.length-(index<0?0:1);
        _itemTypes=new Type[size];
        System.arraycopy(itemTypes, 0, _itemTypes, 0, size);
        if(index>=0)
           System.arraycopy(itemTypes, index+1, _itemTypes, index, size-index);
    }

    public void setFolderItems(HashMap<VCMFolderMapItem, ArrayList<Item>> folderItems)
    {
        _folderItems=folderItems;
    }

    public void setSession(Session session)
    {
        _session=session;
    }


    /**
     * The root's visible name is prefixed with the view name and "::". If anything throws, the
     * trace is printed and that root slot is left as it was.
     */
    public void setRootFolder(Folder folder, int position)
    {
        try
        {
        	VCMDiffTreeFolderNode root=new VCMDiffTreeFolderNode(folder);
            root.setVisibleNameExtra(folder.getView().getName()+"::");
            _rootComponents[position]=root;
        }
        catch(Exception x)
        {
            x.printStackTrace();
        }
    }



    /**
     * Excludes new items, deleted items and registry folders from every child list.
     */
    private boolean isValidNode(Item item)
    {
        return !item.isNew() && !item.isDeleted() && !(item instanceof Folder && SDKTypeUtils.isRegistryFolder((Folder)item));
    }

    public DiffTreeComponent[] getChildren(DiffTreeComponent[] components, int index)
    {
        DiffTreeComponent component=components[index];
        if(!(component instanceof VCMDiffTreeFolderNode))
           return EMPTY_ARRAY;

        VCMDiffTreeFolderNode vcmDTFolder=(VCMDiffTreeFolderNode)component;
        ArrayList<DiffTreeComponent> children=new ArrayList<DiffTreeComponent>();
        Folder folder=vcmDTFolder.getFolder();
        Folder[] subFolders=folder.getSubFolders();

        for(Folder f : subFolders)
        {
        	if(isValidNode(f))
        	   children.add(new VCMDiffTreeFolderNode(f));
        }


        // A precomputed map takes priority. Its key matches on folder and view configuration, so a
        // folder with no entry gets no item children. Otherwise the folder is queried once for
        // each stored item type.
        if(_folderItems!=null)
        {
        	ArrayList<Item> items=_folderItems.get(new VCMFolderMapItem(folder));
        	if(items!=null)
        	{
        		for(Item item : items)
        			if(isValidNode(item))
        			   children.add(new VCMDiffTreeItemNode(item));
        	}
       }
       else
       {
           for(Type type : _itemTypes)
           {
               Item[] items=(Item[])folder.getItems((Item.Type)type).toArray(new Item[0]);
               for(Item item : items)
                   if(isValidNode(item))
                      children.add(new VCMDiffTreeItemNode(item));
           }
       }

       int size=children.size();
       // Marking the folder as a leaf on an empty result lets the tree stop offering expansion for
       // it.
       if(size==0)
       {
           vcmDTFolder.setLeaf(true);
           return EMPTY_ARRAY;
       }

       VCMDiffTreeItemNode[] aChildren=children.toArray(new VCMDiffTreeItemNode[size]);
       if(size>1)
       {
    	   // The source side must be expanded before the targets, or the targets find no map and
    	   // keep no compare node. The map is only built when there is more than one child. A
    	   // target child with no matching ID receives null and so compares as itself.
    	   if(index==0)
           {   // Make hash map of source components
               HashMap<String, VCMDiffTreeItemNode> compareNodeMap=new HashMap<String, VCMDiffTreeItemNode>();
               for(VCMDiffTreeItemNode child : aChildren)
            	   compareNodeMap.put(child.getComponentId(), child);
        	   vcmDTFolder.setCompareNodeMap(compareNodeMap);
           }
           else if(components[0] instanceof VCMDiffTreeFolderNode)
           {   // Set source components for target components
               HashMap<String, VCMDiffTreeItemNode> compareNodeMap=((VCMDiffTreeFolderNode)components[0]).getCompareNodeMap();
           	   if(compareNodeMap!=null)
           	   {
           		   for(VCMDiffTreeItemNode child : aChildren)
           			   child.setCompareNode(compareNodeMap.get(child.getComponentId()));
           	   }
           }
       }
       return aChildren;
    }


    public void create(String[] componentIds, int from, boolean isLeaf) throws Exception
    {
        ;
    }

    public boolean delete(String[] componentIds, int from, boolean confirm) throws Exception
    {
        return false;
    }

    public boolean delete(DiffTreeComponent component, boolean confirm) throws Exception
    {
        return false;
    }


    public boolean copy(String[] sourceComponentIds, String[] targetComponentIds, boolean recursive, boolean confirm) throws Exception
    {
        return false;
    }

    public boolean copy(String[] sourceComponentIds, int from, String[] targetComponentIds, int to, boolean recursive, boolean confirm) throws Exception
    {
        return false;
    }


    public void copy(DiffTreeComponent source, DiffTreeComponent target, boolean recursive) throws Exception
    {
        ;
    }

    /**
     * Only item nodes have a parent here. A new folder node is built on each call, so the result
     * is not the same instance as the node shown in the tree.
     */
    public DiffTreeComponent getParent(DiffTreeComponent component)
    {
        if(!(component instanceof VCMDiffTreeItemNode))
           return null;
        Folder folder=((VCMDiffTreeItemNode)component).getItem().getParentFolder();
        return folder!=null?new VCMDiffTreeFolderNode(folder):null;
    }

    /**
     * Results stay false unless exactly two non-null components are given. Both become true when
     * the session has no difference for the source item, or when its action is IGNORE.
     */
    public boolean[] equal(DiffTreeComponent[] component)
    {
        int componentCount=component.length;
        boolean[] results=new boolean[componentCount];
        if(componentCount==2 && component[0]!=null && component[1]!=null)
        {
            Item sourceItem=((VCMDiffTreeItemNode)component[0]).getItem();
            ItemDifference diff=_session.getDifferencesForSourceItem(sourceItem);
            if(diff==null || (diff.getAction()!=null && diff.getAction().equals(MergeAction.IGNORE)))
            {
                results[0]=true;
                results[1]=true;
            }
        }
        return results;
    }

    /**
     * Only the first ID is compared against each root's component ID. The result is -1 for null,
     * empty or unknown input.
     */
    public int getPosition(String[] componentIds)
    {
        if(componentIds!=null && componentIds.length>0)
        {
            for(int i=0;i<_rootComponents.length;i++)
            {
                if(componentIds[0].equals(_rootComponents[i].getComponentId()))
                   return i;
            }
        }
        return -1;
    }

}

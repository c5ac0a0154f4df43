/*
 * Builds a tree for choosing a server and project through a caller-supplied TreeBuilder, so the
 * same steps can fill any kind of tree node. buildTree adds one node per TCP server, each with an
 * empty-string child so it shows as expandable before its projects load. loadServerProjects later
 * adds that server's refreshed projects in sorted order.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.borland.cylavan.impl.util.QuickSort;

public class ServerSelectionTreeModel
{
    private final static String EMPTY = "";

    public Object buildTree(Object rootNode, ServerInfoCollection serverList, TreeBuilder builder)
    {
        ServerInfo[] tcpServerArray = ServerInfoModel.getTCPServers(serverList);
        for (int i = 0; i < tcpServerArray.length; ++i) {
            Object serverNode = builder.createNode(tcpServerArray[i]);
            builder.addChild(rootNode, serverNode);

            // Add place holder node so that the server node shows as expandable.
            builder.addChild(serverNode, builder.createNode(EMPTY));
        }
        return rootNode;
    }

    public Object addServer(Object rootNode, ServerInfo newServer, TreeBuilder builder)
    {
        Object newServerNode = builder.createNode(newServer);
        builder.addChild(rootNode, newServerNode);
        return newServerNode;
    }

    public Object loadServerProjects(Object serverNode, Server server, TreeBuilder builder)
    {
        Project[] projs = SDKTypedResourceUtils.getRefreshedProjects(server);

        // Sort projects
        QuickSort.sortArray(projs, new ProjectViewFolderSortCompare());

        // Projects are added after the existing children of serverNode; this does not remove the
        // placeholder child that buildTree added.
        for (int i = 0; i < projs.length; ++i) {
            Project prj = projs[i];
            builder.addChild(serverNode, builder.createNode(prj));
        }
        return serverNode;
    }
}

/*
 * Resolves a URL segment to a server group, by ID or by the group's full hierarchy path. sameName
 * rebuilds each candidate's path through CylaVanURLFormatter, decodes it once and compares the
 * result to the segment text.
 */
package com.borland.cylavan.url;

import com.borland.cylavan.gui.NestedException;
import com.cylavan.Group;
import com.cylavan.Server;

import java.net.MalformedURLException;

class GroupResolver extends AbstractResolver
{
    // ======================================================================
    //  CTOR
    // ======================================================================
    public GroupResolver()
    {
        super();
    }

    @Override
    public Object[] getChoices(Object context)
    {
        // The context must be a Server, and every group in its administration is a candidate, so a
        // lookup scans all groups in array order.
        return ((Server)context).getAdministration().getGroups();
    }

    // ======================================================================
    //  We want to find a group by its name like this: /Groups/One,Two-happy
    //  but we want to access subgroups like this: /Groups/One%2CTwo-happy,Three-mad
    // ======================================================================
    @Override
    public boolean sameName(Object choice, Segment segment)
    {
        String hier = CylaVanURLFormatter.getEncodedGroupHierarchy((Group)choice);
        try
        {
            // Decoding runs once per candidate on each comparison, so a name lookup encodes and
            // decodes every group's path until one matches.
            String decoded = Segment.decode(hier);
            return decoded.equals( segment.getSegment() );
        }
        catch(MalformedURLException e)
        {
            // sameName declares no checked exceptions, so a decode failure is wrapped in the
            // unchecked NestedException and aborts the whole resolve instead of skipping that
            // group.
            throw new NestedException(e);
        }
    }

    @Override
    public int getID(Object choice)
    {
        return ((Group)choice).getID();
    }

    @Override
    public String nameNotFoundMessage()
    {
        return Res.getString(Res.GROUP_NOT_FOUND_MSG);
    }

    @Override
    public String idNotFoundMessage()
    {
        return Res.getString(Res.GROUP_ID_NOT_FOUND_MSG);
    }

}

/*
 * Builds trace records from JSON sample data. Each trace goes into the view whose loaded ID maps
 * to the stored ViewID. Its source and target are either items found under that view's root folder
 * by mapped object IDs, or external URL links.
 */
package com.borland.cylavan.samples;

import com.google.gson.JsonObject;
import com.cylavan.LinkValue;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.cylavan.ViewMember;

public class TraceDataLoader extends ArtifactDataLoader {

    TraceDataLoader(Server s, TypedResource view) {
        // Traces are of the TRACE type and are loaded against the given view resource.
        super(s.getTypes().TRACE, view);
    }

    @Override
    void updateTypedResource(TypedResource trace, JsonObject traceData) {
        ((Trace) trace).update();
    }

    @Override
    TypedResource createAndInitializeArtifactInstance(JsonObject traceData) {
        Server s = getType().getServer();
        
        // Maps the ID from the sample data to the ID the view received on this server.
        Integer viewID = this.getMappedId(s.getTypes().VIEW, (Integer) getArtifactDataValue(traceData, "ViewID"));
        View vw = findView(s, viewID);
        
        Trace trace = new Trace(vw);
        
        // Every key read here must be present, since get returns null for a missing key and the
        // getAs call would then throw.
        Integer srcClassID = traceData.get("sourcetype").getAsInt();
        Integer tgtClassID = traceData.get("targettype").getAsInt();
        Integer srcOID = traceData.get("srcID").getAsInt();
        Integer tgtOID = traceData.get("tgtID").getAsInt();
        String srcExternalID = traceData.get("sourceexternalID").getAsString();
        String tgtExternalID = traceData.get("targetexternalID").getAsString();
        Type srcType = s.getTypes().find(srcClassID.intValue());
        Type tgtType = s.getTypes().find(tgtClassID.intValue());
        String srcDesc = traceData.get("sourcedesc").getAsString();
        String tgtDesc = traceData.get("tgtdesc").getAsString();
        
        // The Integer is unboxed for this comparison; -1 means there is no internal source item.
        if (srcClassID != INVALID_ID) {
            ViewMember src = findItemWithRootObjectID(vw.getRootFolder(), srcType, getMappedId(srcType, srcOID));
            trace.setSource(src);
        }
        
        if (tgtClassID != INVALID_ID) {
            ViewMember tgt = findItemWithRootObjectID(vw.getRootFolder(), tgtType, getMappedId(tgtType, tgtOID));
            trace.setTarget(tgt);
        }
        
        // This runs after the item lookup, so a non-empty external ID calls setSource again with a
        // URL link.
        if(!(srcExternalID.isEmpty())) {
            trace.setSource(LinkValue.forURL(srcExternalID, srcDesc));
        }
        
        if(!(tgtExternalID.isEmpty())) {
             trace.setTarget(LinkValue.forURL(tgtExternalID, tgtDesc));
        }

        initProperties(trace, traceData);

        return trace;
    }

    @Override
    String getContainerIDProperty() {
        return "ViewID";
    }

    /**
     * This is the class ID value that marks a missing internal endpoint.
     */
    private int INVALID_ID = -1;
}

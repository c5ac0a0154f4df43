/*
 * Receives view-member events, each as an int type code with its data.
 */
package com.borland.cylavan.impl._private_;

interface MPXViewMemberEvent_Marshaler extends MPXEventMarshaler {

    void handleMPXViewMemberEvent(int nType, ViewMember_Data data);
}

/*
 * Declares a callback that receives a view member event's type number and data.
 */
package com.cylavan;

interface MPXViewMemberEvent_Marshaler extends MPXEventMarshaler {

    void handleMPXViewMemberEvent(int nType, ViewMember.ViewMember_Data data);
}

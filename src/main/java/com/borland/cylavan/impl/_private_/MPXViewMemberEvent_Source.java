/*
 * Lets view-member event marshalers be added to or removed from a source.
 */
package com.borland.cylavan.impl._private_;

interface MPXViewMemberEvent_Source {

    void addMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler vme);

    void removeMPXViewMemberEventMarshaler(MPXViewMemberEvent_Marshaler vme);
}

package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.util.GUID;

/**
 * Factory for view member objects.
 * <br/>
 *
 */
interface ViewMemberFactory {

    /**
     * Builds a view member of the given type under the parent view.
     */
    public ViewMember createViewMember(Type type, View parent);

    public GUID getComponentGUID();

    public void initClientProperties(Type type);

} // eof ViewMemberFactory definition

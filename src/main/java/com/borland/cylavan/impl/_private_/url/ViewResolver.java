/*
 * Resolves a view segment inside a project, either by a name path separated by "!" or by a numeric
 * ID, and returns the first matching view. resolve first asks the application to resolve the view,
 * then scans the project's views, then calls configureView. configureView applies at most one
 * configuration parameter, which picks a label, a date or a promotion state. When both
 * inheritScope and append are set, resolve returns the configured view's root folder instead of
 * the view. getResolver chooses which shared resolver handles a named segment below a view.
 */
package com.borland.cylavan.impl._private_.url;

import com.borland.cylavan.impl.Application;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.DateTime;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Hashtable;

class ViewResolver implements Resolver {
    /**
     * These resolvers are static, so every ViewResolver and every getResolver call hands out the
     * same instances.
     */
    private static Resolver ITEM_RESOLVER = new ItemResolver();
    private static Resolver LABEL_RESOLVER = new LabelResolver();
    private static Resolver PROMOTIONSTATE_RESOLVER = new PromotionStateResolver();
    private static Resolver TRACE_RESOLVER = new TraceResolver();
    private static Resolver CHANGE_PACKAGE_RESOLVER = new ChangePackageResolver();

    public ViewResolver() {}

    /**
     * The comparison ignores case, so "label", "LABEL" and "Label" all give LABEL_RESOLVER. A null
     * name, or any name not listed, falls back to ITEM_RESOLVER.
     */
    public Resolver getResolver(String nameInURL) {
        if (nameInURL == null) return ITEM_RESOLVER;

        String lower = nameInURL.toLowerCase();

        if (lower.equals("Label".toLowerCase()))
            return LABEL_RESOLVER;
        if (lower.equals("PromotionState".toLowerCase()))
            return PROMOTIONSTATE_RESOLVER;
        if (lower.equals("Trace".toLowerCase()))
            return TRACE_RESOLVER;
        if (lower.equals("ChangePackage".toLowerCase()))
            return CHANGE_PACKAGE_RESOLVER;

        // If the name is not recognized, then treat as an item.
        return ITEM_RESOLVER;
    }

    /**
     * Reads namePath from its end while walking up through parent views, so the path lists the
     * outermost view first. For the path [Main, Dev], a view Dev whose parent is Main, and whose
     * parent has no parent, matches. A view Dev under Main under Root fails, because after the
     * loop v is Root, not null. An empty path never matches.
     */
    private static boolean isMatch(View view, String[] namePath) {
        int count = namePath.length;
        View v = view;

        for (int i=count-1; i >= 0 && v != null; i--, v=v.getParentView()) {
            String name = namePath[i];
            if (!v.getName().equals(name)) return false;
        }
        return v == null;
    }

    public Object resolve(
        Object parent,
        Application app,
        String itemType,
        int itemTypeID,
        Segment name,
        boolean inheritScope,
        boolean append,
        Hashtable scriptModel)
        throws MalformedURLException, ResourceNotFoundException {

        Project proj = (Project)parent;
        // A non-null itemType selects lookup by name path. Otherwise lookup is by numeric ID.
        boolean byName = itemType != null;
        int id = itemTypeID;
        
        // A "refview" entry overrides itemTypeID, and it only matters for lookup by ID. The entry
        // must be a decimal string: "12" gives id 12, and non-numeric text throws an unchecked
        // NumberFormatException.
        Object o = scriptModel.get("refview");
        if(o != null) {
        	id = (new Integer((String)scriptModel.get("refview"))).intValue();
        }
        
        app.getResolveOptions().setAutoRefreshViewsEnabled(true);
        if (byName) 
            app.resolveView(proj, itemType);
        else 
            app.resolveView(proj, id);
        
        // Loop through each View in the project and match either on the View's ID or its name.
        View matched = null;
      
        View[] views = proj.getViews();

        // Each element is decoded only after splitting, so text that decoding produces can never
        // act as a "!" separator.
        String nameString = name.getRawSegment();
        
        /*
         * Now use ! as the delimiter
         */
        String[] namePath = Segment.tokenize(nameString, '!');
        for (int i=0; i<namePath.length; i++) {
            namePath[i] = Segment.decode(namePath[i]);
        }
        
        // The first view in getViews order that matches wins. For lookup by ID the comparison uses
        // id, which may come from refview.
        for (int i=0; i<views.length; i++)
        {
            View temp = views[i];
            if (byName && isMatch(temp, namePath)) {
                matched = temp;
                break;
            }
            if (!byName && id == temp.getID()) {
                matched = temp;
                break;
            }
        }

        // Raise an exception if the view could not be found.
        if (matched == null) {
            // A failed lookup by name reports itemType, not the decoded path. A failed lookup by
            // ID reports id after any refview override.
            String msg = "";
            if (byName)
                msg = MessageFormat.format(Res.getString("VIEW_NOT_FOUND_MSG"), itemType);
            else
                msg = MessageFormat.format(Res.getString("VIEW_ID_NOT_FOUND_MSG"), new Integer(id));
            throw new ResourceNotFoundException(msg);
        }

        // Always apply view configuration parameters
        View result = configureView(app, matched, name);

        // If we were given a folder namespace, but no folder/file id, then always return
        // the root folder for the given configuration.
        if (inheritScope && append) return result.getRootFolder();

        return result;
    }

    /**
     * Five parameters are checked: cfgl is a label name, cfglid a label ID, cfgd a date, cfgp a
     * promotion state name and cfgpid a promotion state ID. With none, the view is returned
     * unchanged. With two or more, MalformedURLException is thrown and quotes the segment source.
     */
    private View configureView(Application app, View view, Segment name)
        throws MalformedURLException, ResourceNotFoundException
    {
        String cfgl = name.getParameter("cfgl");
        String cfglid = name.getParameter("cfglid");
        String cfgd = name.getParameter("cfgd");
        String cfgp = name.getParameter("cfgp");
        String cfgpid = name.getParameter("cfgpid");

        // Since multiple configuration parameters are not allowed, count how many
        // are contained in the set of parameters.
        int count = 0;
        String[] cfg = new String[] { cfgl, cfglid, cfgd, cfgp, cfgpid };
        for (int i=0; i<cfg.length; i++) {
            if (cfg[i] != null) count++;
        }
        if (count == 0) return view;
        if (count > 1) throw new MalformedURLException(Res.formatKey(
            "TOO_MANY_VIEW_CONFIG_PARAMS", new Object[] { name.getSource() }));

        // count is exactly 1 here, so exactly one of these assignments runs and config is never
        // null below.
        ViewConfiguration config = null;
        if (cfg[0] != null) config = configByLabelName(view, cfg[0]);
        if (cfg[1] != null) config = configByLabelID(view, cfg[1]);
        if (cfg[2] != null) config = configByDate(view, cfg[2]);
        if (cfg[3] != null) config = configByPromotionName(view, cfg[3]);
        if (cfg[4] != null) config = configByPromotionID(view, cfg[4]);

        return _PrivateMethods_.resolveView(app, view, config);
    }

    /**
     * Returns a label configuration for the first label whose name equals the value exactly, case
     * included. If no label matches, ResourceNotFoundException is thrown.
     */
    private static ViewConfiguration configByLabelName(View v, String name)
        throws MalformedURLException, ResourceNotFoundException
    {
        Label[] labels = v.fetchAllLabels();
        for (int i=0; i<labels.length; i++) {
            Label l = labels[i];
            if (l.getName().equals(name)) {
                return ViewConfiguration.createFromLabel(l.getID());
            }
        }
		throw new ResourceNotFoundException(Res.formatKey(
			"LABEL_NOT_FOUND_MSG", new Object[] { name }));
    }

    /**
     * Runs the same search as configByLabelName but compares numeric IDs. The error message quotes
     * the text as given, not the parsed number.
     */
    private static ViewConfiguration configByLabelID(View v, String idstr)
        throws MalformedURLException, ResourceNotFoundException
    {
        int id = CylaVanURL.parseInt(idstr);

        Label[] labels = v.fetchAllLabels();
        for (int i=0; i<labels.length; i++) {
            Label l = labels[i];
            if (l.getID() == id) {
                return ViewConfiguration.createFromLabel(l.getID());
            }
        }
		throw new ResourceNotFoundException(Res.formatKey(
            "LABEL_ID_NOT_FOUND_MSG", new Object[] { idstr }));
    }

    private static ViewConfiguration configByDate(View v, String value) {
        // The value is parsed as a double and passed to DateTime, so "1000" and "1000.0" give the
        // same time. Text that is not a number throws an unchecked NumberFormatException.
        double ms = new Double(value).doubleValue();
        return ViewConfiguration.createFromTime(new DateTime(ms));
    }

    private static ViewConfiguration configByPromotionName(View v, String name)
        throws MalformedURLException, ResourceNotFoundException
    {
        // States come from the view's promotion model. The first state whose name matches exactly
        // is chosen.
        PromotionState[] states = v.getPromotionModel().getPromotionStates();

        for (int i=0; i<states.length; i++) {
            PromotionState state = states[i];
            if (state.getName().equals(name)) {
                return ViewConfiguration.createFromPromotionState(state.getID());
            }
        }

		throw new ResourceNotFoundException(Res.formatKey(
			"PROMOTION_STATE_NOT_FOUND_MSG", new Object[] { name }));
    }

    private static ViewConfiguration configByPromotionID(View v, String idstr)
        throws MalformedURLException, ResourceNotFoundException
    {
        // Runs the same search as configByPromotionName but by numeric ID. The error message
        // quotes the original text.
        int id = CylaVanURL.parseInt(idstr);
        PromotionState[] states = v.getPromotionModel().getPromotionStates();

        for (int i=0; i<states.length; i++) {
            PromotionState state = states[i];
            if (state.getID() == id) {
                return ViewConfiguration.createFromPromotionState(state.getID());
            }
        }

		throw new ResourceNotFoundException(Res.formatKey(
			"PROMOTION_STATE_ID_NOT_FOUND_MSG", new Object[] { idstr }));
    }
}

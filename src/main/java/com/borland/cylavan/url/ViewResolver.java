/*
 * Resolves a URL segment to a view of a project and picks resolvers for the segments below it.
 * resolve matches views from SDKTypedResourceUtils.getRefreshedViews either by a '!'-separated
 * path of names checked against each view's parent chain, or by ID when no name is given. The view
 * it finds is then optionally rebuilt with a configuration chosen by at most one of five segment
 * parameters (label name or ID, date, promotion state name or ID). It is returned as is or as its
 * root folder. getResolver maps the namespace of the next segment to one of three shared
 * resolvers.
 */
package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Hashtable;

class ViewResolver implements Resolver {
    /**
     * These three resolvers are created once and shared by every ViewResolver instance and every
     * call.
     */
    private static Resolver ITEM_RESOLVER = new ItemResolver();
    private static Resolver LABEL_RESOLVER = new LabelResolver();
    private static Resolver PROMOTIONSTATE_RESOLVER = new PromotionStateResolver();

    public ViewResolver() {
    }

    /**
     * A null namespace and any name other than exactly "Label" or "PromotionState" (compared
     * case-sensitively) both give the item resolver, so an unqualified or misspelled namespace
     * never fails here.
     */
    public Resolver getResolver(String namespace) {
        // this is an OPTIONALLY qualified url type
        if (namespace == null) {
            return ITEM_RESOLVER;
        } else if (namespace.equals("Label")) {
            return LABEL_RESOLVER;
        } else if (namespace.equals("PromotionState")) {
            return PROMOTIONSTATE_RESOLVER;
        } else {
            // unknown namespaces fall back to items
            return ITEM_RESOLVER;
        }
    }

    /**
     * The names run from root to leaf and are checked from the last one upward through the parent
     * views. For example, {"main", "rel"} matches a view "rel" whose parent is "main" and which
     * has no parent itself. Fewer names than the view's depth leave current non-null and fail the
     * match.
     */
    private static boolean isMatch(View view, String[] names) {
        // Each pass compares names[i] with current and then steps current to its parent, so the
        // last name must equal the view's own name.
        View current = view;
        for (int i=names.length-1; i>=0; --i,
                current = current.getParentView()) {
            // Running out of parents before the names are used up means the path is longer than
            // the view's depth: {"a", "main", "rel"} against main/rel fails here.
            if (current == null) {
                return false;
            }
            String name = names[i];
            String vname = current.getName();
            if (!vname.equals(name)) {
                return false;
            }
        }

        // After every name matched, a non-null current is an ancestor left unnamed, so a partial
        // path such as {"rel"} for main/rel is refused; a match needs the full path from the root.
        if (current != null) {
            // the search for '!' as a name separator was
            // not exhausted
            return false;
        }
        return true;
    }

    public Object resolve(Object context, String name, int id, Segment segment,
                          boolean lastSegment, boolean trailingSlash,
                          Hashtable queryParams)
        throws MalformedURLException,
                   ResourceNotFoundException {
        Debug.debug("looking for view, last=" + lastSegment + " trail=" + trailingSlash);

        Project project = (Project) context;
        View found = null;

        // Views are fetched afresh on each call; below, the raw segment is split at '!' and each
        // piece is decoded only after the split.
        View[] views = SDKTypedResourceUtils.getRefreshedViews(project);

        // <running!version!name>
        String[] names = Segment.tokenize(
                segment.getRawSegment(),
                '!');

        // Be sure to decode them all
        for (int i=0; i<names.length; names[i] = Segment.decode(names[i]), i++);

        for (int i=0; i<views.length; i++) {
            View candidate = views[i];
            // Only whether name is null chooses the mode; the compared names come from the segment
            // itself, not from name. When name is null, id is compared with each view's ID, and in
            // either mode the first match in array order wins.
            if (name != null) {
                if (isMatch(candidate, names)) {
                    found = candidate;
                    break;
                }
            } else {
                if (id == candidate.getID()) {
                    // found it
                    found = candidate;
                    break;
                }
            }
        }

        // The error quotes the name or the ID, whichever mode was used, and is thrown before any
        // configuration parameter is read.
        if (found == null) {
            String errorMessage = "";
            if (name != null) {
                errorMessage = MessageFormat.format(Res.getString(Res.VIEW_NOT_FOUND_MSG), name);
            } else {
                errorMessage = MessageFormat.format(Res.getString(Res.VIEW_ID_NOT_FOUND_MSG), new Integer(id));
            }
            throw new ResourceNotFoundException(errorMessage);
        }

        // Configuration is applied before the folder decision, so with a trailing slash the root
        // folder of the configured view is returned.
        found = configureView(found, segment);

        // Only the final segment followed by '/' yields the root folder; otherwise the view object
        // itself is returned.
        if (lastSegment && trailingSlash) {
            return found.getRootFolder();
        } else {
            return found;
        }
    }

    /**
     * This method is only caled
     * [a] if found is != null
     * [a] on the view itself, not view.getparent()
     */
    private View configureView(View view, Segment segment)
                          throws MalformedURLException, ResourceNotFoundException {


        // try to reconfigure now
        // look in parameters

        // 1) fetch the parameters
        String args[] = new String[5];
        // The five keys are mutually exclusive: cfgl selects a label by name, cfglid a label by
        // ID, cfgd a date, cfgp a promotion state by name, cfgpid a promotion state by ID.
        args[0] = segment.getParameter("cfgl");
        args[1] = segment.getParameter("cfglid");
        args[2] = segment.getParameter("cfgd");
        args[3] = segment.getParameter("cfgp");
        args[4] = segment.getParameter("cfgpid");
        int cnt = 0;
        for (int i=0; i<args.length; i++) {
            if (args[i] != null) {
                ++cnt;
            }
        }

        // With no parameter present the found view itself is returned, not a new View.
        if (cnt == 0) {
            return view;
        }

        // Two parameters, for example cfgl and cfgd, are rejected rather than letting one win,
        // which is why the five ifs below can each assign cfg without conflict.
        if (cnt > 1) {
            throw new MalformedURLException(Res.formatKey(
                    Res.TOO_MANY_VIEW_CONFIG_PARAMS,
                    new Object[] { segment.getSource() }));
        }

        ViewConfiguration cfg = null;
        if (args[0] != null) {
            cfg = configByLabelName(view, args[0]);
        }
        if (args[1] != null) {
            cfg = configByLabelID(view, args[1]);
        }
        if (args[2] != null) {
            cfg = configByDate(view, args[2]);
        }
        if (args[3] != null) {
            cfg = configByPromotionName(view, args[3]);
        }
        if (args[4] != null) {
            cfg = configByPromotionID(view, args[4]);
        }

        Debug.debug("GOT VIEWCONFIG: " + cfg);
        // The result is a new View built from the found view and cfg, and that new object is what
        // resolve returns.
        return new View(view, cfg);
    }

    /**
     * Configure a view based on a label, looked up by name.
     * @param source the source of the label to use
     */
    private static ViewConfiguration configByLabelName(View source, String name)
                                        throws MalformedURLException,
                                               ResourceNotFoundException {
        // Labels are compared by exact name and the first match in fetch order is used; if none
        // matches, ResourceNotFoundException names the label.
        Label[] lbls = source.fetchAllLabels();
        for (int i=0; i<lbls.length; i++) {
            Label label = lbls[i];
            if (label.getName().equals(name)) {
                return ViewConfiguration.createFrom(label);
            }
        }

        // not found
        throw new ResourceNotFoundException(Res.formatKey(
            Res.LABEL_NOT_FOUND_MSG,
            new Object[] { name }));
    }

    private static ViewConfiguration configByLabelID(View source, String name)
                                        throws MalformedURLException,
                                               ResourceNotFoundException {
        // The ID text is converted by CylaVanURL.parseInt before any label is fetched, and the
        // not-found message quotes the original text.
        int id = CylaVanURL.parseInt(name);

        Label[] lbls = source.fetchAllLabels();
        for (int i=0; i<lbls.length; i++) {
            Label label = lbls[i];
            if (label.getID() == id) {
                return ViewConfiguration.createFrom(label);
            }
        }

        // not found
        throw new ResourceNotFoundException(Res.formatKey(
            Res.LABEL_ID_NOT_FOUND_MSG,
            new Object[] { name }));
    }

    private static ViewConfiguration configByDate(View source, String name) {
        // The cfgd value is read by ISO8601.parse and the configuration is built from that moment,
        // so this path has no not-found case.
        long date = ISO8601.parse(name);

        return ViewConfiguration.createFrom(new DateTime(date));
    }

    private static ViewConfiguration configByPromotionName(View source, String name)
                         throws MalformedURLException,
                                ResourceNotFoundException {
        // Promotion states come from the view's promotion model and, as with labels, the first
        // exact name match is used.
        PromotionState states[] = source.getPromotionModel().getPromotionStates();
        for (int i=0; i<states.length; i++){
            PromotionState state = states[i];
            if (state.getName().equals(name)) {
                return ViewConfiguration.createFrom(state);
            }
        }

        throw new ResourceNotFoundException(Res.formatKey(
            Res.PROMOTION_STATE_NOT_FOUND_MSG,
            new Object[] { name }));
    }

    private static ViewConfiguration configByPromotionID(View source, String name)
                         throws MalformedURLException,
                                ResourceNotFoundException {
        int id = CylaVanURL.parseInt(name);
        // The ID is converted before the states are fetched; the first state with an equal ID
        // wins.
        PromotionState states[] = source.getPromotionModel().getPromotionStates();
        for (int i=0; i<states.length; i++){
            PromotionState state = states[i];
            if (state.getID() == id) {
                return ViewConfiguration.createFrom(state);
            }
        }

        throw new ResourceNotFoundException(Res.formatKey(
            Res.PROMOTION_STATE_ID_NOT_FOUND_MSG,
            new Object[] { name }));
    }
}

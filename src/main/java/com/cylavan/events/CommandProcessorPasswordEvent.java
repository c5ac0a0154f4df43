/*
 * Stores a password string that a listener can set and the command processor can read back, and
 * offers protected factory methods that build the other event types. Each factory method passes
 * its arguments unchanged and in the same order to one event constructor and returns the new
 * object without keeping a reference to it. The two setter helpers forward to package-private
 * setters on CheckoutEvent, so code outside the package can change an event's options and
 * revisions after creating it through nwChktE.
 */
package com.cylavan.events;

import com.cylavan.ACE;
import com.cylavan.ArtifactCacheManager;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.CommandProcessor;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.NetMonitor;
import com.cylavan.Project;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.TraceCollection;
import com.cylavan.TraceFinder;
import com.cylavan.Type;
import com.cylavan.TypedResource;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.exceptions.MPXException;

import java.io.File;
import java.util.EventObject;

/**
 * Besides carrying a password back from a listener, this class creates the other event types.
 * Their constructors are package-private, so subclasses outside the package build them through
 * these protected methods. Here File means java.io.File, so repository files are written
 * com.cylavan.File.
 */
public class CommandProcessorPasswordEvent extends EventObject {

    private static final long serialVersionUID = -1810548124006610635L;
    // =========================================================
    // Instance vars
    // =========================================================

    private String m_password = null;

    // =========================================================
    // Constructor
    // =========================================================
    protected CommandProcessorPasswordEvent(CommandProcessor source) {
        // EventObject rejects a null source with IllegalArgumentException, so a CommandProcessor
        // must always be supplied.
        super(source);
    }

    // =========================================================
    // public methods
    // =========================================================
    public String getPassword() {
        // Returns null until setPassword has been called, so a caller reading the password back
        // must treat null as no password supplied.
        return m_password;
    }

    public void setPassword(String inPassword) {
        // Stores the value as given, with no check; null or an empty string are kept as they are
        // and returned by getPassword.
        m_password = inPassword;
    }

    protected CacheAgentEvent nwCAE(boolean inDone, Item inItem, long inBytes, int inCount, Object[] inItems) {
        // Builds a CacheAgentEvent from the completion flag, the item, the byte and item counts
        // and the item array.
        return new CacheAgentEvent(inDone, inItem, inBytes, inCount, inItems);
    }

    protected MPXMessageEvent nwMPXE(
        Server inServer,
        String inAction,
        String inMessage,
        String inDetail,
        String inFileName,
        String inFileTime,
        int inErrorCode) {
        // Builds an MPXMessageEvent for a server, passing the strings and the error code through
        // as given.
        return new MPXMessageEvent(
            inServer,
            inAction,
            inMessage,
            inDetail,
            inFileName,
            inFileTime,
            inErrorCode);
    }

    /**
     * The third argument is a local java.io.File and the fourth a com.cylavan.File. All arguments
     * pass to CheckinEvent in the same order.
     */
    protected CheckinEvent nwChknE(
        CheckinManager mgr,
        CheckinOptions options,
        File height,
        com.cylavan.File path,
        boolean isFinished,
        boolean isSuccessful,
        boolean isCanceled,
        com.cylavan.File.CheckInResult checkinResult,
        Throwable error) {
        return new CheckinEvent(
            mgr,
            options,
            height,
            path,
            isFinished,
            isSuccessful,
            isCanceled,
            checkinResult,
            error);
    }

    protected CheckoutEvent nwChktE(
        CheckoutManager coManager,
        int threadID,
        boolean isCacheAgentThread,
        com.cylavan.File originalRevision,
        com.cylavan.File checkoutRevision,
        java.io.File inCheckoutFile,
        long currentBytesExpected,
        long currentBytesSoFar,
        boolean isFinished,
        boolean isSuccessful,
        boolean isCanceled,
        com.cylavan.File.CheckOutResult checkoutResult,
        Throwable error) {
        // The CheckoutEvent constructor calls coManager.getOptions() to copy the options, so a
        // null manager fails there with a NullPointerException. The copy always starts with
        // fileSkipped set to false, whatever the manager's options say.
        return new CheckoutEvent(
            coManager,
            threadID,
            isCacheAgentThread,
            originalRevision,
            checkoutRevision,
            inCheckoutFile,
            currentBytesExpected,
            currentBytesSoFar,
            isFinished,
            isSuccessful,
            isCanceled,
            checkoutResult,
            error);
    }

    protected FilterEvent nwFltrE(Filter inFltr) {
        // Each of the following one-line factories wraps a single domain object, or a pair of
        // them, in the matching event.
        return new FilterEvent(inFltr);
    }

    protected FolderEvent nwFldrE(Folder inParams, Folder inFolder) {
        return new FolderEvent(inParams, inFolder);
    }

    protected FolderTreeEvent nwFldrTrE(Folder inFldrTrP) {
        return new FolderTreeEvent(inFldrTrP);
    }

    protected ItemEvent nwItmE(Item inP, Item inFldr) {
        // The two Item arguments reach ItemEvent in the order given: inP first, inFldr second.
        return new ItemEvent(inP, inFldr);
    }

    protected ItemListEvent nwItmLstE(Folder inFldr, Type inType) {
        return new ItemListEvent(inFldr, inType);
    }

    protected ItemIDEvent nwItmdE(int inIID) {
        // Only an integer item ID is carried here, not an Item object.
        return new ItemIDEvent(inIID);
    }

    protected ServerCommandEvent nwSrvrCmdE(
        NetMonitor inNetMonitor,
        boolean inIsReplication,
        Throwable inError,
        int inStatusCode,
        Server inRemoteServer,
        String inMessage,
        int inBytePercentage,
        int inItemPercentage) {
        // Builds a ServerCommandEvent whose progress is given as two separate integer percentages,
        // one for bytes and one for items.
        return new ServerCommandEvent(
            inNetMonitor,
            inIsReplication,
            inError,
            inStatusCode,
            inRemoteServer,
            inMessage,
            inBytePercentage,
            inItemPercentage);
    }

    protected LabelEvent nwLblE(Label inLbl) {
        return new LabelEvent(inLbl);
    }

    protected MPXStatusEvent nwMpxStsE(Server inSvr, MPXException inMpxExc) {
        return new MPXStatusEvent(inSvr, inMpxExc);
    }

    protected NotificationEvent nwNtfctnE(Item inItem) {
        return new NotificationEvent(inItem);
    }

    protected ProjectEvent nwPrjctE(Project inPrj) {
        return new ProjectEvent(inPrj);
    }

    protected QueryEvent nwQryE(Query inQry) {
        return new QueryEvent(inQry);
    }

    protected ServerControlEvent nwSrvrCtrlE(Server inSvr) {
        return new ServerControlEvent(inSvr);
    }

    protected UserEvent nwUsrE(User inUsr) {
        return new UserEvent(inUsr);
    }

    protected GroupEvent nwGroupE(Group inGroup) {
        return new GroupEvent(inGroup);
    }

    protected ViewEvent nwVwE(View inVw) {
        return new ViewEvent(inVw);
    }

    protected TypedResourceEvent nwTypdResE(TypedResource inP) {
        return new TypedResourceEvent(inP);
    }

    protected TypedResourceEvent nwTypdResE(Type inP) {
        // This overload and the next one take a Type rather than a TypedResource; Java chooses
        // among the three by the static types of the arguments.
        return new TypedResourceEvent(inP);
    }

    protected TypedResourceEvent nwTypdResE(Type inP, int inItemID, Type inPredecessor) {
        // Adds an item ID and a predecessor Type to the resource type.
        return new TypedResourceEvent(inP, inItemID, inPredecessor);
    }

    protected ViewMemberEvent nwVwMmbrE(ViewMember inParam, ViewMember inVM) {
        return new ViewMemberEvent(inParam, inVM);
    }

    protected TypeEvent nwTypE(Type m_type) {
        return new TypeEvent(m_type);
    }

    protected void stOptns(CheckoutEvent ce, CheckoutOptions opts) {
        // Replaces the copy that the constructor made, so afterwards getOptions returns opts
        // itself, and the fileSkipped reset done in the constructor no longer applies.
        ce.setOptions(opts);
    }

    protected void stRvsns(CheckoutEvent ce, com.cylavan.File cor, com.cylavan.File or) {
        // setRevisions takes the checkout revision first and the original second; for example
        // stRvsns(ce, rev5, rev3) makes getCheckoutRevision return rev5 and getOriginalRevision
        // return rev3.
        ce.setRevisions(cor, or);
    }

    /**
     * The child file is a local java.io.File, while the status belongs to com.cylavan.File.
     */
    protected CommandProcessorStatusEvent nwCmmndPrccsrStsE(
        CommandProcessor cp,
        File inChildFile,
        com.cylavan.File.Status inStatus) {
        return new CommandProcessorStatusEvent(cp, inChildFile, inStatus);
    }

    protected CommandProcessorPasswordEvent nwCmmndPrccsrPwdE(CommandProcessor inSource) {
        // Returns a new password event, so its password is null rather than copied from this one.
        return new CommandProcessorPasswordEvent(inSource);
    }

    protected CommandProcessorCheckinEvent nwCmmndPrccsrChknE(CommandProcessor inSource, com.cylavan.File inFile) {
        return new CommandProcessorCheckinEvent(inSource, inFile);
    }

    protected TraceEvent nwTrcE(
        TraceFinder tf,
        Server sr,
        TraceCollection tc,
        int totc,
        int partial) {
        // This overload carries a TraceCollection result along with the total count and the
        // partial value.
        return new TraceEvent(tf, sr, tc, totc, partial);
    }

    protected TraceEvent nwTrcE(
        TraceFinder traceFinder,
        Server server,
        Throwable t,
        int totc,
        int partial) {
        // This overload carries a Throwable in place of a collection; a bare null as the third
        // argument matches both overloads and will not compile without a cast.
        return new TraceEvent(traceFinder, server, t, totc, partial);
    }

    protected WebCacheFilterEvent nwWCFltrEvnt(Filter.WebCacheFilter inSample) {
        // Each WebCache factory below wraps one web-cache form of a domain object in its own event
        // type.
        return new WebCacheFilterEvent(inSample);
    }

    protected WebCacheQueryEvent nwWCQryEvnt(Query.WebCacheQuery inSample) {
        return new WebCacheQueryEvent(inSample);
    }

    protected WebCacheViewMemberEvent nwWCVwMmbrEvnt(ViewMember.WebCacheViewMember inSample) {
        return new WebCacheViewMemberEvent(inSample);
    }

    protected WebCacheAccessRightsEvent nwWCACEREvnt(
        ArtifactCacheManager.Securable inScrble,
        ArtifactCacheManager.SecurableContainer inScrblCntr,
        Type.WebCacheType inWCType,
        ACE.WebCacheACE[] inAces) {
        // Gathers a securable, its container, its web-cache type and an array of ACE entries into
        // one access-rights event.
        return new WebCacheAccessRightsEvent(inScrble, inScrblCntr, inWCType, inAces);
    }

    protected WebCacheProjectEvent nwWCPrjctEvnt(Project.WebCacheProject inSample) {
        return new WebCacheProjectEvent(inSample);
    }

    protected WebCacheViewEvent nwWCViewEvnt(View.WebCacheView inSample) {
        return new WebCacheViewEvent(inSample);
    }

    protected WebCacheLabelEvent nwWCLblEvnt(Label.WebCacheLabel inSample) {
        return new WebCacheLabelEvent(inSample);
    }

    protected WebCacheUserEvent nwWCUsrEvnt(User.WebCacheUser inSample) {
        return new WebCacheUserEvent(inSample);
    }

    protected WebCacheGroupEvent nwWCGrpEvnt(Group.WebCacheGroup inSample) {
        return new WebCacheGroupEvent(inSample);
    }

    protected WebCacheTypeEvent nwWCTypEvnt(Type.WebCacheType inSample) {
        return new WebCacheTypeEvent(inSample);
    }

    protected WebCacheCheckoutEvent nwWCChkOutEvnt(
        CheckoutEvent inSample,
        CheckoutManager.WebCacheCheckoutManager inMgr,
        CheckoutOptions.WebCacheCheckoutOptions inOpts,
        com.cylavan.File.WebCacheFile inOriginal,
        com.cylavan.File.WebCacheFile inRevision) {
        // Takes an existing CheckoutEvent together with the web-cache forms of its manager,
        // options and both revisions, original before checkout revision.
        return new WebCacheCheckoutEvent(inSample, inMgr, inOpts, inOriginal, inRevision);
    }

    protected WebCacheCheckinEvent nwWCChkInEvnt(
        CheckinEvent inSample,
        CheckinManager.WebCacheCheckinManager inMgr,
        CheckinOptions.WebCacheCheckinOptions inOpts,
        com.cylavan.File.WebCacheFile inRevision) {
        // Matches the checkout variant, but takes only one revision, the one being checked in.
        return new WebCacheCheckinEvent(inSample, inMgr, inOpts, inRevision);
    }

}

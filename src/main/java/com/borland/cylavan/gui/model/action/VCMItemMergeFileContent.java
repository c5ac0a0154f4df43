/*
 * Offers a content merge for one selected file in a merge preview and runs it through a FileMerge
 * adapter. Enablement and the action both rebuild the selected item's difference with
 * getDifference and test it with isMergeableDifference, so the action re-checks the rules before
 * running. performMerge builds the adapter and calls merge(). FileMerge's runMergeTool either
 * opens the built-in delta merge dialog or runs an external tool named in the client options,
 * replacing $-tokens in its option string with file paths and titles. A result of 0 refreshes the
 * merge view's enablement.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.CommandLineUtils;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.FileMergeAdapter;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.text.MessageFormat;

//  The Content Merge operation is enabled only for a single selected item
//  in a merge preview whose difference:
//  o Is a file merge with a MERGE or MOVE_AND_MERGE action
//  o Belongs to a session that is not committed
//  o Has a text (not binary) source file

public class VCMItemMergeFileContent extends ItemOperation
{

    public String getID()
    {
        return "cylavan.vcmitem.contentmerge";
    }


    protected boolean isEnabled(ItemContainer view, ErrorHandler handler)
    {
        return getMenuEnablement(view);
    }


    protected void cleanup()
    {

    }


    protected void performItemsAction(ItemContainer view, ErrorHandler handler)
    {
        // Stays -1 when the difference is not mergeable, so no refresh happens.
        int ret = -1;
        ItemDifference diff = getDifference(view);
        if (isMergeableDifference(diff))
        {
            ret = performMerge(diff, view, handler);
            // Only a 0 from performMerge refreshes enablement; the external-tool path returns 1
            // when the result is missing or empty, or when the user rejects it.
            if (ret == 0)
            {
                DialogUtils.refreshVCMEnablement(view);
            }
        }
    }


    private boolean getMenuEnablement(ItemContainer view)
    {
        ItemDifference diff = getDifference(view);

        return isMergeableDifference(diff);
    }


    /**
     * Returns null unless exactly one selected member is an Item whose view is a MergePreview; the
     * lookup uses that preview's own session.
     */
    private ItemDifference getDifference(ItemContainer view)
    {
        // One only item must be selected.
        IViewMembers selItems = view.getSelectedItems();
        if (selItems.size() == 1) {
            ViewMember item = selItems.getAt(0);
            if (item instanceof Item && item.getView() instanceof MergePreview) {
                // Use the difference of the merged item in the preview's session.
                Session session = ((MergePreview)item.getView()).getSession();
                return session.getDifferencesForMergedItem((Item)item);
            }
        }
        return null;
    }

    /**
     * The conditions short-circuit left to right, so getSession and getAction are called only on a
     * non-null difference, and the source's binary check runs only once the action is MERGE or
     * MOVE_AND_MERGE. A source that is not a File fails the test.
     */
    public static boolean isMergeableDifference(ItemDifference diff)
    {
        if ((diff != null) && (diff.isFileMerge() && !diff.getSession().isCommitted())
            && (diff.getAction().equals(MergeAction.MERGE)
            || diff.getAction().equals(MergeAction.MOVE_AND_MERGE)))
        {
            Item item = diff.getSourceItem();
            if (item instanceof File && !((File) item).isBinary())
            {
                return true;
            }
        }
        return false;
    }

    public static int performMerge(ItemDifference diff, Object parent, ErrorHandler handler)
    {
        // Returns -1 when diff is null or merge throws an IOException, which is reported through
        // the handler; otherwise returns the result of merge().
        int retCode = -1;
        if (diff != null)
        {
            FileMerge fileMerge = new FileMerge(diff, parent, handler);
            try
            {
                retCode = fileMerge.merge();
            }
            catch (IOException ex)
            {
                UserInput.showError(handler, ex);
            }
        }
        return retCode;
    }

    /**
     * Adapter bound to one difference; the files it hands to either merge tool come from the
     * inherited getSourceFile, getTargetFile, getCommonAncestor and getOutputFile.
     */
    private static class FileMerge extends FileMergeAdapter
    {

        /**
         * Placeholders recognized in the alternate tool's options. Each must make up a whole
         * argument and is matched after lowercasing, so $ResultFile is replaced but
         * --out=$resultfile is passed unchanged.
         */
        private static final String BRANCHTIP = "$branchtip";
        private static final String BASEFILE = "$basefile";
        private static final String USERTIP = "$usertip";
        private static final String BRANCH_TITLE = "$branchtitle";
        private static final String BASE_TITLE = "$basetitle";
        private static final String USER_TITLE = "$usertitle";
        private static final String RESULTFILE = "$resultfile";
        private static final String RESULT_TITLE = "$resulttitle";


        /**
         * The parent goes only to the delta merge dialog; the handler is used by that dialog and
         * by the alternate tool's confirmation prompt.
         */
        Object m_parent;
        ErrorHandler m_handler;
        ItemDifference m_diff;

        FileMerge(ItemDifference diff, Object parent, ErrorHandler h)
        {
            super(diff);
            m_diff = diff;
            m_parent = parent;
            m_handler = h;
        }

        protected String getApplication()
        {
            return null;
        }

        protected int runMergeTool()
            throws IOException
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            // The default options are reloaded if needed before the merge settings are read; the
            // alternate path is used only when alternate merge is switched on.
            opts.reloadIfNeeded();
            String mergePath = null;
            if (opts.getFileUseAlternateMerge())
                mergePath = opts.getFileMergePath();
            File sourceItem = (File) m_diff.getSourceItem();
            File targetItem = (File) m_diff.getTargetItem();
            // The common ancestor is the source's ancestor, or the target's when the source has
            // none; its revision appears in both the base and the result titles.
            File commonItem = (File) m_diff.getSourceAncestor();
            if (commonItem == null) commonItem = (File)m_diff.getTargetAncestor();
            String fileName = sourceItem.getName();

            //  Source item's title
            String userTipTitle =
                MessageFormat.format("{0}, Branch Revision: {1}",
                                     fileName, sourceItem.getDotNotation());
            //  Target item's title
            String branchTipTitle =
                MessageFormat.format("{0}, Branch Revision: {1}",
                                     fileName, targetItem.getDotNotation());
            //  Common ancestor's title
            String baseTitle =
                MessageFormat.format("{0}, Branch Revision: {1}",
                                     fileName, commonItem.getDotNotation());
            //  Merged file (result)'s title
            String resultTitle =
                MessageFormat.format("Merged results (derived from {0}, Branch Revision: {1})",
                                     fileName, commonItem.getDotNotation());
            // A null path selects the built-in delta merge dialog. For the external tool the
            // arguments are positional: the source file and its title land in branchTip and
            // branchTipTitle, and the target in userTip, so $branchtip and $branchtitle expand to
            // the source side.
            if (mergePath == null)
                return DialogUtils.showDeltaMerge(getSourceFile(), userTipTitle,
                                                  getTargetFile(), branchTipTitle,
                                                  getCommonAncestor(), baseTitle,
                                                  getOutputFile(), resultTitle,
                                                  m_handler, m_parent);
            else
                return runAltMergeTool(opts, mergePath, getSourceFile(), userTipTitle,
                                       getTargetFile(), branchTipTitle,
                                       getCommonAncestor(), baseTitle, getOutputFile(),
                                       resultTitle);

        }

        private int runAltMergeTool(CylaVanClientOptions opts,
                                    String mergePath,
                                    java.io.File branchTip, String branchTipTitle,
                                    java.io.File userTip, String userTipTitle,
                                    java.io.File baseFile, String baseFileTitle,
                                    java.io.File resultFile, String resultTitle)
            throws IOException
        {
            // The option string is split into arguments as a command line before tokens are
            // replaced.
            String[] args =
                CommandLineUtils.parseCommandline(FileUtils.validateOptions(opts.getFileMergeOptions()));
            // See if any of the arguments are in the set of tokens ($foo) that
            // should be replaced by strings or files.
            for (int i = 0; i < args.length; ++i)
            {
                if (args[i].toLowerCase().equals(BRANCHTIP))
                    args[i] = branchTip.getCanonicalPath();
                else if (args[i].toLowerCase().equals(USERTIP))
                    args[i] = userTip.getCanonicalPath();
                else if (args[i].toLowerCase().equals(BASEFILE))
                    args[i] = baseFile.getCanonicalPath();
                else if (args[i].toLowerCase().equals(RESULTFILE))
                    args[i] = resultFile.getCanonicalPath();
                else if (args[i].toLowerCase().equals(RESULT_TITLE))
                    args[i] = resultTitle;
                else if (args[i].toLowerCase().equals(BASE_TITLE))
                    args[i] = baseFileTitle;
                else if (args[i].toLowerCase().equals(USER_TITLE))
                    args[i] = userTipTitle;
                else if (args[i].toLowerCase().equals(BRANCH_TITLE))
                    args[i] = branchTipTitle;
            }
            // The tool path becomes argument zero, ahead of the substituted options; with options
            // "$basefile $resultfile" the command is mergePath, base path, result path.
            String[] execargs = new String[args.length + 1];
            execargs[0] = mergePath;
            for (int i = 0; i < args.length; i++) execargs[i + 1] = args[i];

            int code = RuntimeEnvironment.syncExec(execargs);
            // The exit code is returned only when the result file exists, is non-empty, and the
            // user confirms the warning naming the tool and its code; the prompt is skipped when
            // no result was written. Any other outcome returns 1, so the caller does not refresh.
            if (resultFile.exists() && resultFile.length() != 0
                && UserInput.yesNoWarn(m_handler,
                                    Res.formatKey(Res.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG,
                new Object[] { mergePath, new Integer(code) }),
                                    Res.formatKey(Res.FILE_METHOD_MERGE_FROM_TITLE,
                                                  new Object[] { mergePath }))) return code;
            return 1;
        }


    }
}

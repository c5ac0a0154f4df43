/*
 * Edits the revision comment of one history item. isEnabled requires exactly one selected item
 * whose type is not restricted, and performSingleItemAction shows a CommentComponent prefilled
 * with the current comment in an OK/Cancel dialog. If SDKDisplayNames.isCRLFEqual reports the
 * edited text as different, the comment is updated on the item, an IItemHistory container is told
 * to refresh, and 0 is returned. A cancelled dialog or unchanged text returns 2.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CommentComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.ViewMember;

public class HistoryEditCommentOp extends MultiItemsOperation {

    public String getID() {
        return "cylavan.history.editcomment";
    }

    protected boolean useProgressDialog() {
        return false;
    }

    protected String getSkippedMessage() {
        return null;
    }

    public String getOperationDisplayName() {
        return "";
    }

    public String getItemDisplayName(ViewMember item) {
        return item.toString();
    }

    protected boolean actionStarted(ItemContainer container, ErrorHandler handler) {

        return true;
    }

    protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler handler) {
    }

    protected boolean isEnabledForROView() {
        return true;
    }

    protected boolean isItemEnabled(ViewMember item) {
        if (item.isNew()) {
            return false;
        }
        return true;
    }

    protected boolean isEnabled(ItemContainer container, ErrorHandler handler) {
        IViewMembers sel = container.getSelectedItems();

        // Only a single item can be edited at a time, and restricted SDK types stay disabled even
        // when they are not new.
        boolean enabled = (sel.size() == 1);
        if (enabled) {
            enabled = !SDKTypeUtils.isRestrictedType(sel.getAt(0).getType());
        }
        return enabled;
    }

    protected int performSingleItemAction(ViewMember item, boolean undoing, ItemContainer container, OperationControl progress, ErrorHandler handler) {

        // A null or new item returns 1 without showing the dialog.
        if (item == null || item.isNew()) {
            return 1;
        }

        String old = item.getComment();

        CommentComponent comp = new CommentComponent();
        comp.setText(old);

        String title = Res.getString(
                Res.EDIT_COMMENT_TITLE);

        if (m_context.showOKCancel(comp, container, title, null)) {

            String newComment = comp.getText();
            // The texts are compared with isCRLFEqual rather than equals; when it reports them
            // equal, no update is made and 2 is returned.
            if (!SDKDisplayNames.isCRLFEqual(newComment, old)) {
                item.updateRevisionComment(newComment);
                item.getComment();

                // refresh the history display
                IItemHistory hist = null;

                if (container instanceof IItemHistory) {
                    hist = (IItemHistory) container;
                }

                if (hist != null) {
                    hist.dataChanged();
                }
                return 0;
            } else {
                return 2;
            }
        }
        return 2;
    }
}

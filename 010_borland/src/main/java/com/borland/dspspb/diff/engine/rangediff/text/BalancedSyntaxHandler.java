/*
 * Tracks curly-brace nesting on each side of a diff and widens a change when the brace balance
 * just after it differs between the sides. Each splitter gets a BalanceWatcher that counts braces
 * line by line. The watcher records a pair of line number and running balance whenever a line
 * changes the balance, with index 0 for the left side and 1 for the right. handle reads these
 * through getBalance and, on a mismatch, absorbs the change's linked successor.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.Notations;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BalancedSyntaxHandler
        extends LinesHandlersHolder
        implements DiffChangeHandler
{
// constructors

    public BalancedSyntaxHandler(TextContentSplitter leftSplitter, TextContentSplitter rightSplitter) {
        super(leftSplitter, rightSplitter);
    }

// methods

    private void addBalance(boolean rightSide, Integer lineN, Integer balanceN) {
        int index = Notations.toSideNumber(rightSide);
        lines[index].add(lineN);
        balances[index].add(balanceN);
    }
    public DiffChange handle(DiffChange previousChange, DiffChange thisChange) {
        if (thisChange.inserted > 0 || thisChange.deleted > 0) {
            if (thisChange.link != null) {
                getBalance(false, thisChange.left);
                getBalance(true, thisChange.right);
                // These are the first lines after the change on each side; for example, left=10
                // and deleted=2 give next0=12.
                int next0 = thisChange.left + thisChange.deleted;
                int next1 = thisChange.right + thisChange.inserted;
                int balance0finish = getBalance(false, next0);
                int balance1finish = getBalance(true, next1);
                if (balance0finish != balance1finish) {
                    DiffChange nextChange = thisChange.link;
                    if (nextChange != null) {
                        if (thisChange.inserted > 0 && thisChange.deleted > 0) {
                            thisChange.deleted += nextChange.left - next0 + nextChange.deleted;
                            thisChange.inserted += nextChange.right - next1 + nextChange.inserted;
                            thisChange.link = nextChange.link;
                        }
                        else {
                            // For a one-sided change, only that side is stretched through the next
                            // change, and the next change gives up its count on that side so no
                            // line is covered twice.
                            if (thisChange.inserted > 0)
                            {
                                thisChange.inserted += nextChange.right - next1 + nextChange.inserted;
                                nextChange.inserted = 0;
                            }
                            else {
                                thisChange.deleted += nextChange.left   - next0 + nextChange.deleted;
                                nextChange.deleted = 0;
                            }
                            // The next change leaves the chain only when nothing is left on either
                            // side.
                            if (nextChange.inserted == 0 && nextChange.deleted == 0) {
                                thisChange.link = nextChange.link;
                            }
                        }
                    }
                }
            }
        }
        return thisChange;
    }
    /**
     * Binary search over one side's recorded line numbers. An exact hit returns the balance after
     * that line. Otherwise it returns the balance of the last recorded line before lineNo. Having
     * no such entry gives 0.
     */
    public int getBalance(boolean right, int lineNo) {
        int low = 0;
        Vector lines = this.lines[Notations.toSideNumber(right)];
        int high = lines.size() - 1;
        int val = 0;
        while (low <= high) {
            val = (low + high) >> 1;
            int midVal = ((Integer)lines.elementAt(val)).intValue();
            if (midVal < lineNo)
                low = val + 1;
            else if (midVal > lineNo)
                high = val - 1;
            else
                break;
        }
        if (low > high) val = high;
        if (val < 0) return 0;
        Vector balance = this.balances[Notations.toSideNumber(right)];
        return ((Integer)balance.elementAt(val)).intValue();
    }
    public void setTextSplitter(boolean right, TextContentSplitter splitter) {
        // LinesHandlersHolder's constructor calls this before this class's field initializers run,
        // so lines and balances are still null then and clearing is skipped. On later calls the
        // side's old entries are dropped before the new watcher records.
        if (lines == null || balances == null)
        {}
        else {
            int index = Notations.toSideNumber(right);
            lines[index].clear();
            balances[index].clear();
        }
        splitter.addLinesPrevWatcher(new BalanceWatcher(this, right));
    }

// supporting classes

    public static class BalanceWatcher
            implements TextContentSplitter.LineWatcher
    {
        BalanceWatcher(BalancedSyntaxHandler handler, boolean right) {
            iAmRight = right;
            myHandler = handler;
        }
        /**
         * Every '{' adds one and every '}' subtracts one. balance carries over between lines, so
         * it is the running total up to and including this line.
         */
        public void handleLine(String line, int lineNumber) {
            bracketsFinder.reset(line);
            int keptBalance = balance;
            while (bracketsFinder.find()) {
                if (line.charAt(bracketsFinder.start()) == '{') {
                    balance++;
                }
                else {
                    balance--;
                }
            }
            if (keptBalance != balance) {
                Integer lineN = new Integer(lineNumber);
                Integer balanceN = new Integer(balance);
                myHandler.addBalance(iAmRight, lineN, balanceN);
            }
        }

        private Matcher bracketsFinder
                = Pattern.compile("[{}]").matcher("");
        private boolean iAmRight;
        private int balance;
        private BalancedSyntaxHandler myHandler;
    }

// fields

    private Vector[] lines = { new Vector(), new Vector() };
    private Vector[] balances = { new Vector(), new Vector() };
}

package com.borland.dspspb.merger.util;

import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** Utility to search strings in text component */
public class Searcher {
    /**
     * The resource lookups fall back to the given English text.
     */
    protected static final String FIND_NEXT_TITLE =
            ResourceHelper.getString("ui_i18n", "Searcher.findNextDialogTitleId", "Find next");
    protected static final String FIND_PREV_TITLE =
            ResourceHelper.getString("ui_i18n", "Searcher.findPreviousDialogTitleId", "Find previous");

    private final String[] SEARCHER_STRING_NODE;
    private final String[] SEARCHER_STRING;
    public final Option.BooleanOption SEARCHER_MATCH_CASE;
    public final Option.BooleanOption SEARCHER_WHOLE_WORD;
    public final Option.BooleanOption SEARCHER_REGULAR_EXPRESSION;

    private boolean _wholeWord = false;
    private boolean _matchCase = false;
    private boolean _regularExpression = false;
    /**
     * Two separate histories: index 0 for plain strings, 1 for regular expressions.
     * getSearchStringsList picks between them by the regexp flag.
     */
    private List<String>[] _searchStrings = new List[] {new ArrayList(), new ArrayList()};
    protected Pattern _pattern;
    private String _searchString;
    private Config _config;

    /**
     * Constructor.
     *
     * @param id identifier, will be used to save isWholeWord, isMatchCase, isRegularExpression settings
     */
    public Searcher(String id) {
        // The plain history is stored per id, but every Searcher shares the regexp history node.
        // For id "diff" the first plain key is "diff/strings/string.000".
        SEARCHER_STRING_NODE = new String[] {id + "/strings", "searcher/regexpstrings"};
        SEARCHER_STRING = new String[] {
            SEARCHER_STRING_NODE[0] + "/string.",
            SEARCHER_STRING_NODE[1] + "/string."
        };
        SEARCHER_MATCH_CASE = new Option.BooleanOption(id + "/match_case", false);
        SEARCHER_WHOLE_WORD = new Option.BooleanOption(id + "/whole_word", false);
        SEARCHER_REGULAR_EXPRESSION = new Option.BooleanOption(id + "/regexp", false);
        _config = ConfigAccess.getConfig();
        loadSearchStrings();
        _wholeWord = _config.getValue(SEARCHER_WHOLE_WORD);
        _matchCase = _config.getValue(SEARCHER_MATCH_CASE);
        _regularExpression = _config.getValue(SEARCHER_REGULAR_EXPRESSION);
    } // eof Constructor.

    /**
     * Reads consecutive indices until the first missing key, so a gap ends the list.
     */
    private void loadSearchStrings() {
        int index = 0;
        String nextString;
        for (int i = 0; i < 2; ++i) {
            // each list is saved with keys starting from zero
            index = 0;
            for (;;) {
                nextString = _config.getValue(new Option.StringOption(SEARCHER_STRING[i] + formatInt(index), null));
                if (nextString == null) {
                    break;
                }
                _searchStrings[i].add(nextString);
                ++index;
            }
        }
    }

    private void saveSearchStrings() {
        for (int i = 0; i < 2; ++i) {
            // Clearing first removes keys left by a longer earlier list, which loading would
            // otherwise pick up again.
            _config.clearNode(SEARCHER_STRING_NODE[i]);
            final int nStrings = _searchStrings[i].size();
            for (int j = 0; j < nStrings; j++) {
                _config.setValue(new Option.StringOption(SEARCHER_STRING[i] + formatInt(j), _searchStrings[i].get(j)), _searchStrings[i].get(j));
            }
        }
    }

    /**
     * Builds the key suffix, used identically by load and save so the keys always match. 0 gives
     * "000", 7 gives "007", 42 gives "0042", 500 gives "0500" and 1000 gives "1000".
     */
    private String formatInt(int x) {
        int order = 1000;
        StringBuffer buffer = new StringBuffer();
        while (x / order == 0) {
            buffer.append('0');
            order /= 10;
            if (order == 10) {
                break;
            }
        }
        buffer.append(x);
        return buffer.toString();
    }

    /** @return true if "Whole word" option is active */
    public boolean isWholeWord() {
        return _wholeWord;
    }
    /** @return true if "Match case" option is active */
    public boolean isMatchCase() {
        return _matchCase;
    }
    /** @return true if "Regular expression" option is active */
    public boolean isRegularExpression() {
        return _regularExpression;
    }

    /** Set whole word status
     *
     * @param wholeWord whole word status
     * @return true if status was changed
     */
    public boolean setWholeWord(boolean wholeWord) {
        // Each setter writes to the config only on a real change, and its result tells update()
        // whether caches must be cleared.
        if (wholeWord == _wholeWord) {
            return false;
        }
        _wholeWord = wholeWord;
        _config.setValue(SEARCHER_WHOLE_WORD, _wholeWord);
        return true;
    } // eof setWholeWord().

    /** Set match case status
     *
     * @param matchCase match case status
     * @return true if status was changed
     */
    public boolean setMatchCase(boolean matchCase) {
        if (_matchCase == matchCase) {
            return false;
        }
        _matchCase = matchCase;
        _config.setValue(SEARCHER_MATCH_CASE, _matchCase);
        return true;
    } // eof setMatchCase().

    /** Set regular expression status
     *
     * @param regularExpression regular expression status
     * @return true if status was changed
     */
    public boolean setRegularExpression(boolean regularExpression) {
        if (_regularExpression == regularExpression) {
            return false;
        }
        _regularExpression = regularExpression;
        _config.setValue(SEARCHER_REGULAR_EXPRESSION, _regularExpression);
        return true;
    } // eof setRegularExpression().

    /** Set "Search string"
     *
     *  @param searchString new search string
     *  @param forceClearCaches force clearCaches() call even if search string wasn't changed
     *  @return true if search string was changed
     */
    private boolean setSearchString(String searchString, boolean forceClearCaches) {
        // forceClearCaches rebuilds the pattern for an unchanged string, because changed options
        // alter the pattern.
        if (!forceClearCaches && (searchString != null) && searchString.equals(_searchString)) {
            return false;
        }
        _pattern = createPattern(searchString);
        _searchString = searchString;
        List<String> searchStrings = getSearchStringsList();
        // Already at the front of the history, so nothing needs saving.
        if (searchStrings.size() > 0 && searchString.equals(searchStrings.get(0))) {
            return true;
        }
        int index = searchStrings.indexOf(searchString);
        if (index >= 0) {
            if (index > 0) {
                // A known string swaps places with the current first entry rather than moving
                // everything down one place.
                Collections.swap(searchStrings, 0, index);
            }
        } else {
            // New strings go to the front, and the history is cut to its 10 newest entries.
            searchStrings.add(0, searchString);
            while (searchStrings.size() > 10) {
                searchStrings.remove(searchStrings.size() - 1);
            }
        }
        saveSearchStrings();
        return true;
    } // eof setSearchString().

    /** @return Current list of search strings */
    public List<String> getSearchStringsList() {
        // Returns the live list, so changes made through it alter the history; getSearchStrings
        // returns a copy.
        return _regularExpression ? _searchStrings[1] : _searchStrings[0];
    } // eof getSearchStringsList().

    /** @return Current list of search strings */
    public String[] getSearchStrings() {
        List<String> searchStrings = getSearchStringsList();
        return searchStrings.toArray(new String[searchStrings.size()]);
    } // eof getSearchStrings().

    /**
     * Updates options and search string.
     *
     * @param searchString New search string
     * @param wholeWord "Whole word" option
     * @param matchCase "Match case" option
     * @param regularExpression "Regular expression" option
     * @return true if any of options of string was changed
     */
    public boolean update(String searchString, boolean wholeWord, boolean matchCase, boolean regularExpression) {
        boolean clearCache = false;
        // |= never short-circuits, so every setter runs. The regexp flag is set before the string,
        // so the string goes into the matching history and the pattern is built with the new
        // flags.
        clearCache |= setWholeWord(wholeWord);
        clearCache |= setMatchCase(matchCase);
        clearCache |= setRegularExpression(regularExpression);
        clearCache |= setSearchString(searchString, clearCache);
        if (clearCache) {
            clearCaches();
        }
        return clearCache;
    } // eof update().

    /** @return true if a search pattern has been created */
    public boolean canFind() {
        // Stays false until a search string has been set through update().
        return (_pattern != null);
    }

    /** This method verifies that everything is prepared for finding within given component. Can be overriden.
     *
     * @param mergeComponent
     *
     * @return true if search can be performed
     */
    public boolean isSubjectReady(Component mergeComponent) {
        return true;
    }

    /** Clear all caches (for example can be called when options or text that should be found have been changed. */
    public void clearCaches() {
    }

    /** Searches "Next" in default case unavailable */
    public void findNext(Component mergeComponent) {
    }

    /** Searches "Previous" in default case unavailable */
    public void findPrevious(Component mergeComponent) {
    }

    /**
     * Shows a dialog that asks user of search details and performs search.
     * The default implementation does nothing and returns null.
     *
     * @param mergeComponent component where text should be found
     * @param dialogPoint where dialog should be shown
     * @param forward "Find Next" or "Find Previous"
     *
     * @return point of the created dialog
     */
    public Dimension showDialog(Component mergeComponent, Dimension dialogPoint, boolean forward) {
        return null;
    } // eof showDialog().

    /** Shows "No more matches" dialog allowing user to search again
     *
     * @param mergeComponent currently active merge component
     * @return see <code>JOptionPane</code> constants
     */
    protected int showStopSearchingDialog(Component mergeComponent, boolean forward) {
        // Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed.
        int option = JOptionPane.showConfirmDialog(getScrollPane(mergeComponent),
                forward
                        ? ResourceHelper.getString("ui_i18n", "searcher.endReachedMessageId", "End reached. Do you want to search from the beginning?")
                        : ResourceHelper.getString("ui_i18n", "searcher.beginningReachedMessageId", "Beginning reached. Do you want to search from the end?"),
                forward ? FIND_NEXT_TITLE : FIND_PREV_TITLE,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        return option;
    } // eof showStopSearchingDialog().

    protected Component getScrollPane(Component textComponent) {
        // The dialog is positioned relative to the enclosing scroll pane if there is one, and
        // otherwise relative to the component itself.
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, textComponent);
        if (scrollPane != null) {
            return scrollPane;
        } else {
            return textComponent;
        }
    }

    /** @return <code>Pattern</code> currently used to search strings */
    public Pattern getPattern() {
        return _pattern;
    }

    /**
     * Creates <code>Pattern</code> instance using <code>_searchString</code> and <code>_wholeWord</code> settings.
     * @param searchString
     */
    protected Pattern createPattern(String searchString) {
        // In regexp mode the string is compiled as given, and Pattern.compile throws
        // PatternSyntaxException for invalid syntax.
        if (!_regularExpression) {
            int stringLength = searchString.length();
            StringBuffer searchStringBuffer = new StringBuffer();
            if (_wholeWord) {
                // Whole-word mode trims the string and wraps it in \b, so "a.b" becomes \ba\.b\b.
                searchString = searchString.trim();
                stringLength = searchString.length();
                searchStringBuffer.append("\\b");
            }
            for (int i = 0; i < stringLength; ++i) {
                char ch = searchString.charAt(i);
                switch (ch) {
                    case '.':
                    case '[':
                    case ']':
                    case '\\':
                    case '^':
                    case '$':
                    case '?':
                    case '*':
                    case '+':
                    case '(':
                    case ')':
                    case '{':
                    case '}':
                    case '|':
                        // Falls through to default, so the backslash is followed by the character
                        // itself and the metacharacter matches literally.
                        searchStringBuffer.append('\\');            // Just for characters that have a special meaning
                    default:
                        break;
                }
                searchStringBuffer.append(ch);
            }
            if (_wholeWord) {
                searchStringBuffer.append("\\b");
            }
            searchString = searchStringBuffer.toString();
        }
        int flags = 0;
        if (!_matchCase) {
            // Without UNICODE_CASE this ignores case only for US-ASCII letters.
            flags |= Pattern.CASE_INSENSITIVE;
        }
        return Pattern.compile(searchString.toString(), flags);
    } // eof createPattern().

}

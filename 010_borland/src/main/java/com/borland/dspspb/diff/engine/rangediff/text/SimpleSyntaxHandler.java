/*
 * Merges neighbouring diff changes when every line pair between them is a delimiter line on both
 * sides. A SyntaxLineHandler on each splitter records the numbers of lines whose whole text
 * matches the delimiter pattern. By default that is a lone brace or a bare line break, with
 * surrounding whitespace. handle grows a change pair by pair over such gap lines and, on meeting
 * the next change on both sides, absorbs it and tries the following link.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.diff.engine.rangediff.organizers.DiffChangeHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleSyntaxHandler
    extends LinesHandlersHolder
    implements DiffChangeHandler
{

// supporting classes

	public class SyntaxLineHandler
        implements TextContentSplitter.LineWatcher
    {
		public SyntaxLineHandler(Map keysMap) {
			this.keysMap = keysMap;
		}
		public void handleLine(String line, int lineNumber) {
			keysMatcher.reset(line);
			// matches() needs the whole line, terminator included, to fit the pattern. Both
			// handlers share the single outer keysMatcher.
			if (keysMatcher.matches()) {
				keysMap.put(new Integer(lineNumber), "");
			}
		}

		private Map keysMap;

    }

	public SimpleSyntaxHandler(TextContentSplitter leftSplitter, TextContentSplitter rightSplitter, Pattern delimitersPattern) {
		super(leftSplitter, rightSplitter);
		if (delimitersPattern == null) {
			delimitersPattern = Pattern.compile("\\s*([{}\n\r])\\s*");
			embeddedPatternUsed = true;
		}
		keysMatcher = delimitersPattern.matcher("");
	}
	public DiffChange handle(DiffChange previousChange, DiffChange thisChange) {
		DiffChange nextChange = thisChange.link;
		for (; true; nextChange = nextChange.link) {
			if (nextChange == null || (thisChange.inserted <= 0 && thisChange.deleted <= 0)) return thisChange;
			int inserted = thisChange.inserted;
			int deleted = thisChange.deleted;
			for (; thisChange.leftEnd() < nextChange.left && thisChange.rightEnd() < nextChange.right;) {
				String leftMarker = (String)leftDictionary.get(new Integer(thisChange.leftEnd()));
				String rightMarker = (String)rightDictionary.get(new Integer(thisChange.rightEnd()));
				// A pair that isn't a delimiter on both sides undoes this round's growth.
				if (leftMarker == null || rightMarker == null) {
					thisChange.inserted = inserted;
					thisChange.deleted = deleted;
					return thisChange;
				}
				thisChange.inserted++;
				thisChange.deleted++;
			}
			// Reaching the next change on only one side keeps the growth but stops merging.
			if (thisChange.leftEnd() == nextChange.left && thisChange.rightEnd() == nextChange.right) {
				thisChange.inserted += nextChange.inserted;
				thisChange.deleted += nextChange.deleted;
			}
			else
				return thisChange;
			thisChange.link = nextChange.link;
		}
	}
	public void setTextSplitter(boolean right, TextContentSplitter splitter) {
		Map dictionary = right ? rightDictionary : leftDictionary;
		// During construction this runs from LinesHandlersHolder before keysMatcher is set. The
		// dictionary fields have no initializers, so the maps assigned here survive.
		if (dictionary == null) dictionary = new HashMap();
		dictionary.clear();
		splitter.addLinesPrevWatcher(new SyntaxLineHandler(dictionary));
		if (right)
			rightDictionary = dictionary;
		else
			leftDictionary = dictionary;
	}

    private Map leftDictionary, rightDictionary;
    private Matcher keysMatcher;

	private boolean embeddedPatternUsed = false;
}

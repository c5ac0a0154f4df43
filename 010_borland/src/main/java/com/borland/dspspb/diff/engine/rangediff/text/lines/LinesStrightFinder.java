/*
 * Compares two line arrays strictly by position, pairing left line i only with right line i, and
 * collects a Finding for each pair whose line comparison returns a non-null change list, then
 * converts the collected findings.
 */
package com.borland.dspspb.diff.engine.rangediff.text.lines;

import com.borland.dspspb.diff.engine.DiffChange;

import java.util.Map;
import java.util.Vector;

public class LinesStrightFinder extends LinesBasicFinder {

  public LinesStrightFinder(Map options) {
    super(options);
  }

  public Finding[] findLines(String[] leftLines, String[] rightLines) {
    Vector findings = new Vector();

    // Lines beyond the shorter array's length are never compared.
    for (int i = 0; i < leftLines.length && i < rightLines.length; i++) {
      DiffChange changeList = findChangesInLine(leftLines[i], rightLines[i]);
      if (changeList != null) {
        Finding finding = new Finding(i, i, changeList);
        findings.add(finding);
      }
    }

    return convertFindings(findings);
  }

}

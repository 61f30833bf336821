/*
 * Sorts indexable items into letter groups. Items with equal letters compare as 0, so a stable
 * sort keeps their input order, and "#" sorts after everything else.
 */
package com.renrolin.uix.recyclerview.indexable;

import com.renrolin.util.StringUtil;

import java.util.Comparator;

/**
 * Orders items by their trimmed first letter; "#" (not a letter) goes last.
 */
public class FirstLetterComparator implements Comparator<IndexableModelInterface> {

    @Override
    public int compare(IndexableModelInterface a, IndexableModelInterface b) {
        String la = StringUtil.trimToEmpty(a.getFirstLetter());
        String lb = StringUtil.trimToEmpty(b.getFirstLetter());
        if (la.equals(lb)) {
            return 0;
        }
        if ("#".equals(la)) {
            return 1;
        }
        if ("#".equals(lb)) {
            return -1;
        }
        // Plain String order, so case matters: "Z" (90) comes before "a" (97).
        return la.compareTo(lb);
    }
}

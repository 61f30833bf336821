/*
 * The single method an item provides so FirstLetterComparator can group and order it.
 */
package com.renrolin.uix.recyclerview.indexable;

/**
 * An item of an IndexableAdapter, grouped under its first letter.
 */
public interface IndexableModelInterface {

    String getFirstLetter();
}

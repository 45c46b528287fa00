/*
 * Fills a tab's quote list in groups.
 */
package com.raldator.educationofficialdoc.ui;

import java.util.Collections;
import java.util.List;

public class QuoteGroups {
    /**
     * Adds the quotes to the end of list, in the order given.
     */
    public static void addQuotes(List<String> list, String... quotes) {
        Collections.addAll(list, quotes);
    }
}

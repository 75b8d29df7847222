/*
 * A stateless helper with one static method.
 */
package ext.text.format.util;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Turns feed text into plain text for display: markup tags are dropped, entities decoded and runs
 * of white space collapsed.
 */
public final class TextCleaner {

    public static String clean(String text) {
        // Tags become a space before entities are decoded, so "<p>A&amp;B</p>" gives "A&B", while
        // an encoded "&lt;b&gt;" survives as text.
        return StringEscapeUtils.unescapeHtml4(text.replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ").trim();
    }
}

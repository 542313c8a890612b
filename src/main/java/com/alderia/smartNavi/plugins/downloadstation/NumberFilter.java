package com.alderia.smartNavi.plugins.downloadstation;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that takes digits only; an insert holding anything else is dropped whole.
 */
public class NumberFilter extends PlainDocument {

    /**
     * Anything that is not one or more ASCII digits is refused, including an empty string.
     * Removals are not filtered, so the field can still be emptied.
     */
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && text.matches("[0-9]+")) {
            super.insertString(offset, text, attributes);
        }
    }
}

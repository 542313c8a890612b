/*
 * Document that caps the total text length at maxChar by rejecting any insertion that would go
 * past it.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextFieldFilter extends PlainDocument {

    private int maxChar;
    private int minChar = 0;

    public TextFieldFilter(int num) {
        super();
        this.maxChar = num;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        int strlen = getLength();
        strlen += str.length();
        // A rejected insertion is dropped whole, not cut short: with maxChar 8, length 6 and a
        // paste of "abc", 9 > 8, so nothing is inserted.
        if (strlen <= maxChar) {
            super.insertString(offset, str, attr);
        }
    }
}

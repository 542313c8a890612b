/*
 * Limits a text field's document to maxChar characters by refusing any insertion that would go
 * past it.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextFieldFilter extends PlainDocument {
    private int maxChar;
    private int minChar = 0;
    public TextFieldFilter(int maximumCharNumber){
        //Constructor for the filter limiting the number of characters
        maxChar = maximumCharNumber;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet aSet) throws BadLocationException {

        int originalLength = getLength();
            // The whole insertion is dropped, not cut: with maxChar 8 and 6 characters present,
            // pasting 3 is refused while pasting 2 is accepted.
            if (originalLength+str.length()<= maxChar) {
                super.insertString(offset, str, aSet);
            }
        
    }
}

/*
 * A text document that filters each insertion in one of two modes chosen at construction. In
 * CASE_NORMAL, text is kept only if the document stays within maxChar characters and the inserted
 * text is not made up entirely of the characters / : * ? " < > |. In CASE_QUOTA, only insertions
 * that start with a digit are considered, and they are kept only if the whole resulting text, read
 * as an integer, does not exceed max_Capacity.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextFieldFilter extends PlainDocument {

    private int maxChar;
    private int minChar = 0;
    public final static int CASE_NORMAL = 0x0;
    public final static int CASE_QUOTA = 0x1;
    int _case = 0;
    /**
     * Stays -1 unless quota mode sets it.
     */
    int max_Capacity = -1;

    public TextFieldFilter(int maximumCharNumber) {
        maxChar = maximumCharNumber;
    }

    /**
     * An unknown type falls back to CASE_NORMAL with maxChar left at 0, so every non-empty
     * insertion is rejected.
     */
    public TextFieldFilter(int type, int maximumCharNumber) {
        switch (type) {
            case CASE_NORMAL:
                _case = type;
                maxChar = maximumCharNumber;
                break;
            case CASE_QUOTA:
                _case = type;
                // Quota mode ignores maxChar; the number passed becomes the largest value allowed.
                maxChar = -1;
                max_Capacity = maximumCharNumber;
                break;
            default:
                _case = CASE_NORMAL;
                break;
        }
    }

    @Override
    public void insertString(int offset, String str, AttributeSet aSet) throws BadLocationException {
        switch (_case) {
            case CASE_NORMAL:
                // isLegalString is true only when the whole string is made of the listed
                // characters, so "a/b" can be inserted but "/" cannot. With maxChar 8 and 6
                // characters present, a 2-character insert fits and a 3-character one does not.
                if (!isLegalString(str)) {
                    int originalLength = getLength();
                    if (originalLength + str.length() <= maxChar) {
                        super.insertString(offset, str, aSet);
                    }
                }
                break;
            case CASE_QUOTA:
                // Only the first inserted character has to be a digit.
                if (Character.isDigit(str.charAt(0))) {
                    // Builds the text as it would read after the insertion: inserting "5" at
                    // offset 1 into "10" gives "150", which is kept only if max_Capacity is at
                    // least 150.
                    String resultText = getText(0, getLength());
                    if(offset != 0){
                        String firstHalf = resultText.substring(0,offset);
                        String secondHalf = resultText.substring(offset);
                        resultText = firstHalf + str + secondHalf;
                    }else{
                        resultText = str + resultText;
                    }
                    int currentCapacity = 0;
                    if(!"".equals(resultText)){
                        currentCapacity = Integer.parseInt(resultText);
                    }
                    if (currentCapacity <= max_Capacity) {
                        super.insertString(offset, str, aSet);
                    }
                }
                break;
        }
    }

    /**
     * True when the whole string has at least one character and every character is one of / : * ?
     * " < > |; an empty string gives false.
     */
    public boolean isLegalString(String string) {
        String regex = "[/\\:*?\"<>|]+";
        return Pattern.compile(regex).matcher(string).matches();
    }
}

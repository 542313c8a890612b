/*
 * Builds a modal form that expands one URL template into a list of URLs. The user types a URL
 * containing the marker (*) and picks either a numeric range with a zero-pad width or a
 * single-character range. Every edit rebuilds the read-only preview through updateTextArea.
 * Pressing Ok copies the preview lines into urlList and sets wantToAdd before disposing, so a
 * caller should check WantToAdd and then read getURL once the dialog has closed. Close and the
 * window close button leave both untouched.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class BatchDialog extends javax.swing.JDialog {

    /**
     * Creates new form BatchDialog
     */
    public BatchDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The listeners added in initComponents are registered on the JSpinner itself, so
        // replacing its model here keeps them; the start number may run from 0 to 1000.
        fromSpinner.setModel(new SpinnerNumberModel(0, 0, 1000, 1));
        // The end spinner starts at 0 with a maximum of 20; fromSpinnerStateChanged later replaces
        // this model so the end can reach 20 above the chosen start.
        toSpinner.setModel(new SpinnerNumberModel(0, 0, 20, 1));        //Set default value
        // Pad width defaults to 2 and is limited to 0 through 4; it is the width handed to
        // convert.
        gapSpinner.setModel(new SpinnerNumberModel(2, 0, 4, 1));

        Toolkit kit = Toolkit.getDefaultToolkit(); // Define toolkit
        Dimension size = kit.getScreenSize(); // Get size of screen
        // getSize is read after pack in initComponents, so it is the real dialog size; on a 1920
        // by 1080 screen, a 520 by 300 dialog lands at (700, 390).
        setLocation(size.width / 2 - getSize().width / 2, size.height / 2 - getSize().height / 2); // Centre components
    }

    /**
     * Returns the list that okButtonActionPerformed fills; it stays empty unless Ok was pressed.
     */
    public List getURL() {
        return urlList;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        rangeTypeGroup = new javax.swing.ButtonGroup();
        textAreaScrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        textButton = new javax.swing.JRadioButton();
        urlLabel = new javax.swing.JLabel();
        sampleLabel = new javax.swing.JLabel();
        numberButton = new javax.swing.JRadioButton();
        sampleUrlLabel = new javax.swing.JLabel();
        urlTF = new javax.swing.JTextField();
        fromTF = new javax.swing.JTextField();
        fromSpinner = new javax.swing.JSpinner();
        toTextLabel = new javax.swing.JLabel();
        toNumberLabel = new javax.swing.JLabel();
        toTF = new javax.swing.JTextField();
        toSpinner = new javax.swing.JSpinner();
        maximumLengthLabel = new javax.swing.JLabel();
        gapSpinner = new javax.swing.JSpinner();
        caseSensitiveLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE means closing the window returns control to a modal caller with
        // wantToAdd still false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        textArea.setColumns(5);
        // The preview is read-only; its text is written only by updateTextArea and read back by
        // okButtonActionPerformed.
        textArea.setEditable(false);
        textArea.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        textArea.setLineWrap(true);
        textArea.setRows(5);
        textAreaScrollPane.setViewportView(textArea);

        getContentPane().add(textAreaScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 130, 490, 110));

        // textButton and numberButton share this group, so selecting one deselects the other,
        // which is what lets textButtonItemStateChanged treat deselection as numeric mode.
        rangeTypeGroup.add(textButton);
        textButton.setText("From");
        textButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                textButtonItemStateChanged(evt);
            }
        });
        getContentPane().add(textButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        urlLabel.setText("URL:");
        getContentPane().add(urlLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        sampleLabel.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
        sampleLabel.setText(bundle.getString("Sample"));
        getContentPane().add(sampleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        rangeTypeGroup.add(numberButton);
        // Numeric mode is the initial choice, matching the letter fields that start disabled
        // below.
        numberButton.setSelected(true);
        numberButton.setText("From");
        // A ChangeListener on a button fires on every button model change, such as rollover or
        // press, not only on selection, so the preview is rebuilt often; this is harmless because
        // updateTextArea clears the area before refilling it.
        numberButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                numberButtonStateChanged(evt);
            }
        });
        getContentPane().add(numberButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        sampleUrlLabel.setText("Http://www.sample.example/file(*).zip");
        getContentPane().add(sampleUrlLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, -1, 20));

        // Typed changes to the URL refresh the preview each time a key is released.
        urlTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                urlTFKeyReleased(evt);
            }
        });
        getContentPane().add(urlTF, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 10, 450, -1));

        // MyDocument caps the field at one character and refreshes the preview on each accepted
        // insert. Setting the text below therefore already calls updateTextArea, which works
        // because urlTF and textArea were created above and, with an empty URL, the call just
        // clears the preview.
        fromTF.setDocument(new MyDocument());
        fromTF.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fromTF.setText("a");
        // Letter fields stay disabled until textButton is selected.
        fromTF.setEnabled(false);
        getContentPane().add(fromTF, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 100, 50, -1));

        fromSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                fromSpinnerStateChanged(evt);
            }
        });
        getContentPane().add(fromSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 70, 50, -1));

        toTextLabel.setText("  To");
        getContentPane().add(toTextLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 100, -1, 25));

        toNumberLabel.setText("  To");
        getContentPane().add(toNumberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 70, -1, 25));

        // Same one-character limit; together with fromTF this gives the range a to z by default.
        toTF.setDocument(new MyDocument());
        toTF.setText("z");
        toTF.setEnabled(false);
        getContentPane().add(toTF, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 100, 50, -1));

        toSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });
        getContentPane().add(toSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 70, 50, -1));

        maximumLengthLabel.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        maximumLengthLabel.setText(bundle.getString("Maximum Length"));
        getContentPane().add(maximumLengthLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 66, -1, 30));

        gapSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                gapSpinnerStateChanged(evt);
            }
        });
        getContentPane().add(gapSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 70, 50, -1));

        caseSensitiveLabel.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        caseSensitiveLabel.setText(bundle.getString("Case sensitive"));
        getContentPane().add(caseSensitiveLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 100, -1, -1));

        okButton.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        getContentPane().add(okButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 250, -1, -1));

        closeButton.setFont(new java.awt.Font("Dialog", 0, 13)); // NOI18N
        closeButton.setText(bundle.getString("Close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        getContentPane().add(closeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 250, -1, -1));

        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void urlTFKeyReleased(java.awt.event.KeyEvent evt) {
        updateTextArea();
    }

    private void fromSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {

        Integer currentValue = (Integer) fromSpinner.getValue();
        // Rebuilds the end range around the new start: its value resets to the start and its
        // maximum becomes start plus 20, so a start of 5 allows ends 5 through 25 and at most 21
        // URLs. The minimum stays 0, so the end can be spun below the start, which then produces
        // no lines.
        toSpinner.setModel(new SpinnerNumberModel(currentValue.intValue(), 0, 20 + currentValue.intValue(), 1));

        updateTextArea();
    }

    private void spinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        updateTextArea();
    }

    /**
     * Only textButton needs this toggle. Because both buttons share rangeTypeGroup, deselecting it
     * always means numberButton was selected.
     */
    private void textButtonItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            fromTF.setEnabled(true);
            toTF.setEnabled(true);
            fromSpinner.setEnabled(false);
            toSpinner.setEnabled(false);
        } else {
            fromTF.setEnabled(false);
            toTF.setEnabled(false);
            fromSpinner.setEnabled(true);
            toSpinner.setEnabled(true);
        }
        updateTextArea();
    }

    private void gapSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        updateTextArea();
    }

    /**
     * True only after Ok was pressed; Close and the window close button leave it false.
     */
    public boolean WantToAdd() {
        return wantToAdd;
    }
    private boolean wantToAdd = false;
    private javax.swing.ButtonGroup rangeTypeGroup;
    private javax.swing.JButton closeButton;
    private javax.swing.JSpinner fromSpinner;
    private javax.swing.JTextField fromTF;
    private javax.swing.JSpinner gapSpinner;
    private javax.swing.JLabel urlLabel;
    private javax.swing.JLabel sampleLabel;
    private javax.swing.JLabel sampleUrlLabel;
    private javax.swing.JLabel toNumberLabel;
    private javax.swing.JLabel maximumLengthLabel;
    private javax.swing.JLabel toTextLabel;
    private javax.swing.JLabel caseSensitiveLabel;
    private javax.swing.JScrollPane textAreaScrollPane;
    private javax.swing.JRadioButton numberButton;
    private javax.swing.JButton okButton;
    private javax.swing.JTextArea textArea;
    private javax.swing.JRadioButton textButton;
    private javax.swing.JSpinner toSpinner;
    private javax.swing.JTextField toTF;
    private javax.swing.JTextField urlTF;

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String result = textArea.getText();
        // Each preview line becomes one entry. String.split drops the trailing empty piece after
        // the last newline, so n lines give n entries, while an empty preview gives a single empty
        // string.
        String[] resultArray = result.split("\n");
        for (int i = 0; i < resultArray.length; i++) {
            // Entries are appended, so the list keeps anything added by an earlier Ok press on
            // this dialog.
            urlList.add(resultArray[i]);
        }
        // Set before dispose, so a modal caller resumed by the dispose already sees it.
        wantToAdd = true;
        dispose();
    }

    private void numberButtonStateChanged(javax.swing.event.ChangeEvent evt) {

        updateTextArea();
    }

    /**
     * Document for the letter fields; it accepts an insert only while the total stays at most
     * maxLength characters and silently drops longer or empty inserts.
     */
    private class MyDocument extends PlainDocument {

        public MyDocument() {
        }
        private final int maxLength = 1;

        public void insertString(int offset, String arg, AttributeSet asAttributeSet) throws BadLocationException {

            if (arg == null || arg.length() == 0) {
            } else {
                // With one character present, any further typed character is refused; replacing it
                // requires deleting first, while setText still works because it removes the old
                // text before inserting.
                if (this.getLength() + arg.length() > maxLength) {
                } else {
                    super.insertString(offset, arg, asAttributeSet);
                    // Each accepted insert refreshes the preview; removals do not, since remove is
                    // not overridden.
                    updateTextArea();
                }
            }
        }
    }

    /**
     * Left-pads the decimal form of number with zeros up to width characters. For example, convert(7,
     * 3) gives "007". A number already longer than width is left unpadded, so convert(123, 2) gives
     * "123". When width is 0, no padding is added.
     */
    private String convert(int number, int width) {
        StringBuffer buf = new StringBuffer();
        String numberText = String.valueOf(number);
        int numberLength = numberText.length();

        char[] chars = new char[numberLength];
        for (int i = 0; i < numberLength; i++) {
            buf.append(numberText.charAt(i));
        }
        for (int i = numberLength; i < width; i++) {
            buf.insert(0, "0");
        }
        return buf.toString();
    }

    private void updateTextArea() {
        String text = urlTF.getText();
        // The preview is cleared first, so a URL without (*) or an empty letter field leaves it
        // blank.
        textArea.setText("");

        // Only the first (*) is replaced; any later one passes through unchanged inside segment2.
        if (text.indexOf("(*)") >= 0) {
            boolean numberSelected = numberButton.isSelected();
            if (numberSelected) {
                int start = (Integer) fromSpinner.getValue();
                int end = (Integer) toSpinner.getValue();
                int padLength = (Integer) gapSpinner.getValue();
                int index = text.indexOf("(*)");
                String segment1 = text.substring(0, index);
                // The 3 skips the marker's three characters, so "a(*)b" gives segment1 "a" and
                // segment2 "b".
                String segment2 = text.substring(index + 3);

                // The range includes both ends: start 3, end 5 and pad 2 on "f(*).zip" give
                // f03.zip, f04.zip and f05.zip.
                for (int i = start; i <= end; i++) {
                    textArea.append(segment1 + convert(i, padLength) + segment2 + "\n");
                }

            } else {
                String start = fromTF.getText();
                String end = toTF.getText();
                // Both letters are needed; MyDocument keeps each field to at most one character.
                if (start.isEmpty() || end.isEmpty()) {
                    return;
                }
                // The range runs over char codes, so a to c yields a, b and c, and a start after
                // the end yields no lines.
                int startIdx = start.charAt(0);
                int endIdx = end.charAt(0);
                int index = text.indexOf("(*)");
                String segment1 = text.substring(0, index);
                String segment2 = text.substring(index + 3);

                for (int i = startIdx; i <= endIdx; i++) {
                    textArea.append(segment1 + (char) i + segment2 + "\n");
                }
            }
        }
    }

    public static void main(String args[]) {
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A standalone launch uses a throwaway frame as the parent, and closing the window
                // exits the JVM instead of just disposing it.
                BatchDialog dialog = new BatchDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    /**
     * Filled only by okButtonActionPerformed and returned unchanged by getURL.
     */
    private List urlList = new ArrayList();
}

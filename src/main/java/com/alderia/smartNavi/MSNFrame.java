/*
 * Declares an empty JFrame subclass that adds no members of its own.
 */
package com.alderia.smartNavi;

import javax.swing.JFrame;

public class MSNFrame extends JFrame {
}

/*
 * Callback pair that MercuryListPane forwards from its entries to outside code.
 */
package com.alderia.smartNavi.commonUI;

public abstract class MercuryListPaneListener {

    public abstract void mouseDoubleClick(SmartObject object);
    public abstract void listValueChange(SmartObject object);
}

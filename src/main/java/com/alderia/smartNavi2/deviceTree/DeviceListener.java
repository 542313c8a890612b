/*
 * Empty interface that declares no methods and adds no behavior.
 */
package com.alderia.smartNavi2.deviceTree;

public interface DeviceListener {
}

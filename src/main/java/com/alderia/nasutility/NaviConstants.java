package com.alderia.nasutility;

/**
 * Constants shared by the NAS API engines; the engine names none of its own here yet.
 */
public interface NaviConstants {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alderia.smartNavi.plugin;

class Grapghics{
}

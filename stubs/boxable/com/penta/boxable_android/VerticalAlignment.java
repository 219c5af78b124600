// Stand-in for boxable-android's VerticalAlignment (not served): where a cell's text block sits up and down the cell.
package com.penta.boxable_android;

public enum VerticalAlignment { TOP, MIDDLE, BOTTOM }

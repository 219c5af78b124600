// Stand-in for boxable-android's HorizontalAlignment (not served): where a cell's text sits across the cell.
package com.penta.boxable_android;

public enum HorizontalAlignment { LEFT, CENTER, RIGHT }

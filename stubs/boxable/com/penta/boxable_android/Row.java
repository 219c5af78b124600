// Stand-in for boxable-android's Row (not served): cells side by side; at least the given height, taller when wrapped text needs it.
package com.penta.boxable_android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Row {
    private final BaseTable table;
    private final float height;
    private final List<Cell> cells = new ArrayList<>();

    Row(BaseTable table, float height) {
        this.table = table;
        this.height = height;
    }

    /** widthPercent is a share (0..100) of the table width. */
    public Cell createCell(float widthPercent, String text, HorizontalAlignment align, VerticalAlignment valign) {
        Cell cell = new Cell(table.getWidth() * widthPercent / 100f, text, align, valign);
        cells.add(cell);
        return cell;
    }

    public List<Cell> getCells() { return cells; }

    public float getHeight() throws IOException {
        float result = height;
        for (Cell cell : cells) {
            result = Math.max(result, cell.contentHeight());
        }
        return result;
    }
}

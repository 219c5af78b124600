// Stand-in for boxable-android's BaseTable (not served): draws rows of cells with PdfBox-Android, from yStart
// down to bottomMargin, continuing on new pages (same media box, added to the document) from yStartNewPage.
package com.penta.boxable_android;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseTable {
    private final float yStart;
    private final float yStartNewPage;
    private final float bottomMargin;
    private final float width;
    private final float margin;
    private final PDDocument document;
    private final PDPage firstPage;
    private final boolean drawLines;
    private final boolean drawContent;
    private final List<Row> rows = new ArrayList<>();

    public BaseTable(float yStart, float yStartNewPage, float bottomMargin, float width, float margin,
                     PDDocument document, PDPage page, boolean drawLines, boolean drawContent) {
        this.yStart = yStart;
        this.yStartNewPage = yStartNewPage;
        this.bottomMargin = bottomMargin;
        this.width = width;
        this.margin = margin;
        this.document = document;
        this.firstPage = page;
        this.drawLines = drawLines;
        this.drawContent = drawContent;
    }

    public float getWidth() { return width; }

    public List<Row> getRows() { return rows; }

    public Row createRow(float height) {
        Row row = new Row(this, height);
        rows.add(row);
        return row;
    }

    /** Draws all rows; returns the y below the last row on the last page used. */
    public float draw() throws IOException {
        PDPage page = firstPage;
        PDPageContentStream stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true);
        float y = yStart;
        try {
            for (Row row : rows) {
                float rowHeight = row.getHeight();
                if (y - rowHeight < bottomMargin && y != yStartNewPage) {
                    stream.close();
                    PDPage next = new PDPage(page.getMediaBox());
                    document.addPage(next);
                    page = next;
                    stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true);
                    y = yStartNewPage;
                }
                drawRow(stream, row, y, rowHeight);
                y -= rowHeight;
            }
        } finally {
            stream.close();
        }
        return y;
    }

    private void drawRow(PDPageContentStream stream, Row row, float top, float rowHeight) throws IOException {
        float x = margin;
        for (Cell cell : row.getCells()) {
            if (drawLines) {
                stream.addRect(x, top - rowHeight, cell.getWidth(), rowHeight);
                stream.stroke();
            }
            if (drawContent) {
                drawText(stream, cell, x, top, rowHeight);
            }
            x += cell.getWidth();
        }
    }

    private void drawText(PDPageContentStream stream, Cell cell, float x, float top, float rowHeight) throws IOException {
        List<String> lines = cell.lines();
        float blockHeight = lines.size() * cell.lineHeight();
        float free = rowHeight - cell.getTopPadding() - cell.getBottomPadding() - blockHeight;
        float offset = cell.getValign() == VerticalAlignment.BOTTOM ? free : cell.getValign() == VerticalAlignment.MIDDLE ? free / 2f : 0f;
        float baseline = top - cell.getTopPadding() - offset - cell.getFontSize();
        float inner = cell.getWidth() - cell.getLeftPadding() - cell.getRightPadding();
        stream.setFont(cell.getFont(), cell.getFontSize());
        for (String line : lines) {
            float lineWidth = cell.textWidth(line);
            float shift = cell.getAlign() == HorizontalAlignment.RIGHT ? inner - lineWidth
                    : cell.getAlign() == HorizontalAlignment.CENTER ? (inner - lineWidth) / 2f : 0f;
            stream.beginText();
            stream.newLineAtOffset(x + cell.getLeftPadding() + shift, baseline);
            stream.showText(line);
            stream.endText();
            baseline -= cell.lineHeight();
        }
    }
}

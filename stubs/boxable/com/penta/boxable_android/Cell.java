// Stand-in for boxable-android's Cell (not served): text with font, size, padding and alignment, wrapped to the cell width.
package com.penta.boxable_android;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Cell {
    private final float width;
    private final String text;
    private final HorizontalAlignment align;
    private final VerticalAlignment valign;
    private PDFont font = PDType1Font.HELVETICA;
    private float fontSize = 8f;
    private float leftPadding = 5f;
    private float rightPadding = 5f;
    private float topPadding = 5f;
    private float bottomPadding = 5f;

    Cell(float width, String text, HorizontalAlignment align, VerticalAlignment valign) {
        this.width = width;
        this.text = text == null ? "" : text;
        this.align = align;
        this.valign = valign;
    }

    public float getWidth() { return width; }
    public String getText() { return text; }
    public HorizontalAlignment getAlign() { return align; }
    public VerticalAlignment getValign() { return valign; }
    public PDFont getFont() { return font; }
    public void setFont(PDFont font) { this.font = font; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float fontSize) { this.fontSize = fontSize; }
    public float getLeftPadding() { return leftPadding; }
    public void setLeftPadding(float padding) { leftPadding = padding; }
    public float getRightPadding() { return rightPadding; }
    public void setRightPadding(float padding) { rightPadding = padding; }
    public float getTopPadding() { return topPadding; }
    public void setTopPadding(float padding) { topPadding = padding; }
    public float getBottomPadding() { return bottomPadding; }
    public void setBottomPadding(float padding) { bottomPadding = padding; }

    float textWidth(String s) throws IOException {
        return font.getStringWidth(s) / 1000f * fontSize;
    }

    float lineHeight() {
        return fontSize * 1.2f;
    }

    /** The text broken into lines at spaces so each fits the inner width; a word wider than that is split. */
    List<String> lines() throws IOException {
        float inner = width - leftPadding - rightPadding;
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ", -1)) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (textWidth(candidate) <= inner || candidate.isEmpty()) {
                line = new StringBuilder(candidate);
                continue;
            }
            if (line.length() > 0) {
                lines.add(line.toString());
            }
            line = new StringBuilder();
            for (int i = 0; i < word.length(); i++) {
                if (line.length() > 0 && textWidth(line.toString() + word.charAt(i)) > inner) {
                    lines.add(line.toString());
                    line = new StringBuilder();
                }
                line.append(word.charAt(i));
            }
        }
        lines.add(line.toString());
        return lines;
    }

    float contentHeight() throws IOException {
        return lines().size() * lineHeight() + topPadding + bottomPadding;
    }
}

/*
 * Holds a piece of text with its layout values in final fields: offsets, paddings, text size, line
 * spacing, line limit, stroke width and gravity.
 */
package com.bravavik.android.params;

public final class TextStyle {
  public final String text;
  public final float xOffset;
  public final float yOffset;
  public final int leftPadding;
  public final int topPadding;
  public final float textSize;
  public final float lineSpacing;
  public final int maxLines;
  public final float strokeWidth;
  public final int gravity;

  /**
   * Sets every field except text to the lowest value of its type, -Float.MAX_VALUE or
   * Integer.MIN_VALUE, so a reader can tell these apart from values that were actually given.
   */
  public TextStyle(String text) {
    this(text, -Float.MAX_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE,
        Integer.MIN_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE, -Float
            .MAX_VALUE, Integer.MIN_VALUE);
  }

  public TextStyle(
      String text,
      float xOffset,
      float yOffset,
      int leftPadding,
      int topPadding,
      float textSize,
      float lineSpacing,
      int maxLines,
      float strokeWidth,
      int gravity) {
    this.text = text;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    this.leftPadding = leftPadding;
    this.topPadding = topPadding;
    this.textSize = textSize;
    this.lineSpacing = lineSpacing;
    this.maxLines = maxLines;
    this.strokeWidth = strokeWidth;
    this.gravity = gravity;
  }
}

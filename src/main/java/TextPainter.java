import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Draws text in cells 8 * scale pixels wide with the glyphs of the logical monospaced font. Each
 * glyph is drawn in the foreground colour over an edge in the background colour, and a fully
 * transparent colour leaves its part undrawn.
 */
final class TextPainter {
	private int scale = 1;
	private Color foreground = new Color(255, 255, 255);
	private Color background = new Color(0, 0, 0);

	final void setScale(int scale) {
		this.scale = scale;
	}

	final void setColors(Color foreground, Color background) {
		this.foreground = foreground;
		this.background = background;
	}

	/**
	 * x is the left edge of the first cell and y the middle of the line.
	 */
	final void drawText(String string, float x, float y, Graphics graphics) {
		Font font = new Font(Font.MONOSPACED, Font.BOLD, 11 * scale);
		FontMetrics metrics = graphics.getFontMetrics(font);
		graphics.setFont(font);
		// Ascent less descent is about the height of a capital, so half of it below y centres
		// the capitals on the line.
		int baseline = (int) y + (metrics.getAscent() - metrics.getDescent()) / 2;
		for (int i = 0; i < string.length(); i++) {
			String glyph = string.substring(i, i + 1);
			// The glyph's advance is narrower than the cell, so it is centred in it.
			int left = (int) x + i * 8 * scale + (8 * scale - metrics.stringWidth(glyph)) / 2;
			// The edge is the glyph drawn one scaled pixel off in each of the four directions.
			graphics.setColor(background);
			graphics.drawString(glyph, left - scale, baseline);
			graphics.drawString(glyph, left + scale, baseline);
			graphics.drawString(glyph, left, baseline - scale);
			graphics.drawString(glyph, left, baseline + scale);
			graphics.setColor(foreground);
			graphics.drawString(glyph, left, baseline);
		}
	}

	/**
	 * x and y are the centre of the text.
	 */
	final void drawTextCentered(String string, float x, float y, Graphics graphics) {
		drawText(string, x - string.length() * 4 * scale, y, graphics);
	}

	/**
	 * The effects slide their text across the screen by its centre, as drawTextCentered places it.
	 */
	final void drawString(String string, float x, float y, Graphics graphics) {
		drawTextCentered(string, x, y, graphics);
	}
}

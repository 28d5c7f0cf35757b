/*
 * Slides a WAVEn START! banner across the screen at 3 px per update, from x = -150 until it passes
 * 550, then finishes.
 */
import java.awt.Color;

final class WaveStartEffect extends Effect {

    private int posX = -150;
    private int posY = 150;
    private String text;
    private DefenderPlus game;

    WaveStartEffect(DefenderPlus dp, int waveNum) {
        super(dp);
        game = dp;
        text = "WAVE" + waveNum + " START!";
    }

    @Override
    final void update() {
        // Finishes on the 234th update, when x reaches 552; after 233 updates it is at 549.
        posX += 3;
        if (posX > 550) {
            finished = true;
        }
    }

    @Override
    final void draw() {
        game.textPainter.setScale(2);
        game.textPainter.setColors(new Color(255, 96, 96), new Color(0, 0, 0));
        game.textPainter.drawString(text, posX, posY, game.backGraphics);
    }
}

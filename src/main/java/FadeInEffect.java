/*
 * Covers the 400x400 screen with black that fades from opaque to clear over 64 updates, then
 * finishes.
 */
import java.awt.Color;

final class FadeInEffect extends Effect {

    private DefenderPlus game;

    FadeInEffect(DefenderPlus game) {
        super(game);
        this.game = game;
    }

    @Override
    final void update() {
        age++;
        if (age >= 64) {
            finished = true;
        }
    }

    @Override
    final void draw() {
        if (age < 64) {
            // Alpha drops 4 per update: age 1 gives 251 and age 63 gives 3, so it stays within
            // 0..255.
            game.backGraphics.setColor(new Color(0, 0, 0, 255 - (age << 2)));
            game.backGraphics.fillRect(0, 0, 400, 400);
        }
    }
}

/*
 * Shows the castle and its remaining lives. update advances the animation clock, and draw picks a
 * sprite row by lives and labels it. centerX and centerY also mark where the game-over explosions
 * appear.
 */
import java.awt.Color;

final class LifeDisplay {

    int centerX;
    int centerY;
    /**
     * Starts at 10; enemies reaching the end subtract from it, and draw clamps it at 0 before
     * showing it.
     */
    int lives;
    private int tick;
    private DefenderPlus game;

    LifeDisplay(DefenderPlus dp, int x, int y) {
        game = dp;
        centerX = 380;
        centerY = 170;
        lives = 10;
    }

    final void update() {
        tick++;
    }

    final void draw() {
        if (lives < 0) lives = 0;

        int x = centerX;
        int y = centerY;
        // Frames cycle every 5 ticks over four 24 px columns: tick 12 gives frame 2, source x
        // 48..72.
        int animationFrame = (tick / 5) % 4;
        // Sprite row depends on remaining lives: damaged, worn, intact
        if (lives <= 3) {
            game.backGraphics.drawImage(game.castleImage, x - 12, y - 12, x + 12, y + 12, animationFrame * 24, 48, animationFrame * 24 + 24, 72, null);
        } else if (lives <= 6) {
            game.backGraphics.drawImage(game.castleImage, x - 12, y - 12, x + 12, y + 12, animationFrame * 24, 24, animationFrame * 24 + 24, 48, null);
        } else {
            game.backGraphics.drawImage(game.castleImage, x - 12, y - 12, x + 12, y + 12, animationFrame * 24, 0, animationFrame * 24 + 24, 24, null);
        }

        game.smallTextPainter.setScale(1);
        game.smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
        // The label sits 15 px below the castle centre.
        game.smallTextPainter.drawTextCentered("LIFE " + lives, centerX, centerY + 15, game.backGraphics);
    }
}

/*
 * Plays the game-over sequence: explosions at random points around the castle, then a darkening
 * overlay with a sliding GAME OVER title, and finally a fade-out.
 */
import java.awt.Color;

final class GameOverEffect extends Effect {

    private DefenderPlus game;

    GameOverEffect(DefenderPlus dp) {
        super(dp);
        game = dp;
    }

    @Override
    final void update() {
        age++;

        // An explosion every 10 updates up to age 140, each within 10 px of the castle centre on
        // each axis.
        if (age < 150 && age % 10 == 0) {
            game.messageQueue.addEffect(new Explosion(game, game.castle.centerX + (int) (Math.random() * 20.0 - 10.0), game.castle.centerY + (int) (Math.random() * 20.0 - 10.0)));
        }

        // After 500 updates it hands off to a fade-out, which calls setupGame if the state is game
        // over or clear.
        if (age > 500 && !finished) {
            finished = true;
            game.messageQueue.addEffect(new FadeOutEffect(game));
        }
    }

    @Override
    final void draw() {
        if (age > 150) {
            // Overlay alpha grows 2 per update after age 150 and stops at 128, reached at age 214.
            int a = (age - 150) * 2;
            if (a > 128) a = 128;
            game.backGraphics.setColor(new Color(0, 0, 0, a));
            game.backGraphics.fillRect(0, 0, 400, 400);
        }

        // The title slides 3 px per update from x = -200 at age 150 and holds at 200 from age 284;
        // before age 150 it sits further left, off screen.
        int x = (age - 150) * 3 - 200;
        if (x > 200) x = 200;

        game.textPainter.setScale(3);
        game.textPainter.setColors(new Color(255, 64, 64), new Color(64, 0, 0));
        game.textPainter.drawString("GAME OVER", x, 150, game.backGraphics);
    }
}

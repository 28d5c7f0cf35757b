/*
 * Darkens the screen to black over 64 updates, then switches state. From the title it enters the
 * main state and queues a fade-in; after game clear or game over it calls setupGame.
 */
import java.awt.Color;

final class FadeOutEffect extends Effect {

    private DefenderPlus game;

    FadeOutEffect(DefenderPlus game) {
        super(game);
        this.game = game;
    }

    @Override
    final void update() {
        age++;
        // The finished check keeps the state switch to a single run.
        if (age >= 64 && !finished) {
            if (game.state == GameState.TITLE) {
                game.state = GameState.MAIN;
                game.messageQueue.addEffect(new FadeInEffect(game));
            } else if (game.state == GameState.GAMECLEAR || game.state == GameState.GAMEOVER) {
                game.setupGame();
            }
            finished = true;
        }
    }

    @Override
    final void draw() {
        if (age < 64) {
            // Alpha rises 4 per update, reaching 252 at age 63.
            game.backGraphics.setColor(new Color(0, 0, 0, age << 2));
            game.backGraphics.fillRect(0, 0, 400, 400);
        }
    }
}

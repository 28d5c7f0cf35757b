/**
 * An explosion one point, 3 px above the given spot, that plays the crush sound on creation when
 * sound is on. Its last drawn update is age 32, and it advances one 16x16 cell of a horizontal
 * strip every two updates.
 */
final class Explosion extends Effect {

    private int posX;
    private int posY;
    private DefenderPlus game;

    Explosion(DefenderPlus game, int x, int y) {
        super(game);
        this.game = game;
        if (game.soundOn) {
            game.crushSound.play();
        }
        posX = x;
        posY = y - 3;
    }

    @Override
    final void update() {
        age++;
        if (age > 32) {
            finished = true;
        }
    }

    @Override
    final void draw() {
        game.backGraphics.drawImage(game.explosionImage, posX - 8, posY - 8, posX + 8, posY + 8, (age / 2) << 4, 0, ((age / 2) << 4) + 16, 16, null);
    }
}

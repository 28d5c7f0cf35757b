/*
 * Shows the all-clear screen. A Congratulations banner slides in from the left, then two rows of
 * the five tower types appear with a subtitle, and from age 350 a prompt to return to the title.
 * The effect never marks itself finished.
 */
import java.awt.Color;

final class VictoryEffect extends Effect {

    private Tower[] towers;
    private DefenderPlus game;

    VictoryEffect(DefenderPlus game) {
        super(game);
        this.towers = new Tower[5];
        this.game = game;
        for (int i = 0; i < towers.length; i++) {
            // One tower of each type 0..4. Their update runs the normal tower logic against the
            // game's enemy list.
            towers[i] = new Tower(game, 100 + i * 50, 0, i);
        }
    }

    @Override
    final void update() {
        age++;
        for (int i = 0; i < towers.length; i++) {
            towers[i].update();
        }
    }

    @Override
    final void draw() {
        // The banner moves 3 px per update from x = -200 and holds at 200 from age 134.
        int offsetX = age * 3 - 200;
        if (offsetX > 200) {
            offsetX = 200;
            // The same five towers are drawn twice per frame by moving them: left to right at y
            // 170, then reversed at y 50.
            for (int i = 0; i < towers.length; i++) {
                towers[i].posX = 100 + i * 50;
                towers[i].posY = 170;
                towers[i].draw();
            }
            for (int i = 0; i < towers.length; i++) {
                towers[i].posX = 300 - i * 50;
                towers[i].posY = 50;
                towers[i].draw();
            }
        }
        game.textPainter.setScale(2);
        game.textPainter.setColors(new Color(255, 255, 128), new Color(128, 128, 64));
        game.textPainter.drawString("Congratulations!!", offsetX, 100, game.backGraphics);

        // The subtitle appears only once the banner has stopped.
        if (offsetX == 200) {
            game.textPainter.setScale(1);
            game.textPainter.setColors(new Color(255, 128, 128), new Color(64, 0, 0));
            game.textPainter.drawString("All Clear!", 200, 130, game.backGraphics);
        }

        if (age >= 350) {
            game.textPainter.setScale(1);
            game.textPainter.setColors(new Color(64, 255, 255), new Color(0, 64, 64));
            game.textPainter.drawString("Click to title", 200, 250, game.backGraphics);
        }
    }
}

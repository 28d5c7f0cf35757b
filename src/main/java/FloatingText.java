import java.awt.Color;

final class FloatingText extends Effect {
    private float posX;
    private float posY;
    private float velocityX;
    private float velocityY;
    private float baseY;
    private String text;
    private boolean isDamage;
    private DefenderPlus game;

    /**
     * amount is the number shown: plain for a hit, with "+" for a reward. Both rise at 3 px per
     * tick at first, and hits also drift sideways by up to 0.5 px per tick.
     */
    FloatingText(DefenderPlus dp, float x, float y, int amount, boolean isDamage) {
        super(dp);
        game = dp;
        posX = x;
        posY = y;
        this.isDamage = isDamage;
        baseY = y;
        if (isDamage) {
            text = amount + "";
        } else {
            text = "+" + amount;
        }
        velocityY = -3;

        if (isDamage) {
            velocityX = (float) Math.random() - 0.5F;
        }
    }

    @Override
    final void update() {
        age++;
        posX += velocityX;
        posY += velocityY;

        if (isDamage) {
            // Bounce on the starting line, losing speed each time
            if (posY >= baseY && velocityY >= 0) {
                posY = baseY;
                if (velocityY < 0.5F) {
                    velocityY = 0F;
                }
                velocityY *= -0.3F;
                velocityX *= 0.5F;
            } else {
                velocityY += 0.2F;
            }
        } else {
            // Rewards lose 10% of their speed each tick, so they rise about 30 px in total and
            // then hang.
            velocityY *= 0.9F;
        }

        // Lives for 51 ticks.
        if (age > 50) {
            finished = true;
        }
    }

    @Override
    final void draw() {
        game.smallTextPainter.setScale(1);
        if (isDamage) {
            game.smallTextPainter.setColors(new Color(255, 255, 255), new Color(0, 0, 0));
        } else {
            game.smallTextPainter.setColors(new Color(255, 255, 128), new Color(0, 0, 0));
        }
        game.smallTextPainter.drawTextCentered(text, posX, posY, game.backGraphics);
    }
}

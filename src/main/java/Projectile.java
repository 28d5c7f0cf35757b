import java.awt.Image;

final class Projectile {

    final DefenderPlus game;
    Image sprite;
    int type;
    float posX;
    float posY;
    float velocityX;
    float velocityY;
    float speed;
    Enemy target;
    int damage;
    boolean finished;

    /**
     * towerType selects the projectileSprites sprite, and the target must be non-null
     * because its position is read here.
     */
    Projectile(DefenderPlus gameInstance, float x, float y, float spd, Enemy targetEnemy, int dmg, int towerType) {
        game = gameInstance;
        this.sprite = game.projectileSprites[towerType];
        posX = x;
        posY = y;
        speed = spd;
        target = targetEnemy;
        damage = dmg;
        type = towerType;

        // Start slightly ahead of the tower, towards the target
        float angle = (float) Math.atan2(targetEnemy.posY - y, targetEnemy.posX - x);
        // The offset is 5 px along the line to the target.
        posX += (float) Math.cos(angle) * 5;
        posY += (float) Math.sin(angle) * 5;
    }
}

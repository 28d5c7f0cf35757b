/*
 * Each tick a tower picks the in-range enemy that has travelled farthest, turns toward it, and
 * fires a projectile when its reload reaches zero; with no target it slowly spins. Stats come from
 * per-type tables, and upgrade and sell prices grow with level. draw paints a fixed base and a
 * rotated barrel from one sprite sheet.
 */
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/**
 * A placed tower of type 0..4. Any other type gets zero range, reload, damage, price and material
 * cost, and null slot arrays.
 */
final class Tower {

    private DefenderPlus game;
    private Image sprite;
    int type;
    int posX;
    int posY;
    /**
     * An enemy counts as in range up to range + 10 px from the tower centre.
     */
    int range;
    /**
     * Ticks between shots; type 3 fires every 5 ticks.
     */
    int reloadTicks;
    int damage;
    int price;
    int materialCost;
    int level;
    int skillPoints;
    boolean[] slotEnabled;
    int[] slotSteps;
    private int reloadTimer;
    /**
     * Ticks left before the idle spin resumes; set to 10 each time a target is seen.
     */
    private int cooldown;
    /**
     * Barrel angle in radians, used by draw.
     */
    private float angle;

    Tower(DefenderPlus game, int x, int y, int type) {
        this.game = game;
        this.sprite = game.towerSprites[type];
        posX = x;
        posY = y;
        this.type = type;

        range = switch (type) {
            case 0 -> 40;
            case 1 -> 50;
            case 2 -> 35;
            case 3 -> 30;
            case 4 -> 50;
            default -> 0;
        };

        reloadTicks = switch (type) {
            case 0 -> 40;
            case 1 -> 50;
            case 2 -> 45;
            case 3 -> 5;
            case 4 -> 50;
            default -> 0;
        };

        damage = switch (type) {
            case 0 -> 3;
            case 1 -> 7;
            case 2 -> 10;
            case 3 -> 2;
            case 4 -> 30;
            default -> 0;
        };

        // Both arrays are indexed 0..2, and a disabled slot keeps a step of 0.
        switch (type) {
            case 0 -> {
                slotEnabled = new boolean[]{true, true, true};
                slotSteps = new int[]{6, 6, 2};
            }
            case 1 -> {
                slotEnabled = new boolean[3];
                slotEnabled[1] = true;
                slotEnabled[2] = true;
                slotSteps = new int[3];
                slotSteps[1] = 4;
                slotSteps[2] = 4;
            }
            case 2 -> {
                slotEnabled = new boolean[]{true, true, true};
                slotSteps = new int[]{6, 5, 4};
            }
            case 3 -> {
                slotEnabled = new boolean[3];
                slotEnabled[0] = true;
                slotEnabled[2] = true;
                slotSteps = new int[3];
                slotSteps[0] = 5;
                slotSteps[2] = 1;
            }
            case 4 -> {
                slotEnabled = new boolean[3];
                slotEnabled[1] = true;
                slotEnabled[2] = true;
                slotSteps = new int[3];
                slotSteps[1] = 5;
                slotSteps[2] = 11;
            }
        }

        price = switch (type) {
            case 0 -> 40;
            case 1 -> 100;
            case 2 -> 120;
            case 3 -> 200;
            case 4 -> 500;
            default -> 0;
        };

        materialCost = switch (type) {
            case 0 -> 2;
            case 1 -> 3;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 4;
            default -> 0;
        };

        level = 1;
    }

    final void update() {
        // While cooldown runs, the barrel keeps its last aim; at 0 it spins 0.05 rad per tick.
        if (cooldown > 0) {
            cooldown--;
        } else {
            cooldown = 0;
            angle += 0.05F;
        }
        float maxDistance = 0;
        Enemy target = null;
        // Aim at the enemy in range that has travelled the farthest
        for (Enemy enemy : (ArrayList<Enemy>) game.enemyManager.enemies) {
            float dy = enemy.posY - posY;
            float dx = enemy.posX - posX;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            // The strict test skips enemies with distance 0, which have not moved yet, and a tie
            // keeps the earlier enemy: of in-range distances 30 and 50, 50 wins.
            if (distance < range + 10 && maxDistance < enemy.distance) {
                maxDistance = enemy.distance;
                angle = (float) Math.atan2(dy, dx);
                cooldown = 10;
                target = enemy;
            }
        }
        // Reload counts down every tick even with no target, so an idle tower fires as soon as an
        // enemy comes into range.
        if (reloadTimer > 0) reloadTimer--;
        else reloadTimer = 0;

        if (reloadTimer == 0 && target != null) {
            if (game.soundOn) {
                if (type == 1) {
                    game.laserSound.play();
                } else {
                    game.shotSound.play();
                }
            }
            // Types 1 and 4 shoot at speed 4 and the rest at 2; the projectile carries the tower's
            // damage and type.
            game.projectileManager.projectiles.add(new Projectile(game, posX, posY, (type == 1 || type == 4) ? 4 : 2, target, damage, type));
            reloadTimer = reloadTicks;
        }
    }

    /**
     * Half the price per level on top of the price: price 40 costs 60 at level 1 and 80 at level
     * 2.
     */
    final int getUpgradeCost() {
        return price * level / 2 + price;
    }

    /**
     * A quarter of price times level, rounded down: price 100 at level 3 sells for 75.
     */
    final int getSellValue() {
        return price * level / 4;
    }

    final void draw() {
        // Saving the transform keeps the translate and rotate below from leaking into later
        // drawing.
        AffineTransform restore = game.backGraphics.getTransform();

        game.backGraphics.translate(posX, posY);
        // The base is the left 16x16 cell, drawn unrotated and centred on the tower.
        game.backGraphics.drawImage(sprite, -8, -8, 8, 8, 0, 0, 16, 16, null);
        game.backGraphics.rotate(angle);
        // The barrel is the right cell, rotated about the centre and shifted so it reaches 14 px
        // forward.
        game.backGraphics.drawImage(sprite, -2, -8, 14, 8, 16, 0, 32, 16, null);

        game.backGraphics.setTransform(restore);
    }
}

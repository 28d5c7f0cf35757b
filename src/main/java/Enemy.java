/*
 * Builds one enemy from a type number 0..14, fixing its health, movement step, move interval, gold
 * reward and size flags, and places it on the first waypoint. EnemyManager then moves, damages and
 * removes it through these public fields.
 */
import java.awt.Image;

final class Enemy {
    final DefenderPlus game;
    int health;
    int maxHealth;
    int posX;
    int posY;
    /**
     * Moves happen only on ticks that are a multiple of interval, so 1 moves every tick and 2
     * every other tick.
     */
    int interval;
    /**
     * Pixels covered per move along one axis.
     */
    int step;
    /**
     * Index of the last waypoint reached; the enemy heads for waypoints[pathIndex + 1].
     */
    int pathIndex;
    /**
     * Total pixels travelled, grown by step on each move; towers aim at the enemy with the largest
     * value.
     */
    int distance;
    int tick;
    int reward;
    Image sprite;
    boolean finished;
    /**
     * Ticks of slowing left; while positive, moves alternate with skipped ticks.
     */
    int slowTimer;
    boolean skipMove;
    /**
     * Large enemies are drawn at double size and cost 4 lives on reaching the end; a boss costs
     * 10.
     */
    boolean large;
    boolean boss;

    Enemy(DefenderPlus game, int type) {
        this.game = game;
        // For example, type 2 moves 1 px every tick, type 0 moves 1 px every other tick, and type
        // 12 moves 2 px every tick.
        switch (type) {
            case 0 -> {
                maxHealth = 12;
                step = 1;
                interval = 2;
                reward = 3;
            }
            case 1 -> {
                maxHealth = 40;
                step = 1;
                interval = 2;
                reward = 10;
            }
            case 2 -> {
                maxHealth = 35;
                step = 1;
                interval = 1;
                reward = 15;
            }
            case 3 -> {
                maxHealth = 75;
                step = 1;
                interval = 2;
                reward = 20;
            }
            case 4 -> {
                maxHealth = 70;
                step = 1;
                interval = 1;
                reward = 30;
            }
            case 5 -> {
                maxHealth = 500;
                step = 1;
                interval = 2;
                reward = 100;
                large = true;
            }
            case 6 -> {
                maxHealth = 200;
                step = 1;
                interval = 1;
                reward = 50;
            }
            case 7 -> {
                maxHealth = 300;
                step = 1;
                interval = 1;
                reward = 80;
            }
            case 8 -> {
                maxHealth = 400;
                step = 1;
                interval = 1;
                reward = 110;
            }
            case 9 -> {
                maxHealth = 600;
                step = 1;
                interval = 1;
                reward = 130;
            }
            case 10 -> {
                maxHealth = 800;
                step = 1;
                interval = 1;
                reward = 150;
            }
            case 11 -> {
                maxHealth = 3000;
                step = 1;
                interval = 2;
                reward = 300;
                large = true;
            }
            case 12 -> {
                maxHealth = 400;
                step = 2;
                interval = 1;
                reward = 180;
            }
            case 13 -> {
                maxHealth = 2800;
                step = 1;
                interval = 2;
                reward = 200;
            }
            case 14 -> {
                // The boss pays no gold, so it only matters if it survives.
                maxHealth = 10000;
                step = 1;
                interval = 2;
                reward = 0;
                large = true;
                boss = true;
            }
        }

        // The sprite comes from enemySprites by type, so that array needs at least 15 entries.
        health = maxHealth;
        // pathIndex starts at 0, so the first target is waypoints[1].
        posX = game.waypoints[0][0];
        posY = game.waypoints[0][1];
        sprite = game.enemySprites[type];
    }
}

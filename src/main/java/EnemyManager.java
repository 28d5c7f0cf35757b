/*
 * Runs the enemies each tick. It counts down slowing, moves each enemy along the waypoint path one
 * axis at a time, and charges lives when one reaches the last waypoint. On removal it queues an
 * explosion and, for kills only, pays the reward. drawAll paints a shadow, an animated sprite, a
 * health bar and a SLOW tag into the shared back buffer. Two static helpers cut and tint one frame
 * from a sprite sheet and copy a 16x32 pixel block into an [x][y] array.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

class EnemyManager {

    /**
     * Raw list of Enemy; spawners add to it and towers read it to pick targets.
     */
    ArrayList enemies;
    private DefenderPlus game;

    EnemyManager(DefenderPlus game) {
        this.game = game;
        enemies = new ArrayList();
    }

    /**
     * Runs once per game tick; for each enemy the order is slowing, movement, end-of-path check,
     * then removal.
     */
    final void updateAll() {
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.get(i);

            // slowTimer counts down once per tick, and any negative value is reset to 0.
            if (enemy.slowTimer > 0) {
                enemy.slowTimer--;
            } else {
                enemy.slowTimer = 0;
            }
            // A slowed enemy only moves every other tick
            if (enemy.skipMove) {
                enemy.skipMove = false;
            } else {
                // tick advances only on ticks the enemy is not skipped, so it also paces movement
                // and the animation in drawAll.
                enemy.tick++;
                if (enemy.slowTimer > 0) {
                    enemy.skipMove = true;
                }
                // Reaching the last waypoint sets health to 0, so the removal below runs this same
                // tick, and takes 10 lives for a boss, 4 for a large enemy and 1 otherwise.
                if (enemy.pathIndex == enemy.game.waypoints.length - 1) {
                    enemy.health = 0;
                    enemy.game.castle.lives -= enemy.boss ? 10 : enemy.large ? 4 : 1;
                }
                // Moves only when tick is a multiple of interval: with interval 2 the enemy moves
                // on ticks 2, 4, 6 and so on.
                if (enemy.pathIndex != enemy.game.waypoints.length - 1 && enemy.tick % enemy.interval == 0) {
                    int waypointX = enemy.game.waypoints[enemy.pathIndex + 1][0];
                    int waypointY = enemy.game.waypoints[enemy.pathIndex + 1][1];
                    // Arriving at the next waypoint spends this move on advancing pathIndex.
                    // Movement is straight along x or y only, and an enemy that shares neither
                    // coordinate with its next waypoint does not move, so consecutive waypoints
                    // must line up on one axis.
                    if (enemy.posX == waypointX && enemy.posY == waypointY) {
                        enemy.pathIndex++;
                    } else if (enemy.posX == waypointX) {
                        int distanceY = Math.abs(enemy.posY - waypointY);
                        // A gap smaller than step snaps onto the waypoint, so a step of 2 never
                        // overshoots: posY 11 heading for 10 lands on 10. distance still grows by
                        // the full step.
                        if (distanceY < enemy.step) {
                            enemy.posY = waypointY;
                        } else if (enemy.posY > waypointY) {
                            enemy.posY -= enemy.step;
                        } else if (enemy.posY < waypointY) {
                            enemy.posY += enemy.step;
                        }
                        enemy.distance += enemy.step;
                    } else if (enemy.posY == waypointY) {
                        int distanceX = Math.abs(enemy.posX - waypointX);
                        if (distanceX < enemy.step) {
                            enemy.posX = waypointX;
                        } else if (enemy.posX > waypointX) {
                            enemy.posX -= enemy.step;
                        } else if (enemy.posX < waypointX) {
                            enemy.posX += enemy.step;
                        }
                        enemy.distance += enemy.step;
                    }
                }
            }
            // A kill or reaching the end both mark the enemy finished.
            if (enemy.health <= 0) {
                enemy.health = 0;
                enemy.finished = true;
            }
            if (enemy.finished) {
                game.messageQueue.addEffect(new Explosion(game, enemy.posX, enemy.posY));
                // Enemies that reached the end get only the explosion: no kill sound, floating
                // reward text or gold.
                if (enemy.pathIndex != game.waypoints.length - 1) {
                    if (game.soundOn) {
                        game.enemySound.play();
                    }
                    game.messageQueue.addEffect(new FloatingText(game, enemy.posX, enemy.posY, enemy.reward, false));
                    game.gold += enemy.reward;
                }
                // Same step-back as in the effect list, so the next enemy is not skipped.
                enemies.remove(i);
                i--;
            }
        }
    }

    final void drawAll() {
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            // Frame cycles 0..3, changing every 5 movement ticks. Frames are stacked 16 px apart
            // down the sheet, hence the << 4 source y: tick 27 gives frame 1, source rows 16..32.
            int animationFrame = (enemy.tick / 5) % 4;
            enemy.game.backGraphics.setColor(new Color(0, 0, 0, 64));
            if (enemy.large) {
                enemy.game.backGraphics.fillOval(enemy.posX - 16, enemy.posY - 3, 32, 6);
            } else {
                enemy.game.backGraphics.fillOval(enemy.posX - 8, enemy.posY - 3, 16, 6);
            }
            if (enemy.large) {
                // A large sprite scales the 16x16 frame to 32x32, with the feet kept at posY + 2.
                enemy.game.backGraphics.drawImage(enemy.sprite, enemy.posX - 16, enemy.posY - 30, enemy.posX + 16, enemy.posY + 2, 0, animationFrame << 4, 16, (animationFrame << 4) + 16, null);
            } else {
                enemy.game.backGraphics.drawImage(enemy.sprite, enemy.posX - 8, enemy.posY - 14, enemy.posX + 8, enemy.posY + 2, 0, animationFrame << 4, 16, (animationFrame << 4) + 16, null);
            }
            enemy.game.backGraphics.setColor(new Color(0, 0, 0));
            enemy.game.backGraphics.fillRect(enemy.posX - 8, enemy.posY + 4, 16, 4);
            // The bar is 14 px inside a 16 px black frame: 30 of 40 health gives 10.5, truncated
            // to 10 green px, with 4 red px after it.
            int healthWidth = (int) (enemy.health / (float) enemy.maxHealth * 14.0F);
            enemy.game.backGraphics.setColor(new Color(64, 208, 64));
            enemy.game.backGraphics.fillRect(enemy.posX - 7, enemy.posY + 5, healthWidth, 2);
            enemy.game.backGraphics.setColor(new Color(255, 0, 0));
            enemy.game.backGraphics.fillRect(enemy.posX - 7 + healthWidth, enemy.posY + 5, 14 - healthWidth, 2);
            if (enemy.slowTimer > 0) {
                enemy.game.smallTextPainter.setScale(1);
                enemy.game.smallTextPainter.setColors(new Color(192, 192, 255), new Color(0, 0, 0));
                if (enemy.large) {
                    enemy.game.smallTextPainter.drawTextCentered("SLOW", enemy.posX, enemy.posY - 35, enemy.game.backGraphics);
                } else {
                    enemy.game.smallTextPainter.drawTextCentered("SLOW", enemy.posX, enemy.posY - 20, enemy.game.backGraphics);
                }
            }
        }
    }

    private EnemyManager() {
    }

    /**
     * Copies the frameW x frameH region starting at column frameX, row 0 of source into a new ARGB
     * image. Each channel is then scaled by r/256, g/256 and b/256: r = 128 turns a red of 200
     * into 100. Every pixel other than the key colour gets alpha 255.
     */
    static Image createTintedFrame(Image source, int frameX, int frameY, int frameW, int frameH, int r, int g, int b) {
        BufferedImage output = new BufferedImage(frameW, frameH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = output.createGraphics();
        g2d.drawImage(source, 0, 0, frameW, frameH, frameX, 0, frameX + frameW, frameH, null);
        g2d.dispose();
        WritableRaster raster = output.getRaster();
        int[] pixels = new int[frameW * frameH];
        // For a TYPE_INT_ARGB raster each data element is one packed ARGB int, so the shifts below
        // pull out the channels.
        raster.getDataElements(0, 0, frameW, frameH, pixels);
        for (int i = 0; i < frameW * frameH; i++) {
            int pixel = pixels[i];
            int red = (pixel >> 16) & 0xFF;
            int green = (pixel >> 8) & 0xFF;
            int blue = pixel & 0xFF;

            // Pure dark blue (0, 0, 128) is the transparency key
            if (red == 0 && green == 0 && blue == 128) {
                pixels[i] = 0;
            } else {
                // A factor of 256 leaves the channel unchanged and 0 removes it.
                red = (red * r) >> 8;
                green = (green * g) >> 8;
                blue = (blue * b) >> 8;
                pixels[i] = 0xFF000000 | (red << 16) | (green << 8) | blue;
            }
        }
        raster.setDataElements(0, 0, frameW, frameH, pixels);
        return output;
    }

    /**
     * Grabs a 16x32 block from the top-left of source as default-RGB ints and returns it indexed
     * [x][y].
     */
    static int[][] grabPixels(Image source, int frameH, int frameW) {
        PixelGrabber grabber = new PixelGrabber(source, 0, 0, 16, 32, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int[] pixels = (int[]) grabber.getPixels();
        int[][] pixelArray = new int[16][32];
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 32; y++) {
                // The grabbed array is row-major with a scan width of 16, so pixel (x, y) sits at
                // x + y*16: (3, 2) is index 35.
                pixelArray[x][y] = pixels[x + (y << 4)];
            }
        }
        return pixelArray;
    }
}

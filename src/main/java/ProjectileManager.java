/*
 * Keeps homing projectiles in one list shared by update and draw. Each update steers a projectile
 * toward its target, checks for a hit, then moves it. A hit adds floating damage text, may play a
 * sound, and lowers the target's health. Finished projectiles are removed, and draw paints the
 * rest onto the game's back buffer.
 */
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

final class ProjectileManager {

	ProjectileManager(DefenderPlus game) {
		projectiles = new ArrayList();
	}

	final void update() {
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile p = (Projectile) projectiles.get(i);
			if (!p.finished) {
				// Heading is recomputed every tick toward the target's current position, so the
				// velocity length always equals speed.
				if (!p.target.finished) {
					float dX = p.target.posX - p.posX;
					float dY = p.target.posY - p.posY;
					float angle = (float) Math.atan2(dY, dX);
					p.velocityX = (float) Math.cos(angle) * p.speed;
					p.velocityY = (float) Math.sin(angle) * p.speed;
				} else {
					p.finished = true;
				}
				// hit once within 6 units (squared distance < 36) of a living target
				if ((p.target.posX - p.posX) * (p.target.posX - p.posX)
						+ (p.target.posY - p.posY) * (p.target.posY - p.posY) < 36
						&& !p.target.finished) {
					p.game.messageQueue.addEffect(new FloatingText(p.game,
							p.target.posX, p.target.posY, p.damage, true));
					if (p.game.soundOn) {
						p.game.hitSound.play();
					}
					if (p.type == 2) {
						p.target.slowTimer = 150;
					}
					p.target.health -= p.damage;
					p.finished = true;
				}
				p.posX += p.velocityX;
				p.posY += p.velocityY;
			}
			if (p.finished) {
				projectiles.remove(i);
				// Step back so the element shifted into slot i is not skipped.
				i--;
			}
		}
	}

	final void draw() {
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile p = (Projectile) projectiles.get(i);
			// Saving and restoring the transform keeps each translate and rotate from adding up
			// across projectiles.
			AffineTransform transform = p.game.backGraphics.getTransform();
			p.game.backGraphics.translate(p.posX, p.posY);

			switch (p.type) {
			case 0:
				p.game.backGraphics.drawImage(p.sprite, -8, -8, 8, 8, 0, 0, 16,
						16, null);
				break;

			case 1:
				// Types 1 and 2 turn to face their direction of travel.
				p.game.backGraphics.rotate(Math.atan2(p.velocityY, p.velocityX));
				p.game.backGraphics.drawImage(p.sprite, -8, -8, 8, 8, 0, 0, 16,
						16, null);
				break;

			case 2:
				p.game.backGraphics.rotate(Math.atan2(p.velocityY, p.velocityX));
				p.game.backGraphics.drawImage(p.sprite, -8, -8, 8, 8, 0, 0, 16,
						16, null);
				break;

			case 3:
				p.game.backGraphics.drawImage(p.sprite, -8, -8, 8, 8, 0, 0, 16,
						16, null);
				break;

			case 4:
				p.game.backGraphics.drawImage(p.sprite, -8, -8, 8, 8, 0, 0, 16,
						16, null);
				break;
			}
			p.game.backGraphics.setTransform(transform);
		}

	}

	ArrayList projectiles;
}

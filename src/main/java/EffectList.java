/*
 * Holds the active effects. updateAll advances each one and drops those that report finished, and
 * drawAll paints the rest in insertion order.
 */
import java.util.ArrayList;

final class EffectList {

    ArrayList effects = new ArrayList();

    EffectList(DefenderPlus game) {
    }

    final void addEffect(Effect e) {
        effects.add(e);
    }

    final void updateAll() {
        for (int i = 0; i < effects.size(); i++) {
            Effect e = (Effect) effects.get(i);
            e.update();
            if (e.finished) {
                // Stepping i back after a removal keeps the effect that shifted into slot i from
                // being skipped; effects added during the pass are appended and updated in the
                // same loop.
                effects.remove(i);
                i--;
            }
        }
    }

    final void drawAll() {
        for (int i = 0; i < effects.size(); i++) {
            Effect e = (Effect) effects.get(i);
            e.draw();
        }
    }
}

/*
 * Keeps the placed towers in a raw list and has each one update, then draw, in insertion order.
 */
import java.util.ArrayList;

final class TowerList {

    ArrayList towers = new ArrayList();

    TowerList(DefenderPlus game) {
    }

    final void updateAll() {
        for (int i = 0; i < towers.size(); i++) {
            Tower tower = (Tower) towers.get(i);
            tower.update();
        }
    }

    final void drawAll() {
        for (int i = 0; i < towers.size(); i++) {
            Tower tower = (Tower) towers.get(i);
            tower.draw();
        }
    }
}

/**
 * Holds up to 500 scheduled components and a clock; allDone is true once the clock is at least 100
 * past every entry's priority, and at once when count is 0.
 */
final class SpawnQueue {

    int time;
    int count;
    Component[] entries = new Component[500];

    SpawnQueue(DefenderPlus defenderPlus) {
    }

    final boolean allDone() {
        for (int i = 0; i < count; i++) {
            Component comp = entries[i];
            if (comp.getPriority() + 100 > time) {
                return false;
            }
        }
        return true;
    }
}

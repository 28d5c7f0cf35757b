/**
 * Base for effects that update, draw, and mark themselves finished when done.
 */
abstract class Effect {
    boolean finished;
    int age;

    Effect(DefenderPlus defenderPlus) {
    }

    abstract void update();

    abstract void draw();
}

/**
 * Abstract base for parts that handle spawn-queue events and report a priority.
 */
abstract class Component {

	Component(DefenderPlus defenderplus) {
	}

	abstract void onEvent(SpawnQueue spawnqueue);

	abstract int getPriority();
}

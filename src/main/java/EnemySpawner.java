final class EnemySpawner extends Component {

    private int spawnId;
    private int enemyType;
    private DefenderPlus game;

    EnemySpawner(DefenderPlus dp, int type, int id) {
        super(dp);
        game = dp;
        enemyType = type;
        spawnId = id;
    }

    @Override
    final void onEvent(SpawnQueue sq) {
        // Adds one enemy only on the tick equal to spawnId, so time must pass that value exactly.
        if (spawnId == sq.time) {
            game.enemyManager.enemies.add(new Enemy(game, enemyType));
        }
    }

    /**
     * The spawn tick doubles as priority; SpawnQueue.allDone reads it.
     */
    @Override
    final int getPriority() {
        return spawnId;
    }
}

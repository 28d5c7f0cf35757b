final class EnemySpawner extends Component {

    private int spawnTime;
    private int enemyType;
    private DefenderPlus game;

    EnemySpawner(DefenderPlus dp, int type, int time) {
        super(dp);
        game = dp;
        enemyType = type;
        spawnTime = time;
    }

    @Override
    final void onEvent(SpawnQueue sq) {
        // Adds one enemy only on the tick equal to spawnTime, so time must pass that value exactly.
        if (spawnTime == sq.time) {
            game.enemyManager.enemies.add(new Enemy(game, enemyType));
        }
    }

    /**
     * The spawn tick doubles as priority; SpawnQueue.allDone reads it.
     */
    @Override
    final int getPriority() {
        return spawnTime;
    }
}

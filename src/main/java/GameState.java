/**
 * Screens the game moves through: title, play, game over and all clear.
 */
enum GameState {
    TITLE,
    MAIN,
    GAMEOVER,
    GAMECLEAR;
}

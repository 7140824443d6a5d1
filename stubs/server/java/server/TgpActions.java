package server;

/**
 * Stand-in for the game-record service that RuneQueryActivity and OrderDetails call (a game's server, not
 * rebuilt): its answers go here; Actions.register calls register.
 */
class TgpActions {
    static void register(AppServer server) {
    }
}

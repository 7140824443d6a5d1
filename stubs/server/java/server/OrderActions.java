package server;

/**
 * The order actions of the replacement server (LevelOrderList, LevelOrderAdd, LevelOrderAccept, the status
 * actions, order messages and progress) go here; Actions.register calls register. Filled by the orders helper.
 */
class OrderActions {
    static void register(AppServer server) {
    }
}

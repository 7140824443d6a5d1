package server;

/**
 * The actions on a user's own orders (LevelOrderMyList, LevelOrderCount, the status actions, order messages,
 * progress, WXCustomer) go here; Actions.register calls register.
 */
class MyOrderActions {
    static void register(AppServer server) {
    }
}

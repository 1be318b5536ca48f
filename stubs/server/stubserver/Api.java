/* Part of the backend stand-in (see StubServer): registers the routes of each area of the backend. */
package stubserver;

final class Api {

    private Api() {
    }

    static void register() {
        Restaurant.register();
        Accounts.register();
        Feeds.register();
        Checkout.register();
        Push.register();
        Shops.register();
    }
}

// Stand-in back-end server: the add-ons, printing and scanning (PrintScan) and contacts, insurance and recycling (Extras).
package stubserver;

final class AddOns {

    static void register(StubServer s) {
        PrintScan.register(s);
        Extras.register(s);
    }
}

// Stand-in back-end server: the typeclasses of part P12.
package stubserver;

final class P12 {

    static void register(StubServer s) {
        P12a.register(s);
    }
}

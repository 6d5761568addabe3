// Stand-in back-end server: the typeclasses of part P05.
package stubserver;

final class P05 {

    static void register(StubServer s) {
    }
}

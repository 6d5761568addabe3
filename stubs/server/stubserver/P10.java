// Stand-in back-end server: the typeclasses of part P10.
package stubserver;

final class P10 {

    static void register(StubServer s) {
    }
}

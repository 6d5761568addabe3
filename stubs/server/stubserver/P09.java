// Stand-in back-end server: the typeclasses of part P09.
package stubserver;

final class P09 {

    static void register(StubServer s) {
    }
}

// Stand-in back-end server: the typeclasses of part P04.
package stubserver;

final class P04 {

    static void register(StubServer s) {
    }
}

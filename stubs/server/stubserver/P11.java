// Stand-in back-end server: the typeclasses of part P11.
package stubserver;

final class P11 {

    static void register(StubServer s) {
    }
}

// Stand-in back-end server: the typeclasses of part P03.
package stubserver;

final class P03 {

    static void register(StubServer s) {
    }
}

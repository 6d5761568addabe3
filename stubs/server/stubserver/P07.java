// Stand-in back-end server: the typeclasses of part P07.
package stubserver;

final class P07 {

    static void register(StubServer s) {
    }
}

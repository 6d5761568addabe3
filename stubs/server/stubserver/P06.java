// Stand-in back-end server: the typeclasses of part P06.
package stubserver;

final class P06 {

    static void register(StubServer s) {
    }
}

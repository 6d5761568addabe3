// Stand-in back-end server: the typeclasses of part P02.
package stubserver;

final class P02 {

    static void register(StubServer s) {
    }
}

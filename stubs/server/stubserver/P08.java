// Stand-in back-end server: the typeclasses of part P08.
package stubserver;

final class P08 {

    static void register(StubServer s) {
    }
}

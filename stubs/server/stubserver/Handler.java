// Stand-in back-end server: answers one kind of request.
package stubserver;

/** Returns a reply to send as JSON, a String to send as it is, or null for "not found". */
public interface Handler {
    Object handle(Request r) throws Exception;
}

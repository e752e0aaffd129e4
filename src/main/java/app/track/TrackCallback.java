package app.track;

/**
 * The transport of the track records: posts the (encrypted) body to the url and returns the reply.
 */
public interface TrackCallback {
    String post(String url, String body) throws Exception;
}

package app.extra;

/**
 * The optional fields of a page record: the resource id and its city.
 */
public class TrackExtra {
    public String rcid;
    public String rcity;
}

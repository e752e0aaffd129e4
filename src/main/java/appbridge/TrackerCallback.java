package appbridge;

import app.track.DefaultTrackCallback;

/**
 * The app's track transport: the track SDK's HTTP post to the log host.
 */
public class TrackerCallback extends DefaultTrackCallback {
}

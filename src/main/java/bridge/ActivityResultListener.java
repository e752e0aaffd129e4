/*
 * Receives the result of an activity that was started under a request code issued by BridgeEnv.
 */
package bridge;

import android.content.Intent;

public interface ActivityResultListener {

    void onReceiveActivityResult(int requestCode, int resultCode, Intent data);

}

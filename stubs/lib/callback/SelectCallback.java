// Stand-in for the photo picker library that com.obdedor.imageselector wraps (an EasyPhotos-like
// picker, not served by the registries): the result of one pick.
package callback;

import com.obdedor.imageselector.models.album.entity.Photo;

import java.util.ArrayList;

public interface SelectCallback {

    void onResult(ArrayList<Photo> photos, boolean isOriginal);

    void onCancel();
}

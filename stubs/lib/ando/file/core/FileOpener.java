// Stand-in for the FileOperator library (ando.file.core), not served by the registries: builds
// the system file chooser intent (ACTION_GET_CONTENT).
package ando.file.core;

import android.content.Intent;

public final class FileOpener {

    private FileOpener() {
    }

    public static Intent createChooseIntent(String mimeType, String[] mimeTypes, boolean multiSelect) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType != null ? mimeType : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        if (mimeTypes != null && mimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        return intent;
    }
}

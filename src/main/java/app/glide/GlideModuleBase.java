/*
 * Extends the empty registration hook with a no-op builder-options hook and a manifest-parsing
 * flag that defaults to true.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideModuleBase extends GlideComponentRegistrar {

        public boolean isManifestParsingEnabled() {
                return true;
        }

        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        }
}

/*
 * Deprecated contract bundling two callbacks: one that adjusts a GlideBuilder's options and one
 * that registers components into a Glide registry.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideComponents {

  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry);
}

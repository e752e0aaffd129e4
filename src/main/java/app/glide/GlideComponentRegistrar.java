/*
 * Empty hook, given the context, Glide instance and registry, that subclasses override to register
 * components.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideComponentRegistrar {

  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
  }
}

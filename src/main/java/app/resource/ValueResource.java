/*
 * Wraps a single non-null value as a Glide Resource with a fixed size of 1 and a recycle step that
 * does nothing.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public class ValueResource<T> implements Resource<T> {
    protected final T value;

    public ValueResource(@NonNull T value) {
        // The value goes through util.Preconditions.requireNonNull before it is stored.
        this.value = util.Preconditions.requireNonNull(value);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        // Returns the runtime class of the held value, which may be a subclass of T.
        return (Class<T>) this.value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return this.value;
    }

    @Override
    public void recycle() {
    }
}

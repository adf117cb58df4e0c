// Stand-in for the ML kit core's cache key: an app key paired with a detector's options.
package vision.camera;

import java.util.Objects;

public final class CacheKey<T> {
    private final Object key;
    private final T options;

    private CacheKey(Object key, T options) {
        this.key = key;
        this.options = options;
    }

    public static <T> CacheKey<T> of(Object key, T options) {
        return new CacheKey<>(key, options);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey<?> other = (CacheKey<?>) o;
        return Objects.equals(key, other.key) && Objects.equals(options, other.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, options);
    }
}

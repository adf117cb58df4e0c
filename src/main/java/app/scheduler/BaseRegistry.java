package app.scheduler;

import app.scheduler.api.BaseModule;
import app.scheduler.api.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps a tag interface to its implementation classes. Modules (BaseModule) are made once, on first
 * use, and kept in the binding's instance slot; any other tag, such as a Scheduler, is made anew on
 * every lookup, since each user needs its own.
 */
public abstract class BaseRegistry {

    public Map<Class, Binding> bindings;

    /**
     * Registries that a lookup falls back to when this one has no binding for the tag.
     */
    public final List<BaseRegistry> fallbacks = new ArrayList<>();

    public static class Binding {
        public final Class[] impls;
        public final Tag[] instances;

        public Binding(Class[] impls, Tag[] instances) {
            this.impls = impls;
            this.instances = instances;
        }
    }

    public <T> T getService(Class<T> tag) {
        return get(tag, null);
    }

    public <T> T get(Class<T> tag) {
        return get(tag, null);
    }

    public <T> T create(Class<T> tag) {
        return get(tag, null);
    }

    public <T> T createInstance(Class<T> tag) {
        return get(tag, null);
    }

    public <T> T resolve(Class<T> tag) {
        return get(tag, null);
    }

    /**
     * The first implementation bound to tag that is also an implType (any, when implType is null).
     * Throws IllegalArgumentException when neither this registry nor a fallback binds tag.
     */
    @SuppressWarnings("unchecked")
    public <T, I> I get(Class<T> tag, Class<I> implType) {
        Binding binding = bindings.get(tag);
        if (binding == null) {
            for (BaseRegistry registry : fallbacks) {
                if (registry.bindings.containsKey(tag)) {
                    return registry.get(tag, implType);
                }
            }
            throw new IllegalArgumentException("nothing is bound to " + tag.getName());
        }
        for (int i = 0; i < binding.impls.length; i++) {
            if (implType != null && !implType.isAssignableFrom(binding.impls[i])) {
                continue;
            }
            if (!BaseModule.class.isAssignableFrom(tag)) {
                return (I) newInstance(binding.impls[i]);
            }
            synchronized (binding) {
                if (binding.instances[i] == null) {
                    binding.instances[i] = (Tag) newInstance(binding.impls[i]);
                }
                return (I) binding.instances[i];
            }
        }
        throw new IllegalArgumentException(tag.getName() + " has no " + implType.getName());
    }

    private static Object newInstance(Class impl) {
        try {
            return impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + impl.getName(), e);
        }
    }
}

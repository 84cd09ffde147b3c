package com.yahoo.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base class of every config. A config is immutable; it is made by its Builder.
 */
public abstract class ConfigInstance {

    /**
     * The builder of a top-level config: it knows the definition it builds and can be filled by
     * a producer.
     */
    public interface Builder extends ConfigBuilder {

        /** Lets the producer fill this builder if it produces this kind of config; tells whether it did. */
        boolean dispatchGetConfig(Producer producer);

        String getDefMd5();

        String getDefName();

        String getDefNamespace();

        boolean getApplyOnRestart();

        void setApplyOnRestart(boolean applyOnRestart);

        ConfigInstance build();
    }

    /**
     * Something that fills config builders. Each config has its own sub-interface with a getConfig
     * method for its builder.
     */
    public interface Producer {
    }

    /**
     * Returns the changes between two configs of the same class that need a restart, as the
     * config's own getChangesRequiringRestart finds them; none when the class has no field flagged
     * restart.
     */
    public static <C extends ConfigInstance> ChangesRequiringRestart getChangesRequiringRestart(C from, C to) {
        // The runtime class of from picks the methods; to must be of that class, or Method.invoke
        // throws IllegalArgumentException.
        Class<?> type = from.getClass();
        boolean flagged;
        try {
            // Called with a null target, so the method must be static; any result but Boolean.TRUE
            // counts as not flagged.
            flagged = Boolean.TRUE.equals(invoke(type.getDeclaredMethod("containsFieldsFlaggedWithRestart"), null));
        } catch (NoSuchMethodException e) {
            // A config class without this method has no restart fields, which gives an empty
            // result rather than an error.
            flagged = false;
        }
        if (!flagged)
            return new ChangesRequiringRestart(type.getSimpleName());
        // Runs on from with to as its argument; getDeclaredMethod skips inherited methods, so it
        // must be declared on this very class.
        return (ChangesRequiringRestart) invoke(declared(type, "getChangesRequiringRestart", type), from, to);
    }

    /**
     * Merges a superior builder into a destination builder of the same class, through the
     * builder's own override: only the fields that the superior set are taken.
     */
    public static <B extends ConfigBuilder> B override(B destination, B superior) {
        // Runs on destination, which is changed in place and returned; superior is only read.
        invoke(declared(destination.getClass(), "override", destination.getClass()), destination, superior);
        return destination;
    }

    /**
     * Sets a builder's field from its text through the builder's setter that takes a String.
     * A dotted name such as "compression.type" steps into the builder's public nested builder.
     *
     * @throws IllegalArgumentException if the builder has no such field
     */
    public static void setValue(ConfigBuilder builder, String name, String text) {
        Object target = builder;
        // "compression.type" gives [compression, type]: every part but the last is a public field
        // walked from the builder.
        String[] path = name.split("\\.");
        for (int i = 0; i < path.length - 1; i++) {
            try {
                // getField sees only public fields; a missing step fails with the full dotted name
                // in the message.
                target = target.getClass().getField(path[i]).get(target);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new IllegalArgumentException("Unknown config field: " + name);
            }
        }
        // The last part must be a setter declared on the reached object's own class with one
        // String parameter.
        invoke(declared(target.getClass(), path[path.length - 1], String.class), target, text);
    }

    private static Method declared(Class<?> type, String name, Class<?> parameter) {
        try {
            return type.getDeclaredMethod(name, parameter);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Unknown config field or method: " + name + " in " + type.getName());
        }
    }

    /** Calls a method whatever its access; what the method throws reaches the caller unwrapped. */
    private static Object invoke(Method method, Object target, Object... arguments) {
        // The looked-up methods need not be public.
        method.setAccessible(true);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

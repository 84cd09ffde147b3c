package com.yahoo.config;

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
}

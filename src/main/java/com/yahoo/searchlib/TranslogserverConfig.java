/*
 * Holds the translog server settings as read-only values, built from a mutable Builder that
 * records only the settings a caller actually set. The constructor copies each set value into a
 * typed node and uses the default from CONFIG_DEF_SCHEMA for each unset one. Compression and Chunk
 * repeat this pattern one level down, with their own builders and nodes. Builder.override layers
 * one builder over another, and getChangesRequiringRestart compares an old instance with a new one
 * on the settings the schema marks restart. A Producer fills a Builder when dispatchGetConfig
 * reaches it.
 */
package com.yahoo.searchlib;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.StringNode;

public final class TranslogserverConfig extends ConfigInstance {

    /**
     * Checksum of the schema text, reported both statically and by each Builder so that a builder
     * can be matched to this definition.
     */
    public final static String CONFIG_DEF_MD5 = "53495c92944440117250d90da07fff96";
    public final static String CONFIG_DEF_NAME = "translogserver";
    public final static String CONFIG_DEF_NAMESPACE = "searchlib";
    public final static String CONFIG_DEF_VERSION = "";
    /**
     * One line per setting, giving type and default. The defaults here are the same literals the
     * constructors fall back to, and the settings tagged restart are the ones
     * getChangesRequiringRestart compares.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=searchlib", 
        "listenport int default=13700 restart", 
        "filesizemax int default=50000000", 
        "servername string default=\"tls\" restart", 
        "basedir string default=\"tmp\" restart", 
        "usefsync bool default=true", 
        "maxthreads int default=4 restart", 
        "crcmethod enum {ccitt_crc32, xxh64} default=xxh64", 
        "compression.type enum {NONE, NONE_MULTI, LZ4, ZSTD} default=ZSTD", 
        "compression.level int default=3", 
        "chunk.sizelimit int default = 256000"
    };

    
    /**
     * Defaults to 13700 when unset. Tagged restart, so a new value appears in the restart change
     * set.
     */
    private final IntegerNode listenport;
    public int listenport() { return listenport.value(); }

    
    /**
     * Defaults to 50000000. Not tagged restart, so getChangesRequiringRestart ignores changes to
     * it.
     */
    private final IntegerNode filesizemax;
    public int filesizemax() { return filesizemax.value(); }

    
    private final StringNode servername;
    public String servername() { return servername.value(); }

    
    private final StringNode basedir;
    public String basedir() { return basedir.value(); }

    
    private final BooleanNode usefsync;
    public boolean usefsync() { return usefsync.value(); }

    
    private final IntegerNode maxthreads;
    public int maxthreads() { return maxthreads.value(); }

    /**
     * Node holding one of the two checksum choices. The no-argument constructor leaves the value
     * null, and doSetValue fills it from text.
     */
    public static final class Crcmethod extends com.yahoo.config.EnumNode<Crcmethod.Enum> {
    
        public enum Enum {
            ccitt_crc32,
            xxh64
        };
    
        public static final Enum ccitt_crc32 = Enum.ccitt_crc32;
        public static final Enum xxh64 = Enum.xxh64;
    
        public Crcmethod() {
            value = null;
        }
    
        /**
         * Passing __value != null to the parent marks the node as set only when a real constant
         * was given.
         */
        public Crcmethod(Enum __value) {
            super(__value != null);
            this.value = __value;
        }

        /**
         * Enum.valueOf matches names exactly and is case-sensitive, so "xxh64" parses but "XXH64"
         * returns false. On failure the previous value stays in place.
         */
        protected boolean doSetValue(String value) {
            try {
                this.value = Enum.valueOf(value);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }
    
    
    private final Crcmethod crcmethod;
    public Crcmethod.Enum crcmethod() { return crcmethod.value(); }

    
    /**
     * Groups the compression type and level under the "compression" prefix, with their own
     * defaults and builder.
     */
    public static final class Compression extends com.yahoo.config.InnerNode {

        public static final class Type extends com.yahoo.config.EnumNode<Type.Enum> {
        
            public enum Enum {
                NONE,
                NONE_MULTI,
                LZ4,
                ZSTD
            };
        
            public static final Enum NONE = Enum.NONE;
            public static final Enum NONE_MULTI = Enum.NONE_MULTI;
            public static final Enum LZ4 = Enum.LZ4;
            public static final Enum ZSTD = Enum.ZSTD;
        
            public Type() {
                value = null;
            }
        
            public Type(Enum __value) {
                super(__value != null);
                this.value = __value;
            }

            /**
             * Returns false instead of throwing for an unknown name such as "zstd" in lower case,
             * and leaves the old value in place.
             */
            protected boolean doSetValue(String value) {
                try {
                    this.value = Enum.valueOf(value);
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        }
        
        
        private final Type type;
        public Type.Enum type() { return type.value(); }

        
        private final IntegerNode level;
        public int level() { return level.value(); }


        public static class Builder implements com.yahoo.config.ConfigBuilder {
        
            public Builder() {}
        
            public Builder(Compression config) {
                type(config.type());
                level(config.level());
            }

            /**
             * Copies only the fields the superior builder set, so its unset fields keep this
             * builder's values. For example, this builder has level 5 and the superior has type
             * LZ4 with no level; the result is LZ4 at level 5. Returns this same builder, changed
             * in place.
             */
            private Builder override(Builder __superior) {
                if (__superior.type != null)
                    type(__superior.type);
                if (__superior.level != null)
                    level(__superior.level.intValue());
                return this;
            }

            private java.util.Set<String> __uninitialized = new java.util.HashSet<>();

            /**
             * Null is rejected because a null field already means "unset" and would fall back to
             * ZSTD at build time.
             */
            public Builder type(Type.Enum __value) {
                if (__value == null)
                    throw new IllegalArgumentException("Null value is not allowed.");
                this.type = __value;
                return this;
            }
        
            /**
             * Text form for named values. An unknown name makes Enum.valueOf throw
             * IllegalArgumentException instead of returning false.
             */
            private Builder type(String __value) {
                return type(Type.Enum.valueOf(__value));
            }
            
            /**
             * Null until set. The Compression constructor turns null into ZSTD.
             */
            private Type.Enum type = null;

            public Builder level(int __value) {
                this.level = __value;
                return this;
            }
        
            /**
             * Integer.valueOf throws NumberFormatException for text such as "3.5" or "high".
             */
            private Builder level(String __value) {
                return level(Integer.valueOf(__value).intValue());
            }
            
            /**
             * Boxed so that null (unset) differs from an explicit level of 0.
             */
            private Integer level = null;


            public Compression build() {
                return new Compression(this);
            }
        }

        /**
         * __throwIfUninitialized comes from the enclosing config's verify flag, so the outer and
         * nested checks stay in step.
         */
        private Compression(Compression.Builder __builder, boolean __throwIfUninitialized) {
            if (__throwIfUninitialized && ! __builder.__uninitialized.isEmpty())
                throw new IllegalArgumentException("The following builder parameters for translogserver.compression must be initialized: " + __builder.__uninitialized);

            // Unset type becomes ZSTD and unset level becomes 3, matching the schema lines for
            // compression.
            type=__builder.type==null?new Type(Type.ZSTD):new Type(__builder.type);
            level=__builder.level==null?new IntegerNode(3):new IntegerNode(__builder.level.intValue());
        }

        public Compression(Compression.Builder builder) {
            this(builder, true);
        }
        
        /**
         * Returns a change set that compares nothing, since neither compression field is tagged
         * restart in the schema.
         */
        private com.yahoo.config.ChangesRequiringRestart getChangesRequiringRestart(Compression newConfig) {
            return new com.yahoo.config.ChangesRequiringRestart("compression");
        }

    }
    
    private final Compression compression;
    public Compression compression() { return compression; }

    
    /**
     * Groups the chunk size limit under the "chunk" prefix, with the same builder and default
     * pattern as Compression.
     */
    public static final class Chunk extends com.yahoo.config.InnerNode {

        
        private final IntegerNode sizelimit;
        public int sizelimit() { return sizelimit.value(); }


        public static class Builder implements com.yahoo.config.ConfigBuilder {
        
            public Builder() {}
        
            public Builder(Chunk config) {
                sizelimit(config.sizelimit());
            }

            /**
             * Takes the superior's sizelimit only when it was set. Otherwise this builder's value,
             * or its own unset state, stays.
             */
            private Builder override(Builder __superior) {
                if (__superior.sizelimit != null)
                    sizelimit(__superior.sizelimit.intValue());
                return this;
            }

            private java.util.Set<String> __uninitialized = new java.util.HashSet<>();

            public Builder sizelimit(int __value) {
                this.sizelimit = __value;
                return this;
            }
        
            private Builder sizelimit(String __value) {
                return sizelimit(Integer.valueOf(__value).intValue());
            }
            
            private Integer sizelimit = null;


            public Chunk build() {
                return new Chunk(this);
            }
        }

        private Chunk(Chunk.Builder __builder, boolean __throwIfUninitialized) {
            if (__throwIfUninitialized && ! __builder.__uninitialized.isEmpty())
                throw new IllegalArgumentException("The following builder parameters for translogserver.chunk must be initialized: " + __builder.__uninitialized);

            // Unset sizelimit becomes 256000. A set value is copied as given, with no range check
            // in this code.
            sizelimit=__builder.sizelimit==null?new IntegerNode(256000):new IntegerNode(__builder.sizelimit.intValue());
        }

        public Chunk(Chunk.Builder builder) {
            this(builder, true);
        }
        
        /**
         * Compares nothing, since sizelimit has no restart tag.
         */
        private com.yahoo.config.ChangesRequiringRestart getChangesRequiringRestart(Chunk newConfig) {
            return new com.yahoo.config.ChangesRequiringRestart("chunk");
        }

    }
    
    private final Chunk chunk;
    public Chunk chunk() { return chunk; }


    public static class Builder implements ConfigInstance.Builder { 
        public Builder() {}

        /**
         * Copies every value from an existing config, so each field of the new builder counts as
         * set. The nested builders are rebuilt from the config's Compression and Chunk.
         */
        public Builder(TranslogserverConfig config) {
            listenport(config.listenport());
            filesizemax(config.filesizemax());
            servername(config.servername());
            basedir(config.basedir());
            usefsync(config.usefsync());
            maxthreads(config.maxthreads());
            crcmethod(config.crcmethod());
            compression(new Compression.Builder(config.compression()));
            chunk(new Chunk.Builder(config.chunk()));
        }

        /**
         * Scalar settings are taken from the superior only when set there. The nested builders are
         * merged field by field through their own override, so an unset nested field in the
         * superior does not wipe a set one here.
         */
        private Builder override(Builder __superior) {
            if (__superior.listenport != null)
                listenport(__superior.listenport.intValue());
            if (__superior.filesizemax != null)
                filesizemax(__superior.filesizemax.intValue());
            if (__superior.servername != null)
                servername(__superior.servername);
            if (__superior.basedir != null)
                basedir(__superior.basedir);
            if (__superior.usefsync != null)
                usefsync(__superior.usefsync.booleanValue());
            if (__superior.maxthreads != null)
                maxthreads(__superior.maxthreads.intValue());
            if (__superior.crcmethod != null)
                crcmethod(__superior.crcmethod);
            // The nested override changes this builder's compression builder in place and returns
            // it. Reassigning it keeps the same object.
            compression(compression.override(__superior.compression));
            chunk(chunk.override(__superior.chunk));
            return this;
        }

        private java.util.Set<String> __uninitialized = new java.util.HashSet<>();

        /**
         * Stores the value as given. Range or port validity is not checked anywhere in this class.
         */
        public Builder listenport(int __value) {
            this.listenport = __value;
            return this;
        }
    
        /**
         * Private text overloads parse strings into the typed setters. Bad numeric text throws
         * NumberFormatException.
         */
        private Builder listenport(String __value) {
            return listenport(Integer.valueOf(__value).intValue());
        }
        
        private Integer listenport = null;

        public Builder filesizemax(int __value) {
            this.filesizemax = __value;
            return this;
        }
    
        private Builder filesizemax(String __value) {
            return filesizemax(Integer.valueOf(__value).intValue());
        }
        
        private Integer filesizemax = null;

        /**
         * Null is rejected so that only an unset field yields the "tls" default.
         */
        public Builder servername(String __value) { 
            if (__value == null) 
                throw new IllegalArgumentException("Null value is not allowed."); 
            this.servername = __value;
            return this;
        }
    
        private String servername = null;

        public Builder basedir(String __value) { 
            if (__value == null) 
                throw new IllegalArgumentException("Null value is not allowed."); 
            this.basedir = __value;
            return this;
        }
    
        private String basedir = null;

        public Builder usefsync(boolean __value) {
            this.usefsync = __value;
            return this;
        }
    
        private Builder usefsync(String __value) {
            // Boolean.valueOf returns true only for "true", ignoring case. Any other text,
            // including "yes", sets false without error.
            return usefsync(Boolean.valueOf(__value).booleanValue());
        }
        
        private Boolean usefsync = null;

        public Builder maxthreads(int __value) {
            this.maxthreads = __value;
            return this;
        }
    
        private Builder maxthreads(String __value) {
            return maxthreads(Integer.valueOf(__value).intValue());
        }
        
        private Integer maxthreads = null;

        public Builder crcmethod(Crcmethod.Enum __value) { 
            if (__value == null) 
                throw new IllegalArgumentException("Null value is not allowed."); 
            this.crcmethod = __value;
            return this;
        }
    
        private Builder crcmethod(String __value) {
            return crcmethod(Crcmethod.Enum.valueOf(__value));
        }
        
        private Crcmethod.Enum crcmethod = null;

        public Builder compression(Compression.Builder __builder) {
            compression = __builder;
            return this;
        }

        /**
         * Public and never null at first, so callers can change the nested builder directly.
         * compression(...) replaces it as a whole.
         */
        public com.yahoo.searchlib.TranslogserverConfig.Compression.Builder compression = new com.yahoo.searchlib.TranslogserverConfig.Compression.Builder();
    
        public Builder chunk(Chunk.Builder __builder) {
            chunk = __builder;
            return this;
        }

        public com.yahoo.searchlib.TranslogserverConfig.Chunk.Builder chunk = new com.yahoo.searchlib.TranslogserverConfig.Chunk.Builder();
    

        /**
         * Defaults to false and is only stored and returned through the two accessors below.
         */
        private boolean _applyOnRestart = false;
        /**
         * Calls only producers that implement this config's Producer interface. Any other producer
         * returns false untouched, so the caller can tell that nothing filled the builder.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }

        public final String getDefMd5() {
            return CONFIG_DEF_MD5;
        }

        public final String getDefName() {
            return CONFIG_DEF_NAME;
        }

        public final String getDefNamespace() {
            return CONFIG_DEF_NAMESPACE;
        }

        public final boolean getApplyOnRestart() {
            return _applyOnRestart;
        }
        
        public final void setApplyOnRestart(boolean applyOnRestart) {
            this._applyOnRestart = applyOnRestart;
        }

        public TranslogserverConfig build() {
            return new TranslogserverConfig(this);
        }
    }

    public interface Producer extends ConfigInstance.Producer { 
        public void getConfig(Builder builder);
    }

    /**
     * Public entry point. Always verifies, so a builder with names in __uninitialized makes
     * construction throw.
     */
    public TranslogserverConfig(Builder builder) {
        this(builder, true);
    }
    
    /**
     * The verify flag is passed down unchanged to the Compression and Chunk constructors.
     */
    private TranslogserverConfig(Builder builder, boolean verify) {
        if (verify && ! builder.__uninitialized.isEmpty())
            throw new IllegalArgumentException("The following builder parameters for translogserver must be initialized: " + builder.__uninitialized);
        // Each setting falls back to its schema default when the builder left it null. For
        // example, a builder with only listenport(19000) set gives port 19000, filesizemax
        // 50000000, servername "tls", basedir "tmp", usefsync true and maxthreads 4.
        listenport=builder.listenport==null?new IntegerNode(13700):new IntegerNode(builder.listenport.intValue());
        filesizemax=builder.filesizemax==null?new IntegerNode(50000000):new IntegerNode(builder.filesizemax.intValue());
        servername=builder.servername==null?new StringNode("tls"):new StringNode(builder.servername);
        basedir=builder.basedir==null?new StringNode("tmp"):new StringNode(builder.basedir);
        usefsync=builder.usefsync==null?new BooleanNode(true):new BooleanNode(builder.usefsync.booleanValue());
        maxthreads=builder.maxthreads==null?new IntegerNode(4):new IntegerNode(builder.maxthreads.intValue());
        // Unset crcmethod becomes xxh64.
        crcmethod=builder.crcmethod==null?new Crcmethod(TranslogserverConfig.Crcmethod.xxh64):new Crcmethod(builder.crcmethod);
        // Built from the nested builders, which the outer Builder creates up front so they are not
        // null by default.
        compression=new Compression(builder.compression, verify);
        chunk=new Chunk(builder.chunk, verify);
    }

    /**
     * Compares only listenport, servername, basedir and maxthreads, the four top-level settings
     * tagged restart. A new value for filesizemax, usefsync, crcmethod, compression or chunk adds
     * nothing here, and this method does not call the nested restart methods.
     */
    private com.yahoo.config.ChangesRequiringRestart getChangesRequiringRestart(TranslogserverConfig newConfig) {
        com.yahoo.config.ChangesRequiringRestart changes = new com.yahoo.config.ChangesRequiringRestart("translogserver");
        changes.compare(this.listenport, newConfig.listenport, "listenport", "Port number to use for listening.");
        changes.compare(this.servername, newConfig.servername, "servername", "Server name to identify server.");
        changes.compare(this.basedir, newConfig.basedir, "basedir", "Base directory. The default is not used as it is decided by the model.");
        changes.compare(this.maxthreads, newConfig.maxthreads, "maxthreads", "Number of threads available for visiting/subscription.");
        return changes;
    }

    /**
     * Returns true because the schema tags at least one setting with restart.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return true;
    }

    /**
     * Static copies of the definition identifiers, so they can be read without an instance or a
     * builder.
     */
    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    /**
     * Unlike the other identifiers, this one has no Builder counterpart and is available only
     * statically.
     */
    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

}

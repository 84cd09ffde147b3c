/*
 * Checks TranslogserverConfig and its Builder against the schema defaults and a fixed set of
 * custom values. It covers building, copying, filling from a producer, definition identity, enum
 * parsing, restart detection, overriding and text setters through ConfigInstance. customBuilder
 * and assertCustom hold the same ten values, and assertDefaults holds the defaults, so one call
 * checks a whole config. Each test makes its own builders, so no state is shared between tests.
 */
package com.yahoo.searchlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.util.List;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.searchlib.TranslogserverConfig.Compression;
import com.yahoo.searchlib.TranslogserverConfig.Crcmethod;
import org.junit.Test;

public class TranslogserverConfigTest {

    /**
     * Moves every one of the ten fields away from its default. Nested fields go through the
     * builder's public compression and chunk builders, whose setters chain among themselves.
     */
    private static TranslogserverConfig.Builder customBuilder() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder()
                .listenport(14000).filesizemax(1000).servername("s1").basedir("/var/tls")
                .usefsync(false).maxthreads(8).crcmethod(Crcmethod.ccitt_crc32);
        builder.compression.type(Compression.Type.LZ4).level(5);
        builder.chunk.sizelimit(4096);
        return builder;
    }

    /**
     * Must stay in step with customBuilder: a value changed there has to change here too.
     */
    private static void assertCustom(TranslogserverConfig config) {
        assertEquals(14000, config.listenport());
        assertEquals(1000, config.filesizemax());
        assertEquals("s1", config.servername());
        assertEquals("/var/tls", config.basedir());
        assertFalse(config.usefsync());
        assertEquals(8, config.maxthreads());
        assertEquals(Crcmethod.ccitt_crc32, config.crcmethod());
        assertEquals(Compression.Type.LZ4, config.compression().type());
        assertEquals(5, config.compression().level());
        assertEquals(4096, config.chunk().sizelimit());
    }

    /**
     * onlyFieldsFlaggedRestartNeedARestart relies on listenport 13700 and servername tls here,
     * since they appear in its expected messages.
     */
    private static void assertDefaults(TranslogserverConfig config) {
        assertEquals(13700, config.listenport());
        assertEquals(50000000, config.filesizemax());
        assertEquals("tls", config.servername());
        assertEquals("tmp", config.basedir());
        assertTrue(config.usefsync());
        assertEquals(4, config.maxthreads());
        assertEquals(Crcmethod.xxh64, config.crcmethod());
        assertEquals(Compression.Type.ZSTD, config.compression().type());
        assertEquals(3, config.compression().level());
        assertEquals(256000, config.chunk().sizelimit());
    }

    @Test
    public void emptyBuilderGivesSchemaDefaults() {
        assertDefaults(new TranslogserverConfig.Builder().build());
    }

    @Test
    public void setValuesLandInConfigAndNullsAreRefused() {
        assertCustom(customBuilder().build());
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        // Null is refused at the setter rather than at build, for both string and enum fields.
        assertThrows(IllegalArgumentException.class, () -> builder.servername(null));
        assertThrows(IllegalArgumentException.class, () -> builder.basedir(null));
        assertThrows(IllegalArgumentException.class, () -> builder.crcmethod(null));
        assertThrows(IllegalArgumentException.class, () -> builder.compression.type(null));
    }

    @Test
    public void copyRebuildsSameValuesAndLeavesSourceAlone() {
        TranslogserverConfig source = customBuilder().build();
        // The copy constructor takes a built config. Changing the copy afterwards, including its
        // nested builders, must not reach the source.
        TranslogserverConfig.Builder copy = new TranslogserverConfig.Builder(source);
        assertCustom(copy.build());
        copy.listenport(1).compression.level(9);
        copy.chunk.sizelimit(1);
        assertEquals(1, copy.build().chunk().sizelimit());
        // The source still holds every custom value after the copy changed listenport, compression
        // level and chunk size.
        assertCustom(source);
    }

    @Test
    public void dispatchGetConfigFillsOnlyFromTranslogserverProducer() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        // A lambda works here because TranslogserverConfig.Producer has a single method taking the
        // builder.
        TranslogserverConfig.Producer producer = b -> b.listenport(15000);
        assertTrue(builder.dispatchGetConfig(producer));
        assertEquals(15000, builder.build().listenport());

        TranslogserverConfig.Builder untouched = new TranslogserverConfig.Builder();
        // A plain ConfigInstance.Producer is not a TranslogserverConfig.Producer, so dispatch
        // returns false and the builder keeps every default.
        assertFalse(untouched.dispatchGetConfig(new ConfigInstance.Producer() {}));
        assertDefaults(untouched.build());
    }

    @Test
    public void definitionIdentityAndApplyOnRestart() {
        // Typed as the ConfigInstance.Builder interface to check its methods, while the static
        // getters are checked on the config class.
        ConfigInstance.Builder builder = new TranslogserverConfig.Builder();
        assertEquals("translogserver", TranslogserverConfig.getDefName());
        assertEquals("searchlib", TranslogserverConfig.getDefNamespace());
        assertEquals("53495c92944440117250d90da07fff96", TranslogserverConfig.getDefMd5());
        assertEquals("", TranslogserverConfig.getDefVersion());
        assertEquals("translogserver", builder.getDefName());
        assertEquals("searchlib", builder.getDefNamespace());
        assertEquals("53495c92944440117250d90da07fff96", builder.getDefMd5());
        // A new builder starts with applyOnRestart false.
        assertFalse(builder.getApplyOnRestart());
        builder.setApplyOnRestart(true);
        assertTrue(builder.getApplyOnRestart());
        assertTrue(builder.build() instanceof TranslogserverConfig);
    }

    @Test
    public void enumNodesTakeOnlyExactConstantNames() {
        // A failed call keeps the earlier value ccitt_crc32.
        Crcmethod crc = new Crcmethod();
        assertTrue(crc.setValue("ccitt_crc32"));
        assertEquals(Crcmethod.ccitt_crc32, crc.value());
        // Names must match exactly, so XXH64 is refused even though xxh64 is a constant.
        assertFalse(crc.setValue("XXH64"));
        assertFalse(crc.setValue("md5"));
        assertEquals(Crcmethod.ccitt_crc32, crc.value());

        Compression.Type type = new Compression.Type();
        assertTrue(type.setValue("NONE_MULTI"));
        // The Compression.Type constants are upper case, so lowercase lz4 is refused and
        // NONE_MULTI stays.
        assertFalse(type.setValue("lz4"));
        assertEquals(Compression.Type.NONE_MULTI, type.value());
    }

    @Test
    public void onlyFieldsFlaggedRestartNeedARestart() {
        TranslogserverConfig defaults = new TranslogserverConfig.Builder().build();
        // Each expected message is the config name, the field, the old and new value, then the
        // field's comment. The test expects listenport before servername.
        TranslogserverConfig moved = new TranslogserverConfig.Builder().listenport(14000).servername("s1").build();
        ChangesRequiringRestart changes = ConfigInstance.getChangesRequiringRestart(defaults, moved);
        assertTrue(changes.needsRestart());
        assertEquals(List.of(
                "translogserver.listenport changed from 13700 to 14000: Port number to use for listening.",
                "translogserver.servername changed from tls to s1: Server name to identify server."),
                changes.getChanges());

        // Changes to filesizemax, usefsync, crcmethod and the nested compression and chunk fields
        // must not need a restart.
        TranslogserverConfig.Builder others = new TranslogserverConfig.Builder().filesizemax(1).usefsync(false)
                .crcmethod(Crcmethod.ccitt_crc32);
        others.compression.type(Compression.Type.NONE).level(1);
        others.chunk.sizelimit(1);
        assertFalse(ConfigInstance.getChangesRequiringRestart(defaults, others.build()).needsRestart());
    }

    @Test
    public void overrideTakesOnlyWhatTheSuperiorSet() {
        // The superior sets only listenport and compression.level. Every field it left unset keeps
        // the customBuilder value, such as compression.type LZ4 and servername s1.
        TranslogserverConfig.Builder superior = new TranslogserverConfig.Builder().listenport(14000);
        superior.compression.level(9);
        // override changes and returns the destination, here the fresh customBuilder.
        TranslogserverConfig merged = ConfigInstance.override(customBuilder(), superior).build();
        assertEquals(14000, merged.listenport());
        assertEquals(9, merged.compression().level());
        assertEquals(Compression.Type.LZ4, merged.compression().type());
        assertEquals("s1", merged.servername());
        assertEquals(4096, merged.chunk().sizelimit());
        assertEquals(Crcmethod.ccitt_crc32, merged.crcmethod());
    }

    @Test
    public void setValueFromTextUsesTheFieldsStringSetter() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        // Each dotted part before the last steps into a public nested builder field, and the last
        // part names that builder's String setter.
        ConfigInstance.setValue(builder, "compression.type", "LZ4");
        ConfigInstance.setValue(builder, "chunk.sizelimit", "4096");
        ConfigInstance.setValue(builder, "servername", "s1");
        // The test expects the text yes to leave usefsync false.
        ConfigInstance.setValue(builder, "usefsync", "yes");
        TranslogserverConfig config = builder.build();
        assertEquals(Compression.Type.LZ4, config.compression().type());
        assertEquals(4096, config.chunk().sizelimit());
        assertEquals("s1", config.servername());
        assertFalse(config.usefsync());

        // ConfigInstance.invoke rethrows a setter's runtime exception unwrapped, so a failed
        // number parse surfaces as NumberFormatException.
        assertThrows(NumberFormatException.class, () -> ConfigInstance.setValue(builder, "listenport", "abc"));
        assertThrows(IllegalArgumentException.class, () -> ConfigInstance.setValue(builder, "compression.type", "lz4"));
        // A missing last part fails in ConfigInstance.declared, whose message names the method, so
        // it contains nosuchfield.
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
                () -> ConfigInstance.setValue(builder, "nosuchfield", "1"));
        assertTrue(unknown.getMessage().contains("nosuchfield"));
        // A missing first part fails while the nested builder field is looked up, also as
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ConfigInstance.setValue(builder, "nosuch.level", "1"));
    }
}

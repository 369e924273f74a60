/*
 * Reads the configuration bundled on the class path, writes it to a temporary file and reads it
 * back to check that the model's equality holds across the round trip and breaks on a changed
 * value, then checks that a non-XML file and a missing file are both refused with the builder's
 * own exception.
 */
package org.ow2.petals.registry_overlay.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ow2.petals.registry_overlay.configuration.generated.PetalsRegistryOverlay;

public class PetalsRegistryOverlayCfgBuilderRulesTest {

    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so the files the tests
     * create never clash.
     */
    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();

    /**
     * A full configuration, management console included, survives a write and a read, and the model's equality
     * sees a changed value.
     */
    @Test
    public void writtenConfigurationRereadsEqualUntilAValueChanges() throws Exception {
        final PetalsRegistryOverlay cfg;
        // The builder leaves the stream open, so this try-with-resources closes it.
        try (final InputStream is = getClass().getResourceAsStream("/petalsRegistryOverlay.xml")) {
            cfg = PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(is);
        }
        final File file = temporaryFolder.newFile("written.xml");
        PetalsRegistryOverlayCfgBuilder.marshallPetalsRegistryOverlayConf(cfg, file);

        final PetalsRegistryOverlay reread = PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(file);
        assertEquals(cfg, reread);
        // Only reread changes, so cfg keeps its value and the two must now differ.
        reread.getManagementConsole().setEnable(false);
        assertNotEquals(cfg, reread);
    }

    @Test
    public void missingOrNonXmlFileIsRefused() throws Exception {
        final File notXml = temporaryFolder.newFile("not-xml.xml");
        Files.writeString(notXml.toPath(), "not XML");
        for (final File file : new File[] { notXml, new File(temporaryFolder.getRoot(), "missing.xml") }) {
            try {
                PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(file);
                // fail throws an AssertionError, which the catch below does not catch, so any
                // accepted file fails the test.
                fail("No exception for " + file);
            } catch (final PetalsRegistryOverlayCfgException e) {
                // expected
            }
        }
    }
}

/*
 * JUnit tests for the configuration builder that reads and writes the registry overlay XML. The
 * reading tests load the same classpath resource through the path-string and InputStream overloads
 * and check the parsed credentials, five members and an enabled management console. A malformed
 * resource must raise the builder's checked exception. The writing tests build a configuration in
 * memory, write it to a temporary file or a DOM Document, read it back through the matching File
 * or DOMSource overload and compare it with the original.
 */
package org.ow2.petals.registry_overlay.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ebmwebsourcing.easycommons.xml.DocumentBuilders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ow2.petals.registry_overlay.configuration.PetalsRegistryOverlayCfgBuilder;
import org.ow2.petals.registry_overlay.configuration.PetalsRegistryOverlayCfgException;
import org.ow2.petals.registry_overlay.configuration.generated.Credentials;
import org.ow2.petals.registry_overlay.configuration.generated.ManagementConsole;
import org.ow2.petals.registry_overlay.configuration.generated.Member;
import org.ow2.petals.registry_overlay.configuration.generated.Members;
import org.ow2.petals.registry_overlay.configuration.generated.PetalsRegistryOverlay;
import org.w3c.dom.Document;

public class PetalsRegistryOverlayCfgBuilderTest {

    /**
     * The rule gives each test a fresh directory that is deleted afterwards, so the marshalling
     * test can reuse the same file name on every run.
     */
    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();

    /**
     * Unmarshall an existing Petals Registry Overlay configuration from a file
     */
    @Test
    public void testTopologyBuilder_Unmarshalling_00() throws PetalsRegistryOverlayCfgException, URISyntaxException {

        // The resource URL goes through a URI into a File so that escaped characters such as
        // spaces are decoded before the absolute path reaches the String overload; a missing
        // resource would fail here with a NullPointerException rather than the builder's
        // exception.
        final String fileName = new File(Thread.currentThread().getContextClassLoader()
                .getResource("petalsRegistryOverlay.xml").toURI()).getAbsolutePath();
        final PetalsRegistryOverlay registryCfg = PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(fileName);

        assertNotNull("Petals registry overlay is null", registryCfg);

        final Credentials credentials = registryCfg.getCredentials();
        assertNotNull("No credentials", credentials);

        assertEquals("Unexpected value for group", "my-group", credentials.getGroup());
        assertEquals("Unexpected value for password", "my-password", credentials.getPassword());

        assertNotNull("No members", registryCfg.getMembers());
        final List<Member> members = registryCfg.getMembers().getMember();
        assertNotNull("No list member", members);
        // The count has to match the member entries in the test resource; editing that file means
        // updating this number.
        assertEquals("Unexpected number of members", 5, members.size());

        final ManagementConsole mngtConsole = registryCfg.getManagementConsole();
        assertNotNull("No management console", mngtConsole);
        // The console must be both present and enabled, and its text value holds the management
        // URL.
        assertTrue("Management console disabled", mngtConsole.isEnable());
        assertNotNull("No management URL", mngtConsole.getValue());
    }

    /**
     * Unmarshall an existing Petals Registry Overlay configuration from a {@link InputStream}
     */
    @Test
    public void testTopologyBuilder_Unmarshalling_01() throws PetalsRegistryOverlayCfgException {

        final InputStream isTopo = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("petalsRegistryOverlay.xml");
        assertNotNull(isTopo);

        // This test only passes if parsing from the stream throws nothing; the returned
        // configuration is not checked.
        PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(isTopo);
    }

    /**
     * Unmarshall an erroneous Petals Registry Overlay configuration from a file
     */
    @Test(expected = PetalsRegistryOverlayCfgException.class)
    public void testTopologyBuilder_Unmarshalling_Fail() throws URISyntaxException, PetalsRegistryOverlayCfgException {
        final String fileName = new File(Thread.currentThread().getContextClassLoader()
                .getResource("petalsRegistryOverlayError.xml").toURI()).getAbsolutePath();

        // The test passes only if this call throws the declared exception; any other exception, or
        // none, makes it fail.
        PetalsRegistryOverlayCfgBuilder.createPetalsRegistryOverlayCfg(fileName);
    }

    /**
     * Marshall a Petals Registry Overlay configuration in an XML file without error.
     */
    @Test
    public void testTopologyBuilder_Marshalling_File_00() throws PetalsRegistryOverlayCfgException, IOException {
        final PetalsRegistryOverlay proCfg = new PetalsRegistryOverlay();

        final Credentials credentials = new Credentials();
        credentials.setPassword("my-password");
        credentials.setGroup("my-esb-topo");
        proCfg.setCredentials(credentials);

        final Member member = new Member();
        member.setId("my-member-id");
        // The port is a BigInteger, so the value is built from its decimal text, here 12345.
        member.setPort(new BigInteger("12345"));
        member.setValue("my-member");
        final Members members = new Members();
        members.getMember().add(member);
        proCfg.setMembers(members);

        // newFile creates an empty file, which the marshaller then fills in.
        final File outputFile = temporaryFolder.newFile("petalsRegistryOverlay.xml");
        PetalsRegistryOverlayCfgBuilder.marshallPetalsRegistryOverlayConf(proCfg, outputFile);

        // This reads back through the File overload, not the String overload used in the first
        // test, so both entry points are covered.
        final PetalsRegistryOverlay rereadCfg = PetalsRegistryOverlayCfgBuilder
                .createPetalsRegistryOverlayCfg(outputFile);
        // The round trip is checked with equals on the whole tree, so it only passes if the
        // generated types compare by content. The management console is never set here, so it is
        // not part of the round trip.
        assertEquals("Unexpected Petals Registry Overlay configuration was parsed", proCfg, rereadCfg);
    }

    /**
     * Marshall a Petals Registry Overlay configuration in an XML Document without error.
     */
    @Test
    public void testTopologyBuilder_Marshalling_DOM_00() throws PetalsRegistryOverlayCfgException, IOException {
        final PetalsRegistryOverlay proCfg = new PetalsRegistryOverlay();
        final Credentials credentials = new Credentials();
        credentials.setPassword("my-password");
        credentials.setGroup("my-esb-topo");
        proCfg.setCredentials(credentials);

        final Member member = new Member();
        member.setId("my-member-id");
        member.setPort(new BigInteger("12345"));
        member.setValue("my-member");
        final Members members = new Members();
        members.getMember().add(member);
        proCfg.setMembers(members);

        // The empty Document becomes the target that the marshaller fills with the configuration's
        // root element.
        final Document doc = DocumentBuilders.newDocument();
        PetalsRegistryOverlayCfgBuilder.marshallPetalsRegistryOverlayConf(proCfg, doc);

        // Wrapping the filled Document in a DOMSource reads it back through the Source overload
        // without writing any XML text.
        final PetalsRegistryOverlay rereadCfg = PetalsRegistryOverlayCfgBuilder
                .createPetalsRegistryOverlayCfg(new DOMSource(doc));
        assertEquals("Unexpected Petals Registry Overlay configuration was parsed", proCfg, rereadCfg);
    }
}

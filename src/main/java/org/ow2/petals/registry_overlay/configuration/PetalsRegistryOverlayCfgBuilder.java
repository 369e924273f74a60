package org.ow2.petals.registry_overlay.configuration;

import java.io.File;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import org.ow2.petals.registry_overlay.configuration.generated.PetalsRegistryOverlay;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a Petals Registry Overlay configuration, validated against its schema, into the generated model, and
 * writes the model back.
 */
public final class PetalsRegistryOverlayCfgBuilder {

    /**
     * The schema of the configuration, at the root of the class path
     */
    private static final String SCHEMA_RESOURCE = "/petalsRegistryOverlay.xsd";

    private static JAXBContext jaxbContext;

    private static Schema schema;

    private PetalsRegistryOverlayCfgBuilder() {
        // Static methods only
    }

    /**
     * Builds the JAXB context and loads the schema on the first call only.
     */
    private static synchronized JAXBContext getJaxbContext() throws PetalsRegistryOverlayCfgException {
        if (jaxbContext == null) {
            try {
                schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                        .newSchema(PetalsRegistryOverlayCfgBuilder.class.getResource(SCHEMA_RESOURCE));
                jaxbContext = JAXBContext.newInstance(PetalsRegistryOverlay.class);
            } catch (final SAXException | JAXBException e) {
                throw new PetalsRegistryOverlayCfgException(e);
            }
        }
        return jaxbContext;
    }

    public static PetalsRegistryOverlay createPetalsRegistryOverlayCfg(final String fileName)
            throws PetalsRegistryOverlayCfgException {
        return createPetalsRegistryOverlayCfg(new File(fileName));
    }

    public static PetalsRegistryOverlay createPetalsRegistryOverlayCfg(final File file)
            throws PetalsRegistryOverlayCfgException {
        return createPetalsRegistryOverlayCfg(new StreamSource(file));
    }

    /**
     * The stream is read but not closed: it stays the caller's.
     */
    public static PetalsRegistryOverlay createPetalsRegistryOverlayCfg(final InputStream inputStream)
            throws PetalsRegistryOverlayCfgException {
        return createPetalsRegistryOverlayCfg(new StreamSource(inputStream));
    }

    public static PetalsRegistryOverlay createPetalsRegistryOverlayCfg(final Source source)
            throws PetalsRegistryOverlayCfgException {
        try {
            final Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();
            unmarshaller.setSchema(schema);
            return unmarshaller.unmarshal(source, PetalsRegistryOverlay.class).getValue();
        } catch (final JAXBException e) {
            throw new PetalsRegistryOverlayCfgException(e);
        }
    }

    public static void marshallPetalsRegistryOverlayConf(final PetalsRegistryOverlay cfg, final File file)
            throws PetalsRegistryOverlayCfgException {
        try {
            final Marshaller marshaller = getJaxbContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(cfg, file);
        } catch (final JAXBException e) {
            throw new PetalsRegistryOverlayCfgException(e);
        }
    }

    /**
     * Writes the configuration as a child of the given node, for example as the root element of an empty document.
     */
    public static void marshallPetalsRegistryOverlayConf(final PetalsRegistryOverlay cfg, final Node node)
            throws PetalsRegistryOverlayCfgException {
        try {
            getJaxbContext().createMarshaller().marshal(cfg, node);
        } catch (final JAXBException e) {
            throw new PetalsRegistryOverlayCfgException(e);
        }
    }
}

/*
 * Stand-in for DocumentBuilders of the outside library easycommons-xml, which no registry here serves. Only the
 * tests call it, and only newDocument(), made here with the JDK's javax.xml.parsers.
 */
package com.ebmwebsourcing.easycommons.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public final class DocumentBuilders {

    private DocumentBuilders() {
    }

    /**
     * @return a new empty, namespace-aware DOM document
     */
    public static Document newDocument() {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return factory.newDocumentBuilder().newDocument();
        } catch (final ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package org.ow2.petals.registry_overlay.configuration;

/**
 * Thrown when a Petals Registry Overlay configuration can't be parsed, validated, read, written or bound.
 */
public class PetalsRegistryOverlayCfgException extends Exception {

    private static final long serialVersionUID = 1L;

    public PetalsRegistryOverlayCfgException(final Throwable cause) {
        super(cause);
    }
}

package com.landelor.core.internal;

/**
 * Represents a resource, identified by its id.
 */
public interface Dto {

    String getId();

}

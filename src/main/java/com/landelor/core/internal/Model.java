package com.landelor.core.internal;

/**
 * Represents the business object for a given Dto.  A Model is built from a {@link Dto}
 * using {@link ModelMapper}.
 */
public interface Model<T> {

    String getId();

    /**
     * The Dto this model was built from.
     */
    T getDto();

}

package com.landelor.core.internal;

/**
 * Validator is used to validate field(s) of a Dto.
 */
public interface Validator<T> {

    // This interface is a marker interface to make validator more explicit
}

package com.landelor.core.internal;

/**
 * Maps a {@link Dto} into its {@link Model}.
 */
public interface ModelMapper<M extends Model<D>, D extends Dto> {

    M map(D dto);

}

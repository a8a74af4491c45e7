/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.veldania.priritor.media.ijk;

public interface MediaPlayerMarker {
}

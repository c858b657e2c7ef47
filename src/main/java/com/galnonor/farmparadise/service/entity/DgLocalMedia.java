/*
 * Wraps a picture-selector LocalMedia so that wrappers compare and hash by the compressed path
 * alone. Hash-based sets and maps can then drop media whose compressed path repeats.
 */
package com.galnonor.farmparadise.service.entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.Objects;

public class DgLocalMedia {
    private LocalMedia localMedia;

    public DgLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DgLocalMedia dgLocalMedia = (DgLocalMedia) o;

        // localMedia must be non-null on both sides; two wrappers whose compress paths are both
        // null compare equal.
        return Objects.equals(localMedia.getCompressPath(), dgLocalMedia.localMedia.getCompressPath());
    }

    @Override
    public int hashCode() {

        // Hashes the same single value equals compares, so equal wrappers share a hash.
        return Objects.hash(localMedia.getCompressPath());
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /**
     * Replacing the media of a wrapper already in a hash set changes its hash.
     */
    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}

package com.microblink.hardware.camera;

/**
 * This class is used for defining size.
 */
public final class Size {

    /**
     * Width of a size
     */
    private int width;

    /**
     * Height of size
     */
    private int height;

    /**
     * Construct a size for width and height.
     *
     * @param width  of a size
     * @param height of a size
     */
    public Size(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Check whether two objects are equal.
     *
     * @param obj Object for checking.
     * @return True if object is Size class instance and has same width and height. False otherwise.
     */
    @Override
    public final boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false. Because the class is final,
        // the check stays symmetric.
        if (!(obj instanceof Size)) {
            return false;
        }
        final Size that = (Size) obj;
        return this.width == that.width && this.height == that.height;
    }

    /**
     * Get height of a size
     *
     * @return Height of a size
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Get width of a size
     *
     * @return Width of a size
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Get hash code of size object
     *
     * @return int hash code
     */
    @Override
    public final int hashCode() {
        // For example, 2x3 hashes to 2*32713+3 = 65429. Large widths overflow and wrap silently.
        // Distinct sizes can collide, which is allowed as long as equal sizes always hash alike.
        return width * 32713 + height;
    }

    /**
     * Check whether this size has the given width and height.
     *
     * @param x Width of size for check.
     * @param y Height of size for checking.
     * @return True if width and height are same. False otherwise.
     */
    public final boolean equals(final int x, final int y) {
        // This is an overload, not an override of Object.equals. It compares the same two fields.
        return this.width == x && this.height == y;
    }
}

package v5;

/**
 * Pixel sizes images are loaded at.
 */
public final class ImageSizes {
    public static final int PROFILE = 256;
}

package photo;

/**
 * Told the photo that PhotoHelper got.
 */
public interface PhotoCallback {

    /**
     * The photo taken or picked, as a file.
     */
    void onSelected(String imagePath);

    /**
     * The photo ready for use (after onSelected), as a file.
     */
    void onResult(String path);
}

package c2;

/** Stand-in for the ad SDK's banner size (not served here), in dp. */
public class e_2 {
    // The standard 320 x 50 banner
    public static final e_2 m = new e_2(320, 50);

    final int width;
    final int height;

    e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

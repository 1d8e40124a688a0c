package c2;

/** Stand-in for the ad SDK's ad request and its builder (not served here). It carries nothing. */
public class d_2 {
    public static class a_2 {
        // Builds the request
        public d_2 d() {
            return new d_2();
        }
    }
}

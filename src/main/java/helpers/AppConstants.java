package helpers;

public class AppConstants {
    // Placeholder: the maker's privacy policy address is not known. Set it before release.
    public static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";
}

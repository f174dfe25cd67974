package shopserver;

/**
 * Test support: the state a licensed install leaves after its admin-token call, which the stand-in
 * server always refuses. Only tests store an admin token in the server; the app has no way past the check.
 */
public final class LicensedInstall {

    private LicensedInstall() {
    }

    /** A new token that the server's admin-only endpoints accept. */
    public static String adminToken(ShopServer server) {
        synchronized (server.shop) {
            String token = server.shop.token();
            server.shop.adminTokens.add(token);
            return token;
        }
    }
}

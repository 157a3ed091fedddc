/*
 * Plain JUnit with no Android runner: the checks read static host fields and enum tables and call
 * the signer directly. The first test fixes the environment and the production hosts. The second
 * checks that the other endpoint enums resolve to the same table entries. The third traces how
 * UrlSigner builds a sign parameter.
 */
package com.alsaria.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaria.util.AppEnvironment;

import org.junit.Test;

/**
 * The base layer's hosts come from the build's environment switch: production, never the
 * makers' fixed test addresses; each endpoint's URL is its router plus its method.
 */
public class EndpointUrlsTest {

    @Test
    public void productionHostsBuildTheEndpointUrls() {
        // Environment type 0 is the production switch. Every expected host below assumes it.
        assertEquals(0, AppEnvironment.envType);
        assertEquals("http://api3g.travelsite.example/", Urls.apiHost);
        assertEquals("http://m.travelsite.example/bullet/index.php?s=/Api/getInfos",
                ApiPaths.RequestType.CMS_INFO.getUrl());
        assertEquals("http://api3g2.travelsite.example/pay/router/rest.do?method=api.com.order.getPayChannel",
                ApiPaths.RequestType.MINE_ORDER_PAYCHANNEL.getUrl());
        assertEquals("2.0.0", ApiPaths.RequestType.MINE_ORDER_PAYCHANNEL.getVersion());
        // The session endpoint has no router method in its URL. It is apiHost plus a fixed path.
        assertEquals(Urls.apiHost + "clutter/client/getSessionId.do",
                ApiPaths.RequestType.MINE_LOGIN_GET_SESSION.getUrl());
        // Every RequestType is checked, so no endpoint's URL can contain a 192.168. private-range
        // host.
        for (ApiPaths.RequestType type : ApiPaths.RequestType.values()) {
            assertFalse(type.name(), type.getUrl().contains("192.168."));
        }
    }

    @Test
    public void otherEndpointNamesAnswerWithTheTableEntry() {
        assertEquals(ApiPaths.RequestType.CMS_INFO.getUrl(), CmsConstants.ApiEndpointType.CMS_INFO.getUrl());
        assertEquals(ApiPaths.RequestType.MINE_GET_USER.getMethod(), ApiEndpoints.ApiEndpoint.MINE_GET_USER.getMethod());
        assertTrue(Urls.Api.values().length > 0);
    }

    @Test
    public void signerHashesAndSignsTheNamedParameters() {
        // The one-argument sign returns a 32-hex-digit digest of its input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UrlSigner.sign("abc"));
        // With no parameter names given, the URL comes back unchanged and gains no sign parameter.
        assertEquals("http://h/x?a=1", UrlSigner.sign("http://h/x?a=1", new String[0]));
        // The values of the named parameters are joined in the order the names are given: b=2 then
        // a=1 gives "21". Its digest is appended as sign.
        assertEquals("http://h/x?a=1&b=2&sign=" + UrlSigner.sign("21"),
                UrlSigner.sign("http://h/x?a=1&b=2", "b", "a"));
    }
}

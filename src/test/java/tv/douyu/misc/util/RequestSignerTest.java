/*
 * Checks that signRequest keeps the existing query and adds aid, client_sys and time. It then
 * appends auth, the lowercase hex MD5 of the URL up to "?", the query before "&auth=", and the
 * salt string. The test rebuilds that digest itself and compares.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quamedor.easyapp.requests.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    @Test
    public void aSignedRequestCarriesItsFieldsAndTheirSignature() throws Exception {
        RequestBuilder request = RequestSigner.signRequest(new RequestBuilder("http://www.live.example/api/room/info?room_id=1001"));
        String query = request.getQueryString();
        // This index splits the signed part from the signature. Adding 6 skips the six characters
        // of "&auth=".
        int auth = query.indexOf("&auth=");

        assertTrue(query.matches("room_id=1001&aid=android&client_sys=android&time=\\d+&auth=[0-9a-f]{32}"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(("http://www.live.example/api/room/info?" + query.substring(0, auth) + "AUTH_SALT_PLACEHOLDER")
                .getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, which BigInteger's own hex output would drop.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), query.substring(auth + 6));
    }
}

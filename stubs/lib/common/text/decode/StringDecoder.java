// Stand-in for the detection SDK's text helper (lib.common.text.decode; not served here): only its charset.
package lib.common.text.decode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static final Charset CHARSET = StandardCharsets.ISO_8859_1;
}

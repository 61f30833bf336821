package stubserver

import com.velnofen.torvarel.sdk.network.ReCodeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's request encoding (ReCodeUtils, on android.util.Base64) and the stub's Codec agree. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReCodeAgreementTest {
    private val text = "{\"os\":\"Android\",\"name\":\"证件照 ~?+/\"}"

    @Test
    fun stubDecodesWhatTheAppEncodes() {
        assertEquals(text, Codec.decode(ReCodeUtils.encode(text, -1)))
        assertEquals(text, Codec.decode(ReCodeUtils.encode(text, 0)))
        assertEquals(text, Codec.httpResponseDecode(ReCodeUtils.httpParmsEncode(text)))
        assertEquals(Codec.encode(text, -1), ReCodeUtils.encode(text, -1))
    }

    @Test
    fun appDecodesQuotedAndWrappedValues() {
        // UpdateChecker decodes the pub block as a JSON string value, quotes included
        assertEquals(text, ReCodeUtils.decode("\"" + Codec.encode(text, -1) + "\""))
        assertEquals(text + text, ReCodeUtils.httpResponseDecode(Codec.encode(text + text, 0)))
    }
}

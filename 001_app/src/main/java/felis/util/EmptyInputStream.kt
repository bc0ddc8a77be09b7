/*
 * Input stream that is always at its end, so every read returns -1 at once.
 */
package felis.util

import java.io.InputStream

class EmptyInputStream : InputStream() {
    override fun read(): Int {
        return -1
    }
}

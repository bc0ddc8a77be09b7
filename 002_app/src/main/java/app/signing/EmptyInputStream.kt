/*
 * Input stream with no data: every read reports end of stream with -1.
 */
package app.signing

import java.io.InputStream

class EmptyInputStream : InputStream() {

    override fun read(): Int {
        return -1
    }
}

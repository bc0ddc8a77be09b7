/*
 * Interface with only an empty companion, usable as an extension receiver.
 */
package f.l.c.f.core.internal

interface ConstantsInterface {

    companion object
}

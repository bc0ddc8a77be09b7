/*
 * Abstract class with only an empty companion, which companion extension functions can target.
 */
package f.l.c.f.core.internal

abstract class ResultHolder {

    companion object
}

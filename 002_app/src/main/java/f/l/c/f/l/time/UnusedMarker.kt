/*
 * Empty class with no members, state or behaviour of its own.
 */
package f.l.c.f.l.time

class UnusedMarker

/*
 * Converts Interstitial to and from JSON with Moshi, using one shared Long adapter for all six
 * delays, an Int adapter for initialWaitSessions and a list adapter for the transitions. fromJson
 * reads the object once, routing each key by its index in the options table into a nullable local,
 * and builds the object only after the whole object has been consumed. Every field is required: a
 * key given as null fails during the loop, while a key left out fails after endObject. toJson
 * writes all eight fields in declaration order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InterstitialJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Interstitial>() {
  /**
   * Indices 0 to 7 in fromJson follow this order; index 6 is initialWaitSessions and 7 is
   * validTransitionList, so reordering names here requires matching changes below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay",
      "firstRunDelay", "sessionStartLoadDelay", "nextLoadDelay", "sessionStartShowDelay",
      "nextShowDelay", "initialWaitSessions", "validTransitionList")

  /**
   * One Long adapter serves all six delay fields; the name passed is only used by Moshi when
   * reporting errors.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "loadFailDelay")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "initialWaitSessions")

  /**
   * The parameterized type tells Moshi the element type, so each list element is read with the
   * adapter registered for Transition.
   */
  private val listOfTransitionAdapter: JsonAdapter<List<Transition>> =
      moshi.adapter<List<Transition>>(Types.newParameterizedType(List::class.java,
      Transition::class.java), emptySet(), "validTransitionList")

  override fun toString(): String = "GeneratedJsonAdapter(${"Interstitial"})"

  override fun fromJson(reader: JsonReader): Interstitial {
    // Nulls here mark keys not yet seen; if a key appears twice, the later value wins.
    var loadFailDelay: Long? = null
    var firstRunDelay: Long? = null
    var sessionStartLoadDelay: Long? = null
    var nextLoadDelay: Long? = null
    var sessionStartShowDelay: Long? = null
    var nextShowDelay: Long? = null
    var initialWaitSessions: Int? = null
    var validTransitionList: List<Transition>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null, such as "loadFailDelay": null, throws unexpectedNull immediately,
        // before the remaining keys are read.
        0 -> loadFailDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("loadFailDelay", "loadFailDelay", reader)
        1 -> firstRunDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstRunDelay", "firstRunDelay", reader)
        2 -> sessionStartLoadDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sessionStartLoadDelay", "sessionStartLoadDelay", reader)
        3 -> nextLoadDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nextLoadDelay", "nextLoadDelay", reader)
        4 -> sessionStartShowDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sessionStartShowDelay", "sessionStartShowDelay", reader)
        5 -> nextShowDelay = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nextShowDelay", "nextShowDelay", reader)
        6 -> initialWaitSessions = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("initialWaitSessions", "initialWaitSessions", reader)
        7 -> validTransitionList = listOfTransitionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("validTransitionList", "validTransitionList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed with their values and ignored, so extra fields in the config
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated in order, so only the first missing key is reported: for input
    // holding only loadFailDelay: 5, the exception names firstRunDelay.
    return Interstitial(
        loadFailDelay = loadFailDelay ?: throw Util.missingProperty("loadFailDelay",
            "loadFailDelay", reader),
        firstRunDelay = firstRunDelay ?: throw Util.missingProperty("firstRunDelay",
            "firstRunDelay", reader),
        sessionStartLoadDelay = sessionStartLoadDelay ?: throw
            Util.missingProperty("sessionStartLoadDelay", "sessionStartLoadDelay", reader),
        nextLoadDelay = nextLoadDelay ?: throw Util.missingProperty("nextLoadDelay",
            "nextLoadDelay", reader),
        sessionStartShowDelay = sessionStartShowDelay ?: throw
            Util.missingProperty("sessionStartShowDelay", "sessionStartShowDelay", reader),
        nextShowDelay = nextShowDelay ?: throw Util.missingProperty("nextShowDelay",
            "nextShowDelay", reader),
        initialWaitSessions = initialWaitSessions ?: throw
            Util.missingProperty("initialWaitSessions", "initialWaitSessions", reader),
        validTransitionList = validTransitionList ?: throw
            Util.missingProperty("validTransitionList", "validTransitionList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Interstitial?) {
    // Null values are rejected; wrapping with nullSafe lets a caller write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output contains every field with no omission of defaults, so a written object can be read
    // back by fromJson without missing keys.
    writer.beginObject()
    writer.name("loadFailDelay")
    longAdapter.toJson(writer, value_.loadFailDelay)
    writer.name("firstRunDelay")
    longAdapter.toJson(writer, value_.firstRunDelay)
    writer.name("sessionStartLoadDelay")
    longAdapter.toJson(writer, value_.sessionStartLoadDelay)
    writer.name("nextLoadDelay")
    longAdapter.toJson(writer, value_.nextLoadDelay)
    writer.name("sessionStartShowDelay")
    longAdapter.toJson(writer, value_.sessionStartShowDelay)
    writer.name("nextShowDelay")
    longAdapter.toJson(writer, value_.nextShowDelay)
    writer.name("initialWaitSessions")
    intAdapter.toJson(writer, value_.initialWaitSessions)
    writer.name("validTransitionList")
    listOfTransitionAdapter.toJson(writer, value_.validTransitionList)
    writer.endObject()
  }
}

package app.consent.regulation

/**
 * What consent collection knows of the user for one ad network: a status code (-1 when unknown)
 * and the age the user gave, if any.
 */
class ConsentSubjectInfo(
    @JvmField val status: Int,
    @JvmField val age: String?,
)

package app.consent.regulation

/**
 * What consent collection knows of the user for one ad network: status holds the birth year (-1
 * when unknown) and age the first letter of the gender ("null" when unknown), as bid requests read them.
 */
class ConsentSubjectInfo(
    @JvmField val status: Int,
    @JvmField val age: String?,
)

package app.ads.api.consent

/**
 * The regulatory region being used as a factor in consent purposes.
 */
enum class ConsentRegion {
	/**
	 * Declaration order fixes each ordinal, so reordering changes ordinal and compareTo results.
	 */
	DEFAULT,

	/**
	 * CCPA (California Consumer Privacy Act).
	 */
	CCPA,

	/**
	 * COPPA (US Children's Online Privacy Protection Act).
	 */
	COPPA,

	/**
	 * GDPR (Europe's General Data Protection Regulation).
	 */
	GDPR,

	/**
	 * LGPD (Brazil's General Law for the Protection of Personal Data).
	 */
	LGPD,

	/**
	 * Rest of the world.
	 */
	ROTW,

	NONE;
}

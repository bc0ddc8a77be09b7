package sdk.lib.services.res

import com.bradedex.mao.application.R

/**
 * String resource ids that the services read.
 */
object FelisStrings {
	@JvmField val felis_config_rest_id: Int = R.string.felis_config_rest_id
}

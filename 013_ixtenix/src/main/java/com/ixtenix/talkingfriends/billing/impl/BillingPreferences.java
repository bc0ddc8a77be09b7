/*
 * Plain holder of four public string settings for billing: an API key, a game id, an app id and a
 * secret.
 */
package com.ixtenix.talkingfriends.billing.impl;

import com.ixtenix.talkingfriends.china.PreferencesBase;

public class BillingPreferences extends PreferencesBase {

	public String UC_API_KEY;
	public String GAME_ID;
	public String APP_ID;
	public String AppSecret;
}

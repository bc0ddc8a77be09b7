/*
 * Gson target for the activity-list response: a status code, a message and a list of activities.
 * getData walks the list in order and returns the params_config of the first activity with the
 * fixed name. It returns null when the list is null or nothing matches.
 */
package com.ixtenix.talkingtomcandyrun.banner.control;

import java.util.List;

public class JKDistalData {

	public String code = ""; //请求事件码 200：请求成功
	public String message = ""; //返回提示文案
	private List<Content> data;
	public class Content{
		public String activity_id;//活动id
		public String activity_name = ""; //活动名称
		public String app_id;
		public String server_id;
		public String platform_id;//渠道
		public String start_time;//活动开始时间
		public String end_time;//活动结束时间
		public String down_time;
		public String params_config;//自定义下发参数，json格式
		public String activity_content;//活动描述
	}

	public JKDistalData() {
	}

	//自定义获取getData
	public String getData() {
		int i = 0;
		while (data != null && data.size() > i) {
			if (data.get(i).activity_name.equals("原生广告-平台配置")) {
				return data.get(i).params_config;
			}
			i++;
		}
		return null;
	}
}

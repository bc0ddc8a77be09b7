/*
 * Shows a full-screen age-suitability notice, with a fixed Chinese HTML text rendered into a
 * TextView, and closes it when the close image is tapped; onCreate wires the layout, the texts and
 * the click listener, and onClick only finishes the activity.
 */
package com.ixtenix.engine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.engine.R;

public class ChinaAgeRemindActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_sreen_age_remind);
		
		TextView ageText = findViewById(R.id.agetext);
		TextView titleText = findViewById(R.id.title_text);
		titleText.setText("适龄提示");
		// Html.fromHtml turns each <br /> tag into a line break, while the literal newline
		// characters inside the string are treated as ordinary whitespace.
		ageText.setText(Html.fromHtml(TEXT));//设置内容
		
		ImageView closeBtn = findViewById(R.id.close_btn);
		// The activity itself is the listener, so any click it receives ends the screen; only the
		// close image is registered.
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		finish();
		
	}
	
	private static final String TEXT = "<p style=\"text-align: left;\"><br />"
			+ "1.本游戏是一款玩法简单的休闲娱乐游戏，更适用于年满8周岁及以上的用户，建议未成年人在家长监护下使用游戏产品，并鼓励家长根据未成年人的实际情况管理其游戏行为。\n"
			+ "<br />2.本游戏中有用户实名认证系统，所有网络游戏用户必须使用真实有效身份信息进行认证，认证为未成年人的用户将接受以下管理：未成年人仅在周五、周六、周日和法定节假日每日的20时至21时被允许登陆，其他时间一律不被允许登陆。游戏中部分道具需要付费。未满8周岁的用户无法访问付费功能；8周岁以上未满16周岁的未成年人用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。"
			+ "</p>";
}

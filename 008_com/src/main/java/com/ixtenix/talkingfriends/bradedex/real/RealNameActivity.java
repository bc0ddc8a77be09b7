/*
 * Hosts the identity-verification dialogs and picks one from the "showType" extra. Type 1 shows
 * the player real-name dialog. Type 2 first shows the child statement dialog, unless a stored flag
 * says it was already agreed, and then the guardian dialog. Dialog buttons report back through
 * handleAction with numeric codes. Code 114 validates the name and ID number locally, checks the
 * network and, for guardians, requires an age of at least 18. It then shows a progress bar and
 * hands the data to Initialization.IdCardVerification with a VerificationListener bound to this
 * activity.
 */
package com.ixtenix.talkingfriends.bradedex.real;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.AppConfig;
import com.ixtenix.talkingfriends.bradedex.ChildDialog;
import com.ixtenix.talkingfriends.bradedex.ChildDialogListener;
import com.ixtenix.talkingfriends.bradedex.VerificationListener;
import com.ixtenix.talkingfriends.bradedex.RealNameDialog;
import com.ixtenix.talkingfriends.bradedex.RealNameUtils;
import com.ixtenix.talkingfriends.bradedex.ActionListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class RealNameActivity extends Activity implements ActionListener {
    /**
     * Assigned in onCreate to the most recently created instance so other code can reach it;
     * onDestroy does not clear it.
     */
    public static Activity activity;

    /**
     * 1 means player verification and 2 means guardian verification; any other value creates no
     * dialog at all.
     */
    public int showType;
    public Context context;
    public RealNameDialog realNameDialog;
    public ChildDialog childDialog;

    /**
     * The type is passed as an Intent extra, so it reaches onCreate of the new instance rather
     * than the caller's.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("showType", type);
        context.startActivity(intent);
    }

    /**
     * Forces fontScale back to 1.0 so the system font-size setting does not resize dialog text;
     * updateConfiguration runs only when the scale differs.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // A missing extra falls back to 1, the player real-name flow.
        showType = getIntent().getIntExtra("showType", 1);
        if (showType == 1) {
            // Setting callback to this routes the dialog's button actions into handleAction.
            if (realNameDialog == null) {
                RealNameDialog dialog = new RealNameDialog(this, 0);
                dialog.callback = this;
                realNameDialog = dialog;
            }
            if (realNameDialog.isShowing()) {
                realNameDialog.dismiss();
            }
            // Player mode uses the short notice, while showGuidianDialog passes true for the long
            // one.
            realNameDialog.setLongNoticeMode(false).show();
            RealNameUtils.reportOperation(RealNameUtils.OperationType.REALNAME);
        } else if (showType == 2) {
            // Read from LimitUtils' shared preferences; when true the child statement is skipped
            // and the guardian dialog opens directly.
            boolean isChildAgree = LimitUtils.getInstance().getSP().getBoolean("childAgreenPrivacy", false);
            if (isChildAgree) {
                showGuidianDialog();
            } else {
                RealNameUtils.reportOperation(RealNameUtils.OperationType.CHILD_STATEMENT);
                childDialog = new ChildDialog(this, 0);
                childDialog.show();
                // The listener is attached after show(), so it receives only actions taken once
                // the dialog is visible.
                childDialog.childDialogListener = new ChildDialogListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialogs from outliving their window.
        if (realNameDialog != null) {
            realNameDialog.dismiss();
        }
        if (childDialog != null) {
            childDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 监护人实名认证弹窗
     */
    public final void showGuidianDialog() {
        // Shares the realNameDialog field with player mode; a dialog already showing is dismissed
        // and shown again in long-notice mode.
        if (realNameDialog == null) {
            RealNameDialog dialog = new RealNameDialog(this, 0);
            dialog.callback = this;
            realNameDialog = dialog;
        }
        if (realNameDialog.isShowing()) {
            realNameDialog.dismiss();
        }
        realNameDialog.setLongNoticeMode(true).show();
        RealNameUtils.reportOperation(RealNameUtils.OperationType.GUIDIAN_REAL);
    }

    @Override
    public void handleAction(int actionType, Bundle data) {
        // 114 submits the form, 113 closes the screen and 112 opens the web page; other codes are
        // ignored.
        switch (actionType) {
            case 114:
                // 认证
                NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // The network is checked before the submission is reported, so an offline tap is
                // never reported.
                if (null == net || !net.isAvailable()) {
                    showToast("当前网络状况不佳");
                    break;
                }
                if (showType == 1) {
                    RealNameUtils.reportOperation(RealNameUtils.OperationType.REALNAME_SUBMIT);
                }
                String realName = data.getString("real_name");
                String idcard = data.getString("identification_number");
                // The name must be only ideographs in U+4E00–U+9FA5. If it contains '·' or '•', it
                // must be exactly one such dot with at least one ideograph on each side. Two
                // ideographs pass, as does ideograph·ideograph, but a leading dot or two dots
                // fail.
                if (TextUtils.isEmpty(realName)) {
                    showToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
                    break;
                } else if (!realName.contains("·") && !realName.contains("•")) {
                    if (!realName.matches("^[\\u4e00-\\u9fa5]+$")) {
                        showToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
                        break;
                    }
                } else if (!realName.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                    showToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
                    break;
                }
                // Lengths below 15 or from 16 to 17 are rejected here. Lengths of 15, 18 and above
                // continue, and the anchored regex then rejects anything that is not exactly 15 or
                // 18.
                if (idcard.length() < 15) {
                    showToast("身份证号码长度必须为15位或者18位，请重新填写");
                    break;
                } else if (idcard.length() > 15 && idcard.length() < 18) {
                    showToast("身份证号码长度必须为15位或者18位，请重新填写");
                    break;
                }
                // The 18-character form is a 6-digit region not starting with 0, a 4-digit year
                // starting 18, 19, 2 or 3, month 01–12, a day, 3 digits, and a digit or X. The
                // 15-character form has a 2-digit year and 2 trailing digits before the final
                // digit or X.
                String reg = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
                if (!Pattern.matches(reg, idcard)) {
                    showToast("身份证号码格式不正确，请重新填写");
                    break;
                }
                ConnectivityManager mCm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNi = mCm.getActiveNetworkInfo();
                if (null == mNi || !mNi.isAvailable()) {
                    showToast("当前网络状况不佳");
                    break;
                }
                // The age rule applies only to guardians; when no birthday can be extracted, the
                // check is skipped and submission proceeds.
                if (showType == 2) {
                    if (RealNameUtils.getBirthdayFromIdNumber(idcard) != null) {
                        String birth = RealNameUtils.getBirthdayFromIdNumber(idcard);
                        // 解析出生日期（两位年份从2000年起算）
                        String[] patterns = {"yyyyMMdd"};
                        Calendar centuryStart = Calendar.getInstance();
                        centuryStart.setTimeZone(TimeZone.getTimeZone("GMT"));
                        centuryStart.set(2000, 0, 1, 0, 0, 0);
                        centuryStart.set(Calendar.MILLISECOND, 0);
                        Date twoDigitYearStart = centuryStart.getTime();
                        // Surrounding single quotes are stripped before parsing. A failed parse
                        // leaves the ParsePosition index at 0, so birthDate is assigned only on
                        // success.
                        String birthText = birth.length() > 1 && birth.startsWith("'") && birth.endsWith("'")
                                ? birth.substring(1, birth.length() - 1) : birth;
                        Date birthDate = null;
                        for (String pattern : patterns) {
                            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            format.set2DigitYearStart(twoDigitYearStart);
                            ParsePosition position = new ParsePosition(0);
                            Date parsed = format.parse(birthText, position);
                            if (position.getIndex() != 0) {
                                birthDate = parsed;
                                break;
                            }
                        }
                        // 计算周岁
                        Calendar now = Calendar.getInstance();
                        int yearCount;
                        if (now.before(birthDate)) {
                            yearCount = -1;
                        } else {
                            // The current year, month and day are captured before the same
                            // Calendar is reused to read the birth fields.
                            int nowYear = now.get(Calendar.YEAR);
                            int nowMonth = now.get(Calendar.MONTH);
                            int nowDay = now.get(Calendar.DAY_OF_MONTH);
                            now.setTime(birthDate);
                            int birthYear = now.get(Calendar.YEAR);
                            int birthMonth = now.get(Calendar.MONTH);
                            int birthDay = now.get(Calendar.DAY_OF_MONTH);
                            yearCount = nowYear - birthYear;
                            // Subtracts one when the current month is earlier, or the month
                            // matches and the day is earlier; MONTH is zero-based. For birth month
                            // 7, day 20: on month 7, day 19 the count is one less than the year
                            // difference, and on day 20 it equals it.
                            if (nowMonth <= birthMonth && (nowMonth != birthMonth || nowDay < birthDay)) {
                                yearCount--;
                            }
                        }
                        // A guardian under 18 full years is rejected and nothing is sent.
                        if (yearCount < 18) {
                            showToast("其他法定监护人不得低于18岁");
                            break;
                        }
                    }
                }
                // The bar stays visible while the server result is awaited.
                if (null != realNameDialog) {
                    realNameDialog.progressBar.setVisibility(View.VISIBLE);
                }
                // The third argument is 1 for guardian mode and 0 for player mode.
                Initialization.IdCardVerification(realName, idcard, showType == 2 ? 1 : 0);
                Initialization.setIdCardVerificationResultListener(new VerificationListener(this));
                break;
            case 113:
                // Compares AppConfig.tipTitle with two fixed titles. The anti-addiction title
                // reopens the limit screen prompting verification, the cannot-recharge title calls
                // setLimitMoney(1003, 0), and every case finishes this activity.
                if (AppConfig.tipTitle.equals("防沉迷提示")) {
                    LimitUtils.getInstance().startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
                } else if (AppConfig.tipTitle.equals("无法充值")) {
                    LimitUtils.getInstance().setLimitMoney(1003, 0);
                }
                finish();
                break;
            case 112:
                // Opens the fixed article URL in RealNameWebView through the "WebViewUrl" extra;
                // this activity stays open beneath it.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this, RealNameWebView.class));
                intent.putExtra("WebViewUrl", "https://game-portal.example/#/article/0?type=5&hideTabbar=true");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示
     */
    public final void showToast(String text) {
        // Uses the context field set in onCreate and centers the short toast on screen.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}

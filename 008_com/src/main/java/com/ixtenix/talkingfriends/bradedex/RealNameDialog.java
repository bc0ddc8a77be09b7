/*
 * Builds, entirely in code, a non-cancelable identity-verification dialog. It holds a notice line
 * with a tappable 详情> link, a name field, an ID-number field, a confirm button and, in one
 * configuration, a switch-account link. The constructor runs buildUi at once, so every view exists
 * before a caller touches the fields or calls setLongNoticeMode; onCreate and onStart later size
 * and style the window. Taps meet in onClick and the span handlers, which pass action codes 112,
 * 113 and 114 to the callback. Two text watchers keep the confirm button disabled until both
 * fields hold text.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the dialog's actions. Every call site casts it to RealNameActivity, so any other
     * implementation throws ClassCastException when an action fires, and a null callback silently
     * drops actions.
     */
    public ActionListener callback;
    public Context context;

    public RelativeLayout contentLayout;

    public RelativeLayout inputLayout;
    public ProgressBar progressBar;
    public View nameDivider;
    public View idDivider;
    public ConfirmButton confirmButton;
    /**
     * Width in dp shared by both inputs, both dividers and the confirm button. It is read only
     * while buildUi runs inside the constructor, so changing it afterwards does not alter the
     * layout.
     */
    public int inputWidth = 250;

    public SpannableStringBuilder shortNoticeText;
    public SpannableStringBuilder longNoticeText;
    /**
     * The two trailing spaces belong to the text. The span offsets in buildUi start at this
     * string's length, so editing the wording moves the link range with it.
     */
    public String shortNotice = "应政策要求，游戏用户须进行实名认证  ";
    public String longNotice = "应政策要求，不满14周岁未成年人使用服务前，需征得父母或其他监护人同意，请监护人在此实名  ";

    public TextView tipView;
    public EditText realNameEdit;
    public EditText idNumberEdit;

    public RealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        buildUi();
    }

    /**
     * Swaps the notice text. For the long text only, it also sets tipView's side margins to 29 dp
     * and the inputs' top margins to 8 and 18 dp. Passing false only restores the short text, and
     * margins set by an earlier true call remain. Returns this so it can be chained after
     * construction.
     */
    public RealNameDialog setLongNoticeMode(boolean isLongMode) {
        tipView.setText(isLongMode ? longNoticeText : shortNoticeText);
        if (isLongMode) {
            // The cast holds because buildUi gave each of these three views
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(context, 29f);
            params.rightMargin = DensityUtils.dpToPx(context, 29f);
            tipView.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) realNameEdit.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(context, 8f);
            realNameEdit.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) idNumberEdit.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(context, 18f);
            idNumberEdit.setLayoutParams(params);
        }

        return this;
    }

    /**
     * Created on the first switch-account tap and reused on later taps.
     */
    public SwitchAccountDialog switchAccountDialog;
    @Override
    public void onClick(View v) {
        // Dispatches on the numeric ids set in buildUi: 1 is the close icon, 8 the confirm button
        // and 9 the switch-account link. Other ids, such as the notice view's 2, fall through with
        // no effect.
        switch (v.getId()) {
            // 关闭
            case 1:
                if (callback != null) {
                    ((RealNameActivity)callback).handleAction(113,null);
                }
                break;
            case 8:
                // Both values are trimmed, so surrounding spaces never reach the handler. They
                // travel under the keys real_name and identification_number with action code 114.
                Bundle bundle=new Bundle();
                bundle.putString("real_name",realNameEdit.getText().toString().trim());
                bundle.putString("identification_number",idNumberEdit.getText().toString().trim());
                if (callback != null) {
                    ((RealNameActivity)callback).handleAction(114,bundle);
                }
                break;
            case 9:
                if(switchAccountDialog == null) {
                    switchAccountDialog = new SwitchAccountDialog(context, 0);
                }
                // An instance that is already showing is dismissed and shown again, so repeated
                // taps keep reusing the one dialog.
                if (switchAccountDialog.isShowing()) {
                    switchAccountDialog.dismiss();
                }
                switchAccountDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false) in buildUi, neither an outside tap nor the back key
        // closes the dialog.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Replaces the theme's window background with a white rounded drawable.
        getWindow().setBackgroundDrawable(new RoundedRectDrawable(Color.WHITE, 30, 30, 30, 30));

        context.getResources().getDisplayMetrics();
        // The window is 318 by 310 dp. It grows to 340 dp tall when the single setting is "2", the
        // same condition under which buildUi attaches the switch-account link below the confirm
        // button.
        lp.width = DensityUtils.dpToPx(context,318);
        lp.height = DensityUtils.dpToPx(context,310);
        if ("2".equals(ConfigManager.getInstance().getString("single"))) {
            lp.height = DensityUtils.dpToPx(context,340);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // immersive sticky fullscreen with hidden navigation bar
        params.systemUiVisibility = 6406;
        window.setAttributes(params);
    }

    /**
     * Creates the whole view tree and installs it as the content view. Views get fixed numeric ids
     * because RelativeLayout BELOW rules and onClick refer to them by number: 4 is the name field,
     * 6 its divider, 5 the ID field, 7 its divider, 8 the confirm button and 9 the switch link.
     * Changing an id means updating every rule and case that uses it.
     */
    public final void buildUi() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout top = new RelativeLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        top.setLayoutParams(lp);
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable. The
        // same split repeats for both input fields.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            top.setBackground(null);
        } else {
            top.setBackgroundDrawable(null);
        }

        ImageView close = new ImageView(context);
        close.setOnClickListener(this);
        close.setId(1);
        close.setPadding(DensityUtils.dpToPx(context,4), DensityUtils.dpToPx(context,8),0, DensityUtils.dpToPx(context,8));
        close.setBackgroundResource(R.drawable.icon_close_real);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.topMargin = DensityUtils.dpToPx(context,10);
        l.rightMargin = DensityUtils.dpToPx(context,10);
        l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The close icon keeps its top-right place but starts invisible. Invisible views receive
        // no touches, so case 1 in onClick fires only after something makes the icon visible.
        close.setVisibility(View.INVISIBLE);
        top.addView(close, l);

        ImageView topic = new ImageView(context);
        // A hide_logo value of "1" hides the logo, but INVISIBLE keeps its space, so the views
        // below do not shift up.
        if ("1".equals(ConfigManager.getInstance().getString("hide_logo"))) {
            topic.setVisibility(View.INVISIBLE);
        } else {
            topic.setVisibility(View.VISIBLE);
        }
        // Looked up by name at run time. If no drawable has that name, getDrawableByName returns
        // null and the image stays empty.
        Drawable drawable = getDrawableByName(context,"icon_logo");
        topic.setImageDrawable(drawable);
        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        l.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l.topMargin = DensityUtils.dpToPx(context,16);

        top.addView(topic, l);
        linearLayout.addView(top);

        contentLayout = new RelativeLayout(context);
        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(l);
        contentLayout.setPadding(0,0,0, DensityUtils.dpToPx(context,5));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The link text 详情> is three characters long, so both spans run from the notice length to
        // that length plus 3. For the 19-character short notice, that is 19 to 22.
        shortNoticeText = new SpannableStringBuilder(shortNotice+"详情>");
        ClickableSpan detailShort = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (callback != null) {
                    ((RealNameActivity)callback).handleAction(112,null);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        shortNoticeText.setSpan(detailShort, shortNotice.length(), shortNotice.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#FFDF0615"));
        shortNoticeText.setSpan(fc, shortNotice.length(), shortNotice.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Built the same way as the short notice, with its own span objects for the long notice.
        longNoticeText = new SpannableStringBuilder(longNotice+"详情>");
        ClickableSpan detailLong = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (callback != null) {
                    ((RealNameActivity)callback).handleAction(112,null);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        longNoticeText.setSpan(detailLong, longNotice.length(), longNotice.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fc2 = new ForegroundColorSpan(Color.parseColor("#FFDF0615"));
        longNoticeText.setSpan(fc2, longNotice.length(), longNotice.length()+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tipView = new TextView(context);
        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l.topMargin = DensityUtils.dpToPx(context,9);
        tipView.setLayoutParams(l);
        tipView.setTextSize(13);
        tipView.setId(2);
        tipView.setTextColor(Color.parseColor("#FF5D5D5D"));
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setOnClickListener(this);
        // LinkMovementMethod routes touches on the ClickableSpan to its onClick. Without it, the
        // 详情> link would not respond.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(shortNoticeText);
        contentLayout.addView(tipView);

        inputLayout = new RelativeLayout(context);
        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placing the inputs below tipView means a taller notice, such as the wrapped long text,
        // pushes the fields down.
        l.addRule(RelativeLayout.BELOW, tipView.getId());
        inputLayout.setLayoutParams(l);
        inputLayout.setPadding(DensityUtils.dpToPx(context,29),0,DensityUtils.dpToPx(context,29),0);

        realNameEdit = new EditText(context);
        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,inputWidth), DensityUtils.dpToPx(context,40));
        l.topMargin = DensityUtils.dpToPx(context,25);
        realNameEdit.setId(4);
        realNameEdit.setLayoutParams(l);
        realNameEdit.setHint("请输入真实姓名");
        realNameEdit.setTextSize(15);
        realNameEdit.setSingleLine(true);
        realNameEdit.setMaxLines(1);
        realNameEdit.setTextColor(Color.BLACK);
        realNameEdit.setHintTextColor(Color.GRAY);
        realNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            realNameEdit.setBackground(null);
        } else {
            realNameEdit.setBackgroundDrawable(null);
        }
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen edit view in
        // landscape, so the dialog stays in sight while typing.
        realNameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Drawable nameIcon = getDrawableByName(context,"icon_real_name_limit");
        // The icon sits on the left with an 8 dp gap. A null icon from a failed lookup leaves the
        // field without one.
        realNameEdit.setCompoundDrawablesWithIntrinsicBounds(nameIcon, null, null, null);
        realNameEdit.setCompoundDrawablePadding(DensityUtils.dpToPx(context,8));
        inputLayout.addView(realNameEdit);
        nameDivider = new View(context);
        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,inputWidth), DensityUtils.dpToPx(context,1));
        l.addRule(RelativeLayout.BELOW, 4);
        // A negative 10 dp top margin pulls the 1 dp line up into the bottom of the 40 dp field
        // above, so it reads as an underline.
        l.topMargin = DensityUtils.dpToPx(context,-10);
        nameDivider.setLayoutParams(l);
        nameDivider.setId(6);
        nameDivider.setBackgroundColor(Color.parseColor("#FFDEDEDE"));
        inputLayout.addView(nameDivider);

        idNumberEdit = new EditText(context);
        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,inputWidth), DensityUtils.dpToPx(context,40));
        l.addRule(RelativeLayout.BELOW, 6);
        l.topMargin = DensityUtils.dpToPx(context,25);
        idNumberEdit.setId(5);
        idNumberEdit.setLayoutParams(l);
        idNumberEdit.setHint("请输入身份证号码");
        idNumberEdit.setTextSize(15);
        idNumberEdit.setSingleLine(true);
        idNumberEdit.setMaxLines(1);
        idNumberEdit.setHintTextColor(Color.GRAY);
        idNumberEdit.setTextColor(Color.BLACK);
        idNumberEdit.setFocusable(true);
        // Key navigation moves up to the name field (4) and down to the confirm button (8).
        idNumberEdit.setNextFocusUpId(4);
        idNumberEdit.setNextFocusDownId(8);
        idNumberEdit.setTypeface(Typeface.DEFAULT);
        // LengthFilter caps typed and pasted text at 18 characters, the length
        // getBirthdayFromIdNumber treats as the long ID form.
        idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Accepts only digits and x/X. Reporting TYPE_CLASS_TEXT rather than a number type brings
        // up a text keyboard, on which X can be typed.
        idNumberEdit.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] chars = new char[] {
                        '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'
                };
                return chars;
            }

            @Override
            public int getInputType() {
                return EditorInfo.TYPE_CLASS_TEXT;
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            idNumberEdit.setBackground(null);
        } else {
            idNumberEdit.setBackgroundDrawable(null);
        }
        idNumberEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        Drawable idIcon = getDrawableByName(context,"icon_identity_limit");
        // Index 2 is the right-hand drawable. Passing it back means only the left icon is
        // replaced.
        idNumberEdit.setCompoundDrawablesWithIntrinsicBounds(idIcon, null, idNumberEdit.getCompoundDrawables()[2], null);
        idNumberEdit.setCompoundDrawablePadding(DensityUtils.dpToPx(context,8));
        inputLayout.addView(idNumberEdit);
        idDivider = new View(context);
        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,inputWidth), DensityUtils.dpToPx(context,1));
        l.addRule(RelativeLayout.BELOW, 5);
        l.topMargin = DensityUtils.dpToPx(context,-10);
        idDivider.setLayoutParams(l);
        idDivider.setId(7);
        idDivider.setBackgroundColor(Color.parseColor("#FFDEDEDE"));
        inputLayout.addView(idDivider);

        confirmButton = new ConfirmButton(context);
        // Starts disabled with the pale colour. Only the two text watchers below enable it and
        // switch it to the solid colour.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(Color.parseColor("#FFF9ACAC"));
        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,inputWidth), DensityUtils.dpToPx(context,40));
        l.addRule(RelativeLayout.BELOW, 7);
        l.topMargin = DensityUtils.dpToPx(context,25);
        confirmButton.setId(8);
        confirmButton.setLayoutParams(l);
        confirmButton.setText("确认");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        // When focused, for example by key navigation, the button turns red with 20 sp text. When
        // focus leaves, it returns to the solid colour with 16 sp text.
        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    confirmButton.setBackgroundColor(Color.RED);
                    confirmButton.setTextSize(20);
                } else {
                    confirmButton.setBackgroundColor(Color.parseColor("#FFFF686B"));
                    confirmButton.setTextSize(16);
                }
            }
        });

        realNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(Color.parseColor("#FFF9ACAC"));
                if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(Color.parseColor("#FFFF686B"));
                }
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(Color.parseColor("#FFF9ACAC"));
                if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(Color.parseColor("#FFFF686B"));
                }
            }
        });

        idNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Done on the keyboard submits through the same click path as a tap, but only
                // while the button is enabled. Returning false leaves the event unconsumed, so the
                // keyboard's default Done handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });

        inputLayout.addView(confirmButton);

        TextView switchAccountLink = new TextView(context);
        l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.BELOW, 8);
        l.addRule(RelativeLayout.CENTER_HORIZONTAL);
        l.topMargin = DensityUtils.dpToPx(context,15);
        switchAccountLink.setLayoutParams(l);
        switchAccountLink.setPadding(0, 5, 0, 0);
        switchAccountLink.setId(9);
        switchAccountLink.setTextSize(15);
        switchAccountLink.setText("切换账号");
        switchAccountLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchAccountLink.setOnClickListener(this);
        // The switch-account link joins the layout only when the single setting is "2". Otherwise
        // it is built but never attached.
        if ("2".equals(ConfigManager.getInstance().getString("single"))) {
            inputLayout.addView(switchAccountLink);
        }

        l = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context,30), DensityUtils.dpToPx(context,30));
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        // The spinner is centred over the input area and starts hidden.
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(l);
        inputLayout.addView(progressBar);

        contentLayout.addView(inputLayout);

        linearLayout.addView(contentLayout);

        // requestWindowFeature must run before setContentView. setCancelable(false) stops the back
        // key from closing the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(linearLayout);
    }

    /**
     * Resolves a drawable by resource name in the app's own package. getIdentifier returns 0 for
     * an unknown name, getDrawable then throws, and the catch turns that into a null return, so
     * callers must accept null.
     */
    public final Drawable getDrawableByName(Context context,String name) {
        String pkgName = context.getPackageName();
        Drawable drawable = null;
        try {
            int resId = context.getResources().getIdentifier(name, "drawable", pkgName);
            drawable = context.getResources().getDrawable(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

}

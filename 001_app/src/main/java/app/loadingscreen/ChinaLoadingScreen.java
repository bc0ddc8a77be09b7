/*
 * Builds and drives a loading-screen view that sits over a ConstraintLayout. attachToLayout
 * inflates the layout, stores the tip, progress, IAP-warning and age-reminder views in fields,
 * decides once whether the IAP disclaimer shows, and only then adds the root to the parent. Later
 * calls fill the screen: setSize sets the tip text, setPosition sets the progress label, and
 * setAlpha sets the bar fill. dismiss records the disclaimer as seen and removes the parent from
 * the container. While the age reminder is open, dismiss is deferred, and the reminder's close
 * button finishes it.
 */
package app.loadingscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.loadingscreen.impl.LoadingScreenProgressBar;
import com.ixtenix.loadingscreen.impl.ProgressTextView;

import app.util.AppUtils;
import app.util2.DebugLog;
import app.util2.DelayUtil;
import felis.billing.impl.BillingFacade;
import app.analytics.factory.ServiceLocator;
import app.news.view.NewsView;
import app.core.loadingscreen.R;

public class ChinaLoadingScreen implements NewsView {

    /**
     * Shared-preferences file read in attachToLayout and written in dismiss; both must use the
     * same file and key so the disclaimer shows only once.
     */
    private static final String PREFS_SHARED_PREFERENCES = "prefs";
    private static final String KEY_IAP_DISCLAIMER_SHOWN = "iapDisclaimerShown";
    public OutlineTextView tipTextView;
    public ViewGroup parentView;
    public LoadingScreenProgressBar progressBar;
    public ProgressTextView progressText;
    public OutlineTextView iapWarningView;
    /**
     * Decided once in attachToLayout; while it is true, setSize ignores every tip.
     */
    public boolean iapDisclaimerShown;
    public View rootView;
    /**
     * True while the age reminder panel is open; dismiss checks it to defer removal of the screen.
     */
    public boolean ageReminderShown = false ;
    /**
     * Set when dismiss arrives while the reminder is open; the reminder's close button reads it to
     * complete the dismissal.
     */
    public boolean pendingHide = false ;

    public ConstraintLayout container;
    @Override
    public void setSize(@NonNull String text, @Nullable Integer textColor, @Nullable Integer shadowColor) {
        /* if the IAP disclaimer is already showing, don't show the tip */
        if (iapDisclaimerShown) {
            return;
        }

        /* an empty text leaves the tip untouched */
        if (!TextUtils.isEmpty(text)) {
            // set the max lines for this specific message
            tipTextView.setMaxLines(DelayUtil.lineCount(text));
            tipTextView.setText(text);

            if (textColor != null) {
                // OR-ing with 0xFF000000 forces full opacity, so 0x336699 becomes 0xFF336699 and
                // any supplied alpha byte is overwritten.
                tipTextView.setTextColor(textColor | 0xFF000000);
            }

            if (shadowColor != null) {
                // The outline width comes from a dimension resource, already converted to pixels.
                float shadowWidth = rootView.getResources().getDimensionPixelSize(R.dimen.loading_screen_tip_outline_width);

                int solidShadowColor = shadowColor | 0xFF000000;

                tipTextView.setOutlineColor(solidShadowColor);
                tipTextView.setOutlineWidth(shadowWidth);
            } else {
                // With no shadow color, any earlier shadow layer is cleared through a zero radius.
                tipTextView.setShadowLayer(0, 0, 0, 0);
            }

            // The tip only becomes visible for non-empty text; empty text leaves its earlier
            // visibility as it was.
            tipTextView.setVisibility(View.VISIBLE);
            DebugLog.log("LoadingScreen", "tip shown");
        }
    }

    @Override
    public void setPosition(@NonNull String text, @Nullable Integer textColor, @Nullable Integer borderColor) {

        // The main label takes both the text color and the border color; the stroke copy below
        // gets the border color for both, so the two layers show the same string in different
        // colors.
        progressText.applyColors(progressText.textView, textColor, borderColor);
        progressText.textView.setText(text);
        progressText.textView.requestLayout();

        if (progressText.strokeEnabled) {
            progressText.applyColors(progressText.strokeTextView, borderColor, borderColor);

            progressText.strokeTextView.setText(text);
            progressText.strokeTextView.requestLayout();
        }

        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAlpha(float alpha) {
        // Maps a 0..1 fraction to a percentage, and the cast truncates, so 0.457 gives 45 and 1.0
        // gives 100.
        progressBar.setCompleted((int) (alpha * 100));
    }

    @Override
    public void attachToLayout(@NonNull Context ctx, @NonNull ViewGroup parentView, @NonNull ConstraintLayout container) {
        // Inflated with attachToRoot false, so every view can be wired up before the single
        // addView at the end.
        rootView = LayoutInflater.from(ctx).inflate(R.layout.china_loading_screen, parentView, false);
        this.container = container;
        this.parentView = parentView;

        ImageView imgChineseAppName = rootView.findViewById(R.id.imgChineseAppName);
        ImageView imgChineseGpid = rootView.findViewById(R.id.imgChineseGpid);
        TextView icpTextView = rootView.findViewById(R.id.icpTv);

        tipTextView = rootView.findViewById(R.id.textViewTip);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressText = rootView.findViewById(R.id.progressText);

        iapWarningView = rootView.findViewById(R.id.textIapWarning);

        // 增加ICP备案信息
        icpTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                final Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ctx.getString(R.string.cn_icp_url)));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity context; without
                // it startActivity throws.
                ctx.startActivity(i);
            }
        });

        // Any failure while wiring the age reminder is logged, and setup continues without a
        // working reminder.
        try {
            // 添加年龄提示
            ImageView imgBottomAge = rootView.findViewById(R.id.imgBottomAge);
            final RelativeLayout ageReminderLayout = rootView.findViewById(R.id.ageReminderLayout);
            final ImageView ageReminderClose = rootView.findViewById(R.id.ageReminderClose);
            final TextView ageReminderTextView = rootView.findViewById(R.id.ageReminderTextView);

            // Html.fromHtml lets markup in the string resource render as styled text.
            ageReminderTextView.setText(Html.fromHtml(ctx.getString(R.string.age_tip_content)));

            imgBottomAge.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    ageReminderLayout.setVisibility(View.VISIBLE);
                    ageReminderShown = true;
                }
            });

            ageReminderClose.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    ageReminderLayout.setVisibility(View.GONE);
                    ageReminderShown = false;
                    // Completes a dismiss that was requested while the panel was open.
                    if(pendingHide){
                        dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.logError("LoadingScreen", "Sabretooth读取xml配置出错");
        }

        String iapDisclaimerMessage = rootView.getResources().getString(R.string.loading_screen_iap_warning);
        iapWarningView.setMaxLines(DelayUtil.lineCount(iapDisclaimerMessage));

        /* Show the IAP disclaimer text only in the first session, if it was not shown yet,
         * IAP are enabled and this is neither a China nor a GPID build */
        Billing billing = BillingFacade.INSTANCE;
        boolean billingEnabled = billing.isAvailable();
        boolean isFirstRun = ServiceLocator.getSession().isRunning();
        boolean iapDisclaimerAlreadyShown = ctx.getSharedPreferences(PREFS_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_IAP_DISCLAIMER_SHOWN, false);
        boolean isChinaBuild = ctx.getResources().getBoolean(app.core.common.R.bool.china_build);
        boolean isGpidBuild = ctx.getResources().getBoolean(app.core.common.R.bool.gpid_build);

        Object[] logArgs = {isFirstRun, iapDisclaimerAlreadyShown, billingEnabled, isChinaBuild, isGpidBuild};
        if (DebugLog.isEnabled()) {
            DebugLog.logFormatted(4, "LoadingScreen",
                    "firstSession: %s, iapDisclaimerAlreadyShown: %s, billingEnabled: %s, cnBuild: %s, gpidBuild: %s",
                    logArgs);
        }

        // show the Chinese app name and GPID images

        if (rootView.getContext().getResources().getBoolean(app.core.common.R.bool.gpid_build) ||
                AppUtils.isChinaBuild(rootView.getContext())) {
            imgChineseAppName.setVisibility(View.VISIBLE);
            imgChineseGpid.setVisibility(View.VISIBLE);
        }

        // All five conditions must hold; for example, a first session with billing available but a
        // China build leaves the flag false.
        iapDisclaimerShown = isFirstRun && !iapDisclaimerAlreadyShown && billingEnabled && !isChinaBuild && !isGpidBuild;

        if (iapDisclaimerShown) {
            iapWarningView.setVisibility(View.VISIBLE);
            DebugLog.log("LoadingScreen", "iapDisclaimer shown");
        }
        // Added last, so the view appears with all its content already set.
        parentView.addView(rootView);
    }

    @Override
    public void dismiss() {
        // While the age reminder is open, dismissal is only recorded, and the close button
        // finishes it later.
        if(ageReminderShown){
            pendingHide = true;
        }else{
            // Writing the flag makes later attachToLayout calls see the disclaimer as already
            // shown; apply writes asynchronously.
            rootView.getContext().getSharedPreferences(PREFS_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_IAP_DISCLAIMER_SHOWN, true)
                    .apply();

            rootView.setVisibility(View.GONE);
            // Removes the whole parent from the container, not just this root view.
            container.removeView(parentView);
            parentView = null ;
        }
    }

    /**
     * Ignores the context and only runs the onPostLoad hook.
     */
    @Override
    public void load(@NonNull Context param) {
        Context context = (Context) param;
        onPostLoad();
    }

    /**
     * Empty hook that subclasses may override to act after load.
     */
    public void onPostLoad() {
    }
}

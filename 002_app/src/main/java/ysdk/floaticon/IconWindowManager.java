/*
 * Manages the floating icon, a bottom container strip and the slide-out float menu as windows
 * added through the current activity's WindowManager, with one shared instance from getInstance.
 * initViews must run before most other calls: it builds the drag controller, the icon view and the
 * edge and move helpers. All of these share the single LayoutParams object cached by
 * getIconParams, so a position written by any of them is what moveIcon and showIcon later read.
 * showIcon restores the icon position saved for the logged-in open_id, snaps it to an edge and
 * attaches the window. showFloatMenu hides the icon, rebuilds the tabs and slides the menu in, and
 * closeAllViews detaches every window and drops the instance.
 */
package ysdk.floaticon;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.AvatarCache;
import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.config.ConfigManager;
import com.tencent.ysdk.shell.framework.net.NetworkManager;
import com.tencent.ysdk.shell.framework.web.browser.WebLoader;

import ysdk.lib.internal.impl.module.icon.floatwindow.view.FloatMenuView;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.IconAnimationListener;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.IconConfig;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.IconContainerView;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.IconTabInfo;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.TabClickListener;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.TabView;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.CloseCallback;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.DragController;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.DragHandler;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.EdgeHelper;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.FloatIconView;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.IconMessageHolder;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.IconViewBase;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.message.MessageIconView;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.edge.IconEdgeAnimator;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.drag.edge.IconMoveHandler;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.touch.MoveClickListener;
import ysdk.lib.internal.impl.module.icon.floatwindow.view.touch.MoveTouchListener;
import ysdk.lib.internal.impl.module.icon.floatwindow.request.RedPointReportRequest;

import ysdk.lib.internal.impl.base.util.GuestUtils;
import ysdk.lib.internal.impl.base.display.DisplayUtil;
import ysdk.lib.internal.impl.base.log.Logger2;
import ysdk.lib.internal.impl.base.thread.TaskExecutor;
import ysdk.lib.internal.impl.base.screen.ScreenUtil;
import ysdk.lib.internal.impl.module.icon.IconVersionManager;
import ysdk.lib.internal.impl.module.report.EventReporter;
import ysdk.lib.internal.impl.module.report.ReportAction;
import ysdk.lib.internal.impl.module.report.ReportPage;
import ysdk.lib.internal.impl.module.user.LoginManager;
import ysdk.lib.internal.impl.module.user.cloud.env.CloudEnvChecker;
import ysdk.lib.internal.impl.module.storage.local.ObjectStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 管理悬浮icon、悬浮菜单及其窗口
 */
public class IconWindowManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * manager that is only partly constructed; closeAllViews resets it to null.
     */
    public static volatile IconWindowManager instance = null;
    /**
     * Static and shared: the constructor sets it from the SDK level, initViews may override it
     * from config, and then copies it into DragController's own static flag.
     */
    public static boolean notchSupported;
    public final Context context;
    /**
     * Holds the DragController built in initViews; several methods cast it back to DragController,
     * so they only work after initViews has run.
     */
    public DragHandler dragHandler;
    public FloatMenuView floatMenu;
    /**
     * Set by initViews and cleared by closeAllViews; most methods treat null as "no icon" and
     * return early.
     */
    public IconViewBase iconView;
    public IconContainerView iconContainer;
    public TaskExecutor executor;
    public EdgeHelper edgeHelper;
    public WindowManager windowManager;
    /**
     * Created once, lazily, by getIconParams and then shared by reference with the edge animator,
     * the move handler and the drag controller.
     */
    public WindowManager.LayoutParams iconParams;
    /**
     * Guard that makes initViews run its setup only once; closeAllViews clears it when it drops
     * the icon view.
     */
    public boolean initialized;
    // 图标恢复显示时使用的位置
    public Point lastPoint = new Point();

    /**
     * Builds the menu and container views eagerly with the SDK context, but leaves the icon and
     * drag objects to initViews.
     */
    public IconWindowManager() {
        ScreenUtil.dp2px(YsdkCore.getInstance().getContext(), 44);
        context = YsdkCore.getInstance().getContext();
        YsdkCore.getInstance().getApplication();
        executor = TaskExecutor.getInstance();
        floatMenu = new FloatMenuView(context);
        iconContainer = new IconContainerView(context);
        // The notch default follows the platform level: true on API 28 and later, false below;
        // config read in initViews can replace it.
        if (Build.VERSION.SDK_INT >= 28) {
            notchSupported = true;
        } else {
            notchSupported = false;
        }
    }

    /**
     * Returns the shared manager, creating it on first use; after closeAllViews the next call
     * builds a new one with fresh menu and container views.
     */
    public static IconWindowManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (IconWindowManager.class) {
                if (instance == null) {
                    instance = new IconWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wires the drag controller, icon view and positioning helpers; not synchronized itself, but
     * showIcon, its main caller, is.
     */
    public final void initViews() {
        if (initialized) {
            return;
        }
        // 初始化 DragController
        YsdkCore core = YsdkCore.getInstance();
        // dragCallback is a field initializer, so it already exists when this runs inside any
        // method.
        DragController dragController = new DragController(core.getApplication(), dragCallback);
        MoveClickListener moveClickListener = new MoveClickListener(core);
        MoveTouchListener moveTouchListener = new MoveTouchListener(core);
        dragController.listeners.add(moveClickListener);
        dragController.listeners.add(moveTouchListener);
        dragHandler = dragController;
        // Config value "1" forces notch support on and "2" forces it off; any other value,
        // including the default "0", keeps what the constructor chose from the SDK level.
        String notchStatus = ConfigManager.getString("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0");
        if ("1".equals(notchStatus)) {
            notchSupported = true;
        } else if ("2".equals(notchStatus)) {
            notchSupported = false;
        }
        // Copied after the override so the drag code and this class agree on the same value.
        DragController.notchSupported = notchSupported;

        // 初始化 IconView
        FloatIconView floatIconView = new FloatIconView(context, dragHandler);
        // iconView must be set before the first getIconParams call below, because getIconParams
        // reads the view's width and height when it creates the params.
        iconView = floatIconView;
        // The icon starts at 35% opacity.
        floatIconView.setAlpha(0.35f);
        // Only a MessageIconView gets a message holder, and the two are linked in both directions
        // so each can reach the other.
        if (iconView instanceof MessageIconView) {
            IconMessageHolder iconMessageHolder = new IconMessageHolder(getIconParams());
            MessageIconView messageIconView = (MessageIconView) iconView;
            messageIconView.messageBubble = iconMessageHolder;
            iconMessageHolder.iconView = messageIconView;
        }
        // Icon靠边处理
        edgeHelper = new IconEdgeAnimator(dragHandler, getIconParams(), getWindowManager());
        // 初始化 Icon移动处理器
        IconMoveHandler moveHandler =
                new IconMoveHandler(getIconParams(), getWindowManager(), dragHandler);
        // The move handler and edge helper receive the same LayoutParams instance as the drag
        // controller, so all three move one window description.
        iconView.setMoveHandler(moveHandler);
        iconView.setEdgeHelper(edgeHelper);
        // 设置 DragController 的窗口参数
        ((DragController) dragHandler).windowParams = getIconParams();

        // Set last, so an exception earlier in the setup leaves the flag false and the next call
        // tries again.
        initialized = true;
    }

    // 更新当前的布局
    public final void moveIcon(int x, int y, boolean persist, boolean adjustWindow) {

        // Does nothing while the icon is absent or not visible; callers that restore a hidden icon
        // must make it visible first.
        if ((iconView == null) || iconView.getView().getVisibility() != View.VISIBLE) {
            return;
        }
        WindowManager.LayoutParams iconParams = getIconParams();
        iconParams.x = x;
        iconParams.y = y;
        // With adjustWindow the window may extend past the screen bounds through
        // FLAG_LAYOUT_NO_LIMITS; without it the flag is dropped and the system keeps the window
        // within the screen.
        iconParams.flags = adjustWindow
                ? WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The edge is worked out from the new coordinates before the window is updated, then
        // applied to the view once the layout has changed.
        int location = GuestUtils.computeEdge(iconView.getView(), iconParams.x,
                iconParams.y, ((DragController) dragHandler).edgeOffset);
        getWindowManager().updateViewLayout(iconView.getView(), iconParams);
        iconView.setEdge(location);
        // When persist is true the position is stored under the current login's open_id, which
        // getIconParams reads back on the next creation of the params.
        if (persist) {
            UserLoginRet loginRet =
                    LoginManager.getInstance().getLoginRecord();
            GuestUtils.saveIconLocation(loginRet.open_id,
                    iconParams.x, iconParams.y);
        }
    }

    /**
     * Lets the drag controller adjust the point for the given view, passing false; showFloatMenu
     * passes true for the menu. Does nothing before initViews has created the drag handler.
     */
    public final void clampToEdge(View view, Point point) {
        if (dragHandler != null) {
            ((DragController) dragHandler).correctPosition(view, point, false);
        }
    }

    /**
     * Only acts on a MessageIconView. It reads the iconParams field directly rather than through
     * getIconParams, so the params must already exist.
     */
    public void updateMessage(MsgItem msgItem) {
        if (!(iconView instanceof MessageIconView)) {
            return;
        }
        // 记录当前位置
        lastPoint.x = iconParams.x;
        lastPoint.y = iconParams.y;
        // The position saved in lastPoint is where onNoCloseClick later puts the icon back.
        MessageIconView messageIconView = (MessageIconView) iconView;
        messageIconView.msgItem = msgItem;
        if (messageIconView.messageBubble != null) {
            // Marks the bubble state as 1 for the new message before the visibility checks below.
            messageIconView.bubbleState = 1;
            msgItem.getMsgAction().getText();
            if (!((IconMessageHolder) messageIconView.messageBubble).timeToHide
                    && messageIconView.getVisibility() == View.VISIBLE
                    && messageIconView.getParent() != null) {
                throw null;
            }
        }
    }

    /**
     * 关闭悬浮窗口，包括悬浮icon，悬浮菜单。
     */
    public void closeAllViews() {
        // Tears down the icon, the menu and the container in turn, then drops the shared instance;
        // after this the manager must not be reused.
        Logger2.debug("YSDK MyWindowManager", "closeAllView");
        if (iconView != null) {
            iconView.getView().setVisibility(View.GONE);
            iconView.resetState();
            // WindowManager.removeView throws when the view is not attached, and that exception is
            // swallowed, so closing twice or closing before the view was shown is tolerated.
            try {
                getWindowManager().removeView(iconView.getView());
            } catch (Exception e) {
            }
            // Clearing initialized together with iconView lets a later initViews on this object
            // build a new icon.
            iconView = null;
            initialized = false;
        }
        if (floatMenu != null) {
            floatMenu.setVisibility(View.GONE);
            if (floatMenu.webLoader != null) {
                floatMenu.webLoader.setListener((WebLoader.Listener) null);
                floatMenu.webLoader = null;
            }
            if (floatMenu.webView != null) {
                floatMenu.webView.release();
                floatMenu.webView = null;
            }
            // The opened flag is static on FloatMenuView, so it must be reset here or it would
            // outlive this manager.
            FloatMenuView.opened = false;
            floatMenu.hasSelectedTab = false;
            floatMenu.tabList = null;
            // Same tolerance as above for a menu that was never attached.
            try {
                getWindowManager().removeView(floatMenu);
            } catch (Exception e) {
            }
            floatMenu = null;
        }
        if (iconContainer != null) {
            iconContainer.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(iconContainer);
            } catch (Exception e) {
            }
            iconContainer = null;
        }
        // Dropping the singleton makes getInstance build a new manager, since this one has lost
        // its menu and container views.
        instance = null;
    }

    /**
     * 按地址查找悬浮菜单中的tab位置，找不到时返回 -1
     */
    public int findTabIndex(String tabUrl) {
        // Returns the index of the first tab whose url equals tabUrl, for example 1 for "b" in the
        // urls [a, b, b]; tabUrl must not be null because equals is called on it.
        if (floatMenu == null) {
            return -1;
        }
        List<IconTabInfo> tabList = floatMenu.tabList;
        // A null or empty tab list falls through to -1, the same result as no match.
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < floatMenu.tabList.size(); i++) {
                if (tabUrl.equals(floatMenu.tabList.get(i).url)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Creates the icon window params once and caches them; later calls return the same object even
     * if the view size has changed since.
     */
    public final WindowManager.LayoutParams getIconParams() {
        if (iconParams != null) {
            return iconParams;
        }
        // Starts from the shared base params: application panel window, translucent, anchored at
        // the top left.
        iconParams = createLayoutParams();
        // Needs iconView to be set, so this must not run before initViews has assigned it.
        iconParams.width = iconView.getViewWidth();
        iconParams.height = iconView.getViewHeight();
        // The saved x is used as read, with no fallback, unlike the y value below.
        int locationXFromStorage =
                GuestUtils.readIconLocationX(LoginManager.getInstance().getLoginRecord().open_id);
        Object locationYObj =
                ObjectStorage.read("YSDK_ICON_VIEW_Y" + LoginManager.getInstance().getLoginRecord().open_id);
        int locationYFromStorage;
        // A missing or non-Integer stored y becomes -1 so the next check can replace it.
        if (!(locationYObj instanceof Integer)) {
            locationYFromStorage = -1;
        } else {
            locationYFromStorage = (int) locationYObj;
        }
        // Any y of zero or less falls back to 92 dp; a y stored as 0 is therefore also replaced.
        // For example, a missing value becomes -1 and then 92 dp.
        if (locationYFromStorage <= 0) {
            locationYFromStorage =
                    ScreenUtil.dp2px(YsdkCore.getInstance().getContext(), 92);
        }
        // 初始化图标位置
        Point location = new Point(locationXFromStorage, locationYFromStorage);
        // This position is only a starting point; showIcon snaps it to an edge before the window
        // is added.
        iconParams.x = location.x;
        iconParams.y = location.y;
        Logger2.debug("YSDK MyWindowManager",
                "init x : " + location.x + " , y : " + location.y
                        + " , locationXFromStorage : " + locationXFromStorage
                        + " , locationYFromStorage : " + locationYFromStorage);
        // FLAG_LAYOUT_NO_LIMITS lets the icon sit partly off screen, which correctIconLocation
        // relies on when it pushes half the icon past an edge.
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return iconParams;
    }

    /**
     * 显示icon
     *
     * @param url 图标地址
     */
    public synchronized void showIcon(String url) {
        Logger2.debug("YSDK MyWindowManager", "showIconWindow");
        // An icon that already exists is only shown again; the config checks, positioning and the
        // show report below are skipped.
        if (iconView != null) {
            iconView.show();
            return;
        }
        // In a cloud environment the icon is never shown and no views are built.
        if (CloudEnvChecker.getInstance().isCloudEnv()) {
            return;
        }
        // Views are built before the config checks, so they exist even when config then stops the
        // icon from being shown.
        initViews();
        if (!IconConfig.getInstance().showByConfig) {
            Logger2.debug("YSDK MyWindowManager", "icon can't be showed by config ");
            return;
        }
        if (!IconConfig.getInstance().showBySandbox) {
            Logger2.debug("YSDK MyWindowManager", "icon can't be showed by sandbox config ");
            return;
        }
        // icon view 初始化
        floatMenu.prepareLayout();
        // The container strip uses its own params: bottom gravity, full width and the height of
        // its content.
        WindowManager.LayoutParams layoutParams = createLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        iconContainer.setLayoutParams(layoutParams);
        iconContainer.showed = true;

        // The icon window uses the shared cached params, so the corrected position below is
        // written into the same object the helpers use.
        layoutParams = getIconParams();
        int location = GuestUtils.computeEdge(iconView.getView(), layoutParams.x,
                layoutParams.y, ((DragController) dragHandler).edgeOffset);
        iconView.setEdge(location);
        Point point = new Point(layoutParams.x, layoutParams.y);
        // The edge is set from the stored position first, because correctIconLocation picks its
        // branch from iconView.getEdge().
        correctIconLocation(point);
        layoutParams.x = point.x;
        layoutParams.y = point.y;
        iconView.getView().setLayoutParams(layoutParams);
        // If the icon view already has a parent only its layout is updated, since adding an
        // already attached view to the WindowManager would fail.
        if (iconView.getView().getParent() != null) {
            getWindowManager().updateViewLayout(iconView.getView(), layoutParams);
        } else {
            getWindowManager().addView(iconView.getView(), layoutParams);
        }


        // An empty url only logs a warning; the icon is still shown with whatever image it already
        // has.
        if (TextUtils.isEmpty(url)) {
            Logger2.warn("YSDK MyWindowManager", "Icon URL is Empty can`t update");
        } else {
            initViews();
            // 异步更新图标
            if (!TextUtils.isEmpty(url)) {
                // The icon image is loaded off the calling thread through the shared TaskExecutor.
                executor.execute(new IconLoadTask(this, url));
            }
        }
        // 控制是否显示小红点
        boolean isShowRedPoint = IconConfig.getInstance().isShowRedPoint();
        // The red point follows the current config each time the icon is shown.
        iconView.setRedPointVisible(isShowRedPoint);
        iconView.getView().setVisibility(View.VISIBLE);
        iconView.onShown();

        // The show report carries the icon source and whether the red point was visible, as "1" or
        // "0".
        Map<String, String> extraData = new HashMap<>();
        extraData.put("icon_source", String.valueOf(IconConfig.getInstance().iconSource));
        extraData.put("redpoint_status", isShowRedPoint ? "1" : "0");
        String methodStr = "showIconWindow";
        GuestUtils.reportIconEvent("YSDK_Icon_SHOW_ICON", 0, methodStr, extraData,
                ReportAction.Show, "icon");
    }

    /**
     * 隐藏icon，会在拉出悬浮面板时调用
     */
    public void hideIcon() {
        Logger2.debug("YSDK MyWindowManager", "hideIconWindow");
        // The report below is sent even when there is no icon to hide.
        if (iconView != null) {
            iconView.hide();
        }
        // This is reported with the Click action under the remove-icon event key.
        Map<String, String> extraData = new HashMap<>();
        extraData.put("icon_source", String.valueOf(IconConfig.getInstance().iconSource));

        String methodStr = "removeGameAssistantAsync";
        GuestUtils.reportIconEvent("YSDK_Icon_REMOVE_ICON", 0, methodStr, extraData,
                ReportAction.Click, "icon");
    }

    /**
     * 展开悬浮菜单
     */
    public final void showFloatMenu() {
        // The edge helper gets the icon view first, before any resizing or hiding.
        if (iconView != null) {
            edgeHelper.openFloatMenu(iconView.getView());
        }
        // Captured before the red point is cleared further down, so the click report records the
        // state the user saw.
        boolean isShowRedPointOnClick = IconConfig.getInstance().showRedPoint;
        // A display state other than 0 resets both the window params and the view's own layout
        // params to the icon's natural width and height.
        if (iconView != null && 0 != iconView.getDisplayState()) {
            WindowManager.LayoutParams layoutParams = getIconParams();
            layoutParams.width = iconView.getViewWidth();
            layoutParams.height = iconView.getViewHeight();

            ViewGroup.LayoutParams vgParams = iconView.getView().getLayoutParams();
            vgParams.width = iconView.getViewWidth();
            vgParams.height = iconView.getViewHeight();

            iconView.getView().setLayoutParams(vgParams);
            getWindowManager().updateViewLayout(iconView.getView(), layoutParams);
        }
        // The icon is hidden, and its hide event reported, before the config checks, so a menu
        // blocked by config still leaves the icon hidden.
        hideIcon();

        Logger2.debug("YSDK MyWindowManager", "showFloatWindow");
        // The menu needs both showByConfig and showBySandbox; either one being false only logs a
        // message.
        if (!IconConfig.getInstance().showByConfig) {
            Logger2.debug("YSDK MyWindowManager", "float menu can't be showed by config ");
        } else if (IconConfig.getInstance().showBySandbox) {
            initViews();
            // 用户头像与昵称
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRecord();
            // With no cached avatar url the user info is requested asynchronously through the
            // menu's callback; otherwise the avatar and nickname come straight from the cache.
            if (GuestUtils.isEmpty(AvatarCache.getInstance().getAvatarUrl(loginRet.open_id))) {
                LoginManager.getInstance().queryUserInfo(ePlatform.getEnum(loginRet.platform),
                        floatMenu.new UserInfoCallback(null));
            } else {
                AvatarCache.getInstance().loadAvatar(floatMenu.avatarView);
                floatMenu.nickNameView.setText(AvatarCache.getInstance().getNickName());
            }
            floatMenu.tabContainer = (LinearLayout) floatMenu.findViewById(
                    GuestUtils.getViewId("com_tencent_ysdk_icon_float_view_vertical_Item"));
            // The tab row is rebuilt from scratch on every open: old tab views are removed and a
            // new list is started.
            floatMenu.tabContainer.removeAllViews();
            floatMenu.tabList = IconConfig.getInstance().tabList;
            floatMenu.tabViews = new ArrayList<>();
            floatMenu.bindWebView(floatMenu.webView);
            List<IconTabInfo> menuTabList = floatMenu.tabList;
            if (menuTabList != null) {
                // An out-of-range selection falls back to the first tab: for example,
                // selectedIndex 5 with 3 tabs becomes 0, and so does -1.
                if (floatMenu.selectedIndex < 0 || floatMenu.selectedIndex >= menuTabList.size()) {
                    floatMenu.selectedIndex = 0;
                }
                // firstTabSelected is true only when that index is 0 after the clamp.
                floatMenu.firstTabSelected = floatMenu.selectedIndex == 0;
                for (int i = 0; i < floatMenu.tabList.size(); i++) {
                    IconTabInfo tabInfo = floatMenu.tabList.get(i);
                    String tabName = tabInfo.name;
                    TabView tabView = new TabView(floatMenu.menuContext, floatMenu.tabStyle);
                    floatMenu.tabViews.add(tabView);
                    tabView.titleView.setText(tabName);
                    tabView.redPointView.setVisibility(tabInfo.redPoint == 1 ? View.VISIBLE : View.GONE);
                    // Only the selected tab is bound as active, recorded as the current and last
                    // index, and has its page url built.
                    if (i == floatMenu.selectedIndex) {
                        floatMenu.hasSelectedTab = true;
                        floatMenu.currentIndex = i;
                        floatMenu.lastIndex = i;
                        tabInfo.bindView(tabView, true, floatMenu.tabTheme);
                        // Opening the tab clears its new flag and saves its red point key and
                        // value through RedPointStore.
                        tabInfo.isNew = false;
                        RedPointStore.save(tabInfo.redPointKey, tabInfo.redPointValue);
                        String tabUrl = tabInfo.url;
                        if (!TextUtils.isEmpty(tabUrl)) {
                            tabUrl = tabUrl.trim();
                        }
                        // Builds a query of the form isPreloadUrl=0&uniq_id=<id>&tabName=<encoded
                        // name> and appends it to the trimmed tab url.
                        String query = "isPreloadUrl=0&uniq_id=" + tabInfo.uniqueId + "&" + "tabName" + "="
                                + GuestUtils.urlEncode(tabInfo.name);
                        floatMenu.currentUrl = GuestUtils.appendQuery(tabUrl, query);
                        floatMenu.currentTabName = tabInfo.name;
                        floatMenu.tabShowTime = System.currentTimeMillis();
                    } else {
                        tabInfo.bindView(tabView, false, floatMenu.tabTheme);
                    }
                    tabView.setOnClickListener(new TabClickListener(floatMenu, i, tabView, tabInfo));
                    floatMenu.tabContainer.addView(tabView, i);
                }
            }
            // The menu gets fresh base params, and the drag controller corrects a point starting
            // at (0, 0) for the menu view.
            WindowManager.LayoutParams toolBarParams = createLayoutParams();
            Point point = new Point(0, 0);
            ((DragController) dragHandler).correctPosition(floatMenu, point, true);
            Logger2.debug("YSDK MyWindowManager", point.toString());
            // 1: 竖屏，2: 横屏，按偏移量调整占位视图
            int orientation = DisplayUtil.getOrientation(floatMenu.getContext());
            ViewGroup.LayoutParams spaceParams;
            // Orientation 2 (landscape) sizes the notch spacer's width from point.x; orientation 1
            // (portrait) sizes its height from point.y; other values leave the spacer unchanged.
            if (orientation == 2) {
                floatMenu.notchSpaceView.setVisibility(View.VISIBLE);
                spaceParams = floatMenu.notchSpaceView.getLayoutParams();
                spaceParams.width = point.x;
                floatMenu.notchSpaceView.setLayoutParams(spaceParams);
            } else if (orientation == 1) {
                floatMenu.notchSpaceView.setVisibility(View.VISIBLE);
                spaceParams = floatMenu.notchSpaceView.getLayoutParams();
                spaceParams.height = point.y;
                floatMenu.notchSpaceView.setLayoutParams(spaceParams);
            }
            toolBarParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            toolBarParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            floatMenu.setLayoutParams(toolBarParams);
            // 展开动画：横屏从左侧滑入，竖屏从底部滑入
            Activity activity = YsdkCore.getInstance().getActivity();
            // Any orientation other than 1 counts as landscape for the opening animation.
            boolean landscape = DisplayUtil.getOrientation(activity) != 1;
            TranslateAnimation animation;
            // Landscape slides the content in from one full own width to the left; portrait slides
            // it up from one full own height below.
            if (landscape) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }
            // The slide runs once and lasts 300 ms.
            animation.setDuration(300L);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new IconAnimationListener(floatMenu));
            floatMenu.contentView.startAnimation(animation);
            System.currentTimeMillis();
            floatMenu.shown = true;
            // The menu window is added with the params set above, and only if it has no parent
            // yet.
            setViewAttached(floatMenu, true); // 显示 floatMenu

            // 上报 show 事件
            String traceID = UUID.randomUUID().toString().replace("-", "");
            // The trace id is a random UUID without its dashes, 32 hex characters.
            ReportPage reportPage = ReportPage.FloatWindow;
            ReportAction reportAction = ReportAction.Show;
            Map<String, String> dataMap = null;
            // Only the first tab's name and source go into the report; with no tabs the map holds
            // just the icon version.
            List<IconTabInfo> tabInfoList = IconConfig.getInstance().tabList;
            if (tabInfoList != null) {
                if (tabInfoList.size() > 0) {
                    IconTabInfo firstTabInfo = tabInfoList.get(0);
                    dataMap = new HashMap<>();
                    dataMap.put("iconName", firstTabInfo.name);
                    dataMap.put("tab_source", String.valueOf(firstTabInfo.source));
                }
            }

            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            dataMap.put("icon_version", IconVersionManager.getInstance().getIconVersion());
            String eventKey = "YSDK_Icon_FLOAT_SHOW";
            // The timestamp is sent in seconds, not milliseconds.
            EventReporter.reportEvent(eventKey, 0, "showFloatWindow", dataMap,
                    System.currentTimeMillis() / 1000, true, reportPage, "1",
                    traceID, reportAction, "floatWindow");
        } else {
            Logger2.debug("YSDK MyWindowManager", "float menu can't be showed by sandbox config ");
        }
        // 展开浮窗时隐藏小红点
        if (IconConfig.getInstance().isShowRedPoint()) {
            // Opening the menu clears the red point for good: the config flag is set false, the
            // icon hides it and the server is told.
            IconConfig.getInstance().showRedPoint = false;
            if (iconView != null) {
                iconView.setRedPointVisible(false);
            }
            reportRedPointClick("icon_red_point");
        }
        // The click report is sent only while an icon view exists, using the red point state
        // captured on entry.
        if (iconView != null) {
            Map<String, String> extraData = new HashMap<>();
            extraData.put("icon_source", String.valueOf(IconConfig.getInstance().iconSource));
            // 点击时的小红点状态
            extraData.put("redpoint_status", isShowRedPointOnClick ? "1" : "0");
            String finalMethod = "onClick";
            GuestUtils.reportIconEvent("YSDK_Icon_CLICK_ICON", 0, finalMethod, extraData,
                    ReportAction.Click, "icon");
        }
    }

    /**
     * Moves the point onto the edge stored in the icon view, lets the drag controller adjust it,
     * then shifts it by half the icon size so half the icon lies past that edge.
     */
    public final void correctIconLocation(Point point) {
        int displayWidth = ScreenUtil.getScreenWidth(YsdkCore.getInstance().getActivity());
        int displayHeight = ScreenUtil.getScreenHeight(YsdkCore.getInstance().getActivity());
        int statusBarHeight = ScreenUtil.getStatusBarHeight(YsdkCore.getInstance().getActivity());
        int iconViewLocationInit = iconView.getEdge();
        Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect edge = " + iconViewLocationInit);
        // Edge codes: 1 right, 2 top, 3 bottom, and any other value is treated as left.
        switch (iconViewLocationInit) {
            // Worked example with no change from clampToEdge: width 2340, icon width 120, status
            // bar 80 gives x = 2140, then 2200 after adding 60.
            case 1: // 右边
                point.x = displayWidth - iconView.getViewWidth()
                        - statusBarHeight;
                clampToEdge(iconView.getView(), point);
                point.x += iconView.getViewWidth() / 2.0f;
                break;
            // For the top edge the point goes to y = 0 and is then moved up by half the icon
            // height.
            case 2: // 顶部
                point.y = 0;
                clampToEdge(iconView.getView(), point);
                point.y -= iconView.getViewHeight() / 2.0f;
                break;
            // For the bottom edge the point goes to the screen height minus the icon height and is
            // then moved down by half the icon height.
            case 3: // 底部
                point.y = displayHeight - iconView.getViewHeight();
                clampToEdge(iconView.getView(), point);
                point.y += iconView.getViewHeight() / 2.0f;
                break;
            // The compound assignment narrows the float result back to int by truncation: icon
            // width 121 gives 0 - 60.5 = -60.5, stored as -60.
            default: // 左边
                point.x = 0;
                clampToEdge(iconView.getView(), point);
                point.x -= iconView.getViewWidth() / 2.0f;
                break;
        }
        Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect location = " + point.toString());
    }

    /**
     * Adds or removes a view idempotently, using its parent as the attached test. Adding uses the
     * view's own layout params, so they must be set first.
     */
    public void setViewAttached(View v, boolean attached) {
        if (v == null) {
            return;
        }
        try {
            if (attached) {
                if (v.getParent() == null) {
                    getWindowManager().addView(v, v.getLayoutParams());
                }
            } else {
                if (v.getParent() != null) {
                    getWindowManager().removeView(v);
                }
            }
        } catch (Exception exception) {
            Logger2.error("YSDK MyWindowManager", exception);
        }
    }

    /**
     * 上报redDot 点击的接口
     *
     * @param redDotId redDot 的唯一标识
     */
    public final void reportRedPointClick(String redDotId) {
        // The request carries the logged-in user's open_id, access token and platform together
        // with the red point id, and is handed to the shared NetworkManager.
        UserLoginRet userLoginRet = LoginManager.getInstance().getLoginRecord();
        RedPointReportRequest redPointReportRequest =
                new RedPointReportRequest(userLoginRet.open_id,
                        userLoginRet.getAccessToken(),
                        ePlatform.getEnum(userLoginRet.platform),
                        redDotId);
        NetworkManager.getInstance().send(redPointReportRequest);
    }

    /**
     * Builds the base params every window here starts from. Callers then override gravity, size or
     * flags as needed.
     */
    public WindowManager.LayoutParams createLayoutParams() {

        WindowManager.LayoutParams toolBarParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // The short-edges cutout mode is applied only above SDK level 28, so windows may then lay
        // out into the cutout area on the short edges.
        if (Build.VERSION.SDK_INT > 28) {
            toolBarParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        toolBarParams.format = PixelFormat.TRANSLUCENT;
        // Top-left gravity makes the x and y of these params absolute offsets from the top-left
        // corner.
        toolBarParams.gravity = Gravity.LEFT | Gravity.TOP;
        return toolBarParams;
    }

    /**
     * Fetched lazily from the current activity and then cached for the life of this manager, so
     * the activity must exist at the first call.
     */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) YsdkCore.getInstance().getActivity().
                    getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 刷新icon的小红点显示，必要时先初始化视图。
     */
    public void notifyStateChanged() {
        // initViews is called first so the icon view exists before its red point is updated.
        initViews();
        if (iconView != null) {
            Log.d("ICON_RedPointMgr", "Icon notifyStateChange updateViewRed point");
            boolean isShowRedPoint = IconConfig.getInstance().isShowRedPoint();
            iconView.setRedPointVisible(isShowRedPoint);
        } else {
            Log.d("ICON_RedPointMgr", "Icon notifyStateChange has no Icon to be show");
        }
    }

    /**
     * Handed to the DragController built in initViews; it overrides no methods.
     */
    public DragHandler.DragCallback dragCallback = new DragHandler.DragCallback() {
    };

    /**
     * Handles the choice not to close the icon by putting it back where updateMessage last
     * recorded it.
     */
    public CloseCallback closeCallback = new CloseCallback() {

        @Override
        public void onNoCloseClick() {
            Logger2.debug("YSDK MyWindowManager", "onNoCloseClick");
            // Does nothing once closeAllViews has dropped the icon view.
            if (iconView == null) {
                return;
            }
            iconView.restoreFromClose();
            iconView.resetState();
            // Visibility is restored before moveIcon, because moveIcon returns without moving a
            // view that is not visible.
            iconView.getView().setVisibility(View.VISIBLE);
            // The restored position is persisted, and adjustWindow false drops
            // FLAG_LAYOUT_NO_LIMITS so the window stays within the screen.
            moveIcon(lastPoint.x, lastPoint.y, true, false);
            iconView.setCloseState(false, iconView);
        }

    };
}

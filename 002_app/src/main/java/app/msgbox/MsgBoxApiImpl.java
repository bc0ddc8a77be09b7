/*
 * Public message-box API that looks up the module registered under "msgBox" and forwards item or
 * JSON show requests to it. When no such module exists, or it is not a MsgBoxProvider, both show
 * calls do nothing.
 */
package app.msgbox;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

import app.sdk.shell.core.module.BaseUserModule;
import app.sdk.shell.core.module.ModuleManager;

@YSDKSupportVersion("1.3.3")
public class MsgBoxApiImpl implements IMsgBoxApi {

    public static volatile MsgBoxApiImpl instance = null;

    public MsgBoxProvider cachedModule = null;

    /**
     * Double-checked locking. Because instance is volatile, a thread that skips the lock still
     * sees a fully built object.
     */
    public static MsgBoxApiImpl getInstance() {
        if (instance == null) {
            synchronized (MsgBoxApiImpl.class) {
                if (instance == null) {
                    instance = new MsgBoxApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The lookup result is cached only when it is a MsgBoxProvider, so a failed lookup is tried
     * again on every later call.
     */
    public final MsgBoxProvider getMsgBoxModule() {
        if (cachedModule != null) {
            return cachedModule;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            BaseUserModule module = moduleManager.getModule("msgBox");
            if (module instanceof MsgBoxProvider) {
                cachedModule = (MsgBoxProvider) module;
            }
        }
        return cachedModule;
    }

    @Override
    public String getMsgBoxVersion() {
        return "YSDK_MSGBOX_1";
    }

    @Override
    public void showMsgBoxObj(MsgItem msgContext) {
        MsgBoxProvider module = getMsgBoxModule();
        if (module != null) {
            module.showMsgBox(msgContext);
        }
    }

    @Override
    public void showMsgBoxObj(String json) {
        MsgBoxProvider module = getMsgBoxModule();
        if (module != null) {
            module.showMsgBoxJson(json);
        }
    }

}

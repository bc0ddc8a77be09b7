/*
 * Builds and sends every HTTP request of the support service's FAQ, ticket, push-token and upload
 * endpoints, and hands each result to the caller only through a NetworkCallback. No method returns
 * a value. Each method fills a parameter map or a JSON body from its argument and from
 * HardwareWrapper device data, then builds a JKRequest and passes it to the OkHttpManger singleton
 * together with the ConfigWrapper useJkCssUI flag. All methods except upload also add the signed
 * headers from addGeneralHeaders and resolve their endpoint through getUrl. The methods only read
 * shared state: ConfigWrapper supplies the app id, platform id and key, and CurrentUser supplies
 * the access token and role fields. Whether that token is empty decides if an Authorization header
 * is sent, and for preUpload and createTicket it also decides which endpoint is called.
 */
package com.quanorix.android.game.sdk.css.network;

import android.text.TextUtils;

import com.quanorix.android.game.core.network.JKRequest;
import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.network.OkHttpManger;
import com.quanorix.android.game.core.utils.HealthyHashMap;
import com.quanorix.android.game.core.utils.SecretUtil;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.config.HardwareWrapper;
import com.quanorix.android.game.sdk.css.network.parameter.BindTokenOfFireBaseParameter;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;
import com.quanorix.android.game.sdk.css.network.parameter.TicketReplyParameter;
import com.quanorix.android.game.sdk.css.network.parameter.UploadParameter;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAPI {
    public final static String TAG = "NetworkAPI";
    /**
     * Base address of the service; API adds a trailing slash so each path in the static block can
     * be appended directly.
     */
    public final static String HOST = "https://api.sdk-service.example";
    public final static String API = HOST + "/";

    /**
     * Lookup table from Action to endpoint path, filled once by the static block when the class
     * loads and read by getUrl on every request.
     */
    public final static HashMap<Action, String> APIs = new HashMap<>();

    static {
        APIs.put(Action.FAQ_TYPE_LIST, API + "v1/sdk/ticket/faq-type-list");
        APIs.put(Action.FAQ_EVALUATE, API + "v1/sdk/ticket/faq-evaluate");
        APIs.put(Action.FAQ_SEARCH, API + "v1/sdk/ticket/faq-search");
        APIs.put(Action.BIND_TOKEN, API + "v1/sdk/ticket/bind-token");
        APIs.put(Action.PRE_UPLOAD, API + "v1/sdk/ticket/pre-upload");
        APIs.put(Action.CREATE_TICKET, API + "v1/sdk/ticket/create");
        APIs.put(Action.TICKET_REPLY, API + "v1/sdk/ticket/reply");
        APIs.put(Action.GET_TICKET_LIST, API + "v1/sdk/ticket/list");
        APIs.put(Action.GET_TICKET_MSG, API + "v1/sdk/ticket/msg-list");
        APIs.put(Action.PRE_UPLOAD_INIT, API + "v1/sdk/ticket/pre-upload0");
        APIs.put(Action.TICKET_LOGIN, API + "v1/sdk/ticket/pre-login");
    }

    /**
     * Keys into APIs; each request method passes one of these to getUrl to pick its endpoint.
     */
    public enum Action {
        FAQ_TYPE_LIST,
        FAQ_SEARCH,
        FAQ_EVALUATE,
        BIND_TOKEN,
        PRE_UPLOAD,
        CREATE_TICKET,
        TICKET_REPLY,
        GET_TICKET_LIST,
        GET_TICKET_MSG,
        CLOSE_TICKET,
        PRE_UPLOAD_INIT,
        TICKET_LOGIN
    }

    /**
     * Appends the app id and platform id as two extra path segments, read from ConfigWrapper on
     * each call, so the configuration must be set before any request is built. For example,
     * FAQ_SEARCH with app id 12 and platform id 3 gives API + "v1/sdk/ticket/faq-search/12/3".
     */
    public static String getUrl(Action action) {
        String appId = ConfigWrapper.getInstance().getAppId();
        String platformId = ConfigWrapper.getInstance().getPlatformId();
        String api = APIs.get(action);
        return api + "/" + appId + "/" + platformId;
    }

    // Signs the app id plus the current epoch seconds with the app key.
    public static void addGeneralHeaders(Map<String, String> headers) {
        // The timestamp is in whole seconds. For app id "12" at second 1000, the signed string is
        // "121000", and 1000 is also sent as event_time_client so the same input can be rebuilt
        // from the headers.
        String app_id = ConfigWrapper.getInstance().getAppId();
        long now = System.currentTimeMillis() / 1000L;
        String signatureOrigin = app_id + now;
        String signature = SecretUtil.hmacSHA1(ConfigWrapper.getInstance().getAppKey(), signatureOrigin);
        headers.put("app_id", app_id);
        headers.put("event_time_client", now + "");
        headers.put("signature", signature);
        // The Bearer header is added only for a non-empty token, so requests made without a
        // logged-in user carry only the three signature headers.
        String accessToken = CurrentUser.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken))
            headers.put("Authorization", "Bearer " + accessToken);
    }

    /**
     * GET request whose query carries only the device language and nation code; no argument object
     * is needed.
     */
    public static void getFaqTypeList(NetworkCallback<String> networkCallback) {
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        params.put("language", HardwareWrapper.getInstance().getLanguage());
        params.put("nation_code", HardwareWrapper.getInstance().getNationCode());
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.FAQ_TYPE_LIST))
                .method(JKRequest.Builder.Method.GET)
                .params(params)
                .headers(headers)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    public static void faqSearch(FaqListParameter faqListParameter, NetworkCallback<String> networkCallback) {
        // A null parameter object fails at once with an unchecked exception, before any request is
        // built or the callback is touched.
        if (null == faqListParameter) throw new InvalidParameterException("northwind getFaqList request parameter is null");
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        // A faq_type of 0 means no type filter, so the key is left out of the query rather than
        // sent as "0".
        if (faqListParameter.getFaqType() != 0)
            params.put("faq_type", faqListParameter.getFaqType() + "");
        // Only an exact empty string leaves content out; any other value, including whitespace, is
        // passed on as the search text.
        if (!"".equals(faqListParameter.getContent()))
            params.put("content", faqListParameter.getContent());
        params.put("language", HardwareWrapper.getInstance().getLanguage());
        params.put("nation_code", HardwareWrapper.getInstance().getNationCode());
        // Page and size are sent as decimal strings taken from the parameter object unchanged;
        // they are not range-checked here.
        params.put("page", faqListParameter.getPage() + "");
        params.put("size", faqListParameter.getSize() + "");
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.FAQ_SEARCH))
                .method(JKRequest.Builder.Method.GET)
                .params(params)
                .headers(headers)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * POST with form-style parameters: the FAQ id as a string, the evaluation value, and the
     * device language and nation code.
     */
    public static void faqEvaluate(FaqEvaluateParameter faqEvaluateParameter, NetworkCallback<String> networkCallback) {
        if (null == faqEvaluateParameter) {
            throw new InvalidParameterException("northwind faqEvaluate request parameter is null");
        }
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        params.put("faq_id", faqEvaluateParameter.getFaqId() + "");
        params.put("evaluation", faqEvaluateParameter.getEvaluation());
        params.put("language", HardwareWrapper.getInstance().getLanguage());
        params.put("nation_code", HardwareWrapper.getInstance().getNationCode());
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.FAQ_EVALUATE))
                .method(JKRequest.Builder.Method.POST)
                .params(params)
                .headers(headers)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * Registers a push token: third_token carries the token and type carries the push platform
     * string, both read from the argument.
     */
    public static void BindTokenOfFireBase(BindTokenOfFireBaseParameter bindTokenOfFireBaseParameter, NetworkCallback<String> networkCallback) {
        if (null == bindTokenOfFireBaseParameter) {
            throw new InvalidParameterException("northwind BindTokenOfFireBase request bindTokenOfFireBaseParameter is null");
        }
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        params.put("third_token", bindTokenOfFireBaseParameter.getToken());
        params.put("type", bindTokenOfFireBaseParameter.getPushPlatform());
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.BIND_TOKEN))
                .headers(headers)
                .params(params)
                .method(JKRequest.Builder.Method.POST)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * Sends the paths as a JSON body rather than as form parameters. For example, a list of
     * "a.jpg" and "b.png" becomes {"files":["a.jpg","b.png"]}, and an empty list sends
     * {"files":[]}.
     */
    public static void preUpload(ArrayList<String> filePathList, NetworkCallback<String> networkCallback) {
        if (null == filePathList) throw new InvalidParameterException("northwind preUpload request filePathList is null");
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        HealthyHashMap params = new HealthyHashMap();
        // Paths are added in list order, so the request lists them in the same order as the
        // caller's list.
        Iterator<String> iterator = filePathList.iterator();
        while (iterator.hasNext()) {
            String filePath = iterator.next();
            jsonArray.put(filePath);
        }
        try {
            jsonObject.put("files", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        // Without an access token, the request goes to the pre-upload0 endpoint; with one, it goes
        // to pre-upload. This matches the Authorization header that addGeneralHeaders adds only
        // when a token is present.
        JKRequest jkRequest = new JKRequest.Builder()
                .body(body)
                .url(NetworkAPI.getUrl(TextUtils.isEmpty(CurrentUser.getInstance().getAccessToken())?Action.PRE_UPLOAD_INIT:Action.PRE_UPLOAD))
                .headers(headers)
                .method(JKRequest.Builder.Method.POST)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * PUTs the raw bytes of a local file to the URL given in getServerFilePath. It neither calls
     * getUrl nor adds the signed general headers, so that URL is used exactly as given.
     */
    public static void upload(
            UploadParameter uploadParameter,
            NetworkCallback<String> networkCallback) {
        if (null == uploadParameter) {
            throw new InvalidParameterException("northwind upload request parameter is null");
        }
        File file = new File(uploadParameter.getLocalFilePath());
        // The media type is the file type with a charset appended. For example, "image/png"
        // becomes "image/png; charset=utf-8". The file is read from getLocalFilePath when the body
        // is written.
        RequestBody body = RequestBody.create(MediaType.parse(uploadParameter.getFileType() + "; charset=utf-8"), file);
        // The extra value from the parameter is handed to JKRequest unchanged alongside the plain
        // file type as the content type.
        JKRequest jkRequest = new JKRequest.Builder()
                .extra(uploadParameter.getExtra())
                .contentType(uploadParameter.getFileType())
                .url(uploadParameter.getServerFilePath())
                .body(body)
                .method(JKRequest.Builder.Method.PUT)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * Sends one JSON body that combines the user's role data, app and device identifiers, and the
     * ticket fields. Any attached images must already be uploaded, because only their type and URL
     * are sent.
     */
    public static void createTicket(CreateTicketParameter createTicketParameter, NetworkCallback<String> networkCallback) {
        if (null == createTicketParameter) {
            throw new InvalidParameterException("northwind createTicket request createTicketParameter is null");
        }
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JSONObject params = new JSONObject();
        try {
            // Server and role fields are added only when an access token exists. They come from
            // CurrentUser.get with indices 2, 4 and 3 for server_id, role_id and role_name.
            if(!TextUtils.isEmpty(CurrentUser.getInstance().getAccessToken())){
                params.put("server_id", CurrentUser.getInstance().get(2));
                params.put("role_id", CurrentUser.getInstance().get(4));
                params.put("role_name", CurrentUser.getInstance().get(3));
            }
            params.put("app_id", ConfigWrapper.getInstance().getAppId());
            params.put("platform_id", ConfigWrapper.getInstance().getPlatformId());
            params.put("os", HardwareWrapper.getInstance().getOS());
            params.put("android_id", HardwareWrapper.getInstance().getAndroidId());
            params.put("gaid", HardwareWrapper.getInstance().getGaid());
            params.put("app_version_name", HardwareWrapper.getInstance().getVersionName());
            params.put("model", HardwareWrapper.getInstance().getModel());
            params.put("os_version", HardwareWrapper.getInstance().getOsVersion());
            params.put("language", HardwareWrapper.getInstance().getLanguage());
            params.put("nation_code", HardwareWrapper.getInstance().getNationCode());
            // The ticket type is sent as a string in the JSON, not as a number.
            params.put("ticket_type", createTicketParameter.getTicketType() + "");
            params.put("content", createTicketParameter.getContent());
            params.put("contact_type", createTicketParameter.getContactType());
            params.put("contact", createTicketParameter.getContact());
            // The files key is added only for a non-null, non-empty list. Each image becomes an
            // object with file_type and file_url, kept in list order.
            if (null != createTicketParameter.getImageFiles() && 0 < createTicketParameter.getImageFiles().size()) {
                JSONArray filesArray = new JSONArray();
                for (CreateTicketParameter.ImageFile imageFile : createTicketParameter.getImageFiles()) {
                    JSONObject imageFileJson = new JSONObject();
                    imageFileJson.put("file_type", imageFile.getFileType());
                    imageFileJson.put("file_url", imageFile.getFileUrl());
                    filesArray.put(imageFileJson);
                }
                params.put("files", filesArray);
            }
            // The full body is logged before sending, and this includes the device identifiers
            // added above.
            JKCssLog.debug_e("create ticket params===" + params.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
            // An empty access token sends the same body to the pre-login endpoint; otherwise it
            // goes to create.
            JKRequest jkRequest = new JKRequest.Builder()
                    .url(NetworkAPI.getUrl(TextUtils.isEmpty(CurrentUser.getInstance().getAccessToken()) ? Action.TICKET_LOGIN : Action.CREATE_TICKET))
                    .headers(headers)
                    .body(body)
                    .contentType("multipart/form-data")
                    .method(JKRequest.Builder.Method.POST)
                    .build();
            boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
            OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON reply body holding the ticket id as a string, the content, the language, the
     * nation code and optional image entries.
     */
    public static void ticketReply(TicketReplyParameter ticketReplyParameter, NetworkCallback<String> networkCallback) {
        if (null == ticketReplyParameter) {
            throw new InvalidParameterException("northwind ticketReply request parameter is null");
        }
        JSONObject params = new JSONObject();
        try {
            params.put("ticket_id", ticketReplyParameter.getTicketId() + "");
            params.put("content", ticketReplyParameter.getContent());
            params.put("language", HardwareWrapper.getInstance().getLanguage());
            params.put("nation_code", HardwareWrapper.getInstance().getNationCode());
            // Image entries follow the same rule as in createTicket: they are added only when the
            // list is non-null and non-empty, each with file_type and file_url.
            if (null != ticketReplyParameter.getImageFiles() && 0 < ticketReplyParameter.getImageFiles().size()) {
                JSONArray filesArray = new JSONArray();
                for (TicketReplyParameter.ImageFile imageFile : ticketReplyParameter.getImageFiles()) {
                    JSONObject imageFileJson = new JSONObject();
                    imageFileJson.put("file_type", imageFile.getFileType());
                    imageFileJson.put("file_url", imageFile.getFileUrl());
                    filesArray.put(imageFileJson);
                }
                params.put("files", filesArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JKCssLog.debug_e("ticketReply ticket params===" + params.toString());
        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.TICKET_REPLY))
                .headers(headers)
                .body(body)
                .method(JKRequest.Builder.Method.POST)
                .build();
        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * GET request for one page of the user's tickets. Along with page and size, it sends the OS,
     * Android id and advertising id so the server can match tickets to the device.
     */
    public static void getTicketList(
            int page,
            int size, NetworkCallback<String> networkCallback) {
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        params.put("page", page + "");
        params.put("size", size + "");
        params.put("os", HardwareWrapper.getInstance().getOS());
        params.put("android_id", HardwareWrapper.getInstance().getAndroidId());
        params.put("gaid", HardwareWrapper.getInstance().getGaid());

        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.GET_TICKET_LIST))
                .headers(headers)
                .params(params)
                .method(JKRequest.Builder.Method.GET)
                .build();

        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }

    /**
     * GET request for one page of a ticket's messages. The ticket id, page and size are sent as
     * strings, with no device fields.
     */
    public static void getTicketMsgList(
            int ticketId,
            int page,
            int size, NetworkCallback<String> networkCallback) {
        HealthyHashMap<String, String> params = new HealthyHashMap<>();
        params.put("ticket_id", ticketId + "");
        params.put("page", page + "");
        params.put("size", size + "");

        HealthyHashMap<String, String> headers = new HealthyHashMap<>();
        NetworkAPI.addGeneralHeaders(headers);
        JKRequest jkRequest = new JKRequest.Builder()
                .url(NetworkAPI.getUrl(Action.GET_TICKET_MSG))
                .headers(headers)
                .params(params)
                .method(JKRequest.Builder.Method.GET)
                .build();

        boolean isJkcssUi = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isJkcssUi, jkRequest, networkCallback);
    }
}

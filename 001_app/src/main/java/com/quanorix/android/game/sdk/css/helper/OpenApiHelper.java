/*
 * Passes a host game's customer-service requests (FAQ, support tickets, album picking) to the
 * network layer and reports results to one registered listener, tagging each with a listener-type
 * constant. Network callbacks forward the server's raw string or failure code to mListener and
 * drop the result when no listener is set. Ticket creation and replies run in two stages:
 * FileUploadManager first uploads the images last picked through ImagePickerHelper, and only its
 * success callback sends the ticket request with the uploaded file URLs. The picked-image list is
 * shared state linking the album, upload and ticket methods, and it is pruned after a successful
 * ticket call. Input checks report problems as toasts, not as listener failures.
 */
package com.quanorix.android.game.sdk.css.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;
import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.utils.RegexUtil;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;
import com.quanorix.android.game.sdk.css.network.parameter.TicketReplyParameter;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.android.game.sdk.css.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenApiHelper {
    public static final String TAG = "OpenApiHelper";
    /**
     * Single slot: addCustomServiceListener replaces any earlier listener. Callbacks read this
     * field when the response arrives, not when the request is made, so a listener set in between
     * still gets the result.
     */
    public OnCustomServiceListener mListener;

    /**
     * Holder idiom: INSTANCE_ is built the first time getInstance touches this nested class, so
     * JVM class initialization gives lazy, one-time construction.
     */
    public static class OpenApiHelperHolder {
        public static final OpenApiHelper INSTANCE_ = new OpenApiHelper();
    }

    public static OpenApiHelper getInstance() {
        return OpenApiHelperHolder.INSTANCE_;
    }

    public void addCustomServiceListener(OnCustomServiceListener listener) {
        mListener = listener;
    }

    /**
     * faq相关接口
     */
    public void getFaqTypeList() {
        // Computed before the request and captured by the anonymous callback, so the listener can
        // tell which request a returned string belongs to.
        final int listenType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceFAQTypeList.getType();
        NetworkAPI.getFaqTypeList(new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    mListener.onSuccess(listenType, data);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenType, code, message);
                }
            }
        });
    }

    public void faqEvaluate(int faqId, OnCustomServiceListener.FaqEvaluation faqEvaluation) {
        final int listenType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceFAQEvaluation.getType();
        FaqEvaluateParameter param = new FaqEvaluateParameter();
        param.setFaqId(faqId);
        // The server receives the enum's toString() in lower case, e.g. a constant printing as ABC
        // is sent as abc.
        param.setEvaluation(faqEvaluation.toString().toLowerCase());
        NetworkAPI.faqEvaluate(param, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    mListener.onSuccess(listenType, data);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenType, code, message);
                }
            }
        });
    }

    /**
     * Shared by both search variants, which differ only in the parameter field they fill and the
     * listener type they pass. That type is how the listener tells an id search result from a
     * content search result.
     */
    private void faqSearch(FaqListParameter param, final int listenerType) {
        NetworkAPI.faqSearch(param, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    mListener.onSuccess(listenerType, data);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenerType, code, message);
                }
            }
        });
    }

    /**
     * Sets the FAQ type and paging but leaves content unset, so the search is by category only.
     */
    public void faqSearchById(int faqType, int page, int size) {
        FaqListParameter param = new FaqListParameter();
        param.setFaqType(faqType);
        param.setSize(size);
        param.setPage(page);
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceFAQSearchById.getType();
        faqSearch(param, listenerType);
    }

    /**
     * Sets content instead of FAQ type; the same page and size fields drive paging.
     */
    public void faqSearchByContent(String faqQuestion, int page, int size) {
        FaqListParameter param = new FaqListParameter();
        param.setContent(faqQuestion);
        param.setSize(size);
        param.setPage(page);
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceFAQSearchByContent.getType();
        faqSearch(param, listenerType);
    }

    /**
     * 工单相关接口
     */

    public void getTicketList(int page, int size) {
        // Page and size go straight to NetworkAPI; this method does no range checking on them.
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceTicketList.getType();
        NetworkAPI.getTicketList(page, size, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    mListener.onSuccess(listenerType, data);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenerType, code, message);
                }
            }
        });
    }

    /**
     * Only EMAIL contacts get a format check, and the type comparison ignores case. Any other
     * contact type passes. Callers must pass a non-null contactType, because it is upper-cased
     * without a null check.
     */
    private boolean checkContactType(String contactType, String contact) {
        if (OnCustomServiceListener.ContactType.EMAIL.toString().toUpperCase().equals(contactType.toUpperCase())) {
            if (!RegexUtil.checkEmail(contact)) {
                showErrorTips(R.string.jk_css_string_check_email_error);
                return false;
            }
        }

        return true;
    }

    /**
     * Ticket type must be in 1..4: getType() has to be above 0 and below 5. For example, a type of
     * 5 or 0 shows the problem-type tip and stops creation.
     */
    private boolean checkCreateTicketParams(final OnCustomServiceListener.TicketType ticketType, String content, final OnCustomServiceListener.ContactType contactType, String contact) {
        if (ticketType == null || ticketType.getType() <= 0 || ticketType.getType() >= 5) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_type);
            return false;
        }
        // Empty content is refused only when the built-in UI is in use and an access token exists.
        // Otherwise it passes here, and the empty-content case is handled again in
        // onUploadSuccess, where the uploaded images are known.
        if (TextUtils.isEmpty(content) && ConfigWrapper.getInstance().useJkCssUI() && !TextUtils.isEmpty(CurrentUser.getInstance().getAccessToken())) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_desc);
            return false;
        }

        // Limit of 300 characters, counted as UTF-16 units by String.length(); 301 shows the
        // length tip.
        if (content != null && content.length() > 300) {
            showErrorTips(R.string.jk_css_string_problem_length_limit_tips);
            return false;
        }

        if (!TextUtils.isEmpty(contact) && (contactType == null || TextUtils.isEmpty(contactType.toString()))) {
            showErrorTips(R.string.jk_css_string_check_limit_contact_type);
            return false;
        }

        if (contactType != null && !TextUtils.isEmpty(contactType.toString()) && TextUtils.isEmpty(contact)) {
            showErrorTips(R.string.jk_css_string_check_limit_contact);
            return false;
        }

        // The format check runs only when both values are present, since the two checks above have
        // already rejected the mismatched cases.
        if (contactType != null && !TextUtils.isEmpty(contactType.toString()) && !TextUtils.isEmpty(contact)) {
            if (!checkContactType(contactType.toString(), contact)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The order of steps matters. First the parameters are checked, then an upload listener is
     * registered, and only then is the upload started, so upload callbacks reach this request's
     * listener. The ticket itself is sent from onUploadSuccess, never directly from here.
     */
    public void createTicket(final OnCustomServiceListener.TicketType ticketType, final String content, final OnCustomServiceListener.ContactType contactType, final String contact) {
        if (!checkCreateTicketParams(ticketType, content, contactType, contact)) {
            return;
        }
        // Captured once per call. When the built-in UI is in use, upload failures are only logged
        // and never forwarded to mListener.
        final boolean needParse = ConfigWrapper.getInstance().useJkCssUI();
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceCreateTicket.getType();
        FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
            @Override
            public void onPreUploadFailure(int errCode, String message) {
                JKCssLog.e("pre upload failure code:" + errCode + ",message:" + message);
                if (!needParse && mListener != null) {
                    mListener.onFailure(listenerType, errCode, message);
                }
            }

            @Override
            public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> imageFiles) {
                // With empty content and an upload that yielded zero files, the listener gets -1
                // instead of an empty ticket being sent. A null imageFiles list goes on to
                // startCreateTicket.
                if (TextUtils.isEmpty(content) && imageFiles != null && imageFiles.size() == 0 && mListener != null) {
                    mListener.onFailure(listenerType, -1, "createTicket-Image uploading failed");
                } else {
                    startCreateTicket(ticketType, content, contactType, contact, imageFiles);
                }
            }

            @Override
            public void onUploadFailure(int errCode, String message, ArrayList<FileUploadManager.ImageFile> imageFiles) {
                JKCssLog.e("upload failure code:" + errCode + ",message:" + message);
                if (!needParse && mListener != null) {
                    mListener.onFailure(listenerType, errCode, message);
                }
            }
        });
        // Uploads whatever images were last picked via openAlbum or the built-in UI. That list is
        // the shared state the success handlers later prune or clear.
        FileUploadManager.getInstance().startUpload(ImagePickerHelper.getInstance().getLastPickImageList());
    }

    private void startCreateTicket(final OnCustomServiceListener.TicketType ticketType, String content, final OnCustomServiceListener.ContactType contactType, String contact, final ArrayList<FileUploadManager.ImageFile> imageFiles) {
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceCreateTicket.getType();
        CreateTicketParameter param = new CreateTicketParameter();
        // A null contactType is sent as an empty string; otherwise its name is sent in lower case.
        param.setContactType((contactType == null) ? "" : contactType.toString().toLowerCase());
        param.setContact(contact);
        param.setContent(content);
        param.setTicketType(ticketType.getType());

        // Uploaded files are copied into the request's own ImageFile type. Only the remote URL and
        // file type go along; the local location stays behind. With no files, the image list is
        // left unset.
        if (imageFiles != null && imageFiles.size() > 0) {
            ArrayList<CreateTicketParameter.ImageFile> files = new ArrayList<>();
            CreateTicketParameter.ImageFile file;
            for (FileUploadManager.ImageFile imageFile : imageFiles) {
                file = new CreateTicketParameter.ImageFile();
                file.setFileUrl(imageFile.getFileUrl());
                file.setFileType(imageFile.getFileType());
                files.add(file);
            }
            param.setImageFiles(files);
        }

        NetworkAPI.createTicket(param, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                JKCssLog.debug_e(" createTicket imageFiles ===" + imageFiles.size());
                if (mListener != null) {
                    // Without the built-in UI, only the images this ticket actually uploaded are
                    // removed from the picked list, matched by local location. The built-in UI
                    // path, like the no-listener path, clears the whole list instead.
                    if (!ConfigWrapper.getInstance().useJkCssUI()) {
                        for (FileUploadManager.ImageFile imageFile : imageFiles) {
                            JKCssLog.debug_e(" createTicket onSuccess ===" + imageFile.getLocationUrl());
                            if (!TextUtils.isEmpty(imageFile.getLocationUrl())) {
                                // 成功后删除掉图片的缓存
                                deleteAlbumPath(imageFile.getLocationUrl());
                            }
                        }
                    } else {
                        ImagePickerHelper.getInstance().getLastPickImageList().clear();
                    }
                    mListener.onSuccess(listenerType, data);
                } else {
                    ImagePickerHelper.getInstance().getLastPickImageList().clear();
                }

                // Runs whether or not a listener is set, after the picked list has been pruned or
                // cleared.
                FileUploadManager.getInstance().cleanUploadSuccess();
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenerType, code, message);
                }
            }
        });
    }

    public void ticketReply(final int ticketId, final String content) {
        // Unlike createTicket, empty content is refused whenever the built-in UI is in use, with
        // no access-token condition; the same 300-character limit follows.
        if (TextUtils.isEmpty(content) && ConfigWrapper.getInstance().useJkCssUI()) {
            showErrorTips(R.string.jk_css_string_check_limit_problem_desc);
            return;
        }
        if (content != null && content.length() > 300) {
            showErrorTips(R.string.jk_css_string_problem_length_limit_tips);
            return;
        }

        final boolean needParse = ConfigWrapper.getInstance().useJkCssUI();
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceTicketReply.getType();
        // Same two-stage flow as createTicket: register the upload listener, then start the
        // upload. The reply is sent from onUploadSuccess.
        FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
            @Override
            public void onPreUploadFailure(int errCode, String message) {
                JKCssLog.e("pre upload failure code:" + errCode + ",message:" + message);
                if (!needParse && mListener != null) {
                    mListener.onFailure(listenerType, errCode, message);
                }
            }

            @Override
            public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> imageFiles) {
                // Empty text with zero uploaded files fails with -1 instead of sending a blank
                // reply.
                if (TextUtils.isEmpty(content) && imageFiles != null && imageFiles.size() == 0 && mListener != null) {
                    mListener.onFailure(listenerType, -1, "ticketReply-Image uploading failed");
                } else {
                    startTicketReply(ticketId, content, imageFiles);
                }
            }

            @Override
            public void onUploadFailure(int errCode, String message, ArrayList<FileUploadManager.ImageFile> imageFiles) {
                JKCssLog.e("upload failure code:" + errCode + ",message:" + message);
                if (!needParse && mListener != null) {
                    mListener.onFailure(listenerType, errCode, message);
                }
            }
        });
        FileUploadManager.getInstance().startUpload(ImagePickerHelper.getInstance().getLastPickImageList());
    }

    /**
     * Builds the reply from the ticket id, text and uploaded files. Success handling matches
     * startCreateTicket: prune or clear the picked list, then clear the upload state.
     */
    private void startTicketReply(final int ticketId, String content, final ArrayList<FileUploadManager.ImageFile> imageFiles) {
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceTicketReply.getType();
        TicketReplyParameter param = new TicketReplyParameter();
        param.setContent(content);
        param.setTicketId(ticketId);

        if (imageFiles != null && imageFiles.size() > 0) {
            ArrayList<TicketReplyParameter.ImageFile> files = new ArrayList<>();
            TicketReplyParameter.ImageFile file;
            for (FileUploadManager.ImageFile imageFile : imageFiles) {
                file = new TicketReplyParameter.ImageFile();
                file.setFileUrl(imageFile.getFileUrl());
                file.setFileType(imageFile.getFileType());
                files.add(file);
            }
            param.setImageFiles(files);
        }

        NetworkAPI.ticketReply(param, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    if (!ConfigWrapper.getInstance().useJkCssUI()) {
                        for (FileUploadManager.ImageFile imageFile : imageFiles) {
                            JKCssLog.debug_e(" Reply onSuccess ===" + imageFile.getLocationUrl());
                            if (!TextUtils.isEmpty(imageFile.getLocationUrl())) {
                                // 成功后删除掉图片的缓存
                                deleteAlbumPath(imageFile.getLocationUrl());
                            }
                        }
                    } else {
                        ImagePickerHelper.getInstance().getLastPickImageList().clear();
                    }
                    mListener.onSuccess(listenerType, data);
                } else {
                    ImagePickerHelper.getInstance().getLastPickImageList().clear();
                }
                FileUploadManager.getInstance().cleanUploadSuccess();
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenerType, code, message);
                }
            }
        });
    }

    public void getTicketMsgList(int ticketId, int page, int size) {
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceTicketMsgList.getType();
        NetworkAPI.getTicketMsgList(ticketId, page, size, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String data, Bundle extend) {
                if (mListener != null) {
                    mListener.onSuccess(listenerType, data);
                }
            }

            @Override
            public void onFailure(int code, String message, Bundle extend) {
                if (mListener != null) {
                    mListener.onFailure(listenerType, code, message);
                }
            }
        });
    }

    /**
     * Builds {"code":0,"message":"success","data":[...]}. Each entry is the image's file path, or
     * its URI string when the path is empty, e.g. one image with path "/a.jpg" gives data
     * ["/a.jpg"]. An empty list gives an empty data array.
     */
    private String getImageFilesJsonStr(ArrayList<ImageItem> images) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");
            JSONArray jsonArray = new JSONArray();
            if (!images.isEmpty()) {
                for (ImageItem image : images) {
                    jsonArray.put(TextUtils.isEmpty(image.getPath()) ? image.getUri().toString() : image.getPath());
                }
            }
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void openAlbum(Activity context) {
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceOpenAlbum.getType();
        // The picker's result is always reported as success, under the open-album listener type,
        // with the JSON built above.
        ImagePickerHelper.getInstance().pick(context, images -> {
            String jsonResult = getImageFilesJsonStr(images);
            if (mListener != null) {
                mListener.onSuccess(listenerType, jsonResult);
            }
        });
    }

    /**
     * Removes every picked image whose path or URI string equals filePath, so duplicates go too.
     * Iterator.remove is used because removing through the list during a for-each loop would throw
     * ConcurrentModificationException.
     */
    public void deleteAlbumPath(String filePath) {
        Iterator<ImageItem> iterator = ImagePickerHelper.getInstance().getLastPickImageList().iterator();
        while (iterator.hasNext()) {
            ImageItem item = iterator.next();
            if (item.getPath().equals(filePath) || item.getUri().toString().equals(filePath)) {
                iterator.remove();
            }
        }
    }

    /**
     * Same removal as deleteAlbumPath, followed by a code-0 success JSON. Success is reported even
     * when no entry matched.
     */
    public void deleteAlbumWithFile(String filePath) {
        final int listenerType = OnCustomServiceListener.CustomServiceListenerType.CustomServiceDeleteAlbumWithFile.getType();
        Iterator<ImageItem> iterator = ImagePickerHelper.getInstance().getLastPickImageList().iterator();
        while (iterator.hasNext()) {
            ImageItem item = iterator.next();
            if (item.getPath().equals(filePath) || item.getUri().toString().equals(filePath)) {
                iterator.remove();
            }
        }

        if (mListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("message", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mListener.onSuccess(listenerType, jsonObject.toString());
        }
    }

    /**
     * Resolves the string resource through the application context, so it works without an
     * Activity, and shows it as a toast.
     */
    private void showErrorTips(int tips) {
        Context context = ApplicationContextHelper.getInstance().getApplicationContext();
        String errorTips = context.getResources().getString(tips);
        ToastUtil.getInstance().show(context, errorTips);
    }
}

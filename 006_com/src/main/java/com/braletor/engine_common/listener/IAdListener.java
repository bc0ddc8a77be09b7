package com.braletor.engine_common.listener;

/**
 * Ad callbacks; each map carries ad_type, sub_type, adPositionId and the status fields.
 */
public interface IAdListener {
    void loadSuccess(java.util.Map<Object, Object> map);

    void loadFail(java.util.Map<Object, Object> map);

    void showSuccess(java.util.Map<Object, Object> map);

    void showFail(java.util.Map<Object, Object> map);

    void adClosed(java.util.Map<Object, Object> map);

    void adClicked(java.util.Map<Object, Object> map);

    void showComplete(java.util.Map<Object, Object> map);
}

/*
 * Counts sightings of a campaign in a frequency table keyed by campaign id, then hands the
 * campaign and its request id to OperateController; any failure is only logged.
 */
package com.anythink.expressad.video.bt.operate;

import com.anythink.expressad.foundation.core.SdkController;
import com.anythink.expressad.foundation.db.CampaignFrequencyDao;
import com.anythink.expressad.foundation.db.DatabaseHelper;
import com.anythink.expressad.foundation.entity.Campaign;
import com.anythink.expressad.foundation.entity.CampaignFrequency;
import com.anythink.expressad.foundation.tools.LogUtils;

final class CampaignSaveTask implements Runnable {
    final Campaign campaign;

    final OperateController operateController;

    CampaignSaveTask(OperateController operateController, Campaign campaign) {
        this.operateController = operateController;
        this.campaign = campaign;
    }

    @Override
    public final void run() {
        try {
            // If the DAO is null the counting step is skipped, but the hand-off below still runs.
            CampaignFrequencyDao dao = CampaignFrequencyDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
            if (dao != null) {
                // Insert a new record on first sight, otherwise update the existing one
                if (!dao.exists(this.campaign.getId())) {
                    CampaignFrequency frequency = new CampaignFrequency();
                    frequency.setId(this.campaign.getId());
                    frequency.setPrimaryAttribute(this.campaign.getPrimaryAttribute());
                    frequency.setSecondaryAttribute(this.campaign.getSecondaryAttribute());
                    frequency.initialize();
                    // setCount and setTimestamp follow initialize(), so a first sighting is stored
                    // with count 1 and the current time in milliseconds.
                    frequency.setCount(1);
                    frequency.setTimestamp(System.currentTimeMillis());
                    dao.insert(frequency);
                } else {
                    // Only the id is passed, so how count and timestamp change is up to the DAO.
                    dao.update(this.campaign.getId());
                }
            }
            // Skipped if a database call above throws.
            OperateController.access$11000(this.campaign.getRequestId(), this.campaign);
        } catch (Throwable throwable) {
            // Not rethrown, so the thread running this task never sees the exception.
            LogUtils.e("OperateViews", throwable.getMessage(), throwable);
        }
    }
}

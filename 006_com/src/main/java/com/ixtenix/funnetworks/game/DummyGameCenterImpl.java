/*
 * No-op implementation of GameCenter. Every void method does nothing, and every query reports an
 * unavailable service: the open, install, connection and sign-in checks return false, and the
 * player id is null. Callers can hold a GameCenter and call it freely without a real game service
 * behind it.
 */
package com.ixtenix.funnetworks.game;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;

/**
 * Dummy implementation of GameCenter.
 *
 */
public class DummyGameCenterImpl implements GameCenter {

    @Override
    public void unlockAchievement(int achievementResId) {
    }

    @Override
    public void incrementAchievement(int achievementIdResId, int steps, float percent) {
    }

    @Override
    public void setAchievementSteps(int achievementIdResId, int steps, float percent) {
    }

    @Override
    public void submitScore(int countryIdResId, long ms, long score) {
    }

    /**
     * The callback is never invoked, so callers waiting on a score get no response at all, not
     * even a null.
     */
    @Override
    public void getScore(String theBoard, GameCenterCallback callback) {
    }

    @Override
    public boolean openAchievements() {
        return false;
    }

    @Override
    public boolean openLeaderboards(String board) {
        return false;
    }

    @Override
    public boolean isGameCenterAppInstalled() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String getPlayerId() {
        // Null rather than an empty string, so callers must null-check before using the id.
        return null;
    }

    @Override
    public boolean signIn() {
        return false;
    }

    @Override
    public void signOut() {
    }

    @Override
    public void logPlayerStats(BigQueryTracker bqTracker) {
    }

}

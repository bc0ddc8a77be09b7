/*
 * Contract for a game-service backend covering achievements, leaderboard scores, sign-in state and
 * player-stats logging. Score lookups return nothing directly; any result comes back through
 * GameCenterCallback. The open, install, connection and sign-in methods report success or
 * availability as a boolean.
 */
package com.ixtenix.funnetworks.game;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;

public interface GameCenter {

    void unlockAchievement(int achievementResId);

    void incrementAchievement(int achievementIdResId, int steps, float percent);

    void setAchievementSteps(int achievementIdResId, int steps, float percent);

    void submitScore(int countryIdResId, long ms, long score);

    void getScore(String theBoard, GameCenterCallback callback);

    /**
     * Single-method listener that receives the result of getScore as an untyped Object, which the
     * caller must cast.
     */
    interface GameCenterCallback {
        void callback(Object data);
    }

    boolean openAchievements();

    boolean openLeaderboards(String boardId);

    boolean isGameCenterAppInstalled();

    boolean isConnected();

    String getPlayerId();

    boolean signIn();

    void signOut();

    void logPlayerStats(BigQueryTracker bqTracker);
}

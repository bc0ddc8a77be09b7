/*
 * Carries one consent between ConsentTool and the game engine: its id, name and approval, without
 * the shown flag or timestamp. Its JSON keys match the keys Consent uses for these fields.
 * Identity is the id alone, so equality and hashing ignore the other fields.
 */
package com.ixtenix.funnetworks.consent;

import androidx.annotation.NonNull;

import org.codehaus.jackson.annotate.JsonProperty;

public class GameEngineConsentDto {
    @JsonProperty("id")
    private String id;

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("consentProvided")
    private boolean approved = false;

    /**
     * Used by Jackson, which creates the object first and then fills the annotated fields.
     */
    GameEngineConsentDto() {
    }

    public GameEngineConsentDto(@NonNull String id, @NonNull String displayName, boolean approved) {
        this.id = id;
        this.displayName = displayName;
        this.approved = approved;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    @Override
    @NonNull
    public String toString() {
        return "GameEngineConsentDto{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", approved=" + approved +
                '}';
    }

    // Using "id" as unique identifier for GameEngineConsentDto
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof GameEngineConsentDto) {
            GameEngineConsentDto that = (GameEngineConsentDto) obj;

            // Name and approval are ignored, so two DTOs for the same provider with different
            // choices compare equal, and a hash set keeps only the first of them.
            result = this.getId().equals(that.getId());
        } else {
            result = false;
        }

        return result;
    }

    // Using "id" as unique identifier for GameEngineConsentDto
    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so equal DTOs always land in the same bucket.
        return this.getId().hashCode();
    }
}

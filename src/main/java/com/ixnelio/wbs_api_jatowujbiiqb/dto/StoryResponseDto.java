/*
 * Returns one history entry to callers. It carries every Story column plus BaseEntity's id,
 * timestamps and flags. In place of Story's nested Statement, it holds the linked statement's id,
 * title and code as flat values. Every field is set one by one through setters, so any value not
 * copied, or any statement field on a story with no statement, stays null. Flags use wrapper
 * types, so unset values read as null, not false.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.time.LocalDateTime;
import java.util.UUID;

public class StoryResponseDto {

    /**
     * The id is the UUID BaseEntity generates on the story's first save.
     */
    private UUID id;
    private String action;
    private String actor;
    /**
     * This timestamp is the free-text value supplied with the story. It is not the same as
     * createdAt, which BaseEntity sets when the row is inserted.
     */
    private String timestamp;
    private String note;
    private String information;
    private String code;
    private String item;
    /**
     * BaseEntity sets both times to the same instant on insert and moves only updatedAt on later
     * updates.
     */
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /**
     * These Boolean fields start as null here, not BaseEntity's true / false, so null means not
     * copied.
     */
    private Boolean isActived;
    private Boolean isDeleted;
    private String status;
    private UUID createdBy;
    /**
     * These three fields hold the linked Statement's id, title and code. Because Story's statement
     * link can be null, all three may be null.
     */
    private UUID statementId;
    private String statementTitle;
    /**
     * The statement's code can itself be null, since Statement does not generate one on persist.
     */
    private String statementCode;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(LocalDateTime createdAt) {
        this.createdAt = createdAt;
    }

    public LocalDateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(LocalDateTime updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getIsActived() {
        return isActived;
    }

    public void setIsActived(Boolean isActived) {
        this.isActived = isActived;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public UUID getStatementId() {
        return statementId;
    }

    public void setStatementId(UUID statementId) {
        this.statementId = statementId;
    }

    public String getStatementTitle() {
        return statementTitle;
    }

    public void setStatementTitle(String statementTitle) {
        this.statementTitle = statementTitle;
    }

    public String getStatementCode() {
        return statementCode;
    }

    public void setStatementCode(String statementCode) {
        this.statementCode = statementCode;
    }
}

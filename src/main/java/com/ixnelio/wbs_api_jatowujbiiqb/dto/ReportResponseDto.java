/*
 * Returns a report to callers. It carries every Report column, including the id, the code and the
 * timestamps and flags inherited from BaseEntity, plus an evidence count that no entity stores.
 * Every field is a plain getter/setter pair, so whatever builds the response must copy each value
 * across; any field it skips stays null. Flags and the count use wrapper types, so a value left
 * unset reads as null, not as false or 0.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.time.LocalDateTime;
import java.util.UUID;

public class ReportResponseDto {

    /**
     * The id is the UUID that BaseEntity generates when the report is first saved. It stays null
     * for a report that was never persisted.
     */
    private UUID id;
    private String name;
    private String time;
    private String place;
    private String category;
    private String description;
    private String information;
    /**
     * Report assigns a random UUID string as the code on persist when none was set, so a saved
     * report always has a code here if the field was copied.
     */
    private String code;
    private String item;
    /**
     * Both timestamps are set by BaseEntity's callbacks. On a new report they hold the same
     * instant until the first update moves updatedAt forward.
     */
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /**
     * Unlike BaseEntity, which starts at true / false, these Boolean fields start as null on a new
     * response object, so a null here means the value was not copied, not that the flag is off.
     */
    private Boolean isActived;
    private Boolean isDeleted;
    private String status;
    private String attachment;
    private UUID createdBy;
    /**
     * The evidence count is not a column of Report; the link lives on Evidence.report. It must be
     * computed and set separately, and a null count is distinct from a report with 0 evidences.
     */
    private Integer evidenceCount;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getEvidenceCount() {
        return evidenceCount;
    }

    public void setEvidenceCount(Integer evidenceCount) {
        this.evidenceCount = evidenceCount;
    }
}

/*
 * Holds the values a caller may send to create or change a report: Report's text fields plus the
 * creator's UUID. It has no id, code, timestamps or isActived / isDeleted flags, because
 * BaseEntity and Report fill those in when a row is saved. Each field is read and written through
 * a plain getter/setter pair with no validation, so nulls and empty strings pass through
 * unchanged.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.util.UUID;

public class ReportRequestDto {

    private String name;
    /**
     * The time is free text, not a parsed date or time, so whatever form the caller sends is kept
     * exactly as sent.
     */
    private String time;
    private String place;
    private String category;
    private String description;
    private String information;
    /**
     * Item and status are open strings; no set of allowed values is enforced here.
     */
    private String item;
    private String status;
    private String attachment;
    /**
     * The creator is given as a UUID, not as a user object; nothing here checks that the UUID
     * refers to anything.
     */
    private UUID createdBy;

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

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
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
}

/*
 * Collects in one request the values needed to describe a statement and a single piece of evidence
 * tied to a report. The first six fields match Statement's title, item, category, description,
 * status and priority. The report id and the three evidence* fields match Evidence's report link,
 * description, item and status. Each field is a plain getter/setter pair with no validation, so
 * any of them may arrive null.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.util.UUID;

public class StatementWithEvidenceRequestDto {

    private String title;
    private String item;
    private String category;
    private String description;
    private String status;
    private String priority;
    /**
     * Evidence links to a Report object, not a UUID. This id must be resolved to a Report before
     * the link can be set, and a null id leaves nothing to resolve.
     */
    private UUID reportId;
    /**
     * The evidence* prefix keeps these separate from the statement's own description, item and
     * status above, so both can be sent at once with different values.
     */
    private String evidenceDescription;
    private String evidenceItem;
    private String evidenceStatus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public UUID getReportId() {
        return reportId;
    }

    public void setReportId(UUID reportId) {
        this.reportId = reportId;
    }

    public String getEvidenceDescription() {
        return evidenceDescription;
    }

    public void setEvidenceDescription(String evidenceDescription) {
        this.evidenceDescription = evidenceDescription;
    }

    public String getEvidenceItem() {
        return evidenceItem;
    }

    public void setEvidenceItem(String evidenceItem) {
        this.evidenceItem = evidenceItem;
    }

    public String getEvidenceStatus() {
        return evidenceStatus;
    }

    public void setEvidenceStatus(String evidenceStatus) {
        this.evidenceStatus = evidenceStatus;
    }
}

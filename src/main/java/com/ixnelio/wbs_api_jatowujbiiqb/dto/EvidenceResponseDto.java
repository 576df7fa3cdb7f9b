/*
 * Holds one evidence record as sent to clients, placed in ApiResponse data either alone or as an
 * element of a page or list. It repeats the request fields and adds the server-side id, code,
 * timestamps, two Boolean flags, and the linked report's name and code. Every member is a plain
 * field with a getter and setter and no logic, so nothing here checks that the values agree with
 * one another.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.time.LocalDateTime;
import java.util.UUID;

public class EvidenceResponseDto {

    private UUID id;
    private String filename;
    private String typeFile;
    private String sizeFile;
    private String description;
    private String code;
    private String item;
    /**
     * LocalDateTime carries no zone or offset, so both timestamps are read in whatever zone the
     * server recorded them.
     */
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /**
     * isActived and isDeleted are boxed Booleans and may be null as well as true or false. Because
     * the getters are named getIsActived and getIsDeleted, a bean-based serializer such as Jackson
     * exposes them as isActived and isDeleted.
     */
    private Boolean isActived;
    private Boolean isDeleted;
    private String status;
    private String filePath;
    private String originalFilename;
    private UUID reportId;
    /**
     * reportName and reportCode sit beside reportId so a client can show the linked report without
     * fetching it. As plain fields, nothing in this type keeps them in step with reportId.
     */
    private String reportName;
    private String reportCode;
    /**
     * Unlike the report link above, statementId has no matching name or code fields, so showing
     * the statement needs a separate lookup.
     */
    private UUID statementId;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(String typeFile) {
        this.typeFile = typeFile;
    }

    public String getSizeFile() {
        return sizeFile;
    }

    public void setSizeFile(String sizeFile) {
        this.sizeFile = sizeFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public UUID getReportId() {
        return reportId;
    }

    public void setReportId(UUID reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public UUID getStatementId() {
        return statementId;
    }

    public void setStatementId(UUID statementId) {
        this.statementId = statementId;
    }
}

/*
 * Carries the client's fields for creating or updating evidence, filled from the JSON body of the
 * evidence POST and PUT routes through its setters. No field has a constraint annotation, so
 * @Valid checks nothing here and any field may arrive as null, including both reportId and
 * statementId. There is no id, code, timestamp or flag; those exist only in EvidenceResponseDto.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.dto;

import java.util.UUID;

public class EvidenceRequestDto {

    private String filename;
    private String typeFile;
    /**
     * sizeFile is text, not a number, so this type applies no range check or arithmetic to it.
     */
    private String sizeFile;
    private String description;
    private String item;
    private String status;
    /**
     * filePath and originalFilename are taken from the client as sent. The multipart upload route
     * does not use this type and receives the file itself instead.
     */
    private String filePath;
    private String originalFilename;
    private UUID reportId;
    private UUID statementId;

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

    public UUID getStatementId() {
        return statementId;
    }

    public void setStatementId(UUID statementId) {
        this.statementId = statementId;
    }
}

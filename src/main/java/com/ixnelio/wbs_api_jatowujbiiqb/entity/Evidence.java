/*
 * Maps one file kept as evidence to the evidences table. It stores the file's names, type, size,
 * path and free-text details, along with optional many-to-one links to a Report and a Statement.
 * On first persist, after BaseEntity sets the timestamps, the entity's own callback gives it a
 * random code if none was set. The link to a report or statement lives only on this side; neither
 * Report nor Statement holds a collection of evidences.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.Table;

import java.util.UUID;

/**
 * A file kept as evidence, linked to a statement, a report, or both.
 */
@Entity
@Table(name = "evidences")
public class Evidence extends BaseEntity {

    /**
     * filename, originalFilename and filePath are independent strings, and nothing here keeps them
     * in step with each other or with a file on disk.
     */
    private String filename;
    private String typeFile;
    /**
     * The size is stored as text, not a number, so it cannot be summed or compared numerically
     * without parsing it first.
     */
    private String sizeFile;
    private String description;
    private String code;
    private String item;
    private String status;
    private String filePath;
    private String originalFilename;
    /**
     * Many evidences can point to one report through the report_id column. The join column is not
     * marked non-null, so the link may be left empty.
     */
    @ManyToOne
    @JoinColumn(name = "report_id")
    private Report report;
    /**
     * The statement link works the same way through statement_id. Because either link or both may
     * be null, an evidence can belong to a report, a statement, both, or neither.
     */
    @ManyToOne
    @JoinColumn(name = "statement_id")
    private Statement statement;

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

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    /**
     * Nothing in the services sets an evidence's code, yet it is looked up by code, so an evidence
     * saved without one is given a unique code here.
     */
    @PrePersist
    protected void assignCode() {
        // Only a null code is replaced. A code set to an empty string is kept as an empty string,
        // and a code set before saving is never overwritten.
        if (code == null) {
            code = UUID.randomUUID().toString();
        }
    }
}

/*
 * Maps one statement to the statements table. Most fields are plain text columns; information is a
 * map that Hibernate stores as a single JSON value, and createdBy and assignedTo are bare UUID
 * columns. Unlike Report and Evidence, it adds no persist callback of its own, so only
 * BaseEntity's timestamps are filled in automatically and the code stays null unless it is set.
 * Story and Evidence rows point to a statement through their statement_id column.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.Map;
import java.util.UUID;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * A statement; information is a free-form map kept in one JSON column.
 */
@Entity
@Table(name = "statements")
public class Statement extends BaseEntity {

    private String title;
    private String reporter;
    /**
     * datetime is free text kept as given. The row's real insert and update times are BaseEntity's
     * createdAt and updatedAt.
     */
    private String datetime;
    private String category;
    private String description;
    /**
     * The whole map is written to and read from one JSON column. A change to a single entry is
     * saved only if Hibernate sees the map as changed when it flushes.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    private Map<String, Object> information;
    /**
     * Nothing in this entity generates a code, so it stays null unless the setter is called before
     * saving.
     */
    private String code;
    private String item;
    private String status;
    private String priority;
    private String attachment;
    /**
     * Both references are plain UUID columns, not relations, so the database does not tie them to
     * a user or any other row.
     */
    private UUID createdBy;
    private UUID assignedTo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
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

    public Map<String, Object> getInformation() {
        return information;
    }

    public void setInformation(Map<String, Object> information) {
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

    public UUID getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(UUID assignedTo) {
        this.assignedTo = assignedTo;
    }
}

/*
 * Maps one history entry to the stories table. It stores the action, actor, timestamp, note and
 * other text values, the creator's UUID, and a many-to-one link to the Statement it belongs to.
 * Only BaseEntity's persist and update callbacks run, so the code is not generated and stays null
 * unless it is set.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

/**
 * One entry in a statement's history.
 */
@Entity
@Table(name = "stories")
public class Story extends BaseEntity {

    private String action;
    private String actor;
    /**
     * The timestamp is free text supplied with the entry. The row's insert time is BaseEntity's
     * createdAt.
     */
    private String timestamp;
    private String note;
    /**
     * information is a plain string here, unlike Statement, which keeps its information as a JSON
     * map.
     */
    private String information;
    /**
     * Story has no persist hook of its own, so a missing code is left null.
     */
    private String code;
    private String item;
    private String status;
    private UUID createdBy;
    /**
     * Many stories can point to one statement through statement_id. The column is not marked
     * non-null, so a story can exist without a statement.
     */
    @ManyToOne
    @JoinColumn(name = "statement_id")
    private Statement statement;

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

    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }
}

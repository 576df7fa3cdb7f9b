/*
 * Gives every entity the same UUID key, insert and update times, and a pair of status flags, all
 * kept in the subclass's own table through @MappedSuperclass. The times are not set by callers but
 * by the two JPA callbacks below: one runs when a row is first persisted, the other when a change
 * to a managed row is flushed. The subclasses Report and Evidence add their own @PrePersist
 * method, which JPA runs after the one declared here.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.entity;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * The columns every entity shares: a generated UUID id, the insert and update times, and the
 * isActived / isDeleted flags that the repositories filter on. A new row is active and not deleted.
 */
@MappedSuperclass
public abstract class BaseEntity {

    /**
     * The JPA provider fills in the id with a generated UUID when the entity is persisted. Until
     * then it is null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID id;

    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /**
     * These field defaults apply only to objects built with new. A row loaded from the database
     * takes whatever values its columns hold, including null.
     */
    private Boolean isActived = true;
    private Boolean isDeleted = false;

    /**
     * Because this runs on every first persist, any createdAt or updatedAt set through the setters
     * before saving is overwritten.
     */
    @PrePersist
    protected void onCreate() {
        createdAt = LocalDateTime.now();
        // updatedAt is copied from createdAt, not read from the clock a second time, so a new row
        // has equal times rather than two instants a few nanoseconds apart.
        updatedAt = createdAt;
    }

    /**
     * This runs only when the provider detects a change to a managed entity at flush. It leaves
     * createdAt untouched, so createdAt keeps the insert time.
     */
    @PreUpdate
    protected void onUpdate() {
        updatedAt = LocalDateTime.now();
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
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
}

/*
 * Reads report rows through Spring Data JPA with hand-written JPQL. Each query keeps only rows
 * where isActived is true and isDeleted is false, so soft-deleted or inactive reports are hidden
 * from all of these methods. Inherited JpaRepository methods such as findById bypass this filter.
 * Reports can be filtered by id, code, category, status, creator or item, or found by keyword. All
 * methods return a page except the id and code lookups, which return an Optional, and the item
 * lookup, which returns a list.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.repository;

import com.ixnelio.wbs_api_jatowujbiiqb.entity.Report;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportRepository extends JpaRepository<Report, UUID> {
    
    @Query("SELECT r FROM Report r WHERE r.isActived = true AND r.isDeleted = false")
    Page<Report> findAllActive(Pageable pageable);
    
    /**
     * Returns empty for an existing report that is inactive or deleted.
     */
    @Query("SELECT r FROM Report r WHERE r.id = :id AND r.isActived = true AND r.isDeleted = false")
    Optional<Report> findByIdAndActive(@Param("id") UUID id);
    
    /**
     * Equality match on code. Spring Data throws if more than one active row matches.
     */
    @Query("SELECT r FROM Report r WHERE r.code = :code AND r.isActived = true AND r.isDeleted = false")
    Optional<Report> findByCode(@Param("code") String code);
    
    /**
     * Category, status and createdBy are matched exactly, with no case folding, unlike
     * searchReports.
     */
    @Query("SELECT r FROM Report r WHERE r.category = :category AND r.isActived = true AND r.isDeleted = false")
    Page<Report> findByCategory(@Param("category") String category, Pageable pageable);
    
    @Query("SELECT r FROM Report r WHERE r.status = :status AND r.isActived = true AND r.isDeleted = false")
    Page<Report> findByStatus(@Param("status") String status, Pageable pageable);
    
    /**
     * createdBy is compared as a UUID, so only the creator's identifier can be matched, not a
     * name.
     */
    @Query("SELECT r FROM Report r WHERE r.createdBy = :createdBy AND r.isActived = true AND r.isDeleted = false")
    Page<Report> findByCreatedBy(@Param("createdBy") UUID createdBy, Pageable pageable);
    
    /**
     * Case-insensitive substring search over name, place and description. For example, the keyword
     * north matches a place of North Yard. The grouped OR keeps the active and not-deleted filter
     * applied to every alternative.
     */
    @Query("SELECT r FROM Report r WHERE " +
           "(LOWER(r.name) LIKE LOWER(CONCAT('%', :keyword, '%')) OR " +
           "LOWER(r.place) LIKE LOWER(CONCAT('%', :keyword, '%')) OR " +
           "LOWER(r.description) LIKE LOWER(CONCAT('%', :keyword, '%'))) " +
           "AND r.isActived = true AND r.isDeleted = false")
    Page<Report> searchReports(@Param("keyword") String keyword, Pageable pageable);
    
    // Find all active reports by item, ordered by createdAt ASC
    @Query("SELECT r FROM Report r WHERE r.item = :item " +
           "AND r.isActived = true AND r.isDeleted = false " +
           "ORDER BY r.createdAt ASC")
    List<Report> findAllByItemAndIsActivedTrue(@Param("item") String item);
}

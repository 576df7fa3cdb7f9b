/*
 * Reads evidence rows through Spring Data JPA with hand-written JPQL. Every query here returns
 * only rows where isActived is true and isDeleted is false, so inactive or deleted evidence never
 * appears in lookups, counts or searches. Saving and the unfiltered lookups come from
 * JpaRepository, which applies none of these filters. Evidence is reached by id, by code, by its
 * report's id, or by keyword.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.repository;

import com.ixnelio.wbs_api_jatowujbiiqb.entity.Evidence;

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
public interface EvidenceRepository extends JpaRepository<Evidence, UUID> {
    
    @Query("SELECT e FROM Evidence e WHERE e.isActived = true AND e.isDeleted = false")
    Page<Evidence> findAllActive(Pageable pageable);
    
    /**
     * Returns empty when the id exists but the row is inactive or deleted, unlike the inherited
     * findById.
     */
    @Query("SELECT e FROM Evidence e WHERE e.id = :id AND e.isActived = true AND e.isDeleted = false")
    Optional<Evidence> findByIdAndActive(@Param("id") UUID id);
    
    /**
     * Equality match on code. Spring Data throws if more than one active row shares the same code.
     */
    @Query("SELECT e FROM Evidence e WHERE e.code = :code AND e.isActived = true AND e.isDeleted = false")
    Optional<Evidence> findByCode(@Param("code") String code);
    
    /**
     * The paged and list variants apply the same filter; the list variant loads every match at
     * once.
     */
    @Query("SELECT e FROM Evidence e WHERE e.report.id = :reportId AND e.isActived = true AND e.isDeleted = false")
    Page<Evidence> findByReportId(@Param("reportId") UUID reportId, Pageable pageable);
    
    @Query("SELECT e FROM Evidence e WHERE e.report.id = :reportId AND e.isActived = true AND e.isDeleted = false")
    List<Evidence> findAllByReportId(@Param("reportId") UUID reportId);
    
    /**
     * Counts with the same filter as findAllByReportId, so the count matches that list's size.
     */
    @Query("SELECT COUNT(e) FROM Evidence e WHERE e.report.id = :reportId AND e.isActived = true AND e.isDeleted = false")
    Long countByReportId(@Param("reportId") UUID reportId);
    
    /**
     * Case-insensitive substring match on filename, originalFilename or description. For example,
     * the keyword inv matches Invoice.pdf. The parentheses make the active and not-deleted checks
     * apply to all three alternatives.
     */
    @Query("SELECT e FROM Evidence e WHERE " +
           "(LOWER(e.filename) LIKE LOWER(CONCAT('%', :keyword, '%')) OR " +
           "LOWER(e.originalFilename) LIKE LOWER(CONCAT('%', :keyword, '%')) OR " +
           "LOWER(e.description) LIKE LOWER(CONCAT('%', :keyword, '%'))) " +
           "AND e.isActived = true AND e.isDeleted = false")
    Page<Evidence> searchEvidences(@Param("keyword") String keyword, Pageable pageable);
}

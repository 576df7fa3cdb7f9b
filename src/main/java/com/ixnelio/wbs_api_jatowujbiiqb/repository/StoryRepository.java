/*
 * Loads the stories attached to one statement, keeping only rows that are active and not deleted.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.repository;

import com.ixnelio.wbs_api_jatowujbiiqb.entity.Story;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface StoryRepository extends JpaRepository<Story, UUID> {

    /**
     * Newest first by createdAt. An unknown statement id yields an empty list, not an error.
     */
    @Query("SELECT s FROM Story s WHERE s.statement.id = :statementId AND s.isActived = true AND s.isDeleted = false ORDER BY s.createdAt DESC")
    List<Story> findByStatementId(@Param("statementId") UUID statementId);
}

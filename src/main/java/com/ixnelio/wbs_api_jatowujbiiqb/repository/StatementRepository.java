/*
 * Reads statements through JPQL queries that each skip rows not marked active or marked deleted.
 * Lookups by id, item and code return an Optional that is empty when no row passes that filter.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.repository;

import com.ixnelio.wbs_api_jatowujbiiqb.entity.Statement;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface StatementRepository extends JpaRepository<Statement, UUID> {

    @Query("SELECT s FROM Statement s WHERE s.id = :id AND s.isActived = true AND s.isDeleted = false")
    Optional<Statement> findByIdAndActive(@Param("id") UUID id);

    /**
     * Returns the oldest matching statement by createdAt; LIMIT 1 keeps the result single when
     * several share the item.
     */
    @Query("SELECT s FROM Statement s WHERE s.item = :item AND s.isActived = true AND s.isDeleted = false ORDER BY s.createdAt ASC LIMIT 1")
    Optional<Statement> findFirstByItem(@Param("item") String item);

    /**
     * Equality match on code. Spring Data throws if more than one active row matches.
     */
    @Query("SELECT s FROM Statement s WHERE s.code = :code AND s.isActived = true AND s.isDeleted = false")
    Optional<Statement> findByCode(@Param("code") String code);
}

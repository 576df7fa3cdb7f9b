/*
 * Creates, reads and partially updates Statement records through StatementRepository, converting
 * between request and response DTOs with the two private mappers at the bottom. The creation paths
 * fill absent text fields with the placeholder "Tidak ada" so that stored rows hold a string
 * instead of null, though each path defaults a different set of fields. One path saves a statement
 * and then posts a linked evidence record to a separate HTTP service inside the same database
 * transaction, folding the parsed reply into a combined response. Because the class is
 * @Transactional, every public method runs inside a transaction, and a RuntimeException rolls back
 * its writes.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.service;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.MinimalStatementRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementWithEvidenceRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.StatementWithEvidenceResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.entity.Statement;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.StatementRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
@Transactional
public class StatementService {
    
    @Autowired
    private StatementRepository statementRepository;
    
    /**
     * Used only by createStatementWithEvidence to reach the evidence service.
     */
    @Autowired
    private RestTemplate restTemplate;
    
    /**
     * Read from the evidence.api.url property, with a built-in default when that property is
     * unset; it is the full endpoint that evidence records are POSTed to.
     */
    @Value("${evidence.api.url:http://localhost:8082/api/evidences}")
    private String evidenceApiUrl;
    
    /**
     * Full creation: mapToEntity defaults every missing text field, so only createdBy and
     * assignedTo can be stored as null on this path.
     */
    public StatementResponseDto createStatement(StatementRequestDto requestDto) {
        Statement statement = mapToEntity(requestDto);
        Statement savedStatement = statementRepository.save(statement);
        return mapToResponseDto(savedStatement);
    }
    
    /**
     * Only title and item are set here; every other field keeps whatever a new Statement holds by
     * default.
     */
    public StatementResponseDto createMinimalStatement(MinimalStatementRequestDto requestDto) {
        Statement statement = new Statement();
        // The title is not defaulted, so a null title in the request is passed to the entity as
        // null.
        statement.setTitle(requestDto.getTitle());
        
        // Set item from request or default to "Tidak ada"
        statement.setItem(requestDto.getItem() != null ? requestDto.getItem() : "Tidak ada");
        
        Statement savedStatement = statementRepository.save(statement);
        return mapToResponseDto(savedStatement);
    }

    /**
     * Returns Optional.empty when findByIdAndActive finds nothing, so a caller can choose between
     * not-found and a mapped result.
     */
    public Optional<StatementResponseDto> getStatementById(UUID id) {
        return statementRepository.findByIdAndActive(id)
                .map(this::mapToResponseDto);
    }
    
    /**
     * Takes the single match that findFirstByItem returns; if several statements share the item,
     * only one is mapped and returned.
     */
    public Optional<StatementResponseDto> getFirstStatementByItem(String item) {
        return statementRepository.findFirstByItem(item)
                .map(this::mapToResponseDto);
    }
    
    /**
     * Statements made through createStatement without a code are stored with the placeholder
     * "Tidak ada" as their code, so a lookup by that value matches those rows.
     */
    public Optional<StatementResponseDto> getStatementByCode(String code) {
        return statementRepository.findByCode(code)
                .map(this::mapToResponseDto);
    }
    
    /**
     * Saves the statement, builds an evidence request that points at the new statement's id, POSTs
     * it as JSON and parses the reply. The HTTP call happens while the database transaction is
     * still open, so the insert commits only after the remote call returns and the reply has been
     * parsed.
     */
    @Transactional
    public StatementWithEvidenceResponseDto createStatementWithEvidence(
            StatementWithEvidenceRequestDto requestDto, 
            String filename, 
            String contentType, 
            String fileSize, 
            String filePath, 
            String originalFilename) {
        
        // Create statement first
        Statement statement = new Statement();
        statement.setTitle(requestDto.getTitle());
        statement.setItem(requestDto.getItem() != null ? requestDto.getItem() : "Tidak ada");
        statement.setCategory(requestDto.getCategory() != null ? requestDto.getCategory() : "Tidak ada");
        statement.setDescription(requestDto.getDescription() != null ? requestDto.getDescription() : "Tidak ada");
        // This path defaults status to "Active", whereas mapToEntity defaults it to "Tidak ada".
        statement.setStatus(requestDto.getStatus() != null ? requestDto.getStatus() : "Active");
        statement.setPriority(requestDto.getPriority() != null ? requestDto.getPriority() : "Tidak ada");
        
        // Save statement
        Statement savedStatement = statementRepository.save(statement);
        // Mapped before the remote call, so the statement half of the result does not depend on
        // the evidence reply.
        StatementResponseDto statementResponse = mapToResponseDto(savedStatement);
        
        // Now create evidence via REST API call
        try {
            EvidenceRequestDto evidenceRequest = new EvidenceRequestDto();
            evidenceRequest.setFilename(filename);
            evidenceRequest.setTypeFile(contentType);
            evidenceRequest.setSizeFile(fileSize);
            evidenceRequest.setDescription(requestDto.getEvidenceDescription() != null ? 
                requestDto.getEvidenceDescription() : "Tidak ada");
            // Falls back to the raw request item, not to the defaulted one: with item and
            // evidenceItem both null, the statement stores "Tidak ada" but the evidence request
            // carries a null item.
            evidenceRequest.setItem(requestDto.getEvidenceItem() != null ? 
                requestDto.getEvidenceItem() : requestDto.getItem());
            evidenceRequest.setStatus(requestDto.getEvidenceStatus() != null ? 
                requestDto.getEvidenceStatus() : "Active");
            evidenceRequest.setFilePath(filePath);
            evidenceRequest.setOriginalFilename(originalFilename);
            evidenceRequest.setReportId(requestDto.getReportId());
            // The saved entity supplies the id, which is why the save has to happen before this
            // request is built.
            evidenceRequest.setStatementId(savedStatement.getId());
            
            // Set headers
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            
            // Wraps the DTO with the JSON content-type header so RestTemplate serialises the body
            // as JSON.
            HttpEntity<EvidenceRequestDto> entity = new HttpEntity<>(evidenceRequest, headers);
            
            // Make POST request to evidence API
            ResponseEntity<Map> response = restTemplate.postForEntity(
                evidenceApiUrl, entity, Map.class);
            
            // Stays null unless the reply is parsed below, so the combined result can hold a
            // statement with no evidence.
            EvidenceResponseDto evidenceResponse = null;
            
            // Only a 201 with a body is parsed; any other status that RestTemplate returns without
            // throwing, such as 200, leaves the evidence null while the statement is still
            // committed.
            if (response.getStatusCode() == HttpStatus.CREATED && response.getBody() != null) {
                Map<String, Object> responseBody = response.getBody();
                // The evidence fields are read from a "data" object in the reply body; if that key
                // is absent, evidenceData is null and the next get throws, which the catch wraps.
                Map<String, Object> evidenceData = (Map<String, Object>) responseBody.get("data");
                
                evidenceResponse = new EvidenceResponseDto();
                // If "id" is missing or not a valid UUID string, an exception is thrown here. The
                // catch below turns it into a rollback. A missing "reportId" is left null.
                evidenceResponse.setId(UUID.fromString((String) evidenceData.get("id")));
                evidenceResponse.setFilename((String) evidenceData.get("filename"));
                evidenceResponse.setTypeFile((String) evidenceData.get("typeFile"));
                evidenceResponse.setSizeFile((String) evidenceData.get("sizeFile"));
                evidenceResponse.setDescription((String) evidenceData.get("description"));
                evidenceResponse.setItem((String) evidenceData.get("item"));
                evidenceResponse.setStatus((String) evidenceData.get("status"));
                evidenceResponse.setFilePath((String) evidenceData.get("filePath"));
                evidenceResponse.setOriginalFilename((String) evidenceData.get("originalFilename"));
                // A reportId that is present but is not a valid UUID string throws from
                // UUID.fromString and is wrapped by the catch below.
                evidenceResponse.setReportId(evidenceData.get("reportId") != null ?
                    UUID.fromString((String) evidenceData.get("reportId")) : null);
                // Set from the locally saved statement, not from the reply, so it always matches
                // the statement returned alongside it.
                evidenceResponse.setStatementId(savedStatement.getId());
            }
            
            return new StatementWithEvidenceResponseDto(statementResponse, evidenceResponse);
            
        } catch (Exception e) {
            // Wrapping every failure, including checked exceptions, in a RuntimeException makes
            // Spring's default rule roll back the statement insert.
            throw new RuntimeException("Failed to create evidence: " + e.getMessage(), e);
        }
    }
    
    /**
     * Partial update: a null request field keeps the stored value, so a field cannot be cleared to
     * null here. Code is not among the updated fields and stays as created; if the lookup finds
     * nothing, nothing is saved and Optional.empty is returned.
     */
    public Optional<StatementResponseDto> updateStatement(UUID id, StatementRequestDto requestDto) {
        return statementRepository.findByIdAndActive(id)
                .map(existingStatement -> {
                    // Update fields that are not null in the request
                    if (requestDto.getTitle() != null) {
                        existingStatement.setTitle(requestDto.getTitle());
                    }
                    if (requestDto.getReporter() != null) {
                        existingStatement.setReporter(requestDto.getReporter());
                    }
                    if (requestDto.getDatetime() != null) {
                        existingStatement.setDatetime(requestDto.getDatetime());
                    }
                    if (requestDto.getCategory() != null) {
                        existingStatement.setCategory(requestDto.getCategory());
                    }
                    if (requestDto.getDescription() != null) {
                        existingStatement.setDescription(requestDto.getDescription());
                    }
                    if (requestDto.getInformation() != null) {
                        existingStatement.setInformation(requestDto.getInformation());
                    }
                    if (requestDto.getItem() != null) {
                        existingStatement.setItem(requestDto.getItem());
                    }
                    if (requestDto.getStatus() != null) {
                        existingStatement.setStatus(requestDto.getStatus());
                    }
                    if (requestDto.getPriority() != null) {
                        existingStatement.setPriority(requestDto.getPriority());
                    }
                    if (requestDto.getAttachment() != null) {
                        existingStatement.setAttachment(requestDto.getAttachment());
                    }
                    if (requestDto.getCreatedBy() != null) {
                        existingStatement.setCreatedBy(requestDto.getCreatedBy());
                    }
                    if (requestDto.getAssignedTo() != null) {
                        existingStatement.setAssignedTo(requestDto.getAssignedTo());
                    }
                    
                    // The save runs inside the map lambda, so it happens only when the statement
                    // was found.
                    Statement updatedStatement = statementRepository.save(existingStatement);
                    return mapToResponseDto(updatedStatement);
                });
    }

    /**
     * Every text field except createdBy and assignedTo falls back to "Tidak ada"; for example, a
     * request with only a title is stored with the placeholder in reporter, datetime, code, status
     * and the rest.
     */
    private Statement mapToEntity(StatementRequestDto dto) {
        Statement statement = new Statement();
        statement.setTitle(dto.getTitle() != null ? dto.getTitle() : "Tidak ada");
        statement.setReporter(dto.getReporter() != null ? dto.getReporter() : "Tidak ada");
        statement.setDatetime(dto.getDatetime() != null ? dto.getDatetime() : "Tidak ada");
        statement.setCategory(dto.getCategory() != null ? dto.getCategory() : "Tidak ada");
        statement.setDescription(dto.getDescription() != null ? dto.getDescription() : "Tidak ada");
        // Information is a map, so its fallback is an empty map rather than the placeholder
        // string.
        statement.setInformation(dto.getInformation() != null ? dto.getInformation() : new HashMap<>());
        statement.setCode(dto.getCode() != null ? dto.getCode() : "Tidak ada");
        statement.setItem(dto.getItem() != null ? dto.getItem() : "Tidak ada");
        statement.setStatus(dto.getStatus() != null ? dto.getStatus() : "Tidak ada");
        statement.setPriority(dto.getPriority() != null ? dto.getPriority() : "Tidak ada");
        statement.setAttachment(dto.getAttachment() != null ? dto.getAttachment() : "Tidak ada");
        statement.setCreatedBy(dto.getCreatedBy()); // Bisa null
        statement.setAssignedTo(dto.getAssignedTo()); // Bisa null
        return statement;
    }

    /**
     * Copies all entity fields, including the audit and flag fields that the request mappers never
     * set, so callers see whatever the stored entity holds.
     */
    private StatementResponseDto mapToResponseDto(Statement statement) {
        StatementResponseDto dto = new StatementResponseDto();
        dto.setId(statement.getId());
        dto.setTitle(statement.getTitle());
        dto.setReporter(statement.getReporter());
        dto.setDatetime(statement.getDatetime());
        dto.setCategory(statement.getCategory());
        dto.setDescription(statement.getDescription());
        dto.setInformation(statement.getInformation());
        dto.setCode(statement.getCode());
        dto.setItem(statement.getItem());
        dto.setCreatedAt(statement.getCreatedAt());
        dto.setUpdatedAt(statement.getUpdatedAt());
        dto.setIsActived(statement.getIsActived());
        dto.setIsDeleted(statement.getIsDeleted());
        dto.setStatus(statement.getStatus());
        dto.setPriority(statement.getPriority());
        dto.setAttachment(statement.getAttachment());
        dto.setCreatedBy(statement.getCreatedBy());
        dto.setAssignedTo(statement.getAssignedTo());
        return dto;
    }
}

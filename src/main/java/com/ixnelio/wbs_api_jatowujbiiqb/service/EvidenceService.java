/*
 * Stores and serves evidence records attached to a statement, a report or both, with an optional
 * uploaded file written to a configured directory. Each create or update path first looks up the
 * active parent records. It then copies the non-null request fields onto the entity with
 * mapRequestToEntity, saves through EvidenceRepository and converts the result with
 * mapEntityToResponse. The paged reads build a Sort and PageRequest from the same four arguments.
 * A missing parent comes back as an empty Optional rather than an exception, and deletion only
 * changes flags on the row.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.service;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.entity.Evidence;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.EvidenceRepository;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.ReportRepository;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.StatementRepository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional
public class EvidenceService {

    @Autowired
    private EvidenceRepository evidenceRepository;

    @Autowired
    private ReportRepository reportRepository;

    @Autowired
    private StatementRepository statementRepository;

    /**
     * Directory that uploaded files are written to; when the property is not set, it falls back to
     * /uploads.
     */
    @Value("${file.upload.directory:/uploads}")
    private String uploadDirectory;

    // Create new evidence
    public Optional<EvidenceResponseDto> createEvidence(EvidenceRequestDto requestDto) {
        // Check if statement exists based on statementId
        if (requestDto.getStatementId() != null) {
            // The statement branch wins when both IDs are given. If the statement is missing or
            // inactive, the result is empty even when the report exists, and nothing is saved.
            return statementRepository.findByIdAndActive(requestDto.getStatementId())
                    .map(statement -> {
                        Evidence evidence = new Evidence();
                        mapRequestToEntity(requestDto, evidence);
                        evidence.setStatement(statement);

                        // If reportId is also provided, set the report
                        if (requestDto.getReportId() != null) {
                            // An unknown or inactive reportId is ignored without error here; the
                            // evidence is still saved, linked to the statement only.
                            reportRepository.findByIdAndActive(requestDto.getReportId())
                                    .ifPresent(evidence::setReport);
                        }

                        Evidence savedEvidence = evidenceRepository.save(evidence);
                        return mapEntityToResponse(savedEvidence);
                    });
        }
        // If no statementId but reportId is provided, attach to the report only
        else if (requestDto.getReportId() != null) {
            // Here the report is the only parent, so an unknown or inactive report makes the call
            // return empty without saving anything.
            return reportRepository.findByIdAndActive(requestDto.getReportId())
                    .map(report -> {
                        Evidence evidence = new Evidence();
                        mapRequestToEntity(requestDto, evidence);
                        evidence.setReport(report);
                        Evidence savedEvidence = evidenceRepository.save(evidence);
                        return mapEntityToResponse(savedEvidence);
                    });
        }

        // If neither statementId nor reportId is provided
        return Optional.empty();
    }

    // Create evidence with file upload and save to Statement (with optional reportId)
    public Optional<EvidenceResponseDto> createEvidenceWithFile(MultipartFile file, UUID reportId, UUID statementId,
            String description, String item, String status) {

        // Find the statement
        return statementRepository.findByIdAndActive(statementId)
                .map(statement -> {
                    // The file is written to disk only after the statement is found, because this
                    // lambda runs only for a present Optional; a missing statement leaves no file
                    // behind.
                    Evidence evidence = createEvidenceFromFile(file, description, item, status);
                    evidence.setStatement(statement);

                    // If reportId is provided, also set the report
                    if (reportId != null) {
                        // As in createEvidence, a reportId that does not resolve to an active
                        // report is dropped and the evidence is saved with the statement alone.
                        reportRepository.findByIdAndActive(reportId)
                                .ifPresent(evidence::setReport);
                    }

                    Evidence savedEvidence = evidenceRepository.save(evidence);
                    return mapEntityToResponse(savedEvidence);
                });
    }

    // Helper method to create evidence from file
    private Evidence createEvidenceFromFile(MultipartFile file, String description, String item, String status) {
        Evidence evidence = new Evidence();

        // Handle file upload if file is provided
        if (file != null && !file.isEmpty()) {
            // A null or zero-byte file skips all disk work and leaves the file fields unset, while
            // the text fields below are still applied.
            try {
                // Generate unique filename
                String originalFilename = file.getOriginalFilename();
                String fileExtension = "";
                if (originalFilename != null && originalFilename.contains(".")) {
                    // The extension runs from the last dot to the end of the name: "photo.jpg"
                    // gives ".jpg" and "archive.tar.gz" gives ".gz".
                    String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
                    // Keep the extension only if it cannot escape the upload directory
                    if (!extension.contains("/") && !extension.contains("\\")) {
                        // For a name such as "a.b/c" the candidate is ".b/c", which holds a slash
                        // and is dropped, so the stored name gets no extension at all.
                        fileExtension = extension;
                    }
                }
                // The stored name is a random UUID plus the kept extension, so two uploads with
                // the same original name get different files on disk; the client's name is kept
                // only as metadata.
                String filename = UUID.randomUUID().toString() + fileExtension;

                // Create directory if it doesn't exist
                Path uploadPath = Paths.get(uploadDirectory);
                // createDirectories also creates any missing parent directories and does nothing
                // if the directory already exists.
                Files.createDirectories(uploadPath);

                // Save file to disk
                Path filePath = uploadPath.resolve(filename);
                // Files.write with no options creates the file or truncates an existing one, and
                // getBytes loads the whole upload into memory first.
                Files.write(filePath, file.getBytes());

                // Set evidence fields
                evidence.setFilename(filename);
                evidence.setOriginalFilename(originalFilename);
                evidence.setTypeFile(file.getContentType());
                // The size is stored as text, so a 2048-byte upload becomes "2048".
                evidence.setSizeFile(String.valueOf(file.getSize()));
                evidence.setFilePath(filePath.toString());

            } catch (IOException e) {
                // Wrapping the checked IOException lets it leave the lambda in
                // createEvidenceWithFile, and as an unchecked exception it rolls back the
                // surrounding transaction.
                throw new RuntimeException("Failed to upload file: " + e.getMessage(), e);
            }
        }

        // Set text fields if provided
        if (description != null) evidence.setDescription(description);
        // Null text arguments leave the new entity's fields as they are instead of overwriting
        // them.
        if (item != null) evidence.setItem(item);
        if (status != null) evidence.setStatus(status);

        return evidence;
    }

    // Get all evidences with pagination
    public Page<EvidenceResponseDto> getAllEvidences(int page, int size, String sortBy, String sortDir) {
        // Any sortDir other than "desc", ignoring case, sorts ascending: "DESC" gives descending,
        // while "asc" or "name" gives ascending. A null sortDir throws a NullPointerException
        // here.
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        // PageRequest.of counts pages from zero and rejects a negative page or a size below one
        // with an IllegalArgumentException.
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Evidence> evidences = evidenceRepository.findAllActive(pageable);
        // Page.map keeps the page number, size and total count while it converts each entity.
        return evidences.map(this::mapEntityToResponse);
    }

    // Get evidence by ID
    public Optional<EvidenceResponseDto> getEvidenceById(UUID id) {
        return evidenceRepository.findByIdAndActive(id)
                .map(this::mapEntityToResponse);
    }

    // Get evidence by code
    public Optional<EvidenceResponseDto> getEvidenceByCode(String code) {
        return evidenceRepository.findByCode(code)
                .map(this::mapEntityToResponse);
    }

    // Get evidences by report ID with pagination
    public Page<EvidenceResponseDto> getEvidencesByReportId(UUID reportId, int page, int size, String sortBy, String sortDir) {
        // Same sortDir rule as getAllEvidences: only "desc", in any case, gives a descending
        // order.
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Evidence> evidences = evidenceRepository.findByReportId(reportId, pageable);
        return evidences.map(this::mapEntityToResponse);
    }

    // Get all evidences by report ID (without pagination)
    public List<EvidenceResponseDto> getAllEvidencesByReportId(UUID reportId) {
        // Unpaged, so every evidence the query returns for the report is loaded and mapped in a
        // single call.
        List<Evidence> evidences = evidenceRepository.findAllByReportId(reportId);
        return evidences.stream()
                .map(this::mapEntityToResponse)
                .collect(Collectors.toList());
    }

    // Search evidences
    public Page<EvidenceResponseDto> searchEvidences(String keyword, int page, int size, String sortBy, String sortDir) {
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Evidence> evidences = evidenceRepository.searchEvidences(keyword, pageable);
        return evidences.map(this::mapEntityToResponse);
    }

    // Update evidence
    public Optional<EvidenceResponseDto> updateEvidence(UUID id, EvidenceRequestDto requestDto) {
        // Only evidence found by the active lookup can be updated; any other ID gives an empty
        // result.
        return evidenceRepository.findByIdAndActive(id)
                .flatMap(evidence -> {
                    // If reportId is provided and different from current, update it
                    if (requestDto.getReportId() != null &&
                            (evidence.getReport() == null
                                    || !requestDto.getReportId().equals(evidence.getReport().getId()))) {
                        // Runs when a reportId is given and the evidence has no report or a
                        // different one. If that report is not active or not found, the flatMap
                        // returns empty, and no request field is applied or saved.
                        return reportRepository.findByIdAndActive(requestDto.getReportId())
                                .map(report -> {
                                    mapRequestToEntity(requestDto, evidence);
                                    evidence.setReport(report);
                                    Evidence updatedEvidence = evidenceRepository.save(evidence);
                                    return mapEntityToResponse(updatedEvidence);
                                });
                    }

                    // Reached when reportId is null or equals the current report's ID. The report
                    // link is left unchanged, so this method can move evidence to another report
                    // but cannot unlink it.
                    mapRequestToEntity(requestDto, evidence);
                    Evidence updatedEvidence = evidenceRepository.save(evidence);
                    // Wrapped in Optional.of because flatMap needs an Optional from both branches.
                    return Optional.of(mapEntityToResponse(updatedEvidence));
                });
    }

    // Delete evidence (soft delete)
    public boolean deleteEvidence(UUID id) {
        // Only evidence found by the active lookup qualifies, so a second delete of the same ID
        // returns false.
        return evidenceRepository.findByIdAndActive(id)
                .map(evidence -> {
                    // Soft delete: the row and any file written to disk stay in place, and only
                    // the two flags change.
                    evidence.setIsActived(false);
                    evidence.setIsDeleted(true);
                    evidenceRepository.save(evidence);
                    return true;
                })
                .orElse(false);
    }

    // Activate/Deactivate evidence
    public Optional<EvidenceResponseDto> toggleEvidenceStatus(UUID id) {
        // Uses plain findById, so inactive or deleted evidence can be toggled as well; isDeleted
        // is left as it is. A null isActived throws when it is unboxed for the negation.
        return evidenceRepository.findById(id)
                .map(evidence -> {
                    evidence.setIsActived(!evidence.getIsActived());
                    Evidence updatedEvidence = evidenceRepository.save(evidence);
                    return mapEntityToResponse(updatedEvidence);
                });
    }

    // Helper method to map request DTO to entity
    private void mapRequestToEntity(EvidenceRequestDto requestDto, Evidence evidence) {
        // Each field is copied only when non-null, so a request can never clear a field to null.
        // The id, code, timestamps and flags are never taken from the request.
        if (requestDto.getFilename() != null) evidence.setFilename(requestDto.getFilename());
        if (requestDto.getTypeFile() != null) evidence.setTypeFile(requestDto.getTypeFile());
        if (requestDto.getSizeFile() != null) evidence.setSizeFile(requestDto.getSizeFile());
        if (requestDto.getDescription() != null) evidence.setDescription(requestDto.getDescription());
        if (requestDto.getItem() != null) evidence.setItem(requestDto.getItem());
        if (requestDto.getStatus() != null) evidence.setStatus(requestDto.getStatus());
        if (requestDto.getFilePath() != null) evidence.setFilePath(requestDto.getFilePath());
        if (requestDto.getOriginalFilename() != null) evidence.setOriginalFilename(requestDto.getOriginalFilename());
    }

    // Helper method to map entity to response DTO
    private EvidenceResponseDto mapEntityToResponse(Evidence evidence) {
        EvidenceResponseDto responseDto = new EvidenceResponseDto();
        responseDto.setId(evidence.getId());
        responseDto.setFilename(evidence.getFilename());
        responseDto.setTypeFile(evidence.getTypeFile());
        responseDto.setSizeFile(evidence.getSizeFile());
        responseDto.setDescription(evidence.getDescription());
        responseDto.setCode(evidence.getCode());
        responseDto.setItem(evidence.getItem());
        responseDto.setCreatedAt(evidence.getCreatedAt());
        responseDto.setUpdatedAt(evidence.getUpdatedAt());
        responseDto.setIsActived(evidence.getIsActived());
        responseDto.setIsDeleted(evidence.getIsDeleted());
        responseDto.setStatus(evidence.getStatus());
        responseDto.setFilePath(evidence.getFilePath());
        responseDto.setOriginalFilename(evidence.getOriginalFilename());

        // Set report information if available
        if (evidence.getReport() != null) {
            // The report fields, and the statementId below, stay null in the response when the
            // evidence has no such link.
            responseDto.setReportId(evidence.getReport().getId());
            responseDto.setReportName(evidence.getReport().getName());
            responseDto.setReportCode(evidence.getReport().getCode());
        }

        // Set statement information if available
        if (evidence.getStatement() != null) {
            responseDto.setStatementId(evidence.getStatement().getId());
        }

        return responseDto;
    }
}

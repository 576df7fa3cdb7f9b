/*
 * Exposes evidence records over REST under /api/evidences. Each request becomes one
 * EvidenceService call, and the result is wrapped in an ApiResponse. Lookups and changes turn a
 * present Optional or a true flag into 200 or 201, and an empty Optional or false into 404.
 * Listings answer 200 unless something throws. Every handler turns any exception raised inside it
 * into 500 with the exception message appended. Binding and validation failures, such as a
 * malformed UUID or a non-numeric page, happen before a handler body runs, so they never reach
 * these catch blocks.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.ApiResponse;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.EvidenceResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.service.EvidenceService;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * This service's own evidences. It shares the path /api/evidences with the separate evidence
 * service that StatementService posts to (evidence.api.url), but it is not that service.
 */
@RestController
@RequestMapping("/api/evidences")
@Validated
public class EvidenceController {

    /**
     * Spring fills this by field injection after construction. An instance made with new outside
     * the container keeps it null, and every handler would then throw a NullPointerException that
     * its own catch reports as 500.
     */
    @Autowired
    private EvidenceService evidenceService;

    /**
     * POST /api/evidences - Create evidence (JSON) for a statement and/or a report
     */
    @PostMapping
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> createEvidence(@Valid @RequestBody EvidenceRequestDto requestDto) {
        try {
            // An empty Optional from the service is reported with 404 as a missing statement or
            // report, while anything the service throws answers 500. If the exception has no
            // message, the text after the colon reads "null".
            Optional<EvidenceResponseDto> evidence = evidenceService.createEvidence(requestDto);
            if (evidence.isPresent()) {
                // The 201 answer carries the new evidence in data, and no Location header is set.
                return ResponseEntity.status(HttpStatus.CREATED)
                        .body(ApiResponse.success("Evidence created successfully", evidence.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Statement or report not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create evidence: " + e.getMessage()));
        }
    }

    /**
     * POST /api/evidences/upload - Upload an evidence file for a statement (multipart)
     */
    @PostMapping(value = "/upload", consumes = "multipart/form-data")
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> uploadEvidence(
            @RequestParam("file") MultipartFile file,
            @RequestParam("statementId") UUID statementId,
            @RequestParam(value = "reportId", required = false) UUID reportId,
            @RequestParam(value = "description", required = false) String description,
            @RequestParam(value = "item", required = false) String item,
            @RequestParam(value = "status", required = false) String status) {
        // Spring rejects a request lacking file or statementId before this body runs, because both
        // are required parameters. The optional reportId, description, item and status arrive as
        // null when absent.
        try {
            // The service takes reportId before statementId, the reverse of the request parameter
            // order. Both are UUIDs, so swapping them here would still compile.
            Optional<EvidenceResponseDto> evidence = evidenceService.createEvidenceWithFile(
                    file, reportId, statementId, description, item, status);
            if (evidence.isPresent()) {
                return ResponseEntity.status(HttpStatus.CREATED)
                        .body(ApiResponse.success("Evidence uploaded successfully", evidence.get()));
            } else {
                // An empty Optional answers 404 with a message naming only the statement.
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Statement not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to upload evidence: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences - Get all active evidences, paged and sorted
     */
    @GetMapping
    public ResponseEntity<ApiResponse<Page<EvidenceResponseDto>>> getAllEvidences(
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // With no query parameters the service receives (0, 10, "createdAt", "desc"). The
            // values go on unchanged, so the controller bounds neither page nor size and accepts
            // any sortBy text.
            Page<EvidenceResponseDto> evidences = evidenceService.getAllEvidences(page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Evidences retrieved successfully", evidences));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve evidences: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences/:id - Get evidence by ID
     */
    @GetMapping("/{id}")
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> getEvidenceById(@PathVariable UUID id) {
        try {
            // The id is already a parsed UUID. Text that is not a UUID fails conversion before
            // this call and never gets the 404 below.
            Optional<EvidenceResponseDto> evidence = evidenceService.getEvidenceById(id);
            if (evidence.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Evidence found", evidence.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Evidence not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve evidence: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences/code/:code - Get evidence by code
     */
    @GetMapping("/code/{code}")
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> getEvidenceByCode(@PathVariable String code) {
        try {
            Optional<EvidenceResponseDto> evidence = evidenceService.getEvidenceByCode(code);
            if (evidence.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Evidence found", evidence.get()));
            } else {
                // The requested code is echoed inside quotes. For example, GET
                // /api/evidences/code/EV-1 with no match answers "Evidence with code 'EV-1' not
                // found".
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Evidence with code '" + code + "' not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve evidence by code: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences/report/:reportId - Get a report's evidences, paged
     */
    @GetMapping("/report/{reportId}")
    public ResponseEntity<ApiResponse<Page<EvidenceResponseDto>>> getEvidencesByReportId(
            @PathVariable UUID reportId,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // No existence check on reportId is made here, so this route never answers 404.
            // Whatever page the service returns for an unknown id is sent with 200.
            Page<EvidenceResponseDto> evidences = evidenceService.getEvidencesByReportId(reportId, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Evidences retrieved successfully", evidences));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve evidences by report: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences/report/:reportId/all - Get all of a report's evidences
     */
    @GetMapping("/report/{reportId}/all")
    public ResponseEntity<ApiResponse<List<EvidenceResponseDto>>> getAllEvidencesByReportId(@PathVariable UUID reportId) {
        try {
            // This route takes no paging parameters, so any limit on the list's length is set by
            // the service alone.
            List<EvidenceResponseDto> evidences = evidenceService.getAllEvidencesByReportId(reportId);
            return ResponseEntity.ok(ApiResponse.success("Evidences retrieved successfully", evidences));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve evidences by report: " + e.getMessage()));
        }
    }

    /**
     * GET /api/evidences/search?keyword= - Search evidences by filename or description, paged
     */
    @GetMapping("/search")
    public ResponseEntity<ApiResponse<Page<EvidenceResponseDto>>> searchEvidences(
            @RequestParam String keyword,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // keyword is a required parameter, so a request without it is refused during binding
            // and never reaches this call.
            Page<EvidenceResponseDto> evidences = evidenceService.searchEvidences(keyword, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Evidences retrieved successfully", evidences));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to search evidences: " + e.getMessage()));
        }
    }

    /**
     * PUT /api/evidences/:id - Update evidence by ID
     */
    @PutMapping("/{id}")
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> updateEvidence(
            @PathVariable UUID id,
            @Valid @RequestBody EvidenceRequestDto requestDto) {
        try {
            // The body is bound and passed through @Valid before this call. An empty Optional from
            // the service answers 404.
            Optional<EvidenceResponseDto> updatedEvidence = evidenceService.updateEvidence(id, requestDto);
            if (updatedEvidence.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Evidence updated successfully", updatedEvidence.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Evidence not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to update evidence: " + e.getMessage()));
        }
    }

    /**
     * DELETE /api/evidences/:id - Soft-delete evidence by ID
     */
    @DeleteMapping("/{id}")
    public ResponseEntity<ApiResponse<Void>> deleteEvidence(@PathVariable UUID id) {
        try {
            // deleteEvidence returns a boolean, not an Optional: true answers 200 and false
            // answers 404.
            if (evidenceService.deleteEvidence(id)) {
                // data is null on success as well as on error, so a client must read the success
                // flag to tell the two apart.
                return ResponseEntity.ok(ApiResponse.success("Evidence deleted successfully", null));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Evidence not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to delete evidence: " + e.getMessage()));
        }
    }

    /**
     * PATCH /api/evidences/:id/toggle-status - Activate or deactivate evidence by ID
     */
    @PatchMapping("/{id}/toggle-status")
    public ResponseEntity<ApiResponse<EvidenceResponseDto>> toggleEvidenceStatus(@PathVariable UUID id) {
        try {
            // The route takes no body, so the client cannot pick a target state; the new state
            // comes from the service alone. A present Optional carries the evidence as the service
            // returns it after the change.
            Optional<EvidenceResponseDto> evidence = evidenceService.toggleEvidenceStatus(id);
            if (evidence.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Evidence status toggled successfully", evidence.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Evidence not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to toggle evidence status: " + e.getMessage()));
        }
    }
}

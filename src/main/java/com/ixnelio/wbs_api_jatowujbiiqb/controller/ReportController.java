/*
 * Serves report records over REST under /api/reports, forwarding each request to ReportService and
 * wrapping the answer in an ApiResponse. Lookups, updates, deletes and toggles turn a present
 * Optional or true into 200, and an empty one or false into 404. Creation answers 201 and has no
 * 404 branch. Paged listings by category, status, creator and keyword share the defaults page 0,
 * size 10, createdAt descending, and pass them on unchanged. Every handler maps any exception
 * thrown inside it to 500 with the message appended. One GET route may also create a report before
 * answering.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.controller;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.ApiResponse;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.ReportRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.ReportResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.service.ReportService;

import jakarta.validation.Valid;

import java.util.Collections;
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

@RestController
@RequestMapping("/api/reports")
@Validated
public class ReportController {

    /**
     * Spring injects this field after construction, and a ReportController made with new leaves it
     * null. Every handler would then fail inside its try and answer 500.
     */
    @Autowired
    private ReportService reportService;

    /**
     * POST /api/reports - Create a new report
     */
    @PostMapping
    public ResponseEntity<ApiResponse<ReportResponseDto>> createReport(@Valid @RequestBody ReportRequestDto requestDto) {
        try {
            // createReport returns the DTO directly rather than an Optional, so there is no
            // not-found path here. Any failure must arrive as an exception, which answers 500.
            ReportResponseDto createdReport = reportService.createReport(requestDto);
            return ResponseEntity.status(HttpStatus.CREATED)
                    .body(ApiResponse.success("Report created successfully", createdReport));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to create report: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports - Get all active reports, paged and sorted
     */
    @GetMapping
    public ResponseEntity<ApiResponse<Page<ReportResponseDto>>> getAllReports(
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // With no query parameters the service receives (0, 10, "createdAt", "desc"). Neither
            // page nor size is bounded or checked here.
            Page<ReportResponseDto> reports = reportService.getAllReports(page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Reports retrieved successfully", reports));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve reports: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/:id - Get report by ID
     */
    @GetMapping("/{id}")
    public ResponseEntity<ApiResponse<ReportResponseDto>> getReportById(@PathVariable UUID id) {
        try {
            // A path segment that is not a UUID fails conversion before this call, so it gets
            // Spring's error answer rather than the 404 below.
            Optional<ReportResponseDto> report = reportService.getReportById(id);
            if (report.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Report found", report.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Report not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve report: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/code/:code - Get report by code
     */
    @GetMapping("/code/{code}")
    public ResponseEntity<ApiResponse<ReportResponseDto>> getReportByCode(@PathVariable String code) {
        try {
            Optional<ReportResponseDto> report = reportService.getReportByCode(code);
            if (report.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Report found", report.get()));
            } else {
                // The requested code is echoed in quotes. GET /api/reports/code/R-9 with no match
                // answers "Report with code 'R-9' not found".
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Report with code '" + code + "' not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve report by code: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/category/:category - Get reports by category, paged
     */
    @GetMapping("/category/{category}")
    public ResponseEntity<ApiResponse<Page<ReportResponseDto>>> getReportsByCategory(
            @PathVariable String category,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // category is free text taken from one path segment and forwarded as given, with no
            // mapping to a fixed set of values. A value containing a slash would span two segments
            // and not match this route.
            Page<ReportResponseDto> reports = reportService.getReportsByCategory(category, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Reports retrieved successfully", reports));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve reports by category: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/status/:status - Get reports by status, paged
     */
    @GetMapping("/status/{status}")
    public ResponseEntity<ApiResponse<Page<ReportResponseDto>>> getReportsByStatus(
            @PathVariable String status,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // Query strings are forwarded unchanged. For example,
            // /api/reports/status/OPEN?page=2&size=5 reaches the service as ("OPEN", 2, 5,
            // "createdAt", "desc").
            Page<ReportResponseDto> reports = reportService.getReportsByStatus(status, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Reports retrieved successfully", reports));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve reports by status: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/created-by/:createdBy - Get reports by creator, paged
     */
    @GetMapping("/created-by/{createdBy}")
    public ResponseEntity<ApiResponse<Page<ReportResponseDto>>> getReportsByCreatedBy(
            @PathVariable UUID createdBy,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // createdBy is bound as a UUID, so malformed text is refused before this call. A
            // well-formed id with no reports still answers 200 with whatever page the service
            // returns.
            Page<ReportResponseDto> reports = reportService.getReportsByCreatedBy(createdBy, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Reports retrieved successfully", reports));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve reports by creator: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/search?keyword= - Search reports by name, place or description, paged
     */
    @GetMapping("/search")
    public ResponseEntity<ApiResponse<Page<ReportResponseDto>>> searchReports(
            @RequestParam String keyword,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "desc") String sortDir) {
        try {
            // keyword is required, so a request without it is refused during binding. Paging
            // defaults match the other listings.
            Page<ReportResponseDto> reports = reportService.searchReports(keyword, page, size, sortBy, sortDir);
            return ResponseEntity.ok(ApiResponse.success("Reports retrieved successfully", reports));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to search reports: " + e.getMessage()));
        }
    }

    /**
     * PUT /api/reports/:id - Update report by ID
     */
    @PutMapping("/{id}")
    public ResponseEntity<ApiResponse<ReportResponseDto>> updateReport(
            @PathVariable UUID id,
            @Valid @RequestBody ReportRequestDto requestDto) {
        try {
            // The body passes @Valid binding before this call. An empty Optional answers 404 and
            // leaves nothing to return.
            Optional<ReportResponseDto> updatedReport = reportService.updateReport(id, requestDto);
            if (updatedReport.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Report updated successfully", updatedReport.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Report not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to update report: " + e.getMessage()));
        }
    }

    /**
     * DELETE /api/reports/:id - Soft-delete report by ID
     */
    @DeleteMapping("/{id}")
    public ResponseEntity<ApiResponse<Void>> deleteReport(@PathVariable UUID id) {
        try {
            // The boolean from the service alone picks 200 or 404. On success data is null, so
            // clients must check the success flag.
            if (reportService.deleteReport(id)) {
                return ResponseEntity.ok(ApiResponse.success("Report deleted successfully", null));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Report not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to delete report: " + e.getMessage()));
        }
    }

    /**
     * PATCH /api/reports/:id/toggle-status - Activate or deactivate report by ID
     */
    @PatchMapping("/{id}/toggle-status")
    public ResponseEntity<ApiResponse<ReportResponseDto>> toggleReportStatus(@PathVariable UUID id) {
        try {
            // No body is read, so the new state comes from the service alone. The present Optional
            // carries the report after the change.
            Optional<ReportResponseDto> report = reportService.toggleReportStatus(id);
            if (report.isPresent()) {
                return ResponseEntity.ok(ApiResponse.success("Report status toggled successfully", report.get()));
            } else {
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .body(ApiResponse.error("Report not found"));
            }
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to toggle report status: " + e.getMessage()));
        }
    }

    /**
     * GET /api/reports/first-by-item - Get first report by item=Ada (returns array)
     */
    @GetMapping("/first-by-item")
    public ResponseEntity<ApiResponse<List<ReportResponseDto>>> getFirstReportByItem() {
        try {
            // As for statements, this GET creates a report with item "Ada" when none exists and
            // then answers 201 instead of 200.
            List<ReportResponseDto> reports = reportService.getFirstReportWithAdaItem();
            // A non-empty list is returned whole, exactly as the service built it, with 200.
            if (!reports.isEmpty()) {
                return ResponseEntity.ok(ApiResponse.success("First report with item='Ada' found", reports));
            } else {
                // The create call runs only after the lookup came back empty. Wrapping the new
                // report in a one-element list keeps data an array in both branches, so clients
                // parse the same shape whether the report was found or just made.
                List<ReportResponseDto> resultArray = Collections.singletonList(reportService.createMinimalReport());
                return ResponseEntity.status(HttpStatus.CREATED)
                        .body(ApiResponse.success("No report found, minimal report created automatically", resultArray));
            }
        } catch (Exception e) {
            // A failure in either the lookup or the creation lands here, so a 500 answer does not
            // say which step failed.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to retrieve/create report: " + e.getMessage()));
        }
    }
}

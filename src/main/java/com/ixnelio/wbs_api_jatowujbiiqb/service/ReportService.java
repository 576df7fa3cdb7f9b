/*
 * Manages report records: creation, paged listing and filtering, update, soft delete, status
 * toggling, and two methods for reports whose item is "Ada". Writes go through mapRequestToEntity,
 * which copies only the non-null request fields and sets createdBy only once. Every response
 * passes through mapEntityToResponse, which asks EvidenceRepository for a count per report. A page
 * of 20 reports therefore costs 20 extra count queries. The paged reads share one rule for turning
 * sortBy and sortDir into a Sort.
 */
package com.ixnelio.wbs_api_jatowujbiiqb.service;

import com.ixnelio.wbs_api_jatowujbiiqb.dto.ReportRequestDto;
import com.ixnelio.wbs_api_jatowujbiiqb.dto.ReportResponseDto;
import com.ixnelio.wbs_api_jatowujbiiqb.entity.Report;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.EvidenceRepository;
import com.ixnelio.wbs_api_jatowujbiiqb.repository.ReportRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ReportService {

    @Autowired
    private ReportRepository reportRepository;

    @Autowired
    private EvidenceRepository evidenceRepository;

    // Create new report
    public ReportResponseDto createReport(ReportRequestDto requestDto) {
        // A new report gets only the non-null request fields; id, code, timestamps and flags are
        // not set by this method.
        Report report = new Report();
        mapRequestToEntity(requestDto, report);

        Report savedReport = reportRepository.save(report);
        return mapEntityToResponse(savedReport);
    }

    // Get all reports with pagination
    public Page<ReportResponseDto> getAllReports(int page, int size, String sortBy, String sortDir) {
        // Only "desc", ignoring case, sorts descending; any other value sorts ascending, and a
        // null sortDir throws.
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        // The page is zero-based; a negative page or a size below one makes PageRequest.of throw
        // an IllegalArgumentException.
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Report> reports = reportRepository.findAllActive(pageable);
        return reports.map(this::mapEntityToResponse);
    }

    // Get report by ID
    public Optional<ReportResponseDto> getReportById(UUID id) {
        return reportRepository.findByIdAndActive(id)
                .map(this::mapEntityToResponse);
    }

    // Get report by code
    public Optional<ReportResponseDto> getReportByCode(String code) {
        return reportRepository.findByCode(code)
                .map(this::mapEntityToResponse);
    }

    // Get reports by category
    public Page<ReportResponseDto> getReportsByCategory(String category, int page, int size, String sortBy, String sortDir) {
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        // The category string is passed to the repository unchanged; the match rule lives in that
        // query.
        Page<Report> reports = reportRepository.findByCategory(category, pageable);
        return reports.map(this::mapEntityToResponse);
    }

    // Get reports by status
    public Page<ReportResponseDto> getReportsByStatus(String status, int page, int size, String sortBy, String sortDir) {
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Report> reports = reportRepository.findByStatus(status, pageable);
        return reports.map(this::mapEntityToResponse);
    }

    // Get reports by created by
    public Page<ReportResponseDto> getReportsByCreatedBy(UUID createdBy, int page, int size, String sortBy, String sortDir) {
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        // Filters on the createdBy UUID, which mapRequestToEntity writes only once per report.
        Page<Report> reports = reportRepository.findByCreatedBy(createdBy, pageable);
        return reports.map(this::mapEntityToResponse);
    }

    // Search reports
    public Page<ReportResponseDto> searchReports(String keyword, int page, int size, String sortBy, String sortDir) {
        Sort sort = sortDir.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() : Sort.by(sortBy).ascending();
        Pageable pageable = PageRequest.of(page, size, sort);

        Page<Report> reports = reportRepository.searchReports(keyword, pageable);
        return reports.map(this::mapEntityToResponse);
    }

    // Update report
    public Optional<ReportResponseDto> updateReport(UUID id, ReportRequestDto requestDto) {
        // Only reports found by the active lookup can be updated, and fields absent from the
        // request keep their stored values.
        return reportRepository.findByIdAndActive(id)
                .map(report -> {
                    mapRequestToEntity(requestDto, report);
                    Report updatedReport = reportRepository.save(report);
                    return mapEntityToResponse(updatedReport);
                });
    }

    // Delete report (soft delete)
    public boolean deleteReport(UUID id) {
        // Soft delete: a report not found by the active lookup, including one already deleted,
        // returns false. Evidence linked to the report is not changed.
        return reportRepository.findByIdAndActive(id)
                .map(report -> {
                    report.setIsActived(false);
                    report.setIsDeleted(true);
                    reportRepository.save(report);
                    return true;
                })
                .orElse(false);
    }

    // Activate/Deactivate report
    public Optional<ReportResponseDto> toggleReportStatus(UUID id) {
        // Plain findById also finds inactive or deleted reports, and isDeleted stays as it is. A
        // null isActived throws when it is unboxed.
        return reportRepository.findById(id)
                .map(report -> {
                    report.setIsActived(!report.getIsActived());
                    Report updatedReport = reportRepository.save(report);
                    return mapEntityToResponse(updatedReport);
                });
    }

    // Create a report with only the item set to "Ada"
    public ReportResponseDto createMinimalReport() {
        Report report = new Report();

        // Only set item to "Ada"
        report.setItem("Ada");

        // Set all other fields to null
        report.setName(null);
        // Explicit nulls override any initial values the entity might assign, so item is the only
        // field this method sets.
        report.setTime(null);
        report.setPlace(null);
        report.setCategory(null);
        report.setDescription(null);
        report.setInformation(null);
        report.setStatus(null);
        report.setAttachment(null);

        Report savedReport = reportRepository.save(report);
        return mapEntityToResponse(savedReport);
    }

    // Get the first active report whose item is "Ada"
    public List<ReportResponseDto> getFirstReportWithAdaItem() {
        // All matches are fetched and only index 0 is kept, so "first" means first in whatever
        // order the query returns.
        List<Report> reports = reportRepository.findAllByItemAndIsActivedTrue("Ada");

        if (reports != null && !reports.isEmpty()) {
            // The result is always a list of zero or one element.
            return Collections.singletonList(mapEntityToResponse(reports.get(0)));
        }

        // No match gives an empty, modifiable list rather than null.
        return new ArrayList<>();
    }

    // Helper method to map request DTO to entity
    private void mapRequestToEntity(ReportRequestDto requestDto, Report report) {
        // A null request field leaves the stored value untouched, so an update cannot clear a
        // field.
        if (requestDto.getName() != null) report.setName(requestDto.getName());
        if (requestDto.getTime() != null) report.setTime(requestDto.getTime());
        if (requestDto.getPlace() != null) report.setPlace(requestDto.getPlace());
        if (requestDto.getCategory() != null) report.setCategory(requestDto.getCategory());
        if (requestDto.getDescription() != null) report.setDescription(requestDto.getDescription());
        if (requestDto.getInformation() != null) report.setInformation(requestDto.getInformation());
        if (requestDto.getItem() != null) report.setItem(requestDto.getItem());
        if (requestDto.getStatus() != null) report.setStatus(requestDto.getStatus());
        if (requestDto.getAttachment() != null) report.setAttachment(requestDto.getAttachment());

        // Only set createdBy if it is not already set
        if (requestDto.getCreatedBy() != null) {
            // createdBy is written once: the first non-null value stays, and a later request with
            // a different createdBy is ignored.
            if (report.getCreatedBy() == null) {
                report.setCreatedBy(requestDto.getCreatedBy());
            }
        }
    }

    // Helper method to map entity to response DTO
    private ReportResponseDto mapEntityToResponse(Report report) {
        ReportResponseDto responseDto = new ReportResponseDto();
        responseDto.setId(report.getId());
        responseDto.setName(report.getName());
        responseDto.setTime(report.getTime());
        responseDto.setPlace(report.getPlace());
        responseDto.setCategory(report.getCategory());
        responseDto.setDescription(report.getDescription());
        responseDto.setInformation(report.getInformation());
        responseDto.setCode(report.getCode());
        responseDto.setItem(report.getItem());
        responseDto.setCreatedAt(report.getCreatedAt());
        responseDto.setUpdatedAt(report.getUpdatedAt());
        responseDto.setIsActived(report.getIsActived());
        responseDto.setIsDeleted(report.getIsDeleted());
        responseDto.setStatus(report.getStatus());
        responseDto.setAttachment(report.getAttachment());
        responseDto.setCreatedBy(report.getCreatedBy());

        // Get evidence count
        Long evidenceCount = evidenceRepository.countByReportId(report.getId());
        // The Long count is narrowed to int, so a count above Integer.MAX_VALUE would wrap, and a
        // null count would throw on unboxing.
        responseDto.setEvidenceCount(evidenceCount.intValue());

        return responseDto;
    }
}
